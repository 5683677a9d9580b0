/*
 * Holds the extends_direction element as a single text value, reading and writing it through
 * TextElement.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * データバインドクラス
 */
public class ExtendsDirection extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
	public static String _tagName = "extends_direction";

	public ExtendsDirection()
	{
	}

	public ExtendsDirection(String text)
	{
		super(text);
	}

	/**
	 * Fills a new instance through TextElement.unmarshal and casts the returned object back to
	 * this type.
	 */
	public static ExtendsDirection unmarshal(Element _element)
	{
		return (ExtendsDirection) TextElement.unmarshal(_element, new ExtendsDirection());
	}

	@Override
	public String get_TagName()
	{
		return _tagName;
	}
}
