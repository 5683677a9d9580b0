package com.beldatra.iview.templates.charts.pie.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Class SeriesInformation
 */
public class SeriesInformation extends EmptyElement
{
	// --------------------------------------------------------------------
	// Definitions and Initializations

	static public String _tagName = "SeriesInformation";

	// XML Attributes
	public Attribute b     = new Attribute("b", "NMTOKEN", "REQUIRED", "");
	/**
	 * None of the four attributes is checked anywhere in this class; each reads back as "" when it
	 * is absent from the XML.
	 */
	public Attribute label = new Attribute("label", "NMTOKEN", "REQUIRED", "");
	public Attribute r     = new Attribute("r", "NMTOKEN", "REQUIRED", "");
	public Attribute g     = new Attribute("g", "NMTOKEN", "REQUIRED", "");


	// --------------------------------------------------------------------
	// Class Constructors

   
	/**
	 * Constructs a EmptyElement object without text or attributes
	 */
	public SeriesInformation()
	{
		super();
	}
	
    /**
     * Constructs an EmptyElement object which tracks unknown attributes and children
     * 
     * @param  trackExtra 	indicates if unknown attributes and children should be tracked
     */
    public SeriesInformation(boolean trackExtra)
    {
        super(trackExtra);
    }


	// --------------------------------------------------------------------
	// Attribute Accessor Methods	

    /**
     * Get the required attribute 'b', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getB()
	{
		return b.getValue();
	}


    /**
     * Set the required attribute 'b', defaults to "".
     * 
     * @param newB attribute is required
     */
     
	public void setB(String newB)
	{
		b.setValue(newB);
	}
    /**
     * Get the required attribute 'label', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getLabel()
	{
		return label.getValue();
	}


    /**
     * Set the required attribute 'label', defaults to "".
     * 
     * @param newLabel attribute is required
     */
     
	public void setLabel(String newLabel)
	{
		label.setValue(newLabel);
	}
    /**
     * Get the required attribute 'r', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getR()
	{
		return r.getValue();
	}


    /**
     * Set the required attribute 'r', defaults to "".
     * 
     * @param newR attribute is required
     */
     
	public void setR(String newR)
	{
		r.setValue(newR);
	}
    /**
     * Get the required attribute 'g', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getG()
	{
		return g.getValue();
	}


    /**
     * Set the required attribute 'g', defaults to "".
     * 
     * @param newG attribute is required
     */
     
	public void setG(String newG)
	{
		g.setValue(newG);
	}


	// --------------------------------------------------------------------
	// Marshalling Methods	

	/**
	 * Marshal out this Java object into an XML Element.
	 *
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal()
	{
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = super.marshal();
		
		// Attributes are written in the order b, label, r, g, after the base marshal output.
		// unmarshal reads them by name, so this order does not matter when reading.
		element.addAttribute(b.marshal());
		
		element.addAttribute(label.marshal());
		
		element.addAttribute(r.marshal());
		
		element.addAttribute(g.marshal());
		
		return element;
	}


	/**
	 * Unmarshal in a Java object from an XML Element.
	 *
	 * @param element	The XML Element object
	 * @return   The root Java object
	 */
	static public SeriesInformation unmarshal(Element element)
	{
		// unmarshal always builds through the no-argument constructor. The attributes are read
		// only when the base unmarshal returns an object.
		SeriesInformation obj = (SeriesInformation)EmptyElement.unmarshal(element, new SeriesInformation());
		if( obj != null )
		{
			// All four attributes are read before any is set, and each missing one becomes "".
			String attrStr = element.getAttributeValue("b");
			if (null == attrStr) attrStr = "";
			String attrStr2 = element.getAttributeValue("label");
			if (null == attrStr2) attrStr2 = "";
			String attrStr3 = element.getAttributeValue("r");
			if (null == attrStr3) attrStr3 = "";
			String attrStr4 = element.getAttributeValue("g");
			if (null == attrStr4) attrStr4 = "";
			obj.b.setValue(attrStr);
			obj.label.setValue(attrStr2);
			obj.r.setValue(attrStr3);
			obj.g.setValue(attrStr4);
		}

		return obj;
	}


	// --------------------------------------------------------------------
	// Validation Methods	

	/**
	 * Validate this object for the required elements/attributes.
	 *
	 * @param stopAtFirst	true if only first error is needed, otherwise all errors
	 * @return   collection of errors, or null if success
	 */
	public ErrorList validate(boolean stopAtFirst)
	{
		// Nothing is checked, so this always returns null, even when b, label, r or g is empty.
		ErrorList errors = new ErrorList();
		
		return (errors.size() == 0 ? null : errors);
	}
	
	
	// --------------------------------------------------------------------
	// Miscellaneous Support Methods	
	public String get_TagName()
	{
		return _tagName;
	}
}
