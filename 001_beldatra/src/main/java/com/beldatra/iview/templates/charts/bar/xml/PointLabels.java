/*
 * Empty XML element with a single Name attribute; BarChartInformation keeps a list of these.
 * marshal appends Name to the element built by EmptyElement. unmarshal copies Name into the
 * instance built by EmptyElement.unmarshal and stores an empty string when the attribute is
 * missing. validate always returns null.
 */
package com.beldatra.iview.templates.charts.bar.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class PointLabels extends EmptyElement
{
	public static String _tagName = "PointLabels";
	public Attribute Name = new Attribute("Name","NMTOKEN","REQUIRED","");
	
	public PointLabels()
	{
		super();
	}

	public PointLabels(boolean noEnd)
	{
		super(noEnd);
	}

	public String getName()
	{
		return Name.getValue();
	}

	public void setName(String word)
	{
		Name.setValue(word);
	}

	public Element marshal()
	{
		Element element = super.marshal();
		element.addAttribute(Name.marshal());
		return element;
	}

	/**
	 * Name is read only when EmptyElement.unmarshal returns a non-null object.
	 */
	public static PointLabels unmarshal(Element objElement)
	{
		PointLabels obj = (PointLabels)EmptyElement.unmarshal(objElement, new PointLabels());
		if(obj != null)
		{
			String objAttribute = objElement.getAttributeValue("Name");
			if(null == objAttribute)
				objAttribute = "";
			obj.Name.setValue(objAttribute);
		}
		return obj;
	}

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
