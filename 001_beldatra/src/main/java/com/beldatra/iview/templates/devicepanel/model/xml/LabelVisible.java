package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class LabelVisible.
 */
@SuppressWarnings("serial")
public class LabelVisible extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement {

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return LabelVisible
	 */
	public static LabelVisible unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// The cast holds only if TextElement.unmarshal returns the given instance or null.
		return (LabelVisible) com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement.unmarshal(element, new LabelVisible());
	}

	/**
	 * Method get_TagName
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String get_TagName() {
		return _tagName;
	}

	/**
	 * Matching is exact and case-sensitive, so this camel-case name must be written exactly as it
	 * is.
	 */
	public static java.lang.String _tagName = "labelVisible";
	/**
	 * Creates a new instance of LabelVisible
	 */
	public LabelVisible() {
	}


	/**
	 * Creates a new instance of LabelVisible with the given object value
	 */
	public LabelVisible(java.lang.String objValue) {
		super(objValue);
	}
}
