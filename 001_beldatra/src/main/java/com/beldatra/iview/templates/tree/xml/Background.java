/*
 * Holds one RGB color as three string attributes, r, g and b, on a childless XML element named
 * background, and converts it to and from the generic Element form. TreeXMLFileReader reads it
 * from both the tree style and the cell renderer style and passes the three strings to getColor.
 * getColor returns null if any of them is missing and throws NumberFormatException if one is not
 * an integer.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * The background color of the tree model
 */
public class Background extends EmptyElement{
    public static String _tagName = "background";
    
    public Attribute b = new Attribute("b","CDATA","REQUIRED","");
    public Attribute r = new Attribute("r","CDATA","REQUIRED","");
    public Attribute g = new Attribute("g","CDATA","REQUIRED","");

    public Background(){}
    public Background(boolean defaults){
        super(defaults);
    }

    public String getB(){
        return b.getValue();
    }

    public void setB(String value){
        b.setValue(value);
    }

    public String getR(){
        return r.getValue();
    }

    public void setR(String value){
        r.setValue(value);
    }

    public String getG(){
        return g.getValue();
    }

    public void setG(String value){
        g.setValue(value);
    }
    
    /**
     * Generates an equivalent Element
     */
    @Override
    public Element marshal(){
        // The base class builds the element from get_TagName, so only the three color attributes
        // are added here, in b, r, g order; reading looks each one up by name, so this order does
        // not matter when parsing.
        Element element = super.marshal();
        element.addAttribute(b.marshal());
        element.addAttribute(r.marshal());
        element.addAttribute(g.marshal());
        return element;
    }
    
    /**
     * Creates and initializes an instance of this class based on an equivalent Element.
     */
    public static Background unmarshal(Element element){
        Background instance = (Background)EmptyElement.unmarshal(element, new Background());
        // A null from the base unmarshal skips the attribute copy and is passed back to the caller
        // unchanged.
        if(instance != null){
            instance.b.setValue(element.getAttributeValue("b"));
            instance.r.setValue(element.getAttributeValue("r"));
            instance.g.setValue(element.getAttributeValue("g"));
        }
        return instance;
    }

    /**
     * Verifies that required elements/attributes exist with legal values.
     */
    @Override
    public ErrorList validate(boolean fullValidate){
        ErrorList _errors = new ErrorList();
        return((_errors.size()==0)? null:_errors);
    }

    @Override
    public String get_TagName() {
        return _tagName;
	}
	}
