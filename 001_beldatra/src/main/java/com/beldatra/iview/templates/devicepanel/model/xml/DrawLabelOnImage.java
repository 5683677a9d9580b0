/*
 * Text-only XML element tagged "drawLabelOnImage", relying on TextElement for storing, writing and
 * reading its text.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class DrawLabelOnImage extends TextElement {

   public static String _tagName = "drawLabelOnImage";

   public DrawLabelOnImage() {
   }

   public DrawLabelOnImage(String pText) {
      super(pText);
   }

   /**
    * TextElement fills the supplied new instance, and the result is cast back to this type.
    */
   public static DrawLabelOnImage unmarshal(Element pElement) {
      return (DrawLabelOnImage)TextElement.unmarshal(pElement, new DrawLabelOnImage());
   }

   public String get_TagName() {
      return _tagName;
   }
}
