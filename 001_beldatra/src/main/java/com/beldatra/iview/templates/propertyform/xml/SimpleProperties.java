/*
 * Models the SimpleProperties XML element: five string attributes that describe one property, plus
 * an ordered list of PropertyListener children. The list methods point each added or set child's
 * parent at this object. marshal writes the attributes, then each non-null child preceded by its
 * comments, then the bottom comments. The static unmarshal reverses this: it reads the attributes
 * and turns each PropertyListener child element into an object, carrying any comments that precede
 * a child onto it. validate and _getChildren walk the same list.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SimpleProperties extends XmlObject{
    //~ Static fields/initializers -------------------------------------------

    public static String         _tagName = "SimpleProperties";

    //~ Instance fields ------------------------------------------------------

    public Attribute                   property_name;
    public Attribute                   editable;
    public Attribute                   change_notification;
    public Attribute                   cell_renderer;
    public Attribute                   cell_editor;
    /**
     * Raw list of PropertyListener children; entries may be null when set from an array or a
     * collection, and marshal and validate skip such nulls.
     */
    protected ArrayList                _objPropertyListener;

    //~ Constructors ---------------------------------------------------------

    public SimpleProperties(){
        property_name = new Attribute("property_name", "NMTOKEN", "REQUIRED", "");
        editable = new Attribute("editable", "NMTOKEN", "REQUIRED", "");
        change_notification = new Attribute("change_notification", "CDATA", "IMPLIED", "");
        cell_renderer = new Attribute("cell_renderer", "NMTOKEN", "IMPLIED", "");
        cell_editor = new Attribute("cell_editor", "NMTOKEN", "IMPLIED", "");
        // variable children
        _objPropertyListener = new ArrayList();
    }

    //~ Methods --------------------------------------------------------------

    // PROPERTY_NAME ATTRIBUTE
    public String getPropertyName(){
        return property_name.getValue();
    }

    public void setPropertyName(String value){
        property_name.setValue(value);
    }

    // EDITABLE ATTRIBUTE
    public String getEditable(){
        return editable.getValue();
    }

    public void setEditable(String value){
        editable.setValue(value);
    }

    // CHANGE_NOTIFICATION ATTRIBUTE
    public String getChangeNotification(){
        return change_notification.getValue();
    }

    public void setChangeNotification(String value){
        change_notification.setValue(value);
    }

    // CELL_RENDERER ATTRIBUTE
    public String getCellRenderer(){
        return cell_renderer.getValue();
    }

    public void setCellRenderer(String value){
        cell_renderer.setValue(value);
    }

    // CELL_EDITOR ATTRIBUTE
    public String getCellEditor(){
        return cell_editor.getValue();
    }

    public void setCellEditor(String value){
        cell_editor.setValue(value);
    }

    public PropertyListener[] getPropertyListener(){
        // Returns a new array copy, so changing the array does not change the list; nulls in the
        // list come back as null entries.
        return (PropertyListener[])_objPropertyListener.toArray(new PropertyListener[0]);
    }

    public void setPropertyListener(PropertyListener[] value){
        // Null or empty input clears the current list in place. Any other array replaces the list
        // with a fresh copy, so unmodifiable views taken earlier from getPropertyListenerList keep
        // showing the old list.
        if((value == null) || (value.length == 0)){
            _objPropertyListener.clear();
        } else{
            _objPropertyListener = new ArrayList(Arrays.asList(value));
            for(int i = 0; i < value.length; i++){
                // Null elements stay in the list but get no parent.
                if(value[i] != null){
                    value[i]._setParent(this);
                }
            }
        }
    }

    public PropertyListener getPropertyListener(int index){
        return (PropertyListener)_objPropertyListener.get(index);
    }

    public void setPropertyListener(int index, PropertyListener value){
        // Passing null removes the entry instead of storing it, so later indexes shift down: with
        // three listeners, setPropertyListener(1, null) leaves two.
        if(value == null){
            removePropertyListener(index);
        } else{
            _objPropertyListener.set(index, value);
            value._setParent(this);
        }
    }

    public int getPropertyListenerCount(){
        return _objPropertyListener.size();
    }

    public boolean isNoPropertyListener(){
        return _objPropertyListener.size() == 0;
    }

    public List getPropertyListenerList(){
        // Read-only view backed by the current list, so it reflects later adds and removes until
        // setPropertyListener(PropertyListener[]) replaces the list.
        return Collections.unmodifiableList(_objPropertyListener);
    }

    public boolean addPropertyListener(PropertyListener value){
        // Null is rejected with false rather than added.
        if(value == null){
            return false;
        }

        value._setParent(this);
        return _objPropertyListener.add(value);
    }

    public boolean addPropertyListener(Collection values){
        if(values == null){
            return false;
        }

        // SET PARENT OF COLLECTION ITEMS (PROTECT AGAINST NULLS AND PRIMITIVES)
        for(Object value : values){
            if((value != null) && (value instanceof XmlObject)){
                ((XmlObject)value)._setParent(this);
            }
        }
        // Every element is added as given, including nulls and non-XmlObject items, which receive
        // no parent.
        return _objPropertyListener.addAll(values);
    }

    public PropertyListener removePropertyListener(int index){
        return (PropertyListener)_objPropertyListener.remove(index);
    }

    public boolean removePropertyListener(PropertyListener value){
        // Removes only the first element equal to value and reports whether one was found.
        return _objPropertyListener.remove(value);
    }

    public void clearPropertyListenerList(){
        _objPropertyListener.clear();
    }

    // ---------- superclass XmlObject implements these methods
    public Element marshal(){
        Element e = new Element(get_TagName());

        // ADD ATTRIBUTES AND CHILDREN
        e.addAttribute(property_name.marshal());
        e.addAttribute(editable.marshal());
        e.addAttribute(change_notification.marshal());
        e.addAttribute(cell_renderer.marshal());
        e.addAttribute(cell_editor.marshal());
        for(Iterator i = _objPropertyListener.iterator(); i.hasNext();){
            PropertyListener obj = (PropertyListener)i.next();
            if(obj != null){
                // Each child's own comments are written just before it, matching unmarshal, which
                // attaches preceding comments to the child that follows them.
                e.addComment(obj._marshalCommentList());
                e.addContent(obj.marshal());
            }
        }

        // BOTTOM COMMENTS 
        e.addComment(this._marshalBottomCommentList());

        return e;
    }

    public static SimpleProperties unmarshal(Element e){
        if(e == null) return null;

        SimpleProperties obj = new SimpleProperties();

        if(obj != null){
            // GET ATTRIBUTE VALUES
            String attr_value;
            attr_value = e.getAttributeValue("property_name");
            // Each value is stored exactly as getAttributeValue returns it, null included, with no
            // empty-string substitution as PropertyListener.unmarshal does.
            obj.property_name.setValue(attr_value);
            attr_value = e.getAttributeValue("editable");
            obj.editable.setValue(attr_value);
            attr_value = e.getAttributeValue("change_notification");
            obj.change_notification.setValue(attr_value);
            attr_value = e.getAttributeValue("cell_renderer");
            obj.cell_renderer.setValue(attr_value);
            attr_value = e.getAttributeValue("cell_editor");
            obj.cell_editor.setValue(attr_value);

            // GET CHILD OBJECTS
            List children = e.getChildObjects();
            // Buffer of comments seen since the last element; it stays null when there are none,
            // and that null is what gets passed on.
            ArrayList tempComment = null;
            for(Iterator j = children.iterator(); j.hasNext();){
                Object child = j.next();
                if(child instanceof Comment){

                    // init the array lis only if we have comments
                    if(tempComment == null) tempComment = new ArrayList(2);
                    tempComment.add(child);

                } else if((child instanceof Element)){
                    Element childElem = (Element)child;

                    String childTagName = childElem.getName();

                    if(PropertyListener._tagName.equals(childTagName)){
                        PropertyListener item = PropertyListener.unmarshal(childElem);
                        obj.addPropertyListener(item);
                        item._unmarshalCommentList(tempComment);
                    }
                    // The buffer is reset after any element, recognised or not, so comments before
                    // an unrecognised tag are dropped. For children [c1, PropertyListener, c2,
                    // other, c3], c1 goes to the listener, c2 is lost and c3 becomes a bottom
                    // comment.
                    tempComment = null;
                }
            }
            // Comments after the last element become this object's bottom comments, which marshal
            // writes at the end.
            obj._unmarshalBottomCommentList(tempComment);
        }
        return obj;
    }

    public ErrorList validate(boolean checkAll){
        ErrorList errorList = new ErrorList();

        for(Iterator i = _objPropertyListener.iterator(); i.hasNext();){
            PropertyListener item = (PropertyListener)i.next();
            if(item != null){
                errorList.add(item.validate(checkAll));
                // With checkAll set, the method returns as soon as the list is non-empty after a
                // child's validation, without visiting the remaining children.
                if(checkAll && errorList.size() > 0){
                    return errorList;
                }
            }
        }
        return (errorList.size() == 0) ? null : errorList;
    }

    public List _getChildren(){
        // returns List of Lists (ArrayLists)
        List childList = new ArrayList();
        if(_objPropertyListener != null && _objPropertyListener.size() > 0){
            // Adds the live list itself, not a copy, as the single entry; with no listeners the
            // result is empty.
            childList.add(_objPropertyListener);
        }
        return childList;
    }

    public String get_TagName(){
        return _tagName;
    }
}
