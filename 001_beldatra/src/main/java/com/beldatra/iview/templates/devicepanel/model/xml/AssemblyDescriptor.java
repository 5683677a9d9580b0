/*
 * Holds six descriptor sections (panel, emulational panel, state, alarm, popup menu and locale)
 * and converts them to and from XML. Each setter stores its section and makes this object the
 * section's parent. unmarshal sends each child element by tag to the matching section's unmarshal
 * and passes it the comments that came just before it. marshal writes the sections back in a fixed
 * order, and validate recurses into each section that is present and reports required sections
 * that are missing.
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

public class AssemblyDescriptor extends XmlObject {

    public static String _tagName = "assembly-descriptor";

    /**
     * A null field means that section is absent. Panel, state, alarm and popup menu are required
     * by validate; the emulational panel and locale sections are optional.
     */
    protected PanelDescriptor _objPanelDescriptor;
    protected EmulationalPanelDescriptor _objEmulationalPanelDescriptor;
    protected StateDescriptor _objStateDescriptor;
    protected AlarmDescriptor _objAlarmDescriptor;
    protected PopupmenuDescriptor _objPopupmenuDescriptor;
    protected LocaleDescriptor _objLocaleDescriptor;

    public PanelDescriptor getPanelDescriptor() {
        return _objPanelDescriptor;
    }

    /**
     * Passing null clears the section; the section it replaces keeps its parent link to this
     * object. The other five setters follow the same pattern.
     */
    public void setPanelDescriptor(PanelDescriptor obj) {
        _objPanelDescriptor = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public EmulationalPanelDescriptor getEmulationalPanelDescriptor() {
        return _objEmulationalPanelDescriptor;
    }

    public void setEmulationalPanelDescriptor(EmulationalPanelDescriptor obj) {
        _objEmulationalPanelDescriptor = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public StateDescriptor getStateDescriptor() {
        return _objStateDescriptor;
    }

    public void setStateDescriptor(StateDescriptor obj) {
        _objStateDescriptor = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public AlarmDescriptor getAlarmDescriptor() {
        return _objAlarmDescriptor;
    }

    public void setAlarmDescriptor(AlarmDescriptor obj) {
        _objAlarmDescriptor = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public PopupmenuDescriptor getPopupmenuDescriptor() {
        return _objPopupmenuDescriptor;
    }

    public void setPopupmenuDescriptor(PopupmenuDescriptor obj) {
        _objPopupmenuDescriptor = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public LocaleDescriptor getLocaleDescriptor() {
        return _objLocaleDescriptor;
    }

    public void setLocaleDescriptor(LocaleDescriptor obj) {
        _objLocaleDescriptor = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * Sections are written in field order whatever order they were read in, each preceded by its
     * own comments, then this element's bottom comments; absent sections produce no output.
     */
    public Element marshal() {
        Element element = new Element(get_TagName());
        if (_objPanelDescriptor != null) {
            element.addComment(_objPanelDescriptor._marshalCommentList());
            element.addContent(_objPanelDescriptor.marshal());
        }
        if (_objEmulationalPanelDescriptor != null) {
            element.addComment(_objEmulationalPanelDescriptor._marshalCommentList());
            element.addContent(_objEmulationalPanelDescriptor.marshal());
        }
        if (_objStateDescriptor != null) {
            element.addComment(_objStateDescriptor._marshalCommentList());
            element.addContent(_objStateDescriptor.marshal());
        }
        if (_objAlarmDescriptor != null) {
            element.addComment(_objAlarmDescriptor._marshalCommentList());
            element.addContent(_objAlarmDescriptor.marshal());
        }
        if (_objPopupmenuDescriptor != null) {
            element.addComment(_objPopupmenuDescriptor._marshalCommentList());
            element.addContent(_objPopupmenuDescriptor.marshal());
        }
        if (_objLocaleDescriptor != null) {
            element.addComment(_objLocaleDescriptor._marshalCommentList());
            element.addContent(_objLocaleDescriptor.marshal());
        }
        element.addComment(_marshalBottomCommentList());
        return element;
    }

    /**
     * Returns null for a null element. Comments are buffered until the next element and handed to
     * it, so <!--x--><state-descriptor/> gives x to the StateDescriptor. A section tag seen twice
     * keeps only the last section, and an unknown tag uses up the buffered comments without
     * storing them.
     */
    public static AssemblyDescriptor unmarshal(Element targetElement) {
        if( targetElement == null ) {
            return null;
        }
        AssemblyDescriptor result = new AssemblyDescriptor();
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
                String tagName = element.getName();    if(PanelDescriptor._tagName.equals(tagName)) {
                    PanelDescriptor obj = PanelDescriptor.unmarshal(element);
                    result.setPanelDescriptor(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(EmulationalPanelDescriptor._tagName.equals(tagName)) {
                    EmulationalPanelDescriptor obj = EmulationalPanelDescriptor.unmarshal(element);
                    result.setEmulationalPanelDescriptor(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(StateDescriptor._tagName.equals(tagName)) {
                    StateDescriptor obj = StateDescriptor.unmarshal(element);
                    result.setStateDescriptor(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(AlarmDescriptor._tagName.equals(tagName)) {
                    AlarmDescriptor obj = AlarmDescriptor.unmarshal(element);
                    result.setAlarmDescriptor(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(PopupmenuDescriptor._tagName.equals(tagName)) {
                    PopupmenuDescriptor obj = PopupmenuDescriptor.unmarshal(element);
                    result.setPopupmenuDescriptor(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(LocaleDescriptor._tagName.equals(tagName)) {
                    LocaleDescriptor obj = LocaleDescriptor.unmarshal(element);
                    result.setLocaleDescriptor(obj);
                    obj._unmarshalCommentList(commentList);
                }
                // Reset after any element so that comments never carry past it.
                commentList = null;
            }
        }
        // Comments after the last element become the bottom comments that marshal writes last.
        result._unmarshalBottomCommentList(commentList);
        return result;
    }

    /**
     * Sections are checked in marshal order. Each missing required section adds an ElementError
     * naming its class. With failfast a missing panel returns that one error before any other
     * section is looked at; without it, errors from every section and from nested validate calls
     * are collected together.
     */
    public ErrorList validate(boolean failfast) {
        ErrorList result = new ErrorList();
        if (_objPanelDescriptor != null) {
            result.add(_objPanelDescriptor.validate(failfast));
        } else {
            result.add(new ElementError(this, PanelDescriptor.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        // Optional section: it adds no error when absent, which is why its failfast check sits
        // inside the branch.
        if (_objEmulationalPanelDescriptor != null) {
            result.add(_objEmulationalPanelDescriptor.validate(failfast));
            if (failfast && result.size() > 0) {
                return result;
            }
        }
        if (_objStateDescriptor != null) {
            result.add(_objStateDescriptor.validate(failfast));
        } else {
            result.add(new ElementError(this, StateDescriptor.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        if (_objAlarmDescriptor != null) {
            result.add(_objAlarmDescriptor.validate(failfast));
        } else {
            result.add(new ElementError(this, AlarmDescriptor.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        if (_objPopupmenuDescriptor != null) {
            result.add(_objPopupmenuDescriptor.validate(failfast));
        } else {
            result.add(new ElementError(this, PopupmenuDescriptor.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        if (_objLocaleDescriptor != null) {
            result.add(_objLocaleDescriptor.validate(failfast));
            if (failfast && result.size() > 0) {
                return result;
            }
        }
        // Null signals that the tree is valid; otherwise the ErrorList lists what failed.
        if (result.size() == 0) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * Non-null sections, in the same order that marshal writes them.
     */
    public List _getChildren() {
        List result = new ArrayList();
        if (_objPanelDescriptor != null) {
            result.add(_objPanelDescriptor);
        }
        if (_objEmulationalPanelDescriptor != null) {
            result.add(_objEmulationalPanelDescriptor);
        }
        if (_objStateDescriptor != null) {
            result.add(_objStateDescriptor);
        }
        if (_objAlarmDescriptor != null) {
            result.add(_objAlarmDescriptor);
        }
        if (_objPopupmenuDescriptor != null) {
            result.add(_objPopupmenuDescriptor);
        }
        if (_objLocaleDescriptor != null) {
            result.add(_objLocaleDescriptor);
        }
        return result;
    }

    public String get_TagName() {
        return _tagName;
    }

}
