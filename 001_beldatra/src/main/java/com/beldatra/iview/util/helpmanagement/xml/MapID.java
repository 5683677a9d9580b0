package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

/**
 * Class MapID.
 */
public class MapID extends EmptyElement {
    //--------------------------/
    //-- Static class initializer
    //-----------------------------/

    /**
     * Element Name
     */
    public static String _tagName = "mapID";

    /**
     * Field url
     */
    public Attribute url = new com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute("url", "CDATA", "REQUIRED", "");

    /**
     * Field target
     */
    public Attribute target = new com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute("target", "CDATA", "REQUIRED", "");

    /**
     * Field xml_lang
     */
    public Attribute xml_lang = new com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute("xml:lang", "CDATA", "IMPLIED", "");

    //----------------/
    //- Constructors -/
    //----------------/

    /**
     * Method MapID
     */
    public MapID() {
        super();
    }

    /**
     * Method MapID
     */
    public MapID(boolean isEntity) {
        super(isEntity);
    }

    /**
     * Returns the value of field 'Url'.
     *
     * @return the value of field 'Url'.
     */
    public String getUrl() {
        return this.url.getValue();
    }

    /**
     * Sets the value of field 'Url'.
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url.setValue(url);
    }

    /**
     * Returns the value of field 'Target'.
     *
     * @return the value of field 'Target'.
     */
    public String getTarget() {
        return this.target.getValue();
    }

    /**
     * Sets the value of field 'Target'.
     *
     * @param target
     */
    public void setTarget(String target) {
        this.target.setValue(target);
    }

    /**
     * Returns the value of field 'XmlLang'.
     *
     * @return the value of field 'XmlLang'.
     */
    public String getXmlLang() {
        return this.xml_lang.getValue();
    }

    /**
     * Sets the value of field 'XmlLang'.
     *
     * @param xmlLang
     */
    public void setXmlLang(String xmlLang) {
        this.xml_lang.setValue(xmlLang);
    }

    public Element marshal()
    {
    	// The attributes are appended after the base element is built, in the fixed order url,
    	// target, xml:lang.
    	Element element = super.marshal();
    	element.addAttribute(url.marshal());
    	element.addAttribute(target.marshal());
    	element.addAttribute(xml_lang.marshal());
    	return element;
    }
    
    public static MapID unmarshal(Element element)
    {
    	// The new MapID is passed in to be filled, so the result has this subclass type.
    	// Attributes are read only when the base step returns an object.
    	MapID mapid = (MapID)EmptyElement.unmarshal(element, new MapID());
    	if(mapid != null)
        {
            // Missing attributes become "", so after unmarshal the getters never return null.
            String url = element.getAttributeValue("url");
            mapid.url.setValue(null != url ? url : "");
            String target = element.getAttributeValue("target");
            mapid.target.setValue(null != target ? target : "");
            String xml_lang = element.getAttributeValue("xml:lang");
            mapid.xml_lang.setValue(null != xml_lang ? xml_lang : "");
        }
        return mapid;
    }

    public ErrorList validate(boolean state)
    {
    	ErrorList errorList = new ErrorList();
    	// No checks are made, so this always returns null.
    	return errorList.size() == 0 ? null : errorList;
    }
    
    public String get_TagName() {
        return _tagName;
    }
    
    @Override
    public boolean equals(Object obj) {
    	// Only url and target decide equality; xml:lang and comments are ignored. Changing either
    	// value while the object sits in a hashed collection breaks lookups.
    	if (obj instanceof MapID) {
    		MapID mapID = (MapID) obj;
    		String target = this.getTarget();
    		String url = this.getUrl();
    		String mapIDTarget = mapID.getTarget();
    		String mapIDUrl = mapID.getUrl();
    		
    		return ((url != null && url.equals(mapIDUrl)) || 
    				(ResourceUtil.areEquals(url, mapIDUrl))) &&
    				((target != null && target.equals(mapIDTarget)) 
    						|| (ResourceUtil.areEquals(target, mapIDTarget)));
    	} else {
    		return false;
    	}
    }
    
    @Override
    public int hashCode() {
    	// target must not be null here, because the StringBuffer constructor throws
    	// NullPointerException on null. A null url is appended as the text "null". Example: target
    	// "a" and url "b" hash as "ab".
    	StringBuffer orgIdAndName = new StringBuffer(getTarget());
    	orgIdAndName.append(getUrl());
    	
    	return orgIdAndName.toString().hashCode();
    }

}
