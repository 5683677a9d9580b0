/*
 * Maps the root element of a property-form document to objects and back. A form holds an optional
 * GeneralProperties and ordered lists of SimpleProperties and PropertyAssociation, and every
 * setter and adder points each non-null child's parent at this form. Each marshal overload builds
 * an element tree with marshal() and hands it to XmlUtil.writeDocument, together with the public
 * and system identifiers and an Outputter. Each unmarshal overload parses a source to its root
 * element and goes through unmarshal(Element). XML comments that come before a child element
 * travel with that child in both directions, and validate requires at least one SimpleProperties.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * Extends XmlObject, which supplies the _setParent, comment-list and bottom-comment methods that
 * this class calls on itself and on its children.
 */
public class IViewPropertyForm extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {
  /**
   * Null means the optional GeneralProperties element is absent, and marshal and validate skip it.
   */
  protected GeneralProperties _objGeneralProperties;
  /**
   * Raw list that must hold only SimpleProperties, since the getters and marshal cast each entry.
   * Null entries are allowed and are skipped when writing and validating. The array setter
   * replaces this list object rather than refilling it.
   */
  protected java.util.ArrayList _objSimpleProperties = new java.util.ArrayList();
  /**
   * Follows the same rules as the SimpleProperties list, for PropertyAssociation entries, and it
   * may be empty.
   */
  protected java.util.ArrayList _objPropertyAssociation = new java.util.ArrayList();

  /**
   * Public, static and not final: marshal writes this name through get_TagName, so assigning it
   * changes the root tag for every instance.
   */
  public static String _tagName = "iViewPropertyForm";
  /**
   * Both identifiers default to the tag name and are passed unchanged to every writeDocument call.
   * setPublicId and setSystemId override them for this instance only.
   */
  protected String publicId = "iViewPropertyForm";
  protected String systemId = "iViewPropertyForm";
  /**
   * Holds the shared output settings, used only by the marshal overloads that take no formatting
   * arguments. It stays null until _setOutputter or one of the _set formatting methods assigns it.
   */
  protected com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter _outputter = null;


  public GeneralProperties getGeneralProperties() 
  {
         return _objGeneralProperties; 
  }

  /**
   * The field is assigned before the null check, so passing null clears the current
   * GeneralProperties. Only a non-null value gets its parent set to this form.
   */
  public void setGeneralProperties(GeneralProperties objGUIInfo) 
  {
        _objGeneralProperties = objGUIInfo;
        if (objGUIInfo == null) return;
        _objGeneralProperties._setParent(this);
  }


  /**
   * Builds a fresh typed array on each call, so changing the array leaves the form unchanged. Null
   * entries in the list come back as null elements.
   */
  public SimpleProperties[] getSimpleProperties() 
  {
    return (SimpleProperties[])_objSimpleProperties.toArray(new SimpleProperties[0]);
  }

  /**
   * Null or empty input clears the current list in place. Any other array is copied into a new
   * list that replaces the field, so later writes to the caller's array have no effect and null
   * entries are kept. Views obtained earlier from getSimplePropertiesList go on showing the old
   * list.
   */
  public void setSimpleProperties(SimpleProperties[] paramArray) 
  {
    if (paramArray == null || paramArray.length == 0)
    {
      _objSimpleProperties.clear();
      return;
    }

    _objSimpleProperties = new java.util.ArrayList(java.util.Arrays.asList(paramArray));
    for (int i = 0; i < paramArray.length; i++)
    {
            if (paramArray[i] == null) continue;
            paramArray[i]._setParent(this);
    }

  }

  /**
   * Throws IndexOutOfBoundsException for an index outside 0..count-1, as ArrayList.get does.
   */
  public SimpleProperties getSimpleProperties(int i) 
  {
    return (SimpleProperties)_objSimpleProperties.get(i);
  }

  /**
   * A null value removes the entry instead of storing null, so later entries shift down. For
   * example, with three entries, setSimpleProperties(1, null) leaves two, and the former index 2
   * becomes index 1.
   */
  public void setSimpleProperties(int i, SimpleProperties paramSimpleProperties) 
  {
    if (paramSimpleProperties == null)
       removeSimpleProperties(i);
    else 
    {
            _objSimpleProperties.set(i, paramSimpleProperties);
            paramSimpleProperties._setParent(this);
    }
  }

  public int getSimplePropertiesCount() {
    return _objSimpleProperties.size();
  }

  public boolean isNoSimpleProperties() {
    return _objSimpleProperties.size() == 0;
  }

  /**
   * Returns a read-only view of the live list that reflects later adds and removes and throws
   * UnsupportedOperationException on modification. The view is detached once the array setter
   * replaces the list.
   */
  public java.util.List getSimplePropertiesList() {
    return java.util.Collections.unmodifiableList(_objSimpleProperties);
  }

  /**
   * A null argument is rejected with false rather than stored. Otherwise the method returns the
   * result of ArrayList.add.
   */
  public boolean addSimpleProperties(SimpleProperties paramSimpleProperties)  
  {
    if (paramSimpleProperties == null) return false;
    paramSimpleProperties._setParent(this);
    return _objSimpleProperties.add(paramSimpleProperties);
  }
  
  /**
   * Only XmlObject elements get their parent set, but addAll then appends every element, nulls and
   * other types included. Callers must pass only SimpleProperties, or the later casts and toArray
   * in the getters and marshal fail. Returns false for a null or empty collection.
   */
  public boolean addSimpleProperties(java.util.Collection collection)  
  {
    if (collection == null) return false;
    java.util.Iterator it = collection.iterator();
    Object obj;
    while (it.hasNext() )
    {
            obj = it.next();
            if (obj == null) continue;
            if (obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) 
               ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject)obj)._setParent(this);
    }
    return _objSimpleProperties.addAll(collection);
  }

  public SimpleProperties removeSimpleProperties(int i) {
    // Removes by position and returns the removed entry, and later entries shift down by one.
    return (SimpleProperties)_objSimpleProperties.remove(i);
  }

  /**
   * Removes the first entry equal to the argument and reports whether one was found. This method
   * does not reset the removed object's parent.
   */
  public boolean removeSimpleProperties(SimpleProperties paramSimpleProperties) 
  {
    return _objSimpleProperties.remove(paramSimpleProperties);
  }

  /**
   * Clears the list in place, so read-only views from getSimplePropertiesList see it empty.
   */
  public void clearSimplePropertiesList() {
    _objSimpleProperties.clear();
  }


  /**
   * The PropertyAssociation accessors mirror the SimpleProperties ones above, with the same rules
   * for null, copying, index shifting and unchecked collection adds.
   */
  public PropertyAssociation[] getPropertyAssociation() 
  {
    return (PropertyAssociation[])_objPropertyAssociation.toArray(new PropertyAssociation[0]);
  }

  public void setPropertyAssociation(PropertyAssociation[] paramArray) 
  {
    if (paramArray == null || paramArray.length == 0)
    {
      _objPropertyAssociation.clear();
      return;
    }

    _objPropertyAssociation = new java.util.ArrayList(java.util.Arrays.asList(paramArray));
    for (int i = 0; i < paramArray.length; i++)
    {
            if (paramArray[i] == null) continue;
            paramArray[i]._setParent(this);
    }

  }

  public PropertyAssociation getPropertyAssociation(int i) 
  {
    return (PropertyAssociation)_objPropertyAssociation.get(i);
  }

  /**
   * A null value removes index i, shifting later associations down, the same way the
   * SimpleProperties version does.
   */
  public void setPropertyAssociation(int i, PropertyAssociation paramPropertyAssociation) 
  {
    if (paramPropertyAssociation == null)
       removePropertyAssociation(i);
    else 
    {
            _objPropertyAssociation.set(i, paramPropertyAssociation);
            paramPropertyAssociation._setParent(this);
    }
  }

  public int getPropertyAssociationCount() {
    return _objPropertyAssociation.size();
  }

  public boolean isNoPropertyAssociation() {
    return _objPropertyAssociation.size() == 0;
  }

  public java.util.List getPropertyAssociationList() {
    return java.util.Collections.unmodifiableList(_objPropertyAssociation);
  }

  public boolean addPropertyAssociation(PropertyAssociation paramPropertyAssociation)  
  {
    if (paramPropertyAssociation == null) return false;
    paramPropertyAssociation._setParent(this);
    return _objPropertyAssociation.add(paramPropertyAssociation);
  }
  
  /**
   * Appends every element unchecked, just as the SimpleProperties collection adder does, so only
   * PropertyAssociation objects belong here.
   */
  public boolean addPropertyAssociation(java.util.Collection collection)  
  {
    if (collection == null) return false;
    java.util.Iterator it = collection.iterator();
    Object obj;
    while (it.hasNext() )
    {
            obj = it.next();
            if (obj == null) continue;
            if (obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) 
               ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject)obj)._setParent(this);
    }
    return _objPropertyAssociation.addAll(collection);
  }

  public PropertyAssociation removePropertyAssociation(int i) {
    return (PropertyAssociation)_objPropertyAssociation.remove(i);
  }

  public boolean removePropertyAssociation(PropertyAssociation paramPropertyAssociation) 
  {
    return _objPropertyAssociation.remove(paramPropertyAssociation);
  }

  public void clearPropertyAssociationList() {
    _objPropertyAssociation.clear();
  }


  /**
   * For each sink (OutputStream, file name, File, Writer), the overload with no formatting
   * arguments uses the shared _outputter and so follows the _set formatting calls. The overloads
   * that take an encoding, indent or Outputter do not use those settings; most of them build a new
   * Outputter on each call.
   */
  public void marshal(java.io.OutputStream out) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), this._outputter);
  }
  public void marshal(java.io.OutputStream out, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(encoding));
  }
  public void marshal(java.io.OutputStream out, String indent, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, encoding));
  }
  /**
   * Every overload calls marshal() again, so the output reflects the form's state at the moment of
   * the call.
   */
  public void marshal(java.io.OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
  }
  public void marshal(java.io.OutputStream out, com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter outputter) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), outputter);
  }


  /**
   * File names are resolved through CommonUtil.getAbsolutePath before writing, while the File
   * overloads pass the File as given.
   */
  public void marshal (String filename) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename), e, getPublicId(), getSystemId(), this._outputter);
  }
  public void marshal (String filename, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename), e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(encoding));
  }

  public void marshal (String filename, String indent, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename), e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, encoding));
  }

  public void marshal (String filename, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename), e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
  }

  public void marshal (String filename, com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter outputter) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename), e, getPublicId(), getSystemId(), outputter);
  }

  public void marshal (java.io.File f) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(f, e, getPublicId(), getSystemId(), this._outputter);
  }

  public void marshal (java.io.File f, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(f, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(encoding));
  }
  public void marshal (java.io.File f, String indent, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(f, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, encoding));
  }
  public void marshal (java.io.File f, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(f, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
  }
  public void marshal (java.io.File f, com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter outputter) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(f, e, getPublicId(), getSystemId(), outputter);
  }


  public void marshal(java.io.Writer out) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), this._outputter);
  }
  public void marshal(java.io.Writer out, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(encoding));
  }
  public void marshal(java.io.Writer out, String indent, String encoding) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, encoding));
  }
  public void marshal(java.io.Writer out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
  }
  public void marshal(java.io.Writer out, com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter outputter ) throws java.io.IOException {
    Element e = marshal();
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.writeDocument(out, e, getPublicId(), getSystemId(), outputter);
  }


  /**
   * Each unmarshal overload parses its source to the document root with XmlUtil.getDocRootElement,
   * optionally with validation settings and SAX handlers, and then builds the form with
   * unmarshal(Element). The three-argument forms also declare DOMAdapterNotFoundException.
   */
  public static IViewPropertyForm unmarshal(
             java.io.InputStream in, 
             String validationXML, 
             boolean fullyValidating, 
             org.xml.sax.EntityResolver entityResolver, 
             org.xml.sax.DTDHandler dtdHandler, 
             org.xml.sax.ErrorHandler errorHandler)
  {
    Element element = com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in, validationXML, fullyValidating, entityResolver, dtdHandler, errorHandler );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(java.io.InputStream in, 
             String validationXML, 
             boolean fullyValidating)  throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
  {
    Element element =
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in, validationXML, fullyValidating );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(
             java.io.InputStream in)  
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in);
    return IViewPropertyForm.unmarshal(element);
  }


  public static IViewPropertyForm unmarshal(
             java.io.File in, 
             String validationXML, 
             boolean fullyValidating, 
             org.xml.sax.EntityResolver entityResolver, 
             org.xml.sax.DTDHandler dtdHandler, 
             org.xml.sax.ErrorHandler errorHandler)
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in, validationXML, fullyValidating, entityResolver, dtdHandler, errorHandler );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(java.io.File in, 
             String validationXML, 
             boolean fullyValidating)  throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in, validationXML, fullyValidating );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(
             java.io.File in)  
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in);
    return IViewPropertyForm.unmarshal(element);
  }

  /**
   * The file name is resolved with CommonUtil.getAbsolutePath, as in the marshal overloads.
   */
  public static IViewPropertyForm unmarshal(
             String filename, 
             String validationXML, 
             boolean fullyValidating, 
             org.xml.sax.EntityResolver entityResolver, 
             org.xml.sax.DTDHandler dtdHandler, 
             org.xml.sax.ErrorHandler errorHandler)
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename), validationXML, fullyValidating, entityResolver, dtdHandler, errorHandler );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(String filename, 
             String validationXML, 
             boolean fullyValidating)  throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename), validationXML, fullyValidating );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(
             String filename)  
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(com.beldatra.iview.util.CommonUtil.getAbsolutePath(filename));
    return IViewPropertyForm.unmarshal(element);
  }


  public static IViewPropertyForm unmarshal(
             java.net.URL in, 
             String validationXML, 
             boolean fullyValidating, 
             org.xml.sax.EntityResolver entityResolver, 
             org.xml.sax.DTDHandler dtdHandler, 
             org.xml.sax.ErrorHandler errorHandler)
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in, validationXML, fullyValidating, entityResolver, dtdHandler, errorHandler );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(java.net.URL in, 
             String validationXML, 
             boolean fullyValidating)  throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in, validationXML, fullyValidating );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(
             java.net.URL in)  
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in);
    return IViewPropertyForm.unmarshal(element);
  }


  public static IViewPropertyForm unmarshal(
             java.io.Reader in, 
             String validationXML, 
             boolean fullyValidating, 
             org.xml.sax.EntityResolver entityResolver, 
             org.xml.sax.DTDHandler dtdHandler, 
             org.xml.sax.ErrorHandler errorHandler)
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in, validationXML, fullyValidating, entityResolver, dtdHandler, errorHandler );
    return IViewPropertyForm.unmarshal(element);
  }

  public static IViewPropertyForm unmarshal(
             java.io.Reader in)  
  {
    Element element = 
    com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil.getDocRootElement(in);
    return IViewPropertyForm.unmarshal(element);
  }


  /**
   * Replacing the outputter discards any settings made earlier through the _set formatting
   * methods. Passing null leaves the no-argument marshal overloads with a null outputter again.
   */
  public void _setOutputter(com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter outputter) {this._outputter = outputter;}
  public com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter _getOutputter() { return this._outputter;}
  /**
   * Each formatting setter creates a default Outputter on first use and then changes that same
   * instance, so settings accumulate. For example, _setIndent followed by _setEncoding both apply
   * to the next marshal(out).
   */
  public void _setIndent(String indent) {
      if (this._outputter == null) this._outputter = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter();
      this._outputter.setIndent(indent);
  }
  public void _setIndentSize(int indentSize) {
      if (this._outputter == null) this._outputter = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter();
      this._outputter.setIndentSize(indentSize);
  }
  public void _setNewlines(boolean newlines) {
      if (this._outputter == null) this._outputter = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter();
      this._outputter.setNewlines(newlines);
  }
  public void _setEncoding(String encoding) {
      if (this._outputter == null) this._outputter = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter();
      this._outputter.setEncoding(encoding);
  }
  public void _setPrintEncoding(boolean printEncoding) {
      if (this._outputter == null) this._outputter = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter();
      this._outputter.setPrintEncoding(printEncoding);
  }
  public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
      if (this._outputter == null) this._outputter = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter();
      this._outputter.setPrintXMLDeclaration(printXMLDeclaration);
  }


  public String getPublicId()
  {
      return publicId;
  }
  public void setPublicId(String publicId)
  {
      this.publicId = publicId;
  }
  public String getSystemId()
  {
      return systemId;
  }

  public void setSystemId(String systemId)
  {
      this.systemId = systemId;
  }

  /**
   * Children are written in a fixed order: GeneralProperties, then every SimpleProperties, then
   * every PropertyAssociation, whatever order they were read in. Each child's stored comments are
   * added just before it, and the form's bottom comments come last.
   */
  public Element marshal() {
    Element element = new Element(get_TagName());

    if (_objGeneralProperties != null) {
      element.addComment(_objGeneralProperties._marshalCommentList());
      element.addContent(_objGeneralProperties.marshal());
    }

    java.util.Iterator iter;

    // Null list entries are skipped, so they produce no element.
    for (iter = _objSimpleProperties.iterator(); iter.hasNext(); ) {
       SimpleProperties elem = (SimpleProperties)iter.next();
        if (elem == null) continue;
        element.addComment(elem._marshalCommentList());
        element.addContent(elem.marshal());
    }

    for (iter = _objPropertyAssociation.iterator(); iter.hasNext(); ) {
       PropertyAssociation elem = (PropertyAssociation)iter.next();
        if (elem == null) continue;
        element.addComment(elem._marshalCommentList());
        element.addContent(elem.marshal());
    }
        element.addComment(_marshalBottomCommentList());
    return element;
  }


  /**
   * The root element's name is not checked, so any element is read as a form. Child elements with
   * other names are ignored, and a later GeneralProperties replaces an earlier one.
   */
  public static IViewPropertyForm unmarshal(Element element) {
    if (element == null) return null;
    IViewPropertyForm propertyForm = new IViewPropertyForm();

    Element child;
    java.util.Iterator iter = element.getChildObjects().iterator();

    // comments collected before a child element are attached to that element
    java.util.List commentList = null;
    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj instanceof Comment) {
          if (commentList == null) commentList = new java.util.ArrayList(2);
          commentList.add(obj);
          continue;
      }
      // Children that are neither comments nor elements are skipped before the reset below, so
      // comments on either side of them still attach to the next element.
      if (! (obj instanceof Element)) continue;

      child = (Element)obj;
      String childElementName = child.getName();
       // Names are tested with separate ifs rather than else-if. A matched child gets the buffered
       // comments after it is attached to the form, and the buffer is null when no comments came
       // before it.
       if (GeneralProperties._tagName.equals(childElementName)) {
           GeneralProperties elem = GeneralProperties.unmarshal(child);
           propertyForm.setGeneralProperties(elem);
           elem._unmarshalCommentList(commentList);
       }
       if (SimpleProperties._tagName.equals(childElementName)) {
           SimpleProperties elem = SimpleProperties.unmarshal(child);
           propertyForm.addSimpleProperties(elem);
           elem._unmarshalCommentList(commentList);
       }
       if (PropertyAssociation._tagName.equals(childElementName)) {
           PropertyAssociation elem = PropertyAssociation.unmarshal(child);
           propertyForm.addPropertyAssociation(elem);
           elem._unmarshalCommentList(commentList);
       }
    // The buffer is cleared after every element, recognised or not, so comments before an
    // unrecognised element are dropped. For example, the children Comment A, Comment B,
    // SimpleProperties, Comment C give A and B to the SimpleProperties and C to the form's bottom
    // list.
    commentList = null;
    }

    // Only the comments after the last element remain here, and the value is null when there are
    // none.
    propertyForm._unmarshalBottomCommentList(commentList);
    return propertyForm;
  }


  /**
   * With recurse true, the method returns as soon as any error has been recorded, and it also
   * passes recurse to each child. With false, it collects errors from all children. Returns null,
   * not an empty list, when nothing was found.
   */
  public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean recurse  ) {
    com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errs = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();

    java.util.Iterator iter;

    // GeneralProperties is optional and is checked only when present.
    if (_objGeneralProperties != null) {
         errs.add(_objGeneralProperties.validate(recurse ));
         if (recurse && errs.size() > 0) return errs;
    }


    // At least one SimpleProperties is required, so an empty list records an ElementError naming
    // SimpleProperties. A list holding only nulls passes this check and produces no error.
    if (_objSimpleProperties.size() == 0) {
       errs.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, SimpleProperties.class));
       if (recurse) return errs;
    }
    else {
        for (iter = _objSimpleProperties.iterator(); iter.hasNext(); ) {
            Object elem = iter.next();
            if (elem == null) continue;
            errs.add(((SimpleProperties)elem).validate(recurse ));
            if (recurse && errs.size() > 0) return errs;
        }
    }

    // PropertyAssociation entries are optional, so an empty list adds no error.
    for (iter = _objPropertyAssociation.iterator(); iter.hasNext(); ) {
        Object elem = iter.next();
        if (elem == null) continue;
        errs.add(((PropertyAssociation)elem).validate(recurse ));
        if (recurse && errs.size() > 0) return errs;
    }

    return (errs.size() == 0) ? null : errs;
  }

  /**
   * The entries are the GeneralProperties object and the two list objects themselves, not their
   * elements. Empty lists are left out, so the result has between zero and three entries.
   */
  public java.util.List _getChildren() {
      java.util.List children =  new java.util.ArrayList();
      if (_objGeneralProperties != null) children.add(_objGeneralProperties);
      if (_objSimpleProperties != null && _objSimpleProperties.size() > 0) children.add(_objSimpleProperties);
      if (_objPropertyAssociation != null && _objPropertyAssociation.size() > 0) children.add(_objPropertyAssociation);
      return children;
  }
  /**
   * Returns the static name, so all instances share one tag.
   */
  public String get_TagName() { return _tagName; }

}
