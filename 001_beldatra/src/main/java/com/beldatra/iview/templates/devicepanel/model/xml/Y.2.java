package com.beldatra.iview.templates.devicepanel.model.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text element for the "y" tag.
 */
public class Y extends TextElement{
    
	public static String _tagName = "y";
     public Y() {
        super();
    }
    
     public Y(String text) {
        super(text);
    }
    
     public static Y unmarshal(Element elem) {
    	  // The element's text content becomes this object's text.
    	  Y d = new Y(elem.getTextContent()); 
        return d;	
     }

     public String get_TagName() {
        return _tagName;
    }
}
