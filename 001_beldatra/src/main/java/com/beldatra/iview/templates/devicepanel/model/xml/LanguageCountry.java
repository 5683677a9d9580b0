package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class LanguageCountry.
 */
@SuppressWarnings("serial")
public class LanguageCountry extends
		com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement {

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return LanguageCountry
	 */
	public static LanguageCountry unmarshal(
			com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// The cast holds only if TextElement.unmarshal returns the given new instance or null.
		return (LanguageCountry) com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
				.unmarshal(element, new LanguageCountry());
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
	 * Parents match this exact name when reading, and marshal writes it.
	 */
	public static java.lang.String _tagName = "language-country";
	/**
	 * Creates a new instance of LanguageCountry
	 */
	public LanguageCountry() {
	}


	/**
	 * Creates a new instance of LanguageCountry with the given object value
	 */
	public LanguageCountry(java.lang.String objValue) {
		super(objValue);
	}
}
