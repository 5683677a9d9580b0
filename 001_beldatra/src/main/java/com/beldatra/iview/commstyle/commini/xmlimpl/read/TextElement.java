package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * TextElement has a tag name and text.
 * <p>
 * Unmarshalled text of the element is trimmed.
 * <p>
 * If text != null then xml element tag would be <element_tag_name>text</element_tag_name>.
 * <br> If text == null then no element is marshalled.
 */
public abstract class TextElement extends XmlObject
{
    private String text;
	public TextElement () { super(); }
	public TextElement (String text)
	{ 
		this.text = text;
	}
	public String getText () { return text; }
	public void setText (String text) { this.text = text; }

	/**
	 * Gets XML element that can be used in org.jdom.
	 * <p>
	 * Xml element tag would be <element_tag_name>text</element_tag_name>.
	 * 
	 * @return  Element  element portrait of object, or null if text is null
	 */
	public Element marshal ()
	{
		// Only null suppresses the element. An empty string still yields an element, with no text.
		if (text == null) return null;
        
        Element element = new Element (this.get_TagName ());
        element.setText (text);
        return element;
	}
	/**
	 * Unmarshal straight to existing object.
	 * Unmarshals if name of element and tag name are the same.
	 * Otherwise returns null.
	 * 
	 * @param param element with content
	 * @param result object to set unmarshalled parameters to
	 * @return parameter object unmarshalled from given element, or null
	 */
    public static TextElement unmarshal (Element param, TextElement result)
    {
        if (param == null) return null;
		// result must not be null. Tag names are compared case-sensitively.
		if (!param.getName ().equals (result.get_TagName ())) return null;

        // marshal writes text untrimmed, so "  a b " reads back as "a b" and round trips are not
        // exact.
        result.setText (param.getTextTrim ());
        
		return result;
    }
}
