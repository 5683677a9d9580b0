package com.beldatra.iview.templates.devicepanel.model.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * Text element corresponding to an XML Schema type
 */
public class W extends TextElement
{
	/**
	 * XML tag name
	 */
	public static String _tagName;

	/**
	 * Constructor
	 */
	public W()
	{
		super();
	}

	/**
	 * Constructor with a text value.
	 */
	public W( String textValue )
	{
		super( textValue );
	}

	/**
	 * Method unmarshal.
	 * @param elem com.borland.xml.toolkit.Element
	 */
	public static W unmarshal(Element elem)
	{
		// Only the node text is copied. The element name is not compared with _tagName, so any
		// element is accepted.
		W objElement = new W();

		objElement.setText( TextElement.getTextFromNode(elem) );


		return objElement;
	} //-- unmarshal(Element)

	public String get_TagName() {
		return _tagName;
	}

}
