package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Text element bound to the "renderer-length" tag.
 */
public class RendererLength extends TextElement {

	public static String _tagName = "renderer-length";
    //----------------/
    //- Constructors -/
    //----------------/

    public RendererLength() {
        super();
    } //-- RendererLength()
    
    public RendererLength(final String value) {
        super( value );
    } //-- RendererLength(String)
    
    /**
     * Method unmarshal.
     * 
     * @param e the element to read.
     * @return the unmarshalled RendererLength.
     */
    public static RendererLength unmarshal(Element e)
    {
        // A fresh instance is handed to the shared reader to fill; the cast assumes the same type
        // comes back.
        return (RendererLength)TextElement.unmarshal(e, new RendererLength());
    } //-- RendererLength unmarshal( Element ) 

	@Override
	public String get_TagName() {
		return _tagName;
	}
}
