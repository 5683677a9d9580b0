package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Represents a "description" element whose content is text only; reading delegates to
 * TextElement.unmarshal with a new Description to fill, and the result is cast back.
 */
public class Description
    extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
    public   static   String   _tagName = "description";

    public Description() { super(); }

    public Description(String txt) {
        super(txt);
    }

    public static Description unmarshal(Element element) {
        return (Description)TextElement.unmarshal(element,new Description());
    }

    public String get_TagName() {
        return _tagName;
    }
}
