/*
 * Converts an iViewTable XML element to and from an object with two children, the table properties
 * and the table callbacks, keeping the XML comments that sit around them. Every marshal overload
 * builds the element tree with marshal() and passes it to XmlUtil.writeDocument along with the
 * public and system ids and an Outputter: the stored _outputter for the single-argument forms,
 * otherwise one built for that call. Every unmarshal overload gets the root element from
 * XmlUtil.getDocRootElement and hands it to unmarshal(Element), which walks the child nodes and
 * attaches each run of comments to the element that follows it. The overloads that take no
 * explicit EntityResolver first register the inline DTD via setEntityResolver. validate reports a
 * missing child, and the _set* methods create and configure one shared Outputter on demand.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.parsers.DynamicEntityResolver;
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
import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Root object of the table document; its only content is the two child objects, each linked back
 * to this instance as parent when it is set.
 */
public class IViewTable extends XmlObject{

	/**
	 * Constructor
	 */
    public IViewTable() {
        super();
    }//IViewTable()

    /**
     * Public, static and not final, so assigning it changes the tag name that get_TagName and
     * therefore marshal() use for every instance.
     */
    public static String _tagName = "iViewTable";

    /**
     * Both ids start as the tag name and are passed to writeDocument by every marshal overload;
     * setPublicId and setSystemId replace them per instance.
     */
    protected String publicId = "iViewTable";
    protected String systemId = "iViewTable";
    /**
     * Stays null until _setOutputter or one of the _set* formatting methods runs; only the marshal
     * overloads that take nothing but a destination read it.
     */
    protected Outputter _outputter = null;
    /**
     * Inline DTD that declares iViewTable as iViewTableProperties followed by iViewTableCallbacks,
     * together with their nested elements and required attributes; setEntityResolver registers it
     * under the name TableStyle.dtd.
     */
    private static final String DTD_STRING = "<?xml version='1.0' encoding='UTF-8' ?><!ELEMENT CommonColumnProperties ( BackgroundColor, ForegroundColor ) ><!ATTLIST CommonColumnProperties column_selection_allowed NMTOKEN #REQUIRED ><!ATTLIST CommonColumnProperties vertical_lines_visible NMTOKEN #REQUIRED ><!ATTLIST CommonColumnProperties column_autoresize NMTOKEN #REQUIRED ><!ATTLIST CommonColumnProperties row_margin NMTOKEN #REQUIRED ><!ATTLIST CommonColumnProperties model CDATA #REQUIRED ><!ATTLIST CommonColumnProperties row_selection_allowed NMTOKEN #REQUIRED ><!ATTLIST CommonColumnProperties multiple_row_selection_allowed NMTOKEN #REQUIRED ><!ATTLIST CommonColumnProperties horizontal_lines_visible NMTOKEN #REQUIRED ><!ATTLIST CommonColumnProperties row_height NMTOKEN #REQUIRED ><!ELEMENT iViewTableProperties ( CommonColumnProperties, IndividualColumnProperties ) ><!ELEMENT TableCallbacks EMPTY ><!ATTLIST TableCallbacks double_click_action_function NMTOKEN #REQUIRED ><!ATTLIST TableCallbacks right_click_action_function NMTOKEN #REQUIRED ><!ATTLIST TableCallbacks click_action_object NMTOKEN #REQUIRED ><!ATTLIST TableCallbacks double_click_action_object NMTOKEN #REQUIRED ><!ATTLIST TableCallbacks right_click_action_object NMTOKEN #REQUIRED ><!ATTLIST TableCallbacks click_action_function NMTOKEN #REQUIRED ><!ELEMENT ForegroundColor EMPTY ><!ATTLIST ForegroundColor b NMTOKEN #REQUIRED ><!ATTLIST ForegroundColor g NMTOKEN #REQUIRED ><!ATTLIST ForegroundColor r NMTOKEN #REQUIRED ><!ELEMENT ColumnProperty EMPTY ><!ATTLIST ColumnProperty sorting_allowed NMTOKEN #IMPLIED ><!ATTLIST ColumnProperty maximum_column_width NMTOKEN #REQUIRED ><!ATTLIST ColumnProperty minimum_column_width NMTOKEN #REQUIRED ><!ATTLIST ColumnProperty column_name NMTOKEN #REQUIRED ><!ATTLIST ColumnProperty column_width NMTOKEN #REQUIRED ><!ATTLIST ColumnProperty cell_editor CDATA #REQUIRED ><!ATTLIST ColumnProperty cell_renderer CDATA #REQUIRED ><!ATTLIST ColumnProperty column_resizable NMTOKEN #REQUIRED ><!ELEMENT BackgroundColor EMPTY ><!ATTLIST BackgroundColor b NMTOKEN #REQUIRED ><!ATTLIST BackgroundColor g NMTOKEN #REQUIRED ><!ATTLIST BackgroundColor r NMTOKEN #REQUIRED ><!ELEMENT iViewTable ( iViewTableProperties, iViewTableCallbacks ) ><!ELEMENT ColumnHeaderCallbacks EMPTY ><!ATTLIST ColumnHeaderCallbacks double_click_action_function NMTOKEN #REQUIRED ><!ATTLIST ColumnHeaderCallbacks right_click_action_function NMTOKEN #REQUIRED ><!ATTLIST ColumnHeaderCallbacks click_action_object NMTOKEN #REQUIRED ><!ATTLIST ColumnHeaderCallbacks double_click_action_object NMTOKEN #REQUIRED ><!ATTLIST ColumnHeaderCallbacks right_click_action_object NMTOKEN #REQUIRED ><!ATTLIST ColumnHeaderCallbacks click_action_function NMTOKEN #REQUIRED ><!ELEMENT IndividualColumnProperties ( ColumnProperty+ ) ><!ELEMENT iViewTableCallbacks ( TableCallbacks, ColumnHeaderCallbacks ) >";
    /**
     * Must run before a parse so that a document referring to TableStyle.dtd can be resolved from
     * the inline DTD string.
     */
    private static void setEntityResolver() {
        // A fresh InputSource each time: a parse consumes the stream it reads the DTD from.
        DynamicEntityResolver.addNewDTDSupport("TableStyle.dtd", new InputSource(new StringBufferInputStream(DTD_STRING)));
        // The resolver is installed through a static XmlUtil call rather than passed to the parse,
        // which is why every caller invokes this just before getDocRootElement.
        XmlUtil.setEntityResolver(DynamicEntityResolver.getInstance());
    }

    /**
     * Required child: validate adds an ElementError when it is null, and marshal() writes it
     * first.
     */
    protected IViewTableProperties _objIViewTableProperties;

    /**
     * Getter for _objIViewTableProperties
     * @return _objIViewTableProperties
     */
    public IViewTableProperties getIViewTableProperties() {
        return _objIViewTableProperties;
    }

    /**
     * Setter for _objIViewTableProperties
     * @param IViewTableProperties
     */
    public void setIViewTableProperties(IViewTableProperties IViewTableProperties) {
        // The field is assigned before the null check, so passing null clears the child; only a
        // non-null child gets this object as its parent.
        this._objIViewTableProperties = IViewTableProperties;
        if (IViewTableProperties == null) {
            return;
        }
                                IViewTableProperties._setParent(this);
            }

    /**
     * Second required child, written after the properties and checked second by validate.
     */
    protected IViewTableCallbacks _objIViewTableCallbacks;

    /**
     * Getter for _objIViewTableCallbacks
     * @return _objIViewTableCallbacks
     */
    public IViewTableCallbacks getIViewTableCallbacks() {
        return _objIViewTableCallbacks;
    }

    /**
     * Setter for _objIViewTableCallbacks
     * @param IViewTableCallbacks
     */
    public void setIViewTableCallbacks(IViewTableCallbacks IViewTableCallbacks) {
        // Same order as the properties setter: null clears the field and skips _setParent.
        this._objIViewTableCallbacks = IViewTableCallbacks;
        if (IViewTableCallbacks == null) {
            return;
        }
                                IViewTableCallbacks._setParent(this);
            }

    /**
     * 
     * @param out
     * @throws IOException
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException
    {
        // Uses whatever _outputter holds, so formatting set earlier through the _set* methods
        // applies here.
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), _outputter);
    }

    /**
     * 
     * @param out
     * @param indent
     * @throws IOException
     */
    public void marshal(java.io.OutputStream out, String indent)
        throws java.io.IOException
    {
        // A new Outputter is built for this call alone; the stored _outputter is neither used nor
        // changed.
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), new Outputter(indent));
    }

    /**
     * 
     * @param out
     * @param indent
     * @throws IOException
     */
    public void marshal(java.io.OutputStream out, String indent,
            String encoding)
        throws java.io.IOException
    {
        // Like the indent-only form, but the encoding is also fixed for this call only.
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
          new Outputter(indent, encoding));
    }

    /**
     * 
     * @param out
     * @param indent
     * @param newlines
     * @param encoding
     * @param printEncoding
     * @param printXMLDeclaration
     * @throws IOException
     */
    public void marshal(java.io.OutputStream out, String indent,
            boolean newlines, String encoding, boolean printEncoding,
            boolean printXMLDeclaration)
        throws java.io.IOException
    {
        // Every formatting option is given explicitly, so nothing from the stored _outputter
        // carries over.
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
    }

    /**
     * 
     * @param out
     * @param outputter
     * @throws IOException
     */
    public void marshal(java.io.OutputStream out, Outputter outputter)
        throws java.io.IOException
    {
        // The caller's Outputter is used as given and is not stored in _outputter.
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), outputter);
    }

    /**
     * 
     * @param out
     * @throws IOException
     */
    public void marshal(String out)
        throws java.io.IOException
    {
        // A String destination is a path and goes through CommonUtil.getAbsolutePath before
        // writing; the File overloads skip that step.
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(out), this.marshal(), this.getPublicId(), this.getSystemId(), _outputter);
    }

    /**
     * 
     * @param out
     * @throws IOException
     */
    public void marshal(String out, String indent)
        throws java.io.IOException
    {
        // Path resolved as in the single-argument String form, with an indent that applies to this
        // call only.
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(out), this.marshal(), this.getPublicId(), this.getSystemId(), 
            new Outputter(indent));
    }

    /**
     * 
     * @param out
     * @param indent
     * @throws IOException
     */
    public void marshal(String out, String indent,
            String encoding)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(out), this.marshal(), this.getPublicId(), this.getSystemId(), 
          new Outputter(indent, encoding));
    }

    /**
     * 
     * @param out
     * @param indent
     * @param newlines
     * @param encoding
     * @param printEncoding
     * @param printXMLDeclaration
     * @throws IOException
     */
    public void marshal(String out, String indent,
            boolean newlines, String encoding, boolean printEncoding,
            boolean printXMLDeclaration)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(out), this.marshal(), this.getPublicId(), this.getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
    }

    /**
     * 
     * @param out
     * @param outputter
     * @throws IOException
     */
    public void marshal(String out, Outputter outputter)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(CommonUtil.getAbsolutePath(out), this.marshal(), this.getPublicId(), this.getSystemId(), outputter);
    }

    /**
     * 
     * @param out
     * @throws IOException
     */
    public void marshal(File out)
        throws java.io.IOException
    {
        // File destination written as given, using the stored _outputter.
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), _outputter);
    }

    /**
     * 
     * @param out
     * @throws IOException
     */
    public void marshal(File out, String indent)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
            new Outputter(indent));
    }

    /**
     * 
     * @param out
     * @param indent
     * @throws IOException
     */
    public void marshal(File out, String indent,
            String encoding)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
          new Outputter(indent, encoding));
    }

    /**
     * 
     * @param out
     * @param indent
     * @param newlines
     * @param encoding
     * @param printEncoding
     * @param printXMLDeclaration
     * @throws IOException
     */
    public void marshal(File out, String indent,
            boolean newlines, String encoding, boolean printEncoding,
            boolean printXMLDeclaration)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
    }

    /**
     * 
     * @param out
     * @param outputter
     * @throws IOException
     */
    public void marshal(File out, Outputter outputter)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), outputter);
    }

    /**
     * 
     * @param out
     * @throws IOException
     */
    public void marshal(java.io.Writer out)
        throws java.io.IOException
    {
        // Writer destination; as with the other single-argument forms, output depends on the
        // stored _outputter.
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), _outputter);
    }

    /**
     * 
     * @param out
     * @throws IOException
     */
    public void marshal(java.io.Writer out, String indent)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
            new Outputter(indent));
    }

    /**
     * 
     * @param out
     * @param indent
     * @throws IOException
     */
    public void marshal(java.io.Writer out, String indent,
            String encoding)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
          new Outputter(indent, encoding));
    }

    /**
     * 
     * @param out
     * @param indent
     * @param newlines
     * @param encoding
     * @param printEncoding
     * @param printXMLDeclaration
     * @throws IOException
     */
    public void marshal(java.io.Writer out, String indent,
            boolean newlines, String encoding, boolean printEncoding,
            boolean printXMLDeclaration)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
    }

    /**
     * 
     * @param out
     * @param outputter
     * @throws IOException
     */
    public void marshal(java.io.Writer out, Outputter outputter)
        throws java.io.IOException
    {
        XmlUtil.writeDocument(out, this.marshal(), this.getPublicId(), this.getSystemId(), outputter);
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.io.InputStream in, String schemaLocation, boolean dynamicValidate, EntityResolver resolver,
        DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        // Takes the caller's resolver, DTD handler and error handler, so the inline DTD is not
        // registered here; a document that refers to TableStyle.dtd needs a resolver that can
        // supply it.
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, dynamicValidate, resolver, dtdHandler, errorHandler));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.io.InputStream in, String schemaLocation, boolean validate)
        throws DOMAdapterNotFoundException
    {
        // Registers the inline DTD before XmlUtil parses with schema and validation settings; the
        // parse can throw DOMAdapterNotFoundException.
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, validate));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.io.InputStream in)
    {
        setEntityResolver();
        // No schema or validation arguments; the parse settings are whatever
        // XmlUtil.getDocRootElement applies by default.
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(File in, String schemaLocation, boolean dynamicValidate, EntityResolver resolver,
        DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        // File input with caller-supplied handlers; as with the stream form, setEntityResolver is
        // not called.
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, dynamicValidate, resolver, dtdHandler, errorHandler));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(File in, String schemaLocation, boolean validate)
        throws DOMAdapterNotFoundException
    {
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, validate));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(File in)
    {
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(String in, String schemaLocation, boolean dynamicValidate, EntityResolver resolver,
        DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        // Resolves the path first, then parses with the caller's handlers and no DTD registration.
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(in), schemaLocation, dynamicValidate, resolver, dtdHandler, errorHandler));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(String in, String schemaLocation, boolean validate)
        throws DOMAdapterNotFoundException
    {
        in = CommonUtil.getAbsolutePath(in);
        // The parameter is replaced by its absolute path before the DTD is registered and the
        // document parsed.
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, validate));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(String in)
    {
        in = CommonUtil.getAbsolutePath(in);
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.net.URL in, String schemaLocation, boolean dynamicValidate, EntityResolver resolver,
        DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        // URL input with caller-supplied handlers; the inline DTD is not registered.
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, dynamicValidate, resolver, dtdHandler, errorHandler));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.net.URL in, String schemaLocation, boolean validate)
        throws DOMAdapterNotFoundException
    {
        // URL input; the DTD is registered before the parse because this form takes no resolver.
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, validate));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.net.URL in)
    {
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.io.Reader in, String schemaLocation, boolean dynamicValidate, EntityResolver resolver,
        DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        // Reader input with caller-supplied handlers; the Reader overloads have no
        // schema-and-validate form.
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in, schemaLocation, dynamicValidate, resolver, dtdHandler, errorHandler));
    }

    /**
     * 
     * @param in
     * @return 
     */
    public static IViewTable unmarshal(java.io.Reader in)
    {
        // Reader input with the inline DTD registered and default parse settings.
        setEntityResolver();
        return IViewTable.unmarshal(XmlUtil.getDocRootElement(in));
    }

    /**
	 * sets the outputter used by the marshal methods that take no
	 * explicit output settings.
	 */

	public void _setOutputter(Outputter outputTable)
	{
		// Replaces the shared Outputter outright, discarding any settings made earlier through the
		// _set* methods.
		_outputter = outputTable;
	}

	/**
	 * returns the ouputter variable used for to create a file.
	 */
			
	public Outputter _getOutputter()
	{
		return _outputter;		
	}

	/**
	 * sets the indent feature for the document.
	 */
	
	public void _setIndent(String _indent)
	{
		// Creates a default Outputter on first use, so several _set* calls add up on one instance
		// instead of each starting over.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndent(_indent);
	}
	
	/**
	 * sets the indent size for the document.
	 */
	
	public void _setIndentSize(int _indent)
	{
		// Uses the same lazily created Outputter as _setIndent, so the two settings are held
		// together.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndentSize(_indent);
	}
	

	/**
	 * set the newline feature for the document.
	 */
	
	public void _setNewlines(boolean _newlines)
	{
		// Creates the shared Outputter if needed, then changes only its newline setting.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setNewlines(_newlines);
	}

	/**
	 * set the encoding variable.
	 */

	public void _setEncoding(String _encoding)
	{
		// Encoding set here is used by the single-argument marshal overloads; the overloads that
		// take an encoding ignore it.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setEncoding(_encoding);
	}
	
	/**
	  * set the print encoding variable.
	  */

	public void _setPrintEncoding(boolean _printEncoding)
	{
		// Changes only the print-encoding flag of the shared Outputter, creating it if needed.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintEncoding(_printEncoding);
	}


	/**
			 * set the XML declaration variable.
			 */

	public void _setPrintXMLDeclaration(boolean _printXMLDeclaration)
	{
		// Changes only the XML-declaration flag; the other settings already on the shared
		// Outputter are kept.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintXMLDeclaration(_printXMLDeclaration);
	}

	/**
	 * Read by every marshal overload when writing the document header.
	 */
	public String getPublicId() {
		return publicId;
	}

	public void setPublicId(String string) {
		publicId = string;
	}

	/**
	 * Read alongside getPublicId by every marshal overload.
	 */
	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String string) {
		systemId = string;
	}


	/**
	 * 
	 * @return Element
	 */
	public Element marshal()  {
	
		// The root is named from get_TagName, so it follows any change to the static _tagName.
		Element _oElementToReturn = new Element(get_TagName());
		if (_objIViewTableProperties != null) {
            
            // Comments that came before the properties element on input are written just before
            // its content, so they return to the same place when the output is parsed again.
            List c = _objIViewTableProperties._marshalCommentList();
            _oElementToReturn.addComment(c);
            
            _oElementToReturn.addContent(_objIViewTableProperties.marshal());
        }
		// Same pattern for the callbacks, which always come after the properties, matching the
		// DTD's order.
		if (_objIViewTableCallbacks != null) {
            
            List c = _objIViewTableCallbacks._marshalCommentList();
            _oElementToReturn.addComment(c);
            
            _oElementToReturn.addContent(_objIViewTableCallbacks.marshal());
        }
        // Comments that followed the last child element on input are written at the end.
        List c = _marshalBottomCommentList();
        _oElementToReturn.addComment(c);
        
		return _oElementToReturn;
	}

	public static IViewTable unmarshal(Element element)
	{
		// A null element produces null rather than an empty table, so callers must check the
		// result.
		if (element == null)
			return null;

		IViewTable objToReturn = new IViewTable();
		// Holds the comments seen since the last child element; it is created only when a comment
		// appears, with a starting capacity of 2.
		java.util.ArrayList _oComments = null;

		java.util.List _oXmlObjs = element.getChildObjects();

		// Child nodes are processed in document order, which is what ties each comment run to the
		// element that comes next.
		for(java.util.Iterator _oPropItr = _oXmlObjs.iterator();_oPropItr.hasNext();){
			Object _oNode = _oPropItr.next();
			
		// Example: children [Comment A, iViewTableProperties, Comment B] give A to the properties
		// object and leave B pending, so B ends up in the bottom comment list.
		if (_oNode instanceof Comment) {
			if (_oComments == null) {
				_oComments = new ArrayList(2);
			}
			_oComments.add(_oNode);
		} else if (_oNode instanceof Element) {
			Element _oXTmp = (Element)_oNode;
			String _oTmpTagName = _oXTmp.getName();
			// Tag names are compared with the child classes' static _tagName values; an element
			// matching neither is skipped.
			if (IViewTableProperties._tagName.equals(_oTmpTagName)) {
				IViewTableProperties _oTmp = IViewTableProperties.unmarshal(_oXTmp);

				// The setter runs before the comments are attached, so the child already has its
				// parent when _unmarshalCommentList is called.
				objToReturn.setIViewTableProperties(_oTmp);
                _oTmp._unmarshalCommentList(_oComments);
			}
			// A second element with the same tag replaces the first through the setter, so only
			// the last one is kept.
			if (IViewTableCallbacks._tagName.equals(_oTmpTagName)) {
				IViewTableCallbacks _oTmp = IViewTableCallbacks.unmarshal(_oXTmp);

				objToReturn.setIViewTableCallbacks(_oTmp);
                _oTmp._unmarshalCommentList(_oComments);
			}
			// Clears the pending comments after every element, matched or not, so comments before
			// an unknown element are dropped rather than passed to the next child.
			_oComments = null;//Make sure we're resetting the comments
		} 
		

		}
		
		// Whatever is still pending after the last element becomes the bottom comment list; this
		// is null when no comment followed the last element.
		objToReturn._unmarshalBottomCommentList(_oComments);

		return objToReturn;
	}

	/**
	 * Validation method. If stopOnError is true the validation will stop after the first
	 * occurance of an error, otherwise the validation will continue and accumulate all errors
	 * encountered and return them in an ErrorList object.
	 * @param stopOnError
	 * @return ErrorList, or null if there are no errors
	 */
	@Override
	public ErrorList validate(boolean stopOnError)  {

		// One list gathers errors from both children and from missing children.
		ErrorList errors = new ErrorList();

		if (_objIViewTableProperties != null) {
			ErrorList tmp = _objIViewTableProperties.validate(stopOnError);
			errors.add(tmp);
		} else {
			// A missing properties child is recorded as an ElementError that names this object and
			// the expected class.
			ElementError e = new ElementError(this, IViewTableProperties.class);

			errors.add(e);
		}

		// Example: with stopOnError true and no properties, the method returns here and the
		// callbacks are not checked.
		if (stopOnError && errors.size() > 0) {
			return errors;
		}

		if (_objIViewTableCallbacks != null) {
			ErrorList tmp = _objIViewTableCallbacks.validate(stopOnError);
			errors.add(tmp);
		} else {
			// Missing callbacks are reported the same way as missing properties.
			ElementError e = new ElementError(this, IViewTableCallbacks.class);

			errors.add(e);
		}

		if (stopOnError && errors.size() > 0) {
			return errors;
		}


		// An empty list becomes null, so callers test for null rather than size zero.
		if (errors.size() == 0) {
			errors = null;
		}

		return errors;
	}

	/**
	 * Returns the direct child objects of this element.
	 * @return java.util.List
	 */
	public java.util.List _getChildren( ) {

		// Returns a new list each call, in the order properties then callbacks, leaving out any
		// child that is null.
		ArrayList list;
		list = new ArrayList();
		

		if (_objIViewTableProperties != null) {
			list.add(_objIViewTableProperties);
		}
		if (_objIViewTableCallbacks != null) {
			list.add(_objIViewTableCallbacks);
		}
		return list;
	}

	/**
	 * Returns the static _tagName, so every instance reports the same name.
	 */
	@Override
	public String get_TagName() {
		return _tagName;
	}

}
