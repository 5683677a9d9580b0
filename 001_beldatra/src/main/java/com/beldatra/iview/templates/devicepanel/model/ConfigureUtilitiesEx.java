package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;

import java.awt.Color;
import java.util.LinkedList;

/**
* Class ConfigureUtilitiesEx, used when a ComponentData
* having more than one ConfigureUtilities.
*/
public class ConfigureUtilitiesEx extends ConfigureUtilities {

    /**
     * Searching lookups return the first match in array order; the remaining lookups delegate to
     * element 0 only.
     */
    private ConfigureUtilities[] configureUtilities = null;

    public ConfigureUtilitiesEx(ConfigureUtilities[] configureUtilities) {
        this.configureUtilities = configureUtilities;
    }

    /**
    * Retrieves the popup menu and response object pair of this configure utilities
     *  by the menuID</br>
     * If no PopupMenuResponseObjectPair associated with the specified menuID is found(the method,
     * that is getPopupMenuResponseObjectPair(String menuID) of this ConfigureUtilities object's popupMenuResponseObjectPairs
     * object returns null), then return null.</br>
     * As a public support method,its subclass may be override it.
     * @param menuID The popup menu's id ,to null is a valid value that is menuID can null.
     * @return the popup menu and response object pair that of this configure utilities
     */
    @Override
    public PopupMenuResponseObjectPair getPopupMenuResponseObjectPair(String menuID) {

        // A null array gives null; otherwise the first utilities that knows menuID wins.
        if (this.configureUtilities == null) {
            return null;
        }

        for (int i = 0; i < configureUtilities.length; i++) {

            PopupMenuResponseObjectPair pair = configureUtilities[i].getPopupMenuResponseObjectPair(menuID);

            if (pair != null) {
                return pair;
            }
        }

        return null;
    }

    /*
     * get the ConfigureUtilities[0] backgroundColor  
     * @return Color
     */
    @Override
    public Color getBackground() {
        // An empty composite falls back to the inherited background; otherwise the first utilities
        // decides.
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return super.getBackground();
        }
        return this.configureUtilities[0].getBackground();
    }

    /**
     * Retrieves all StateObjects of the configure utilities
     * @return StateObject[] all StateObjects of the configure utilities
     */
    @Override
    public StateObject[] getAllStateObject() {
        // State objects come only from the first utilities and are not merged.
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return null;
        }
        return this.configureUtilities[0].getAllStateObject();
    }

    @Override
    public StateObject getStateObject(int index) {
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return null;
        }
        return this.configureUtilities[0].getStateObject(index);
    }

    /**
     * Retrieves all alarmObjects of the configure utilities
     * @return AlarmObject[] all alarmObjects of the configure utilities
     */
    @Override
    public AlarmObject[] getAllAlarmObject() {
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return null;
        }
        return this.configureUtilities[0].getAllAlarmObject();
    }

    /**
     * 获取该device的告警对象，该方法主要是针对效果类组件，其主要特征就是
     * 一个该componentType中的一个单独有单个响应返回的自组件。
     *  电源模件----开门（电源模件中有一个子组件开门）
     * */
    @Override
    public AlarmObject getAlarmObject(int index) {
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return null;
        }
        return this.configureUtilities[0].getAlarmObject(index);
    }

    @Override
    public int getWithoutAlarmValue() {
        // -1 means no value: either the composite is empty or the first utilities has an empty
        // list. E.g. a first list of [3, 5] gives 3.
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return -1;
        }
        if (configureUtilities[0].getWithoutAlarmValues().isEmpty()) {
            return -1;
        }
        return ((Integer)configureUtilities[0].getWithoutAlarmValues().getFirst()).intValue();

    }

    @Override
    public LinkedList getWithoutAlarmValues() {
        // Unlike getWithoutAlarmValue, an empty composite gives null here, not -1 or an empty
        // list.
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return null;
        }
        return this.configureUtilities[0].getWithoutAlarmValues();

    }

    /**
     * Retrieves all responseObjects of the configure utilities
     * @return ResponseObject[] all ResponseObjects of the configure utilities
     */
    @Override
    public ResponseObject[] getAllResponseObjects() {
        // Unlike the other lookups, response objects are merged from all utilities in order. E.g.
        // arrays of 2 and 3 items give 5, with the first two from element 0.
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return null;
        }

        ResponseObject[] allResponseObjects = new ResponseObject[0];
        ResponseObject[] subAllResponseObjects = null;
        ResponseObject[] tempResponseObjects = null;

        for (int i = 0; i < configureUtilities.length; i++) {
            subAllResponseObjects = configureUtilities[i].getAllResponseObjects();
            tempResponseObjects = allResponseObjects;
            // The result grows by copying into a new array on each pass.
            allResponseObjects = new ResponseObject[subAllResponseObjects.length + tempResponseObjects.length];
            System.arraycopy(tempResponseObjects, 0, allResponseObjects, 0, tempResponseObjects.length);
            System.arraycopy(subAllResponseObjects, 0, allResponseObjects, tempResponseObjects.length, subAllResponseObjects.length);
        }

        return allResponseObjects;
    }

    /**
     * Retrieves the ComponentType which  represents by 
     * the specified typeID value.
     * @param typeID One of the valid ComponentType id.
     * @return ComponentType The ComponentType represents by 
     * the specified typeID value.
     */
    @Override
    public ComponentType getComponentType(String typeID) {

        // The first non-null type in array order wins.
        if (this.configureUtilities == null || this.configureUtilities.length == 0) {
            return null;
        }

        ComponentType type = null;
        for (int i = 0; i < configureUtilities.length; i++) {
            type = configureUtilities[i].getComponentType(typeID);
            if (type != null) {
                return type;
            }
        }
        return null;
    }

}
