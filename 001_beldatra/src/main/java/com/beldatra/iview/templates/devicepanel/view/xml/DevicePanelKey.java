package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class DevicePanelKey.
 */
public class DevicePanelKey extends XmlObject {
    /**
     * Element name written by marshal() and matched by DevicePanel.unmarshal to recognise this
     * child.
     */
    public static String _tagName = "device-panel-key";
    
    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    /** Field _objDescription */
    protected Description _objDescription;
    /** Field _objKeyStroke */
    protected ArrayList _objKeyStroke = new ArrayList();

    /**
     * Returns the text of _objDescription
     * 
     * @return the text of _objDescription
     * 
     */
    public String getDescriptionText() {
        return (_objDescription == null) ? null : _objDescription.getText();
    }

    /**
     * Sets the text of _objDescription
     * 
     * 
     * @param text the text of _objDescription
     */
    public void setDescriptionText(final String text) {
        if (text == null) {
            this._objDescription = null;
        } else {
            if (this._objDescription == null) {
                this._objDescription = new Description();
            }
            this._objDescription.setText(text);
            this._objDescription._setParent(this);
        }
    }

    /**
     * Returns the value of field 'Description'.
     * 
     * @return the value of field 'Description'.
     */
    public Description getDescription() {
        return this._objDescription;
    }

    /**
     * Sets the value of field 'Description'.
     * 
     * @param description
     *            the value of field 'Description'.
     */
    public void setDescription(final Description description) {
        this._objDescription = description;
        if (description == null) {
            return;
        }
        description._setParent(this);
    }

    /**
     * Method getKeyStroke.
     * 
     * @return the value of field 'KeyStroke'.
     */
    public KeyStroke[] getKeyStroke() {
        // Returns a new array on each call, so changing the array leaves the list alone; the
        // KeyStroke objects themselves are shared.
        return ((KeyStroke[]) this._objKeyStroke.toArray( new KeyStroke[0]) );
    }

    /**
     * Sets the value of field 'KeyStroke'.
     * 
     * @param keyStrokeArray
     *            Array of type the value of field 'KeyStroke'.
     */
    public void setKeyStroke(final KeyStroke[] keyStrokeArray) {
        // Null or empty clears the current list in place, so views from getKeyStrokeList see it
        // emptied.
        if ((keyStrokeArray == null) || (keyStrokeArray.length == 0)) {
            _objKeyStroke.clear();
            return;
        }
        
        // Other arrays replace the list with a copy, so later writes to the caller's array do not
        // reach it. Views taken earlier from getKeyStrokeList still show the old list.
        this._objKeyStroke = new ArrayList(Arrays.asList(keyStrokeArray));
        
        for(int i = 0; i < keyStrokeArray.length; i++) {
            // Null entries stay in the list but get no parent; marshal() and validate skip them.
            if (keyStrokeArray[i] == null) {
                continue;
            }
            keyStrokeArray[i]._setParent(this);
        }
    }

    /**
     * Method getKeyStroke.
     * 
     * @param index
     * @return the value of field 'KeyStroke'.
     */
    public KeyStroke getKeyStroke(final int index) {
        // Throws IndexOutOfBoundsException unless 0 <= index < getKeyStrokeCount().
        return (KeyStroke) _objKeyStroke.get(index);
    }

    /**
     * Sets the value of field 'KeyStroke'.
     * 
     * @param index
     * @param keyStroke
     *            the value of field 'KeyStroke'.
     */
    public void setKeyStroke(final int index, final KeyStroke keyStroke) {
        // Null removes the entry and shifts later ones down one place instead of storing null.
        // Either path needs an index already in range.
        if (keyStroke == null) {
            removeKeyStroke(index);
        } else {
            this._objKeyStroke.set(index, keyStroke);
            keyStroke._setParent(this);
        }
    }

    /**
     * Method getKeyStrokeCount.
     * 
     * @return the size of this collection
     */
    public int getKeyStrokeCount() {
        return this._objKeyStroke.size();
    }

    /**
     * Method isNoKeyStroke.
     * 
     * @return true if this collection is empty
     */
    public boolean isNoKeyStroke() {
        return this._objKeyStroke.size() == 0;
    }

    /**
     * The unmodifiable list of children specified as KeyStroke
     * 
     * @return the _objKeyStroke as an unmodifiable List
     */
    public List getKeyStrokeList() {
        // Read-only live view: later adds and removes show through it until setKeyStroke swaps in
        // a new list.
        return Collections.unmodifiableList(_objKeyStroke);
    }

    /**
     * Method addKeyStroke.
     * 
     * @param keyStroke the child KeyStroke to add
     * @return false if keyStroke is null, otherwise the result of adding it
     */
    public boolean addKeyStroke(final KeyStroke keyStroke) {
        // Null is refused and returns false. Duplicates are accepted, so the same KeyStroke can
        // appear twice.
        if( keyStroke == null )
            return false;
        keyStroke._setParent(this);
        return _objKeyStroke.add(keyStroke);
    }

    /**
     * Method addKeyStroke.
     * 
     * @param keyStrokeCollection Collection of Child KeyStroke to add
     */
    public boolean addKeyStroke(final Collection keyStrokeCollection) {
        // A null collection returns false. Every element is appended, nulls included, but only
        // XmlObject elements get a parent. Elements that are not KeyStroke make getKeyStroke and
        // marshal() fail on their casts.
        if( keyStrokeCollection == null )
            return false;
        
        Iterator it = keyStrokeCollection.iterator();
        Object tempObj;
        
        while( it.hasNext() ) {
            tempObj = it.next();
            if( tempObj != null && tempObj instanceof XmlObject ) {
                ((XmlObject)tempObj)._setParent(this);
            }
        }
        
        return _objKeyStroke.addAll(keyStrokeCollection);
    }

    /**
     * Method removeKeyStroke.
     * 
     * @param index
     * @return the removed KeyStroke
     */
    public KeyStroke removeKeyStroke(final int index) {
        // Shifts later entries down one place; throws IndexOutOfBoundsException if the index is
        // out of range.
        return (KeyStroke) _objKeyStroke.remove(index);
    }

    /**
     * Method removeKeyStroke.
     * 
     * @param keyStroke Reference to KeyStroke to remove
     * @return the result of calling _objKeyStroke.remove(keyStroke)
     */
    public boolean removeKeyStroke(final KeyStroke keyStroke) {
        // Removes only the first equal entry and returns false when none is found.
        return _objKeyStroke.remove(keyStroke);
    }

    /**
     * Method clearKeyStrokeList. This method clears the internal collection
     * of all children specified as KeyStroke
     */
    public void clearKeyStrokeList() {
            _objKeyStroke.clear();
    }

    // Builds the element for this object and its children
    public Element marshal() {
        Element element = new Element( get_TagName() );
    
        
        if( _objDescription != null ) {
            // add comments
            element.addComment(_objDescription._marshalCommentList() );
            // add content
            element.addContent( _objDescription.marshal() );
        }
        
        // Key strokes are written after the description, in list order; null entries write
        // nothing.
        for( Iterator it = _objKeyStroke.iterator(); it.hasNext();) {
            // skip null entries
            Object tmpKeyStroke = it.next();
            if( tmpKeyStroke != null ) {

                KeyStroke temp = (KeyStroke) tmpKeyStroke;
                // add comments
                element.addComment(temp._marshalCommentList() );
                element.addContent( temp.marshal() );
            }
        }
    
        // add comments that come after the last child
        element.addComment(_marshalBottomCommentList());
        
        return element;
        
    }
    
    // takes the XML element and populates the object fields.
    public static DevicePanelKey unmarshal( Element element ) {
        // Null in gives null out. Comment handling matches DevicePanel.unmarshal: comments attach
        // to the next recognised child, and the buffer resets after every element.
        if( element == null )
            return null;
        
        DevicePanelKey obj = new DevicePanelKey();
        ArrayList comments = null;
        
        Object tempChild;
        
        // Iterate through child elements of element, creating objects out of them.
        Iterator it = element.getChildObjects().iterator();
        
        
        while ( it.hasNext() ) {
            tempChild = it.next();
        
        
            if( tempChild instanceof Comment ) {
                if( comments == null ) {
                    // initial array size of 2
                    comments = new ArrayList(2);
                }
                comments.add(tempChild);
            }
            else if( tempChild instanceof Element ) {
                Element elementChild = (Element) tempChild;
                String name = elementChild.getName();
    
                // Check if the current Element is a Child of 'Device Panel Key'.
                // If so, unmarshal it and attach the preceding comments.
                if( Description._tagName.equals( name ) ) {
                    Description child = Description.unmarshal( elementChild );
                    obj.setDescription(child);
                    child._unmarshalCommentList(comments);
                }
                
                // Check if the current Element is a Child of 'Device Panel Key'.
                // If so, unmarshal it and attach the preceding comments.
                if( KeyStroke._tagName.equals( name ) ) {
                    KeyStroke child = KeyStroke.unmarshal( elementChild );
                    obj.addKeyStroke(child);
                    child._unmarshalCommentList(comments);
                }
                
                comments = null;
            }
        }
        
        obj._unmarshalBottomCommentList(comments);
        
        return obj;
    }

    /**
     * Validates this object and its children.
     * 
     * @return the list of errors, or null if there are none
     **/
    @Override
    public ErrorList validate(boolean failFast) {
        // Description is optional; at least one key-stroke entry is mandatory. An empty list
        // records an ElementError naming KeyStroke.
        ErrorList eList = new ErrorList();
        
        
        if( _objDescription != null ) {
            eList.add(_objDescription.validate(failFast));
            if (failFast && eList.size() > 0)
                return eList;
        }
        // make sure Mandatory fields are set
        if( _objKeyStroke.size() == 0) {
            eList.add(new ElementError( this, KeyStroke.class));
            
            // Found an error, check if we should continue or return immediately.
            if (failFast) {
                return eList;
            }
        }
        else {
            Iterator it = _objKeyStroke.iterator();
            KeyStroke current;
            
            while( it.hasNext() ) {
                // skip null entries
                current = (KeyStroke) it.next();
                if( current != null ) {
                    eList.add(current.validate(failFast));
                    if (failFast && eList.size() > 0)
                        return eList;
                }
            }
        }
        
        
        return (eList.size() == 0) ? null : eList;
    }

    public List _getChildren() {
        List retList = new ArrayList();
        if (_objDescription != null ) {
            retList.add(_objDescription);
        }
        if ( (_objKeyStroke != null) && (_objKeyStroke.size() > 0) ) {
            retList.add(_objKeyStroke);
        }
        return retList;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }
}
