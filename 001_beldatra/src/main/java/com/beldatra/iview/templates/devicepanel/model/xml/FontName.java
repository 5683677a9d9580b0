/*
 * Holds the fontName element as a single text value, reading and writing it through TextElement.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * データバインドクラス
 */
public class FontName extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
	public static String _tagName = "fontName";

	public FontName()
	{
	}

	public FontName(String text)
	{
		super(text);
	}

	/**
	 * Fills a new instance through TextElement.unmarshal and casts the returned object back to
	 * this type.
	 */
	public static FontName unmarshal(Element _element)
	{
		return (FontName) TextElement.unmarshal(_element, new FontName());
	}

	@Override
	public String get_TagName()
	{
		return _tagName;
	}
}
