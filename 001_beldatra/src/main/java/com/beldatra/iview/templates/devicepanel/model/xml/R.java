package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class R extends TextElement {
    public static String _tagName = "r";

    public R()
    {
	super();
    } //-- R()
    
    public R(final String value) {
        super( value );
    }
    
    /**
     * Method unmarshal.
     * 
     * @param e the element to read.
     * @return the unmarshalled R.
     */
    public static R unmarshal(Element e)
    {
        return (R)TextElement.unmarshal(e, new R());
    } //-- R unmarshal( Element ) 

	@Override
	public String get_TagName() {
		return _tagName;
	}
}
