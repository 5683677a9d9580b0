/*
 * Describes one table column as an empty XML element: its name, its current, minimum and maximum
 * width, whether it can be resized and sorted, and the renderer and editor for its cells. Every
 * value is stored and returned as a string. Widths and flags are not parsed or compared here, so a
 * caller must convert them and check that the width lies between the minimum and the maximum.
 * marshal and unmarshal move all eight attributes between the object and an Element by name.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class ColumnProperty extends EmptyElement
{
   public static String _tagName = "ColumnProperty";
   /**
    * sorting_allowed is the only IMPLIED attribute, so in DTD terms a document may leave it out;
    * the other seven are REQUIRED.
    */
   public Attribute sorting_allowed = new Attribute("sorting_allowed", "NMTOKEN", "IMPLIED", "");
   public Attribute maximum_column_width = new Attribute("maximum_column_width", "NMTOKEN", "REQUIRED", "");
   public Attribute minimum_column_width = new Attribute("minimum_column_width", "NMTOKEN", "REQUIRED", "");
   public Attribute column_name = new Attribute("column_name", "NMTOKEN", "REQUIRED", "");
   public Attribute column_width = new Attribute("column_width", "NMTOKEN", "REQUIRED", "");
   public Attribute column_resizable = new Attribute("column_resizable", "NMTOKEN", "REQUIRED", "");
   /**
    * The renderer and editor are CDATA rather than NMTOKEN, so in DTD terms their values may
    * contain characters, such as spaces, that a token may not.
    */
   public Attribute cell_renderer = new Attribute("cell_renderer", "CDATA", "REQUIRED", "");
   public Attribute cell_editor = new Attribute("cell_editor", "CDATA", "REQUIRED", "");

   public ColumnProperty()
   {
      super();
   }

   public ColumnProperty(boolean partially)
   {
      super(partially);
   }

   public String getSortingAllowed()
   {
      return sorting_allowed.getValue();
   }

   public void setSortingAllowed(String value)
   {
      sorting_allowed.setValue(value);
   }

   public String getMaximumColumnWidth()
   {
      return maximum_column_width.getValue();
   }

   public void setMaximumColumnWidth(String value)
   {
      maximum_column_width.setValue(value);
   }

   public String getMinimumColumnWidth()
   {
      return minimum_column_width.getValue();
   }

   public void setMinimumColumnWidth(String value)
   {
      minimum_column_width.setValue(value);
   }

   public String getColumnName()
   {
      return column_name.getValue();
   }

   public void setColumnName(String value)
   {
      column_name.setValue(value);
   }

   public String getColumnWidth()
   {
      return column_width.getValue();
   }

   public void setColumnWidth(String value)
   {
      column_width.setValue(value);
   }

   public String getColumnResizable()
   {
      return column_resizable.getValue();
   }

   public void setColumnResizable(String value)
   {
      column_resizable.setValue(value);
   }

   public String getCellRenderer()
   {
      return cell_renderer.getValue();
   }

   public void setCellRenderer(String value)
   {
      cell_renderer.setValue(value);
   }

   public String getCellEditor()
   {
      return cell_editor.getValue();
   }

   public void setCellEditor(String value)
   {
      cell_editor.setValue(value);
   }

   /**
    * super.marshal supplies the element itself, and the eight attributes are added to it
    * afterwards. The optional sorting_allowed is passed to addAttribute like the rest.
    */
   public Element marshal()
   {
      Element e = super.marshal();
      e.addAttribute(sorting_allowed.marshal());
      e.addAttribute(maximum_column_width.marshal());
      e.addAttribute(minimum_column_width.marshal());
      e.addAttribute(column_name.marshal());
      e.addAttribute(column_width.marshal());
      e.addAttribute(column_resizable.marshal());
      e.addAttribute(cell_renderer.marshal());
      e.addAttribute(cell_editor.marshal());
      return e;
   }

   public static ColumnProperty unmarshal(Element e)
   {
      // EmptyElement.unmarshal receives a new ColumnProperty, and its result is cast back. The
      // attributes are copied only when that result is an object; a null result passes straight
      // through to the caller.
      ColumnProperty obj = (ColumnProperty) EmptyElement.unmarshal(e, new ColumnProperty());
      if (obj != null)
      {
         obj.sorting_allowed.setValue(e.getAttributeValue("sorting_allowed"));
         obj.maximum_column_width.setValue(e.getAttributeValue("maximum_column_width"));
         obj.minimum_column_width.setValue(e.getAttributeValue("minimum_column_width"));
         obj.column_name.setValue(e.getAttributeValue("column_name"));
         obj.column_width.setValue(e.getAttributeValue("column_width"));
         obj.column_resizable.setValue(e.getAttributeValue("column_resizable"));
         obj.cell_renderer.setValue(e.getAttributeValue("cell_renderer"));
         obj.cell_editor.setValue(e.getAttributeValue("cell_editor"));
      }
      return obj;
   }

   public ErrorList validate(boolean validateUndefinedTags)
   {
      // Required attributes are not checked here, so the list stays empty and null is returned.
      ErrorList errors = new ErrorList();
      return (errors.size() == 0) ? null : errors;
   }

   public String get_TagName()
   {
      return _tagName;
   }

}
