/*
 * Reads and writes an attribute-only XML element tagged BackgroundColor that carries three string
 * attributes: b, r and g. The getters and setters work on the same Attribute fields that marshal
 * serialises and that the static unmarshal fills, so a value set on an instance appears in the
 * next marshalled Element.
 */
package com.beldatra.iview.templates.charts.pie.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class BackgroundColor extends EmptyElement {

	/**
	 * Tag name returned by get_TagName; because it is public, static and not final, changing it
	 * renames the tag for every instance.
	 */
	static public String _tagName = "BackgroundColor";

	/**
	 * Each attribute is declared as a REQUIRED NMTOKEN, and marshal emits the three in the order
	 * b, r, g.
	 */
	public Attribute b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
	public Attribute r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
	public Attribute g = new Attribute("g", "NMTOKEN", "REQUIRED", "");

	public String getB() {
		return b.getValue();
	}

	public void setB(String inValue) {
		b.setValue(inValue);
	}

	public String getR() {
		return r.getValue();
	}

	public void setR(String inValue) {
		r.setValue(inValue);
	}

	public String getG() {
		return g.getValue();
	}

	public void setG(String inValue) {
		g.setValue(inValue);
	}

	public BackgroundColor() {
	}

	public BackgroundColor(boolean init) {
		super(init);
	}

	public Element marshal() {
		// The superclass builds the base element first, and the three attributes are then appended
		// to it.
		Element anEl = super.marshal();
		anEl.addAttribute(b.marshal());
		anEl.addAttribute(r.marshal());
		anEl.addAttribute(g.marshal());
		return anEl;
	}

	static public BackgroundColor unmarshal(Element element) {
		// The base unmarshal fills a fresh instance, and the attributes are copied only when it
		// returns non-null.
		BackgroundColor aBean = (BackgroundColor) EmptyElement.unmarshal(element, new BackgroundColor());
		if (aBean != null) {
			String tmpVal;
			tmpVal = element.getAttributeValue("b");
			// An absent attribute is stored as an empty string instead of null, so a missing b
			// reads back as empty text.
			if (null == tmpVal) {
				tmpVal = "";
			}
			aBean.b.setValue(tmpVal);
			tmpVal = element.getAttributeValue("r");
			if (null == tmpVal) {
				tmpVal = "";
			}
			aBean.r.setValue(tmpVal);
			tmpVal = element.getAttributeValue("g");
			if (null == tmpVal) {
				tmpVal = "";
			}
			aBean.g.setValue(tmpVal);
		}
		return aBean;
	}

	public ErrorList validate(boolean doChildren) {
		// No checks ever add to this list, so the method returns null, which callers read as no
		// errors.
		ErrorList errList = new ErrorList();
		if (errList.size() == 0) {
			return null;
		} else {
			return errList;
		}
	}

	public String get_TagName() {
		return _tagName;
	}
}
