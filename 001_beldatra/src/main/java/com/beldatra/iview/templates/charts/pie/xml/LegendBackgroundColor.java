/*
 * Maps the XML element tagged LegendBackgroundColor, whose only content is the three string
 * attributes b, r and g, to and from a bean. marshal turns the bean into an Element, the static
 * unmarshal builds one back from an Element, and both go through the same three Attribute fields
 * that the accessors use.
 */
package com.beldatra.iview.templates.charts.pie.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class LegendBackgroundColor extends EmptyElement {

	/**
	 * Name that get_TagName reports for every instance; it is a mutable static field, so
	 * reassigning it affects all of them.
	 */
	static public String _tagName = "LegendBackgroundColor";

	/**
	 * All three attributes are declared REQUIRED with type NMTOKEN and are written by marshal in
	 * the order b, r, g.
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

	public LegendBackgroundColor() {
	}

	public LegendBackgroundColor(boolean init) {
		super(init);
	}

	public Element marshal() {
		// The three attributes are added to the element that the superclass produces, after it has
		// been created.
		Element anEl = super.marshal();
		anEl.addAttribute(b.marshal());
		anEl.addAttribute(r.marshal());
		anEl.addAttribute(g.marshal());
		return anEl;
	}

	static public LegendBackgroundColor unmarshal(Element element) {
		// A new instance is passed in for the base unmarshal to fill; a null result skips the
		// attribute reads and is returned as is.
		LegendBackgroundColor aBean = (LegendBackgroundColor) EmptyElement.unmarshal(element,
				new LegendBackgroundColor());
		if (aBean != null) {
			String tmpVal;
			tmpVal = element.getAttributeValue("b");
			// A missing attribute becomes an empty string, so each field is always given a
			// non-null value here.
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
		// Nothing is ever added to this fresh list, so the size test always picks the null return.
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
