/*
 * Represents the key-pressed text element, with its text held and read by TextElement. unmarshal
 * creates an empty KeyPressed, passes it with the element to TextElement.unmarshal and casts the
 * result back. get_TagName returns the key-pressed tag for writing.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class KeyPressed.
 */
public class KeyPressed extends TextElement {
    /**
     * A non-final static, so reassigning it changes the tag that get_TagName returns for every
     * KeyPressed.
     */
    public static String _tagName = "key-pressed";

    //----------------/
    //- Constructors -/
    //----------------/
    public KeyPressed()  {
        super();
    }

    public KeyPressed( String val )  {
        super(val);
    }

    ///////////////////////////////////////////////////////////////////
    //-- marshalling functions ( marshal, unmarshal, etc )
    ///////////////////////////////////////////////////////////////////
    // takes the XML element and populates the object fields.
    public static KeyPressed unmarshal( Element element ) {
        KeyPressed obj = new KeyPressed();
        return (KeyPressed) TextElement.unmarshal( element, obj );
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }
}
