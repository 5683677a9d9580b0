/*
 * Holds the environmentItem-visible element as a single text value, reading and writing it through
 * TextElement.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * データバインドクラス
 */
public class EnvironmentItemVisible extends com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement
{
	public static String _tagName = "environmentItem-visible";

	public EnvironmentItemVisible()
	{
	}

	public EnvironmentItemVisible(String text)
	{
		super(text);
	}

	/**
	 * Fills a new instance through TextElement.unmarshal and casts the returned object back to
	 * this type.
	 */
	public static EnvironmentItemVisible unmarshal(Element _element)
	{
		return (EnvironmentItemVisible) TextElement.unmarshal(_element, new EnvironmentItemVisible());
	}

	@Override
	public String get_TagName()
	{
		return _tagName;
	}
}
