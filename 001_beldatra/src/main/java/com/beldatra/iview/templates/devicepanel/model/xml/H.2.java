package com.beldatra.iview.templates.devicepanel.model.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text-only element. Its tag name is the static _tagName, null until assigned.
 */
public class H extends TextElement {

    public static String _tagName;

    public H () {

    }

    public H (String text) {
        setText(text);
    }

    public static H unmarshal (Element elem) {
        // The cast relies on the result being the H instance passed in.
        return (H) TextElement.unmarshal(elem, new H());
    }

    public String get_TagName () {
        return _tagName;
    }
}
