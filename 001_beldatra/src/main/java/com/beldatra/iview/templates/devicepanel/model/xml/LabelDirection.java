package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class LabelDirection.
 */
@SuppressWarnings("serial")
public class LabelDirection extends
		com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement {

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return LabelDirection
	 */
	public static LabelDirection unmarshal(
			com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// The cast holds only if TextElement.unmarshal returns the given new instance or null.
		return (LabelDirection) com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
				.unmarshal(element, new LabelDirection());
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
	public static java.lang.String _tagName = "label-direction";
	/**
	 * Creates a new instance of LabelDirection
	 */
	public LabelDirection() {
	}


	/**
	 * Creates a new instance of LabelDirection with the given object value
	 */
	public LabelDirection(java.lang.String objValue) {
		super(objValue);
	}
}
