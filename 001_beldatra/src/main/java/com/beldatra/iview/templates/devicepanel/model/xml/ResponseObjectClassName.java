/*
 * Maps the "response-object-class-name" element to a text node: unmarshal passes a fresh instance
 * to TextElement.unmarshal and casts the result back, while get_TagName reports the static tag.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class ResponseObjectClassName extends TextElement {

	/**
	 * Public and not final, so reassigning it changes the tag that every instance reports through
	 * get_TagName.
	 */
	public static String _tagName = "response-object-class-name";
    //----------------/
    //- Constructors -/
    //----------------/

    public ResponseObjectClassName() {
        super();
    } //-- ResponseObjectClassName()
    
    public ResponseObjectClassName(final String value) {
        super( value );
    } //-- ResponseObjectClassName(String)
    
    /**
     * Method unmarshal.
     * 
     * @param e the element to read.
     * @return the unmarshalled ResponseObjectClassName.
     */
    public static ResponseObjectClassName unmarshal(Element e)
    {
        // The new instance supplies the concrete type that TextElement.unmarshal works with.
        return (ResponseObjectClassName)TextElement.unmarshal(e, new ResponseObjectClassName());
    } //-- ResponseObjectClassName unmarshal( Element ) 

	@Override
	public String get_TagName() {
		return _tagName;
	}
}
