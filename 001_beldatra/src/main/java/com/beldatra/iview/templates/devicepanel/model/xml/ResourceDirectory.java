package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Text element bound to the "resource-directory" tag.
 */
public class ResourceDirectory extends TextElement {

	public static String _tagName = "resource-directory";
    //----------------/
    //- Constructors -/
    //----------------/

    public ResourceDirectory() {
        super();
    } //-- ResourceDirectory()
    
    public ResourceDirectory(final String value) {
        super( value );
    } //-- ResourceDirectory(String)
    
    /**
     * Method unmarshal.
     * 
     * @param e the element to read.
     * @return the unmarshalled ResourceDirectory.
     */
    public static ResourceDirectory unmarshal(Element e)
    {
        // A fresh instance is handed to the shared reader to fill; the cast assumes the same type
        // comes back.
        return (ResourceDirectory)TextElement.unmarshal(e, new ResourceDirectory());
    } //-- ResourceDirectory unmarshal( Element ) 

	@Override
	public String get_TagName() {
		return _tagName;
	}

}
