package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class LinkFile.
 */
@SuppressWarnings("serial")
public class LinkFile extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement {

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return LinkFile
	 */
	public static LinkFile unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// The cast holds only if TextElement.unmarshal returns the given instance or null.
		return (LinkFile) com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement.unmarshal(element, new LinkFile());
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
	public static java.lang.String _tagName = "link-file";
	/**
	 * Creates a new instance of LinkFile
	 */
	public LinkFile() {
	}


	/**
	 * Creates a new instance of LinkFile with the given object value
	 */
	public LinkFile(java.lang.String objValue) {
		super(objValue);
	}
}
