package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Binding for Name.<br/>
 * This object matches the <code>name</code> XML element.
 * 
 */
public class Name extends TextElement {

	/** Element tag name */
	public static String _tagName = "name";

	/** Empty constructor */
	public Name() {
		// Used by both Menuitem and Pair, and required by the validate method of each.
		super();
	}

	/**
	 * Conversion constructor
	 * 
	 * @param text String
	 */
	public Name(String text) {
		super(text);
	}

	// ---------------------------------------------------------------------
	// Binding methods
	// ---------------------------------------------------------------------

	/**
	 * Creates unmarshalled instance of object. If the specified parameter
	 * element is null then <code>null</code> will be returned.
	 * 
	 * @param element field element
	 * @return unmarshalled instance of object, or <code>null</code> if object
	 *         element was not present in source
	 */
	public static Name unmarshal(Element element) {
		// The cast relies on the inherited unmarshal returning the instance passed in, or null.
		return (Name) unmarshal(element, new Name());
	}

	// ---------------------------------------------------------------------
	// Internal constructor support methods
	// ---------------------------------------------------------------------

	/**
	 * Returns the element tag name.
	 * 
	 * @return String
	 */
	@Override
	public String get_TagName() {
		// Parents select children by _tagName when reading, so this must return the same value.
		return _tagName;
	}
}
