/*
 * Converts an empty XML element that carries one selectionMode attribute. It relies on
 * EmptyElement for the element itself and adds the attribute when writing and reading.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * <UL>
 * <LI> Attribute selectionMode
 * </UL>
 */
public class SelectionModelStyle extends EmptyElement {

  public static String _tagName = "SelectionModelStyle";

  public SelectionModelStyle() {
    super();
  }
  public SelectionModelStyle(boolean omitStartTag) {
    super(omitStartTag);
  }

  /**
   * Declared as NMTOKEN, not CDATA like the colour and style attributes, but the value is still
   * stored and returned as a plain string.
   */
  public Attribute selectionMode = new Attribute( "selectionMode", "NMTOKEN", "REQUIRED", "" );
  public String getSelectionMode()
  {
    return selectionMode.getValue();
  }
  public void setSelectionMode(String val)
  {
    selectionMode.setValue( val );
  }

  public Element marshal()
  {
    Element element = super.marshal();
    element.addAttribute( selectionMode.marshal() );
    return element;
  }

  static public SelectionModelStyle unmarshal(Element element)
  {
    // The attribute is copied only when EmptyElement.unmarshal hands back a non-null object.
    SelectionModelStyle obj = (SelectionModelStyle)EmptyElement.unmarshal(element, new SelectionModelStyle());
    if ( obj != null )
    {
      obj.selectionMode.setValue( element.getAttributeValue("selectionMode") );
    }
    return obj;
  }

  public ErrorList validate(boolean stopIfError)
  {
    // Nothing is ever added to this list, so validate always returns null.
    ErrorList errors = new ErrorList();
    if ( errors.size() == 0 ) return null;
    return errors;
  }

  public String get_TagName()
  {
    return _tagName;
  }

}
