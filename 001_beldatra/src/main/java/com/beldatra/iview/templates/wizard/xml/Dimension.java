package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/** 
 * Dimension for the left panel
 * 
 */
public class Dimension extends EmptyElement {

	/**
	 * Tag name returned by get_TagName for this element.
	 */
	public static String _tagName = "dimension";

	/** 
	 * dimension's height
	 */
	public Attribute height = new Attribute("height", "NMTOKEN", "REQUIRED", "");

	/** 
	 * dimension's width
	 */
	public Attribute width = new Attribute("width", "NMTOKEN", "REQUIRED", "");

	public Dimension() {
		super();
	}

	/**
	 * 
	 * @param init
	 */
	public Dimension(boolean init) {
		super(init);
	}

	/**
	 * Get the value of height.
	 * 
	 * @return value of height.
	 */
	public String getHeight() {
		return (height.getValue());
	}

	/**
	 * Set the value of height.
	 * 
	 * @param v
	 *            value to assign to height.
	 */
	public void setHeight(String v) {
		this.height.setValue(v);
	}

	/**
	 * Get the value of width.
	 * 
	 * @return value of width.
	 */
	public String getWidth() {
		return (width.getValue());
	}

	/**
	 * Set the value of width.
	 * 
	 * @param v
	 *            value to assign to width.
	 */
	public void setWidth(String v) {
		this.width.setValue(v);
	}

	/**
	 * Marshal the contents of this Java object into an iViewStyle Xml
	 * element(dimension). This method marshals all direct children and attributes.
	 * 
	 * @return Element The Xml representation of this object.
	 */
	public Element marshal() {
		// Attributes are written in the order height, then width.
		Element ret = super.marshal();

		// ATTRIBUTE
		ret.addAttribute(this.height.marshal());
		// ATTRIBUTE
		ret.addAttribute(this.width.marshal());

		return (ret);
	}

	/**
	 * Unmarshal a Xml element(dimension) into a iViewStyle Java object. Properties,
	 * <b>value </b> type required attributes and the default value of optional
	 * attribute must be nonnull.
	 * 
	 * @return Dimension Java object based on the given Xml element.
	 */
	public static Dimension unmarshal(Element element) {
		// Attributes are copied only when the base unmarshal returned an object; otherwise null is
		// passed on.
		Dimension ret = (Dimension) EmptyElement.unmarshal(element,
				new Dimension());
		if (ret != null) {
			String sHeight = element.getAttributeValue("height");

			// A missing attribute is stored as an empty string rather than null, so
			// WizardXMLFileReader sees a non-numeric value and falls back to its defaults.
			if (sHeight == null)
				sHeight = "";

			String sWidth = element.getAttributeValue("width");

			if (sWidth == null)
				sWidth = "";

			ret.height.setValue(sHeight);
			ret.width.setValue(sWidth);
		}

		return (ret);
	}

	/**
	 * Validate properties, <b>value </b> type required attributes and the
	 * default value of optional attribute should be checked but not null.
	 * 
	 * @param failfast
	 *            If true, abort at first validation error.
	 */
	public ErrorList validate(boolean failfast) {
		// Always returns null. The REQUIRED attributes are not checked, so a missing one shows
		// only as an empty string.
		ErrorList errors = new ErrorList();

		return (errors.size() == 0 ? null : errors);
	}

	/**
	 * GetTagname
	 * 
	 */
	public String get_TagName() {
		return (_tagName);
	}
}
