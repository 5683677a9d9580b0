/*
 * Text-only element with the tag "type"; unmarshal creates an empty Type, lets
 * TextElement.unmarshal fill it from the element, and casts the result back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * A text element holding the "type" value of an object.
 */
public class Type extends TextElement {

    public static String _tagName = "type";

    public Type() {
    }

    public Type(String value) {
        super(value);
    }

    public static Type unmarshal(Element element) {
        Type type = new Type();
        return (Type) TextElement.unmarshal(element, type);
    }

    public String get_TagName() {
        return _tagName;
    }
}
