/*
 * Holds an empty-config element with optional class-name and popupmenu-ref text children,
 * converting it to and from an Element. Setters that store a non-null child link it back to this
 * object. marshal() writes class-name before popupmenu-ref, each with its stored comments, and
 * unmarshal(Element) rebuilds the object from parsed children. validate treats popupmenu-ref as
 * required and class-name as optional.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmptyConfig extends XmlObject {

   public static String _tagName = "empty-config";

   protected ClassName _objClassName;
   protected PopupmenuRef _objPopupmenuRef;

   public String getClassNameText() {
      return this._objClassName == null?null:this._objClassName.getText();
   }

   /**
    * Null removes the child; otherwise an existing child is reused with the new text, or one is
    * created, and its parent is set.
    */
   public void setClassNameText(String pType) {
      if(pType == null) {
         this._objClassName = null;
      } else {
         if(this._objClassName == null) {
            this._objClassName = new ClassName();
         }

         this._objClassName.setText(pType);
         this._objClassName._setParent(this);
      }

   }

   public ClassName getClassName() {
      return this._objClassName;
   }

   public void setClassName(ClassName pType) {
      this._objClassName = pType;
      if(pType == null) {
         return;
      }

      pType._setParent(this);
   }

   public String getPopupmenuRefText() {
      return this._objPopupmenuRef == null?null:this._objPopupmenuRef.getText();
   }

   /**
    * Same rule as setClassNameText, for the popupmenu-ref child.
    */
   public void setPopupmenuRefText(String pType) {
      if(pType == null) {
         this._objPopupmenuRef = null;
      } else {
         if(this._objPopupmenuRef == null) {
            this._objPopupmenuRef = new PopupmenuRef();
         }

         this._objPopupmenuRef.setText(pType);
         this._objPopupmenuRef._setParent(this);
      }

   }

   public PopupmenuRef getPopupmenuRef() {
      return this._objPopupmenuRef;
   }

   public void setPopupmenuRef(PopupmenuRef pType) {
      this._objPopupmenuRef = pType;
      if(pType == null) {
         return;
      }

      pType._setParent(this);
   }

   /**
    * Writes class-name, then popupmenu-ref, then bottom comments; a null child is skipped along
    * with its comments.
    */
   public Element marshal() {
      Element elem = new Element(this.get_TagName());
      if(this._objClassName != null) {
         elem.addComment(this._objClassName._marshalCommentList());
         elem.addContent(this._objClassName.marshal());
      }

      if(this._objPopupmenuRef != null) {
         elem.addComment(this._objPopupmenuRef._marshalCommentList());
         elem.addContent(this._objPopupmenuRef.marshal());
      }

      elem.addComment(this._marshalBottomCommentList());
      return elem;
   }

   /**
    * Comments are buffered until the next element and handed to it if it is class-name or
    * popupmenu-ref, and any other element discards them. A repeated child replaces the earlier
    * one. Example: [comment A, class-name, comment B] puts A on class-name and keeps B as a bottom
    * comment. Null input yields null.
    */
   public static EmptyConfig unmarshal(Element pElement) {
      if(pElement == null) {
         return null;
      } else {
         EmptyConfig obj = new EmptyConfig();
         List comments = null;
         List objChildren = pElement.getChildObjects();
         Iterator iter = objChildren.iterator();

         while(true) {
            while(iter.hasNext()) {
               Object child = iter.next();
               if(child instanceof Comment) {
                  if(comments == null) {
                     comments = new ArrayList(2);
                  }

                  comments.add(child);
               } else if(child instanceof Element) {
                  Element childElement = (Element)child;
                  String childName = childElement.getName();
                  if(ClassName._tagName.equals(childName)) {
                     ClassName className = ClassName.unmarshal(childElement);
                     obj.setClassName(className);
                     className._unmarshalCommentList(comments);
                  }

                  if(PopupmenuRef._tagName.equals(childName)) {
                     PopupmenuRef popupmenuRef = PopupmenuRef.unmarshal(childElement);
                     obj.setPopupmenuRef(popupmenuRef);
                     popupmenuRef._unmarshalCommentList(comments);
                  }

                  comments = null;
               }
            }

            obj._unmarshalBottomCommentList(comments);
            return obj;
         }
      }
   }

   /**
    * Errors from class-name come first and, with pRequired true, end the check early. A missing
    * popupmenu-ref adds an ElementError. The result is null when no errors were collected, and
    * otherwise the list.
    */
   public ErrorList validate(boolean pRequired) {
      ErrorList errors = new ErrorList();
      if(this._objClassName != null) {
         errors.add(this._objClassName.validate(pRequired));
         if(pRequired && errors.size() > 0) {
            return errors;
         }
      }

      if(this._objPopupmenuRef != null) {
         errors.add(this._objPopupmenuRef.validate(pRequired));
      } else {
         errors.add(new ElementError(this, PopupmenuRef.class));
      }

      if(pRequired && errors.size() > 0) {
         return errors;
      } else {
         return errors.size() == 0?null:errors;
      }
   }

   /**
    * Only the children that are present, in marshal order.
    */
   public List _getChildren() {
      ArrayList children = new ArrayList();
      if(this._objClassName != null) {
         children.add(this._objClassName);
      }

      if(this._objPopupmenuRef != null) {
         children.add(this._objPopupmenuRef);
      }

      return children;
   }

   public String get_TagName() {
      return _tagName;
   }
}
