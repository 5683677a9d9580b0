package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class that represents <code>shelfLableFont</code> elements
 */
public class ShelfLableFont extends XmlObject
{
  /**
   * validate requires both FONT and COLOR, but either may be null in memory until validation runs.
   */
  protected Font _objFont;
  protected Color _objColor;
  
  /**
   * Get FONT element
   * @return Font
   */
  public Font getFont()
  {
    return _objFont;
  }
  
  /**
   * Set FONT element
   * @param objFont
   */
  public void setFont(Font objFont)
  {
    // Passing null clears FONT. A non-null font is linked to this object as its parent.
    _objFont = objFont;
    
    if (objFont == null)
    {
      return;
    }
    
    objFont._setParent(this);
  }
  
  /**
   * Get COLOR element
   * @return Color
   */
  public Color getColor()
  {
    return _objColor;
  }
  
  /**
   * Set COLOR element
   * @param objColor
   */
  public void setColor(Color objColor)
  {
    _objColor = objColor;
    
    if (objColor == null)
    {
      return;
    }
    
    objColor._setParent(this);
  }
  
  /**
   * Marshal object to element
   * @return Element
   */
  public Element marshal()
  {
    // FONT is always written before COLOR, each preceded by its own comments. Comments after the
    // last child go at the end.
    Element e = new Element(get_TagName());
    
    if (_objFont != null)
    {
      e.addComment(_objFont._marshalCommentList());
      e.addContent(_objFont.marshal());
    }
    
    if (_objColor != null)
    {
      e.addComment(_objColor._marshalCommentList());
      e.addContent(_objColor.marshal());
    }
    
    e.addComment(_marshalBottomCommentList());
    
    return e;
  }
  
  /**
   * Unmarshal from element to object
   * @param e Element to be processed
   * @return ShelfLableFont
   */
  public static ShelfLableFont unmarshal(Element e)
  {
    if (e == null)
    {
      return null;
    }
    
    List childObjects = e.getChildObjects();
    ShelfLableFont objShelfLableFont = new ShelfLableFont();
    // Comments seen since the last element are attached to the next FONT or COLOR. The list is
    // reset after every element, so comments before an unrecognised tag are lost. A repeated FONT
    // or COLOR replaces the earlier one.
    List comments = null;
    
    for (Iterator iter = childObjects.iterator(); iter.hasNext(); )
    {
      Object obj = iter.next();
      
      if (obj instanceof Comment)
      {
        if (comments == null)
        {
          comments = new ArrayList(2);
        }
        
        comments.add(obj);
      } else if (obj instanceof Element) {
        Element childElement = (Element) obj;
        String elementName = childElement.getName();
        
        if (Font._tagName.equals(elementName))
        {
          Font objFont = Font.unmarshal(childElement);
          objShelfLableFont.setFont(objFont);
          objFont._unmarshalCommentList(comments);
        }
        
        if (Color._tagName.equals(elementName))
        {
          Color objColor = Color.unmarshal(childElement);
          objShelfLableFont.setColor(objColor);
          objColor._unmarshalCommentList(comments);
        }
        
        comments = null;
      }
    }
    
    // Comments after the last element become this object's bottom comments.
    objShelfLableFont._unmarshalBottomCommentList(comments);
    
    return objShelfLableFont;
  }
  
  /**
   * Validate object graph with it self as root.
   *
   * @param stopOnError Set to true to stop validation on first error
   * @return An ErrorList object, or null if no errors
   */
  public ErrorList validate(boolean stopOnError)
  {
    // A missing FONT or COLOR each adds an ElementError. With stopOnError set, a missing FONT
    // returns before COLOR is checked.
    ErrorList errors = new ErrorList();
    
    if (_objFont != null)
    {
      errors.add(_objFont.validate(stopOnError));
    } else {
      errors.add(new ElementError(this, Font.class));
    }
    
    if (stopOnError && errors.size() > 0)
    {
      return errors;
    }
    
    if (_objColor != null)
    {
      errors.add(_objColor.validate(stopOnError));
    } else {
      errors.add(new ElementError(this, Color.class));
    }
    
    if (stopOnError && errors.size() > 0)
    {
      return errors;
    }
    
    // This is null when both children are present and valid.
    return ((errors.size() == 0) ? null : errors);
  }
  
  // implementation of XmlObject
  
  /**
   * Get list of child objects
   */
  public List _getChildren()
  {
    List children = new ArrayList();
    if (_objFont != null)
    {
      children.add(_objFont);
    }
    if (_objColor != null)
    {
      children.add(_objColor);
    }
    
    return children;
  }
  
  /**
   * Get tag name for this class
   */
  public String get_TagName()
  {
    // The tag keeps the exact spelling "shelfLableFont", because a parent's unmarshal matches this
    // string.
    return _tagName;
  }
  
  /**
   * Variable holding the name of the element
   */
  public static String _tagName = "shelfLableFont";
}
