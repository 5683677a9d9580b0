/*
 * Holds the content of a frame element and converts it to and from an XML element tree. It has up
 * to one each of description, type, class name, area height, popup-menu reference and
 * compatibility, plus an ordered list of child positions. unmarshal reads child elements and fills
 * the fields through the setters, so every child gets this frame as its parent. marshal writes the
 * fields back in a fixed order, each preceded by its own comments. validate checks the same fields
 * in that order: type, area height, popup-menu reference and at least one child position are
 * required.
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

public class Frame extends XmlObject
{
    /**
     * Element name that marshal writes through get_TagName; the field is static and not final, so
     * assigning it changes the name for every Frame.
     */
    public static String _tagName = "frame";

    /**
     * A null single-valued field means the element is absent: marshal omits it, and validate
     * reports it as missing when it is required.
     */
    protected Description _objDescription;
    protected Type _objType;
    protected ClassName _objClassName;
    protected AreaHeight _objAreaHeight;
    protected PopupmenuRef _objPopupmenuRef;
    /**
     * Raw list kept in document order; addChildPosition(Collection) can put nulls in it, which
     * marshal and validate skip.
     */
    protected ArrayList _objChildPosition = new ArrayList();
    protected Compatibility _objCompatibility;

    /**
     * Returns null when no description element exists, so null does not tell an absent element
     * apart from one whose text is null.
     */
    public String getDescriptionText() {
        return (_objDescription == null) ? null: _objDescription.getText();
    }

    /**
     * Null removes the whole element; otherwise an existing Description is reused, so
     * setDescriptionText("a") then setDescriptionText("b") keep the same object and whatever else
     * is attached to it.
     */
    public void setDescriptionText(String text) {
        if (text == null) {
            _objDescription = null;
            return;
        }
        if (_objDescription == null)
            _objDescription = new Description();
        _objDescription.setText(text);
        // The parent is set again on every call, which also covers a newly created Description.
        _objDescription._setParent(this);
    }

    public Description getDescription() {
        return _objDescription;
    }

    /**
     * Stores the argument as given, null included; only a non-null object is given this frame as
     * parent.
     */
    public void setDescription(Description desc) {
        _objDescription = desc;
        if (desc == null)
            return;
        desc._setParent(this);
    }

    public String getTypeText() {
        return (_objType == null) ? null: _objType.getText();
    }

    /**
     * Same create-or-reuse rule as the description text; passing null removes the type, which
     * makes validate report a missing Type.
     */
    public void setTypeText(String text) {
        if (text == null) {
            _objType = null;
            return;
        }
        if (_objType == null)
            _objType = new Type();
        _objType.setText(text);
        _objType._setParent(this);
    }

    public Type getType() {
        return _objType;
    }

    public void setType(Type type) {
        _objType = type;
        if (type == null)
            return;
        type._setParent(this);
    }

    public String getClassNameText() {
        return (_objClassName == null) ? null: _objClassName.getText();
    }

    /**
     * Class name is optional, so clearing it with null does not affect validate.
     */
    public void setClassNameText(String text) {
        if (text == null) {
            _objClassName = null;
            return;
        }
        if (_objClassName == null)
            _objClassName = new ClassName();
        _objClassName.setText(text);
        _objClassName._setParent(this);
    }

    public ClassName getClassName() {
        return _objClassName;
    }

    public void setClassName(ClassName className) {
        _objClassName = className;
        if (className == null)
            return;
        className._setParent(this);
    }

    public String getAreaHeightText() {
        return (_objAreaHeight == null) ? null: _objAreaHeight.getText();
    }

    /**
     * Area height is required, so null here leads to a missing-AreaHeight error in validate.
     */
    public void setAreaHeightText(String text) {
        if (text == null) {
            _objAreaHeight = null;
            return;
        }
        if (_objAreaHeight == null)
            _objAreaHeight = new AreaHeight();
        _objAreaHeight.setText(text);
        _objAreaHeight._setParent(this);
    }

    public AreaHeight getAreaHeight() {
        return _objAreaHeight;
    }

    public void setAreaHeight(AreaHeight areaHeight) {
        _objAreaHeight = areaHeight;
        if (areaHeight == null)
            return;
        areaHeight._setParent(this);
    }

    public String getPopupmenuRefText() {
        return (_objPopupmenuRef == null) ? null: _objPopupmenuRef.getText();
    }

    /**
     * Popup-menu reference is required by validate, so clearing it with null produces an error
     * there.
     */
    public void setPopupmenuRefText(String text) {
        if (text == null) {
            _objPopupmenuRef = null;
            return;
        }
        if (_objPopupmenuRef == null)
            _objPopupmenuRef = new PopupmenuRef();
        _objPopupmenuRef.setText(text);
        _objPopupmenuRef._setParent(this);
    }

    public PopupmenuRef getPopupmenuRef() {
        return _objPopupmenuRef;
    }

    public void setPopupmenuRef(PopupmenuRef popupmenuRef) {
        _objPopupmenuRef = popupmenuRef;
        if (popupmenuRef == null)
            return;
        popupmenuRef._setParent(this);
    }

    /**
     * Builds a new array on each call, so changing the returned array does not change the frame.
     */
    public ChildPosition[] getChildPosition() {
        return (ChildPosition[])_objChildPosition.toArray(new ChildPosition[0]);
    }

    /**
     * A null or empty array clears the existing list in place. A non-empty array replaces the list
     * with a copy, so later changes to the caller's array are not seen.
     */
    public void setChildPosition(ChildPosition[] childPositionArray) {
        if ((childPositionArray == null) || (childPositionArray.length == 0)) {
            _objChildPosition.clear();
        } else {
            // Because the field now points at a new list, a view obtained earlier from
            // getChildPositionList keeps showing the old entries.
            _objChildPosition = new ArrayList(Arrays.asList(childPositionArray));
            for (int i = 0; i < childPositionArray.length; i++) {
                if (childPositionArray[i] != null) {
                    childPositionArray[i]._setParent(this);
                }
            }
        }
    }

    /**
     * Index range follows ArrayList: an index outside 0 to count minus one throws
     * IndexOutOfBoundsException.
     */
    public ChildPosition getChildPosition(int index) {
        return (ChildPosition)_objChildPosition.get(index);
    }

    /**
     * Null removes the entry and shifts later ones down, so with [a, b, c], setChildPosition(1,
     * null) leaves [a, c] rather than a null slot.
     */
    public void setChildPosition(int index, ChildPosition childPosition) {
        if (childPosition == null) {
            removeChildPosition(index);
        } else {
            _objChildPosition.set(index, childPosition);
            childPosition._setParent(this);
        }
    }

    public int getChildPositionCount() {
        return _objChildPosition.size();
    }

    public boolean isNoChildPosition() {
        return (_objChildPosition.size() == 0);
    }

    /**
     * Read-only view backed by the current list; it reflects later adds and removes but rejects
     * changes made through the view itself.
     */
    public List getChildPositionList() {
        return Collections.unmodifiableList(_objChildPosition);
    }

    /**
     * A null argument is rejected with false and the list is left unchanged.
     */
    public boolean addChildPosition(ChildPosition childPosition) {
        if (childPosition == null) {
            return false;
        } else {
            childPosition._setParent(this);
            return _objChildPosition.add(childPosition);
        }
    }

    /**
     * Adds every element of c in iteration order, including nulls and non-ChildPosition objects;
     * only non-null XmlObject entries get this frame as parent.
     */
    public boolean addChildPosition(Collection c) {
        if (c == null) {
            return false;
        } else {
            Object obj;
            for (Iterator iter = c.iterator(); iter.hasNext(); ) {
                obj = iter.next();
                if (obj != null && obj instanceof XmlObject) {
                    ((XmlObject)obj)._setParent(this);
                }
            }
            return _objChildPosition.addAll(c);
        }
    }

    /**
     * Returns the removed entry; a bad index throws as in ArrayList.
     */
    public ChildPosition removeChildPosition(int index) {
        return (ChildPosition)_objChildPosition.remove(index);
    }

    /**
     * Removes only the first entry equal to the argument and returns whether one was found.
     */
    public boolean removeChildPosition(ChildPosition childPosition) {
        return _objChildPosition.remove(childPosition);
    }

    public void clearChildPositionList() {
        _objChildPosition.clear();
    }

    public String getCompatibilityText() {
        return (_objCompatibility == null) ? null: _objCompatibility.getText();
    }

    /**
     * Compatibility is optional; null removes it without causing a validation error.
     */
    public void setCompatibilityText(String text) {
        if (text == null) {
            _objCompatibility = null;
            return;
        }
        if (_objCompatibility == null)
            _objCompatibility = new Compatibility();
        _objCompatibility.setText(text);
        _objCompatibility._setParent(this);
    }

    public Compatibility getCompatibility() {
        return _objCompatibility;
    }

    public void setCompatibility(Compatibility compatibility) {
        _objCompatibility = compatibility;
        if (compatibility == null)
            return;
        compatibility._setParent(this);
    }

    /**
     * Writes children in the fixed order description, type, class name, area height, popup-menu
     * reference, child positions, compatibility; unmarshal accepts them in any order, so a
     * read-then-write can reorder a document.
     */
    public Element marshal() {
        Element e = new Element(get_TagName());
        Description descDescription = _objDescription;
        if (descDescription != null) {
            // A child's own comments are written just before it, matching how unmarshal attaches
            // comments to the element that follows them.
            e.addComment(descDescription._marshalCommentList());
            e.addContent(descDescription.marshal());
        }
        Type tgtType = _objType;
        if (tgtType != null) {
            e.addComment(tgtType._marshalCommentList());
            e.addContent(tgtType.marshal());
        }
        ClassName classname = _objClassName;
        if (classname != null) {
            e.addComment(classname._marshalCommentList());
            e.addContent(classname.marshal());
        }
        AreaHeight areaHeight = _objAreaHeight;
        if (areaHeight != null) {
            e.addComment(areaHeight._marshalCommentList());
            e.addContent(areaHeight.marshal());
        }
        PopupmenuRef popupmenuRef = _objPopupmenuRef;
        if (popupmenuRef != null) {
            e.addComment(popupmenuRef._marshalCommentList());
            e.addContent(popupmenuRef.marshal());
        }
        // Null entries in the list are skipped, so they never reach the output.
        for (Iterator iter = _objChildPosition.iterator(); iter.hasNext(); ) {
            ChildPosition subchildposition = (ChildPosition)iter.next();
            if (subchildposition != null) {
                e.addComment(subchildposition._marshalCommentList());
                e.addContent(subchildposition.marshal());
            }
        }
        Compatibility compatibility = _objCompatibility;
        if (compatibility != null) {
            e.addComment(compatibility._marshalCommentList());
            e.addContent(compatibility.marshal());
        }
        // Bottom comments go last, after all child elements.
        e.addComment(_marshalBottomCommentList());
        return e;
    }

    /**
     * Returns null for a null element; otherwise builds a Frame from its child elements, and any
     * child tag not matched below is ignored.
     */
    public static Frame unmarshal(Element e) {
        if (e == null)
            return null;
        Frame frame = new Frame();
        // Collects comments seen since the last element so they can be attached to the next
        // element.
        List comments = null;
        for (Iterator childIter = e.getChildObjects().iterator(); childIter.hasNext(); ) {
            Object childObj = childIter.next();
            if (childObj instanceof Comment) {
                if (comments == null) {
                    comments = new ArrayList(2);
                }
                comments.add(childObj);
            } else if (childObj instanceof Element) {
                Element childElement = (Element)childObj;
                String childElementName = childElement.getName();
                // Single-valued tags go through set calls, so if a tag appears twice the later
                // object replaces the earlier one; child-position tags are appended instead.
                if (Description._tagName.equals(childElementName)) {
                    Description descDescription = Description.unmarshal(childElement);
                    frame.setDescription(descDescription);
                    // comments is null when no comment came directly before this element.
                    descDescription._unmarshalCommentList(comments);
                }
                if (Type._tagName.equals(childElementName)) {
                    Type tgtType = Type.unmarshal(childElement);
                    frame.setType(tgtType);
                    tgtType._unmarshalCommentList(comments);
                }
                if (ClassName._tagName.equals(childElementName)) {
                    ClassName classname = ClassName.unmarshal(childElement);
                    frame.setClassName(classname);
                    classname._unmarshalCommentList(comments);
                }
                if (AreaHeight._tagName.equals(childElementName)) {
                    AreaHeight areaHeight = AreaHeight.unmarshal(childElement);
                    frame.setAreaHeight(areaHeight);
                    areaHeight._unmarshalCommentList(comments);
                }
                if (PopupmenuRef._tagName.equals(childElementName)) {
                    PopupmenuRef popupmenuRef = PopupmenuRef.unmarshal(childElement);
                    frame.setPopupmenuRef(popupmenuRef);
                    popupmenuRef._unmarshalCommentList(comments);
                }
                if (ChildPosition._tagName.equals(childElementName)) {
                    ChildPosition subchildposition = ChildPosition.unmarshal(childElement);
                    frame.addChildPosition(subchildposition);
                    subchildposition._unmarshalCommentList(comments);
                }
                if (Compatibility._tagName.equals(childElementName)) {
                    Compatibility compatibility = Compatibility.unmarshal(childElement);
                    frame.setCompatibility(compatibility);
                    compatibility._unmarshalCommentList(comments);
                }
                // Resets after every element, recognized or not. With comment, <type>, comment,
                // comment, <unknown>, comment, the first comment goes to the type, the next two
                // are dropped, and the last becomes a bottom comment.
                comments = null;
            }
        }
        // Whatever comments follow the last element become the frame's bottom comments.
        frame._unmarshalBottomCommentList(comments);
        return frame;
    }

    /**
     * Checks fields in marshal order and adds each child's errors to one list. With stopAtFirst it
     * returns as soon as any error has been collected.
     */
    public ErrorList validate(boolean stopAtFirst) {
        ErrorList errors;
        errors = new ErrorList();
        if (_objDescription != null) {
            ErrorList descErrs = _objDescription.validate(stopAtFirst);
            errors.add(descErrs);
            if (stopAtFirst && (errors.size() > 0)) {
                return errors;
            }
        }
        if (_objType != null) {
            ErrorList typeErrs = _objType.validate(stopAtFirst);
            errors.add(typeErrs);
        } else {
            // A missing required element is reported as an ElementError naming this frame and the
            // absent class.
            ElementError elementError1 = new ElementError(this, Type.class);
            errors.add(elementError1);
        }
        if (stopAtFirst && (errors.size() > 0)) {
            return errors;
        }
        if (_objClassName != null) {
            ErrorList clnameErrs = _objClassName.validate(stopAtFirst);
            errors.add(clnameErrs);
            if (stopAtFirst && (errors.size() > 0)) {
                return errors;
            }
        }
        if (_objAreaHeight != null) {
            ErrorList ahErrs = _objAreaHeight.validate(stopAtFirst);
            errors.add(ahErrs);
        } else {
            ElementError elementError1 = new ElementError(this, AreaHeight.class);
            errors.add(elementError1);
        }
        if (stopAtFirst && (errors.size() > 0)) {
            return errors;
        }
        if (_objPopupmenuRef != null) {
            ErrorList pmrefErrs = _objPopupmenuRef.validate(stopAtFirst);
            errors.add(pmrefErrs);
        } else {
            ElementError elementError1 = new ElementError(this, PopupmenuRef.class);
            errors.add(elementError1);
        }
        if (stopAtFirst && (errors.size() > 0)) {
            return errors;
        }
        // An empty list is an error because at least one child position is required; null entries
        // are not validated.
        if (_objChildPosition.size() == 0) {
            ElementError elementError1 = new ElementError(this, ChildPosition.class);
            errors.add(elementError1);
            if (stopAtFirst) {
                return errors;
            }
        } else {
            for (Iterator iterStopAtFirst = _objChildPosition.iterator(); iterStopAtFirst.hasNext(); ) {
                ChildPosition subchildposition = (ChildPosition)iterStopAtFirst.next();
                if (subchildposition != null) {
                    ErrorList cpErrs = subchildposition.validate(stopAtFirst);
                    errors.add(cpErrs);
                    if (stopAtFirst && (errors.size() > 0)) {
                        return errors;
                    }
                }
            }
        }
        if (_objCompatibility != null) {
            ErrorList compErrs = _objCompatibility.validate(stopAtFirst);
            errors.add(compErrs);
            if (stopAtFirst && (errors.size() > 0)) {
                return errors;
            }
        }
        // Returns null rather than an empty list when there are no errors, so callers must check
        // for null.
        return (errors.size() == 0) ? null: errors;
    }

    /**
     * Lists present children in the same order that marshal writes them, leaving out absent ones.
     */
    public List _getChildren() {
        List childList = new ArrayList();
        if (_objDescription != null) {
            childList.add(_objDescription);
        }
        if (_objType != null) {
            childList.add(_objType);
        }
        if (_objClassName != null) {
            childList.add(_objClassName);
        }
        if (_objAreaHeight != null) {
            childList.add(_objAreaHeight);
        }
        if (_objPopupmenuRef != null) {
            childList.add(_objPopupmenuRef);
        }
        // The child-position list is added only when it has at least one entry.
        if (_objChildPosition != null && _objChildPosition.size() > 0 ) {
            childList.add(_objChildPosition);
        }
        if (_objCompatibility != null) {
            childList.add(_objCompatibility);
        }
        return childList;
    }
    /**
     * Returns the static tag name, so every Frame reports the same name.
     */
    @Override
    public String get_TagName() {
        return _tagName;
    }
}
