package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class that represents <code>slot-position</code> elements
 */
public class SlotPosition extends TextElement
{
  /**
   * Default constructor
   */
  public SlotPosition() {}
  
  /**
   * Constructor using a text value.
   *
   * @param text String containing the text value
   */
  public SlotPosition(String text)
  {
    super(text);
  }
  
  /**
   * Unmarshal from element to object
   * @param e Element to be processed
   * @return SlotPosition
   */
  public static SlotPosition unmarshal(Element e)
  {
    // A new SlotPosition is handed to the shared TextElement helper to fill. The cast assumes the
    // helper returns that same instance.
    return (SlotPosition) unmarshal(e, new SlotPosition());
  }
  
  // implementation of XmlObject
  
  /**
   * Get tag name for this class
   */
  public String get_TagName()
  {
    // marshal writes "slot-position", the name Shelf.unmarshal compares against.
    return _tagName;
  }
  
  /**
   * Variable holding the name of the element
   */
  public static String _tagName = "slot-position";
}
