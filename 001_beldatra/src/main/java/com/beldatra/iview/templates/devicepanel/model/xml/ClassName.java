/*
 * Represents a "class-name" element whose content is text only; reading goes through the shared
 * TextElement.unmarshal, which fills a new ClassName that is then cast back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class ClassName
    extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
    public   static   String   _tagName = "class-name";

    public ClassName() { super(); }

    public ClassName(String txt) {
        super(txt);
    }

    public static ClassName unmarshal(Element element) {
        return (ClassName)TextElement.unmarshal(element,new ClassName());
    }

    public String get_TagName() {
        return _tagName;
    }
}
