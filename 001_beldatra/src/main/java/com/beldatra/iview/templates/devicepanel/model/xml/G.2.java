package com.beldatra.iview.templates.devicepanel.model.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only element. Its tag name is the static _tagName, null until assigned.
 */
public class G extends TextElement {

    public static String _tagName;

    public G () {

    }

    public G (String text) {
        setText(text);
    }

    public static G unmarshal (Element elem) {
        // The cast relies on the result being the G instance passed in.
        return (G) TextElement.unmarshal(elem, new G());
    }

    public String get_TagName () {
        return _tagName;
    }
}
