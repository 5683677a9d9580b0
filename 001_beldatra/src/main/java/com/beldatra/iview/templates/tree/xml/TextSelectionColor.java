/*
 * Converts an empty XML element named textSelectionColor that has three string attributes, b, r
 * and g. It relies on EmptyElement for the element and adds the attributes.
 * CellRendererStyle.unmarshal compares child tag names against _tagName to choose this class.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/**
 * <UL>
 * <LI> Attribute b
 * <LI> Attribute r
 * <LI> Attribute g
 * </UL>
 */
public class TextSelectionColor extends EmptyElement {

  /**
   * This exact lower-case name is what CellRendererStyle.unmarshal looks for among its children. A
   * child element spelled differently is ignored there.
   */
  public static String _tagName = "textSelectionColor";

  public TextSelectionColor() {
    super();
  }
  public TextSelectionColor(boolean omitStartTag) {
    super(omitStartTag);
  }

  public Attribute b = new Attribute( "b", "CDATA", "REQUIRED", "" );
  public String getB()
  {
    return b.getValue();
  }
  public void setB(String val)
  {
    b.setValue( val );
  }

  public Attribute r = new Attribute( "r", "CDATA", "REQUIRED", "" );
  public String getR()
  {
    return r.getValue();
  }
  public void setR(String val)
  {
    r.setValue( val );
  }

  public Attribute g = new Attribute( "g", "CDATA", "REQUIRED", "" );
  public String getG()
  {
    return g.getValue();
  }
  public void setG(String val)
  {
    g.setValue( val );
  }

  /**
   * Appends the attributes, always in the order b, r, g, to the element that EmptyElement.marshal
   * returns.
   */
  public Element marshal()
  {
    Element element = super.marshal();
    element.addAttribute( b.marshal() );
    element.addAttribute( r.marshal() );
    element.addAttribute( g.marshal() );
    return element;
  }

  /**
   * Each value is stored exactly as getAttributeValue returns it, with no numeric parsing and no
   * range check.
   */
  static public TextSelectionColor unmarshal(Element element)
  {
    TextSelectionColor obj = (TextSelectionColor)EmptyElement.unmarshal(element, new TextSelectionColor());
    if ( obj != null )
    {
      obj.b.setValue( element.getAttributeValue("b") );
      obj.r.setValue( element.getAttributeValue("r") );
      obj.g.setValue( element.getAttributeValue("g") );
    }
    return obj;
  }

  /**
   * The list is never filled, so this always returns null, and a parent treats this child as valid
   * whenever it is present.
   */
  public ErrorList validate(boolean stopIfError)
  {
    ErrorList errors = new ErrorList();
    if ( errors.size() == 0 ) return null;
    return errors;
  }

  public String get_TagName()
  {
    return _tagName;
  }

}
