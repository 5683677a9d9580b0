package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Text element bound to the "resfilename" tag.
 */
public class Resfilename extends TextElement {

	public static String _tagName = "resfilename";
    //----------------/
    //- Constructors -/
    //----------------/

    public Resfilename() {
        super();
    } //-- Resfilename()
    
    public Resfilename(final String value) {
        super( value );
    } //-- Resfilename(String)
    
    /**
     * Method unmarshal.
     * 
     * @param e the element to read.
     * @return the unmarshalled Resfilename.
     */
    public static Resfilename unmarshal(Element e)
    {
        // A fresh instance is handed to the shared reader to fill; the cast assumes the same type
        // comes back.
        return (Resfilename)TextElement.unmarshal(e, new Resfilename());
    } //-- Resfilename unmarshal( Element ) 

	@Override
	public String get_TagName() {
		return _tagName;
	}

}
