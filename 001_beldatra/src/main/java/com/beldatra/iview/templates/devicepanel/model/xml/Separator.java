package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Binds the "separator" tag to EmptyElement.
 */
public class Separator extends EmptyElement {

	public static String _tagName = "separator";

    public Separator()
    {
        super();
    } //-- Separator()

    public Separator(final boolean empty) {
        super( empty );
    } //-- Separator(boolean)

    /**
     * Method unmarshal.
     * 
     * @param e the element to read.
     * @return the unmarshalled Separator.
     */
    public static Separator unmarshal(Element e)
    {
        // A fresh instance is handed to the shared reader to fill; the cast assumes a Separator
        // comes back.
        return (Separator)EmptyElement.unmarshal(e, new Separator());
    } //-- Separator unmarshal( Element ) 

	@Override
	public String get_TagName() {
		return _tagName;
	}

}
