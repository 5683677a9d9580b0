/*
 * Binds the WizardStepInformation element to an object with two attributes, step_number and
 * step_ui, both declared REQUIRED, on top of EmptyElement. marshal lets EmptyElement build the
 * base element and then adds both attributes. unmarshal lets EmptyElement fill a fresh instance
 * and then copies the two attribute values in, storing missing ones as empty strings.
 */
package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Class WizardStepInformation. <br>
 */
public class WizardStepInformation extends EmptyElement {
	public static String _tagName = "WizardStepInformation";

	public Attribute step_number = new Attribute("step_number", "NMTOKEN",
			"REQUIRED", "");

	public Attribute step_ui = new Attribute("step_ui", "NMTOKEN", "REQUIRED",
			"");

	public WizardStepInformation() {
	}

	public WizardStepInformation(boolean empty) {
		super(empty);
	}

	/**
	 * get the value of attribute step_number.
	 */
	public String getStepNumber() {
		return step_number.getValue();
	}

	/**
	 * set the value of attribute step_number.
	 */
	public void setStepNumber(String value) {
		step_number.setValue(value);
	}

	/**
	 * get the value of attribute step_ui.
	 */
	public String getStepUi() {
		return step_ui.getValue();
	}

	/**
	 * set the value of attribute step_ui.
	 */
	public void setStepUi(String value) {
		step_ui.setValue(value);
	}

	/*
	 * 
	 * 
	 * for the XmlObject operations implementation!
	 */

	public Element marshal() {
		// The base element comes from EmptyElement first; the attributes are added to it
		// afterwards.
		Element elementOfSelf = super.marshal();

		// 1 - marshal the attributes
		elementOfSelf.addAttribute(step_number.marshal());

		elementOfSelf.addAttribute(step_ui.marshal());

		return elementOfSelf;
	}

	public static WizardStepInformation unmarshal(Element elementSelf) {
		// EmptyElement.unmarshal fills the new instance. A null result ends here, before any
		// attribute is read from elementSelf.
		WizardStepInformation objSelf = (WizardStepInformation) EmptyElement
				.unmarshal(elementSelf, new WizardStepInformation());
		if (objSelf == null)
			return null;

		// 1 - unmarshal the attributes
		// step_number
		String attrValue = elementSelf.getAttributeValue("step_number");
		// An absent attribute becomes an empty string, not null.
		if (null == attrValue)
			attrValue = "";

		// step_ui
		String attrValue1 = elementSelf.getAttributeValue("step_ui");
		if (null == attrValue1)
			attrValue1 = "";

		objSelf.step_number.setValue(attrValue);

		objSelf.step_ui.setValue(attrValue1);

		return objSelf;
	}

	public ErrorList validate(boolean stopOnFirst) {
		ErrorList ret = new ErrorList();

		// Nothing is added to ret, so this returns null, which callers read as no errors.
		if (ret.size() == 0)
			return null;
		else
			return ret;
	}

	public String get_TagName() {
		return _tagName;
	}

}
