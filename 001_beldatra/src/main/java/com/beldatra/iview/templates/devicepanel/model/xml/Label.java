package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class Label.
 */
@SuppressWarnings("serial")
public class Label extends
		com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement {

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return Label
	 */
	public static Label unmarshal(
			com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// The cast holds only if TextElement.unmarshal returns the given instance or null.
		return (Label) com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
				.unmarshal(element, new Label());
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
	 * A parent matches this exact name when reading.
	 */
	public static java.lang.String _tagName = "label";
	/**
	 * Creates a new instance of Label
	 */
	public Label() {
	}


	/**
	 * Creates a new instance of Label with the given object value
	 */
	public Label(java.lang.String objValue) {
		super(objValue);
	}
}
