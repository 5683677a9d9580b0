/*
 * Maps one empty ForegroundColor XML element to an object with three colour components, b, r and
 * g, kept as strings and not parsed or range-checked here. It has the same shape as
 * BackgroundColor. marshal adds the three attributes to the element from EmptyElement, and
 * unmarshal copies them from a source element once the base call has produced the instance.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class ForegroundColor extends EmptyElement
{
   public static String _tagName = "ForegroundColor";
   /**
    * All three are REQUIRED NMTOKEN attributes in DTD terms, with an empty default. They are
    * declared in b, r, g order, and marshal writes them in that order.
    */
   public Attribute b = new Attribute("b", "NMTOKEN", "REQUIRED", "");
   public Attribute r = new Attribute("r", "NMTOKEN", "REQUIRED", "");
   public Attribute g = new Attribute("g", "NMTOKEN", "REQUIRED", "");

   public ForegroundColor()
   {
      super();
   }

   public ForegroundColor(boolean partially)
   {
      super(partially);
   }

   public String getB()
   {
      return b.getValue();
   }

   public void setB(String value)
   {
      b.setValue(value);
   }

   public String getR()
   {
      return r.getValue();
   }

   public void setR(String value)
   {
      r.setValue(value);
   }

   public String getG()
   {
      return g.getValue();
   }

   public void setG(String value)
   {
      g.setValue(value);
   }

   public Element marshal()
   {
      Element e = super.marshal();
      e.addAttribute(b.marshal());
      e.addAttribute(r.marshal());
      e.addAttribute(g.marshal());
      return e;
   }

   public static ForegroundColor unmarshal(Element e)
   {
      // The result of the base call is cast back to ForegroundColor, and the attributes are copied
      // only when it is not null.
      ForegroundColor obj = (ForegroundColor) EmptyElement.unmarshal(e, new ForegroundColor());
      if (obj != null)
      {
         obj.b.setValue(e.getAttributeValue("b"));
         obj.r.setValue(e.getAttributeValue("r"));
         obj.g.setValue(e.getAttributeValue("g"));
      }
      return obj;
   }

   public ErrorList validate(boolean validateUndefinedTags)
   {
      // No checks run on the components, so null, meaning no errors, is returned.
      ErrorList errors = new ErrorList();
      return (errors.size() == 0) ? null : errors;
   }

   public String get_TagName()
   {
      return _tagName;
   }

}
