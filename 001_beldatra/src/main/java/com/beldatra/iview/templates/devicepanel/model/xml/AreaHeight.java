/*
 * Maps the text of an area-height element. TextElement parses and stores the text, and unmarshal
 * passes it a fresh AreaHeight so that the cast holds.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class AreaHeight extends TextElement {

    public static String _tagName = "area-height";

    public AreaHeight() {
    }

    public AreaHeight(String value) {
        super(value);
    }

    public static AreaHeight unmarshal(Element target) {
        return (AreaHeight) TextElement.unmarshal(target, new AreaHeight());
    }

    public String get_TagName() {
        return _tagName;
    }

}
