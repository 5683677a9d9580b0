package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Represents a "compatibility" element whose content is text only; reading delegates to the shared
 * TextElement.unmarshal with a fresh Compatibility to fill, and the result is cast back.
 */
public class Compatibility
    extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
    public   static   String   _tagName = "compatibility";

    public Compatibility() { super(); }

    public Compatibility(String txt) {
        super(txt);
    }

    public static Compatibility unmarshal(Element element) {
        return (Compatibility)TextElement.unmarshal(element,new Compatibility());
    }

    public String get_TagName() {
        return _tagName;
    }
}
