/*
 * Maps a card XML element to typed child objects and back again. unmarshal walks the element's
 * children in document order. It builds each known child through that child's own static
 * unmarshal, stores it with the matching setter, and hands it the comments that came just before
 * it. marshal writes the children back in one fixed order, each preceded by its comments. Every
 * setter and adder makes this card the child's parent through _setParent, so hand-built and parsed
 * objects are linked the same way. validate and _getChildren walk the same children in the same
 * order, and validate reports type and popupmenuRef when they are missing.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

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

public class Card extends XmlObject  {


//--------------------------/
//- Class/Member Variables -/
//--------------------------/

	public static String _tagName = "card" ;

    /**
     * Each single-valued child below is null when its element is absent: marshal writes nothing
     * for it and _getChildren leaves it out, while validate treats only type and popupmenuRef as
     * required.
     */
    protected Description _objDescription;

    protected Type _objType;

    protected Label _objLabel;

    protected ClassName _objClassName;

    protected LabelVisible _objLabelVisible;

    protected OccupiedTwoSlots _objOccupiedTwoSlots;

    protected IconRenderer _objIconRenderer;

    protected ComposeIcon _objComposeIcon;

    protected PopupmenuRef _objPopupmenuRef;

    /**
     * Repeated childPosition elements in document order. A non-empty array passed to
     * setChildPosition(ChildPosition[]) replaces this field rather than clearing it, so lists
     * obtained earlier through getChildPositionList or _getChildren stop tracking it; entries may
     * be null, and marshal and validate skip those.
     */
    protected ArrayList _objChildPosition = new ArrayList();

    protected Compatibility _objCompatibility;

    protected LabelFont _objLabelFont;

    protected LabelDirection _objLabelDirection;

    protected LabelPoint _objLabelPoint;

    protected DrawLabelOnImage _objDrawLabelOnImage;


//-----------/
//- Methods -/
//-----------/

    /**
     *
     * @return _objDescription.text
     */
    public String getDescriptionText()
    {
        // Null means no description element is held; for an existing element, whatever getText
        // returns is passed through.
        return _objDescription == null ? null : _objDescription.getText();
    }


    /**
     *
     * @param text_
     */
    public void setDescriptionText(String text_)
    {
        // Null text removes the whole description element rather than leaving an empty one, so the
        // next marshal omits the tag, and any comments attached to the old object go with it.
        if (text_ == null) {
            _objDescription = null;
            return;
        }
        // An existing Description is reused, so its attached comments survive a text change; one
        // is created only when none is held.
        if (_objDescription == null) {
            _objDescription = new Description();
        }
        _objDescription.setText(text_);
        // The parent is set on every call, which covers both a freshly created object and a reused
        // one.
        _objDescription._setParent(this);;
    }


    /**
     * Returns the value of field 'description'.
     *
     * @return objDescription
     */
    public Description getDescription()
    {
        return _objDescription;
    }


    /**
     * Sets the value of field 'description'.
     *
     * @param objDescription_
     */
    public void setDescription(Description objDescription_) 
    {
        // The argument is stored as the same instance, not copied, and takes this card as parent;
        // null just clears the field.
        _objDescription = objDescription_;
        if (_objDescription == null) {
            return;
        }
        _objDescription._setParent(this);
    }


    /**
     *
     * @return _objType.text
     */
    public String getTypeText()
    {
        // Null here means the card has no type element, the state validate reports as an error.
        return _objType == null ? null : _objType.getText();
    }


    /**
     *
     * @param text_
     */
    public void setTypeText(String text_)
    {
        // Clearing the text drops the type element entirely, and validate then adds an
        // ElementError for the missing type.
        if (text_ == null) {
            _objType = null;
            return;
        }
        if (_objType == null) {
            _objType = new Type();
        }
        _objType.setText(text_);
        _objType._setParent(this);;
    }


    /**
     * Returns the value of field 'type'.
     *
     * @return objType
     */
    public Type getType()
    {
        return _objType;
    }


    /**
     * Sets the value of field 'type'.
     *
     * @param objType_
     */
    public void setType(Type objType_) 
    {
        // Null clears type, and validate then reports it as missing.
        _objType = objType_;
        if (_objType == null) {
            return;
        }
        _objType._setParent(this);
    }


    /**
     *
     * @return _objLabel.text
     */
    public String getLabelText()
    {
        // Null when no label element is held.
        return _objLabel == null ? null : _objLabel.getText();
    }


    /**
     *
     * @param text_
     */
    public void setLabelText(String text_)
    {
        // Same pattern as setDescriptionText: null removes the label, otherwise the existing Label
        // is reused and keeps its comments.
        if (text_ == null) {
            _objLabel = null;
            return;
        }
        if (_objLabel == null) {
            _objLabel = new Label();
        }
        _objLabel.setText(text_);
        _objLabel._setParent(this);;
    }


    /**
     * Returns the value of field 'label'.
     *
     * @return objLabel
     */
    public Label getLabel()
    {
        return _objLabel;
    }


    /**
     * Sets the value of field 'label'.
     *
     * @param objLabel_
     */
    public void setLabel(Label objLabel_) 
    {
        _objLabel = objLabel_;
        if (_objLabel == null) {
            return;
        }
        _objLabel._setParent(this);
    }


    /**
     *
     * @return _objClassName.text
     */
    public String getClassNameText()
    {
        // Null when no className element is held.
        return _objClassName == null ? null : _objClassName.getText();
    }


    /**
     *
     * @param text_
     */
    public void setClassNameText(String text_)
    {
        // Null text removes the className element; otherwise its text is replaced in place.
        if (text_ == null) {
            _objClassName = null;
            return;
        }
        if (_objClassName == null) {
            _objClassName = new ClassName();
        }
        _objClassName.setText(text_);
        _objClassName._setParent(this);;
    }


    /**
     * Returns the value of field 'className'.
     *
     * @return objClassName
     */
    public ClassName getClassName()
    {
        return _objClassName;
    }


    /**
     * Sets the value of field 'className'.
     *
     * @param objClassName_
     */
    public void setClassName(ClassName objClassName_) 
    {
        _objClassName = objClassName_;
        if (_objClassName == null) {
            return;
        }
        _objClassName._setParent(this);
    }


    /**
     *
     * @return _objLabelVisible.text
     */
    public String getLabelVisibleText()
    {
        // The text is returned as stored; nothing here parses it as a boolean.
        return _objLabelVisible == null ? null : _objLabelVisible.getText();
    }


    /**
     *
     * @param text_
     */
    public void setLabelVisibleText(String text_)
    {
        // Null removes the labelVisible element; any other string, including an empty one, is kept
        // as element text.
        if (text_ == null) {
            _objLabelVisible = null;
            return;
        }
        if (_objLabelVisible == null) {
            _objLabelVisible = new LabelVisible();
        }
        _objLabelVisible.setText(text_);
        _objLabelVisible._setParent(this);;
    }


    /**
     * Returns the value of field 'labelVisible'.
     *
     * @return objLabelVisible
     */
    public LabelVisible getLabelVisible()
    {
        return _objLabelVisible;
    }


    /**
     * Sets the value of field 'labelVisible'.
     *
     * @param objLabelVisible_
     */
    public void setLabelVisible(LabelVisible objLabelVisible_) 
    {
        _objLabelVisible = objLabelVisible_;
        if (_objLabelVisible == null) {
            return;
        }
        _objLabelVisible._setParent(this);
    }


    /**
     *
     * @return _objOccupiedTwoSlots.text
     */
    public String getOccupiedTwoSlotsText()
    {
        // The text is returned as stored, with no conversion.
        return _objOccupiedTwoSlots == null ? null : _objOccupiedTwoSlots.getText();
    }


    /**
     *
     * @param text_
     */
    public void setOccupiedTwoSlotsText(String text_)
    {
        // Null removes the occupiedTwoSlots element; otherwise the existing object is reused.
        if (text_ == null) {
            _objOccupiedTwoSlots = null;
            return;
        }
        if (_objOccupiedTwoSlots == null) {
            _objOccupiedTwoSlots = new OccupiedTwoSlots();
        }
        _objOccupiedTwoSlots.setText(text_);
        _objOccupiedTwoSlots._setParent(this);;
    }


    /**
     * Returns the value of field 'occupiedTwoSlots'.
     *
     * @return objOccupiedTwoSlots
     */
    public OccupiedTwoSlots getOccupiedTwoSlots()
    {
        return _objOccupiedTwoSlots;
    }


    /**
     * Sets the value of field 'occupiedTwoSlots'.
     *
     * @param objOccupiedTwoSlots_
     */
    public void setOccupiedTwoSlots(OccupiedTwoSlots objOccupiedTwoSlots_) 
    {
        _objOccupiedTwoSlots = objOccupiedTwoSlots_;
        if (_objOccupiedTwoSlots == null) {
            return;
        }
        _objOccupiedTwoSlots._setParent(this);
    }


    /**
     * Returns the value of field 'iconRenderer'.
     *
     * @return objIconRenderer
     */
    public IconRenderer getIconRenderer()
    {
        // iconRenderer has no text accessors here, so it is read and written only as a whole
        // object.
        return _objIconRenderer;
    }


    /**
     * Sets the value of field 'iconRenderer'.
     *
     * @param objIconRenderer_
     */
    public void setIconRenderer(IconRenderer objIconRenderer_) 
    {
        // Stored as given and parented to this card; null removes it from marshal output.
        _objIconRenderer = objIconRenderer_;
        if (_objIconRenderer == null) {
            return;
        }
        _objIconRenderer._setParent(this);
    }


    /**
     * Returns the value of field 'composeIcon'.
     *
     * @return objComposeIcon
     */
    public ComposeIcon getComposeIcon()
    {
        return _objComposeIcon;
    }


    /**
     * Sets the value of field 'composeIcon'.
     *
     * @param objComposeIcon_
     */
    public void setComposeIcon(ComposeIcon objComposeIcon_) 
    {
        // Like iconRenderer, composeIcon is set only as a whole object.
        _objComposeIcon = objComposeIcon_;
        if (_objComposeIcon == null) {
            return;
        }
        _objComposeIcon._setParent(this);
    }


    /**
     *
     * @return _objPopupmenuRef.text
     */
    public String getPopupmenuRefText()
    {
        // Null when no popupmenuRef is held, which validate treats as an error.
        return _objPopupmenuRef == null ? null : _objPopupmenuRef.getText();
    }


    /**
     *
     * @param text_
     */
    public void setPopupmenuRefText(String text_)
    {
        // Null text removes popupmenuRef, a required child, so the next validate reports it.
        if (text_ == null) {
            _objPopupmenuRef = null;
            return;
        }
        if (_objPopupmenuRef == null) {
            _objPopupmenuRef = new PopupmenuRef();
        }
        _objPopupmenuRef.setText(text_);
        _objPopupmenuRef._setParent(this);;
    }


    /**
     * Returns the value of field 'popupmenuRef'.
     *
     * @return objPopupmenuRef
     */
    public PopupmenuRef getPopupmenuRef()
    {
        return _objPopupmenuRef;
    }


    /**
     * Sets the value of field 'popupmenuRef'.
     *
     * @param objPopupmenuRef_
     */
    public void setPopupmenuRef(PopupmenuRef objPopupmenuRef_) 
    {
        // Null clears popupmenuRef, and validate then adds an ElementError for it.
        _objPopupmenuRef = objPopupmenuRef_;
        if (_objPopupmenuRef == null) {
            return;
        }
        _objPopupmenuRef._setParent(this);
    }


    /**
     *
     * @return ChildPosition ref
     */
    public ChildPosition[] getChildPosition()
    {
        // A new array is built on each call, so changing the array does not change the card,
        // though the ChildPosition objects inside are the same instances.
        return (ChildPosition[]) _objChildPosition.toArray(new ChildPosition[0]);
    }


    /**
     *
     * @param arrayChildPosition_
     */
    public void setChildPosition(ChildPosition[] arrayChildPosition_)
    {
        // A null or empty array clears the current list in place, which keeps earlier
        // getChildPositionList views in step. A non-empty array instead installs a new list.
        if (arrayChildPosition_ == null || arrayChildPosition_.length == 0) {
            _objChildPosition.clear();
            return;
        }
        // The list copies the array, so later writes to the caller's array do not reach the card;
        // null entries are kept in the list but get no parent.
        _objChildPosition = new ArrayList(Arrays.asList(arrayChildPosition_));
        for (int i = 0; i < arrayChildPosition_.length; i++) {
            if (arrayChildPosition_[i] == null) {
                continue;
            }
            arrayChildPosition_[i]._setParent(this);
        }
    }


    /**
     *
     * @param index_
     * @return ChildPosition ref
     */
    public ChildPosition getChildPosition(int index_)
    {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException, as ArrayList.get does.
        return (ChildPosition) _objChildPosition.get(index_);
    }


    /**
     *
     * @param index_
     * @param objChildPosition_
     */
    public void setChildPosition(int index_, ChildPosition objChildPosition_)
    {
        // Null removes the entry rather than storing it, so the list shrinks and later indices
        // move down. With three entries, setChildPosition(0, null) leaves two, and the old index 1
        // is now at 0.
        if (objChildPosition_ == null) {
            removeChildPosition(index_);
            return;
        }
        // The index must already exist, since ArrayList.set replaces but never grows the list.
        _objChildPosition.set(index_, objChildPosition_);
        objChildPosition_._setParent(this);
    }


    /**
     *
     * @return number of ChildPosition elements
     */
    public int getChildPositionCount()
    {
        return _objChildPosition.size();
    }


    /**
     *
     * @return boolean
     */
    public boolean isNoChildPosition()
    {
        // True for an empty list even though the card is otherwise complete; validate accepts an
        // empty list.
        return _objChildPosition.size() == 0;
    }


    /**
     * Returns the contents of the collection as an unmodifiable List.
     *
     * @return List
     */
    public List getChildPositionList()
    {
        // The view is read-only but live: it shows adds and removes made through this card until
        // setChildPosition(ChildPosition[]) swaps in a new list.
        return Collections.unmodifiableList(_objChildPosition);
    }


    /**
     * Adds a ChildPosition to the collection.
     *
     * @param objChildPosition_
     * @return boolean
     */
    public boolean addChildPosition(ChildPosition objChildPosition_)
    {
        // Null is rejected with false, so nulls can enter the list only through the array or
        // collection forms.
        if (objChildPosition_ == null) {
            return false;
        }
        objChildPosition_._setParent(this);
        // ArrayList.add returns true, so true here means only that the argument was not null.
        return _objChildPosition.add(objChildPosition_);
    }


    /**
     * Adds all elements of the given collection to the collection.
     *
     * @param objChildPosition_
     * @return boolean
     */
    public boolean addChildPosition(Collection objChildPosition_)
    {
        // A null collection returns false; an empty one reaches addAll, which also returns false
        // because nothing was added.
        if (objChildPosition_ == null) {
            return false;
        }
        Iterator it = objChildPosition_.iterator();
        Object temp = null;
        while (it.hasNext()) {
            temp = it.next();
            // Parents are set before appending, and only on XmlObject entries; addAll still
            // appends every element, including nulls.
            if (temp != null && temp instanceof XmlObject) {
                ((XmlObject) temp)._setParent(this);
            }
        }
        return _objChildPosition.addAll(objChildPosition_);
    }


    /**
     * Removes the element at the specified index.
     *
     * @param index_
     * @return element
     */
    public ChildPosition removeChildPosition(int index_)
    {
        // Later entries shift down by one, and an index out of range throws
        // IndexOutOfBoundsException.
        return (ChildPosition) _objChildPosition.remove(index_);
    }


    /**
     * Removes the given element
     *
     * @param objChildPosition_
     * @return boolean
     */
    public boolean removeChildPosition(ChildPosition objChildPosition_)
    {
        // Removes the first entry equal to the argument by equals, and returns false when none
        // matches.
        return _objChildPosition.remove(objChildPosition_);
    }


    /**
     * Removes all the element from the collection
     *
     */
    public void clearChildPositionList()
    {
        _objChildPosition.clear();
    }


    /**
     *
     * @return _objCompatibility.text
     */
    public String getCompatibilityText()
    {
        return _objCompatibility == null ? null : _objCompatibility.getText();
    }


    /**
     *
     * @param text_
     */
    public void setCompatibilityText(String text_)
    {
        if (text_ == null) {
            _objCompatibility = null;
            return;
        }
        if (_objCompatibility == null) {
            _objCompatibility = new Compatibility();
        }
        _objCompatibility.setText(text_);
        _objCompatibility._setParent(this);;
    }


    /**
     * Returns the value of field 'compatibility'.
     *
     * @return objCompatibility
     */
    public Compatibility getCompatibility()
    {
        return _objCompatibility;
    }


    /**
     * Sets the value of field 'compatibility'.
     *
     * @param objCompatibility_
     */
    public void setCompatibility(Compatibility objCompatibility_) 
    {
        _objCompatibility = objCompatibility_;
        if (_objCompatibility == null) {
            return;
        }
        _objCompatibility._setParent(this);
    }


    /**
     * Returns the value of field 'labelFont'.
     *
     * @return objLabelFont
     */
    public LabelFont getLabelFont()
    {
        return _objLabelFont;
    }


    /**
     * Sets the value of field 'labelFont'.
     *
     * @param objLabelFont_
     */
    public void setLabelFont(LabelFont objLabelFont_) 
    {
        _objLabelFont = objLabelFont_;
        if (_objLabelFont == null) {
            return;
        }
        _objLabelFont._setParent(this);
    }


    /**
     *
     * @return _objLabelDirection.text
     */
    public String getLabelDirectionText()
    {
        return _objLabelDirection == null ? null : _objLabelDirection.getText();
    }


    /**
     *
     * @param text_
     */
    public void setLabelDirectionText(String text_)
    {
        if (text_ == null) {
            _objLabelDirection = null;
            return;
        }
        if (_objLabelDirection == null) {
            _objLabelDirection = new LabelDirection();
        }
        _objLabelDirection.setText(text_);
        _objLabelDirection._setParent(this);;
    }


    /**
     * Returns the value of field 'labelDirection'.
     *
     * @return objLabelDirection
     */
    public LabelDirection getLabelDirection()
    {
        return _objLabelDirection;
    }


    /**
     * Sets the value of field 'labelDirection'.
     *
     * @param objLabelDirection_
     */
    public void setLabelDirection(LabelDirection objLabelDirection_) 
    {
        _objLabelDirection = objLabelDirection_;
        if (_objLabelDirection == null) {
            return;
        }
        _objLabelDirection._setParent(this);
    }


    /**
     * Returns the value of field 'labelPoint'.
     *
     * @return objLabelPoint
     */
    public LabelPoint getLabelPoint()
    {
        return _objLabelPoint;
    }


    /**
     * Sets the value of field 'labelPoint'.
     *
     * @param objLabelPoint_
     */
    public void setLabelPoint(LabelPoint objLabelPoint_) 
    {
        _objLabelPoint = objLabelPoint_;
        if (_objLabelPoint == null) {
            return;
        }
        _objLabelPoint._setParent(this);
    }


    /**
     *
     * @return _objDrawLabelOnImage.text
     */
    public String getDrawLabelOnImageText()
    {
        return _objDrawLabelOnImage == null ? null : _objDrawLabelOnImage.getText();
    }


    /**
     *
     * @param text_
     */
    public void setDrawLabelOnImageText(String text_)
    {
        if (text_ == null) {
            _objDrawLabelOnImage = null;
            return;
        }
        if (_objDrawLabelOnImage == null) {
            _objDrawLabelOnImage = new DrawLabelOnImage();
        }
        _objDrawLabelOnImage.setText(text_);
        _objDrawLabelOnImage._setParent(this);;
    }


    /**
     * Returns the value of field 'drawLabelOnImage'.
     *
     * @return objDrawLabelOnImage
     */
    public DrawLabelOnImage getDrawLabelOnImage()
    {
        return _objDrawLabelOnImage;
    }


    /**
     * Sets the value of field 'drawLabelOnImage'.
     *
     * @param objDrawLabelOnImage_
     */
    public void setDrawLabelOnImage(DrawLabelOnImage objDrawLabelOnImage_) 
    {
        _objDrawLabelOnImage = objDrawLabelOnImage_;
        if (_objDrawLabelOnImage == null) {
            return;
        }
        _objDrawLabelOnImage._setParent(this);
    }


    /**
     * Method marshal
     *
     * @return Element
     */
    public Element marshal()
    {
        // The tag comes from get_TagName, which returns the static _tagName.
        Element element = new Element(get_TagName());
        // Children are written in a fixed order whatever order they were read in: a document with
        // label before type comes out with type first.
        if (_objDescription != null) {
			// Each child's saved comments are written just before its element, mirroring
			// unmarshal, which attaches to a child the comments that preceded its tag.
			element.addComment(_objDescription._marshalCommentList());
            element.addContent(_objDescription.marshal());
        }
        if (_objType != null) {
			element.addComment(_objType._marshalCommentList());
            element.addContent(_objType.marshal());
        }
        if (_objLabel != null) {
			element.addComment(_objLabel._marshalCommentList());
            element.addContent(_objLabel.marshal());
        }
        if (_objClassName != null) {
			element.addComment(_objClassName._marshalCommentList());
            element.addContent(_objClassName.marshal());
        }
        if (_objLabelVisible != null) {
			element.addComment(_objLabelVisible._marshalCommentList());
            element.addContent(_objLabelVisible.marshal());
        }
        if (_objOccupiedTwoSlots != null) {
			element.addComment(_objOccupiedTwoSlots._marshalCommentList());
            element.addContent(_objOccupiedTwoSlots.marshal());
        }
        if (_objIconRenderer != null) {
			element.addComment(_objIconRenderer._marshalCommentList());
            element.addContent(_objIconRenderer.marshal());
        }
        if (_objComposeIcon != null) {
			element.addComment(_objComposeIcon._marshalCommentList());
            element.addContent(_objComposeIcon.marshal());
        }
        if (_objPopupmenuRef != null) {
			element.addComment(_objPopupmenuRef._marshalCommentList());
            element.addContent(_objPopupmenuRef.marshal());
        }
		// All childPosition entries come out together, between popupmenuRef and compatibility, in
		// list order.
		Iterator iterChildPosition =_objChildPosition .iterator();
		while (iterChildPosition != null && iterChildPosition.hasNext())
		{
			ChildPosition o = (ChildPosition)iterChildPosition.next();
        	// A null entry writes neither a comment nor an element.
        	if ( o != null)
        	{
				element.addComment(o._marshalCommentList());
            	element.addContent(o.marshal());
            }
        }
        if (_objCompatibility != null) {
			element.addComment(_objCompatibility._marshalCommentList());
            element.addContent(_objCompatibility.marshal());
        }
        if (_objLabelFont != null) {
			element.addComment(_objLabelFont._marshalCommentList());
            element.addContent(_objLabelFont.marshal());
        }
        if (_objLabelDirection != null) {
			element.addComment(_objLabelDirection._marshalCommentList());
            element.addContent(_objLabelDirection.marshal());
        }
        if (_objLabelPoint != null) {
			element.addComment(_objLabelPoint._marshalCommentList());
            element.addContent(_objLabelPoint.marshal());
        }
        if (_objDrawLabelOnImage != null) {
			element.addComment(_objDrawLabelOnImage._marshalCommentList());
            element.addContent(_objDrawLabelOnImage.marshal());
        }
		// The card's bottom comments, collected by unmarshal after its last child element, go
		// after every child.
		element.addComment(_marshalBottomCommentList());
        return element;
    }


    /**
     * Method unmarshal
     *
     * @param _xmlElement
     * @return Card
     */
    public static Card unmarshal(Element _xmlElement )
    {

        // A null element yields null rather than an empty card.
        if (_xmlElement == null) {
            return null;
        }

        Card _card = new Card();
        Object tempObj = null;
        Element childElement = null;
        String childName = null;
        
        // Child objects include comments as well as elements in document order, which is what lets
        // a comment be tied to the element that follows it.
        java.util.List cl = _xmlElement.getChildObjects();
        Iterator iter = cl.iterator();
        // Comments seen since the last element. It stays null until the first comment, so an
        // element with no preceding comments is handed null.
        List comments = null;

        while(iter != null && iter.hasNext())
        {
            tempObj = iter.next();

            if (tempObj instanceof Comment) {
            	if (comments == null) {
           			// Created lazily; the 2 is only the initial capacity.
           			comments = new ArrayList(2);
           		}
        		comments.add(tempObj);
            	tempObj = null;
        		continue;
        	}
        	
            // Objects that are neither comments nor elements, such as text, fail both tests and
            // are passed over without touching the pending comments.
            if (tempObj instanceof Element) {
                childElement = (Element)tempObj;
                childName = childElement.getName();
 
				// Each tag is tested by its own if, not else-if, so every child element is
				// compared against all known tag names.
				if(Description._tagName.equals(childName))
				{
					Description _objDescription = Description.unmarshal(childElement);
					// A second description tag replaces the first through the setter, so the last
					// one in the document wins, together with its comments.
					_card.setDescription(_objDescription);
					// Comments are attached after the setter runs; the card holds this same
					// instance, so they show up there.
					_objDescription._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(Type._tagName.equals(childName))
				{
					Type _objType = Type.unmarshal(childElement);
					// As with description, a repeated type tag overwrites the earlier one.
					_card.setType(_objType);
					_objType._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(Label._tagName.equals(childName))
				{
					Label _objLabel = Label.unmarshal(childElement);
					_card.setLabel(_objLabel);
					_objLabel._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(ClassName._tagName.equals(childName))
				{
					ClassName _objClassName = ClassName.unmarshal(childElement);
					_card.setClassName(_objClassName);
					_objClassName._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(LabelVisible._tagName.equals(childName))
				{
					LabelVisible _objLabelVisible = LabelVisible.unmarshal(childElement);
					_card.setLabelVisible(_objLabelVisible);
					_objLabelVisible._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(OccupiedTwoSlots._tagName.equals(childName))
				{
					OccupiedTwoSlots _objOccupiedTwoSlots = OccupiedTwoSlots.unmarshal(childElement);
					_card.setOccupiedTwoSlots(_objOccupiedTwoSlots);
					_objOccupiedTwoSlots._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(IconRenderer._tagName.equals(childName))
				{
					IconRenderer _objIconRenderer = IconRenderer.unmarshal(childElement);
					_card.setIconRenderer(_objIconRenderer);
					_objIconRenderer._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(ComposeIcon._tagName.equals(childName))
				{
					ComposeIcon _objComposeIcon = ComposeIcon.unmarshal(childElement);
					_card.setComposeIcon(_objComposeIcon);
					_objComposeIcon._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(PopupmenuRef._tagName.equals(childName))
				{
					PopupmenuRef _objPopupmenuRef = PopupmenuRef.unmarshal(childElement);
					_card.setPopupmenuRef(_objPopupmenuRef);
					_objPopupmenuRef._unmarshalCommentList(comments);
					comments = null;
				}


				if(ChildPosition._tagName.equals(childName))
				{
					ChildPosition _objChildPosition = ChildPosition.unmarshal(childElement);
					// Each childPosition tag is appended rather than overwriting, so all of them
					// are kept in document order.
					_card.addChildPosition(_objChildPosition);
					_objChildPosition._unmarshalCommentList(comments);
					comments = null;
				}


 
				if(Compatibility._tagName.equals(childName))
				{
					Compatibility _objCompatibility = Compatibility.unmarshal(childElement);
					_card.setCompatibility(_objCompatibility);
					_objCompatibility._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(LabelFont._tagName.equals(childName))
				{
					LabelFont _objLabelFont = LabelFont.unmarshal(childElement);
					_card.setLabelFont(_objLabelFont);
					_objLabelFont._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(LabelDirection._tagName.equals(childName))
				{
					LabelDirection _objLabelDirection = LabelDirection.unmarshal(childElement);
					_card.setLabelDirection(_objLabelDirection);
					_objLabelDirection._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(LabelPoint._tagName.equals(childName))
				{
					LabelPoint _objLabelPoint = LabelPoint.unmarshal(childElement);
					_card.setLabelPoint(_objLabelPoint);
					_objLabelPoint._unmarshalCommentList(comments);
					comments = null;
				}

 
				if(DrawLabelOnImage._tagName.equals(childName))
				{
					DrawLabelOnImage _objDrawLabelOnImage = DrawLabelOnImage.unmarshal(childElement);
					_card.setDrawLabelOnImage(_objDrawLabelOnImage);
					_objDrawLabelOnImage._unmarshalCommentList(comments);
					comments = null;
				}

				// comments preceding an unknown element are dropped as well
				comments = null;
                continue;
            }
        }
		// Comments left after the last element become bottom comments, and so do all comments when
		// the card has no child elements. Children [comment A, comment B, type, comment C] give A
		// and B to the Type and C to the card's bottom list.
		_card._unmarshalBottomCommentList(comments);
        return _card;
    }


    /**
     * Method validate
     *
     * @param isFailFast
     * @return ErrorList
     */
    @Override
    public ErrorList validate(boolean isFailFast )
    {
        // Errors are gathered in the same child order as marshal. With isFailFast the method
        // returns as soon as the list holds any entry, so later children are not checked.
        ErrorList el = new ErrorList();
        if (_objDescription != null) {
            el.add(_objDescription.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        // Type is required: a missing one adds an ElementError naming Type.class, and the
        // fail-fast check after the if/else covers both branches.
        if (_objType != null) {
            el.add(_objType.validate(isFailFast));
        } else {
            el.add(new ElementError(this, Type.class));
        }
        if (isFailFast && el.size() > 0) {
            return el;
        }
        if (_objLabel != null) {
            el.add(_objLabel.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objClassName != null) {
            el.add(_objClassName.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objLabelVisible != null) {
            el.add(_objLabelVisible.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objOccupiedTwoSlots != null) {
            el.add(_objOccupiedTwoSlots.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objIconRenderer != null) {
            el.add(_objIconRenderer.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objComposeIcon != null) {
            el.add(_objComposeIcon.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        // popupmenuRef is the other required child and is handled like type.
        if (_objPopupmenuRef != null) {
            el.add(_objPopupmenuRef.validate(isFailFast));
        } else {
            el.add(new ElementError(this, PopupmenuRef.class));
        }
        if (isFailFast && el.size() > 0) {
            return el;
        }
		// An empty childPosition list is valid, and null entries are skipped.
		Iterator iterChildPosition = _objChildPosition.iterator();
		while (iterChildPosition != null && iterChildPosition.hasNext())
		{
			ChildPosition elem = (ChildPosition)iterChildPosition.next();
        	if ( elem != null)
        	{
            	el.add(elem.validate(isFailFast));
				if (isFailFast && el.size() > 0) {
    	            return el;
				}
			}   
        }
        if (_objCompatibility != null) {
            el.add(_objCompatibility.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objLabelFont != null) {
            el.add(_objLabelFont.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objLabelDirection != null) {
            el.add(_objLabelDirection.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objLabelPoint != null) {
            el.add(_objLabelPoint.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        if (_objDrawLabelOnImage != null) {
            el.add(_objDrawLabelOnImage.validate(isFailFast));
            if (isFailFast && el.size() > 0) {
                return el;
            }
        }
        // No errors yields null rather than an empty ErrorList, so callers test the result for
        // null.
        return (el.size() == 0) ? null : el;
    }


	public List _getChildren() {
		// A new list is built on every call, in the same order marshal writes the children.
		List _children = new ArrayList();
		if (_objDescription != null) {
			_children.add(_objDescription);
		}
		if (_objType != null) {
			_children.add(_objType);
		}
		if (_objLabel != null) {
			_children.add(_objLabel);
		}
		if (_objClassName != null) {
			_children.add(_objClassName);
		}
		if (_objLabelVisible != null) {
			_children.add(_objLabelVisible);
		}
		if (_objOccupiedTwoSlots != null) {
			_children.add(_objOccupiedTwoSlots);
		}
		if (_objIconRenderer != null) {
			_children.add(_objIconRenderer);
		}
		if (_objComposeIcon != null) {
			_children.add(_objComposeIcon);
		}
		if (_objPopupmenuRef != null) {
			_children.add(_objPopupmenuRef);
		}
		// The childPosition entries are not flattened: the backing ArrayList itself is added as
		// one entry, and only when it is non-empty. A caller walking the result therefore meets a
		// List among the child objects, and changes made through that List reach the card.
		if (_objChildPosition != null && _objChildPosition.size() > 0) {
			_children.add(_objChildPosition);
		}
		if (_objCompatibility != null) {
			_children.add(_objCompatibility);
		}
		if (_objLabelFont != null) {
			_children.add(_objLabelFont);
		}
		if (_objLabelDirection != null) {
			_children.add(_objLabelDirection);
		}
		if (_objLabelPoint != null) {
			_children.add(_objLabelPoint);
		}
		if (_objDrawLabelOnImage != null) {
			_children.add(_objDrawLabelOnImage);
		}
		return _children;
	}


	@Override
	public String get_TagName()
	{
		// _tagName is a public static field that is not final, so reassigning it changes the tag
		// every Card marshals with.
		return _tagName;
	}

}
