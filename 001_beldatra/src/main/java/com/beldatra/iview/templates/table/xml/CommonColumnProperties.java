/*
 * Holds the table-wide column settings as an XML element with nine string attributes and two
 * optional child elements, a BackgroundColor and a ForegroundColor. Setting a child links it back
 * to this object as its parent. marshal writes the attributes, then each child that is present
 * preceded by its own comments, then the bottom comments. unmarshal walks the element's children
 * in order. It hands the comments collected so far to the next colour element it recognizes and
 * gives any comments left at the end to the bottom list. validate reports each colour that is
 * missing.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonColumnProperties extends XmlObject
{
   public static String _tagName = "CommonColumnProperties";
   public Attribute column_selection_allowed = new Attribute("column_selection_allowed", "NMTOKEN", "REQUIRED", "");
   public Attribute vertical_lines_visible = new Attribute("vertical_lines_visible", "NMTOKEN", "REQUIRED", "");
   public Attribute column_autoresize = new Attribute("column_autoresize", "NMTOKEN", "REQUIRED", "");
   public Attribute row_margin = new Attribute("row_margin", "NMTOKEN", "REQUIRED", "");
   public Attribute model = new Attribute("model", "CDATA", "REQUIRED", "");
   public Attribute row_selection_allowed = new Attribute("row_selection_allowed", "NMTOKEN", "REQUIRED", "");
   public Attribute multiple_row_selection_allowed = new Attribute("multiple_row_selection_allowed", "NMTOKEN", "REQUIRED", "");
   public Attribute horizontal_lines_visible = new Attribute("horizontal_lines_visible", "NMTOKEN", "REQUIRED", "");
   public Attribute row_height = new Attribute("row_height", "NMTOKEN", "REQUIRED", "");
   /**
    * Null means the child is absent: marshal then skips it and validate reports it.
    */
   protected BackgroundColor _objBackgroundColor;
   protected ForegroundColor _objForegroundColor;

   public String getColumnSelectionAllowed()
   {
      return column_selection_allowed.getValue();
   }

   public void setColumnSelectionAllowed(String value)
   {
      column_selection_allowed.setValue(value);
   }

   public String getVerticalLinesVisible()
   {
      return vertical_lines_visible.getValue();
   }

   public void setVerticalLinesVisible(String value)
   {
      vertical_lines_visible.setValue(value);
   }

   public String getColumnAutoresize()
   {
      return column_autoresize.getValue();
   }

   public void setColumnAutoresize(String value)
   {
      column_autoresize.setValue(value);
   }

   public String getRowMargin()
   {
      return row_margin.getValue();
   }

   public void setRowMargin(String value)
   {
      row_margin.setValue(value);
   }

   public String getModel()
   {
      return model.getValue();
   }

   public void setModel(String value)
   {
      model.setValue(value);
   }

   public String getRowSelectionAllowed()
   {
      return row_selection_allowed.getValue();
   }

   public void setRowSelectionAllowed(String value)
   {
      row_selection_allowed.setValue(value);
   }

   public String getMultipleRowSelectionAllowed()
   {
      return multiple_row_selection_allowed.getValue();
   }

   public void setMultipleRowSelectionAllowed(String value)
   {
      multiple_row_selection_allowed.setValue(value);
   }

   public String getHorizontalLinesVisible()
   {
      return horizontal_lines_visible.getValue();
   }

   public void setHorizontalLinesVisible(String value)
   {
      horizontal_lines_visible.setValue(value);
   }

   public String getRowHeight()
   {
      return row_height.getValue();
   }

   public void setRowHeight(String value)
   {
      row_height.setValue(value);
   }

   public BackgroundColor getBackgroundColor()
   {
      return _objBackgroundColor;
   }

   /**
    * The field is set first, so passing null clears the child. Only a non-null child gets its
    * parent set, and a child that is replaced keeps whatever parent link it had.
    */
   public void setBackgroundColor(BackgroundColor obj)
   {
      _objBackgroundColor = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   public ForegroundColor getForegroundColor()
   {
      return _objForegroundColor;
   }

   public void setForegroundColor(ForegroundColor obj)
   {
      _objForegroundColor = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   public Element marshal()
   {
      // The element is created here from the tag name and not taken from a base marshal, as the
      // colour classes do.
      Element e = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(get_TagName());
      e.addAttribute(column_selection_allowed.marshal());
      e.addAttribute(vertical_lines_visible.marshal());
      e.addAttribute(column_autoresize.marshal());
      e.addAttribute(row_margin.marshal());
      e.addAttribute(model.marshal());
      e.addAttribute(row_selection_allowed.marshal());
      e.addAttribute(multiple_row_selection_allowed.marshal());
      e.addAttribute(horizontal_lines_visible.marshal());
      e.addAttribute(row_height.marshal());
      // Each child's comment list is added just before that child, so comments that came before it
      // when it was read are written in the same place. Background is always written before
      // foreground, whatever order the input had.
      if (_objBackgroundColor != null)
      {
         e.addComment(_objBackgroundColor._marshalCommentList());
         e.addContent(_objBackgroundColor.marshal());
      }
      if (_objForegroundColor != null)
      {
         e.addComment(_objForegroundColor._marshalCommentList());
         e.addContent(_objForegroundColor.marshal());
      }
      // Bottom comments go last, after every child, matching the comments that followed the final
      // element when this object was read.
      e.addComment(_marshalBottomCommentList());
      return e;
   }

   public static CommonColumnProperties unmarshal(Element e)
   {
      if (e == null) return null;
      CommonColumnProperties obj = new CommonColumnProperties();
      if (obj != null)
      {
         obj.column_selection_allowed.setValue(e.getAttributeValue("column_selection_allowed"));
         obj.vertical_lines_visible.setValue(e.getAttributeValue("vertical_lines_visible"));
         obj.column_autoresize.setValue(e.getAttributeValue("column_autoresize"));
         obj.row_margin.setValue(e.getAttributeValue("row_margin"));
         obj.model.setValue(e.getAttributeValue("model"));
         obj.row_selection_allowed.setValue(e.getAttributeValue("row_selection_allowed"));
         obj.multiple_row_selection_allowed.setValue(e.getAttributeValue("multiple_row_selection_allowed"));
         obj.horizontal_lines_visible.setValue(e.getAttributeValue("horizontal_lines_visible"));
         obj.row_height.setValue(e.getAttributeValue("row_height"));
      }
      // objComments gathers the comments seen since the last child element. It stays null until
      // the first comment arrives, so a child with no comments before it is passed null.
      List objComments = null;
      for (Iterator itr = e.getChildObjects().iterator(); itr.hasNext(); )
      {
         Object obj2 = itr.next();
         if (obj2 instanceof Comment)
         {
            if (objComments == null) objComments = new ArrayList(2);
            objComments.add(obj2);
         }
         else if (obj2 instanceof Element)
         {
            Element e2 = (Element) obj2;
            String tag = e2.getName();
            // Only the two colour tags are recognized; any other child element is skipped, yet the
            // reset below still drops the comments collected before it. For the input comment A,
            // BackgroundColor, comment B, ForegroundColor, comment C, A goes to the background, B
            // to the foreground and C to the bottom list.
            if (BackgroundColor._tagName.equals(tag))
            {
               BackgroundColor obj3 = BackgroundColor.unmarshal(e2);
               // A second BackgroundColor element replaces the first through the setter, so the
               // last one read wins.
               obj.setBackgroundColor(obj3);
               obj3._unmarshalCommentList(objComments);
            }
            if (ForegroundColor._tagName.equals(tag))
            {
               ForegroundColor obj3 = ForegroundColor.unmarshal(e2);
               obj.setForegroundColor(obj3);
               obj3._unmarshalCommentList(objComments);
            }
            objComments = null;
         }
      }
      obj._unmarshalBottomCommentList(objComments);
      return obj;
   }

   public ErrorList validate(boolean validateUndefinedTags)
   {
      ErrorList errors = new ErrorList();
      if (_objBackgroundColor != null)
      {
         errors.add(_objBackgroundColor.validate(validateUndefinedTags));
      }
      else
      {
         errors.add(new ElementError(this, BackgroundColor.class));
      }
      // When validateUndefinedTags is true, validation stops at the first problem. With the
      // background missing, the returned list holds only its ElementError and the foreground is
      // never examined. With the flag false both checks run, so if both colours are absent the
      // list ends with one ElementError for each.
      if ( (validateUndefinedTags) && (errors.size() > 0) ) return errors;
      if (_objForegroundColor != null)
      {
         errors.add(_objForegroundColor.validate(validateUndefinedTags));
      }
      else
      {
         errors.add(new ElementError(this, ForegroundColor.class));
      }
      if ( (validateUndefinedTags) && (errors.size() > 0) ) return errors;
      // A list that ended up empty becomes null, so callers treat null as passed.
      return (errors.size() == 0) ? null : errors;
   }

   /**
    * Returns a new list of the children that are present, background first. An object with neither
    * colour yields an empty list, not null.
    */
   public List _getChildren()
   {
      List children = new ArrayList();
      if (_objBackgroundColor != null)
      {
         children.add(_objBackgroundColor);
      }
      if (_objForegroundColor != null)
      {
         children.add(_objForegroundColor);
      }
      return children;
   }

   public String get_TagName()
   {
      return _tagName;
   }

}
