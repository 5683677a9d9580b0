/*
 * Represents the key-name text element, with all text storage and reading inherited from
 * TextElement. unmarshal creates an empty KeyName, lets TextElement.unmarshal fill it from the
 * element and casts the result back. get_TagName supplies the key-name tag for writing.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class KeyName.
 */
public class KeyName extends TextElement {
    /**
     * A non-final static, so reassigning it changes the tag returned by get_TagName for every
     * KeyName.
     */
    public static String _tagName = "key-name";

    //----------------/
    //- Constructors -/
    //----------------/
    public KeyName()  {
        super();
    }

    public KeyName( String val )  {
        super(val);
    }

    ///////////////////////////////////////////////////////////////////
    //-- marshalling functions ( marshal, unmarshal, etc )
    ///////////////////////////////////////////////////////////////////
    // takes the XML element and populates the object fields.
    public static KeyName unmarshal( Element element ) {
        KeyName obj = new KeyName();
        return (KeyName) TextElement.unmarshal( element, obj );
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }
}
