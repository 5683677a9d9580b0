/*
 * Holds the fontSize element as a single text value. Font and EnvItem both use it as a child.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * データバインドクラス
 */
public class FontSize extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
	public static String _tagName = "fontSize";

	public FontSize()
	{
	}

	public FontSize(String text)
	{
		super(text);
	}

	/**
	 * Fills a new instance through TextElement.unmarshal and casts the returned object back to
	 * this type.
	 */
	public static FontSize unmarshal(Element _element)
	{
		return (FontSize) TextElement.unmarshal(_element, new FontSize());
	}

	@Override
	public String get_TagName()
	{
		return _tagName;
	}
}
