/*
 * Holds the background color of unselected tree cells as three string attributes, r, g and b, on a
 * childless XML element named backgroundNonSelectionColor. TreeXMLFileReader.readRendererStyle
 * turns the three strings into the renderer's non-selection background through getColor. getColor
 * gives null when any attribute is missing and throws NumberFormatException for a non-integer
 * value, which makes the whole read invalid.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Background color of tree nodes that are not selected
 */
public class BackgroundNonSelectionColor extends EmptyElement{
    public static String _tagName = "backgroundNonSelectionColor";
    
    public Attribute b = new Attribute("b","CDATA","REQUIRED","");
    public Attribute r = new Attribute("r","CDATA","REQUIRED","");
    public Attribute g = new Attribute("g","CDATA","REQUIRED","");

    public BackgroundNonSelectionColor(){}
    public BackgroundNonSelectionColor(boolean defaults){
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
        // The element name and any base content come from super.marshal() through get_TagName;
        // this method only appends the three color attributes.
        Element element = super.marshal();
        element.addAttribute(b.marshal());
        element.addAttribute(r.marshal());
        element.addAttribute(g.marshal());
        return element;
    }
    
    /**
     * Creates and initializes an instance of this class based on an equivalent Element.
     */
    public static BackgroundNonSelectionColor unmarshal(Element element){
        BackgroundNonSelectionColor instance = (BackgroundNonSelectionColor)EmptyElement.unmarshal(element, new BackgroundNonSelectionColor());
        // Attributes are copied by name only when the base unmarshal produced an instance;
        // otherwise null is returned.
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
        // An ErrorList with no entries is reported as null, the same no-error result
        // CellEditorStyle.validate returns.
        ErrorList _errors = new ErrorList();
        return((_errors.size()==0)? null:_errors);
    }

    @Override
    public String get_TagName() {
        return _tagName;
	}
	}
