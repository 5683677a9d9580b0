/*
 * Text-only icon element; unmarshal passes a new Icon to the TextElement helper to fill from the
 * element, and get_TagName reports "icon".
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Icon extends TextElement {
    public static String _tagName = "icon";

    public Icon()
    {
        super();
    }
    public Icon(String text)
    {
        super(text);
    }

    public static Icon unmarshal(Element e) {
        return (Icon)unmarshal(e, new Icon());
    }
    @Override
    public String get_TagName() {
        return _tagName;
    }
}
