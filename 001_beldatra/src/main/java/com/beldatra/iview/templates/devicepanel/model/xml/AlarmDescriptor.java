/*
 * Groups an optional legend, a without-alarm element and a list of alarm entries, and converts
 * them to and from XML. The single children are held in fields and the alarms in a list, and each
 * setter or adder makes this descriptor the child's parent. unmarshal appends alarm elements in
 * document order, and marshal writes them back in list order after the single children. validate
 * requires the without-alarm element and at least one alarm.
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

public class AlarmDescriptor extends XmlObject {

    public static String _tagName = "alarm-descriptor";

    protected DisplayAlarmLegend _objDisplayAlarmLegend;
    protected WithoutAlarm _objWithoutAlarm;
    /**
     * Created in the constructor and only ever replaced by a new list in setAlarm, so it is never
     * null; it keeps alarms in document or insertion order.
     */
    protected ArrayList _objAlarm;

    public AlarmDescriptor() {
        _objAlarm = new ArrayList();
    }

    public String getDisplayAlarmLegendText() {
        if (_objDisplayAlarmLegend == null) {
            return null;
        } else {
            return _objDisplayAlarmLegend.getText();
        }
    }

    /**
     * Null text drops the legend child together with its comments; otherwise the existing child is
     * reused and only its text changes.
     */
    public void setDisplayAlarmLegendText(String txt) {
        if( txt == null ) {
            _objDisplayAlarmLegend = null;
            return;
        } else if(_objDisplayAlarmLegend == null) {
            _objDisplayAlarmLegend = new DisplayAlarmLegend();
        }
        _objDisplayAlarmLegend.setText(txt);
        _objDisplayAlarmLegend._setParent(this);
    }

    public DisplayAlarmLegend getDisplayAlarmLegend() {
        return _objDisplayAlarmLegend;
    }

    public void setDisplayAlarmLegend(DisplayAlarmLegend obj) {
        _objDisplayAlarmLegend = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public WithoutAlarm getWithoutAlarm() {
        return _objWithoutAlarm;
    }

    public void setWithoutAlarm(WithoutAlarm obj) {
        _objWithoutAlarm = obj;
        if( obj == null ) {
            return;
        }
        obj._setParent(this);
    }

    public Alarm[] getAlarm() {
        return (Alarm[])_objAlarm.toArray(new Alarm[0]);
    }

    /**
     * A null or empty array clears the list in place. Otherwise the list is replaced by a copy of
     * the array, so later writes to the array do not reach this descriptor. Null entries are
     * copied in but get no parent.
     */
    public void setAlarm(Alarm[] alarmArray) {
        if( alarmArray == null || alarmArray.length == 0 ) {
            _objAlarm.clear();
        } else {
            _objAlarm = new ArrayList(Arrays.asList(alarmArray));
            for( int i = 0 ; i < alarmArray.length ; i++ ) {
                if( alarmArray[i] != null ) {
                    alarmArray[i]._setParent(this);
                }
            }
        }
    }

    public Alarm getAlarm(int index) {
        return (Alarm)_objAlarm.get(index);
    }

    /**
     * Passing null removes the entry at index instead of storing null, so later alarms shift down
     * by one.
     */
    public void setAlarm(int index, Alarm obj) {
        if( obj == null ) {
            removeAlarm(index);
        } else {
            _objAlarm.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getAlarmCount() {
        return _objAlarm.size();
    }

    public boolean isNoAlarm() {
        if (_objAlarm.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read-only view backed by the live list: it shows later changes but cannot be used to make
     * them.
     */
    public List getAlarmList() {
        return Collections.unmodifiableList(_objAlarm);
    }

    public boolean addAlarm(Alarm obj) {
        if( obj == null ) {
            return false;
        }
        obj._setParent(this);
        return _objAlarm.add(obj);
    }

    /**
     * Parents are set only on XmlObject elements, then every element of the collection, null or
     * not, is appended; a null collection adds nothing and returns false.
     */
    public boolean addAlarm(Collection objCol) {
        if( objCol == null ) {
            return false;
        }
        Iterator iter = objCol.iterator();
        Object obj;
        while( iter.hasNext() ) {
            obj = iter.next();
            if( obj != null && obj instanceof XmlObject ) {
                ((XmlObject)obj)._setParent(this);
            }
        }
        return _objAlarm.addAll(objCol);
    }

    public Alarm removeAlarm(int index) {
        return (Alarm)_objAlarm.remove(index);
    }

    /**
     * Removes the first entry that is equal to obj; the removed alarm's parent is left unchanged.
     */
    public boolean removeAlarm(Alarm obj) {
        return _objAlarm.remove(obj);
    }

    public void clearAlarmList() {
        _objAlarm.clear();
    }

    /**
     * Output order is legend, without-alarm, then the alarms in list order; null alarm entries are
     * skipped.
     */
    public Element marshal() {
        Element element = new Element(get_TagName());
        if (_objDisplayAlarmLegend != null) {
            element.addComment(_objDisplayAlarmLegend._marshalCommentList());
            element.addContent(_objDisplayAlarmLegend.marshal());
        }
        if (_objWithoutAlarm != null) {
            element.addComment(_objWithoutAlarm._marshalCommentList());
            element.addContent(_objWithoutAlarm.marshal());
        }
        for (Iterator iter2 = _objAlarm.iterator(); iter2.hasNext();) {
            Alarm childObj = (Alarm) iter2.next();
            if (childObj != null) {
                element.addComment(childObj._marshalCommentList());
                element.addContent(childObj.marshal());
            }
        }
        element.addComment(_marshalBottomCommentList());
        return element;
    }

    /**
     * Each alarm tag is appended, so three alarm elements give a count of three, while a repeated
     * legend or without-alarm tag keeps only the last one. Comments attach to the next element,
     * and they are dropped when that element has an unknown tag.
     */
    public static AlarmDescriptor unmarshal(Element targetElement) {
        if( targetElement == null ) {
            return null;
        }
        AlarmDescriptor result = new AlarmDescriptor();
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
                String tagName = element.getName();    if(DisplayAlarmLegend._tagName.equals(tagName)) {
                    DisplayAlarmLegend obj = DisplayAlarmLegend.unmarshal(element);
                    result.setDisplayAlarmLegend(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(WithoutAlarm._tagName.equals(tagName)) {
                    WithoutAlarm obj = WithoutAlarm.unmarshal(element);
                    result.setWithoutAlarm(obj);
                    obj._unmarshalCommentList(commentList);
                }
                if(Alarm._tagName.equals(tagName)) {
                    Alarm obj = Alarm.unmarshal(element);
                    result.addAlarm(obj);
                    obj._unmarshalCommentList(commentList);
                }
                commentList = null;
            }
        }
        result._unmarshalBottomCommentList(commentList);
        return result;
    }

    /**
     * The legend is optional and is checked only when present. A missing without-alarm adds an
     * ElementError, and an empty alarm list adds one ElementError for Alarm. Null alarm entries
     * are skipped. With failfast the method returns at the first step that leaves errors;
     * otherwise every check runs, and null is returned when nothing failed.
     */
    public ErrorList validate(boolean failfast) {
        ErrorList result = new ErrorList();
        if (_objDisplayAlarmLegend != null) {
            result.add(_objDisplayAlarmLegend.validate(failfast));
            if (failfast && result.size() > 0) {
                return result;
            }
        }
        if (_objWithoutAlarm != null) {
            result.add(_objWithoutAlarm.validate(failfast));
        } else {
            result.add(new ElementError(this, WithoutAlarm.class));
        }
        if (failfast && result.size() > 0) {
            return result;
        }
        if (_objAlarm.size() == 0) {
            result.add(new ElementError(this, Alarm.class));
            if (failfast) {
                return result;
            }
        } else {
            for (Iterator iter2 = _objAlarm.iterator(); iter2.hasNext();) {
                Alarm cv = (Alarm) iter2.next();
                if (cv != null) {
                    result.add(cv.validate(failfast));
                    if (failfast && result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        if (result.size() == 0) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * The alarm list itself is added as a single entry, not its individual alarms, and only when
     * it is non-empty.
     */
    public List _getChildren() {
        List result = new ArrayList();
        if (_objDisplayAlarmLegend != null) {
            result.add(_objDisplayAlarmLegend);
        }
        if (_objWithoutAlarm != null) {
            result.add(_objWithoutAlarm);
        }
        if (_objAlarm != null && _objAlarm.size() > 0) {
            result.add(_objAlarm);
        }
        return result;
    }

    public String get_TagName() {
        return _tagName;
    }

}
