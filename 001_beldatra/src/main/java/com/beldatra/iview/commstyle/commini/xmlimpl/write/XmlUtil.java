/*
 * Reads XML from streams, readers, files, file names and URLs with a JDOM SAXBuilder or a DOM
 * adapter, and copies the parsed JDOM root into this package's Element tree through construct. The
 * simple overloads share one lazily built SAXBuilder held in static state. The overloads that take
 * parser options build a fresh builder on each call and leave the shared one alone. Most read
 * failures return null instead of throwing, and most are logged at debug level. Writing wraps an
 * Element in a JDOM Document, adds a DocType when an ID is given, and prints it through an
 * Outputter; a null Outputter falls back to one shared instance that the static setters configure.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Iterator;

import org.jdom.DocType;
import org.jdom.Document;

public class XmlUtil{ 

    /**
     * Shared by every no-options read and by setEntityResolver; setSAXParserClass replaces it
     * whenever the parser class name changes.
     */
    private static org.jdom.input.SAXBuilder sax = null;
    /**
     * Class name the current shared builder was made for, compared so that an unchanged name keeps
     * the existing builder.
     */
    private static String saxClass = null;
    private static String defaultSaxClass = "org.apache.xerces.parsers.SAXParser";
    private static String defaultIndent = "    ";
    private static String defaultEncoding = "ISO8859_1";
    
    /**
     * Declared after defaultIndent and defaultEncoding, so both are already set when this
     * constructor reads them during class initialization.
     */
    private static Outputter outputter = new Outputter();
    
    private static IviewLogger logger = IviewLogger.getLogger(XmlUtil.class, "IVIEW");
    
    /**
     * The first call builds the builder through setSAXParserClass with the default class, which
     * also turns validation off.
     */
    private static org.jdom.input.SAXBuilder getSAX(){
        if (null == sax){
            XmlUtil.setSAXParserClass(defaultSaxClass);
        }
        return sax;    
    }
    
    public static void setSAXParserClass(String _saxClass){
        XmlUtil.setSAXParserClass(_saxClass, false);
    }
    
    /**
     * Validation is applied on every call, even when the builder is kept, so calling the
     * one-argument overload also turns validation back off.
     */
    public static void setSAXParserClass(String _saxClass, boolean validate){
        if ((null == _saxClass) || (0 >= _saxClass.length())){
            _saxClass = defaultSaxClass;
        }
        // A different class name discards the old builder and any entity resolver set on it;
        // repeating the same name keeps both.
        if ((null == saxClass) || (!saxClass.equals(_saxClass))){
            saxClass = _saxClass;
            sax = new org.jdom.input.SAXBuilder(saxClass);
            // External general and parameter entities are turned off only when a new builder is
            // made here.
            sax.setReuseParser(false);
            // keep the shared builder from resolving external entities
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        sax.setValidation(validate);
    }
    
    public static String getSAXParserClass(){
        return saxClass;
    }
    
    /**
     * Copies a JDOM element recursively into a new package Element using only its local name. Each
     * attribute goes through the package Attribute with its name, its value and two empty middle
     * arguments, and the marshal result is what gets added. Only element children are copied, so
     * comments and processing instructions are dropped.
     */
    public static Element construct(org.jdom.Element e){
        Element ie = new Element(e.getName());
       
        // copy attributes
        
        Iterator it = e.getAttributes().iterator();
        while(it.hasNext()){
            Object o = it.next();
            if(o instanceof org.jdom.Attribute){
                org.jdom.Attribute ja = (org.jdom.Attribute) o;
                Attribute a = new Attribute(ja.getName(),"","",ja.getValue());
                ie.addAttribute(a.marshal());
            }
        }
        
        it = e.getChildren().iterator();
        
        // The element's own text is set before the copied children are appended, which puts the
        // text first in the new element's content.
        String txt = e.getText();
        if(null != txt){
            ie.setText(txt);
        }
        
        while(it.hasNext()){
            Object o = it.next();
            if(o instanceof org.jdom.Element){
                ie.addContent(construct((org.jdom.Element) o));
            }
        }
        
        return ie;
    }
    
    /**
     * Parses with the shared builder. A JDOMException or IOException is logged and gives null, and
     * the stream is closed afterwards unless it is System.in, so the caller can keep using
     * standard input.
     */
    public static Element getDocRootElement(InputStream in){
        try{
            return construct(getSAX().build(in).getRootElement());
        } catch (org.jdom.JDOMException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        } catch (java.io.IOException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        } finally{
            try{
                if ((null != in) && (!in.equals(System.in))){
                    in.close();
                }
            } catch (java.io.IOException e){
            }
        }
    }

    /**
     * A missing file returns null without logging; otherwise the Reader overload parses the file
     * and closes the reader.
     */
    public static Element getDocRootElement(File f){
        Reader r;
        try{
            r = new FileReader(f);
        } catch (FileNotFoundException fnfe){
            return (Element)null;
        }
        return getDocRootElement(r);
    }

    /**
     * Any non-null reader is closed once parsing ends, whether it worked or not, and errors that
     * happen while closing are ignored.
     */
    public static Element getDocRootElement(Reader f){
        try{
            return construct(getSAX().build(f).getRootElement());
        } catch (org.jdom.JDOMException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        } catch (java.io.IOException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        } finally{
            try{
                if (null != f){
                    f.close();
                }
            } catch (java.io.IOException e){
            }
        }
    }

    /**
     * Uses a builder made just for this call, so the shared builder's class, validation and
     * resolver are neither used nor changed. Parse errors return null without logging.
     */
    public static Element getDocRootElement(Reader f, String saxParserClass, boolean validate, org.xml.sax.EntityResolver entityHandler, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler ){
        try{
            org.jdom.input.SAXBuilder sax = null;
            try{
                sax = getSAXBuilder(saxParserClass, validate, entityHandler, dtdHandler, errorHandler);
                return construct(sax.build(f).getRootElement());
            } catch (org.jdom.JDOMException ex) {
                return null;
            } catch (java.io.IOException ex) {
                return null;
            }
        } finally{
            try{
                if (null != f){
                    f.close();
                }
            } catch (java.io.IOException e){
            }
        }
    }
    
    /**
     * Falls back to the Xerces parser class when the name is null or empty. External entities are
     * turned off, and each handler is set only when it is not null, so the builder keeps its own
     * defaults for any null handler.
     */
    private static org.jdom.input.SAXBuilder getSAXBuilder(String saxParserClass, boolean validate, org.xml.sax.EntityResolver entityHandler, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler){
	if ((null == saxParserClass) || (0 >= saxParserClass.length())){
	    saxParserClass = "org.apache.xerces.parsers.SAXParser";
	}
	org.jdom.input.SAXBuilder sax = new org.jdom.input.SAXBuilder(saxParserClass, validate);
	sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
	sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	if (null != entityHandler){
	    sax.setEntityResolver(entityHandler);
	}
	if (null != dtdHandler){
	    sax.setDTDHandler(dtdHandler);
	}
	if (null != errorHandler){
	    sax.setErrorHandler(errorHandler);
	}
	return sax;
    }
    
    /**
     * A null or empty adapter name falls back to the Xerces DOM adapter class name.
     */
    private static org.jdom.input.DOMBuilder getDOMBuilder(String adapterClass, boolean validate){
	if ((null == adapterClass) || (0 >= adapterClass.length())){
	    adapterClass = "org.jdom.adapters.XercesDOMAdapter";
	}
	return new org.jdom.input.DOMBuilder(adapterClass);
    }
    
    /**
     * The builder opens the URL itself, so there is no caller stream to close here.
     */
    public static Element getDocRootElement(URL url){
        try{
            return construct(getSAX().build(url).getRootElement());
        } catch (org.jdom.JDOMException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        } catch (java.io.IOException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        }
    }
    
    /**
     * Parses through a DOM adapter created by reflection from domAdapter, or from the Xerces
     * adapter when it is null. The resulting W3C document is then converted with DOMBuilder. Any
     * reflection, cast or I/O failure, including an unknown adapter name, is caught by the general
     * handler, logged, and returned as null.
     */
    public static Element getDocRootElement(URL url, String domAdapter, boolean validate) throws DOMAdapterNotFoundException{
        try{
	    org.jdom.input.DOMBuilder w = getDOMBuilder(domAdapter, validate);
            if (null == w){
                throw new DOMAdapterNotFoundException((null != domAdapter) ? domAdapter : "");
            }
            org.jdom.adapters.DOMAdapter adapter = null;
            if (null != domAdapter){
                adapter = (org.jdom.adapters.DOMAdapter)Class.forName(domAdapter).newInstance();
            } else{
                adapter = (org.jdom.adapters.DOMAdapter)Class.forName("org.jdom.adapters.XercesDOMAdapter").newInstance();
            }
            org.w3c.dom.Document doc = adapter.getDocument(url.openStream(), validate);
	    return construct(w.build(doc).getRootElement());
        } catch (org.jdom.JDOMException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;

        } catch (Exception ex){
        	logger.debug(ex.getMessage(), ex);
            return null;
        }
    }
    
    
    /**
     * Works like the Reader overload with options, but it logs parse errors and leaves System.in
     * open.
     */
    public static Element getDocRootElement(InputStream in, String saxParserClass, boolean validate, org.xml.sax.EntityResolver entityHandler, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler){
        try{
            org.jdom.input.SAXBuilder sax = null;
            try{
                sax = getSAXBuilder(saxParserClass, validate, entityHandler, dtdHandler, errorHandler);
                return construct(sax.build(in).getRootElement());
            } catch (org.jdom.JDOMException ex) {
        	logger.debug(ex.getMessage(), ex);
                return null;
            } catch (java.io.IOException ex) {
        	logger.debug(ex.getMessage(), ex);
                return null;
            }
        } finally{
            try{
                if ((null != in) && (!in.equals(System.in))){
                    in.close();
                }
            } catch (java.io.IOException e){
            }
        }
    }
        
    /**
     * Works like the URL DOM overload, but reads from the given stream and closes it unless it is
     * System.in.
     */
    public static Element getDocRootElement(InputStream in, String domAdapter, boolean validate) throws DOMAdapterNotFoundException{
        try{
            org.jdom.input.DOMBuilder w = null;
            try{
                w = getDOMBuilder(domAdapter, validate);
                if (null == w){
                    throw new DOMAdapterNotFoundException((null != domAdapter) ? domAdapter : "");
                }
                org.jdom.adapters.DOMAdapter adapter = null;
                if (null != domAdapter){
                    adapter = (org.jdom.adapters.DOMAdapter)Class.forName(domAdapter).newInstance();
                } else{
                    adapter = (org.jdom.adapters.DOMAdapter)Class.forName("org.jdom.adapters.XercesDOMAdapter").newInstance();
                }
                org.w3c.dom.Document doc = adapter.getDocument(in, validate);
                return construct(w.build(doc).getRootElement());
            } catch (org.jdom.JDOMException ex) {
        	logger.debug(ex.getMessage(), ex);
                return null;
            } catch (Exception e){
        	logger.debug(e.getMessage(), e);
                return null;
            }
        } finally{
            try{
                if ((null != in) && (!in.equals(System.in))){
                    in.close();
                }
            } catch (java.io.IOException e){
            }
        }
    }
    
    /**
     * A missing file returns null; otherwise the per-call SAX builder reads the file through a
     * Reader, which that overload closes.
     */
    public static Element getDocRootElement(File f, String saxParserClass, boolean validate, org.xml.sax.EntityResolver entityHandler, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler){
        Reader r;
        try{
            r = new FileReader(f);
        } catch (FileNotFoundException fnfe){
            return (Element)null;
        }
        
        return getDocRootElement(r, saxParserClass, validate, entityHandler, dtdHandler, errorHandler);
    }
        
    /**
     * Opens a byte stream rather than a Reader, because the DOM adapter is handed an InputStream.
     */
    public static Element getDocRootElement(File f, String domAdapter, boolean validate) throws DOMAdapterNotFoundException{
        InputStream s;
        try{
            s = new FileInputStream(f);
        } catch (FileNotFoundException fnfe){
            return (Element)null;
        }
        
        return getDocRootElement(s, domAdapter, validate);
    }
    
    /**
     * The string is treated as a file name, not as XML text.
     */
    public static Element getDocRootElement(String s, String saxParserClass, boolean validate, org.xml.sax.EntityResolver entityHandler, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler){
        Reader r;
        try{
            r = new FileReader(s);
        } catch (FileNotFoundException fnfe){
            return (Element)null;
        }
        return getDocRootElement(r, saxParserClass, validate, entityHandler, dtdHandler, errorHandler);
    }
    
    /**
     * The builder opens the URL itself, so nothing is left here to close.
     */
    public static Element getDocRootElement(URL url, String saxParserClass, boolean validate, org.xml.sax.EntityResolver entityHandler, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler){
        try{
            org.jdom.input.SAXBuilder sax = null;
            sax = getSAXBuilder(saxParserClass, validate, entityHandler, dtdHandler, errorHandler);
            return construct(sax.build(url).getRootElement());
        } catch (org.jdom.JDOMException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        } catch (java.io.IOException ex) {
        	logger.debug(ex.getMessage(), ex);
            return null;
        }
    }
    
    public static Element getDocRootElement(String s, String domAdapter, boolean validate){
        return null;   
    }    
    /**
     * A DocType is made only when at least one ID is non-empty, and the root element's name
     * becomes its element name. For example, a null publicID with systemID "a.dtd" for root cfg
     * gives DOCTYPE cfg SYSTEM "a.dtd".
     */
    public static void writeDocument(OutputStream w, Element doc, String publicID, String systemID, Outputter out) throws IOException{
        DocType type = null;
        if (((null != publicID) && (0 < publicID.length())) || ((null != systemID) && (0 < systemID.length())) ){
            type = new DocType (doc.getName(), publicID, systemID);
        }
        // The new JDOM Document takes doc as its root, so doc must not already belong to another
        // parent.
        writeDocument (w, new Document(doc), type, out);
    }

    /**
     * Uses the shared outputter, so the output follows whatever the static setters last
     * configured.
     */
    public static void writeDocument(OutputStream w, Element doc, String publicID, String systemID) throws IOException{
        writeDocument (w, doc, publicID, systemID, outputter);
    }
        
    /**
     * The stream is closed in finally unless it is System.out. An IOException from output is
     * rethrown after the close, and errors during the close itself are ignored.
     */
    private static void writeDocument(OutputStream w, Document doc, DocType type, Outputter out) throws IOException{
        if (null != type){
            doc.setDocType(type);
        }
        try{
            if (null == out){
                out = outputter;
            }
            out.getObject().output(doc, w);
        } catch (IOException e){
            throw e;
        } finally{
            try{
                if ((null != w) && (!w.equals(System.out))){
                    w.close();
                }
            } catch (java.io.IOException e){
            }
        }
    }

    /**
     * FileWriter creates or truncates the file, and the private Writer overload closes it after
     * writing.
     */
    public static void writeDocument(String s, Element doc, String publicID, String systemID, Outputter out) throws IOException{
        Writer w = new FileWriter (s);
        writeDocument (w, doc, publicID, systemID, out);
    }
    
    public static void writeDocument(File f, Element doc, String publicID, String systemID, Outputter out) throws IOException{
        Writer w = new FileWriter (f);
        writeDocument (w, doc, publicID, systemID, out);
    }
    
    public static void writeDocument(Writer w, Element doc, String publicID, String systemID, Outputter out) throws IOException{
        DocType type = null;
        if (((null != publicID) && (0 < publicID.length())) || ((null != systemID) && (0 < systemID.length())) ){
            type = new DocType (doc.getName(), publicID, systemID);
        }
        writeDocument (w, new Document(doc), type, out);
    }
    
    /**
     * Unlike the stream version, this closes any non-null writer, even one that wraps System.out.
     */
    private static void writeDocument(Writer w, Document doc, DocType type, Outputter out) throws IOException{
        if (null != type){
            doc.setDocType(type);
        }
        try{
            if (null == out){
                out = outputter;
            }
            out.getObject().output(doc, w);    
        } catch (IOException ioe){
            throw ioe;
        } finally{
            try{
                if (null != w){
                    w.close();
                }
            } catch (java.io.IOException e){
            }
        }
    }
    
    /**
     * Applies only to the current shared builder; a later setSAXParserClass call with a different
     * class drops this resolver.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver entityResolver){
        getSAX().setEntityResolver(entityResolver);
    }

    /**
     * This setter and the ones below change the shared outputter, so they affect every later write
     * that passes no Outputter.
     */
    public static void setIndentSize (int size){
        outputter.setIndentSize(size);
    }
    
    /**
     * Package-private defaults that Outputter's constructors read.
     */
    static String getDefaultIndent(){
        return defaultIndent;
    }
    
    public static void setEncoding (String encoding){
	outputter.setEncoding(encoding);
    }
    
    /**
     * Resets the shared outputter's encoding to ISO8859_1.
     */
    public static void useDefaultEncoding (){
	setEncoding (defaultEncoding);
    }
    
    static String getDefaultEncoding(){
        return defaultEncoding;
    }

    /**
     * A missing file returns null; otherwise the Reader overload parses it with the shared builder
     * and closes it.
     */
    public static Element getDocRootElement(String filename) {
        Reader r;
        try{
            r = new FileReader(filename);
        } catch (FileNotFoundException fnfe){
            return (Element)null;
        }
        return getDocRootElement(r);
    }
    
    public static void setPrintXMLDeclaration (boolean printDecl){
        outputter.setPrintXMLDeclaration(printDecl);
    }
    
    public static void setPrintEncoding(boolean printEnc){
        outputter.setPrintEncoding(printEnc);
    }

    public static void setNewlines (boolean newlines){
        outputter.setNewlines(newlines);
    }
}
