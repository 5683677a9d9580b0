package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlAttribute;

import java.io.Serializable;

/**
 * Holds the name, type, default type, default value and value
 * of a single XML attribute.
 */
public class Attribute implements Serializable
{
	/**
	 * Serialized Attributes carry this value, so changing it makes earlier serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = 1616;
	
    private String name;
    private String type;
    private String defaultType;
    private String defaultValue;
    private String value;
	
	/*
	 * Accepts all properties of the attribute; the value is set separately.
	 */
    public Attribute (String name, String type, String default1, String defaultValue)
    {
        this.name = name;
        this.type = type;
        this.defaultType = default1;
        this.defaultValue = defaultValue;
    }

	/**
	 * Gets XML attribute that can be used in org.jdom.
	 * 
	 * @return org.jdom.Attribute object that has the value (or, if none, the default value)
	 *         of this Attribute, or null if neither is set
	 */
    public org.jdom.Attribute marshal ()
    {
        XmlAttribute        result;
        
        // A non-empty value wins. An empty string counts as unset, so the default value is used
        // instead.
        if (value != null  &&  value.length () > 0)
        {
            result = new XmlAttribute (this.name , this.value);
            result.setType (this.type);
            result.setDefaultType (this.defaultType);
            return result;
        }
        else if (this.defaultValue != null  &&  this.defaultValue.length () > 0)
        {
            result = new XmlAttribute (this.name , this.defaultValue);
            result.setType (this.type);
            result.setDefaultType (this.defaultType);
            return result;
        }
        // Neither value nor default is set. Element.addAttribute skips a null attribute, so
        // nothing is written.
        return null;
    }

    /**
     * Gets the default type.
     * 
     * @return  type of default attribute
     */
	public String getDefaultType() { return defaultType; }
    /**
     * Gets the value.
     * 
     * @return  specified value of attribute or null if none is specified
     */
	public String getValue() { return value; }
	public void setValue (String value) { this.value = value; }
	
	public Object getName() { return name; }

	/**
	 * Only the value is copied, not name or type. A null other clears the value.
	 */
	public void setValue (Attribute other)
	{
		this.value = (other != null ? other.getValue () : null);
	}
	
	
}
