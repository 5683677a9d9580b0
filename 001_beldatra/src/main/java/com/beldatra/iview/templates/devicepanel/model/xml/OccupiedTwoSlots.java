package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Binding for the text-only <code>occupied-two-slots</code> element.
 */
public class OccupiedTwoSlots extends TextElement
{
  /**
   * Element tag name
   */
  public static String _tagName = "occupied-two-slots";

  /**
   * Empty constructor
   */
  public OccupiedTwoSlots()
  {
    super();
  }

  /**
   * Conversion constructor
   * 
   * @param text String
   */
  public OccupiedTwoSlots(String text)
  {
    super(text);
  }

  // ---------------------------------------------------------------------
  // Binding methods
  // ---------------------------------------------------------------------

  /**
   * Creates unmarshalled instance of object. If the specified parameter
   * element is null then <code>null</code> will be returned.
   *
   * @param element field element
   * @return unmarshalled instance of object, or <code>null</code>
   * if object element was not present in source
   */
  public static OccupiedTwoSlots unmarshal(Element element)
  {
    // The cast relies on the inherited unmarshal returning the instance passed in, or null, which
    // is what an absent element yields.
    return (OccupiedTwoSlots) unmarshal(element, new OccupiedTwoSlots());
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
    // Parents select children by _tagName when reading, so this must return the same value.
    return _tagName;
  }
}
