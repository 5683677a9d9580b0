package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * Class BackgroundColor.
 * 
 */
public class BackgroundColor extends EmptyElement {


      //--------------------------/
     //           Fields         /
    //--------------------------/

    public static String _tagName = "BackgroundColor";

    /**
     * Attributes are declared b, r, g, and marshal writes them in that order.
     */
    public Attribute b = new Attribute("b", "NMTOKEN", "REQUIRED", "");

    public Attribute r = new Attribute("r", "NMTOKEN", "REQUIRED", "");

    public Attribute g = new Attribute("g", "NMTOKEN", "REQUIRED", "");


      //----------------/
     //- Constructors -/
    //----------------/

    public BackgroundColor() {
        super();
    }


    public BackgroundColor(boolean isDefault) {
        super(isDefault);
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
	 * Method getB.
	 * 
	 * @return the value of the b object
	 */
    public String getB() {
        return this.b.getValue();
    }

    /**
	 * Method setB.
	 * 
	 * @param b the value to set
	 */
    public void setB(String b) {
        this.b.setValue(b);
    }

    /**
	 * Method getR.
	 * 
	 * @return the value of the r object
	 */
    public String getR() {
        return this.r.getValue();
    }

    /**
	 * Method setR.
	 * 
	 * @param r the value to set
	 */
    public void setR(String r) {
        this.r.setValue(r);
    }

    /**
	 * Method getG.
	 * 
	 * @return the value of the g object
	 */
    public String getG() {
        return this.g.getValue();
    }

    /**
	 * Method setG.
	 * 
	 * @param g the value to set
	 */
    public void setG(String g) {
        this.g.setValue(g);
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
        
        // The order of these calls fixes the attribute order in the output: b, then r, then g.
        element.addAttribute(b.marshal());

        element.addAttribute(r.marshal());

        element.addAttribute(g.marshal());

        return element;
    }

    /**
	 * Method unmarshal.
	 * 
	 * @return BackgroundColor
	 */
    public static BackgroundColor unmarshal(Element element)
    {
        // The base unmarshal fills the new instance. If it returns null, the attributes are not
        // read.
        BackgroundColor obj = (BackgroundColor) EmptyElement.unmarshal(element, new BackgroundColor());
        
        if (obj != null) {
        
        	String attrValue = element.getAttributeValue("b");
        	String rAttrValue = element.getAttributeValue("r");
        	String gAttrValue = element.getAttributeValue("g");
        	// Each missing channel becomes "" on its own. For example, an element with only r="10"
        	// gives r "10", g "" and b "".
        	if (null == attrValue)
        		attrValue = "";
        	if (null == rAttrValue)
        		rAttrValue = "";
        	if (null == gAttrValue)
        		gAttrValue = "";
            obj.b.setValue( attrValue );
            obj.r.setValue( rAttrValue );
            obj.g.setValue( gAttrValue );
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

    
	/**
	 * _tagName is a public non-final static, so this returns its current value at call time.
	 */
	public String get_TagName() {
		return _tagName;
	}


}
