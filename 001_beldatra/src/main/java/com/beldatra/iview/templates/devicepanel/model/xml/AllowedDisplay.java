/*
 * Maps the text of an allowed-display element. TextElement does the parsing and text storage, and
 * unmarshal passes it a new AllowedDisplay so that the cast result has this type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class AllowedDisplay extends TextElement {

    public static String _tagName = "allowed-display";

    public AllowedDisplay() {
    }

    public AllowedDisplay(String value) {
        super(value);
    }

    public static AllowedDisplay unmarshal(Element target) {
        return (AllowedDisplay) TextElement.unmarshal(target, new AllowedDisplay());
    }

    public String get_TagName() {
        return _tagName;
    }

}
