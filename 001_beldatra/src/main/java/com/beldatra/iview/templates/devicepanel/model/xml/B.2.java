package com.beldatra.iview.templates.devicepanel.model.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class B
    extends TextElement {

  public static String _tagName;

  public B(String text) {
    super(text);
  }

  public B() {
    super();
  }

  /**
   * elem must actually be a TextElement; any other Element throws ClassCastException.
   */
  public static B unmarshal(Element elem) {
    return new B(((TextElement)elem).getText());
  }

  public String get_TagName() {
    return _tagName;
  }

}
