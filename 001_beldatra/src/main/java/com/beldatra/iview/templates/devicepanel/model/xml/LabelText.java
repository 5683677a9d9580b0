package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class LabelText.
 */
@SuppressWarnings("serial")
public class LabelText extends
		com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement {

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return LabelText
	 */
	public static LabelText unmarshal(
			com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// The cast holds only if TextElement.unmarshal returns the given new instance or null.
		return (LabelText) com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
				.unmarshal(element, new LabelText());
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
	public static java.lang.String _tagName = "label-text";
	/**
	 * Creates a new instance of LabelText
	 */
	public LabelText() {
	}


	/**
	 * Creates a new instance of LabelText with the given object value
	 */
	public LabelText(java.lang.String objValue) {
		super(objValue);
	}
}
