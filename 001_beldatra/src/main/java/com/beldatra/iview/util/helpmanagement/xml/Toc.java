/*
 * Holds a "toc" XML element, with five string attributes and an ordered list of Tocitem children,
 * and converts it to and from an Element tree. Every static unmarshal overload asks XmlUtil for
 * the document's root Element and hands it to unmarshal(Element), which fills the attributes, the
 * child items and the comments around them. Going the other way, marshal() builds a fresh Element,
 * and each marshal(target) overload passes that Element to XmlUtil.writeDocument together with the
 * DOCTYPE public and system identifiers. The shared _outputter, set up through the _set* methods,
 * formats every write that is not given its own Outputter or formatting arguments.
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

public class Toc extends XmlObject 
{
    /**
     * Public, static and not final, so assigning it changes the tag name that get_TagName and
     * marshal() use for every instance.
     */
    public static String _tagName = "toc";
	/**
	 * Each attribute field carries its XML name, a declared type, "IMPLIED" and an empty default,
	 * and it marshals itself into the Element attribute list. A value missing on read becomes ""
	 * in unmarshal(Element).
	 */
	public Attribute categoryclosedimage = new Attribute("categoryclosedimage", "CDATA",  "IMPLIED", "");
	public Attribute version = new Attribute("version", "(1.0 | 2.0)",  "IMPLIED", "");
	public Attribute categoryopenimage = new Attribute("categoryopenimage", "CDATA",  "IMPLIED", "");
	public Attribute topicimage = new Attribute("topicimage", "CDATA",  "IMPLIED", "");
	public Attribute xml_lang = new Attribute("xml:lang", "CDATA",  "IMPLIED", "");
	/**
	 * Holds the child items in document order, and each item added through the add and set methods
	 * gets this Toc as its parent. setTocitem(Tocitem[]) swaps this reference for a new list, so a
	 * view taken earlier from getTocitemList stops tracking the content.
	 */
	protected ArrayList _objTocitem = new ArrayList();
	/**
	 * These two identifiers go into the DOCTYPE of every document that a marshal(target) overload
	 * writes, and setPublicId and setSystemId can replace them.
	 */
	protected String publicId = "-//Sun Microsystems Inc.//DTD JavaHelp TOC Version 2.0//EN";
	protected String systemId = "./dtd/toc_2_0.dtd";


	public Toc(){}

	public String getCategoryclosedimage()
	{
		return categoryclosedimage.getValue();
	}


	public void setCategoryclosedimage(String param)
	{
		categoryclosedimage.setValue(param);
	}



	public String getVersion()
	{
		return version.getValue();
	}


	public void setVersion(String param)
	{
		version.setValue(param);
	}



	public String getCategoryopenimage()
	{
		return categoryopenimage.getValue();
	}


	public void setCategoryopenimage(String param)
	{
		categoryopenimage.setValue(param);
	}



	public String getTopicimage()
	{
		return topicimage.getValue();
	}


	public void setTopicimage(String param)
	{
		topicimage.setValue(param);
	}



	public String getXmlLang()
	{
		return xml_lang.getValue();
	}


	public void setXmlLang(String param)
	{
		xml_lang.setValue(param);
	}



		/**
		 * Copies the items into a new array, so writes to that array do not reach the stored list.
		 */
		public Tocitem[] getTocitem()
	{
		return (Tocitem[]) _objTocitem.toArray(new Tocitem[0]);
	}

	/**
	 * A null or empty array only clears the current list. Otherwise the list becomes a new copy of
	 * the array, and only the non-null entries are given this Toc as parent. Null entries stay in
	 * the list, and marshal() and validate() skip them.
	 */
	public void setTocitem(Tocitem[] tocitemArray)
	{
		if (tocitemArray == null || tocitemArray.length == 0)
			_objTocitem.clear();
		else
		{
			_objTocitem = new ArrayList(Arrays.asList(tocitemArray));
			for(int i=0; i<tocitemArray.length; i++)
				if (tocitemArray[i] != null)
					tocitemArray[i]._setParent(this);
		}
	}

	/**
	 * Hands back the stored item, with no copy, and ArrayList.get throws IndexOutOfBoundsException
	 * when index is outside 0 to size-1.
	 */
	public Tocitem getTocitem(int index)
	{
			return (Tocitem) _objTocitem.get(index);
	}

	/**
	 * Passing null removes the item at index, so every later item moves down one place, and the
	 * list is one entry shorter.
	 */
	public void setTocitem(int index, Tocitem tocitem)
	{
		if (tocitem == null)
			removeTocitem(index);
		else
		{
			_objTocitem.set(index, tocitem);
			tocitem._setParent(this);
		}
	}

	public int getTocitemCount()
	{
		return _objTocitem.size();
	}

	public boolean isNoTocitem()
	{
		return _objTocitem.size() == 0;
	}

	
	
	
	
	
	/**
	 * Read-only view of the live list: later adds and removes show through it, but it throws on
	 * attempts to change it.
	 */
	public java.util.List getTocitemList()
	{
		return Collections.unmodifiableList(_objTocitem);
	}

	/**
	 * Refuses null and returns false, so the list never gains a null entry through this method.
	 */
	public boolean addTocitem(Tocitem tocitem)
	{
		if (tocitem == null) 
			return false;
		tocitem._setParent(this);
		return _objTocitem.add(tocitem);
	}

	/**
	 * Sets the parent only on entries that are XmlObjects, but addAll appends every entry of the
	 * collection, nulls included, in the collection's iteration order.
	 */
	public boolean addTocitem(Collection tocitemCollection)
	{
		if (tocitemCollection == null) return false;
			for (Iterator it = tocitemCollection.iterator(); it.hasNext();)
		{
			Object tmp = it.next();
			if(tmp != null)
			{
				if (tmp instanceof XmlObject)
					((XmlObject) tmp)._setParent(this);
			}
		}
		return _objTocitem.addAll(tocitemCollection);
	}

	/**
	 * Like any ArrayList removal by index, this shifts the later items down. The removed item
	 * keeps its parent reference.
	 */
	public Tocitem removeTocitem(int index)
	{
		return (Tocitem)_objTocitem.remove(index);
	}
	
	/**
	 * Finds the item by equals and removes only its first occurrence. It returns false when the
	 * item is absent.
	 */
	public boolean removeTocitem(Tocitem tocitem)
	{
		return _objTocitem.remove(tocitem);
	}

	public void clearTocitemList()
	{
		_objTocitem.clear();
	}


	/**
	 * Null until a caller sets it or until the first _set* formatting call creates one. Every
	 * marshal overload without its own formatting arguments passes it as it stands, null included.
	 */
	protected Outputter _outputter = null;

	/**
	 * Each marshal overload first sets XmlUtil's encoding to "UTF-8" through a static call, and
	 * only then builds the tree and writes it. An encoding argument reaches only the new
	 * Outputter, not that call.
	 */
	public void marshal(OutputStream out) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), _outputter);
	}


	public void marshal(OutputStream out, String indent) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Here the indent and the encoding go into a one-off Outputter, and _outputter is left
	 * unchanged.
	 */
	public void marshal(OutputStream out, String indent, String encoding) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(OutputStream out, String indent, boolean newlines, 
						String encoding, boolean printEncoding,
						boolean printXMLDeclaration) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(),
							  new Outputter(indent, newlines, encoding,
											printEncoding, printXMLDeclaration));
	}

	
	
	public void marshal(OutputStream out, Outputter outputter) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), outputter);
	}

	
	
	public void marshal(String file) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), _outputter);
	}


	public void marshal(String file, String indent) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(String file, String indent, String encoding) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(String file, String indent, boolean newlines, 
						String encoding, boolean printEncoding,
						boolean printXMLDeclaration) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(),
							  new Outputter(indent, newlines, encoding,
											printEncoding, printXMLDeclaration));
	}

	
	
	public void marshal(String file, Outputter outputter) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), outputter);
	}



	public void marshal(File file) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), _outputter);
	}


	public void marshal(File file, String indent) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(File file, String indent, String encoding) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(File file, String indent, boolean newlines, 
						String encoding, boolean printEncoding,
						boolean printXMLDeclaration) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(),
							  new Outputter(indent, newlines, encoding,
											printEncoding, printXMLDeclaration));
	}

	
	
	public void marshal(File file, Outputter outputter) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), outputter);
	}



	public void marshal(Writer writer) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), _outputter);
	}


	public void marshal(Writer writer, String indent) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(Writer writer, String indent, String encoding) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(Writer writer, String indent, boolean newlines, 
						String encoding, boolean printEncoding,
						boolean printXMLDeclaration) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(),
							  new Outputter(indent, newlines, encoding,
											printEncoding, printXMLDeclaration));
	}

	
	
	public void marshal(Writer writer, Outputter outputter) throws IOException
	{
		XmlUtil.setEncoding("UTF-8");
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), outputter);
	}




	/**
	 * All unmarshal overloads differ only in how XmlUtil reads the source: with explicit
	 * validation and SAX handlers, with a validate flag (which may throw
	 * DOMAdapterNotFoundException), or with defaults. The root Element then goes to
	 * unmarshal(Element).
	 */
	public static Toc
		unmarshal(InputStream instream, String xmlUri,
				  boolean validating, EntityResolver er, DTDHandler dtdh, ErrorHandler eh)
	{
		return unmarshal(XmlUtil.getDocRootElement(instream, xmlUri, validating, er, dtdh, eh));
	}



	
	public static Toc
		unmarshal(InputStream instream, String xmlUri, boolean validate)
		throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(instream, xmlUri, validate));
	}



	
	public static Toc
		unmarshal(InputStream instream)
	{
		return unmarshal(XmlUtil.getDocRootElement(instream));
	}





	public static Toc
		unmarshal(File file, String xmlUri,
				  boolean validating, EntityResolver er, DTDHandler dtdh, ErrorHandler eh)
	{
		return unmarshal(XmlUtil.getDocRootElement(file, xmlUri, validating, er, dtdh, eh));
	}



	
	public static Toc
		unmarshal(File file, String xmlUri, boolean validate)
		throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(file, xmlUri, validate));
	}



	
	public static Toc
		unmarshal(File file)
	{
		return unmarshal(XmlUtil.getDocRootElement(file));
	}





	public static Toc
		unmarshal(String uri, String xmlUri,
				  boolean validating, EntityResolver er, DTDHandler dtdh, ErrorHandler eh)
	{
		return unmarshal(XmlUtil.getDocRootElement(uri, xmlUri, validating, er, dtdh, eh));
	}



	
	public static Toc
		unmarshal(String uri, String xmlUri, boolean validate)
		throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(uri, xmlUri, validate));
	}



	
	public static Toc
		unmarshal(String uri)
	{
		return unmarshal(XmlUtil.getDocRootElement(uri));
	}




	public static Toc
		unmarshal(URL url, String xmlUri,
				  boolean validating, EntityResolver er, DTDHandler dtdh, ErrorHandler eh)
	{
		return unmarshal(XmlUtil.getDocRootElement(url, xmlUri, validating, er, dtdh, eh));
	}



	
	public static Toc
		unmarshal(URL url, String xmlUri, boolean validate)
		throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(url, xmlUri, validate));
	}



	
	public static Toc
		unmarshal(URL url)
	{
		return unmarshal(XmlUtil.getDocRootElement(url));
	}




	public static Toc
		unmarshal(Reader reader, String xmlUri,
				  boolean validating, EntityResolver er, DTDHandler dtdh, ErrorHandler eh)
	{
		return unmarshal(XmlUtil.getDocRootElement(reader, xmlUri, validating, er, dtdh, eh));
	}



	
	public static Toc
		unmarshal(Reader reader)
	{
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}





	public void _setOutputter(Outputter outputter)
	{
		_outputter = outputter;
	}


	public Outputter _getOutputter()
	{
		return _outputter;
	}



	
	
	/**
	 * Each of these formatting setters creates a default Outputter on first use, then changes one
	 * setting on it. Later marshal calls that take no formatting arguments use those settings.
	 */
	public void _setIndent(String indent)
	{
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndent(indent);
	}


	
	
	public void _setIndentSize(int indentSize)
	{
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndentSize(indentSize);
	}


	
	public void _setNewlines(boolean newlines)
	{
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setNewlines(newlines);
	}


	
	public void _setEncoding(String encoding)
	{
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setEncoding(encoding);
	}


	
	public void _setPrintEncoding(boolean printEncoding)
	{
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintEncoding(printEncoding);
	}


	
	
	public void _setPrintXMLDeclaration(boolean printXMLDeclaration)
	{
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintXMLDeclaration(printXMLDeclaration);
	}


	public String getPublicId()
	{
		return publicId;
	}


	public void setPublicId(String id)
	{
		publicId = id;
	}


	public String getSystemId()
	{
		return systemId;
	}


	public void setSystemId(String id)
	{
		systemId = id;
	}


	

	


	


	/**
	 * Builds the tree in a fixed order: the five attributes, then each non-null item preceded by
	 * its own leading comments, and last the comments that came after the final item. Empty
	 * attributes are still added here, and Attribute.marshal decides how they appear in the
	 * output.
	 */
	public Element
		marshal()
	{
		Element element = new Element(get_TagName());
	
		element.addAttribute(categoryclosedimage.marshal());
	
	
		element.addAttribute(version.marshal());
	
	
		element.addAttribute(categoryopenimage.marshal());
	
	
		element.addAttribute(topicimage.marshal());
	
	
		element.addAttribute(xml_lang.marshal());
	
	

		for(Iterator it = _objTocitem.iterator();it.hasNext();)
		{
			Tocitem curTocitem = (Tocitem)it.next();
			if (curTocitem != null)
			{
				element.addComment(curTocitem._marshalCommentList());
				element.addContent(curTocitem.marshal());
			}
		}


		element.addComment(_marshalBottomCommentList());
		return element;
	}


	/**
	 * Returns null for a null element, and otherwise returns a new Toc. An attribute missing from
	 * the element is stored as "".
	 */
	public static Toc
		unmarshal(Element element)
	{
		if (element == null)
			return null;
		Toc toc = new Toc();

		ArrayList commentList;
		if (toc != null)
		{
	
			
					String categoryclosedimageValue = element.getAttributeValue("categoryclosedimage");
					
					if (null != categoryclosedimageValue)
						toc.categoryclosedimage.setValue(categoryclosedimageValue);
					else
						toc.categoryclosedimage.setValue("");
				
				
		
			
					String versionValue = element.getAttributeValue("version");
					
					if (null != versionValue)
						toc.version.setValue(versionValue);
					else
						toc.version.setValue("");
				
				
		
			
					String categoryopenimageValue = element.getAttributeValue("categoryopenimage");
					
					if (null != categoryopenimageValue)
						toc.categoryopenimage.setValue(categoryopenimageValue);
					else
						toc.categoryopenimage.setValue("");
				
				
		
			
					String topicimageValue = element.getAttributeValue("topicimage");
					
					if (null != topicimageValue)
						toc.topicimage.setValue(topicimageValue);
					else
						toc.topicimage.setValue("");
				
				
		
			
					String xml_langValue = element.getAttributeValue("xml:lang");
					
					if (null != xml_langValue)
						toc.xml_lang.setValue(xml_langValue);
					else
						toc.xml_lang.setValue("");
				
				
		
		}

	
		// Comments collect until the next child element. For the children [comment c1, comment c2,
		// tocitem A, other X, comment c3], A gets [c1, c2]. Reaching X empties the list, so
		// comments placed before an element that is not a tocitem are dropped. c3 becomes a bottom
		// comment.
		commentList = null;
		for(
					Iterator it = element.getChildObjects().iterator();it.hasNext();)    
		{
			Object obj = it.next();

			
			if (obj instanceof Comment)
			{
				if (commentList == null)
					commentList = new ArrayList(2);
				commentList.add(obj);
			}
			
			
			else
			{
				if (obj instanceof Element)
				{
					Element curElement = (Element) obj;
					String curName = curElement.getName();

					
							// Only children whose name matches Tocitem's tag become items. Text
							// and other elements are ignored, apart from the reset of the comment
							// list.
							if (Tocitem._tagName.equals(curName))
							{
								Tocitem tocitem = Tocitem.unmarshal(curElement);
								toc.addTocitem(tocitem);
								tocitem._unmarshalCommentList(commentList);
							}
						
					commentList = null;
				}
			}
		}

		// Whatever comments come after the last child element are stored as the bottom list, which
		// marshal() writes out after the items.
		toc._unmarshalBottomCommentList(commentList);
		return toc;
	}




	/**
	 * Runs validate on each non-null item in list order and collects the results. When
	 * stopOnFirstError is true, it returns as soon as the list holds any error. It returns null,
	 * not an empty list, when nothing was found.
	 */
	public ErrorList validate(boolean stopOnFirstError)
	{
		ErrorList errorList = new ErrorList();
	
		
		
	
		

		for(
			Iterator it = _objTocitem.iterator();it.hasNext();)
		{
			Tocitem tocitem = (Tocitem)it.next();
			if (tocitem != null)
			{
				
				errorList.add(tocitem.validate(stopOnFirstError));
				if (stopOnFirstError && errorList.size() > 0)
					return errorList;
			}
		}		
		
		
		return errorList.size() == 0 ? null : errorList;
	}



	/**
	 * The result holds the item list itself as its single entry, not the items one by one. It is
	 * empty when there are no items.
	 */
	public List _getChildren()
	{
		List childList = new ArrayList();
	
		if (_objTocitem != null && _objTocitem.size() > 0) 
			childList.add(_objTocitem);
		return childList;
	}

	
	public String get_TagName()
	{
		return _tagName;
	}
	
	/**
	 * Scans the items in order and returns the first one whose getText matches name under
	 * ResourceUtil.areEquals. It returns null when none matches. It searches only direct children,
	 * not nested items.
	 */
	public Tocitem getChild(String name){
		for(
			Iterator it = _objTocitem.iterator();it.hasNext();)
		{
			Tocitem tmp = (Tocitem)it.next();
			if(tmp != null && ResourceUtil.areEquals(tmp.getText(),name))
				return tmp;
		}
		return null;
	}
	
	/**
	 * The test uses equals, not identity, and does not look at nested items.
	 */
	public boolean contains(Tocitem tocitem){
		return _objTocitem.contains(tocitem);
	}
}
