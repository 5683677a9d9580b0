/*
 * Holds one alarm entry made of value, name and icon children and converts it to and from an XML
 * element tree. Each child is kept as its own element object, and every setter makes this alarm
 * its parent, so the text setters and the object setters build the same tree. unmarshal reads
 * child elements and hands each one the comments just before it. marshal writes those comments
 * back before the child, and validate reports any of the three children that is missing.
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

public class Alarm extends XmlObject {

    /**
     * Tag matched by the enclosing parser and used by marshal to name the output element; it is a
     * public non-final static, so changing it affects every instance.
     */
    public static String _tagName = "alarm";

    /**
     * A null field means the child element is absent, so marshal skips it, even though validate
     * treats each of these three as required.
     */
    protected Value _objValue;
    protected Name _objName;
    protected Icon _objIcon;

    public String getValueText() {
        if (_objValue == null) {
            return null;
        } else {
            return _objValue.getText();
        }
    }

    /**
     * Null text removes the whole Value child, including its attached comments; otherwise an
     * existing Value is reused and only its text changes, so its comments are kept.
     */
    public void setValueText(String txt) {
        if( txt == null ) {
            _objValue = null;
            return;
        } else if(_objValue == null) {
            _objValue = new Value();
        }
        _objValue.setText(txt);
        _objValue._setParent(this);
    }

    public Value getValue() {
        return _objValue;
    }

    /**
     * Stores the given object as is, and sets its parent only when it is non-null; name and icon
     * below follow the same two setter patterns.
     */
    public void setValue(Value obj) {
        _objValue = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public String getNameText() {
        if (_objName == null) {
            return null;
        } else {
            return _objName.getText();
        }
    }

    public void setNameText(String txt) {
        if( txt == null ) {
            _objName = null;
            return;
        } else if(_objName == null) {
            _objName = new Name();
        }
        _objName.setText(txt);
        _objName._setParent(this);
    }

    public Name getName() {
        return _objName;
    }

    public void setName(Name obj) {
        _objName = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public String getIconText() {
        if (_objIcon == null) {
            return null;
        } else {
            return _objIcon.getText();
        }
    }

    public void setIconText(String txt) {
        if( txt == null ) {
            _objIcon = null;
            return;
        } else if(_objIcon == null) {
            _objIcon = new Icon();
        }
        _objIcon.setText(txt);
        _objIcon._setParent(this);
    }

    public Icon getIcon() {
        return _objIcon;
    }

    public void setIcon(Icon obj) {
        _objIcon = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * Children are always written in the order value, name, icon, whatever order they were read
     * in, each preceded by its own comments, with this alarm's bottom comments last.
     */
    public Element marshal() {
        Element element = new Element(get_TagName());
        if (_objValue != null) {
            element.addComment(_objValue._marshalCommentList());
            element.addContent(_objValue.marshal());
        }
        if (_objName != null) {
            element.addComment(_objName._marshalCommentList());
            element.addContent(_objName.marshal());
        }
        if (_objIcon != null) {
            element.addComment(_objIcon._marshalCommentList());
            element.addContent(_objIcon.marshal());
        }
        element.addComment(_marshalBottomCommentList());
        return element;
    }

    /**
     * Returns null for a null element. For children <!--a--><value/><!--b-->, comment a is
     * attached to the Value and b becomes a bottom comment of the alarm.
     */
    public static Alarm unmarshal(Element targetElement) {
        if( targetElement == null ) {
            return null;
        }
        Alarm result = new Alarm();
        List commentList = null;
        List children = targetElement.getChildObjects();
        Iterator iter = children.iterator();
        Object child;
        while( iter.hasNext() ) {
            child = iter.next();
            if( child instanceof Comment ) {
                if( commentList == null ) {
                    commentList = new ArrayList(2);
                }
                commentList.add(child);
                continue;
            }
            if( child instanceof Element ) {
                Element element = (Element)child;
                // A tag seen twice keeps the later element, because the setter overwrites the
                // field; an unknown tag matches no branch.
                String tagName = element.getName();    if(Value._tagName.equals(tagName)) {
                    Value value = Value.unmarshal(element);
                    result.setValue(value);
                    value._unmarshalCommentList(commentList);
                }
                if(Name._tagName.equals(tagName)) {
                    Name obj = Name.unmarshal(element);
                    result.setName(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(Icon._tagName.equals(tagName)) {
                    Icon obj = Icon.unmarshal(element);
                    result.setIcon(obj);
                    obj._unmarshalCommentList(commentList);
                }
                // Reset after every element, matched or not, so a comment only attaches to the
                // element right after it and is dropped if that tag is unknown.
                commentList = null;
            }
        }
        // Comments after the last element, or null when there were none.
        result._unmarshalBottomCommentList(commentList);
        return result;
    }

    /**
     * All three children are required. With failfast the method returns at the first step that
     * leaves errors, so a missing name stops before icon is checked; without it all three are
     * checked.
     */
    public ErrorList validate(boolean failfast) {
        ErrorList result = new ErrorList();
        if (_objValue != null) {
            result.add(_objValue.validate(failfast));
        } else {
            result.add(new ElementError(this, Value.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        if (_objName != null) {
            result.add(_objName.validate(failfast));
        } else {
            result.add(new ElementError(this, Name.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        if (_objIcon != null) {
            result.add(_objIcon.validate(failfast));
        } else {
            result.add(new ElementError(this, Icon.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        // A valid alarm returns null rather than an empty list.
        if (result.size() == 0) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * Non-null children, in the same order that marshal writes them.
     */
    public List _getChildren() {
        List result = new ArrayList();
        if (_objValue != null) {
            result.add(_objValue);
        }
        if (_objName != null) {
            result.add(_objName);
        }
        if (_objIcon != null) {
            result.add(_objIcon);
        }
        return result;
    }

    public String get_TagName() {
        return _tagName;
    }

}
