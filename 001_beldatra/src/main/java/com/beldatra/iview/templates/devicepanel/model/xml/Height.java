/*
 * Text-only height element; unmarshal creates a new Height and lets the TextElement helper fill it
 * from the given element, and get_TagName reports "height".
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Height extends TextElement {
    public static String _tagName = "height";

    public Height()
    {
        super();
    }

    public Height(String text)
    {
        super(text);
    }

    public static Height unmarshal(Element e) {
        return (Height)unmarshal(e, new Height());
    }
    @Override
    public String get_TagName() {
        return _tagName;
    }
}
