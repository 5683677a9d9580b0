package com.beldatra.iview.commstyle.commini.xmlimpl.write;

/**
 * A written attribute that also carries its DTD type and default kind (such as CDATA and IMPLIED).
 */
public class XmlAttribute extends org.jdom.Attribute
{
    private static final long serialVersionUID = 1L;

    private String dtdType;

    private String defaultType;

    public XmlAttribute(String name, String value)
    {
        super(name, value);
    }

    public void setType(String type)
    {
        this.dtdType = type;
    }

    public void setDefaultType(String defaultType)
    {
        this.defaultType = defaultType;
    }
}
