/*
 * Wraps an XML text element whose tag is "x", so reading and writing code can treat it as a tagged
 * text value. get_TagName supplies the tag and unmarshal builds an X from a parsed element.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class X extends TextElement {
    /**
     * get_TagName reads this static field on each call, so assigning it changes the tag for every
     * X.
     */
    public static String _tagName = "x";

    public X() {
        super();
    }

    public X(String value) {
        super(value);
    }

    public java.lang.String get_TagName() {
        return _tagName;
    }

    public static X unmarshal(Element unmarshalElement) {
        // A new empty X is passed in to be filled, and the result is cast back, so callers get an
        // X rather than a TextElement.
        return (X)TextElement.unmarshal(unmarshalElement,
                                    new X());
    }
}
