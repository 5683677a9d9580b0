/*
 * Maps an XML document whose root element holds a ProgressDialogInformation child to an object
 * tree and back. Every static unmarshal overload gets a root Element from
 * XmlUtil.getDocRootElement, reading from a stream, file, path, URL or reader, and passes it to
 * unmarshal(Element). That method walks the child objects, builds the child from the element with
 * the matching tag and keeps the comments found around it. Every marshal overload calls marshal()
 * to build an Element tree, then hands it to XmlUtil.writeDocument with the public and system
 * identifiers and an Outputter. The _outputter field is shared by the overloads that take no
 * formatting arguments, and the _set* methods build it on first use.
 */
package com.beldatra.iview.templates.progressdialog.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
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

/**
 * Root binding for the progress dialog document; it holds one child object, and comments that
 * follow the last element are kept separately as the bottom comment list for writing back.
 */
public class IViewProgressDialog extends XmlObject
 {
    /**
     * Public, static and not final, so a reassignment changes the root tag that get_TagName, and
     * so marshal(), uses for every instance.
     */
    public static String _tagName = "iViewProgressDialog";
    /**
     * These identifiers go to XmlUtil.writeDocument on every marshal call; the setters change them
     * for this instance only.
     */
    protected String publicId = "iViewProgressDialog";
    protected String systemId = "iVIewProgressDialog";
    /**
     * Stays null until _setOutputter or one of the _set* formatting methods assigns it, and the
     * overloads without formatting arguments pass it on as it stands, null included.
     */
    protected Outputter _outputter = null;
    protected ProgressDialogInformation _objProgressDialogInformation;
    
    public ProgressDialogInformation getProgressDialogInformation(){
        return _objProgressDialogInformation;
    }
    
    /**
     * Also points the child back at this object through _setParent; a null argument clears the
     * field and returns before that call.
     */
    public void setProgressDialogInformation(ProgressDialogInformation aProgressDialogInformation){
        this._objProgressDialogInformation = aProgressDialogInformation;
        
        if ( _objProgressDialogInformation == null ){
            return;
        }
        
        this._objProgressDialogInformation._setParent(this);
    }
    
    /**
     * Uses the shared _outputter, so formatting set earlier through the _set* methods applies
     * here.
     */
    public void marshal(OutputStream aOutputStream) throws IOException {
        XmlUtil.writeDocument(aOutputStream,marshal(),getPublicId(),getSystemId(),_outputter);
    }
    
    /**
     * Builds a new Outputter for this call only and leaves _outputter untouched; the other
     * overloads that take formatting arguments do the same.
     */
    public void marshal(OutputStream aOutputStream, String aIndent) throws IOException {
        XmlUtil.writeDocument(aOutputStream,marshal(),getPublicId(),getSystemId(), new Outputter(aIndent));
    }
    
    public void marshal(OutputStream aOutputStream, String aIndent, String anEncoding) throws IOException {
        XmlUtil.writeDocument(aOutputStream,marshal(),getPublicId(),getSystemId(), new Outputter(aIndent,anEncoding));
    }
    
    public void marshal(OutputStream aOutputStream, String aIndent, boolean aNewlines, String anEncoding, boolean aPrintEncoding, boolean aPrintXmlDeclaration) throws IOException {
        XmlUtil.writeDocument(aOutputStream,marshal(),getPublicId(),getSystemId(), new Outputter(aIndent,aNewlines,anEncoding,aPrintEncoding,aPrintXmlDeclaration));
    }
    
    public void marshal(OutputStream aOutputStream, Outputter aOutputter) throws IOException {
        XmlUtil.writeDocument(aOutputStream,marshal(),getPublicId(),getSystemId(), aOutputter);
    }
    
    /**
     * The tree is built first, then the name is resolved with CommonUtil.getAbsolutePath; the File
     * overloads pass their argument unchanged.
     */
    public void marshal(String aFileName) throws IOException {
        Element objElem = marshal();
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        XmlUtil.writeDocument(aFileName,objElem,getPublicId(),getSystemId(),_outputter);
    }
    
    public void marshal(String aFileName, String aIndent) throws IOException {
        Element objElem = marshal();
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        XmlUtil.writeDocument(aFileName,objElem,getPublicId(),getSystemId(), new Outputter(aIndent));
    }
    
    public void marshal(String aFileName, String aIndent, String anEncoding) throws IOException {
        Element objElem = marshal();
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        XmlUtil.writeDocument(aFileName,objElem,getPublicId(),getSystemId(), new Outputter(aIndent,anEncoding));
    }
    
    public void marshal(String aFileName, String aIndent, boolean aNewlines, String anEncoding, boolean aPrintEncoding, boolean aPrintXmlDeclaration) throws IOException {
        Element objElem = marshal();
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        XmlUtil.writeDocument(aFileName,objElem,getPublicId(),getSystemId(), new Outputter(aIndent,aNewlines,anEncoding,aPrintEncoding,aPrintXmlDeclaration));
    }
    
    public void marshal(String aFileName, Outputter aOutputter) throws IOException {
        Element objElem = marshal();
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        XmlUtil.writeDocument(aFileName,objElem,getPublicId(),getSystemId(), aOutputter);
    }
    
    public void marshal(File aFile) throws IOException {
        XmlUtil.writeDocument(aFile, marshal(),getPublicId(), getSystemId(), _outputter);    
    }
    
    public void marshal(File aFile, String aIndent) throws IOException {
        XmlUtil.writeDocument(aFile,marshal(),getPublicId(), getSystemId(), new Outputter(aIndent));
    }
    
    public void marshal(File aFile, String aIndent, String anEncoding) throws IOException {
        XmlUtil.writeDocument(aFile,marshal(),getPublicId(), getSystemId(), new Outputter(aIndent,anEncoding));
    }
    
    public void marshal(File aFile, String aIndent, boolean aNewlines, String anEncoding, boolean aPrintEncoding, boolean aPrintXmlDeclaration) throws IOException {
        XmlUtil.writeDocument(aFile, marshal(),getPublicId(), getSystemId(), new Outputter(aIndent,aNewlines,anEncoding,aPrintEncoding,aPrintXmlDeclaration));
    }
    
    public void marshal(File aFile, Outputter aOutputter) throws IOException {
        XmlUtil.writeDocument(aFile, marshal(),getPublicId(), getSystemId(), aOutputter);
    }
    
    public void marshal(Writer aWriter) throws IOException {
        XmlUtil.writeDocument(aWriter,marshal(),getPublicId(),getSystemId(),_outputter);
    }
    
    public void marshal(Writer aWriter, String aIndent) throws IOException {
        XmlUtil.writeDocument(aWriter,marshal(),getPublicId(),getSystemId(), new Outputter(aIndent));
    }
    
    public void marshal(Writer aWriter, String aIndent, String anEncoding) throws IOException {
        XmlUtil.writeDocument(aWriter,marshal(),getPublicId(),getSystemId(), new Outputter(aIndent,anEncoding));
    }
    
    public void marshal(Writer aWriter, String aIndent, boolean aNewlines, String anEncoding, boolean aPrintEncoding, boolean aPrintXmlDeclaration) throws IOException {
        XmlUtil.writeDocument(aWriter,marshal(),getPublicId(),getSystemId(), new Outputter(aIndent,aNewlines,anEncoding,aPrintEncoding,aPrintXmlDeclaration));
    }
    
    public void marshal(Writer aWriter, Outputter aOutputter) throws IOException {
        XmlUtil.writeDocument(aWriter,marshal(),getPublicId(),getSystemId(), aOutputter);
    }
    
    
    /**
     * The six-argument forms pass the schema location, the validation flag and the SAX handlers on
     * to the parser, and the three-argument forms declare DOMAdapterNotFoundException; if the
     * parser yields a null root element, unmarshal(Element) returns null.
     */
    public static IViewProgressDialog unmarshal(InputStream aStream, String aSchemaLocation, boolean aValidationCheck, EntityResolver aEntityResolver,DTDHandler aDtdHandler, ErrorHandler aErrorHandler) {
        return (unmarshal(XmlUtil.getDocRootElement(aStream,aSchemaLocation,aValidationCheck,aEntityResolver,aDtdHandler,aErrorHandler)));
    }
    
    public static IViewProgressDialog unmarshal(InputStream aStream, String aSchemaLocation, boolean aValidationCheck) throws DOMAdapterNotFoundException {
        return (unmarshal(XmlUtil.getDocRootElement(aStream,aSchemaLocation,aValidationCheck)));
    }
    
    public static IViewProgressDialog unmarshal(InputStream aStream) {
        return (unmarshal(XmlUtil.getDocRootElement(aStream)));
    }
    
    public static IViewProgressDialog unmarshal(File aFile, String aSchemaLocation, boolean aValidationCheck, EntityResolver aEntityResolver,DTDHandler aDtdHandler, ErrorHandler aErrorHandler) {
        return (unmarshal(XmlUtil.getDocRootElement(aFile,aSchemaLocation,aValidationCheck,aEntityResolver,aDtdHandler,aErrorHandler)));
    }
    
    public static IViewProgressDialog unmarshal(File aFile, String aSchemaLocation, boolean aValidationCheck) throws DOMAdapterNotFoundException {
        return (unmarshal(XmlUtil.getDocRootElement(aFile,aSchemaLocation,aValidationCheck)));
    }
    
    public static IViewProgressDialog unmarshal(File aFile) {
        return (unmarshal(XmlUtil.getDocRootElement(aFile)));
    }
    
    /**
     * The path is resolved with CommonUtil.getAbsolutePath before parsing, as in marshal(String);
     * the File and URL forms take their argument as given.
     */
    public static IViewProgressDialog unmarshal(String aFileName, String aSchemaLocation, boolean aValidationCheck, EntityResolver aEntityResolver,DTDHandler aDtdHandler, ErrorHandler aErrorHandler) {
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        return (unmarshal(XmlUtil.getDocRootElement(aFileName,aSchemaLocation,aValidationCheck,aEntityResolver,aDtdHandler,aErrorHandler)));
    }
    
    public static IViewProgressDialog unmarshal(String aFileName, String aSchemaLocation, boolean aValidationCheck) throws DOMAdapterNotFoundException {
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        return (unmarshal(XmlUtil.getDocRootElement(aFileName,aSchemaLocation,aValidationCheck)));
    }
    
    public static IViewProgressDialog unmarshal(String aFileName) {
        aFileName = CommonUtil.getAbsolutePath(aFileName);
        return (unmarshal(XmlUtil.getDocRootElement(aFileName)));
    }
    
    public static IViewProgressDialog unmarshal(URL aURL, String aSchemaLocation, boolean aValidationCheck, EntityResolver aEntityResolver,DTDHandler aDtdHandler, ErrorHandler aErrorHandler) {
        return (unmarshal(XmlUtil.getDocRootElement(aURL,aSchemaLocation,aValidationCheck,aEntityResolver,aDtdHandler,aErrorHandler)));
    }
    
    public static IViewProgressDialog unmarshal(URL aURL, String aSchemaLocation, boolean aValidationCheck) throws DOMAdapterNotFoundException {
        return (unmarshal(XmlUtil.getDocRootElement(aURL,aSchemaLocation,aValidationCheck)));
    }
    
    public static IViewProgressDialog unmarshal(URL aURL) {
        return (unmarshal(XmlUtil.getDocRootElement(aURL)));
    }
    
    /**
     * Readers have only the full form and the plain form; there is no three-argument variant here.
     */
    public static IViewProgressDialog unmarshal(Reader aReader, String aSchemaLocation, boolean aValidationCheck, EntityResolver aEntityResolver,DTDHandler aDtdHandler, ErrorHandler aErrorHandler) {
        return (unmarshal(XmlUtil.getDocRootElement(aReader,aSchemaLocation,aValidationCheck,aEntityResolver,aDtdHandler,aErrorHandler)));
    }
    
    public static IViewProgressDialog unmarshal(Reader aReader) {
        return (unmarshal(XmlUtil.getDocRootElement(aReader)));
    }
    
    /**
     * Replaces the shared Outputter as a whole, dropping any settings made earlier through the
     * _set* methods.
     */
    public void _setOutputter(Outputter aOutputter) {
        this._outputter = aOutputter;
    }
    
    public Outputter _getOutputter() {
        return this._outputter;
    }
    
    /**
     * Each _set* method creates a default Outputter when none exists, so successive calls add up
     * on one shared instance, which the later marshal calls without formatting arguments then use.
     */
    public void _setIndent(String aIndent) {
        if(this._outputter == null) {
            this._outputter = new Outputter();
        }
        this._outputter.setIndent(aIndent);
    }
    
    public void _setIndentSize(int aIndentSize) {
        if(this._outputter == null) {
            this._outputter = new Outputter();
        }
        this._outputter.setIndentSize(aIndentSize);
    }
    
    public void _setNewlines(boolean aNewlines) {
        if(this._outputter == null) {
            this._outputter = new Outputter();
        }
        this._outputter.setNewlines(aNewlines);
    }
    
    public void _setEncoding(String aEncoding) {
        if(this._outputter == null) {
            this._outputter = new Outputter();
        }
        this._outputter.setEncoding(aEncoding);
    }
    
    public void _setPrintEncoding(boolean aPrintEncoding) {
        if(this._outputter == null) {
            this._outputter = new Outputter();
        }
        this._outputter.setPrintEncoding(aPrintEncoding);
    }
    
    public void _setPrintXMLDeclaration(boolean aPrintXMLDeclaration) {
        if(this._outputter == null) {
            this._outputter = new Outputter();
        }
        this._outputter.setPrintXMLDeclaration(aPrintXMLDeclaration);
    }
    
    public String getPublicId() {
        return publicId;
    }
    
    public void setPublicId(String aPublicId) {
        this.publicId = aPublicId;
    }
    
    public String getSystemId() {
        return systemId;
    }
    
    public void setSystemId(String aSystemId) {
        this.systemId = aSystemId;
    }
    
    /**
     * Comments read before the child are written back before it, and the bottom comments are
     * appended after it, so a read-then-write keeps them where they were; with no child, only the
     * bottom comments are added.
     */
    public Element marshal() {
        Element objElem = new Element(get_TagName());
        if(this._objProgressDialogInformation != null) {
            objElem.addComment(this._objProgressDialogInformation._marshalCommentList());
            objElem.addContent(this._objProgressDialogInformation.marshal());
        }
        objElem.addComment(this._marshalBottomCommentList());
        return (objElem);
    }
    
    /**
     * Comments pile up until the next element; for example, children [comment A,
     * ProgressDialogInformation, comment B] give A to the child and leave [B] as the bottom list.
     * An element with any other name is skipped, but the comments before it are dropped too. If
     * the tag occurs twice, the later child replaces the earlier one. A null element yields null.
     */
    public static IViewProgressDialog unmarshal(Element aElem) {
        if(aElem == null) {
            return (null);
        }
        IViewProgressDialog objVal = new IViewProgressDialog();
        String objName;
        Iterator objIter = aElem.getChildObjects().iterator();
        List prevComments = null;
        while(objIter.hasNext()){
            Object objObj = objIter.next();
            if(objObj instanceof Comment){
                if(prevComments == null) {
                    prevComments = new ArrayList(2);
                }
                prevComments.add(objObj);
    		}
    		else if(objObj instanceof Element) {
                Element objChild = (Element) objObj;
                objName = objChild.getName();
                if(ProgressDialogInformation._tagName.equals(objName)) {
                    ProgressDialogInformation objField = ProgressDialogInformation.unmarshal(objChild);
                    objVal.setProgressDialogInformation(objField);
                    // Called after the child is attached; prevComments is null when no comment
                    // came before this element.
                    objField._unmarshalCommentList(prevComments);
                }
                prevComments = null;
            }
    	}
    	// Holds only the comments after the last element, or null when the document ends with an
    	// element.
    	objVal._unmarshalBottomCommentList(prevComments);
        return (objVal);
    }
    
    /**
     * A missing child is recorded as an ElementError naming ProgressDialogInformation. The method
     * returns null rather than an empty list when nothing was recorded. With aStopOnError it
     * returns as soon as the list is non-empty, which here gives the same result as the final
     * return because there is only one check.
     */
    public ErrorList validate(boolean aStopOnError) {
        ErrorList objErrList = new ErrorList();
        if(this._objProgressDialogInformation != null){
        	objErrList.add(this._objProgressDialogInformation.validate(aStopOnError));
    	}
    	else{
        	objErrList.add(new ElementError(this,ProgressDialogInformation.class));
    	}
    	if(aStopOnError && objErrList.size() > 0){
        	return (objErrList);
    	}
    	if(objErrList.size() == 0){
        	return (null);
    	}
    	return (objErrList);
    }
    
    /**
     * Returns a new list on each call, either empty or holding the single child.
     */
    public List _getChildren() {
        List objList = new ArrayList();
        if(this._objProgressDialogInformation!=null){
        	objList.add(this._objProgressDialogInformation);
    	}
    	return (objList);
    }
    public String get_TagName() {
        return (_tagName);
    }
}
