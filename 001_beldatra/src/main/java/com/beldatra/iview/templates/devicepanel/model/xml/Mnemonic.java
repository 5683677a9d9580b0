package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Binding for Mnemonic.<br/>
 * This object matches the <code>mnemonic</code> XML element.
 * 
 */
public class Mnemonic extends TextElement {

	/** Element tag name */
	public static String _tagName = "mnemonic";

	/** Empty constructor */
	public Mnemonic() {
		// Binding for an optional child of Menuitem; its absence is not reported by validate.
		super();
	}

	/**
	 * Conversion constructor
	 * 
	 * @param text String
	 */
	public Mnemonic(String text) {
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
	public static Mnemonic unmarshal(Element element) {
		// The cast relies on the inherited unmarshal returning the instance passed in, or null.
		return (Mnemonic) unmarshal(element, new Mnemonic());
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
