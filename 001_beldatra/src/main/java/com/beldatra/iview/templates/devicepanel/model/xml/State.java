/*
 * Models one state as four child elements (allowed display, value, name, color), keeping each
 * child's parent link pointed at this State. The text setters create, update or drop a child from
 * a plain string, while the object setters attach a given child directly. marshal writes the
 * children in a fixed order, and unmarshal rebuilds them from an Element in whatever order they
 * appear. validate treats value, name and color as required and allowed display as optional.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An element that contains the allowed display, value, name and color of the state
 */
public class State extends XmlObject {

    /**
     * StateDescriptor.unmarshal matches child tags against this name. It is a mutable static, so
     * reassigning it changes the tag for every State.
     */
    public static String _tagName = "state";

    protected AllowedDisplay _objAllowedDisplay;

    protected Value _objValue;

    protected Name _objName;

    protected Color _objColor;

    public State() {
    }

    public String getAllowedDisplayText() {
        return _objAllowedDisplay == null
                ? null
                : _objAllowedDisplay.getText();
    }

    /**
     * A null value removes the child entirely instead of storing empty text. Otherwise an existing
     * AllowedDisplay is reused and only its text changes, so the child object is kept.
     */
    public void setAllowedDisplayText(String value) {
        if (value == null) {
            _objAllowedDisplay = null;
        } else {
            if (_objAllowedDisplay == null) {
                _objAllowedDisplay = new AllowedDisplay();
            }
            _objAllowedDisplay.setText(value);
            _objAllowedDisplay._setParent(this);
        }
    }

    public AllowedDisplay getAllowedDisplay() {
        return _objAllowedDisplay;
    }

    /**
     * Passing null clears the child. A non-null child is re-parented to this State.
     */
    public void setAllowedDisplay(AllowedDisplay value) {
        _objAllowedDisplay = value;
        if (value != null) {
            value._setParent(this);
        }
    }

    public String getValueText() {
        return _objValue == null
                ? null
                : _objValue.getText();
    }

    /**
     * Follows the same rules as setAllowedDisplayText: null removes the Value, and otherwise it is
     * created once and its text is replaced.
     */
    public void setValueText(String value) {
        if (value == null) {
            _objValue = null;
        } else {
            if (_objValue == null) {
                _objValue = new Value();
            }
            _objValue.setText(value);
            _objValue._setParent(this);
        }
    }

    public Value getValue() {
        return _objValue;
    }

    public void setValue(Value value) {
        _objValue = value;
        if (value != null) {
            value._setParent(this);
        }
    }

    public String getNameText() {
        return _objName == null
                ? null
                : _objName.getText();
    }

    /**
     * Null removes the Name, and otherwise the existing Name is reused or a new one is created.
     */
    public void setNameText(String value) {
        if (value == null) {
            _objName = null;
        } else {
            if (_objName == null) {
                _objName = new Name();
            }
            _objName.setText(value);
            _objName._setParent(this);
        }
    }

    public Name getName() {
        return _objName;
    }

    public void setName(Name value) {
        _objName = value;
        if (value != null) {
            value._setParent(this);
        }
    }

    /**
     * Get the Color definition
     *
     * @return The color property
     *
     * @see Color
     *
     */
    public Color getColor() {
        return _objColor;
    }

    /**
     * Set the Color definition
     *
     * @param value The color property
     *
     * @see Color
     *
     */
    public void setColor(Color value) {
        _objColor = value;
        if (value != null) {
            value._setParent(this);
        }
    }

    /**
     * Children are written in the order allowed display, value, name, color, whatever order they
     * were set in. Each child's comments go just before its element, and the State's own bottom
     * comments go last.
     */
    public Element marshal() {
        Element element = new Element(get_TagName());
        if (_objAllowedDisplay != null) {
            element.addComment(_objAllowedDisplay._marshalCommentList());
            element.addContent(_objAllowedDisplay.marshal());
        }
        if (_objValue != null) {
            element.addComment(_objValue._marshalCommentList());
            element.addContent(_objValue.marshal());
        }
        if (_objName != null) {
            element.addComment(_objName._marshalCommentList());
            element.addContent(_objName.marshal());
        }
        if (_objColor != null) {
            element.addComment(_objColor._marshalCommentList());
            element.addContent(_objColor.marshal());
        }
        element.addComment(_marshalBottomCommentList());
        return (element);
    }

    /**
     * A null record yields null rather than an empty State.
     */
    public static State unmarshal(Element record) {
        if (record == null) {
            return (null);
        }

        State newObj = new State();
        // Holds the comments seen since the last child element, so they can be attached to the
        // element that follows them.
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
            // Text and other non-element nodes are ignored.
            if (!(child instanceof Element)) {
                continue;
            }
            Element next = (Element) child;
            String tagType = next.getName();
            // These checks are independent, not else-if, but a tag matches at most one of them. A
            // repeated tag replaces the earlier child, so the last occurrence wins.
            if (AllowedDisplay._tagName.equals(tagType)) {
                newObj.setAllowedDisplay(AllowedDisplay.unmarshal(next));
                newObj.getAllowedDisplay()._unmarshalCommentList(commentList);
            }
            if (Value._tagName.equals(tagType)) {
                newObj.setValue(Value.unmarshal(next));
                newObj.getValue()._unmarshalCommentList(commentList);
            }
            if (Name._tagName.equals(tagType)) {
                newObj.setName(Name.unmarshal(next));
                newObj.getName()._unmarshalCommentList(commentList);
            }
            if (Color._tagName.equals(tagType)) {
                newObj.setColor(Color.unmarshal(next));
                newObj.getColor()._unmarshalCommentList(commentList);
            }
            // The list is reset after every element, including unrecognized ones. For children
            // [comment A, value, comment B, unknown, comment C], A attaches to Value, B is
            // discarded, and C becomes a bottom comment.
            commentList = null;
        }

        // Comments after the last element become this State's bottom comments. If none follow, the
        // list is null.
        newObj._unmarshalBottomCommentList(commentList);
        return newObj;
    }

    /**
     * With log true, the method returns as soon as any error has been collected. With log false,
     * it checks every child and gathers all errors.
     */
    public ErrorList validate(boolean log) {
        ErrorList errors = new ErrorList();
        if (_objAllowedDisplay != null) {
            errors.add(_objAllowedDisplay.validate(log));
            if (log && errors.size() > 0) {
                return (errors);
            }
        }
        if (_objValue != null) {
            errors.add(_objValue.validate(log));
        } else {
            // A missing required child is reported as an ElementError naming the missing class.
            errors.add(new ElementError(this, Value.class));
        }
        // This class must have at least a single
        // occurrence of Value. 
        if (log && errors.size() > 0) {
            return (errors);
        }
        if (_objName != null) {
            errors.add(_objName.validate(log));
        } else {
            errors.add(new ElementError(this, Name.class));
        }
        // This class must have at least a single
        // occurrence of Name. 
        if (log && errors.size() > 0) {
            return (errors);
        }
        if (_objColor != null) {
            errors.add(_objColor.validate(log));
        } else {
            errors.add(new ElementError(this, Color.class));
        }
        // This class must have at least a single
        // occurrence of Color. 
        if (log && errors.size() > 0) {
            return (errors);
        }
        // An empty result is returned as null, so callers test for null rather than size.
        return ((errors.size() == 0) ? null : errors);
    }

    /**
     * Builds a new list on each call, in the same order marshal uses, and leaves out children that
     * are unset.
     */
    public List _getChildren() {
        List values = new ArrayList();
        if (_objAllowedDisplay != null) {
            values.add(_objAllowedDisplay);
        }
        if (_objValue != null) {
            values.add(_objValue);
        }
        if (_objName != null) {
            values.add(_objName);
        }
        if (_objColor != null) {
            values.add(_objColor);
        }
        return (values);
    }

    /**
     * Reads the static field at call time, so marshal picks up any change to _tagName.
     */
    public String get_TagName() {
        return _tagName;
    }
}
