/*
 * Maps the text of the b element. TextElement handles parsing and storage, and unmarshal supplies
 * a new B so that the cast to B holds.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class B extends TextElement {

    public static String _tagName = "b";

    public B() {
    }

    public B(String value) {
        super(value);
    }

    public static B unmarshal(Element target) {
        return (B) TextElement.unmarshal(target, new B());
    }

    public String get_TagName() {
        return _tagName;
    }

}
