package com.beldatra.iview.templates.devicepanel.model.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text element for the "x" tag.
 */
public class X extends TextElement {
    public static String _tagName = "x";
      public X() {
        super();
    }
    
     public X(String text) {
        super(text);
    }
    
     public static X unmarshal(Element elem) {
        // The element's whole text content becomes this object's text.
        X d = new X(elem.getTextContent());

    	return d;
    }
        /**
     * Returns the 'tag name' of this XML object.  This is the element name that
     * this object represents in a marshalled document fragment.
     */
    public String get_TagName() {
        return _tagName;
    }
    

}
