/*
 * Maps a `back` XML element to and from an ordered list of ChildPosition children. The setters and
 * adders attach each child to this object through _setParent. unmarshal rebuilds the list from an
 * Element's child objects and hands each run of XML comments to the ChildPosition that follows it.
 * marshal writes the list back in the same order, each child's comments ahead of its element.
 * validate reports an error when the list is empty, and also passes on each child's own errors;
 * comments after the last child are kept as this object's bottom comments.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

public class Back extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

    public static String _tagName = "back";

    /**
     * Holds the children in document order. marshal, validate and _getChildren all read this list,
     * and marshal and validate skip null entries in it.
     */
    protected java.util.ArrayList _objChildPosition = new java.util.ArrayList();

    public ChildPosition[] getChildPosition() {
        // toArray fills a new array on each call, so writing into the returned array does not
        // change this object's list.
        return (ChildPosition[]) this._objChildPosition.toArray(new ChildPosition[0]);
    }

    /**
     * Replaces the whole list; a null or empty array clears it instead. Null entries in the array
     * are stored as they are but get no parent.
     */
    public void setChildPosition(ChildPosition[] vArray) {
        if (vArray == null || vArray.length == 0) {
            this._objChildPosition.clear();
            return;
        }
        // Wrapping Arrays.asList in a new ArrayList copies the contents, so later writes into
        // vArray do not reach this list.
        this._objChildPosition = new java.util.ArrayList(java.util.Arrays.asList(vArray));
        for (int i = 0; i < vArray.length; i++) {
            if (vArray[i] == null) {
                continue;
            }
            vArray[i]._setParent(this);
        }
    }

    public ChildPosition getChildPosition(int index) {
        return (ChildPosition) this._objChildPosition.get(index);
    }

    /**
     * Replaces the child at index and parents it. A null value removes that index instead, so
     * later children shift down by one; an index outside the list throws from ArrayList.
     */
    public void setChildPosition(int index, ChildPosition v) {
        if (v == null) {
            this.removeChildPosition(index);
            return;
        }
        this._objChildPosition.set(index, v);

        v._setParent(this);
    }

    public int getChildPositionCount() {
        return this._objChildPosition.size();
    }

    public boolean isNoChildPosition() {
        return (this._objChildPosition.size() == 0);
    }

    /**
     * The returned view is read-only but follows later changes made through this object's own
     * methods.
     */
    public java.util.List getChildPositionList() {
        return java.util.Collections.unmodifiableList(this._objChildPosition);
    }

    /**
     * Null is refused with false rather than stored, so this path never adds a null entry.
     */
    public boolean addChildPosition(ChildPosition v) {
        if (v == null) {
            return false;
        }
        v._setParent(this);
        return this._objChildPosition.add(v);
    }

    /**
     * Parents every non-null XmlObject in the collection, then appends all its elements, nulls
     * included; a null collection returns false and changes nothing.
     */
    public boolean addChildPosition(java.util.Collection vc) {
        if (vc == null) {
            return false;
        }
        java.util.Iterator iter = vc.iterator();
        Object o = null;
        while (iter.hasNext()) {
            o = iter.next();
            if (o == null) {
                continue;
            }
            if (o instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) {
                ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) o)._setParent(this);
            }
        }
        return this._objChildPosition.addAll(vc);
    }

    public ChildPosition removeChildPosition(int index) {
        return (ChildPosition) this._objChildPosition.remove(index);
    }

    /**
     * Matches by equals and removes only the first equal entry, returning whether one was found.
     */
    public boolean removeChildPosition(ChildPosition v) {
        return this._objChildPosition.remove(v);
    }

    public void clearChildPositionList() {
        this._objChildPosition.clear();
    }

    /**
     * Constructs this in XML elements.
     *
     */
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(this.get_TagName());
        java.util.Iterator iter = this._objChildPosition.iterator();
        Object o = null;

        while (iter.hasNext()) {
            o = iter.next();
            if (o == null) {
                continue;
            }

            // Each child's comment list is written just before its element, which is the position
            // where unmarshal collects comments for that child.
            element.addComment(((ChildPosition) o)._marshalCommentList());
            element.addContent(((ChildPosition) o).marshal());
        }

        // Bottom comments come after every child, so they still trail the last element when read
        // back.
        element.addComment(_marshalBottomCommentList());

        return element;
    }

    /**
     * Creates a object from XML elements
     *
     * @param element XML elements
     *
     */
    public static Back unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
        // A null element yields null rather than an empty Back.
        if (element == null) {
            return null;
        }

        Back obj = new Back();

        java.util.List childObjs = element.getChildObjects();
        Object vObj = null;
        com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elemChild = null;
        String vTagName = null;
        ChildPosition vChildPosition = null;
        java.util.ArrayList arrComments = null;
        java.util.Iterator iter = childObjs.iterator();

        while (iter.hasNext()) {
            vObj = iter.next();

            // comments before a child element belong to that element
            if (vObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) {
                if (arrComments == null) {
                    arrComments = new java.util.ArrayList(2);
                }
                arrComments.add(vObj);
                continue;
            }
            if (!(vObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element)) {
                continue;
            }
            elemChild = (com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) vObj;
            vTagName = elemChild.getName();

            // Comments collected since the previous element go to this ChildPosition, then the
            // buffer is cleared for the next child.
            if (ChildPosition._tagName.equals(vTagName)) {
                vChildPosition = ChildPosition.unmarshal(elemChild);
                obj.addChildPosition(vChildPosition);
                vChildPosition._unmarshalCommentList(arrComments);
                arrComments = null;
                continue;
            }

            // Any other element drops the comments collected before it, so they are neither kept
            // nor carried forward.
            arrComments = null;
        }

        // Comments left after the last element become bottom comments; arrComments is null when no
        // comments trail the last element.
        obj._unmarshalBottomCommentList(arrComments);
        return obj;
    }

    public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean
            outmost) {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList els = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
        // An empty list adds one error naming ChildPosition as missing. With outmost true the
        // method returns after the first step that leaves errors; for example, with three children
        // where the first reports an error, the second and third are never checked. With outmost
        // false every child's errors are gathered.
        if (this._objChildPosition.size() == 0) {
            els.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, ChildPosition.class));
            if (outmost) {
                return els;
            }
        } else {
            java.util.Iterator iterChildPosition = this._objChildPosition.iterator();
            ChildPosition objChildPosition = null;
            while (iterChildPosition.hasNext()) {
                objChildPosition = (ChildPosition) iterChildPosition.next();
                if (objChildPosition == null) {
                    continue;
                }
                els.add(objChildPosition.validate(outmost));
                if (outmost && els.size() > 0) {
                    return els;
                }
            }
        }

        // Null, not an empty list, signals that nothing was found.
        if (els.size() == 0) {
            return null;
        }

        return els;
    }

    public java.util.List _getChildren() {
        java.util.List children = new java.util.ArrayList();

        // The list itself is added as a single entry rather than each child, so the result holds
        // at most one element.
        if (_objChildPosition != null && _objChildPosition.size() > 0) {
            children.add(_objChildPosition);
        }
        return children;
    }

    public String get_TagName() {
        return Back._tagName;
    }
}
