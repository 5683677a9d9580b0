/*
 * Reads and writes a document whose root element holds at most one BarChartInformation child,
 * while keeping XML comments where they appeared. Every marshal overload builds the tree with
 * marshal() and passes it, with publicId, systemId and an Outputter, to XmlUtil.writeDocument for
 * a stream, path, File or Writer. Every unmarshal overload parses its input into a root Element
 * with XmlUtil.getDocRootElement and then calls unmarshal(Element). The _outputter field holds
 * formatting shared between calls: only the overloads without formatting arguments use it, and the
 * _set* methods create it on first use.
 */
package com.beldatra.iview.templates.charts.bar.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class BarChart extends XmlObject
{
	
	public static String _tagName = "BarChart";
    /**
     * The single child; null means the element is absent, which marshal skips and validate reports
     * as an error.
     */
    protected  	BarChartInformation _objBarChartInformation;
    /**
     * Both ids start as "BarChart" and are passed to every writeDocument call unless changed
     * through the setters.
     */
    protected String publicId = "BarChart";
    protected String systemId = "BarChart";
    /**
     * Stays null until _setOutputter or a _set* formatting method runs; the overloads that take
     * formatting arguments build their own Outputter and never touch this field.
     */
    protected Outputter _outputter = null;
    
          
    public BarChartInformation getBarChartInformation() 
    {
        return _objBarChartInformation;
    }
    
    /**
     * A null value clears the child without calling _setParent; a non-null value is linked back to
     * this object as its parent.
     */
    public void setBarChartInformation(BarChartInformation value) 
    {
        _objBarChartInformation = value;
        if(value == null) return;
		value._setParent(this);
    }
    
    /**
     * Passes the shared _outputter, which may still be null if no formatting has been set on this
     * object.
     */
    public void marshal(OutputStream out) throws IOException
    {
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),_outputter);
    }
    
    /**
     * A new Outputter is made for this one call, so the indent does not persist to later marshal
     * calls.
     */
    public void marshal(OutputStream out, String indent)  throws IOException
    {
    	Outputter objOutputter = new Outputter(indent);
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
       
    public void marshal(OutputStream out, String indent, String encoding)  throws IOException
    {
    	Outputter objOutputter = new Outputter(indent,encoding);
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
          
    /**
     * All formatting options are fixed for this call only; _outputter keeps its own settings.
     */
    public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws IOException
    {
    	Outputter objOutputter = new Outputter(indent,newlines,encoding,printEncoding,printXMLDeclaration);
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
    
    public void marshal(OutputStream out, Outputter objOutputter) throws IOException
    {
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }

    /**
     * The path string goes through CommonUtil.getAbsolutePath first, and the element tree is built
     * before any writing starts.
     */
    public void marshal(String file)  throws IOException
    {
        Element objElement = marshal();
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(file),objElement,getPublicId(),getSystemId(),_outputter);
    }
    
    public void marshal(String file, String indent)  throws IOException
    {
        Element objElement = marshal();
    	Outputter objOutputter = new Outputter(indent);
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(file),objElement,getPublicId(),getSystemId(),objOutputter);
    }
       
    public void marshal(String file, String indent, String encoding)  throws IOException
    {
        Element objElement = marshal();
    	Outputter objOutputter = new Outputter(indent,encoding);
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(file),objElement,getPublicId(),getSystemId(),objOutputter);
    }
          
    public void marshal(String file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws IOException
    {
        Element objElement = marshal();
    	Outputter objOutputter = new Outputter(indent,newlines,encoding,printEncoding,printXMLDeclaration);
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(file),objElement,getPublicId(),getSystemId(),objOutputter);
    }
    
    public void marshal(String file, Outputter objOutputter) throws IOException
    {
        Element objElement = marshal();
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(file),objElement,getPublicId(),getSystemId(),objOutputter);
    }        
    
    /**
     * File targets are passed on unchanged, unlike the String overloads, which resolve the path
     * first.
     */
    public void marshal(File file)  throws IOException
    {
        XmlUtil.writeDocument(file,marshal(),getPublicId(),getSystemId(),_outputter);
    }
    
    public void marshal(File file, String indent)  throws IOException
    {
    	Outputter objOutputter = new Outputter(indent);
        XmlUtil.writeDocument(file,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
       
    public void marshal(File file, String indent, String encoding)  throws IOException
    {
    	Outputter objOutputter = new Outputter(indent,encoding);
        XmlUtil.writeDocument(file,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
          
    public void marshal(File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws IOException
    {
    	Outputter objOutputter = new Outputter(indent,newlines,encoding,printEncoding,printXMLDeclaration);
        XmlUtil.writeDocument(file,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
    
    public void marshal(File file, Outputter objOutputter) throws IOException
    {
        XmlUtil.writeDocument(file,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
    
    
    public void marshal(Writer out)  throws IOException
    {
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),_outputter);
    }
    
    public void marshal(Writer out, String indent)  throws IOException
    {
    	Outputter objOutputter = new Outputter(indent);
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
       
    public void marshal(Writer out, String indent, String encoding)  throws IOException
    {
    	Outputter objOutputter = new Outputter(indent,encoding);
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
          
    public void marshal(Writer out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration) throws IOException
    {
    	Outputter objOutputter = new Outputter(indent,newlines,encoding,printEncoding,printXMLDeclaration);
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
    
    
    public void marshal(Writer out, Outputter objOutputter) throws IOException
    {
        XmlUtil.writeDocument(out,marshal(),getPublicId(),getSystemId(),objOutputter);
    }
           
    
    /**
     * Parsing options and SAX handlers go only to getDocRootElement; if it yields no root element,
     * unmarshal(Element) returns null.
     */
    public static BarChart unmarshal(InputStream file, String encoding, boolean isNameSpaceAware, EntityResolver objEntityResolver, DTDHandler objDTDHandler, ErrorHandler objErrorHandler) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file,encoding,isNameSpaceAware,objEntityResolver,objDTDHandler,objErrorHandler);
        return BarChart.unmarshal(objRootElement);
    }
    
    /**
     * Unlike the handler overload, this one declares DOMAdapterNotFoundException, which
     * getDocRootElement can raise.
     */
    public static BarChart unmarshal(InputStream file, String encoding, boolean isNameSpaceAware) throws DOMAdapterNotFoundException 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file,encoding,isNameSpaceAware);
        return BarChart.unmarshal(objRootElement);
    }
        
    public static BarChart unmarshal(InputStream file) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file);
        return BarChart.unmarshal(objRootElement);
    }
    
    public static BarChart unmarshal(File file, String encoding, boolean isNameSpaceAware, EntityResolver objEntityResolver, DTDHandler objDTDHandler, ErrorHandler objErrorHandler) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file,encoding,isNameSpaceAware,objEntityResolver,objDTDHandler,objErrorHandler);
        return BarChart.unmarshal(objRootElement);
    }
    
    public static BarChart unmarshal(File file, String encoding, boolean isNameSpaceAware) throws DOMAdapterNotFoundException 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file,encoding,isNameSpaceAware);
        return BarChart.unmarshal(objRootElement);
    }
        
    public static BarChart unmarshal(File file) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file);
        return BarChart.unmarshal(objRootElement);
    }

  /**
   * The path string is resolved with CommonUtil.getAbsolutePath before parsing, as in the String
   * marshal overloads.
   */
  public static BarChart unmarshal(String file, String encoding, boolean isNameSpaceAware, EntityResolver objEntityResolver, DTDHandler objDTDHandler, ErrorHandler objErrorHandler) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(file),encoding,isNameSpaceAware,objEntityResolver,objDTDHandler,objErrorHandler);
        return BarChart.unmarshal(objRootElement);
    }
    
    public static BarChart unmarshal(String file, String encoding, boolean isNameSpaceAware) throws DOMAdapterNotFoundException 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(file),encoding,isNameSpaceAware);
        return BarChart.unmarshal(objRootElement);
    }
        
    public static BarChart unmarshal(String file) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(file));
        return BarChart.unmarshal(objRootElement);
    }
 
   public static BarChart unmarshal(URL url, String encoding, boolean isNameSpaceAware, EntityResolver objEntityResolver, DTDHandler objDTDHandler, ErrorHandler objErrorHandler) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(url,encoding,isNameSpaceAware,objEntityResolver,objDTDHandler,objErrorHandler);
        return BarChart.unmarshal(objRootElement);
    }
    
    public static BarChart unmarshal(URL url, String encoding, boolean isNameSpaceAware) throws DOMAdapterNotFoundException 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(url,encoding,isNameSpaceAware);
        return BarChart.unmarshal(objRootElement);
    }
        
    public static BarChart unmarshal(URL url) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(url);
        return BarChart.unmarshal(objRootElement);
    }
    
    /**
     * The encoding argument is passed along even though a Reader already supplies characters.
     */
    public static BarChart unmarshal(Reader file, String encoding, boolean isNameSpaceAware, EntityResolver objEntityResolver, DTDHandler objDTDHandler, ErrorHandler objErrorHandler) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file,encoding,isNameSpaceAware,objEntityResolver,objDTDHandler,objErrorHandler);
        return BarChart.unmarshal(objRootElement);
    }
    
        
    public static BarChart unmarshal(Reader file) 
    {
    	Element objRootElement=XmlUtil.getDocRootElement(file);
        return BarChart.unmarshal(objRootElement);
    }
    
    /**
     * Replaces any Outputter the _set* methods built earlier, so settings made before this call
     * are lost.
     */
    public void _setOutputter(Outputter outputter) {
    	_outputter = outputter;
    }
    
    public Outputter _getOutputter() {
    	return _outputter;
    }
    
    /**
     * Each of these setters creates a default Outputter when none exists and then changes one
     * setting, so calls add up, e.g. _setIndent then _setNewlines(false) both apply to the next
     * plain marshal call.
     */
    public void _setIndent(String indent) {
    	if(_outputter == null) _outputter = new Outputter();
    	_outputter.setIndent(indent);
    	
    }
    
    public void _setIndentSize(int size) {
    	if(_outputter == null) _outputter = new Outputter();
    	_outputter.setIndentSize(size);
    }
    
    public void _setNewlines(boolean newlines) {
    	if(_outputter == null) _outputter = new Outputter();
    	_outputter.setNewlines(newlines);
    }
    
    public void _setEncoding(String encoding) {
    	if(_outputter == null) _outputter = new Outputter();
    	_outputter.setEncoding(encoding);
    }
    
    
    public void _setPrintEncoding(boolean printEncoding) {
    	if(_outputter == null) _outputter = new Outputter();
    	_outputter.setPrintEncoding(printEncoding);
    }
    
    public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
    	if(_outputter == null) _outputter = new Outputter();
    	_outputter.setPrintXMLDeclaration(printXMLDeclaration);
    }
    
    
    public String getPublicId() {
    	return publicId;
    }
    
    public void setPublicId(String publicId) {
    	this.publicId = publicId;
    }

    public String getSystemId() {
    	return systemId;
    }
    
    public void setSystemId(String systemId) {
    	this.systemId = systemId;
    }
    
    /**
     * Produces the tree the marshal overloads write; its children appear in the same order
     * unmarshal reads them back.
     */
    public Element marshal() 
    {
        Element element=new Element(get_TagName());
        if(_objBarChartInformation != null)
        {
			// The child's own comments are added before it, so comments that preceded it in the
			// source appear in front of it again.
			element.addComment(_objBarChartInformation._marshalCommentList());
        	element.addContent(_objBarChartInformation.marshal());
        }
        // Trailing comments come last, after the child, matching the list that unmarshal collects
        // after the final element.
        element.addComment(_marshalBottomCommentList());
		return element;

    }
    
    /**
     * Walks the root's children in order, gathering comments until an element appears and then
     * handing them to that element. For children [comment A, BarChartInformation, comment B], A
     * goes to the BarChartInformation and B becomes a bottom comment.
     */
    public static BarChart unmarshal(Element element) 
    {
        // A null root, for example from a failed parse in the overloads above, gives null rather
        // than an empty BarChart.
        if(element == null) return null;
        BarChart objBarChart = new BarChart();
		List commentList = null;
    	Iterator objItr= element.getChildObjects().iterator();
    	while(objItr.hasNext())
    	{
    		Object objchld=objItr.next();
			if(objchld instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) 
			{
				// The list is created lazily, so it remains null when no comments come before the
				// next element.
				if(commentList == null) commentList = new ArrayList(2);
				commentList.add(objchld);
				continue;
			}
    		// Text and any other non-element, non-comment children are skipped without clearing
    		// the gathered comments.
    		if(!(objchld instanceof Element)) continue;
    		Element child = (Element)objchld;
    		String objTagName=child.getName();
		// Only the BarChartInformation tag is read; if it occurs more than once, each later one
		// replaces the earlier.
		if(BarChartInformation._tagName.equals(objTagName)) 
    		{
    			BarChartInformation objBarChartInformation = BarChartInformation.unmarshal(child);
    			objBarChart.setBarChartInformation(objBarChartInformation);
				objBarChartInformation._unmarshalCommentList(commentList);
    		}
			// The comment list is cleared after every element, so comments before an element with
			// some other tag are dropped.
			commentList = null;
                 }
		// Whatever comments follow the last element are kept as bottom comments; this may be null
		// when none follow.
		objBarChart._unmarshalBottomCommentList(commentList);
		return objBarChart;
    }
      
    /**
     * Checks only that the child is present and, if so, adds the child's own validation result;
     * recurse is passed on to it.
     */
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean recurse)
    {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList list=new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
		if(_objBarChartInformation != null)
		{
        	list.add(_objBarChartInformation.validate(recurse));
		}
		else
		{
	       	// With no child, an ElementError naming the BarChartInformation class records the
	       	// missing required element.
	       	list.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this,BarChartInformation.class));
		}
        if(recurse && list.size() > 0) return list;
    	return (list.size() == 0)? null: list;
    }

    /**
     * Returns a new list with zero or one entry, so changing it does not alter this object.
     */
    public List _getChildren()
    {
        List objList=new ArrayList();
    	if(_objBarChartInformation != null)
	    objList.add(_objBarChartInformation);
       	return objList;
    }

    public String get_TagName()
    {
    	return _tagName;
    }
    
}
