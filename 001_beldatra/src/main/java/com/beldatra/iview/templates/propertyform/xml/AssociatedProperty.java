package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Class AssociatedProperty.
 * 
 */
public class AssociatedProperty extends EmptyElement {


      //--------------------------/
     //           Fields         /
    //--------------------------/

    public static String _tagName = "AssociatedProperty";

    /**
     * A required NMTOKEN attribute whose default value is the empty string.
     */
    public Attribute name = new Attribute("name", "NMTOKEN", "REQUIRED", "");


      //----------------/
     //- Constructors -/
    //----------------/

    public AssociatedProperty() {
        super();
    }


    public AssociatedProperty(boolean isDefault) {
        super(isDefault);
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
	 * Method getName.
	 * 
	 * @return the value of the name object
	 */
    public String getName() {
        return this.name.getValue();
    }

    /**
	 * Method setName.
	 * 
	 * @param name the value to set
	 */
    public void setName(String name) {
        this.name.setValue(name);
    }

    /**
	 * Method marshal.
	 * 
	 * Marshal the object into an Element
	 * 
	 * @return Element the marshalled object
	 */
    public Element marshal()
    {
        Element element = super.marshal();    
        
        element.addAttribute(name.marshal());

        return element;
    }

    /**
	 * Method unmarshal.
	 * 
	 * @return AssociatedProperty
	 */
    public static AssociatedProperty unmarshal(Element element)
    {
        // The base unmarshal fills the fresh instance passed in. A null result is returned as is,
        // without reading attributes.
        AssociatedProperty obj = (AssociatedProperty) EmptyElement.unmarshal(element, new AssociatedProperty());
        
        if (obj != null) {
        
        	String attrValue = element.getAttributeValue("name");
        	// A missing name attribute is stored as "" rather than null.
        	if (null == attrValue)
        		attrValue = "";
            obj.name.setValue(attrValue);
        }
        	return obj;
    }

    /**
	 * Method validate.
	 * 
	 * @param deep 
	 * @return ErrorList
	 */
    public ErrorList validate(boolean deep) {

        // No checks are made, so this always returns null, meaning no errors.
        ErrorList errList = new ErrorList();
        return (errList.size() == 0) ? null : errList;

    }

    
	public String get_TagName() {
		return _tagName;
	}


}
