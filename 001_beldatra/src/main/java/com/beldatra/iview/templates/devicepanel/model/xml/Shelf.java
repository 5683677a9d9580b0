/*
 * Maps a shelf XML element to an object holding up to nine child objects, one per known child tag,
 * and maps it back again. unmarshal walks the element's child list and buffers XML comments until
 * the next element, then hands them to the child built from that element. marshal writes each
 * present child after its comments in a fixed order, then writes the trailing comments. Every
 * setter links the child back to this shelf through _setParent, so parent links follow the fields
 * whichever path fills them. validate checks the children that are present and reports the type,
 * popup menu reference and front children when they are absent.
 */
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
 * Class that represents <code>shelf</code> elements
 */
public class Shelf extends XmlObject
{
  /**
   * Each field holds one child object or null. Null means the tag is absent, and marshal, validate
   * and _getChildren skip it rather than failing.
   */
  protected Description _objDescription;
  protected Type _objType;
  protected ClassName _objClassName;
  protected PopupmenuRef _objPopupmenuRef;
  protected SlotPosition _objSlotPosition;
  protected Front _objFront;
  protected Back _objBack;
  protected EnvironmentItemVisible _objEnvironmentItemVisible;
  protected Compatibility _objCompatibility;
  
  /**
   * Get text from DESCRIPTION element
   * @return String
   */
  public String getDescriptionText()
  {
    return (_objDescription == null) ? null : 
      _objDescription.getText();
  }
  
  /**
   * Set text for DESCRIPTION element
   * @param text
   */
  public void setDescriptionText(String text)
  {
    // A null text removes the whole child rather than leaving an empty one. Otherwise the existing
    // child object is reused and only its text changes. For example, setDescriptionText("a") then
    // setDescriptionText("b") leaves the same Description instance holding "b", and a later
    // setDescriptionText(null) makes getDescription() return null.
    if (text == null)
    {
      _objDescription = null;
    } else {
      if (_objDescription == null)
      {
        _objDescription = new Description();
      }
      
      _objDescription.setText(text);
      // The parent is set on every call, not only when the child is created, so a reused child is
      // still linked to this shelf.
      _objDescription._setParent(this);
    }
  }
  
  /**
   * Get DESCRIPTION element
   * @return Description
   */
  public Description getDescription()
  {
    return _objDescription;
  }
  
  /**
   * Set DESCRIPTION element
   * @param objDescription
   */
  public void setDescription(Description objDescription)
  {
    // The field is assigned before the null check, so passing null clears the child. Only a
    // non-null child gets its parent set.
    _objDescription = objDescription;
    
    if (objDescription == null)
    {
      return;
    }
    
    objDescription._setParent(this);
  }
  
  /**
   * Get text from TYPE element
   * @return String
   */
  public String getTypeText()
  {
    return (_objType == null) ? null : _objType.getText();
  }
  
  /**
   * Set text for TYPE element
   * @param text
   */
  public void setTypeText(String text)
  {
    // Same rule as the description text setter: null drops the TYPE child, and any other value
    // reuses or creates it.
    if (text == null)
    {
      _objType = null;
    } else {
      if (_objType == null)
      {
        _objType = new Type();
      }
      
      _objType.setText(text);
      _objType._setParent(this);
    }
  }
  
  /**
   * Get TYPE element
   * @return Type
   */
  public Type getType()
  {
    return _objType;
  }
  
  /**
   * Set TYPE element
   * @param objType
   */
  public void setType(Type objType)
  {
    // Used by unmarshal as well as by callers, so parsed children get their parent link here too.
    _objType = objType;
    
    if (objType == null)
    {
      return;
    }
    
    objType._setParent(this);
  }
  
  /**
   * Get text from CLASS-NAME element
   * @return String
   */
  public String getClassNameText()
  {
    return (_objClassName == null) ? null : _objClassName.getText();
  }
  
  /**
   * Set text for CLASS-NAME element
   * @param text
   */
  public void setClassNameText(String text)
  {
    // Text setters like this one exist only for the children whose value is plain text. Front and
    // Back are set only as whole objects.
    if (text == null)
    {
      _objClassName = null;
    } else {
      if (_objClassName == null)
      {
        _objClassName = new ClassName();
      }
      
      _objClassName.setText(text);
      _objClassName._setParent(this);
    }
  }
  
  /**
   * Get CLASS-NAME element
   * @return ClassName
   */
  public ClassName getClassName()
  {
    return _objClassName;
  }
  
  /**
   * Set CLASS-NAME element
   * @param objClassName
   */
  public void setClassName(ClassName objClassName)
  {
    _objClassName = objClassName;
    
    if (objClassName == null)
    {
      return;
    }
    
    objClassName._setParent(this);
  }
  
  /**
   * Get text from POPUPMENU-REF element
   * @return String
   */
  public String getPopupmenuRefText()
  {
    return (_objPopupmenuRef == null) ? null : 
      _objPopupmenuRef.getText();
  }
  
  /**
   * Set text for POPUPMENU-REF element
   * @param text
   */
  public void setPopupmenuRefText(String text)
  {
    // Clearing this child through null text makes a later validate report it as missing, since the
    // popup menu reference is required.
    if (text == null)
    {
      _objPopupmenuRef = null;
    } else {
      if (_objPopupmenuRef == null)
      {
        _objPopupmenuRef = new PopupmenuRef();
      }
      
      _objPopupmenuRef.setText(text);
      _objPopupmenuRef._setParent(this);
    }
  }
  
  /**
   * Get POPUPMENU-REF element
   * @return PopupmenuRef
   */
  public PopupmenuRef getPopupmenuRef()
  {
    return _objPopupmenuRef;
  }
  
  /**
   * Set POPUPMENU-REF element
   * @param objPopupmenuRef
   */
  public void setPopupmenuRef(PopupmenuRef objPopupmenuRef)
  {
    _objPopupmenuRef = objPopupmenuRef;
    
    if (objPopupmenuRef == null)
    {
      return;
    }
    
    objPopupmenuRef._setParent(this);
  }
  
  /**
   * Get text from SLOT-POSITION element
   * @return String
   */
  public String getSlotPositionText()
  {
    return (_objSlotPosition == null) ? null : 
      _objSlotPosition.getText();
  }
  
  /**
   * Set text for SLOT-POSITION element
   * @param text
   */
  public void setSlotPositionText(String text)
  {
    // Replaces the text of an existing SLOT-POSITION child in place, so its buffered comments and
    // identity stay with it.
    if (text == null)
    {
      _objSlotPosition = null;
    } else {
      if (_objSlotPosition == null)
      {
        _objSlotPosition = new SlotPosition();
      }
      
      _objSlotPosition.setText(text);
      _objSlotPosition._setParent(this);
    }
  }
  
  /**
   * Get SLOT-POSITION element
   * @return SlotPosition
   */
  public SlotPosition getSlotPosition()
  {
    return _objSlotPosition;
  }
  
  /**
   * Set SLOT-POSITION element
   * @param objSlotPosition
   */
  public void setSlotPosition(SlotPosition objSlotPosition)
  {
    _objSlotPosition = objSlotPosition;
    
    if (objSlotPosition == null)
    {
      return;
    }
    
    objSlotPosition._setParent(this);
  }
  
  /**
   * Get FRONT element
   * @return Front
   */
  public Front getFront()
  {
    // Front has no text accessor here, only the element itself.
    return _objFront;
  }
  
  /**
   * Set FRONT element
   * @param objFront
   */
  public void setFront(Front objFront)
  {
    // Front is one of the three children validate requires, so passing null here leads to an
    // ElementError on the next validate call.
    _objFront = objFront;
    
    if (objFront == null)
    {
      return;
    }
    
    objFront._setParent(this);
  }
  
  /**
   * Get BACK element
   * @return Back
   */
  public Back getBack()
  {
    return _objBack;
  }
  
  /**
   * Set BACK element
   * @param objBack
   */
  public void setBack(Back objBack)
  {
    // Back is optional, and clearing it produces no validation error.
    _objBack = objBack;
    
    if (objBack == null)
    {
      return;
    }
    
    objBack._setParent(this);
  }
  
  /**
   * Get text from ENVIRONMENT-ITEM-VISIBLE element
   * @return String
   */
  public String getEnvironmentItemVisibleText()
  {
    return (_objEnvironmentItemVisible == null) ? null : 
      _objEnvironmentItemVisible.getText();
  }
  
  /**
   * Set text for ENVIRONMENT-ITEM-VISIBLE element
   * @param text
   */
  public void setEnvironmentItemVisibleText(String text)
  {
    if (text == null)
    {
      _objEnvironmentItemVisible = null;
    } else {
      if (_objEnvironmentItemVisible == null)
      {
        _objEnvironmentItemVisible = new EnvironmentItemVisible();
      }
      
      _objEnvironmentItemVisible.setText(text);
      _objEnvironmentItemVisible._setParent(this);
    }
  }
  
  /**
   * Get ENVIRONMENT-ITEM-VISIBLE element
   * @return EnvironmentItemVisible
   */
  public EnvironmentItemVisible getEnvironmentItemVisible()
  {
    return _objEnvironmentItemVisible;
  }
  
  /**
   * Set ENVIRONMENT-ITEM-VISIBLE element
   * @param objEnvironmentItemVisible
   */
  public void setEnvironmentItemVisible(EnvironmentItemVisible objEnvironmentItemVisible)
  {
    _objEnvironmentItemVisible = objEnvironmentItemVisible;
    
    if (objEnvironmentItemVisible == null)
    {
      return;
    }
    
    objEnvironmentItemVisible._setParent(this);
  }
  
  /**
   * Get text from COMPATIBILITY element
   * @return String
   */
  public String getCompatibilityText()
  {
    return (_objCompatibility == null) ? null : 
      _objCompatibility.getText();
  }
  
  /**
   * Set text for COMPATIBILITY element
   * @param text
   */
  public void setCompatibilityText(String text)
  {
    // Same null-clears, otherwise-reuse rule as the other text setters.
    if (text == null)
    {
      _objCompatibility = null;
    } else {
      if (_objCompatibility == null)
      {
        _objCompatibility = new Compatibility();
      }
      
      _objCompatibility.setText(text);
      _objCompatibility._setParent(this);
    }
  }
  
  /**
   * Get COMPATIBILITY element
   * @return Compatibility
   */
  public Compatibility getCompatibility()
  {
    return _objCompatibility;
  }
  
  /**
   * Set COMPATIBILITY element
   * @param objCompatibility
   */
  public void setCompatibility(Compatibility objCompatibility)
  {
    _objCompatibility = objCompatibility;
    
    if (objCompatibility == null)
    {
      return;
    }
    
    objCompatibility._setParent(this);
  }
  
  /**
   * Marshal object to element
   * @return Element
   */
  public Element marshal()
  {
    // The tag name comes from get_TagName, so the root element is named by the current value of
    // _tagName.
    Element e = new Element(get_TagName());
    
    // Children are written in this fixed order, whatever order the source had. A source with front
    // before type comes back with type before front.
    if (_objDescription != null)
    {
      // The child's own comments go in just before it, which restores them to where unmarshal
      // found them: directly ahead of the tag.
      e.addComment(_objDescription._marshalCommentList());
      e.addContent(_objDescription.marshal());
    }
    
    if (_objType != null)
    {
      e.addComment(_objType._marshalCommentList());
      e.addContent(_objType.marshal());
    }
    
    if (_objClassName != null)
    {
      e.addComment(_objClassName._marshalCommentList());
      e.addContent(_objClassName.marshal());
    }
    
    if (_objPopupmenuRef != null)
    {
      e.addComment(_objPopupmenuRef._marshalCommentList());
      e.addContent(_objPopupmenuRef.marshal());
    }
    
    if (_objSlotPosition != null)
    {
      e.addComment(_objSlotPosition._marshalCommentList());
      e.addContent(_objSlotPosition.marshal());
    }
    
    if (_objFront != null)
    {
      e.addComment(_objFront._marshalCommentList());
      e.addContent(_objFront.marshal());
    }
    
    if (_objBack != null)
    {
      e.addComment(_objBack._marshalCommentList());
      e.addContent(_objBack.marshal());
    }
    
    if (_objEnvironmentItemVisible != null)
    {
      e.addComment(_objEnvironmentItemVisible._marshalCommentList());
      e.addContent(_objEnvironmentItemVisible.marshal());
    }
    
    if (_objCompatibility != null)
    {
      e.addComment(_objCompatibility._marshalCommentList());
      e.addContent(_objCompatibility.marshal());
    }
    
    // Comments that followed the last child element in the source are written last, after all
    // children.
    e.addComment(_marshalBottomCommentList());
    
    return e;
  }
  
  /**
   * Unmarshal from element to object
   * @param e Element to be processed
   * @return Shelf
   */
  public static Shelf unmarshal(Element e)
  {
    // A null element gives null rather than an empty Shelf.
    if (e == null)
    {
      return null;
    }
    
    // The loop below expects this list to mix Comment and Element objects. Any other kind of entry
    // is ignored and does not reset the comment buffer.
    List childObjects = e.getChildObjects();
    Shelf objShelf = new Shelf();
    // The buffer stays null until a Comment is seen, so an element with no comments before it
    // passes null to _unmarshalCommentList.
    List comments = null;
    
    for (Iterator iter = childObjects.iterator(); iter.hasNext(); )
    {
      Object obj = iter.next();
      
      if (obj instanceof Comment)
      {
        if (comments == null)
        {
          // Created lazily, with room for two entries, only when a comment actually appears.
          comments = new ArrayList(2);
        }
        
        comments.add(obj);
      } else if (obj instanceof Element) {
        Element childElement = (Element) obj;
        String elementName = childElement.getName();
        
        // Tag names are compared exactly, case included. A repeated tag replaces the earlier child
        // through its setter, so the last one wins: two type children keep only the second.
        if (Description._tagName.equals(elementName))
        {
          Description objDescription = Description.unmarshal(childElement);
          objShelf.setDescription(objDescription);
          // Comments gathered since the previous element are handed to the child they precede, so
          // marshal can write them back in front of it.
          objDescription._unmarshalCommentList(comments);
        }
        
        if (Type._tagName.equals(elementName))
        {
          Type objType = Type.unmarshal(childElement);
          objShelf.setType(objType);
          objType._unmarshalCommentList(comments);
        }
        
        if (ClassName._tagName.equals(elementName))
        {
          ClassName objClassName = ClassName.unmarshal(childElement);
          objShelf.setClassName(objClassName);
          objClassName._unmarshalCommentList(comments);
        }
        
        if (PopupmenuRef._tagName.equals(elementName))
        {
          PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(childElement);
          objShelf.setPopupmenuRef(objPopupmenuRef);
          objPopupmenuRef._unmarshalCommentList(comments);
        }
        
        if (SlotPosition._tagName.equals(elementName))
        {
          SlotPosition objSlotPosition = SlotPosition.unmarshal(childElement);
          objShelf.setSlotPosition(objSlotPosition);
          objSlotPosition._unmarshalCommentList(comments);
        }
        
        if (Front._tagName.equals(elementName))
        {
          Front objFront = Front.unmarshal(childElement);
          objShelf.setFront(objFront);
          objFront._unmarshalCommentList(comments);
        }
        
        if (Back._tagName.equals(elementName))
        {
          Back objBack = Back.unmarshal(childElement);
          objShelf.setBack(objBack);
          objBack._unmarshalCommentList(comments);
        }
        
        if (EnvironmentItemVisible._tagName.equals(elementName))
        {
          EnvironmentItemVisible objEnvironmentItemVisible = EnvironmentItemVisible.unmarshal(childElement);
          objShelf.setEnvironmentItemVisible(objEnvironmentItemVisible);
          objEnvironmentItemVisible._unmarshalCommentList(comments);
        }
        
        if (Compatibility._tagName.equals(elementName))
        {
          Compatibility objCompatibility = Compatibility.unmarshal(childElement);
          objShelf.setCompatibility(objCompatibility);
          objCompatibility._unmarshalCommentList(comments);
        }
        
        // The buffer is reset after every element, matched or not. Comments ahead of an unknown
        // tag are therefore dropped rather than carried to the next known child.
        comments = null;
      }
    }
    
    // Whatever is still buffered here came after the last element. It is null when the shelf ends
    // with an element.
    objShelf._unmarshalBottomCommentList(comments);
    
    return objShelf;
  }
  
  /**
   * Validate object graph with it self as root.
   *
   * @param stopOnError Set to true to stop validation on first error
   * @return An ErrorList object, or null if no errors
   */
  public ErrorList validate(boolean stopOnError)
  {
    // Optional children are checked only if present. Type, popup menu reference and front are
    // required, and a missing one adds an ElementError naming the missing class.
    ErrorList errors = new ErrorList();
    
    if (_objDescription != null)
    {
      errors.add(_objDescription.validate(stopOnError));
      
      // With stopOnError, validation returns as soon as the list is non-empty. On a shelf missing
      // both type and front, only the type error is reported.
      if (stopOnError && errors.size() > 0)
      {
        return errors;
      }
    }
    
    if (_objType != null)
    {
      errors.add(_objType.validate(stopOnError));
    } else {
      // The error is added before the shared stop check below, so a missing type ends validation
      // at once when stopOnError is true.
      errors.add(new ElementError(this, Type.class));
    }
    
    if (stopOnError && errors.size() > 0)
    {
      return errors;
    }
    
    if (_objClassName != null)
    {
      errors.add(_objClassName.validate(stopOnError));
      
      if (stopOnError && errors.size() > 0)
      {
        return errors;
      }
    }
    
    if (_objPopupmenuRef != null)
    {
      errors.add(_objPopupmenuRef.validate(stopOnError));
    } else {
      // Without stopOnError, a missing popup menu reference adds to any type error already
      // collected, and checking continues.
      errors.add(new ElementError(this, PopupmenuRef.class));
    }
    
    if (stopOnError && errors.size() > 0)
    {
      return errors;
    }
    
    if (_objSlotPosition != null)
    {
      errors.add(_objSlotPosition.validate(stopOnError));
      
      if (stopOnError && errors.size() > 0)
      {
        return errors;
      }
    }
    
    // Front is the last required child. The children after it are checked only when present.
    if (_objFront != null)
    {
      errors.add(_objFront.validate(stopOnError));
    } else {
      errors.add(new ElementError(this, Front.class));
    }
    
    if (stopOnError && errors.size() > 0)
    {
      return errors;
    }
    
    if (_objBack != null)
    {
      errors.add(_objBack.validate(stopOnError));
      
      if (stopOnError && errors.size() > 0)
      {
        return errors;
      }
    }
    
    if (_objEnvironmentItemVisible != null)
    {
      errors.add(_objEnvironmentItemVisible.validate(stopOnError));
      
      if (stopOnError && errors.size() > 0)
      {
        return errors;
      }
    }
    
    if (_objCompatibility != null)
    {
      errors.add(_objCompatibility.validate(stopOnError));
      
      if (stopOnError && errors.size() > 0)
      {
        return errors;
      }
    }
    
    // An empty list becomes null, so callers test for null rather than for size zero.
    return ((errors.size() == 0) ? null : errors);
  }
  
  // implementation of XmlObject
  
  /**
   * Get list of child objects
   */
  public List _getChildren()
  {
    // Builds a new list on each call, in the same order marshal writes, leaving out absent
    // children. Changing the returned list does not change the fields.
    List children = new ArrayList();
    if (_objDescription != null)
    {
      children.add(_objDescription);
    }
    if (_objType != null)
    {
      children.add(_objType);
    }
    if (_objClassName != null)
    {
      children.add(_objClassName);
    }
    if (_objPopupmenuRef != null)
    {
      children.add(_objPopupmenuRef);
    }
    if (_objSlotPosition != null)
    {
      children.add(_objSlotPosition);
    }
    if (_objFront != null)
    {
      children.add(_objFront);
    }
    if (_objBack != null)
    {
      children.add(_objBack);
    }
    if (_objEnvironmentItemVisible != null)
    {
      children.add(_objEnvironmentItemVisible);
    }
    if (_objCompatibility != null)
    {
      children.add(_objCompatibility);
    }
    
    return children;
  }
  
  /**
   * Get tag name for this class
   */
  public String get_TagName()
  {
    // Reads the static _tagName, so marshal always uses whatever value that field holds at the
    // time.
    return _tagName;
  }
  
  /**
   * Variable holding the name of the element
   */
  public static String _tagName = "shelf";
}
