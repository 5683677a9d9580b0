/*
 * Represents a TableCallbacks element with no content, carrying six attributes that name a
 * function and an object for each of click, double-click and right-click. Each attribute lives in
 * an Attribute field, and the getters and setters read and write that field's value. marshal
 * appends all six attributes to the element built by EmptyElement, and unmarshal reads them back
 * from the element by name.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public  class TableCallbacks extends EmptyElement {

    public static String _tagName = "TableCallbacks";
    /**
     * Every attribute is declared with type NMTOKEN and as REQUIRED; these declarations are kept
     * on the Attribute objects and are not checked in this class.
     */
    public Attribute double_click_action_function = new Attribute("double_click_action_function", "NMTOKEN", "REQUIRED", "");
    public Attribute right_click_action_function = new Attribute("right_click_action_function", "NMTOKEN", "REQUIRED", "");
    public Attribute click_action_object = new Attribute("click_action_object", "NMTOKEN", "REQUIRED", "");
    public Attribute double_click_action_object = new Attribute("double_click_action_object", "NMTOKEN", "REQUIRED", "");
    public Attribute click_action_function = new Attribute("click_action_function", "NMTOKEN", "REQUIRED", "");
    public Attribute right_click_action_object = new Attribute("right_click_action_object", "NMTOKEN", "REQUIRED", "");

	public TableCallbacks() {
	} 

	/**
	 * initDefault is passed to EmptyElement unchanged.
	 */
	public TableCallbacks(boolean initDefault) {
		super(initDefault);
	}

	public String getDoubleClickActionFunction() {
        return double_click_action_function.getValue();
	}
	
	public void setDoubleClickActionFunction(String value) {
		this.double_click_action_function.setValue(value);
	}
	
	public String getRightClickActionFunction() {
        return right_click_action_function.getValue();
	}
	
	public void setRightClickActionFunction(String value) {
		this.right_click_action_function.setValue(value);
	}
	
	public String getClickActionObject() {
        return click_action_object.getValue();
	}
	
	public void setClickActionObject(String value) {
		this.click_action_object.setValue(value);
	}
	
	public String getDoubleClickActionObject() {
        return double_click_action_object.getValue();
	}
	
	public void setDoubleClickActionObject(String value) {
		this.double_click_action_object.setValue(value);
	}
	
	public String getClickActionFunction() {
        return click_action_function.getValue();
	}
	
	public void setClickActionFunction(String value) {
		this.click_action_function.setValue(value);
	}
	
	public String getRightClickActionObject() {
        return right_click_action_object.getValue();
	}
	
	public void setRightClickActionObject(String value) {
		this.right_click_action_object.setValue(value);
	}
	
    @Override
    public  Element marshal() {
        // super.marshal() supplies the base element, and the six attributes are then appended in
        // field order, which mixes functions and objects instead of grouping them by event.
        Element element = super.marshal();
		element.addAttribute(double_click_action_function.marshal());
		element.addAttribute(right_click_action_function.marshal());
		element.addAttribute(click_action_object.marshal());
		element.addAttribute(double_click_action_object.marshal());
		element.addAttribute(click_action_function.marshal());
		element.addAttribute(right_click_action_object.marshal());
        return element;
    }

    public  static TableCallbacks unmarshal( Element element) {
        // EmptyElement.unmarshal fills the fresh instance it is given and may return null, which
        // is returned unchanged; attributes are read only for a non-null result.
        TableCallbacks newInstance = (TableCallbacks) EmptyElement.unmarshal(element, new TableCallbacks());
        if (newInstance != null) {
			// Each value is looked up by the same name the attribute was declared with, so
			// renaming it on only one side would lose the value on a round trip.
			newInstance.double_click_action_function.setValue(element.getAttributeValue("double_click_action_function"));
			newInstance.right_click_action_function.setValue(element.getAttributeValue("right_click_action_function"));
			newInstance.click_action_object.setValue(element.getAttributeValue("click_action_object"));
			newInstance.double_click_action_object.setValue(element.getAttributeValue("double_click_action_object"));
			newInstance.click_action_function.setValue(element.getAttributeValue("click_action_function"));
			newInstance.right_click_action_object.setValue(element.getAttributeValue("right_click_action_object"));
        }
        return newInstance;
    }


    @Override
    public ErrorList validate(boolean stopAtFirstError) {
        // No attribute is checked here; the list is always empty, so this method returns null on
        // every call.
        ErrorList errorList = new ErrorList();

        return errorList.size() == 0 ? null : errorList;
    }

	@Override
	public String get_TagName() {
		return _tagName;
	}
}
