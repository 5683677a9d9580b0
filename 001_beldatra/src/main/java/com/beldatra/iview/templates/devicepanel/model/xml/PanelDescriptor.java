/*
 * Binds a panel-descriptor XML element to six child objects, each held in its own field and each
 * able to be absent. Reading goes through unmarshal, which walks the element's child nodes, builds
 * the matching child object by tag name and hands it the comments that came just before it.
 * Writing goes through marshal, which emits the present children in a fixed order with each
 * child's stored comments placed ahead of its element. Validation requires size and background,
 * checks the other four only when present, and can stop at the first error in fail-fast mode.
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
 * Binding for PanelDescriptor.<br/>
 * This object matches the <code>panel-descriptor</code> XML element.
 *
 */
public class PanelDescriptor extends XmlObject
{
  /**
   * Element tag name
   */
  public static String _tagName = "panel-descriptor";

  /**
   * Child object
   */
  protected Size _objSize;

  /**
   * Child object
   */
  protected Background _objBackground;

  /**
   * Child object
   */
  protected ResourceDirectory _objResourceDirectory;

  /**
   * Child object
   */
  protected ShelfLableFont _objShelfLableFont;

  /**
   * Child object
   */
  protected SlotLableFont _objSlotLableFont;

  /**
   * Child object
   */
  protected PopupmenuRef _objPopupmenuRef;

  // ---------------------------------------------------------------------
  // Property methods
  // ---------------------------------------------------------------------

  // ---------- Size interfaces ----------
  /**
   * Returns the <code>&lt;size&gt;</code> object.
   */
  public Size getSize()
  {
    return _objSize;
  }

  /**
   * Sets <code>&lt;size&gt;</code> object property.
   */
  public void setSize(Size value)
  {
    // The field is assigned before the null check, so passing null clears the child; only a
    // non-null child gets its parent pointed at this descriptor.
    this._objSize = value;
    if (value == null)
    {
      return;
    }
    value._setParent(this);
  }

  // ---------- Background interfaces ----------
  /**
   * Returns the <code>&lt;background&gt;</code> object.
   */
  public Background getBackground()
  {
    return _objBackground;
  }

  /**
   * Sets <code>&lt;background&gt;</code> object property.
   */
  public void setBackground(Background value)
  {
    this._objBackground = value;
    if (value == null)
    {
      return;
    }
    value._setParent(this);
  }

  // ---------- ResourceDirectory interfaces ----------
  /**
   * Returns the <code>&lt;resource-directory&gt;</code> text value.
   */
  public String getResourceDirectoryText()
  {
    // Returns null when there is no resource-directory child at all, which callers can tell apart
    // from a child whose text is empty.
    return (_objResourceDirectory == null ? null : _objResourceDirectory.getText());
  }

  /**
   * Sets <code>&lt;resource-directory&gt;</code> text value.
   */
  public void setResourceDirectoryText(String value)
  {
    // Null text removes the whole child object rather than leaving an element with no text, so a
    // later marshal leaves resource-directory out entirely.
    if (value == null)
    {
      _objResourceDirectory = null;
      return;
    }
    else
    {
      // An existing child is reused and only its text replaced, so any other state that object
      // carries, such as comments attached during unmarshal, stays with it.
      if (_objResourceDirectory == null)
      {
        _objResourceDirectory = new ResourceDirectory();
      }
      _objResourceDirectory.setText(value);
    }
    // Runs on both the create and the reuse path, so the parent link is set even for a freshly
    // built child.
    _objResourceDirectory._setParent(this);
  }

  /**
   * Returns the <code>&lt;resource-directory&gt;</code> object.
   */
  public ResourceDirectory getResourceDirectory()
  {
    return _objResourceDirectory;
  }

  /**
   * Sets <code>&lt;resource-directory&gt;</code> object property.
   */
  public void setResourceDirectory(ResourceDirectory value)
  {
    // Replaces the child object outright, unlike setResourceDirectoryText, which keeps the old
    // object and swaps only its text.
    this._objResourceDirectory = value;
    if (value == null)
    {
      return;
    }
    value._setParent(this);
  }

  // ---------- ShelfLableFont interfaces ----------
  /**
   * Returns the <code>&lt;shelf-lable-font&gt;</code> object.
   */
  public ShelfLableFont getShelfLableFont()
  {
    return _objShelfLableFont;
  }

  /**
   * Sets <code>&lt;shelf-lable-font&gt;</code> object property.
   */
  public void setShelfLableFont(ShelfLableFont value)
  {
    this._objShelfLableFont = value;
    if (value == null)
    {
      return;
    }
    value._setParent(this);
  }

  // ---------- SlotLableFont interfaces ----------
  /**
   * Returns the <code>&lt;slot-lable-font&gt;</code> object.
   */
  public SlotLableFont getSlotLableFont()
  {
    return _objSlotLableFont;
  }

  /**
   * Sets <code>&lt;slot-lable-font&gt;</code> object property.
   */
  public void setSlotLableFont(SlotLableFont value)
  {
    this._objSlotLableFont = value;
    if (value == null)
    {
      return;
    }
    value._setParent(this);
  }

  // ---------- PopupmenuRef interfaces ----------
  /**
   * Returns the <code>&lt;popupmenu-ref&gt;</code> text value.
   */
  public String getPopupmenuRefText()
  {
    return (_objPopupmenuRef == null ? null : _objPopupmenuRef.getText());
  }

  /**
   * Sets <code>&lt;popupmenu-ref&gt;</code> text value.
   */
  public void setPopupmenuRefText(String value)
  {
    // Same rules as setResourceDirectoryText: null removes the popupmenu-ref child, and any other
    // value creates it if needed and sets its text.
    if (value == null)
    {
      _objPopupmenuRef = null;
      return;
    }
    else
    {
      if (_objPopupmenuRef == null)
      {
        _objPopupmenuRef = new PopupmenuRef();
      }
      _objPopupmenuRef.setText(value);
    }
    _objPopupmenuRef._setParent(this);
  }

  /**
   * Returns the <code>&lt;popupmenu-ref&gt;</code> object.
   */
  public PopupmenuRef getPopupmenuRef()
  {
    return _objPopupmenuRef;
  }

  /**
   * Sets <code>&lt;popupmenu-ref&gt;</code> object property.
   */
  public void setPopupmenuRef(PopupmenuRef value)
  {
    this._objPopupmenuRef = value;
    if (value == null)
    {
      return;
    }
    value._setParent(this);
  }

  // ---------------------------------------------------------------------
  // Binding methods
  // ---------------------------------------------------------------------

  /**
   * Creates marshalled form of element.
   *
   * @return element containing marshalled data
   */
  public Element marshal()
  {
    Element element;
    // The tag comes from get_TagName, so the element is always named by the static _tagName.
    element = new Element(get_TagName());

    // Children are written in this fixed order whatever order they had in the source, and an
    // absent child adds neither an element nor comments.
    if (_objSize != null)
    {
      // The child's comments are added before its element, which keeps the comment-above-element
      // layout that unmarshal reads back in.
      element.addComment(_objSize._marshalCommentList());

      Element elemSize = _objSize.marshal();
      element.addContent(elemSize);
    }

    if (_objBackground != null)
    {
      element.addComment(_objBackground._marshalCommentList());

      Element elemBackground = _objBackground.marshal();
      element.addContent(elemBackground);
    }

    if (_objResourceDirectory != null)
    {
      element.addComment(_objResourceDirectory._marshalCommentList());

      Element elemResourceDirectory = _objResourceDirectory.marshal();
      element.addContent(elemResourceDirectory);
    }

    if (_objShelfLableFont != null)
    {
      element.addComment(_objShelfLableFont._marshalCommentList());

      Element elemShelfLableFont = _objShelfLableFont.marshal();
      element.addContent(elemShelfLableFont);
    }

    if (_objSlotLableFont != null)
    {
      element.addComment(_objSlotLableFont._marshalCommentList());

      Element elemSlotLableFont = _objSlotLableFont.marshal();
      element.addContent(elemSlotLableFont);
    }

    if (_objPopupmenuRef != null)
    {
      element.addComment(_objPopupmenuRef._marshalCommentList());

      Element elemPopupmenuRef = _objPopupmenuRef.marshal();
      element.addContent(elemPopupmenuRef);
    }

    // Comments kept for the space after the last child go at the end, matching what unmarshal
    // stores in the bottom list.
    element.addComment(this._marshalBottomCommentList());

    return element;
  }

  /**
   * Creates unmarshalled instance of object. If the specified parameter
   * element is null then <code>null</code> will be returned.
   *
   * @param element field element
   * @return unmarshalled instance of object, or <code>null</code>
   * if object element was not present in source
   */
  public static PanelDescriptor unmarshal(Element element)
  {
    if (element == null)
    {
      return null;
    }

    // Collects the comments seen since the last element; it stays null until the first comment
    // shows up, which avoids building a list for comment-free input.
    ArrayList listComments = null;
    PanelDescriptor obj = new PanelDescriptor();

    Iterator itElem = element.getChildObjects().iterator();
    while (itElem.hasNext())
    {
      Object obje = itElem.next();

      if (obje instanceof Comment)
      {
        if (listComments == null)
        {
          listComments = new ArrayList(2);
        }

        listComments.add(obje);
        continue;
      }

      if (obje instanceof Element)
      {
        Element elem = (Element) obje;
        String elemName = elem.getName();

        // The tag checks are separate ifs, not else-ifs, but the six tag names differ, so at most
        // one branch runs. A repeated tag overwrites the earlier child: with two size elements,
        // the second one is kept.
        if (Size._tagName.equals(elemName))
        {
          Size obj2 = Size.unmarshal(elem);
          obj.setSize(obj2);

          // The list may be null when no comment came before this element; the same list object
          // goes to the child and is then dropped here by the reset below.
          obj2._unmarshalCommentList(listComments);
        }
        if (Background._tagName.equals(elemName))
        {
          Background obj2 = Background.unmarshal(elem);
          obj.setBackground(obj2);

          obj2._unmarshalCommentList(listComments);
        }
        if (ResourceDirectory._tagName.equals(elemName))
        {
          ResourceDirectory obj2 = ResourceDirectory.unmarshal(elem);
          obj.setResourceDirectory(obj2);

          obj2._unmarshalCommentList(listComments);
        }
        if (ShelfLableFont._tagName.equals(elemName))
        {
          ShelfLableFont obj2 = ShelfLableFont.unmarshal(elem);
          obj.setShelfLableFont(obj2);

          obj2._unmarshalCommentList(listComments);
        }
        if (SlotLableFont._tagName.equals(elemName))
        {
          SlotLableFont obj2 = SlotLableFont.unmarshal(elem);
          obj.setSlotLableFont(obj2);

          obj2._unmarshalCommentList(listComments);
        }
        if (PopupmenuRef._tagName.equals(elemName))
        {
          PopupmenuRef obj2 = PopupmenuRef.unmarshal(elem);
          obj.setPopupmenuRef(obj2);

          obj2._unmarshalCommentList(listComments);
        }

        // Resetting after every element ties each comment run only to the element that follows it.
        // Comments before an element with an unrecognised tag are discarded along with that
        // element.
        listComments = null;
        continue;
      }
    }

    // Whatever comments followed the last element become the bottom comments; this is null when
    // the content ended with an element.
    obj._unmarshalBottomCommentList(listComments);

    return obj;
  }

  /**
   * Validates this object by validating its child objects and reporting
   * missing required ones.
   *
   * @param failFast true if validation should fail on the first error
   * @return ErrorList error list, or <code>null</code> if there are no errors
   */
  @Override
  public ErrorList validate(boolean failFast)
  {
    ErrorList errList = new ErrorList();

    // Validate child objects
    if (_objSize != null)
    {
      // Size is required, so when it is missing an ElementError naming the Size class is recorded
      // instead of validating a child.
      errList.add(_objSize.validate(failFast));
    }
    else
    {
      errList.add(new ElementError(this, Size.class));
    }

    // In fail-fast mode the method returns as soon as any error is in the list, so a missing size
    // stops the check before background is looked at.
    if (failFast && (errList.size() > 0))
    {
      return errList;
    }

    if (_objBackground != null)
    {
      errList.add(_objBackground.validate(failFast));
    }
    else
    {
      errList.add(new ElementError(this, Background.class));
    }

    if (failFast && (errList.size() > 0))
    {
      return errList;
    }

    // The remaining four children are optional: each is validated only when present, and an absent
    // one adds no error.
    if (_objResourceDirectory != null)
    {
      errList.add(_objResourceDirectory.validate(failFast));

      if (failFast && (errList.size() > 0))
      {
        return errList;
      }
    }
    if (_objShelfLableFont != null)
    {
      errList.add(_objShelfLableFont.validate(failFast));

      if (failFast && (errList.size() > 0))
      {
        return errList;
      }
    }
    if (_objSlotLableFont != null)
    {
      errList.add(_objSlotLableFont.validate(failFast));

      if (failFast && (errList.size() > 0))
      {
        return errList;
      }
    }
    if (_objPopupmenuRef != null)
    {
      errList.add(_objPopupmenuRef.validate(failFast));

      if (failFast && (errList.size() > 0))
      {
        return errList;
      }
    }
    // An empty result is reported as null rather than an empty list, so callers test for null to
    // detect success.
    return (errList.size() == 0 ? null : errList);
  }

  // ---------------------------------------------------------------------
  // API support methods
  // ---------------------------------------------------------------------

  /** Returns a list of the immediate children of this object. */
  public List _getChildren()
  {
    // Builds a new list on each call in the same order marshal uses, leaving out absent children,
    // so changing the list does not change the fields.
    List vect = new ArrayList();

    if (_objSize != null)
    {
      vect.add(_objSize);
    }
    if (_objBackground != null)
    {
      vect.add(_objBackground);
    }
    if (_objResourceDirectory != null)
    {
      vect.add(_objResourceDirectory);
    }
    if (_objShelfLableFont != null)
    {
      vect.add(_objShelfLableFont);
    }
    if (_objSlotLableFont != null)
    {
      vect.add(_objSlotLableFont);
    }
    if (_objPopupmenuRef != null)
    {
      vect.add(_objPopupmenuRef);
    }

    return vect;
  }

  // ---------------------------------------------------------------------
  // Internal constructor support methods
  // ---------------------------------------------------------------------

  /**
   * Returns the element tag name.
   * @return String
   */
  @Override
  public String get_TagName()
  {
    // Because _tagName is a public static field that is not final, assigning it renames the
    // element for every instance on the next marshal.
    return _tagName;
  }
}
