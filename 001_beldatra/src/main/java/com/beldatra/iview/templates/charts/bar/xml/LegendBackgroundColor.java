/*
 * Empty XML element holding the three attributes b, r and g for the legend background. marshal
 * builds the base EmptyElement output and then appends the attributes. unmarshal lets
 * EmptyElement.unmarshal fill a new instance and then copies the attribute values into it.
 * validate never records an error, so this child never adds errors to its parent's result.
 */
package com.beldatra.iview.templates.charts.bar.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class LegendBackgroundColor extends EmptyElement
{
	public static String _tagName = "LegendBackgroundColor";
	public Attribute b = new Attribute("b","NMTOKEN","REQUIRED","");
	public Attribute r = new Attribute("r","NMTOKEN","REQUIRED","");
	public Attribute g = new Attribute("g","NMTOKEN","REQUIRED","");
	
	public LegendBackgroundColor()
	{
		super();
	}

	public LegendBackgroundColor(boolean noEnd)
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
	 * The attributes are appended after the base element is built, in the order b, r, g.
	 */
	public Element marshal()
	{
		Element element = super.marshal();
		element.addAttribute(b.marshal());
		element.addAttribute(r.marshal());
		element.addAttribute(g.marshal());
		return element;
	}

	/**
	 * The attributes are read only when the base unmarshal returns an object; a missing attribute
	 * becomes an empty string.
	 */
	public static LegendBackgroundColor unmarshal(Element objElement)
	{
		LegendBackgroundColor obj = (LegendBackgroundColor)EmptyElement.unmarshal(objElement, new LegendBackgroundColor());
		if(obj != null)
		{
			String objAttribute = objElement.getAttributeValue("b");
			String objAttribute1 = objElement.getAttributeValue("r");
			String objAttribute2 = objElement.getAttributeValue("g");
			if(null == objAttribute)
				objAttribute = "";
			if(null == objAttribute1)
				objAttribute1 = "";
			if(null == objAttribute2)
				objAttribute2 = "";
			obj.b.setValue(objAttribute);
			obj.r.setValue(objAttribute1);
			obj.g.setValue(objAttribute2);
		}
		return obj;
	}

	/**
	 * Nothing is ever added to the list, so this always returns null.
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
