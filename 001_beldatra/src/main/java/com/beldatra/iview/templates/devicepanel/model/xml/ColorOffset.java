package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Represents a "colorOffset" element whose content is text only; reading delegates to
 * TextElement.unmarshal with a fresh ColorOffset to fill, and the result is cast back.
 */
public class ColorOffset
    extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
    public   static   String   _tagName = "colorOffset";

    public ColorOffset() { super(); }

    public ColorOffset(String txt) {
        super(txt);
    }

    public static ColorOffset unmarshal(Element element) {
        return (ColorOffset)TextElement.unmarshal(element,new ColorOffset());
    }

    public String get_TagName() {
        return _tagName;
    }
}
