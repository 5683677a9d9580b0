package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * <p>Description:class ActionValue</p>
 *
 */
public class ActionValue extends TextElement {

    /**
     * Element name this text node is written under via get_TagName.
     */
    public static String _tagName = "action-value";


    public ActionValue() {
        super();
    }

    public ActionValue(String text) {
        super(text);
    }

    /**
     * Static method that takes an Element and returns an object of that
     *
     * @param elem the Element to convert
     * @return ActionValue the object representing this node element
     */
    public static ActionValue unmarshal(Element elem) {
        // A fresh instance is passed so the shared TextElement parser fills it and the cast back
        // to ActionValue holds.
        return (ActionValue)TextElement.unmarshal(elem,new ActionValue());
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }

}
