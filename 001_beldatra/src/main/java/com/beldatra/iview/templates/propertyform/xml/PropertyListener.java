/*
 * Models the PropertyListener XML element, an empty element that carries one required
 * listener_name attribute. marshal lets the EmptyElement superclass build the element and then
 * appends the attribute. The static unmarshal lets EmptyElement.unmarshal fill a fresh instance,
 * then copies the attribute back from the element. validate has no children to check, so it always
 * returns null.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class PropertyListener extends EmptyElement{
    //~ Static fields/initializers -------------------------------------------

    public static String         _tagName = "PropertyListener";

    //~ Instance fields ------------------------------------------------------

    public Attribute                   listener_name = new Attribute("listener_name", "NMTOKEN", "REQUIRED", "");

    //~ Constructors ---------------------------------------------------------

    public PropertyListener(){
    }

    public PropertyListener(boolean loading){
        super(loading);

    }

    //~ Methods --------------------------------------------------------------

    // LISTENER_NAME ATTRIBUTE
    public String getListenerName(){
        return listener_name.getValue();
    }

    public void setListenerName(String value){
        listener_name.setValue(value);
    }

    // ---------- superclass XmlObject implements these methods
    public Element marshal(){
        Element e = super.marshal();
        // ADD ATTRIBUTES AND CHILDREN

        e.addAttribute(listener_name.marshal());
        return e;
    }

    public static PropertyListener unmarshal(Element e){

        PropertyListener obj = (PropertyListener)EmptyElement.unmarshal(e, new PropertyListener());

        // A null result from EmptyElement.unmarshal skips attribute reading and is returned
        // unchanged.
        if(obj != null){
            // GET ATTRIBUTE VALUES
            String attr_value;
            attr_value = e.getAttributeValue("listener_name");
            // A missing attribute is stored as the empty string, so getListenerName returns ""
            // rather than null after unmarshalling.
            if(null == attr_value){attr_value = "";}
            obj.listener_name.setValue(attr_value);

        }
        return obj;
    }

    public ErrorList validate(boolean checkAll){
        ErrorList errorList = new ErrorList();
        // NO CHILDREN TO VALIDATE

        return (errorList.size() == 0) ? null : errorList;
    }

    public String get_TagName(){
        return _tagName;
    }
}
