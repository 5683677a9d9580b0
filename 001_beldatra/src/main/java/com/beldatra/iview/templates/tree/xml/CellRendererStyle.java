/*
 * Converts a tree cell-renderer style element between an XML Element and Java fields. It carries
 * six string attributes, three for icons and three for the font, plus six optional child objects
 * for the text, background and border colours. unmarshal copies the attributes and sends each
 * child element, by tag name, to the matching class's unmarshal. marshal walks the same fields in
 * the same order to rebuild the Element. Input comments are attached to the next child element, or
 * to this object when no element follows, so that marshal can write them back in place. validate
 * then reports which of the six children are absent.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <UL>
 * <LI> Attribute openIcon
 * <LI> Attribute closedIcon
 * <LI> Attribute leafIcon
 * <LI> Attribute fontName
 * <LI> Attribute fontSize
 * <LI> Attribute fontStyle
 * <LI> Child Element textSelectionColor
 * <LI> Child Element textNonSelectionColor
 * <LI> Child Element backgroundSelectionColor
 * <LI> Child Element backgroundNonSelectionColor
 * <LI> Child Element borderSelectionColor
 * <LI> Child Element background
 * </UL>
 */
public class CellRendererStyle extends XmlObject {

  /**
   * get_TagName returns this name, and marshal uses it to name the element it builds.
   */
  public static String _tagName = "CellRendererStyle";

  /**
   * The first argument is the XML attribute name, the same key unmarshal passes to
   * getAttributeValue. The getter and setter below only forward to this holder.
   */
  public Attribute openIcon = new Attribute( "openIcon", "CDATA", "REQUIRED", "" );
  public String getOpenIcon()
  {
    return openIcon.getValue();
  }
  public void setOpenIcon(String val)
  {
    openIcon.setValue( val );
  }

  public Attribute closedIcon = new Attribute( "closedIcon", "CDATA", "REQUIRED", "" );
  public String getClosedIcon()
  {
    return closedIcon.getValue();
  }
  public void setClosedIcon(String val)
  {
    closedIcon.setValue( val );
  }

  public Attribute leafIcon = new Attribute( "leafIcon", "CDATA", "REQUIRED", "" );
  public String getLeafIcon()
  {
    return leafIcon.getValue();
  }
  public void setLeafIcon(String val)
  {
    leafIcon.setValue( val );
  }

  public Attribute fontName = new Attribute( "fontName", "CDATA", "REQUIRED", "" );
  public String getFontName()
  {
    return fontName.getValue();
  }
  public void setFontName(String val)
  {
    fontName.setValue( val );
  }

  public Attribute fontSize = new Attribute( "fontSize", "CDATA", "REQUIRED", "" );
  public String getFontSize()
  {
    return fontSize.getValue();
  }
  public void setFontSize(String val)
  {
    fontSize.setValue( val );
  }

  public Attribute fontStyle = new Attribute( "fontStyle", "CDATA", "REQUIRED", "" );
  public String getFontStyle()
  {
    return fontStyle.getValue();
  }
  public void setFontStyle(String val)
  {
    fontStyle.setValue( val );
  }

  /**
   * Each child slot holds at most one instance. Null means the child is absent, so marshal leaves
   * it out and validate reports it.
   */
  protected TextSelectionColor _objTextSelectionColor;
  public TextSelectionColor getTextSelectionColor()
  {
    return _objTextSelectionColor;
  }
  /**
   * Links the child back to this object through _setParent. Passing null only clears the slot and
   * sets no parent link.
   */
  public void setTextSelectionColor(TextSelectionColor val)
  {
    _objTextSelectionColor = val;
    if ( _objTextSelectionColor == null ) return;
    val._setParent( this );
  }

  protected TextNonSelectionColor _objTextNonSelectionColor;
  public TextNonSelectionColor getTextNonSelectionColor()
  {
    return _objTextNonSelectionColor;
  }
  public void setTextNonSelectionColor(TextNonSelectionColor val)
  {
    _objTextNonSelectionColor = val;
    if ( _objTextNonSelectionColor == null ) return;
    val._setParent( this );
  }

  protected BackgroundSelectionColor _objBackgroundSelectionColor;
  public BackgroundSelectionColor getBackgroundSelectionColor()
  {
    return _objBackgroundSelectionColor;
  }
  public void setBackgroundSelectionColor(BackgroundSelectionColor val)
  {
    _objBackgroundSelectionColor = val;
    if ( _objBackgroundSelectionColor == null ) return;
    val._setParent( this );
  }

  protected BackgroundNonSelectionColor _objBackgroundNonSelectionColor;
  public BackgroundNonSelectionColor getBackgroundNonSelectionColor()
  {
    return _objBackgroundNonSelectionColor;
  }
  public void setBackgroundNonSelectionColor(BackgroundNonSelectionColor val)
  {
    _objBackgroundNonSelectionColor = val;
    if ( _objBackgroundNonSelectionColor == null ) return;
    val._setParent( this );
  }

  protected BorderSelectionColor _objBorderSelectionColor;
  public BorderSelectionColor getBorderSelectionColor()
  {
    return _objBorderSelectionColor;
  }
  public void setBorderSelectionColor(BorderSelectionColor val)
  {
    _objBorderSelectionColor = val;
    if ( _objBorderSelectionColor == null ) return;
    val._setParent( this );
  }

  protected Background _objBackground;
  public Background getBackground()
  {
    return _objBackground;
  }
  public void setBackground(Background val)
  {
    _objBackground = val;
    if ( _objBackground == null ) return;
    val._setParent( this );
  }

  /**
   * The six attributes are added first, always in the order openIcon to fontStyle. Then each child
   * that is present follows in declaration order, preceded by the comments it carried from the
   * input.
   */
  public Element marshal()
  {
    // The name comes from get_TagName, which returns the static _tagName.
    Element element = new Element(this.get_TagName());
    element.addAttribute( openIcon.marshal() );
    element.addAttribute( closedIcon.marshal() );
    element.addAttribute( leafIcon.marshal() );
    element.addAttribute( fontName.marshal() );
    element.addAttribute( fontSize.marshal() );
    element.addAttribute( fontStyle.marshal() );
    if ( _objTextSelectionColor != null )
    {
      element.addComment( _objTextSelectionColor._marshalCommentList() );
      element.addContent( _objTextSelectionColor.marshal() );
    }
    if ( _objTextNonSelectionColor != null )
    {
      element.addComment( _objTextNonSelectionColor._marshalCommentList() );
      element.addContent( _objTextNonSelectionColor.marshal() );
    }
    if ( _objBackgroundSelectionColor != null )
    {
      element.addComment( _objBackgroundSelectionColor._marshalCommentList() );
      element.addContent( _objBackgroundSelectionColor.marshal() );
    }
    if ( _objBackgroundNonSelectionColor != null )
    {
      element.addComment( _objBackgroundNonSelectionColor._marshalCommentList() );
      element.addContent( _objBackgroundNonSelectionColor.marshal() );
    }
    if ( _objBorderSelectionColor != null )
    {
      element.addComment( _objBorderSelectionColor._marshalCommentList() );
      element.addContent( _objBorderSelectionColor.marshal() );
    }
    if ( _objBackground != null )
    {
      element.addComment( _objBackground._marshalCommentList() );
      element.addContent( _objBackground.marshal() );
    }
    // Comments that came after the last child element in the input are written after all children.
    element.addComment( _marshalBottomCommentList() );
    return element;
  }

  /**
   * Returns null for a null element. Otherwise each attribute value is copied unchanged, and each
   * child element is matched by its exact tag name.
   */
  static public CellRendererStyle unmarshal(Element element)
  {
    if ( element == null ) {
      return null;
    }
    CellRendererStyle obj = new CellRendererStyle();
    if ( obj != null )
    {
      obj.openIcon.setValue( element.getAttributeValue("openIcon") );
      obj.closedIcon.setValue( element.getAttributeValue("closedIcon") );
      obj.leafIcon.setValue( element.getAttributeValue("leafIcon") );
      obj.fontName.setValue( element.getAttributeValue("fontName") );
      obj.fontSize.setValue( element.getAttributeValue("fontSize") );
      obj.fontStyle.setValue( element.getAttributeValue("fontStyle") );
    }
    Element child;
    // Holds the comments seen since the last element; null means none are pending.
    ArrayList commentList = null;
    String name;
    Iterator it = element.getChildObjects().iterator();
    while ( it.hasNext() ) {
      Object elementOrComment = it.next();
      if ( elementOrComment instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment )
      {
        //NOTE: we are RIGORLESS wrt where the comment actually is in the input text!!!
        if ( commentList == null ) commentList = new ArrayList(2);
        commentList.add( (com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment)elementOrComment );
        continue;
      }
      // Objects that are neither comments nor elements are skipped, and pending comments stay
      // pending for the next element.
      if ( !( elementOrComment instanceof Element ) ) {
        continue;
      }
      child = (Element)elementOrComment;
      name = child.getName();
      // A repeated tag replaces the earlier instance through the setter, so the last occurrence
      // wins.
      if ( TextSelectionColor._tagName.equals( name ) ) {
        TextSelectionColor inst = TextSelectionColor.unmarshal( child );
        obj.setTextSelectionColor( inst );
        // Hands the pending comments to the child just read. For input comment A, comment B,
        // textSelectionColor, comment C, this instance gets A and B, and C stays pending until the
        // loop ends.
        inst._unmarshalCommentList( commentList );
      }
      if ( TextNonSelectionColor._tagName.equals( name ) ) {
        TextNonSelectionColor inst = TextNonSelectionColor.unmarshal( child );
        obj.setTextNonSelectionColor( inst );
        inst._unmarshalCommentList( commentList );
      }
      if ( BackgroundSelectionColor._tagName.equals( name ) ) {
        BackgroundSelectionColor inst = BackgroundSelectionColor.unmarshal( child );
        obj.setBackgroundSelectionColor( inst );
        inst._unmarshalCommentList( commentList );
      }
      if ( BackgroundNonSelectionColor._tagName.equals( name ) ) {
        BackgroundNonSelectionColor inst = BackgroundNonSelectionColor.unmarshal( child );
        obj.setBackgroundNonSelectionColor( inst );
        inst._unmarshalCommentList( commentList );
      }
      if ( BorderSelectionColor._tagName.equals( name ) ) {
        BorderSelectionColor inst = BorderSelectionColor.unmarshal( child );
        obj.setBorderSelectionColor( inst );
        inst._unmarshalCommentList( commentList );
      }
      if ( Background._tagName.equals( name ) ) {
        Background inst = Background.unmarshal( child );
        obj.setBackground( inst );
        inst._unmarshalCommentList( commentList );
      }
      // Reset after every element, matched or not, so comments ahead of an element with an
      // unrecognised tag name are not kept.
      commentList = null;
    }
    // The comments left after the last element become this object's bottom comments, which marshal
    // writes at the end; this is null when none remain.
    obj._unmarshalBottomCommentList( commentList );
    return obj;
  }

  /**
   * Checks the six child slots only, not the attributes. A missing child adds an ElementError
   * naming its class, and a present child adds the result of its own validate.
   */
  public ErrorList validate(boolean stopIfError)
  {
    ErrorList errors = new ErrorList();
    if ( _objTextSelectionColor != null ) errors.add( _objTextSelectionColor.validate( stopIfError ) );
    else errors.add( new ElementError(this, TextSelectionColor.class) );
    // With stopIfError set, the method returns after the first check that leaves the list
    // non-empty, so later children are not examined.
    if ( stopIfError && errors.size() > 0 ) return errors;
    if ( _objTextNonSelectionColor != null ) errors.add( _objTextNonSelectionColor.validate( stopIfError ) );
    else errors.add( new ElementError(this, TextNonSelectionColor.class) );
    if ( stopIfError && errors.size() > 0 ) return errors;
    if ( _objBackgroundSelectionColor != null ) errors.add( _objBackgroundSelectionColor.validate( stopIfError ) );
    else errors.add( new ElementError(this, BackgroundSelectionColor.class) );
    if ( stopIfError && errors.size() > 0 ) return errors;
    if ( _objBackgroundNonSelectionColor != null ) errors.add( _objBackgroundNonSelectionColor.validate( stopIfError ) );
    else errors.add( new ElementError(this, BackgroundNonSelectionColor.class) );
    if ( stopIfError && errors.size() > 0 ) return errors;
    if ( _objBorderSelectionColor != null ) errors.add( _objBorderSelectionColor.validate( stopIfError ) );
    else errors.add( new ElementError(this, BorderSelectionColor.class) );
    if ( stopIfError && errors.size() > 0 ) return errors;
    if ( _objBackground != null ) errors.add( _objBackground.validate( stopIfError ) );
    else errors.add( new ElementError(this, Background.class) );
    if ( stopIfError && errors.size() > 0 ) return errors;
    // An empty list is turned into null, so callers must treat null as success.
    if ( errors.size() == 0 ) return null;
    return errors;
  }

  /**
   * Lists the present children in the same order marshal writes them. Absent slots are skipped, so
   * the list has between zero and six entries.
   */
  public List _getChildren()
  {
    List children = new ArrayList();
    if ( _objTextSelectionColor != null ) children.add( _objTextSelectionColor );
    if ( _objTextNonSelectionColor != null ) children.add( _objTextNonSelectionColor );
    if ( _objBackgroundSelectionColor != null ) children.add( _objBackgroundSelectionColor );
    if ( _objBackgroundNonSelectionColor != null ) children.add( _objBackgroundNonSelectionColor );
    if ( _objBorderSelectionColor != null ) children.add( _objBorderSelectionColor );
    if ( _objBackground != null ) children.add( _objBackground );
    return children;
  }

  public String get_TagName()
  {
    return _tagName;
  }

}
