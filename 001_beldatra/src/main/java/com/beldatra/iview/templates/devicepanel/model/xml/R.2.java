package com.beldatra.iview.templates.devicepanel.model.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.Node;
import com.borland.xml.toolkit.TextElement;

public class R
	extends TextElement
{

	public static String _tagName;

	public R() {
	}

	public R(String text) {
		super(text);
	}

	public static R unmarshal(Element elem) {
		R newR = new R();
		for (Node curr = elem.getFirstChild(); curr != null;
			 curr = curr.getNextSibling()) {
			if (curr instanceof com.borland.xml.toolkit.Text) {
				String aText = ((com.borland.xml.toolkit.Text) curr).getData();
				newR.appendData(aText);
			}
		}
		return newR;
	}

	public String get_TagName() { return _tagName; }

}
