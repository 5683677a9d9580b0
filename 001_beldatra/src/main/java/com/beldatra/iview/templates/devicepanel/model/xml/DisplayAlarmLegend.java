/*
 * Text-only XML element named "display-alarm-legend", relying on TextElement for storing, writing
 * and reading its text.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class DisplayAlarmLegend extends TextElement {

   public static String _tagName = "display-alarm-legend";

   public DisplayAlarmLegend() {
   }

   public DisplayAlarmLegend(String pText) {
      super(pText);
   }

   /**
    * TextElement fills the supplied new instance, and the result is cast back to this type.
    */
   public static DisplayAlarmLegend unmarshal(Element pElement) {
      return (DisplayAlarmLegend)TextElement.unmarshal(pElement, new DisplayAlarmLegend());
   }

   public String get_TagName() {
      return _tagName;
   }
}
