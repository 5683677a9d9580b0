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

/**
 * A set of elements that represent the individual states for this
 * object.
 */
public class StateDescriptor extends XmlObject {

    public static String _tagName = "state-descriptor";

    protected ArrayList _objState;

    /**
     * The list is created here and only ever replaced by another list, so it is never null.
     */
    public StateDescriptor() {
        _objState = new ArrayList();
    }

    /**
     * This accessor returns a copy of the states as an array. It's recommended
     * to use the "getState(int)" method to get individual elements.
     *
     * @return this list of State objects
     *
     * @see State
     */
    public State[] getState() {
        // A zero-length array lets toArray allocate one of the exact size. The result is a copy,
        // so changing it does not touch this descriptor.
        State[] array = new State[0];
        return ((State[]) _objState.toArray(array));
    }

    /**
     * This accessor method returns the State at the given index.
     *
     * @param index
     *
     * @return a State element
     *
     * @see State
     */
    public State getState(int index) {
        return ((State) _objState.get(index));
    }

    /**
     * This accesor returns the state collection as an List
     *
     * @return an unmodifiable List containing a State objects
     *
     * @see State
     * @see java.util.Collections
     */
    public List getStateList() {
        // A read-only view, not a copy, so later adds and removes on this descriptor show through
        // it.
        return (Collections.unmodifiableList(_objState));
    }

    /**
     * This method returns the number of States in this object. There Should be
     * at least one occurrence of this object
     *
     * @return The number of State objects
     *
     */
    public int getStateCount() {
        return (_objState.size());
    }

    /**
     * A predicate method to determine if there are any State instances assigned
     * to this class.
     *
     * @return a true flag if there are no States and false otherwise
     *
     * @see State
     */
    public boolean isNoState() {
        return (_objState.size() == 0);
    }

    public void setState(State[] array) {
        // Null and empty arrays both clear the existing list in place.
        if (array == null || array.length == 0) {
            _objState.clear();
            return;
        }
        // The array is copied into a new list, so later writes to the caller's array do not affect
        // this object. Null entries are kept but get no parent, and marshal and validate skip
        // them.
        _objState = new ArrayList(Arrays.asList(array));
        for (int i = 0; i < array.length; ++i) {
            if (array[i] != null) {
                array[i]._setParent(this);
            }
        }
    }

    public void setState(int index, State value) {
        if (value == null) {
            // Passing null removes the entry and shifts later states down one index instead of
            // storing null.
            removeState(index);
        } else {
            _objState.set(index, value);
            value._setParent(this);
        }
    }

    /**
     * This method adds a new State to the collection.
     *
     * @param value an object of State
     *
     * @see State
     */
    public boolean addState(State value) {
        if (value == null) {
            return (false);
        }
        value._setParent(this);
        return (_objState.add(value));
    }

    /**
     * Entries are added as given, nulls included. Only XmlObject entries get this descriptor as
     * their parent.
     */
    public boolean addState(Collection value) {
        if (value == null) {
            return (false);
        }
        Iterator iter = value.iterator();
        Object next;
        while (iter.hasNext()) {
            next = iter.next();
            if (next != null && next instanceof XmlObject) {
                ((XmlObject) next)._setParent(this);
            }
        }
        return (_objState.addAll(value));
    }

    /**
     * This method removes the State object at the specified index.
     *
     * @param index
     *
     * @return a State object
     *
     * @see State
     */
    public State removeState(int index) {
        return ((State) _objState.remove(index));
    }

    /**
     * This method removes the requested State object from the collection.
     *
     * @param State an object of the State class
     *
     * @see State
     */
    public boolean removeState(State State) {
        // Removes only the first entry equal to the argument.
        return (_objState.remove(State));
    }

    /**
     * This method clears all State elements from the collection.
     *
     * @see State
     */
    public void clearStateList() {
        _objState.clear();
    }

    public Element marshal() {
        Element element = new Element(
                get_TagName());
        State item;
        // States are written in list order, and null entries are skipped.
        for (int ii = 0; ii < _objState.size(); ++ii) {
            item = (State) _objState.get(ii);
            if (item != null) {
                element.addComment(item._marshalCommentList());
                element.addContent(item.marshal());
            }
        }
        element.addComment(_marshalBottomCommentList());
        return (element);
    }

    /**
     * Every state element is appended in document order, so repeats are kept rather than replaced.
     * Comments before a state attach to it, comments before any other element are dropped, and
     * trailing ones become the bottom comments.
     */
    public static StateDescriptor unmarshal(Element record) {
        if (record == null) {
            return (null);
        }

        StateDescriptor newObj = new StateDescriptor();
        List commentList = null;

        List children = record.getChildObjects();
        Iterator iter = children.iterator();

        while (iter.hasNext()) {
            Object child = iter.next();
            if (child instanceof Comment) {
                if (commentList == null) {
                    commentList = new ArrayList(2);
                }
                commentList.add(child);
                continue;
            }
            if (!(child instanceof Element)) {
                continue;
            }
            Element next = (Element) child;
            String tagType = next.getName();
            Object obj = null;
            if (State._tagName.equals(tagType)) {
                obj = State.unmarshal(next);
                newObj.addState((State) obj);
                ((State) obj)._unmarshalCommentList(commentList);
            }
            commentList = null;
        }

        newObj._unmarshalBottomCommentList(commentList);
        return newObj;
    }

    public ErrorList validate(boolean log) {
        ErrorList errors = new ErrorList();
        // An empty list is an error because at least one state is required. Null entries in a
        // non-empty list are skipped, not reported.
        if (_objState.size() == 0) {
            errors.add(new ElementError(this, State.class));
            if (log) {
                return (errors);
            }
        } else {
            State item;
            for (int ii = 0; ii < _objState.size(); ++ii) {
                item = (State) _objState.get(ii);
                if (item != null) {
                    errors.add(item.validate(log));
                    if (log && errors.size() > 0) {
                        return (errors);
                    }
                }
            }
        }
        // Null, not an empty list, means no errors.
        return ((errors.size() == 0) ? null : errors);
    }

    public List _getChildren() {
        List values = new ArrayList();
        // The whole list is added as one entry rather than each State on its own.
        if (_objState != null && _objState.size() > 0) {
            values.add(_objState);
        }
        return (values);
    }

    public String get_TagName() {
        return _tagName;
    }
}
