/*
 * Maps a device-panel XML element to an object with an optional Description child and a required
 * DevicePanelKey child, and back again. Every marshal overload builds the element tree through the
 * no-argument marshal() and passes it, with the public and system identifiers and an Outputter, to
 * XmlUtil.writeDocument. Every unmarshal overload parses its input to a root Element through
 * XmlUtil.getDocRootElement and hands that element to unmarshal(Element). The _set* formatting
 * methods create and then reuse one shared _outputter, which only the overloads without formatting
 * arguments use. Comments read before a child element are stored on that child and written back in
 * front of it by marshal().
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;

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
 * Class DevicePanel.
 */
public class DevicePanel extends XmlObject {

    /**
     * Tag name returned by get_TagName and so written by marshal(). It is a non-final static, so
     * assigning it changes the tag for every DevicePanel.
     */
    public static String _tagName = "device-panel";
    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    /** Field _objDescription */
    protected Description _objDescription;
    /** Field _objDevicePanelKey */
    protected DevicePanelKey _objDevicePanelKey;
    /** public identifier */
    protected String publicId = "";
    /** system identifier */
    protected String systemId = "";
    /** member Outputter */
    protected Outputter _outputter = null;

    /**
     * Returns the text of _objDescription
     * 
     * @return the text of _objDescription
     * 
     */
    public String getDescriptionText() {
        // Returns null when there is no Description child at all, not only when its text is empty.
        return (_objDescription == null) ? null : _objDescription.getText();
    }

    /**
     * Sets the text of _objDescription
     * 
     * 
     * @param text the text of _objDescription
     */
    public void setDescriptionText(final String text) {
        // A null text removes the whole Description child, so getDescription then returns null and
        // marshal() writes no description element.
        if (text == null) {
            this._objDescription = null;
        } else {
            // A non-null text reuses an existing Description instance, so any other state on it,
            // such as its attached comments, is kept.
            if (this._objDescription == null) {
                this._objDescription = new Description();
            }
            this._objDescription.setText(text);
            // The parent link is set again on every call, which covers both a reused child and a
            // newly created one.
            this._objDescription._setParent(this);
        }
    }

    /**
     * Returns the value of field 'Description'.
     * 
     * @return the value of field 'Description'.
     */
    public Description getDescription() {
        return this._objDescription;
    }

    /**
     * Sets the value of field 'Description'.
     * 
     * @param description
     *            the value of field 'Description'.
     */
    public void setDescription(final Description description) {
        // The field is assigned before the null check, so passing null clears the child instead of
        // being ignored.
        this._objDescription = description;
        if (description == null) {
            return;
        }
        description._setParent(this);
    }

    /**
     * Returns the value of field 'DevicePanelKey'.
     * 
     * @return the value of field 'DevicePanelKey'.
     */
    public DevicePanelKey getDevicePanelKey() {
        return this._objDevicePanelKey;
    }

    /**
     * Sets the value of field 'DevicePanelKey'.
     * 
     * @param devicePanelKey
     *            the value of field 'DevicePanelKey'.
     */
    public void setDevicePanelKey(final DevicePanelKey devicePanelKey) {
        // As with setDescription, a null argument clears the key. validate() then reports it as
        // missing.
        this._objDevicePanelKey = devicePanelKey;
        if (devicePanelKey == null) {
            return;
        }
        devicePanelKey._setParent(this);
    }

    ///////////////////////////////////////////////////////////////////
    //-- marshalling functions ( marshal, unmarshal, etc )
    ///////////////////////////////////////////////////////////////////
    /**
     * Outputs the contents of the current XmlObject ( and its
     * children ) to the given target
     * 
     * @throws IOException
     *             if an IO exception occurs
     *             
     */
    public void marshal( OutputStream out ) throws java.io.IOException {
        // Uses the shared _outputter. It stays null until _setOutputter or one of the _set*
        // formatting methods is called.
        XmlUtil.writeDocument( out, marshal(), getPublicId(), getSystemId(), _outputter );
    }

    /**
     * Builds a new Outputter for this call only. The shared _outputter and its settings are not
     * changed.
     */
    public void marshal( OutputStream out, String indent) throws java.io.IOException {
        XmlUtil.writeDocument( out, marshal(), getPublicId(), getSystemId(), new Outputter(indent) );
    }

    public void marshal( OutputStream out, String indent, String encoding) throws java.io.IOException {
        XmlUtil.writeDocument( out, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding) );
    }

    /**
     * The flags go straight to the Outputter constructor, so this one call controls indent,
     * newlines, encoding and whether the encoding and the XML declaration are printed.
     */
    public void marshal( OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXmlDeclaration) throws java.io.IOException {
        XmlUtil.writeDocument( out, marshal(), getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printXmlDeclaration) );
    }

    /**
     * A caller-supplied Outputter is used for this call only and is not stored in _outputter.
     */
    public void marshal( OutputStream out, Outputter outputter) throws java.io.IOException {
        XmlUtil.writeDocument( out, marshal(), getPublicId(), getSystemId(), outputter );
    }

    /**
     * The file-name overloads mirror the stream overloads, with XmlUtil writing to the named file.
     */
    public void marshal( String fileName ) throws java.io.IOException {
        XmlUtil.writeDocument( fileName, marshal(), getPublicId(), getSystemId(), _outputter );
    }

    public void marshal( String fileName, String indent) throws java.io.IOException {
        XmlUtil.writeDocument( fileName, marshal(), getPublicId(), getSystemId(), new Outputter(indent) );
    }

    public void marshal( String fileName, String indent, String encoding) throws java.io.IOException {
        XmlUtil.writeDocument( fileName, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding) );
    }

    public void marshal( String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXmlDeclaration) throws java.io.IOException {
        XmlUtil.writeDocument( fileName, marshal(), getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printXmlDeclaration) );
    }

    public void marshal( String fileName, Outputter outputter) throws java.io.IOException {
        XmlUtil.writeDocument( fileName, marshal(), getPublicId(), getSystemId(), outputter );
    }

    /**
     * The File overloads follow the same pattern: the default uses _outputter and the others build
     * or take an Outputter per call.
     */
    public void marshal( File file ) throws java.io.IOException {
        XmlUtil.writeDocument( file, marshal(), getPublicId(), getSystemId(), _outputter );
    }

    public void marshal( File file, String indent) throws java.io.IOException {
        XmlUtil.writeDocument( file, marshal(), getPublicId(), getSystemId(), new Outputter(indent) );
    }

    public void marshal( File file, String indent, String encoding) throws java.io.IOException {
        XmlUtil.writeDocument( file, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding) );
    }

    public void marshal( File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXmlDeclaration) throws java.io.IOException {
        XmlUtil.writeDocument( file, marshal(), getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printXmlDeclaration) );
    }

    public void marshal( File file, Outputter outputter) throws java.io.IOException {
        XmlUtil.writeDocument( file, marshal(), getPublicId(), getSystemId(), outputter );
    }

    /**
     * The Writer overloads take the same Outputter choices as the stream, name and File overloads.
     */
    public void marshal( Writer writer ) throws java.io.IOException {
        XmlUtil.writeDocument( writer, marshal(), getPublicId(), getSystemId(), _outputter );
    }

    public void marshal( Writer writer, String indent) throws java.io.IOException {
        XmlUtil.writeDocument( writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent) );
    }

    public void marshal( Writer writer, String indent, String encoding) throws java.io.IOException {
        XmlUtil.writeDocument( writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding) );
    }

    public void marshal( Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printXmlDeclaration) throws java.io.IOException {
        XmlUtil.writeDocument( writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printXmlDeclaration) );
    }

    public void marshal( Writer writer, Outputter outputter) throws java.io.IOException {
        XmlUtil.writeDocument( writer, marshal(), getPublicId(), getSystemId(), outputter );
    }

    public static DevicePanel unmarshal( InputStream in, String encoding, boolean isValidate, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        // The root element is passed on without being compared to _tagName, so whatever root the
        // document has is read as a DevicePanel.
        return unmarshal(XmlUtil.getDocRootElement(in, encoding, isValidate, entityResolver, dtdHandler, errorHandler));
    }

    /**
     * Unlike the six-argument form, this variant declares DOMAdapterNotFoundException, which
     * callers must handle.
     */
    public static DevicePanel unmarshal( InputStream in, String encoding, boolean isValidate) throws DOMAdapterNotFoundException {
        return unmarshal(XmlUtil.getDocRootElement(in, encoding, isValidate));
    }

    /**
     * Parses with the defaults chosen by XmlUtil.getDocRootElement. No encoding, validation flag
     * or handlers are given.
     */
    public static DevicePanel unmarshal( InputStream in ) {
        return unmarshal(XmlUtil.getDocRootElement(in));
    }

    public static DevicePanel unmarshal( File infile, String encoding, boolean isValidate, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return unmarshal(XmlUtil.getDocRootElement(infile, encoding, isValidate, entityResolver, dtdHandler, errorHandler));
    }

    public static DevicePanel unmarshal( File infile, String encoding, boolean isValidate) throws DOMAdapterNotFoundException {
        return unmarshal(XmlUtil.getDocRootElement(infile, encoding, isValidate));
    }

    public static DevicePanel unmarshal( File infile ) {
        return unmarshal(XmlUtil.getDocRootElement(infile));
    }

    public static DevicePanel unmarshal( String infileName, String encoding, boolean isValidate, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return unmarshal(XmlUtil.getDocRootElement(infileName, encoding, isValidate, entityResolver, dtdHandler, errorHandler));
    }

    public static DevicePanel unmarshal( String infileName, String encoding, boolean isValidate) throws DOMAdapterNotFoundException {
        return unmarshal(XmlUtil.getDocRootElement(infileName, encoding, isValidate));
    }

    public static DevicePanel unmarshal( String infileName ) {
        return unmarshal(XmlUtil.getDocRootElement(infileName));
    }

    public static DevicePanel unmarshal( URL url, String encoding, boolean isValidate, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return unmarshal(XmlUtil.getDocRootElement(url, encoding, isValidate, entityResolver, dtdHandler, errorHandler));
    }

    public static DevicePanel unmarshal( URL url, String encoding, boolean isValidate) throws DOMAdapterNotFoundException {
        return unmarshal(XmlUtil.getDocRootElement(url, encoding, isValidate));
    }

    public static DevicePanel unmarshal( URL url ) {
        return unmarshal(XmlUtil.getDocRootElement(url));
    }

    public static DevicePanel unmarshal( Reader reader, String encoding, boolean isValidate, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return unmarshal(XmlUtil.getDocRootElement(reader, encoding, isValidate, entityResolver, dtdHandler, errorHandler));
    }

    /**
     * The Reader source has only the full-argument and default forms; there is no three-argument
     * variant.
     */
    public static DevicePanel unmarshal( Reader reader ) {
        return unmarshal(XmlUtil.getDocRootElement(reader));
    }

    /**
     * Sets the member outputter
     * 
     * @param outputter
     */
    public void _setOutputter( Outputter outputter ) {
        // Replaces the shared Outputter outright, discarding indent, encoding or flags set earlier
        // through the _set* methods.
        _outputter = outputter;
    }

    /**
     * Returns the member outputter
     * 
     * @return the member outputter
     */
    public Outputter _getOutputter() {
        return _outputter;
    }

    /**
     * Sets the indent
     * 
     * @param indent
     */
    public void _setIndent( String indent ) {
        // Each _set* method creates a default Outputter only when none exists, so successive calls
        // add their settings to the same instance.
        if( _outputter == null ) {
            _outputter = new Outputter();
        }
        _outputter.setIndent( indent );
    }

    /**
     * @param indentSize - the number of spaces for indenting
     */
    public void _setIndentSize(int indentSize) {
        if( _outputter == null ) {
            _outputter = new Outputter();
        }
        _outputter.setIndentSize(indentSize);
    }

    /**
     * Sets the newline flag
     * 
     * @param newlines
     */
    public void _setNewlines( boolean newlines ) {
        if( _outputter == null ) {
            _outputter = new Outputter();
        }
        _outputter.setNewlines( newlines );
    }

    /**
     * Sets the encoding.
     * 
     * @param encoding
     */
    public void _setEncoding( String encoding ) {
        if( _outputter == null ) {
            _outputter = new Outputter();
        }
        _outputter.setEncoding( encoding);
    }

    /**
     * Sets the printEncoding flag.
     * 
     * @param print
     */
    public void _setPrintEncoding( boolean print ) {
        if( _outputter == null ) {
            _outputter = new Outputter();
        }
        _outputter.setPrintEncoding( print);
    }

    /**
     * Sets the printXMLDeclaration flag.
     * 
     * @param print
     */
    public void _setPrintXMLDeclaration( boolean print ) {
        if( _outputter == null ) {
            _outputter = new Outputter();
        }
        _outputter.setPrintXMLDeclaration( print );
    }

    /**
     * Returns the public id
     * 
     * @return Returns the public id.
     */
    public String getPublicId() {
        // Defaults to an empty string rather than null, and is passed to XmlUtil.writeDocument by
        // every marshal overload.
        return publicId;
    }

    /**
     * Sets the public id
     * 
     * @param publicId The public id to set.
     */
    public void setPublicId( String publicId ) {
        this.publicId = publicId;
    }

    /**
     * Returns the system id
     * 
     * @return Returns the system id.
     */
    public String getSystemId() {
        return systemId;
    }

    /**
     * Sets the system id
     * 
     * @param systemId The system id to set.
     */
    public void setSystemId( String systemId ) {
        this.systemId = systemId;
    }

    // Builds the element for this object and its children
    public Element marshal() {
        // Children are always written Description first, then DevicePanelKey, whatever order they
        // had in the document that was read.
        Element element = new Element( get_TagName() );
    
        
        // An absent child produces neither an element nor its stored comments.
        if( _objDescription != null ) {
            // add comments
            element.addComment(_objDescription._marshalCommentList() );
            // add content
            element.addContent( _objDescription.marshal() );
        }
        if( _objDevicePanelKey != null ) {
            // add comments
            element.addComment(_objDevicePanelKey._marshalCommentList() );
            // add content
            element.addContent( _objDevicePanelKey.marshal() );
        }

        // add comments that come after the last child
        element.addComment(_marshalBottomCommentList());
        
        // The returned element is built fresh on each call, so changes to it do not touch this
        // object.
        return element;
        
    }
    
    // takes the XML element and populates the object fields.
    public static DevicePanel unmarshal( Element element ) {
        // A null element gives null rather than an empty DevicePanel.
        if( element == null )
            return null;
        
        DevicePanel obj = new DevicePanel();
        // Holds the Comment nodes seen since the last child element. It stays null while none are
        // pending.
        ArrayList comments = null;
        
        Object tempChild;
        
        // Iterate through child elements of element, creating objects out of them.
        Iterator it = element.getChildObjects().iterator();
        
        while ( it.hasNext() ) {
            tempChild = it.next();
        
        
            if( tempChild instanceof Comment ) {
                // The list is created only when the first comment appears, so it is null for
                // elements without comments.
                if( comments == null ) {
                    // initial array size of 2
                    comments = new ArrayList(2);
                }
                comments.add(tempChild);
            }
            else if( tempChild instanceof Element ) {
                Element elementChild = (Element) tempChild;
                String name = elementChild.getName();
    
                // Check if the current Element is a Child of 'Device Panel'.
                // If so, unmarshal it and attach the preceding comments.
                if( Description._tagName.equals( name ) ) {
                    // Example: for <!--a--><description/><!--b--><device-panel-key/><!--c-->,
                    // comment a goes to the Description, b to the DevicePanelKey, and c reaches
                    // the bottom list after the loop.
                    Description child = Description.unmarshal( elementChild );
                    obj.setDescription(child);
                    child._unmarshalCommentList(comments);
                }
                // A repeated device-panel-key replaces the earlier one through setDevicePanelKey,
                // so only the last one, with its comments, is kept.
                if( DevicePanelKey._tagName.equals( name ) ) {
                    DevicePanelKey child = DevicePanelKey.unmarshal( elementChild );
                    obj.setDevicePanelKey(child);
                    child._unmarshalCommentList(comments);
                }
                
                // Reset after every element, including ones matching neither tag, so comments
                // before an element with another name are attached to nothing.
                comments = null;
            }
        }
        
        // Comments after the last child element become the bottom list that marshal() writes after
        // the children. This is null when there are none.
        obj._unmarshalBottomCommentList(comments);
        
        return obj;
    }

    /**
     * Validates this object and its children.
     * 
     * @return the list of errors, or null if there are none
     **/
    @Override
    public ErrorList validate(boolean failFast) {
        // Errors from the children and the missing-key check are collected here in the same order
        // marshal() writes the children.
        ErrorList eList = new ErrorList();
        
        
        if( _objDescription != null ) {
            eList.add(_objDescription.validate(failFast));
            // In failFast mode, validation stops at once if the Description's result has put
            // anything in the list.
            if (failFast && eList.size() > 0)
                return eList;
        }
        if( _objDevicePanelKey != null ) {
            eList.add(_objDevicePanelKey.validate(failFast));
        }
        else {
            // A missing DevicePanelKey is recorded as an ElementError naming that class.
            // Description has no such branch, so it is optional.
            eList.add( new ElementError( this, DevicePanelKey.class));
            if (failFast && eList.size() > 0)
                return eList;
        }
        
        
        // An empty result is turned into null, so callers test for null rather than for size zero.
        return (eList.size() == 0) ? null : eList;
    }

    public List _getChildren() {
        // A new list is built on each call. It holds at most two entries, in Description then
        // DevicePanelKey order, and skips absent children.
        List retList = new ArrayList();
        if (_objDescription != null ) {
            retList.add(_objDescription);
        }
        if (_objDevicePanelKey != null ) {
            retList.add(_objDevicePanelKey);
        }
        return retList;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }
}
