/*
 * Holds three required NMTOKEN attributes, b, r and g, on an element with no content, and converts
 * between this object and the write-side Element. marshal adds the attributes to the element the
 * superclass builds, and unmarshal reads them back into a fresh instance.
 */
package com.beldatra.iview.templates.charts.bar.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class BackgroundColor extends EmptyElement
{
	
	public static String _tagName = "BackgroundColor";
    /**
     * Each Attribute gets its name, declared type NMTOKEN, the REQUIRED flag and an empty default;
     * the getters and setters below only forward to its value.
     */
    public  	Attribute b = new Attribute("b","NMTOKEN","REQUIRED","");
    public  	Attribute r = new Attribute("r","NMTOKEN","REQUIRED","");
    public  	Attribute g = new Attribute("g","NMTOKEN","REQUIRED","");

    public BackgroundColor() 
    {
    }
    public BackgroundColor(boolean required) 
    {
    	super(required);
	}          
    public String getB() 
    {
        return b.getValue();
    }
    
    public void setB(String value) 
    {
        b.setValue(value);
    }
    public String getR() 
    {
        return r.getValue();
    }
    
    public void setR(String value) 
    {
        r.setValue(value);
    }
    public String getG() 
    {
        return g.getValue();
    }
    
    public void setG(String value) 
    {
        g.setValue(value);
    }
    
    public Element marshal() 
    {
        Element element = super.marshal();
		// Attributes go onto the element in the order b, r, g, after whatever the superclass
		// marshal produced.
		element.addAttribute(b.marshal());
		element.addAttribute(r.marshal());
		element.addAttribute(g.marshal());
	    return element;
    }
    
    public static BackgroundColor unmarshal(Element element) 
    {
        // The superclass handles the element for the new instance; if it yields null, no
        // attributes are read.
        BackgroundColor objBackgroundColor = (BackgroundColor)EmptyElement.unmarshal(element,new BackgroundColor());
        if(objBackgroundColor == null) return null;
		String tempBString= element.getAttributeValue("b");
		String tempRString= element.getAttributeValue("r");
		String tempGString= element.getAttributeValue("g");
		// A missing attribute becomes an empty string, so after unmarshal the getters return ""
		// instead of null.
		if(tempBString == null) tempBString = "";
		if(tempRString == null) tempRString = "";
		if(tempGString == null) tempGString = "";
		objBackgroundColor.b.setValue(tempBString);
		objBackgroundColor.r.setValue(tempRString);
		objBackgroundColor.g.setValue(tempGString);
        return objBackgroundColor;
    }
     
   
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean recurse)
    {
        // Nothing is added to the list, so this returns null whatever b, r and g hold.
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList list=new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
    	return (list.size() == 0)? null: list;
    }
    
    public String get_TagName()
    {
    	return _tagName;
    }
        
}
