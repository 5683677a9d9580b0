/*
 * Wraps an XML text element whose tag is "y", mirroring X: get_TagName supplies the tag and
 * unmarshal fills a fresh Y from a parsed element.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Y extends TextElement {
    /**
     * get_TagName reads this static field on each call, so assigning it changes the tag for every
     * Y.
     */
    public static String _tagName = "y";

    public Y() {
        super();
    }

    public Y(String value) {
        super(value);
    }

    public java.lang.String get_TagName() {
        return _tagName;
    }

    public static Y unmarshal(Element unmarshalElement) {
        // The cast assumes TextElement.unmarshal returns the Y it was given.
        return (Y)TextElement.unmarshal(unmarshalElement,
                                    new Y());
    }
}
