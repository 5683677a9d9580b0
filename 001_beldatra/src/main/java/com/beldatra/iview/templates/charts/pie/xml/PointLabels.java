package com.beldatra.iview.templates.charts.pie.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Class PointLabels
 */
public class PointLabels extends EmptyElement
{
	// --------------------------------------------------------------------
	// Definitions and Initializations

	static public String _tagName = "PointLabels";

	// XML Attributes
	public Attribute Name = new Attribute("Name", "NMTOKEN", "REQUIRED", "");


	// --------------------------------------------------------------------
	// Class Constructors

   
	/**
	 * Constructs a EmptyElement object without text or attributes
	 */
	public PointLabels()
	{
		super();
	}
	
    /**
     * Constructs an EmptyElement object which tracks unknown attributes and children
     * 
     * @param  trackExtra 	indicates if unknown attributes and children should be tracked
     */
    public PointLabels(boolean trackExtra)
    {
        super(trackExtra);
    }


	// --------------------------------------------------------------------
	// Attribute Accessor Methods	

    /**
     * Get the required attribute 'Name', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getName()
	{
		return Name.getValue();
	}


    /**
     * Set the required attribute 'Name', defaults to "".
     * 
     * @param newName attribute is required
     */
     
	public void setName(String newName)
	{
		Name.setValue(newName);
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
		
		// Name is added after whatever the base marshal already put on the element.
		element.addAttribute(Name.marshal());
		
		return element;
	}


	/**
	 * Unmarshal in a Java object from an XML Element.
	 *
	 * @param element	The XML Element object
	 * @return   The root Java object
	 */
	static public PointLabels unmarshal(Element element)
	{
		// unmarshal always builds through the no-argument constructor. Name is read only when the
		// base unmarshal returns an object.
		PointLabels obj = (PointLabels)EmptyElement.unmarshal(element, new PointLabels());
		if( obj != null )
		{
			String attrStr = element.getAttributeValue("Name");
			// A missing Name is stored as "", the same as an empty one.
			if (null == attrStr) attrStr = "";
			obj.Name.setValue(attrStr);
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
		// Nothing is checked, so this always returns null, even when Name is missing or empty.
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
