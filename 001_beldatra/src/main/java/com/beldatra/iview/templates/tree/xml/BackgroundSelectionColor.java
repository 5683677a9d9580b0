/*
 * Holds the background color of selected tree cells as three string attributes, r, g and b, on a
 * childless XML element named backgroundSelectionColor. TreeXMLFileReader.readRendererStyle reads
 * the strings and builds the renderer's selection background through getColor. getColor needs all
 * three values present to produce a Color and throws NumberFormatException if any of them is not
 * an integer.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Background color of selected tree nodes
 */
public class BackgroundSelectionColor extends EmptyElement{
    public static String _tagName = "backgroundSelectionColor";
    
    public Attribute b = new Attribute("b","CDATA","REQUIRED","");
    public Attribute r = new Attribute("r","CDATA","REQUIRED","");
    public Attribute g = new Attribute("g","CDATA","REQUIRED","");

    public BackgroundSelectionColor(){}
    public BackgroundSelectionColor(boolean defaults){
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
        // The base marshal supplies the element under get_TagName; the three color attributes are
        // then added to it in b, r, g order.
        Element element = super.marshal();
        element.addAttribute(b.marshal());
        element.addAttribute(r.marshal());
        element.addAttribute(g.marshal());
        return element;
    }
    
    /**
     * Creates and initializes an instance of this class based on an equivalent Element.
     */
    public static BackgroundSelectionColor unmarshal(Element element){
        BackgroundSelectionColor instance = (BackgroundSelectionColor)EmptyElement.unmarshal(element, new BackgroundSelectionColor());
        // A null from the base unmarshal bypasses the attribute copy and is returned as is, so
        // callers must check for null.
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
        // No entries are ever added here, so an empty list is turned into the null no-error
        // result.
        ErrorList _errors = new ErrorList();
        return((_errors.size()==0)? null:_errors);
    }

    @Override
    public String get_TagName() {
        return _tagName;
	}
	}
