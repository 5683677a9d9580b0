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
 * Class that represents <code>size</code> elements
 */
public class Size extends XmlObject
{
  /**
   * validate requires both WIDTH and HEIGHT. Their values are kept as text, with no numeric
   * parsing here.
   */
  protected Width _objWidth;
  protected Height _objHeight;
  
  /**
   * Get text from WIDTH element
   * @return String
   */
  public String getWidthText()
  {
    return (_objWidth == null) ? null : _objWidth.getText();
  }
  
  /**
   * Set text for WIDTH element
   * @param text
   */
  public void setWidthText(String text)
  {
    // A null text removes WIDTH altogether, which validate then reports as missing.
    if (text == null)
    {
      _objWidth = null;
    } else {
      if (_objWidth == null)
      {
        _objWidth = new Width();
      }
      
      _objWidth.setText(text);
      _objWidth._setParent(this);
    }
  }
  
  /**
   * Get WIDTH element
   * @return Width
   */
  public Width getWidth()
  {
    return _objWidth;
  }
  
  /**
   * Set WIDTH element
   * @param objWidth
   */
  public void setWidth(Width objWidth)
  {
    // Passing null clears WIDTH. A non-null width is linked to this size as its parent.
    _objWidth = objWidth;
    
    if (objWidth == null)
    {
      return;
    }
    
    objWidth._setParent(this);
  }
  
  /**
   * Get text from HEIGHT element
   * @return String
   */
  public String getHeightText()
  {
    return (_objHeight == null) ? null : _objHeight.getText();
  }
  
  /**
   * Set text for HEIGHT element
   * @param text
   */
  public void setHeightText(String text)
  {
    if (text == null)
    {
      _objHeight = null;
    } else {
      if (_objHeight == null)
      {
        _objHeight = new Height();
      }
      
      _objHeight.setText(text);
      _objHeight._setParent(this);
    }
  }
  
  /**
   * Get HEIGHT element
   * @return Height
   */
  public Height getHeight()
  {
    return _objHeight;
  }
  
  /**
   * Set HEIGHT element
   * @param objHeight
   */
  public void setHeight(Height objHeight)
  {
    _objHeight = objHeight;
    
    if (objHeight == null)
    {
      return;
    }
    
    objHeight._setParent(this);
  }
  
  /**
   * Marshal object to element
   * @return Element
   */
  public Element marshal()
  {
    // WIDTH is written before HEIGHT, and each child's comments precede it so they round-trip
    // through unmarshal.
    Element e = new Element(get_TagName());
    
    if (_objWidth != null)
    {
      e.addComment(_objWidth._marshalCommentList());
      e.addContent(_objWidth.marshal());
    }
    
    if (_objHeight != null)
    {
      e.addComment(_objHeight._marshalCommentList());
      e.addContent(_objHeight.marshal());
    }
    
    e.addComment(_marshalBottomCommentList());
    
    return e;
  }
  
  /**
   * Unmarshal from element to object
   * @param e Element to be processed
   * @return Size
   */
  public static Size unmarshal(Element e)
  {
    if (e == null)
    {
      return null;
    }
    
    List childObjects = e.getChildObjects();
    Size objSize = new Size();
    // Comments gathered before an element are attached to the next WIDTH or HEIGHT. The list is
    // reset after every element, so comments before an unrecognised tag are dropped. A repeated
    // WIDTH or HEIGHT keeps only the last.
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
        
        if (Width._tagName.equals(elementName))
        {
          Width objWidth = Width.unmarshal(childElement);
          objSize.setWidth(objWidth);
          objWidth._unmarshalCommentList(comments);
        }
        
        if (Height._tagName.equals(elementName))
        {
          Height objHeight = Height.unmarshal(childElement);
          objSize.setHeight(objHeight);
          objHeight._unmarshalCommentList(comments);
        }
        
        comments = null;
      }
    }
    
    // Trailing comments after the last element become the bottom comment list.
    objSize._unmarshalBottomCommentList(comments);
    
    return objSize;
  }
  
  /**
   * Validate object graph with it self as root.
   *
   * @param stopOnError Set to true to stop validation on first error
   * @return An ErrorList object, or null if no errors
   */
  public ErrorList validate(boolean stopOnError)
  {
    // Both children are required. For example, if WIDTH and HEIGHT are both missing,
    // validate(false) collects two errors, while validate(true) returns after the first one.
    ErrorList errors = new ErrorList();
    
    if (_objWidth != null)
    {
      errors.add(_objWidth.validate(stopOnError));
    } else {
      errors.add(new ElementError(this, Width.class));
    }
    
    if (stopOnError && errors.size() > 0)
    {
      return errors;
    }
    
    if (_objHeight != null)
    {
      errors.add(_objHeight.validate(stopOnError));
    } else {
      errors.add(new ElementError(this, Height.class));
    }
    
    if (stopOnError && errors.size() > 0)
    {
      return errors;
    }
    
    // This is null when nothing was reported.
    return ((errors.size() == 0) ? null : errors);
  }
  
  // implementation of XmlObject
  
  /**
   * Get list of child objects
   */
  public List _getChildren()
  {
    List children = new ArrayList();
    if (_objWidth != null)
    {
      children.add(_objWidth);
    }
    if (_objHeight != null)
    {
      children.add(_objHeight);
    }
    
    return children;
  }
  
  /**
   * Get tag name for this class
   */
  public String get_TagName()
  {
    // marshal writes "size", the same name a parent's unmarshal compares against.
    return _tagName;
  }
  
  /**
   * Variable holding the name of the element
   */
  public static String _tagName = "size";
}
