/*
 * Holds a JavaHelp-style "map" element in memory: version and xml:lang attributes plus an ordered
 * list of MapID children. Reading goes through the static unmarshal overloads, which get a root
 * Element from XmlUtil and pass it to unmarshal(Element); that method fills the attributes and
 * children and attaches the comments found before each mapID to that child. Writing goes the other
 * way: each marshal overload calls marshal() to build a fresh Element tree, then passes it to
 * XmlUtil.writeDocument with the public and system ids and an Outputter. That Outputter is either
 * the shared one set up through the _set methods or a new one built from the call's arguments.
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
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Class Map.
 */
public class Map extends XmlObject{
//--------------------------/
//-- Static class initializer
//-----------------------------/
	/**
	 * Element Name
	 */
	public static String _tagName = "map";

    /**
     * Field Version
     */
	public Attribute version = new com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute("version", "(1.0 | 2.0)", "IMPLIED", "");

	/**
	 * Field xml_lang
	 */
	public Attribute xml_lang = new com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute("xml:lang", "CDATA", "IMPLIED", "");

//---------------/
//-- Attributes
//---------------/
	/**
	 * Field _objMapID
	 */
	protected ArrayList _objMapID;

    /**
     * Passed as the public identifier to XmlUtil.writeDocument by every marshal overload that
     * writes to a stream, path, file or writer; setPublicId replaces it for all later writes.
     */
    protected String publicId = "-//Sun Microsystems Inc.//DTD JavaHelp Map Version 2.0//EN";

    protected String systemId = "./dtd/map_2_0.dtd";

	/**
	 * Stays null until _setOutputter or one of the _set formatting methods assigns it; overloads
	 * without formatting arguments pass it exactly as it is, which may be null.
	 */
	protected Outputter _outputter = null;

//----------------/
//- Constructors -/
//----------------/

	/**
	 * Method Map
	 */
	public Map() {
		super();
		// Child list starts empty, so the count, isNoMapID and marshal work on a new Map before
		// any child is added.
		_objMapID = new ArrayList();
	}

    /**
     * Returns the value of field 'Version'.
     * @return the value of field 'Version'.
     */
	public String getVersion() {
		return this.version.getValue();
	}

	/**
	 * Sets the value of field 'Version'.
	 * @param version
	 */
	public void setVersion(String version) {
		this.version.setValue(version);
	}

	/**
	 * Returns the value of field 'XmlLang'.
	 * @return the value of field 'XmlLang'.
	 */
	public String getXmlLang() {
		return this.xml_lang.getValue();
	}

	/**
	 * Sets the value of field 'XmlLang'.
	 * @param xmlLang
	 */
	public void setXmlLang(String xmlLang) {
		this.xml_lang.setValue(xmlLang);
	}

	/**
	 * Method getMapID
	 * @param index
	 * @return MapID
	 */
	public MapID getMapID(int index) {
		// The index must lie in 0..size-1; otherwise ArrayList.get throws
		// IndexOutOfBoundsException.
		return (MapID)_objMapID.get(index);
	}

	/**
	 * Method getMapID
	 * @return MapID
	 */
	public MapID[] getMapID() {
		// Builds a new array on each call, so reordering or replacing array slots does not change
		// the map's list.
		return (MapID[])_objMapID.toArray(new MapID[0]);
	}

	/**
	 * Method setMapID
	 * @param index
	 * @param objMapID
	 */
	public void setMapID(int index, MapID objMapID) {
		// A null argument removes the entry at index instead of storing null, so later entries
		// shift down; for example, setMapID(1, null) on three children leaves two.
		if (objMapID == null) {
			this.removeMapID(index);
		} else {
			_objMapID.set(index, objMapID);
			// The parent is set only after set succeeds, so a bad index throws before the child is
			// reparented.
			objMapID._setParent(this);
		}
	}

	/**
	 * Method setMapID
	 * @param objMapIDArys
	 */
	public void setMapID(MapID[] objMapIDArys) {
		// Null or empty input clears the current list in place. Any other input replaces it with a
		// new ArrayList copy, so later edits to the array do not reach the map, and a view from
		// getMapIDList keeps showing the old list.
		if (objMapIDArys == null || objMapIDArys.length == 0) {
			_objMapID.clear();
		} else {
			_objMapID = new ArrayList(Arrays.asList(objMapIDArys));
			for (int i = 0; i < objMapIDArys.length; i++) {
				// Null slots are kept in the list but get no parent; marshal, validate and
				// getChild skip null entries.
				if (objMapIDArys[i] != null) {
					objMapIDArys[i]._setParent(this);
				}
			}
		}
	}

	/**
	 * @param objMapID
	 */
	public boolean addMapID(MapID objMapID) {
		// A null child is rejected with false and the list is left unchanged.
		if (objMapID == null)
			return false;
		objMapID._setParent(this);
		return _objMapID.add(objMapID);
	}

	/**
	 * Adds all elements of the collection, setting this object as parent of each XmlObject.
	 * @param collection
	 * @return boolean.
	 */
	public boolean addMapID(Collection collection) {
		if (collection == null)
			return false;
		for (Object obj : collection) {
			// Only XmlObject entries are reparented, but every entry, nulls included, is appended.
			// Entries are expected to be MapID, because marshal, validate and getChild cast each
			// entry to MapID.
			if (obj != null && obj instanceof XmlObject) {
				((XmlObject)obj)._setParent(this);
			}
		}
		return _objMapID.addAll(collection);
	}

	/**
	 * Returns the number of 'MapID' elements stored by this object.
	 * @return the number of 'MapID' elements stored by this object.
	 */
	public int getMapIDCount() {
		return _objMapID.size();
	}

	/**
	 * Returns true if this object should be considered empty,
	 * that is, if the object contains no 'MapID' elements.
	 * @return returns true if this object should be considered empty, that is, if the object contains no 'MapID' elements.
	 */
	public boolean isNoMapID() {
		return _objMapID.size() == 0;
	}
	
	/**
	 * Return a ArrayList containing 'MapID' elements
	 * @return a list containing 'MapID' elements.
	 */
	public List getMapIDList() {
		// Read-only view backed by the live list: later adds and removes show through it, and
		// attempts to change it throw UnsupportedOperationException.
		return Collections.unmodifiableList(_objMapID);
	}

	/**
	 * Method removeMapID
	 * @param obj
	 * @return boolean.
	 */
	public boolean removeMapID(MapID obj) {
		// ArrayList.remove uses MapID.equals, which compares url and target, so this removes the
		// first entry with matching values even if it is a different instance.
		return _objMapID.remove(obj);
	}

	/**
	 * Method removeMapID
	 * @param index
	 * @return MapID
	 */
	public MapID removeMapID(int index) {
		// Later entries shift down by one; the removed child's parent is not changed here.
		return (MapID)_objMapID.remove(index);
	}

	public void clearMapIDList() {
		_objMapID.clear();
	}

//-----------/
//- Methods -/
//-----------/
	
	/**
	 * Marshal Methods
	 */
	
	public void marshal(OutputStream outputstream) throws IOException
	{
		// The Element tree is rebuilt from current state on every call, so changes made between
		// writes are always included.
		XmlUtil.writeDocument(outputstream, marshal(), getPublicId(), getSystemId(), _outputter);
	}
	 
	 public void marshal(OutputStream outputstream, String s) throws IOException
	 {
		 // The Outputter built from the arguments is used for this write only; _outputter is not
		 // changed.
		 XmlUtil.writeDocument(outputstream, marshal(), getPublicId(), getSystemId(), new Outputter(s));
	 }
	 
	 public void marshal(OutputStream outputstream, String s, String s1) throws IOException
	 {
		 XmlUtil.writeDocument(outputstream, marshal(), getPublicId(), getSystemId(), new Outputter(s, s1));
	 }
	 
	 public void marshal(OutputStream outputstream, String s, boolean flag, String s1, boolean flag1, boolean flag2) throws IOException
	 {
		 XmlUtil.writeDocument(outputstream, marshal(), getPublicId(), getSystemId(), new Outputter(s, flag, s1, flag1, flag2));
	 }
	 
	 public void marshal(OutputStream outputstream, Outputter outputter) throws IOException
	 {
		 XmlUtil.writeDocument(outputstream, marshal(), getPublicId(), getSystemId(), outputter);
	 }
	 
	 public void marshal(String s) throws IOException
	 {
		 XmlUtil.writeDocument(s, marshal(), getPublicId(), getSystemId(), _outputter);
	 }
	 
	 public void marshal(String s, String s1) throws IOException
	 {
		 XmlUtil.writeDocument(s, marshal(), getPublicId(), getSystemId(), new Outputter(s1));
	 }
	 
	 public void marshal(String s, String s1, String s2) throws IOException
	 {
		 XmlUtil.writeDocument(s, marshal(), getPublicId(), getSystemId(), new Outputter(s1, s2));
	 }
	 
	 public void marshal(String s, String s1, boolean flag, String s2, boolean flag1, boolean flag2) throws IOException
	 {
		 XmlUtil.writeDocument(s, marshal(), getPublicId(), getSystemId(), new Outputter(s1, flag, s2, flag1, flag2));
	 }
	 
	 public void marshal(String s, Outputter outputter) throws IOException
	 {
		 XmlUtil.writeDocument(s, marshal(), getPublicId(), getSystemId(), outputter);
	 }
	 
	 public void marshal(File file) throws IOException
	 {
		 XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), _outputter);
	 }
	 
	 public void marshal(File file, String s) throws IOException
	 {
		 XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(s));
	 }
	 
	 public void marshal(File file, String s, String s1) throws IOException
	 {
		 XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(s, s1));
	 }
	 
	 public void marshal(File file, String s, boolean flag, String s1, boolean flag1, boolean flag2) throws IOException
	 {
		 XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(s, flag, s1, flag1, flag2));
	 }
	 
	 public void marshal(File file, Outputter outputter) throws IOException
	 {
		 XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), outputter);
	 }
	 
	 public void marshal(Writer writer) throws IOException
	 {
		 XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), _outputter);
	 }
	 
	 public void marshal(Writer writer, String s) throws IOException
	 {
		 XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(s));
	 }
	 
	 public void marshal(Writer writer, String s, String s1) throws IOException
	 {
		 XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(s, s1));
	 }
	 
	 public void marshal(Writer writer, String s, boolean flag, String s1, boolean flag1, boolean flag2) throws IOException
	 {
		 XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(s, flag, s1, flag1, flag2));
	 }
	 
	 public void marshal(Writer writer, Outputter outputter) throws IOException
	 {
		 XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), outputter);
	 }

	 /**
		 * Unmarshal Methods
		 */
	
	public static Map unmarshal(InputStream inputstream, String s, boolean flag, EntityResolver entityresolver, DTDHandler dtdhandler, ErrorHandler errorhandler)
	{
		// Each unmarshal overload only turns its source into a root Element through
		// XmlUtil.getDocRootElement and converts that root with unmarshal(Element).
		return unmarshal(XmlUtil.getDocRootElement(inputstream, s, flag, entityresolver, dtdhandler, errorhandler));
	}
	 
	/**
	 * The overloads taking a string and a flag without handlers declare
	 * DOMAdapterNotFoundException, passed on from XmlUtil.getDocRootElement.
	 */
	public static Map unmarshal(InputStream inputstream, String s, boolean flag) throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(inputstream, s, flag));
	}
	
	public static Map unmarshal(InputStream inputstream)
	{
		return unmarshal(XmlUtil.getDocRootElement(inputstream));
	}
	 
	public static Map unmarshal(File file, String s, boolean flag, EntityResolver entityresolver, DTDHandler dtdhandler, ErrorHandler errorhandler)
	{
		return unmarshal(XmlUtil.getDocRootElement(file, s, flag, entityresolver, dtdhandler, errorhandler));
	}
	 
	public static Map unmarshal(File file, String s, boolean flag) throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(file, s, flag));
	}
	
	public static Map unmarshal(File file)
	{
		return unmarshal(XmlUtil.getDocRootElement(file));
	}
	 
	public static Map unmarshal(String s, String s1, boolean flag, EntityResolver entityresolver, DTDHandler dtdhandler, ErrorHandler errorhandler)
	{
		return unmarshal(XmlUtil.getDocRootElement(s, s1, flag, entityresolver, dtdhandler, errorhandler));
	}
	 
	public static Map unmarshal(String s, String s1, boolean flag) throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(s, s1, flag));
	}
	
	public static Map unmarshal(String s)
	{
		return unmarshal(XmlUtil.getDocRootElement(s));
	}
	 
	public static Map unmarshal(URL url, String s, boolean flag, EntityResolver entityresolver, DTDHandler dtdhandler, ErrorHandler errorhandler)
	{
		return unmarshal(XmlUtil.getDocRootElement(url, s, flag, entityresolver, dtdhandler, errorhandler));
	}
	 
	public static Map unmarshal(URL url, String s, boolean flag) throws DOMAdapterNotFoundException
	{
		return unmarshal(XmlUtil.getDocRootElement(url, s, flag));
	}
	
	public static Map unmarshal(URL url)
	{
		return unmarshal(XmlUtil.getDocRootElement(url));
	}
	 
	public static Map unmarshal(Reader reader, String s, boolean flag, EntityResolver entityresolver, DTDHandler dtdhandler, ErrorHandler errorhandler)
	{
		return unmarshal(XmlUtil.getDocRootElement(reader, s, flag, entityresolver, dtdhandler, errorhandler));
	}
	
	public static Map unmarshal(Reader reader)
	{
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}

	public void _setOutputter(Outputter outputter)
	 {
		 // Later _set formatting calls change this same object, so a caller holding a reference
		 // sees those changes.
		 _outputter = outputter;
	 }
	 
	public Outputter _getOutputter()
	{
		return _outputter;
	}
	 
	public void _setIndent(String s)
	{
		// Creates a default Outputter on first use, so the _set formatting methods can be called
		// in any order and their settings build up on one object.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndent(s);
	}
	 
	public void _setIndentSize(int i)
	{
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndentSize(i);
	}
	 
	public void _setNewlines(boolean flag)
	{
		 if(_outputter == null)
			 _outputter = new Outputter();
		 _outputter.setNewlines(flag);
	}
	 
	public void _setEncoding(String s)
	{
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setEncoding(s);
	}
	 
	public void _setPrintEncoding(boolean flag)
	{
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintEncoding(flag);
	}
	 
	public void _setPrintXMLDeclaration(boolean flag)
	{
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintXMLDeclaration(flag);
	}

	public String getPublicId()
	{
		return publicId;
	}
	 
	public void setPublicId(String s)
	{
		publicId = s;
	}
	 
	public String getSystemId()
	{
		return systemId;
	}
	 
	public void setSystemId(String s)
	{
		systemId = s;
	}
	 
	public List _getChildren()
	{
		// The returned list holds the whole child list as its single element, not the MapID
		// objects themselves: three children give a list of size 1, and no children give an empty
		// list.
		List enumeration = new ArrayList();
		if(_objMapID != null && _objMapID.size() > 0)
			enumeration.add(_objMapID);
		return enumeration;
	}
	
	public Element marshal()
	{
		// Attributes are always added in the order version, then xml:lang.
		Element element = new Element(get_TagName());
		element.addAttribute(version.marshal());
		element.addAttribute(xml_lang.marshal());
		MapID mapid;
		for (Object obj : _objMapID) {
			mapid = (MapID)obj;
			if (mapid != null) {
				// Each child's stored comments go right before it, putting comments read ahead of
				// a mapID back in the same place.
				element.addComment(mapid._marshalCommentList());
				element.addContent(mapid.marshal());
			}
		}
		// Comments that followed the last child element on reading are written after all children.
		element.addComment(_marshalBottomCommentList());
		
		return element;
	}

	public static Map unmarshal(Element element)
	{
		// A null root gives a null Map rather than an empty one.
		if(element == null)
			return null;
		Map map = new Map();

		if(map != null)
        {
            String version = element.getAttributeValue("version");
            // A missing attribute is stored as an empty string, so getVersion returns "" and not
            // null after unmarshalling.
            map.version.setValue(null != version ? version : "");
            String xml_lang = element.getAttributeValue("xml:lang");
            map.xml_lang.setValue(null != xml_lang ? xml_lang : "");
        }
		// Collects the run of Comment objects since the last Element; it is created lazily with
		// room for two.
		ArrayList list = null;
		for(Object obj : element.getChildObjects())
		{
			if(obj instanceof Comment)
			{
				if(list == null)
					list = new ArrayList(2);
				list.add(obj);
				continue;  
			}
            if(obj instanceof Element)
            {
                Element element1 = (Element)obj;
                String name = element1.getName();
                // Elements with any other name are skipped, but the reset below still discards
                // their preceding comments. Comment A, mapID, comment B, another element, comment
                // C gives: A to the mapID, B dropped, C as bottom comment.
                if(MapID._tagName.equals(name))
                {
                    MapID mapid = MapID.unmarshal(element1);
                    map.addMapID(mapid);
                    // The pending comments go to the mapID that follows them.
                    mapid._unmarshalCommentList(list);
                } 
                list = null;
            }
        }
		// Comments after the last element become the map's bottom comments; list is null when
		// there were none.
		map._unmarshalBottomCommentList(list);
		return map;
	}
	
	public ErrorList validate(boolean state)
	{
		ErrorList errorList = new ErrorList();
		// Each non-null child's result is added in list order; nulls are skipped.
		for (Object obj : _objMapID) {
			MapID mapid = (MapID)obj;
			if (mapid != null) {
				errorList.add(mapid.validate(state));
				// When state is true, this returns as soon as the error list is non-empty, so
				// later children are not checked.
				if ((state) && (errorList.size() > 0)) return errorList;
			} 
		}
		// Returns null rather than an empty ErrorList when no errors were collected.
		return errorList.size() == 0 ? null : errorList;
	}

	/**
	 * Get element name
	 * @return Tag name
	 */

	public String get_TagName() {
		return _tagName;
	}
	
	/**
	 * Returns the first non-null child whose target matches by ResourceUtil.areEquals; url is
	 * ignored, and null is returned when nothing matches.
	 */
	public MapID getChild(String target)
	{
		MapID mapID = null;
		for (Object obj : _objMapID) {
			mapID = (MapID)obj;
			if (mapID != null && ResourceUtil.areEquals(mapID.getTarget(), target)) {
				return mapID;
			}
		}
		return null;
	}
	
	public boolean contains(MapID mapID) {
		// Uses MapID.equals, so a separate MapID with the same url and target counts as contained.
		return _objMapID.contains(mapID);
	}
}
