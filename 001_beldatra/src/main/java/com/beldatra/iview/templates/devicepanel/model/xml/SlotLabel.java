package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Class that represents <code>slot-label</code> elements
 */
public class SlotLabel extends TextElement
{
  /**
   * Default constructor
   */
  public SlotLabel() {}
  
  /**
   * Constructor using a text value.
   *
   * @param text String containing the text value
   */
  public SlotLabel(String text)
  {
    super(text);
  }
  
  /**
   * Unmarshal from element to object
   * @param e Element to be processed
   * @return SlotLabel
   */
  public static SlotLabel unmarshal(Element e)
  {
    // A new SlotLabel is handed to the shared TextElement helper to fill. The cast assumes the
    // helper returns that same instance.
    return (SlotLabel) unmarshal(e, new SlotLabel());
  }
  
  // implementation of XmlObject
  
  /**
   * Get tag name for this class
   */
  public String get_TagName()
  {
    // marshal writes "slot-label", the name a parent's unmarshal matches.
    return _tagName;
  }
  
  /**
   * Variable holding the name of the element
   */
  public static String _tagName = "slot-label";
}
