/*
 * Holds the text of a popupmenu-ref element.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class PopupmenuRef extends TextElement  {
	public static String _tagName = "popupmenu-ref";


	public PopupmenuRef() {
		super();
	}


	public PopupmenuRef(final String text) {
		super(text);
	}


	public static PopupmenuRef unmarshal(final Element element) {
		// The base unmarshal fills the new instance passed to it, and the cast relies on that
		// instance being returned.
		return (PopupmenuRef)TextElement.unmarshal(element, new PopupmenuRef());
	}


	public String get_TagName() {
		return _tagName;
	}


}
