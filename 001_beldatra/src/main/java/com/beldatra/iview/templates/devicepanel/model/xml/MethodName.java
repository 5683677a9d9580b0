package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Binding for the text-only <code>method-name</code> element. A Menuitem reports an error when
 * this child is missing.
 */
public class MethodName extends TextElement
{
  /**
   * Element tag name
   */
  public static String _tagName = "method-name";

  /**
   * Empty constructor
   */
  public MethodName()
  {
    super();
  }

  /**
   * Conversion constructor
   * 
   * @param text String
   */
  public MethodName(String text)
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
  public static MethodName unmarshal(Element element)
  {
    // The cast relies on the inherited unmarshal returning the instance passed in, or null.
    return (MethodName) unmarshal(element, new MethodName());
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
