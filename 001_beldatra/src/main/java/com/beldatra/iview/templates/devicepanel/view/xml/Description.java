package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * <p>Description:class Description</p>
 *
 */

public class Description extends TextElement {

    /**
     * AltDown and CtrlDown unmarshal compare child tag names against this to pick out the
     * description.
     */
    public static String _tagName = "description";


    public Description() {
        super();
    }

    public Description(String text) {
        super(text);
    }

    /**
     * Static method that takes an Element and returns an object of that
     *
     * @param elem the Element to convert
     * @return Description the object representing this node element
     */
    public static Description unmarshal(Element elem) {
        // A fresh instance is passed so the shared TextElement parser fills it and the cast back
        // to Description holds.
        return (Description)TextElement.unmarshal(elem,new Description());
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }

}
