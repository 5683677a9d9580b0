/*
 * Holds the click callbacks for a table's column header as one empty XML element with six string
 * attributes, a function and an object for each of plain click, double click and right click.
 * Callers fill it through the paired getters and setters. marshal writes every attribute onto the
 * element produced by EmptyElement, and unmarshal rebuilds the object by reading each attribute
 * back under the same name. Nothing here resolves or calls the named functions; the values are
 * carried only as text.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class ColumnHeaderCallbacks extends EmptyElement
{
   public static String _tagName = "ColumnHeaderCallbacks";
   /**
    * Each callback is split into a function attribute and an object attribute. All six are
    * declared as REQUIRED NMTOKEN values with an empty default; in DTD terms an NMTOKEN value
    * holds no spaces.
    */
   public Attribute double_click_action_function = new Attribute("double_click_action_function", "NMTOKEN", "REQUIRED", "");
   public Attribute right_click_action_function = new Attribute("right_click_action_function", "NMTOKEN", "REQUIRED", "");
   public Attribute click_action_object = new Attribute("click_action_object", "NMTOKEN", "REQUIRED", "");
   public Attribute double_click_action_object = new Attribute("double_click_action_object", "NMTOKEN", "REQUIRED", "");
   public Attribute click_action_function = new Attribute("click_action_function", "NMTOKEN", "REQUIRED", "");
   public Attribute right_click_action_object = new Attribute("right_click_action_object", "NMTOKEN", "REQUIRED", "");

   public ColumnHeaderCallbacks()
   {
      super();
   }

   public ColumnHeaderCallbacks(boolean partially)
   {
      super(partially);
   }

   public String getDoubleClickActionFunction()
   {
      return double_click_action_function.getValue();
   }

   public void setDoubleClickActionFunction(String value)
   {
      double_click_action_function.setValue(value);
   }

   public String getRightClickActionFunction()
   {
      return right_click_action_function.getValue();
   }

   public void setRightClickActionFunction(String value)
   {
      right_click_action_function.setValue(value);
   }

   public String getClickActionObject()
   {
      return click_action_object.getValue();
   }

   public void setClickActionObject(String value)
   {
      click_action_object.setValue(value);
   }

   public String getDoubleClickActionObject()
   {
      return double_click_action_object.getValue();
   }

   public void setDoubleClickActionObject(String value)
   {
      double_click_action_object.setValue(value);
   }

   public String getClickActionFunction()
   {
      return click_action_function.getValue();
   }

   public void setClickActionFunction(String value)
   {
      click_action_function.setValue(value);
   }

   public String getRightClickActionObject()
   {
      return right_click_action_object.getValue();
   }

   public void setRightClickActionObject(String value)
   {
      right_click_action_object.setValue(value);
   }

   public Element marshal()
   {
      Element e = super.marshal();
      // Attributes are written in field declaration order rather than grouped by click kind. XML
      // gives attribute order no meaning, so reordering these lines changes only the text that is
      // written.
      e.addAttribute(double_click_action_function.marshal());
      e.addAttribute(right_click_action_function.marshal());
      e.addAttribute(click_action_object.marshal());
      e.addAttribute(double_click_action_object.marshal());
      e.addAttribute(click_action_function.marshal());
      e.addAttribute(right_click_action_object.marshal());
      return e;
   }

   public static ColumnHeaderCallbacks unmarshal(Element e)
   {
      // The names passed to getAttributeValue repeat the strings in the field declarations. Keep
      // the two in step, or that attribute is not read back after a marshal and unmarshal round
      // trip.
      ColumnHeaderCallbacks obj = (ColumnHeaderCallbacks) EmptyElement.unmarshal(e, new ColumnHeaderCallbacks());
      if (obj != null)
      {
         obj.double_click_action_function.setValue(e.getAttributeValue("double_click_action_function"));
         obj.right_click_action_function.setValue(e.getAttributeValue("right_click_action_function"));
         obj.click_action_object.setValue(e.getAttributeValue("click_action_object"));
         obj.double_click_action_object.setValue(e.getAttributeValue("double_click_action_object"));
         obj.click_action_function.setValue(e.getAttributeValue("click_action_function"));
         obj.right_click_action_object.setValue(e.getAttributeValue("right_click_action_object"));
      }
      return obj;
   }

   public ErrorList validate(boolean validateUndefinedTags)
   {
      // No element-level checks exist for the callbacks, so the empty list is discarded and null,
      // meaning no errors, is returned.
      ErrorList errors = new ErrorList();
      return (errors.size() == 0) ? null : errors;
   }

   public String get_TagName()
   {
      return _tagName;
   }

}
