package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class IsfacilityPanel.
 */
@SuppressWarnings("serial")
public class IsfacilityPanel extends
		com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement {

	// ----------------/
	// - Constructors -/
	// ----------------/

	/**
	 * Creates a new instance of IsfacilityPanel
	 */
	public IsfacilityPanel() {
	}

	/**
	 * Creates a new instance of IsfacilityPanel with the given object value
	 */
	public IsfacilityPanel(java.lang.String objValue) {
		super(objValue);
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return IsfacilityPanel
	 */
	public static IsfacilityPanel unmarshal(
			com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// TextElement.unmarshal fills the fresh instance. The cast holds only if that call returns
		// the instance it was given, or null.
		return (IsfacilityPanel) com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
				.unmarshal(element, new IsfacilityPanel());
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
	public static java.lang.String _tagName = "isfacility-panel";
}
