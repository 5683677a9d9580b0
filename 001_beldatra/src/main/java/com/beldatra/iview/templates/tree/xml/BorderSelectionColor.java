/*
 * Holds the selection border color as three string attributes, r, g and b, on a childless XML
 * element named borderSelectionColor. It appears under both the cell renderer style and
 * CellEditorStyle, and TreeXMLFileReader converts each occurrence through getColor. That
 * conversion returns null if any attribute is absent and throws NumberFormatException for a
 * non-integer value.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Border color of selected tree nodes
 */
public class BorderSelectionColor extends EmptyElement{
    /**
     * CellEditorStyle.unmarshal compares child element names against this public, non-final field,
     * so changing it changes which child is recognised.
     */
    public static String _tagName = "borderSelectionColor";
    
    public Attribute b = new Attribute("b","CDATA","REQUIRED","");
    public Attribute r = new Attribute("r","CDATA","REQUIRED","");
    public Attribute g = new Attribute("g","CDATA","REQUIRED","");

    public BorderSelectionColor(){}
    public BorderSelectionColor(boolean defaults){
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
        // Starts from the base element built under get_TagName and appends the three color
        // attributes.
        Element element = super.marshal();
        element.addAttribute(b.marshal());
        element.addAttribute(r.marshal());
        element.addAttribute(g.marshal());
        return element;
    }
    
    /**
     * Creates and initializes an instance of this class based on an equivalent Element.
     */
    public static BorderSelectionColor unmarshal(Element element){
        BorderSelectionColor instance = (BorderSelectionColor)EmptyElement.unmarshal(element, new BorderSelectionColor());
        // The attributes are filled only when the base unmarshal returns an instance; a null
        // result passes straight through.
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
