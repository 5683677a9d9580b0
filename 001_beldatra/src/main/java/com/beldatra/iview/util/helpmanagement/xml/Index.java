/*
 * Holds the root of a help index as a tree of Index and Indexitem objects, converts it to and from
 * the xmlimpl Element model, and writes or reads it as XML. Reading starts with an input source.
 * XmlUtil.getDocRootElement turns it into a root Element, and unmarshal(Element) then fills the
 * version and xml:lang attributes and builds one Indexitem per indexitem child, recursively.
 * Writing goes the other way: marshal() builds an Element tree, and XmlUtil.writeDocument
 * serialises it with the stored public and system identifiers. Comments read from the XML are
 * handed to the item that follows them, or kept as bottom comments when they come after the last
 * element, and marshal() writes each item's comments just before it. Items added through this
 * class get this object as parent, and the optional _outputter is what the marshal overloads
 * without formatting arguments pass on.
 */
package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Root object of the index tree; its direct children are Indexitem objects kept in _objIndexitem,
 * and each of those can hold further Indexitem objects.
 */
public class Index extends XmlObject {
   /** Tag name for this element. */
   public static String  _tagName = "index";
   /** Field version */
   public Attribute version = new Attribute("version", 
   		"(1.0 | 2.0)",
   		"IMPLIED",
   		"");
   /** Field lang */
   public Attribute xml_lang = new Attribute("xml:lang", 
   		"CDATA",
   		"IMPLIED",
   		"");
   /** Field _objIndexitem */
   protected ArrayList _objIndexitem = new ArrayList();
   /** Field dtd resources */
   protected String publicId = "-//Sun Microsystems Inc.//DTD JavaHelp Index Version 2.0//EN";
   /**
    * The public and system identifiers start with these defaults and are passed to every
    * XmlUtil.writeDocument call made by the marshal overloads; setPublicId and setSystemId change
    * them for later writes only.
    */
   protected String systemId = "./dtd/index_2_0.dtd";
   /* Outputter. */
   protected Outputter _outputter = null;
   // **********************************************************
   // Method: getVersion
   // **********************************************************
   public String getVersion() {
      // unmarshal stores the empty string here when the XML has no version attribute, so a read
      // document with no version still has a non-null value set.
      return version.getValue();
   }
   // **********************************************************
   // Method: setVersion
   // **********************************************************
   public void setVersion(String s) {
      // Replaces the value that marshal() writes as the version attribute.
      version.setValue(s);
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
   // Method: getIndexitem
   // **********************************************************
   public Indexitem[] getIndexitem() {
      // Returns a new array in list order, including any null entries stored by
      // setIndexitem(Indexitem[]); changing the array does not change this object.
      return (Indexitem[]) _objIndexitem.toArray(new Indexitem[0]);
   }
   // **********************************************************
   // Method: setIndexitem
   // **********************************************************
   public void setIndexitem(Indexitem[] objAry) {
      // A null or empty array empties the existing list in place, so a view taken earlier from
      // getIndexitemList also becomes empty.
      if (objAry == null || objAry.length == 0) {
         _objIndexitem.clear();
      } else {
         // Otherwise the list is swapped for a new ArrayList copied from the array. Later changes
         // to the caller's array do not reach this object, and views taken earlier from
         // getIndexitemList keep showing the old list.
         _objIndexitem = new ArrayList(Arrays.asList(objAry));

         for (int i = 0; i < objAry.length; i++) {
            // Null entries are copied into the list but get no parent, and marshal() and
            // validate() skip them. For example, [A, null, B] gives a count of 3 but writes two
            // indexitem elements.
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
      // Throws IndexOutOfBoundsException for an index outside 0 to getIndexitemCount() minus one,
      // as ArrayList.get does.
      return (Indexitem) _objIndexitem.get(i);
   }
   // **********************************************************
   // Method: setIndexitem
   // **********************************************************
   public void setIndexitem(int i, Indexitem obj) {
      // Passing null removes the entry instead of storing null, so later entries move down by one:
      // setting index 1 of [A, B, C] to null leaves [A, C].
      if (obj == null) {
         removeIndexitem(i);
      } else {
         // Replaces in place; the item previously at that index is dropped from the list but keeps
         // whatever parent it had.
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
      // A read-only view over the live list. It reflects later adds and removes made through this
      // object until setIndexitem(Indexitem[]) swaps in a new list.
      return Collections.unmodifiableList(_objIndexitem);
   }
   // **********************************************************
   // Method: addIndexitem
   // **********************************************************
   public boolean addIndexitem(Indexitem obj) {
      // Unlike the array setter, this method rejects null with false, and null never enters the
      // list here.
      if (obj == null) {
         return false;
      }

      // The parent is set before the add, so the item already points at this Index once it is
      // visible in the list.
      obj._setParent(this);

      return _objIndexitem.add(obj);
   }
   // **********************************************************
   // Method: addIndexitem
   // **********************************************************
   public boolean addIndexitem(Collection c) {
      // Every element of the collection is appended, but only non-null XmlObject elements get this
      // Index as parent. The result is false for a null collection and for an empty one, since
      // addAll then changes nothing.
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

      // Entries are later cast to Indexitem by getIndexitem, marshal and validate, so the
      // collection must hold only Indexitem objects or nulls.
      return _objIndexitem.addAll(c);
   }
   // **********************************************************
   // Method: removeIndexitem
   // **********************************************************
   public Indexitem removeIndexitem(int i) {
      // Removes by position, shifting later entries down, and returns the removed item; its parent
      // is left as it was.
      return (Indexitem) _objIndexitem.remove(i);
   }
   // **********************************************************
   // Method: removeIndexitem
   // **********************************************************
   public boolean removeIndexitem(Indexitem obj) {
      // ArrayList.remove uses Indexitem.equals, which compares text and target. The first entry
      // with the same text and target is therefore removed even if it is a different instance, and
      // false is returned when none matches.
      return _objIndexitem.remove(obj);
   }
   // **********************************************************
   // Method: clearIndexitemList
   // **********************************************************
   public void clearIndexitemList() {
      // Empties the list in place without resetting the parents of the removed items.
      _objIndexitem.clear();
   }
   //-- Marshal Methods
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(OutputStream out)
     throws java.io.IOException {
     // Every marshal overload calls XmlUtil.setEncoding with UTF-8 first, whatever encoding
     // argument it receives, and then writes the tree from marshal() with the public and system
     // identifiers. This overload passes the stored _outputter, which is null until _setOutputter
     // or one of the _set formatting methods has run.
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), _outputter);
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(OutputStream out, String indent)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      // Builds a one-off Outputter from the indent; the stored _outputter is not touched.
      XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(OutputStream out, String indent, String encoding)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      // The encoding argument only reaches the new Outputter; the setEncoding call above still
      // receives UTF-8.
      XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(OutputStream out, String indent, boolean newlines,
     String enc, boolean printEncoding, boolean printXMLDecl)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      // All formatting options in one Outputter: indent string, newlines flag, encoding name, and
      // whether to print the encoding and the XML declaration.
      XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(),
         new Outputter(indent, newlines, enc, printEncoding, printXMLDecl));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(OutputStream out, Outputter outputter)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      // The caller's Outputter is used for this call only and is not stored in _outputter.
      XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), outputter);
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(String filename)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      // Same sequence as the stream overloads, with the destination given as a file name.
      XmlUtil.writeDocument(filename, marshal(), getPublicId(), getSystemId(), _outputter);
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(String filename, String indent)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(filename, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(String filename, String indent, String encoding)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(filename, marshal(), getPublicId(), getSystemId(),
         new Outputter(indent, encoding));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(String filename, String indent, boolean newlines,
     String enc, boolean printEncoding, boolean printXMLDecl)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(filename, marshal(), getPublicId(), getSystemId(),
         new Outputter(indent, newlines, enc, printEncoding, printXMLDecl));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(String filename, Outputter outputter)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(filename, marshal(), getPublicId(), getSystemId(), outputter);
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(File file)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      // File destination with the stored _outputter, which may be null.
      XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), _outputter);
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(File file, String indent)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(File file, String indent, String encoding)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(File file, String indent, boolean newlines,
     String enc, boolean printEncoding, boolean printXMLDecl)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(),
         new Outputter(indent, newlines, enc, printEncoding, printXMLDecl));
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public void marshal(File file, Outputter outputter)
     throws java.io.IOException {
     XmlUtil.setEncoding("UTF-8");
      XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), outputter);
   }
	/**
	 * Method marshal.
	 * @param writer
	 */
	public void marshal(Writer writer)
	  throws java.io.IOException {
	     XmlUtil.setEncoding("UTF-8");
	  // Writer destination with the stored _outputter; this form also calls XmlUtil.setEncoding
	  // with UTF-8 before writing.
	  XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), _outputter);
	}
	/**
	 * Method marshal.
	 * @param writer
	 * @param indent
	 */
	public void marshal(Writer writer, String indent)
	  throws java.io.IOException {
	     XmlUtil.setEncoding("UTF-8");
	  XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}
	/**
	 * Method marshal.
	 * @param writer
	 * @param indent
	 * @param encoding
	 */
	public void marshal(Writer writer, String indent, String encoding)
	  throws java.io.IOException {
	     XmlUtil.setEncoding("UTF-8");
	  XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}
	/**
	 * Method marshal.
	 * @param writer
	 * @param indent
	 * @param newlines
	 * @param enc
	 * @param printEncoding
	 * @param printXMLDecl
	 */
	public void marshal(Writer writer, String indent, boolean newlines, String enc, boolean printEncoding, boolean printXMLDecl)
	  throws java.io.IOException {
	     XmlUtil.setEncoding("UTF-8");
	  XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(),
	     new Outputter(indent, newlines, enc, printEncoding, printXMLDecl));

	}
   /**
   	 * Method marshal.
   	 * @param writer
   	 * @param outputter
   	 */
   	public void marshal(Writer writer,Outputter outputter)
   	  throws java.io.IOException {
   	     XmlUtil.setEncoding("UTF-8");
   	  // Writer destination with a caller-supplied Outputter, used for this call only.
   	  XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), outputter);
   	}
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(InputStream in, String systemId,
     boolean userDtd, EntityResolver resolver, DTDHandler dtdHandler,
     ErrorHandler errorHandler) {
      // Each unmarshal overload parses its source into a root Element with
      // XmlUtil.getDocRootElement and hands it to unmarshal(Element). The six-argument forms also
      // pass systemId, the userDtd flag and the SAX EntityResolver, DTDHandler and ErrorHandler to
      // the parser.
      return unmarshal(XmlUtil.getDocRootElement(in, systemId, userDtd,
            resolver, dtdHandler, errorHandler));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(InputStream in, String systemId,boolean userDtd) throws DOMAdapterNotFoundException
   {
	   // The three-argument forms declare DOMAdapterNotFoundException from getDocRootElement; the
	   // one- and six-argument forms declare no checked exception.
	   return unmarshal(XmlUtil.getDocRootElement(in, systemId, userDtd));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(InputStream in) {
      // Only the source goes to the parser; a null root from it makes this method return null.
      return unmarshal(XmlUtil.getDocRootElement(in));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(File file, String systemId, boolean userDtd,
     EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
      return unmarshal(XmlUtil.getDocRootElement(file, systemId, userDtd,
            resolver, dtdHandler, errorHandler));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(File file, String systemId,boolean userDtd) throws DOMAdapterNotFoundException 
   {
	   return unmarshal(XmlUtil.getDocRootElement(file, systemId, userDtd));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(File file) {
      return unmarshal(XmlUtil.getDocRootElement(file));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(String in, String systemId, boolean userDtd,
     EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
      return unmarshal(XmlUtil.getDocRootElement(in, systemId, userDtd,
            resolver, dtdHandler, errorHandler));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(String in, String systemId,boolean userDtd) throws DOMAdapterNotFoundException {
   	return unmarshal(XmlUtil.getDocRootElement(in, systemId, userDtd));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(String in) {
      return unmarshal(XmlUtil.getDocRootElement(in));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(URL url, String systemId, boolean userDtd,
     EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
      return unmarshal(XmlUtil.getDocRootElement(url, systemId, userDtd,
            resolver, dtdHandler, errorHandler));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(URL url, String systemId,boolean userDtd) throws DOMAdapterNotFoundException
  	{
        return unmarshal(XmlUtil.getDocRootElement(url, systemId, userDtd));
  	} 
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(URL url) {
      return unmarshal(XmlUtil.getDocRootElement(url));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(Reader reader, String systemId,
     boolean userDtd, EntityResolver resolver, DTDHandler dtdHandler,
     ErrorHandler errorHandler) {
      return unmarshal(XmlUtil.getDocRootElement(reader, systemId, userDtd,
            resolver, dtdHandler, errorHandler));
   }
   // **********************************************************
   // Method: unmarshal
   // **********************************************************
   public static Index unmarshal(Reader reader) {
      return unmarshal(XmlUtil.getDocRootElement(reader));
   }
   // **********************************************************
   // Method: setOutputter
   // **********************************************************
   public void _setOutputter(Outputter outputter) {
      // Stores the Outputter that the marshal overloads without formatting arguments pass on; null
      // is accepted and is then passed as is.
      _outputter = outputter;
   }
   // **********************************************************
   // Method: getOutputter
   // **********************************************************
   public Outputter _getOutputter() {
      return _outputter;
   }
   // **********************************************************
   // Method: setIndent
   // **********************************************************
   public void _setIndent(String in) {
      // Each _set formatting method creates a default Outputter on first use and then changes that
      // same object, so settings from several calls add up. For example, _setIndent followed by
      // _setNewlines(false) both apply to the next marshal(out).
      if (_outputter == null) {
         _outputter = new Outputter();
      }

      // The indent string is handed to the shared Outputter and applies to every later marshal
      // call that uses _outputter.
      _outputter.setIndent(in);
   }
   // **********************************************************
   // Method: setIndentSize
   // **********************************************************
   public void _setIndentSize(int indentSize) {
      if (_outputter == null) {
         _outputter = new Outputter();
      }

      _outputter.setIndentSize(indentSize);
   }
   // **********************************************************
   // Method: setNewlines
   // **********************************************************
   public void _setNewlines(boolean newLines) {
      if (_outputter == null) {
         _outputter = new Outputter();
      }

      _outputter.setNewlines(newLines);
   }
   // **********************************************************
   // Method: setEncoding
   // **********************************************************
   public void _setEncoding(String encoding) {
      if (_outputter == null) {
         _outputter = new Outputter();
      }

      _outputter.setEncoding(encoding);
   }
   // **********************************************************
   // Method: setPrintEncoding
   // **********************************************************
   public void _setPrintEncoding(boolean printEncoding) {
      if (_outputter == null) {
         _outputter = new Outputter();
      }

      _outputter.setPrintEncoding(printEncoding);
   }
   // **********************************************************
   // Method: setPrintXMLDeclaration
   // **********************************************************
   public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
      if (_outputter == null) {
         _outputter = new Outputter();
      }

      _outputter.setPrintXMLDeclaration(printXMLDeclaration);
   }
   // **********************************************************
   // Method: getPublicId
   // **********************************************************
   public String getPublicId() {
      // Public identifier passed to XmlUtil.writeDocument on each write.
      return this.publicId;
   }
   // **********************************************************
   // Method: setPublicId
   // **********************************************************
   public void setPublicId(final String publicId) {
      this.publicId = publicId;
   }
   /**
    * System identifier passed to XmlUtil.writeDocument on each write.
    */
   public String getSystemId() {
      return systemId;
   }
   /**
    * @param systemId The new systemId.
    */
   public void setSystemId(String systemId) {
      this.systemId = systemId;
   }
   // **********************************************************
   // Method: marshal
   // **********************************************************
   public Element marshal()
   {
      // Builds the element tree: the index tag, then the version and xml:lang attributes, then
      // each non-null item with its stored comments ahead of its own element, then this object's
      // bottom comments.
      Element node = new Element(get_TagName());
      node.addAttribute(version.marshal());
      node.addAttribute(xml_lang.marshal());
      // Items are written in list order, so the XML order follows _objIndexitem.
      Iterator it_objIndexitem = _objIndexitem.iterator();
      while (it_objIndexitem.hasNext()) 
      {
         Indexitem obj = (Indexitem) it_objIndexitem.next();
         if (obj != null) 
         {
            // Each item's comments are added just before that item, mirroring how unmarshal
            // attached them to the item that followed them.
            node.addComment(obj._marshalCommentList());
            // obj.marshal() recurses through the item's nested items, so the whole subtree is
            // built here.
            node.addContent(obj.marshal());
         }
      }
      // Bottom comments come last, after every item.
      node.addComment(_marshalBottomCommentList());
      return node;
   }
	// **********************************************************
	// Method: unmarshal
	// **********************************************************
	public static Index unmarshal(final Element element) 
	{
		// A null root gives null rather than an empty Index, so callers of every unmarshal
		// overload must check the result.
		if (element == null) 
	  {	 return null;	}

		Index obj = new Index();

		if (obj != null) 
		{
			String result;
			String resultRV = element.getAttributeValue("version");
			String resultLV = element.getAttributeValue("xml:lang");
			// Missing attributes become the empty string, so the object never holds a null value
			// read from the XML.
			result = (resultRV == null) ? "" : resultRV;
			resultLV =  (resultLV == null) ? "" : resultLV;
			obj.version.setValue(result);
			obj.xml_lang.setValue(resultLV);
		}

		// Holds the comments seen since the last child element; null means none are pending.
		ArrayList bottomCommentList = null;
		// Only Comment and Element children are acted on; any other kind of child is passed over
		// by the loop.
		final List children = element.getChildren();

		// Comments collected before a child element belong to that element.
		final Iterator it_staticObjects = children.iterator();
		while(it_staticObjects.hasNext()) 
		{
			Object XmlChild = it_staticObjects.next();
			if (XmlChild instanceof Comment) 
			{
				// The list is created only when the first comment arrives, with an initial
				// capacity of two.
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

				// Only indexitem children become items; any other element is skipped, and the
				// reset below drops the comments that came before it.
				if(Indexitem._tagName.equals(tagName))
				{
					// Recurses through Indexitem.unmarshal, which builds the whole nested subtree
					// before it is added here.
					Indexitem newObj = Indexitem.unmarshal(childElement);
					obj.addIndexitem(newObj);
					// Pending comments go to the new item. For example, children [comment C1,
					// comment C2, indexitem A, comment C3] give A the list [C1, C2] and leave [C3]
					// pending.
					newObj._unmarshalCommentList(bottomCommentList);
				} 
				// Reset after every element, so each comment is attached to at most one item.
				bottomCommentList = null;
				
			}
		}
		// Comments after the last element, [C3] in the example, become bottom comments; null is
		// passed when there are none.
		obj._unmarshalBottomCommentList(bottomCommentList);
		
		return obj;
	}
   // **********************************************************
   // Method: validate
   // **********************************************************
   public ErrorList validate(boolean deepTest) {
      // Gathers the validate results of the non-null items, each of which checks its own nested
      // items.
      ErrorList errList = new ErrorList();

      Iterator it_objIndexitem = _objIndexitem.iterator();
      while (it_objIndexitem.hasNext()) {
         Indexitem obj = (Indexitem) it_objIndexitem.next();

         if (obj != null) {
            errList.add(obj.validate(deepTest));

            // With deepTest, the walk stops as soon as the list reports errors, so later items are
            // not checked; without it, every item is visited.
            if (deepTest && ((errList.size()) > 0)) {
               return errList;
            }
         }
      }

      // Returns null rather than an empty list when nothing was reported, so callers test for
      // null.
      return (errList.size() == 0) ? null : errList;
   }
   //--get_various
   // **********************************************************
   // Method: get_children
   // **********************************************************
	public List _getChildren() 
	{
		// Returns a list whose single element is the item list itself, not the items. With three
		// items the result has size 1 and holds the list of three; with none it is empty.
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
      // Returns the static _tagName, index, which marshal() uses as the element name.
      return _tagName;
   }
/**
 * Searches direct children only, in list order. It returns the first non-null item whose text
 * attribute matches str under ResourceUtil.areEquals; nested items are not searched, and null is
 * returned when nothing matches.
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


/**
 * Uses ArrayList.contains and so Indexitem.equals: an item with the same text and target counts as
 * contained even when it is a different instance.
 */
public boolean contains(Indexitem text) {
  return _objIndexitem.contains(text);
}
}
