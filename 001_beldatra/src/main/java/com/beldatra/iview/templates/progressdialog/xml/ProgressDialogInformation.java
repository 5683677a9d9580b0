/*
 * Holds the eight attributes of the ProgressDialogInformation element as Attribute objects, each
 * declared with an XML type (CDATA or NMTOKEN) and a presence rule (REQUIRED for minimum_value and
 * maximum_value, IMPLIED for the rest). unmarshal copies each attribute value from a parsed
 * Element and stores an empty string for any that is absent. marshal writes all eight back onto
 * the element built by EmptyElement.marshal. The string getters are what
 * ProgressDialogXMLFileReader trims and parses into style settings.
 */
package com.beldatra.iview.templates.progressdialog.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class ProgressDialogInformation extends EmptyElement
 {
    public static String _tagName = "ProgressDialogInformation";
    public Attribute model;
    public Attribute increment_steps;
    public Attribute minimum_value;
    public Attribute maximum_value;
    public Attribute modal;
    public Attribute display_count;
    public Attribute dialog_title;
    public Attribute auto_dispose;
    
    /**
     * Both constructors build the same eight declarations; the second only passes aSetDefaults on
     * to EmptyElement, so any change to an attribute has to be made in both.
     */
    public ProgressDialogInformation(){
        this.model = new Attribute("model","CDATA","IMPLIED","");
        this.increment_steps = new Attribute("increment_steps","NMTOKEN","IMPLIED","");
        this.minimum_value = new Attribute("minimum_value","NMTOKEN","REQUIRED","");
        this.maximum_value = new Attribute("maximum_value","NMTOKEN","REQUIRED","");
        this.modal = new Attribute("modal","NMTOKEN","IMPLIED","");
        this.display_count = new Attribute("display_count","NMTOKEN","IMPLIED","");
        this.dialog_title = new Attribute("dialog_title","CDATA","IMPLIED","");
        this.auto_dispose = new Attribute("auto_dispose","NMTOKEN","IMPLIED","");
    }
    
    public ProgressDialogInformation(boolean aSetDefaults){
        super(aSetDefaults);
        this.model = new Attribute("model","CDATA","IMPLIED","");
        this.increment_steps = new Attribute("increment_steps","NMTOKEN","IMPLIED","");
        this.minimum_value = new Attribute("minimum_value","NMTOKEN","REQUIRED","");
        this.maximum_value = new Attribute("maximum_value","NMTOKEN","REQUIRED","");
        this.modal = new Attribute("modal","NMTOKEN","IMPLIED","");
        this.display_count = new Attribute("display_count","NMTOKEN","IMPLIED","");
        this.dialog_title = new Attribute("dialog_title","CDATA","IMPLIED","");
        this.auto_dispose = new Attribute("auto_dispose","NMTOKEN","IMPLIED","");
    }
    
    /**
     * The getters return the raw string, untrimmed and unparsed; after unmarshal, an attribute
     * absent from the file has been set to an empty string.
     */
    public String getModel(){
        return (this.model.getValue());
    }
    
    public void setModel(String aModel){
        this.model.setValue(aModel);
    }
    
    public String getIncrementSteps(){
        return (this.increment_steps.getValue());
    }
    
    public void setIncrementSteps(String aIncrementSteps){
        this.increment_steps.setValue(aIncrementSteps);
    }
    
    /**
     * ProgressDialogXMLFileReader parses this and the maximum without a blank check, so an empty
     * value, such as from an absent attribute, raises NumberFormatException there and marks the
     * read as invalid.
     */
    public String getMinimumValue(){
        return (this.minimum_value.getValue());
    }
    
    public void setMinimumValue(String aMinimumValue){
        this.minimum_value.setValue(aMinimumValue);
    }
    
    public String getMaximumValue(){
        return (this.maximum_value.getValue());
    }
    
    public void setMaximumValue(String aMaximumValue){
        this.maximum_value.setValue(aMaximumValue);
    }
    
    public String getModal(){
        return (this.modal.getValue());
    }
    
    public void setModal(String aModal){
        this.modal.setValue(aModal);
    }
    
    public String getDisplayCount(){
        return (this.display_count.getValue());
    }
    
    public void setDisplayCount(String aDisplayCount){
        this.display_count.setValue(aDisplayCount);
    }
    
    public String getDialogTitle(){
        return (this.dialog_title.getValue());
    }
    
    public void setDialogTitle(String aDialogTitle){
        this.dialog_title.setValue(aDialogTitle);
    }
    
    public String getAutoDispose(){
        return (this.auto_dispose.getValue());
    }
    
    public void setAutoDispose(String aAutoDispose){
        this.auto_dispose.setValue(aAutoDispose);
    }
    
    /**
     * All eight attributes are added on each call, empty ones included, in a fixed order from
     * model to auto_dispose.
     */
    public Element marshal(){
        Element objElem = super.marshal();
        objElem.addAttribute(this.model.marshal());
        objElem.addAttribute(this.increment_steps.marshal());
        objElem.addAttribute(this.minimum_value.marshal());
        objElem.addAttribute(this.maximum_value.marshal());
        objElem.addAttribute(this.modal.marshal());
        objElem.addAttribute(this.display_count.marshal());
        objElem.addAttribute(this.dialog_title.marshal());
        objElem.addAttribute(this.auto_dispose.marshal());
        return (objElem);
    }
    
    /**
     * A fresh instance goes into EmptyElement.unmarshal and the result is cast back; if that
     * returns null, the attributes are skipped and null is returned. For example, an element with
     * only minimum_value="0" and maximum_value="100" gives those two values and empty strings for
     * the other six.
     */
    public static ProgressDialogInformation unmarshal(Element aElem){
        ProgressDialogInformation objVal = (ProgressDialogInformation) EmptyElement.unmarshal(aElem,new ProgressDialogInformation());
        if(objVal != null) {
            String objAttrValue = aElem.getAttributeValue("model");
            if(null == objAttrValue) objAttrValue = "";
            String objAttrValue0 = aElem.getAttributeValue("increment_steps");
            if(null == objAttrValue0) objAttrValue0 = "";
            String objAttrValue1 = aElem.getAttributeValue("minimum_value");
            if(null == objAttrValue1) objAttrValue1 = "";
            String objAttrValue2 = aElem.getAttributeValue("maximum_value");
            if(null == objAttrValue2) objAttrValue2 = "";
            String objAttrValue3 = aElem.getAttributeValue("modal");
            if(null == objAttrValue3) objAttrValue3 = "";
            String objAttrValue4 = aElem.getAttributeValue("display_count");
            if(null == objAttrValue4) objAttrValue4 = "";
            String objAttrValue5 = aElem.getAttributeValue("dialog_title");
            if(null == objAttrValue5) objAttrValue5 = "";
            String objAttrValue6 = aElem.getAttributeValue("auto_dispose");
            if(null == objAttrValue6) objAttrValue6 = "";
            objVal.model.setValue(objAttrValue);
            objVal.increment_steps.setValue(objAttrValue0);
            objVal.minimum_value.setValue(objAttrValue1);
            objVal.maximum_value.setValue(objAttrValue2);
            objVal.modal.setValue(objAttrValue3);
            objVal.display_count.setValue(objAttrValue4);
            objVal.dialog_title.setValue(objAttrValue5);
            objVal.auto_dispose.setValue(objAttrValue6);
        }
        return (objVal);
    }
    
    /**
     * The list starts empty and nothing is added to it, so this returns null on every call,
     * whatever the attribute values are.
     */
    public ErrorList validate(boolean aStopOnError){
        ErrorList objErrList = new ErrorList();
        if(objErrList.size() == 0){
        	return (null);
    	}
    	return (objErrList);
    }
    
    public String get_TagName() {
        return (_tagName);
    }
}
