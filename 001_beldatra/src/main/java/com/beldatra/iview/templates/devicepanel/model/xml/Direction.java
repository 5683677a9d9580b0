/*
 * Text-only XML element named "direction"; storing, writing and reading its text come from
 * TextElement.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class Direction extends TextElement {

   public static String _tagName = "direction";

   public Direction() {
   }

   public Direction(String pText) {
      super(pText);
   }

   /**
    * Hands a new instance to TextElement to fill and casts the result back.
    */
   public static Direction unmarshal(Element pElement) {
      return (Direction)TextElement.unmarshal(pElement, new Direction());
   }

   public String get_TagName() {
      return _tagName;
   }
}
