/*
 * Wraps a JDOM XMLOutputter together with one Format object, which starts as JDOM's raw format and
 * is set up by the constructors. Each setter changes that Format and hands it back to the
 * outputter with setFormat, so the change applies to every later write made through getObject,
 * which is how XmlUtil writes. After the protected constructor the Format is still the plain raw
 * format, and the first setter call replaces the given outputter's format with it.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class Outputter{ 
    private XMLOutputter outputter;
    /**
     * One Format instance is kept and reused, so each setter builds on the settings made before
     * it.
     */
    private Format format = Format.getRawFormat();

    public Outputter(){
        this (XmlUtil.getDefaultIndent(), XmlUtil.getDefaultEncoding());
    }
    
    public Outputter(String indent){
        this (indent, XmlUtil.getDefaultEncoding());
    }
    
    public Outputter(String indent, String encoding){
        format.setIndent(indent);
        format.setEncoding(encoding);
        outputter = new XMLOutputter(format);
    }
    
    /**
     * The print flags are stored inverted as JDOM omit settings, so printEncoding false sets
     * omitEncoding true.
     */
    public Outputter(String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXMLDeclaration){
        format.setIndent(indent);
        format.setEncoding(encoding);
        format.setOmitEncoding(!printEncoding);
        format.setOmitDeclaration(!printXMLDeclaration);
        outputter = new XMLOutputter(format);
    }
    
    protected Outputter(XMLOutputter out){
        if(null != out){
            outputter = out;    
        } else {
            throw new InvalidParamException();
        }
    }
    
    /**
     * Method to return the internal java object for use in static calls to
     * XmlUtil. 
     **/
    protected XMLOutputter getObject (){
        return outputter;
    }
    
    public void setIndent (String indent){
        format.setIndent (indent);
        outputter.setFormat(format);
    }
    
    /**
     * Builds an indent of size spaces, so 3 gives three spaces; zero or a negative size gives an
     * empty string.
     */
    public void setIndentSize (int size){
        StringBuffer indent = new StringBuffer();
        for (int i = 0; i < size; i++){
            indent.append(" ");
        }
        format.setIndent(indent.toString());
        outputter.setFormat (format);
    }
    
    public void setNewlines (boolean newlines){
    }
    
    public void setEncoding (String encoding){
        format.setEncoding(encoding);
        outputter.setFormat (format);
    }
    
    public void setPrintEncoding (boolean printEncoding){
        format.setOmitEncoding(!printEncoding);
        outputter.setFormat (format);
    }
    
    public void setPrintXMLDeclaration (boolean printDecl){
        format.setOmitDeclaration(!printDecl);
        outputter.setFormat(format);
    }
}
