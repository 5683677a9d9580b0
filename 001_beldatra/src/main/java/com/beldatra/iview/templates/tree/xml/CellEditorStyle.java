/*
 * Models the cell editor section of the tree style XML: three font attributes, an optional
 * borderSelectionColor child, and the XML comments around that child. unmarshal builds it from an
 * Element, marshal writes it back in the same layout, and validate reports an error when the
 * border child is absent. TreeXMLFileReader.readEditorStyle passes the three font strings to
 * getFont, which returns null unless all three are present, and turns the border child into the
 * editor's border selection color.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Default Editor Style
 */
public class CellEditorStyle extends XmlObject{
    public static String _tagName = "CellEditorStyle";
    
    public Attribute fontName = new Attribute("fontName", "CDATA", "REQUIRED", "");
    public Attribute fontSize = new Attribute("fontSize", "CDATA", "REQUIRED", "");
    public Attribute fontStyle = new Attribute("fontStyle", "CDATA", "REQUIRED", "");
    /**
     * Stays null until it is set through setBorderSelectionColor or unmarshal; marshal, validate
     * and _getChildren each branch on whether it is null.
     */
    protected BorderSelectionColor _objBorderSelectionColor;
    
    public String getFontName(){
        return fontName.getValue();
    }

    public void setFontName(String value){
        fontName.setValue(value);
    }

    public String getFontSize(){
        return fontSize.getValue();
    }

    public void setFontSize(String value){
        fontSize.setValue(value);
    }

    public String getFontStyle(){
        return fontStyle.getValue();
    }

    public void setFontStyle(String value){
        fontStyle.setValue(value);
    }
    
    public BorderSelectionColor getBorderSelectionColor(){
        return _objBorderSelectionColor;
    }
    
    /**
     * Binds an existing instance to this object.
     */
    public void setBorderSelectionColor(BorderSelectionColor value){
        // Passing null clears the child and returns before _setParent could be called on a null
        // reference.
        _objBorderSelectionColor = value;
        if(_objBorderSelectionColor == null){
            return;
        }
        _objBorderSelectionColor._setParent(this);
    }

    /**
     * Generates an equivalent Element
     */
    public Element marshal(){
        Element element = new Element(this.get_TagName());
        element.addAttribute(fontName.marshal()); 
        element.addAttribute(fontSize.marshal()); 
        element.addAttribute(fontStyle.marshal());
        // The child's leading comments are written just before it and the bottom comments come
        // last, the same places unmarshal collects them from, so comments keep their positions
        // across a read and a write.
        if(_objBorderSelectionColor != null){
            element.addComment(_objBorderSelectionColor._marshalCommentList());
            element.addContent(_objBorderSelectionColor.marshal());
        }
        element.addComment(this._marshalBottomCommentList());
        return element;
    }
    
    /**
     * Creates and initializes an instance of this class based on an equivalent Element.
     */
    public static CellEditorStyle unmarshal(Element element){
        if (element == null){
            return null;
        }
        CellEditorStyle instance = new CellEditorStyle();
        if(instance != null){
            instance.fontName.setValue(element.getAttributeValue("fontName")); 
            instance.fontSize.setValue(element.getAttributeValue("fontSize")); 
            instance.fontStyle.setValue(element.getAttributeValue("fontStyle"));
        }
        // Comments are buffered until the next element. If that element is a borderSelectionColor
        // they become its leading comments; for any other element name they are dropped. Whatever
        // remains after the last element becomes this object's bottom comment list. For example,
        // comment A, then the border element, then comment B gives the border A and the bottom
        // list B.
        List comments = null;
        Iterator i = element.getChildObjects().iterator();
        while(i.hasNext()){
            Object child = i.next();
            if(child instanceof Comment){
                if(comments==null)
                    comments = new ArrayList(2);
                    comments.add(child);
                    continue;
                }
            if(child instanceof Element){
                String name = ((Element)child).getName();
                // When several borderSelectionColor children are present, each match replaces the
                // previous one, so the last one wins.
                if(BorderSelectionColor._tagName.equals(name)){
                    BorderSelectionColor obj = BorderSelectionColor.unmarshal((Element)child);
                    instance.setBorderSelectionColor(obj);
                    obj._unmarshalCommentList(comments);
                }
                comments = null;
            }
        }
        instance._unmarshalBottomCommentList(comments);
        return instance;
    }

    /**
     * Verifies that required elements/attributes exist with legal values.
     */
    @Override
    public ErrorList validate(boolean fullValidate){
        ErrorList _errors = new ErrorList();
        if(_objBorderSelectionColor != null){
            _errors.add(_objBorderSelectionColor.validate(fullValidate));
        }else{
            // A missing border child is recorded as an ElementError that names
            // BorderSelectionColor as the expected class.
            _errors.add(new ElementError(this, BorderSelectionColor.class));
        }
        if(fullValidate && _errors.size()>0){
            return _errors;
        }
        return((_errors.size()==0)? null:_errors);
    }
    
    /**
     * Returns a new list holding the border child, or an empty list when it is unset.
     */
    public List _getChildren(){
        List result = new ArrayList();
        if(_objBorderSelectionColor != null)
            result.add(_objBorderSelectionColor);
        return result;
    }

    @Override
    public String get_TagName() {
        return _tagName;
	}
}
