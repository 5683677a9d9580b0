/*
 * Empty XML element for one chart series, holding the attributes b, label, r and g;
 * BarChartInformation keeps a list of these and requires at least one. marshal builds the base
 * EmptyElement output and appends the attributes. unmarshal copies the values into the instance
 * made by EmptyElement.unmarshal. validate records no errors.
 */
package com.beldatra.iview.templates.charts.bar.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class SeriesInformation extends EmptyElement
{
	public static String _tagName = "SeriesInformation";
	public Attribute b = new Attribute("b","NMTOKEN","REQUIRED","");
	public Attribute label = new Attribute("label","NMTOKEN","REQUIRED","");
	public Attribute r = new Attribute("r","NMTOKEN","REQUIRED","");
	public Attribute g = new Attribute("g","NMTOKEN","REQUIRED","");
	
	public SeriesInformation()
	{
		super();
	}

	public SeriesInformation(boolean noEnd)
	{
		super(noEnd);
	}

	public String getB()
	{
		return b.getValue();
	}

	public void setB(String word)
	{
		b.setValue(word);
	}

	public String getLabel()
	{
		return label.getValue();
	}

	public void setLabel(String word)
	{
		label.setValue(word);
	}

	public String getR()
	{
		return r.getValue();
	}

	public void setR(String word)
	{
		r.setValue(word);
	}

	public String getG()
	{
		return g.getValue();
	}

	public void setG(String word)
	{
		g.setValue(word);
	}

	/**
	 * Attributes are written in the order b, label, r, g, which differs from the order unmarshal
	 * reads them.
	 */
	public Element marshal()
	{
		Element element = super.marshal();
		element.addAttribute(b.marshal());
		element.addAttribute(label.marshal());
		element.addAttribute(r.marshal());
		element.addAttribute(g.marshal());
		return element;
	}

	/**
	 * Reads b, r, g and then label, but each value goes to the field of the same name, so read
	 * order does not matter. Missing values become empty strings, and nothing is read when the
	 * base unmarshal returns null.
	 */
	public static SeriesInformation unmarshal(Element objElement)
	{
		SeriesInformation obj = (SeriesInformation)EmptyElement.unmarshal(objElement, new SeriesInformation());
		if(obj != null)
		{
			String objAttribute = objElement.getAttributeValue("b");
			String objAttribute1 = objElement.getAttributeValue("r");
			String objAttribute2 = objElement.getAttributeValue("g");
			String objAttribute3 = objElement.getAttributeValue("label");
			if(null == objAttribute)
				objAttribute = "";
			if(null == objAttribute1)
				objAttribute1 = "";
			if(null == objAttribute2)
				objAttribute2 = "";
			if(null == objAttribute3)
				objAttribute3 = "";
			obj.b.setValue(objAttribute);
			obj.label.setValue(objAttribute3);
			obj.r.setValue(objAttribute1);
			obj.g.setValue(objAttribute2);
		}
		return obj;
	}

	/**
	 * The list is never filled, so this always returns null and adds nothing to the parent's
	 * errors.
	 */
	public ErrorList validate(boolean stopAtFirstError)
	{
		ErrorList objErrorList = new ErrorList();
		return objErrorList.size() == 0 ? null : objErrorList;
	}


	
	@Override
	public String get_TagName()
	{
		return _tagName;
	}

}
