package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class that represents <code>slotVisible</code> elements
 */
public class SlotVisible extends TextElement
{
  /**
   * Default constructor
   */
  public SlotVisible() {}
  
  /**
   * Constructor using a text value.
   *
   * @param text String containing the text value
   */
  public SlotVisible(String text)
  {
    super(text);
  }
  
  /**
   * Unmarshal from element to object
   * @param e Element to be processed
   * @return SlotVisible
   */
  public static SlotVisible unmarshal(Element e)
  {
    // A new SlotVisible is handed to the shared TextElement helper to fill. The cast assumes the
    // helper returns that same instance.
    return (SlotVisible) unmarshal(e, new SlotVisible());
  }
  
  // implementation of XmlObject
  
  /**
   * Get tag name for this class
   */
  public String get_TagName()
  {
    // marshal writes "slotVisible" in camel case, the exact name a parent's unmarshal must match.
    return _tagName;
  }
  
  /**
   * Variable holding the name of the element
   */
  public static String _tagName = "slotVisible";
}
