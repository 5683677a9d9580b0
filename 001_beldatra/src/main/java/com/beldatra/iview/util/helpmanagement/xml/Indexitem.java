/*
 * Represents one indexitem entry of a help index together with the items nested beneath it, in the
 * same Element model that Index uses. unmarshal(Element) reads the seven attributes and recurses
 * into nested indexitem children, handing each child the comments that came before it. marshal()
 * writes the attributes and children back in list order, with those comments ahead of each child.
 * equals and hashCode use only the text and target attributes, and ArrayList contains and remove
 * rely on them when Index or this class search a child list. Children get this object as parent
 * when added through the setters and add methods.
 */
package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Handles its child list the same way as Index, but items can contain items, so marshal, unmarshal
 * and validate recurse to whatever depth the tree has.
 */
public class Indexitem extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {
   /** Tag name for this element. */
   public static String  _tagName = "indexitem";
   /** Field mergetype */
   public com.beldatra.iview.commstyle.commini.xmlimpl.read.
   Attribute mergetype = new com.beldatra.iview.commstyle.commini.xmlimpl.read.
   		Attribute("mergetype", 
   		"CDATA",
   		"IMPLIED",
   		"");
   /** Field expand */
   public com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute expand = new com.beldatra.iview.commstyle.commini.xmlimpl.read.
   		Attribute("expand", 
   		"(true | false)",
   		"IMPLIED",
   		"");
   /** Field presentationname */
   public com.beldatra.iview.commstyle.commini.xmlimpl.read.
   Attribute presentationname = new com.beldatra.iview.commstyle.commini.xmlimpl.read.
   		Attribute("presentationname", 
   		"CDATA",
   		"IMPLIED",
   		"");
   /** Field target */
   public com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute target = new com.beldatra.iview.commstyle.commini.xmlimpl.read.
   		Attribute("target", 
   		"CDATA",
   		"IMPLIED",
   		"");
   /** Field text */
   public com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute text = new com.beldatra.iview.commstyle.commini.xmlimpl.read.
   		Attribute("text", 
   		"CDATA",
   		"IMPLIED",
   		"");
   /** Field lang */
   public com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute xml_lang = new com.beldatra.iview.commstyle.commini.xmlimpl.read.
   		Attribute("xml:lang", 
   		"CDATA",
   		"IMPLIED",
   		"");
   /** Field presentationtype */
   public com.beldatra.iview.commstyle.commini.xmlimpl.read.
   Attribute presentationtype = new com.beldatra.iview.commstyle.commini.xmlimpl.read.
   		Attribute("presentationtype", 
   		"CDATA",
   		"IMPLIED",
   		"");
   /** Field _objIndexitem */
   protected ArrayList _objIndexitem = new ArrayList();
   // **********************************************************
   // Method: getMergetype
   // **********************************************************
   public String getMergetype() {
      return mergetype.getValue();
   }
   // **********************************************************
   // Method: setMergetype
   // **********************************************************
   public void setMergetype(String s) {
      mergetype.setValue(s);
   }
   // **********************************************************
   // Method: getExpand
   // **********************************************************
   public String getExpand() {
      // expand is declared with the (true | false) enumeration, but its value is read and written
      // as a plain string here.
      return expand.getValue();
   }
   // **********************************************************
   // Method: setExpand
   // **********************************************************
   public void setExpand(String s) {
      expand.setValue(s);
   }
   // **********************************************************
   // Method: getPresentationname
   // **********************************************************
   public String getPresentationname() {
      return presentationname.getValue();
   }
   // **********************************************************
   // Method: setPresentationname
   // **********************************************************
   public void setPresentationname(String s) {
      presentationname.setValue(s);
   }
   // **********************************************************
   // Method: getTarget
   // **********************************************************
   public String getTarget() {
      return target.getValue();
   }
   // **********************************************************
   // Method: setTarget
   // **********************************************************
   public void setTarget(String s) {
      target.setValue(s);
   }
   // **********************************************************
   // Method: getText
   // **********************************************************
   public String getText() {
      // getText and getTarget supply the values used by equals and hashCode, and getText is also
      // the key that getChild matches on.
      return text.getValue();
   }
   // **********************************************************
   // Method: setText
   // **********************************************************
   public void setText(String s) {
      // Changing text or target changes equality and the hash code, so an item's entry in a
      // hash-based collection is no longer found after the change.
      text.setValue(s);
   }
   // **********************************************************
   // Method: getXmlLang
   // **********************************************************
   public String getXmlLang() {
      return xml_lang.getValue();
   }
   // **********************************************************
   // Method: setXmlLang
   // **********************************************************
   public void setXmlLang(String s) {
      xml_lang.setValue(s);
   }
   // **********************************************************
   // Method: getPresentationtype
   // **********************************************************
   public String getPresentationtype() {
      return presentationtype.getValue();
   }
   // **********************************************************
   // Method: setPresentationtype
   // **********************************************************
   public void setPresentationtype(String s) {
      presentationtype.setValue(s);
   }
   // **********************************************************
   // Method: getIndexitem
   // **********************************************************
   public Indexitem[] getIndexitem() {
      return (Indexitem[]) _objIndexitem.toArray(new Indexitem[0]);
   }
   // **********************************************************
   // Method: setIndexitem
   // **********************************************************
   public void setIndexitem(Indexitem[] objAry) {
      if (objAry == null || objAry.length == 0) {
         _objIndexitem.clear();
      } else {
         // Replaces the list with a new copy of the array; null entries are kept but get no
         // parent, and marshal and validate skip them.
         _objIndexitem = new ArrayList(Arrays.asList(objAry));

         for (int i = 0; i < objAry.length; i++) {
            if (objAry[i] != null) {
            	objAry[i]._setParent(this);
            }
         }
      }
   }
   // **********************************************************
   // Method: getIndexitem
   // **********************************************************
   public Indexitem getIndexitem(int i) {
      return (Indexitem) _objIndexitem.get(i);
   }
   // **********************************************************
   // Method: setIndexitem
   // **********************************************************
   public void setIndexitem(int i, Indexitem obj) {
      // Null removes the entry at i and shifts later entries down, as in Index: setting index 0 of
      // [A, B] to null leaves [B].
      if (obj == null) {
         removeIndexitem(i);
      } else {
         _objIndexitem.set(i, obj);
         obj._setParent(this);
      }
   }
   // **********************************************************
   // Method: getIndexitemCount
   // **********************************************************
   public int getIndexitemCount() {
      return _objIndexitem.size();
   }
   // **********************************************************
   // Method: isNoIndexitem
   // **********************************************************
   public boolean isNoIndexitem() {
      return (_objIndexitem.size() == 0);
   }
   // **********************************************************
   // Method: getIndexitemList
   // **********************************************************
   public List getIndexitemList() {
      // A read-only view of the live list, which stops following this object once
      // setIndexitem(Indexitem[]) installs a new list.
      return Collections.unmodifiableList(_objIndexitem);
   }
   // **********************************************************
   // Method: addIndexitem
   // **********************************************************
   public boolean addIndexitem(Indexitem obj) {
      if (obj == null) {
         return false;
      }

      // The parent is set before the add, so the child points at this item once it is in the list.
      obj._setParent(this);

      return _objIndexitem.add(obj);
   }
   // **********************************************************
   // Method: addIndexitem
   // **********************************************************
   public boolean addIndexitem(Collection c) {
      if (c == null) {
         return false;
      }

      Iterator iter = c.iterator();

      while (iter.hasNext()) {
         Object obj = iter.next();

         if ((obj != null) && (obj instanceof XmlObject)) {
            ((XmlObject) obj)._setParent(this);
         }
      }

      // Every element is appended, including nulls and non-XmlObject objects; entries are later
      // cast to Indexitem, so only Indexitem objects or nulls may be passed.
      return _objIndexitem.addAll(c);
   }
   // **********************************************************
   // Method: removeIndexitem
   // **********************************************************
   public Indexitem removeIndexitem(int i) {
      return (Indexitem) _objIndexitem.remove(i);
   }
   // **********************************************************
   // Method: removeIndexitem
   // **********************************************************
   public boolean removeIndexitem(Indexitem obj) {
      // Removes the first entry equal by text and target, which may be a different instance from
      // obj.
      return _objIndexitem.remove(obj);
   }
   // **********************************************************
   // Method: clearIndexitemList
   // **********************************************************
   public void clearIndexitemList() {
      _objIndexitem.clear();
   }
   //-- Marshal Methods
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public Element marshal() 
   {
      // Writes all seven attributes in a fixed order, then each non-null child with its comments
      // ahead of it, then the bottom comments.
      Element node = new Element(get_TagName());
      node.addAttribute(mergetype.marshal());
      node.addAttribute(expand.marshal());
      node.addAttribute(presentationname.marshal());
      node.addAttribute(target.marshal());
      node.addAttribute(text.marshal());
      node.addAttribute(xml_lang.marshal());
      node.addAttribute(presentationtype.marshal());
      Iterator it_objIndexitem = _objIndexitem.iterator();
      while (it_objIndexitem.hasNext()) 
      {
         Indexitem obj = (Indexitem) it_objIndexitem.next();
         if (obj != null) 
         {
            node.addComment(obj._marshalCommentList());
            // The recursive call builds each child's own nested items before the child is added
            // here.
            node.addContent(obj.marshal());
         }
      }
      node.addComment(_marshalBottomCommentList());
      return node;
   }
	// **********************************************************
	// Method: unmarshal
	// **********************************************************
	public static Indexitem unmarshal(final Element element) 
	{
		// A null element gives null, so the recursive call at the nested-element step below only
		// ever receives real elements.
		if (element == null) 
	  {	 return null;	}
		Indexitem obj = new Indexitem();
		if (obj != null) 
		{
			String result;
			String resultMT = element.getAttributeValue("mergetype");
			String resultEx = element.getAttributeValue("expand");
			String resultPN = element.getAttributeValue("presentationname");
			String resultTa = element.getAttributeValue("target");
			String resultTe = element.getAttributeValue("text");
			String resultLV = element.getAttributeValue("xml:lang");
			String resultPT = element.getAttributeValue("presentationtype");
			// Each missing attribute is stored as the empty string, so a read item never holds
			// null for any of the seven.
			result = (resultMT == null) ? "" : resultMT;
			resultEx = (resultEx == null) ? "" : resultEx;
			resultPN = (resultPN == null) ? "" : resultPN;
			resultTa = (resultTa == null) ? "" : resultTa;
			resultTe = (resultTe == null) ? "" : resultTe;
			resultLV = (resultLV == null) ? "" : resultLV;
			resultPT = (resultPT == null) ? "" : resultPT;

			obj.mergetype.setValue(result);
			obj.expand.setValue(resultEx);
			obj.presentationname.setValue(resultPN);
			obj.target.setValue(resultTa);
			obj.text.setValue(resultTe);
			obj.xml_lang.setValue(resultLV);
			obj.presentationtype.setValue(resultPT);    
		}	
	
		ArrayList bottomCommentList = null;
		// The children come from getChildObjects(), and comments are gathered and handed to the
		// next indexitem child, the same scheme Index.unmarshal uses.
		final List children = element.getChildObjects();
		// Comments collected before a child element belong to that element.
		final Iterator it_staticObjects = children.iterator();
		while(it_staticObjects.hasNext()) 
		{
			Object XmlChild = it_staticObjects.next();
			if (XmlChild instanceof Comment) 
			{
				if(bottomCommentList == null)
				{
					bottomCommentList = new ArrayList(2);
				}
				bottomCommentList.add(XmlChild);
			} 
      else if (XmlChild instanceof Element) 
		  {
				
				Element childElement = (Element)XmlChild;
				String tagName = childElement.getName();
				// Only nested indexitem elements are read, and the recursion goes as deep as the
				// nesting in the XML.
				if(_tagName.equals(tagName))
				{
					Indexitem newObj = unmarshal(childElement);
					obj.addIndexitem(newObj);
					// The comments collected since the previous element become the leading
					// comments of this child.
					newObj._unmarshalCommentList(bottomCommentList);
				} 
				// Any element clears the pending comments, including an element that was skipped.
				bottomCommentList = null;
			}      
		}
		// Comments after the last child element stay with this item as bottom comments.
		obj._unmarshalBottomCommentList(bottomCommentList);		
		return obj;
  }
   // **********************************************************
   // Method: validate
   // **********************************************************
   public ErrorList validate(boolean deepTest) {
      ErrorList errList = new ErrorList();

      // The size check only avoids creating an iterator; with no children, the method still
      // returns null.
      if (_objIndexitem.size() > 0) {
         Iterator it_objIndexitem = _objIndexitem.iterator();

         while (it_objIndexitem.hasNext()) {
            Indexitem obj = (Indexitem) it_objIndexitem.next();

            if (obj != null) {
               errList.add(obj.validate(deepTest));

               // With deepTest, the walk returns as soon as the list reports errors; without it,
               // every child is validated, each recursing into its own children.
               if (deepTest && ((errList.size()) > 0)) {
                  return errList;
               }
            }
         }
      }

      // Null means no errors were reported anywhere in this subtree.
      return (errList.size() == 0) ? null : errList;
   }
   //--get_various
   // **********************************************************
   // Method: get_children
   // **********************************************************
	public List _getChildren() 
	{
 		// The result is either empty or a one-element list holding the child list itself, as in
 		// Index._getChildren.
 		List children = new ArrayList();  
		if(_objIndexitem != null && _objIndexitem.size() >0)
		{
			children.add(_objIndexitem);
		}
		return children;
   }
   // **********************************************************
   // Method: get_TagName
   // **********************************************************
   public String get_TagName() {
      return _tagName;
   }
/**
 * Looks only at direct children and returns the first whose text matches under
 * ResourceUtil.areEquals, or null.
 */
public Indexitem getChild(String str)
{
  Indexitem child = null;
  
  Iterator it = _objIndexitem.iterator();
  
  while (it.hasNext())
  {
    child = (Indexitem) it.next();
    
    if (child != null && ResourceUtil.areEquals(child.getText(),str))
    {
      return child;
    }
  }
  
  return null;
}

public boolean contains(Indexitem index) {

  return _objIndexitem.contains(index);
}

/**
 * Two items are equal when both text and target match, each pair compared with String.equals or
 * else ResourceUtil.areEquals. The other attributes and the child items are ignored, so two items
 * with text Open and target open.html are equal even if their presentationname values differ.
 */
public boolean equals(Object obj)
{
  boolean areEquals = false;
  
  if (obj instanceof Indexitem)
  {
    Indexitem other = (Indexitem)obj;
    
    String text = getText();
    String target = getTarget();
    
    String textOther = other.getText();
    // Reads the other item's target attribute directly, which gives the same value as
    // other.getTarget().
    String targetOther = other.target.getValue();
    
    // Text and target must both match; a match on only one of them gives false, and so does any
    // object that is not an Indexitem.
    areEquals = ((text != null && text.equals(textOther)) || ResourceUtil.areEquals(text,textOther))
          && ((target != null && target.equals(targetOther)) || ResourceUtil.areEquals(target,targetOther));
  }
  
  return areEquals;
}

/**
 * @see java.lang.Object#hashCode()
 */
public int hashCode()
{
  // Hashes text followed by target: text Open and target open.html give the hash of the string
  // Openopen.html. The StringBuffer constructor requires getText() to return a non-null value.
  StringBuffer sHashCode = new StringBuffer(getText());
  sHashCode.append(getTarget());
  
  return sHashCode.toString().hashCode();
}
}
