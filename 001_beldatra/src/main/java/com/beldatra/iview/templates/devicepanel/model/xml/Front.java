/*
 * Holds the content of a front element: an ordered list of child positions, read from and written
 * back to an XML element tree. unmarshal appends each matching child element through
 * addChildPosition, which gives it this front as parent, and attaches the comments that came
 * before it. marshal writes the entries in list order, each preceded by its comments, and validate
 * requires at least one entry.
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

public class Front extends XmlObject
{
    /**
     * Element name that marshal writes through get_TagName; it is static and not final, so
     * assigning it affects every Front.
     */
    public static String _tagName = "front";

    /**
     * Raw list in document order; nulls can enter it through addChildPosition(Collection), and
     * marshal and validate skip them.
     */
    protected ArrayList _objChildPosition = new ArrayList();

    public ChildPosition[] getChildPosition() {
        return (ChildPosition[])_objChildPosition.toArray(new ChildPosition[0]);
    }

    /**
     * Null or empty clears the list in place; a non-empty array replaces the list with a copy, so
     * views from getChildPositionList obtained earlier stop reflecting it.
     */
    public void setChildPosition(ChildPosition[] childPositionArray) {
        if ((childPositionArray == null) || (childPositionArray.length == 0)) {
            _objChildPosition.clear();
        } else {
            _objChildPosition = new ArrayList(Arrays.asList(childPositionArray));
            for (int i = 0; i < childPositionArray.length; i++) {
                if (childPositionArray[i] != null) {
                    childPositionArray[i]._setParent(this);
                }
            }
        }
    }

    public ChildPosition getChildPosition(int index) {
        return (ChildPosition)_objChildPosition.get(index);
    }

    /**
     * Null removes the entry at index and shifts later ones down instead of leaving a null slot.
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

    public List getChildPositionList() {
        return Collections.unmodifiableList(_objChildPosition);
    }

    /**
     * A null argument returns false and leaves the list unchanged.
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
     * Adds all elements of c, nulls included; only non-null XmlObject entries get this front as
     * parent.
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

    public ChildPosition removeChildPosition(int index) {
        return (ChildPosition)_objChildPosition.remove(index);
    }

    public boolean removeChildPosition(ChildPosition childPosition) {
        return _objChildPosition.remove(childPosition);
    }

    public void clearChildPositionList() {
        _objChildPosition.clear();
    }

    /**
     * Writes child positions in list order, each preceded by its own comments, then the bottom
     * comments.
     */
    public Element marshal() {
        Element e = new Element(get_TagName());
        for (Iterator iter = _objChildPosition.iterator(); iter.hasNext(); ) {
            ChildPosition subchildposition = (ChildPosition)iter.next();
            if (subchildposition != null) {
                e.addComment(subchildposition._marshalCommentList());
                e.addContent(subchildposition.marshal());
            }
        }
        e.addComment(_marshalBottomCommentList());
        return e;
    }

    /**
     * Returns null for a null element; child elements other than child positions are ignored.
     */
    public static Front unmarshal(Element e) {
        if (e == null)
            return null;
        Front front = new Front();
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
                if (ChildPosition._tagName.equals(childElementName)) {
                    ChildPosition subchildposition = ChildPosition.unmarshal(childElement);
                    front.addChildPosition(subchildposition);
                    subchildposition._unmarshalCommentList(comments);
                }
                // Resetting after every element means comments before an unrecognized element are
                // dropped rather than carried to the next one.
                comments = null;
            }
        }
        // Comments after the last element become bottom comments.
        front._unmarshalBottomCommentList(comments);
        return front;
    }

    /**
     * An empty list is reported as one missing ChildPosition error. Otherwise each non-null entry
     * is validated, stopping after the first entry that adds an error when stopAtFirst is set.
     */
    public ErrorList validate(boolean stopAtFirst) {
        ErrorList errors;
        errors = new ErrorList();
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
        // Null, not an empty list, signals that no errors were found.
        return (errors.size() == 0) ? null: errors;
    }

    /**
     * The child-position list is added only when it is non-empty.
     */
    public List _getChildren() {
        List childList = new ArrayList();
        if (_objChildPosition != null && _objChildPosition.size() > 0 ) {
            childList.add(_objChildPosition);
        }
        return childList;
    }
    @Override
    public String get_TagName() {
        return _tagName;
    }
}
