package com.beldatra.iview.templates.charts.pie.xml;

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
 * Root object of a pie chart document. It holds at most one PieChartInformation child, which the
 * grammar requires exactly once. The overloads below write the tree to streams, files and writers,
 * and read it back from streams, files, URLs and readers.
 */
public class PieChart extends XmlObject {

	/**
	 * Public and not final. Reassigning it changes the tag written by every later marshal() of any
	 * PieChart, because get_TagName() reads it on each call.
	 */
	static public String _tagName = "PieChart";

	/**
	 * Container for the <code>PieChartInformation</code> object used in the
	 * implementation.
	 */
	protected PieChartInformation _objPieChartInformation;

	/**
	 * Used to store the public identifier from the &lt;!DOCTYPE&gt; internal
	 * subset declaration.
	 */
	protected String publicId = "PieChart";

	/**
	 * Used to store the system identifier from the &lt;!DOCTYPE&gt; internal
	 * subset declaration.
	 */
	protected String systemId = "PieChart";

	/**
	 * Class used for controlling formatted output of the object during
	 * marshalling.
	 */
	protected Outputter _outputter = null;

	/**
	 * Get the <code>PieChartInformation</code> object.
	 * 
	 * <p>
	 * Validation: Minimum occurrences: 1; Maximum occurrences: 1.
	 * </p>
	 * 
	 * @return <code>PieChartInformation</code> object.
	 */
	public PieChartInformation getPieChartInformation() {
		// Null until a child is set, or when the parsed document had none, even though the grammar
		// requires one.
		return _objPieChartInformation;
	}

	/**
	 * Set the <code>PieChartInformation</code> object. This method call is for
	 * satisfying the mandatory occurrence requirement of the
	 * <code>PieChartInformation</code> object.
	 * 
	 * <p>
	 * Validation: Minimum occurrences: 1; Maximum occurrences: 1.
	 * </p>
	 * 
	 * @param inPieChartInformation
	 *            the <code>PieChartInformation</code> object.
	 */
	public void setPieChartInformation(PieChartInformation inPieChartInformation) {
		// The field is assigned before the null check, so passing null clears the current child.
		// Only a non-null child gets this object as its parent.
		this._objPieChartInformation = inPieChartInformation;
		if (inPieChartInformation == null) {
			return;
		}
		// Set parent
		inPieChartInformation._setParent(this);
	}

	/**
	 * Marshal the implementation class to an <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write to.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(OutputStream out) throws IOException {
		// Writes with the outputter built up by the _set* methods. If none of them has been
		// called, this passes null and leaves the formatting to XmlUtil.
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Marshal the implementation class to an <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(OutputStream out, String indent) throws IOException {
		// A fresh Outputter is built for this call only. The stored one is neither used nor
		// changed, so earlier _set* calls have no effect here.
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Marshal the implementation class to an <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(OutputStream out, String indent, String encoding) throws IOException {
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Marshal the implementation class to an <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param newlines
	 *            a <code>boolean</code> value specifying whether or not to
	 *            output newlines in the document.
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @param printEncoding
	 *            specifies whether or not to print the encoding in the XML
	 *            header.
	 * @param printXMLDeclaration
	 *            specifies whether or not to print the XML header.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding,
			boolean printXMLDeclaration) throws IOException {
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
	}

	/**
	 * Marshal the implementation class to an <code>OutputStream</code>.
	 * 
	 * @param out
	 *            the <code>OutputStream</code> to write to.
	 * @param outputter
	 *            the <code>Outputter</code> to use to control the document
	 *            output.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(OutputStream out, Outputter outputter) throws IOException {
		// The given outputter is used as is and not stored, so later calls without one still fall
		// back to the stored outputter.
		XmlUtil.writeDocument(out, marshal(), getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param filename
	 *            the filename of the file to write to.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(String filename) throws IOException {
		// The name goes through CommonUtil.getAbsolutePath first, so where a relative name lands
		// depends on that helper. The File overloads pass their File unchanged.
		XmlUtil.writeDocument(CommonUtil.getAbsolutePath(filename), marshal(), getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param filename
	 *            the filename of the file to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(String filename, String indent) throws IOException {
		XmlUtil.writeDocument(CommonUtil.getAbsolutePath(filename), marshal(), getPublicId(), getSystemId(),
				new Outputter(indent));
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param filename
	 *            the filename of the file to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(String filename, String indent, String encoding) throws IOException {
		XmlUtil.writeDocument(CommonUtil.getAbsolutePath(filename), marshal(), getPublicId(), getSystemId(),
				new Outputter(indent, encoding));
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param filename
	 *            the filename of the file to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param newlines
	 *            a <code>boolean</code> value specifying whether or not to
	 *            output newlines in the document.
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @param printEncoding
	 *            specifies whether or not to print the encoding in the XML
	 *            header.
	 * @param printXMLDeclaration
	 *            specifies whether or not to print the XML header.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(String filename, String indent, boolean newlines, String encoding, boolean printEncoding,
			boolean printXMLDeclaration) throws IOException {
		XmlUtil.writeDocument(CommonUtil.getAbsolutePath(filename), marshal(), getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param filename
	 *            the filename of the file to write to.
	 * @param outputter
	 *            the <code>Outputter</code> to use to control the document
	 *            output.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(String filename, Outputter outputter) throws IOException {
		XmlUtil.writeDocument(CommonUtil.getAbsolutePath(filename), marshal(), getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param file
	 *            the <code>File</code> to write to.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(File file) throws IOException {
		// The File is passed as given, without the CommonUtil.getAbsolutePath step that the String
		// overloads apply.
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param file
	 *            the <code>File</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(File file, String indent) throws IOException {
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param file
	 *            the <code>File</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(File file, String indent, String encoding) throws IOException {
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param file
	 *            the <code>File</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param newlines
	 *            a <code>boolean</code> value specifying whether or not to
	 *            output newlines in the document.
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @param printEncoding
	 *            specifies whether or not to print the encoding in the XML
	 *            header.
	 * @param printXMLDeclaration
	 *            specifies whether or not to print the XML header.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(File file, String indent, boolean newlines, String encoding, boolean printEncoding,
			boolean printXMLDeclaration) throws IOException {
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
	}

	/**
	 * Marshal the implementation class to a file.
	 * 
	 * @param file
	 *            the <code>File</code> to write to.
	 * @param outputter
	 *            the <code>Outputter</code> to use to control the document
	 *            output.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(File file, Outputter outputter) throws IOException {
		XmlUtil.writeDocument(file, marshal(), getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Marshal the implementation class to a writer.
	 * 
	 * @param writer
	 *            the <code>Writer</code> to write to.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(Writer writer) throws IOException {
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Marshal the implementation class to a writer.
	 * 
	 * @param writer
	 *            the <code>Writer</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(Writer writer, String indent) throws IOException {
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Marshal the implementation class to a writer.
	 * 
	 * @param writer
	 *            the <code>Writer</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(Writer writer, String indent, String encoding) throws IOException {
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Marshal the implementation class to a writer.
	 * 
	 * @param writer
	 *            the <code>Writer</code> to write to.
	 * @param indent
	 *            a <code>String</code> value specifying the indent size (e.g.
	 *            '&nbsp;&nbsp;&nbsp;&nbsp;').
	 * @param newlines
	 *            a <code>boolean</code> value specifying whether or not to
	 *            output newlines in the document.
	 * @param encoding
	 *            a <code>String</code> value specifying the document's encoding
	 *            (e.g. 'iso-8859-1').
	 * @param printEncoding
	 *            specifies whether or not to print the encoding in the XML
	 *            header.
	 * @param printXMLDeclaration
	 *            specifies whether or not to print the XML header.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding,
			boolean printXMLDeclaration) throws IOException {
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding, printXMLDeclaration));
	}

	/**
	 * Marshal the implementation class to a writer.
	 * 
	 * @param writer
	 *            the <code>Writer</code> to write to.
	 * @param outputter
	 *            the <code>Outputter</code> to use to control the document
	 *            output.
	 * @exception IOException
	 *                when there is an error writing the document.
	 */
	public void marshal(Writer writer, Outputter outputter) throws IOException {
		XmlUtil.writeDocument(writer, marshal(), getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Create an instance of the implementation class from an
	 * <code>InputStream</code> that contains XML data.
	 * 
	 * @param in
	 *            the <code>InputStream</code> to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the <code>InputStream</code> against the document
	 *            grammar as it is unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in
	 *            <code>InputStream</code>'s document.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(InputStream in, String encoding, boolean validate, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		// Every unmarshal overload ends in unmarshal(Element). When no root element comes back,
		// the result is null rather than an empty PieChart.
		return unmarshal(XmlUtil.getDocRootElement(in, encoding, validate, entityResolver, dtdHandler, errorHandler));
	}

	/**
	 * Create an instance of the implementation class from an
	 * <code>InputStream</code> that contains XML data.
	 * 
	 * @param in
	 *            the <code>InputStream</code> to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the <code>InputStream</code> against the document
	 *            grammar as it is unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in
	 *            <code>InputStream</code>'s document.
	 * @return the implementation class.
	 * @exception DOMAdapterNotFoundException
	 *                when a DOM parser cannot be found.
	 */
	public static PieChart unmarshal(InputStream in, String encoding, boolean validate)
			throws DOMAdapterNotFoundException {
		// Only the overloads without handlers that take encoding and validate flags declare
		// DOMAdapterNotFoundException. The handler and one-argument forms declare no checked
		// exception.
		return unmarshal(XmlUtil.getDocRootElement(in, encoding, validate));
	}

	/**
	 * Create an instance of the implementation class from an
	 * <code>InputStream</code> that contains XML data.
	 * 
	 * @param in
	 *            the <code>InputStream</code> to read from.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(InputStream in) {
		return unmarshal(XmlUtil.getDocRootElement(in));
	}

	/**
	 * Unmarshal the implementation class from a file.
	 * 
	 * @param file
	 *            the filename of the file to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the <code>InputStream</code> against the document
	 *            grammar as it is unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in
	 *            <code>InputStream</code>'s document.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(File file, String encoding, boolean validate, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return unmarshal(XmlUtil.getDocRootElement(file, encoding, validate, entityResolver, dtdHandler, errorHandler));
	}

	/**
	 * Unmarshal the implementation class from a file.
	 * 
	 * @param file
	 *            the filename of the file to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the <code>InputStream</code> against the document
	 *            grammar as it is unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in
	 *            <code>InputStream</code>'s document.
	 * @return the implementation class.
	 * @exception DOMAdapterNotFoundException
	 *                when a DOM parser cannot be found.
	 */
	public static PieChart unmarshal(File file, String encoding, boolean validate) throws DOMAdapterNotFoundException {
		return unmarshal(XmlUtil.getDocRootElement(file, encoding, validate));
	}

	/**
	 * Create an instance of the implementation class from a file.
	 * 
	 * @param file
	 *            the filename of the file to read from.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(File file) {
		return unmarshal(XmlUtil.getDocRootElement(file));
	}

	/**
	 * Unmarshal the implementation class from a file.
	 * 
	 * @param filename
	 *            the filename of the file to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the <code>InputStream</code> against the document
	 *            grammar as it is unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in
	 *            <code>InputStream</code>'s document.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(String filename, String encoding, boolean validate,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		// Resolved through CommonUtil.getAbsolutePath, as in the String marshal overloads, so
		// reading and writing the same name resolve it the same way.
		return unmarshal(XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(filename), encoding, validate,
				entityResolver, dtdHandler, errorHandler));
	}

	/**
	 * Unmarshal the implementation class from a file.
	 * 
	 * @param filename
	 *            the filename of the file to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the <code>InputStream</code> against the document
	 *            grammar as it is unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in
	 *            <code>InputStream</code>'s document.
	 * @return the implementation class.
	 * @exception DOMAdapterNotFoundException
	 *                when a DOM parser cannot be found.
	 */
	public static PieChart unmarshal(String filename, String encoding, boolean validate)
			throws DOMAdapterNotFoundException {
		return unmarshal(XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(filename), encoding, validate));
	}

	/**
	 * Create an instance of the implementation class from a file.
	 * 
	 * @param filename
	 *            the filename of the file to read from.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(String filename) {
		return unmarshal(XmlUtil.getDocRootElement(CommonUtil.getAbsolutePath(filename)));
	}

	/**
	 * Unmarshal the implementation class from a URL.
	 * 
	 * @param url
	 *            The URL to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the URL against the document grammar as it is
	 *            unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in the
	 *            stream resoruced by the <code>URL</code>'s document.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(URL url, String encoding, boolean validate, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return unmarshal(XmlUtil.getDocRootElement(url, encoding, validate, entityResolver, dtdHandler, errorHandler));
	}

	/**
	 * Unmarshal the implementation class from a URL.
	 * 
	 * @param url
	 *            The URL to read from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the URL against the document grammar as it is
	 *            unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in the
	 *            stream resoruced by the <code>URL</code>'s document.
	 * @return the implementation class.
	 * @exception DOMAdapterNotFoundException
	 *                when a DOM parser cannot be found.
	 */
	public static PieChart unmarshal(URL url, String encoding, boolean validate) throws DOMAdapterNotFoundException {
		return unmarshal(XmlUtil.getDocRootElement(url, encoding, validate));
	}

	/**
	 * Unmarshal the implementation class from a URL.
	 * 
	 * @param url
	 *            The URL to read from.
	 * @return the implementation class.
	 */
	public static PieChart unmarshal(URL url) {
		return unmarshal(XmlUtil.getDocRootElement(url));
	}

	/**
	 * Create an instance of the implementation class from a character stream.
	 * 
	 * @param in
	 *            The <code>Reader</code> of of the character stream to read
	 *            from.
	 * @param validate
	 *            the boolean indicating whether or not to validate the XML data
	 *            contained in the character stream against the document grammar
	 *            as it is unmarshalled.
	 * @param encoding
	 *            a <code>String</code> indicating the encoding used in the
	 *            character stream's document.
	 * @return the class.
	 */
	public static PieChart unmarshal(Reader in, String encoding, boolean validate, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return unmarshal(XmlUtil.getDocRootElement(in, encoding, validate, entityResolver, dtdHandler, errorHandler));
	}

	/**
	 * Shortest Reader form. Encoding, validation and handlers are left to
	 * XmlUtil.getDocRootElement(Reader).
	 */
	public static PieChart unmarshal(Reader in) {
		return unmarshal(XmlUtil.getDocRootElement(in));
	}

	/**
	 * Set the <code>Outputter</code> on the implementation class.
	 * 
	 * @param inValue
	 *            the <code>Outputter</code> object.
	 */
	public void _setOutputter(Outputter inValue) {
		// Replaces any outputter built by the _set* methods and discards the settings made on it.
		// Passing null makes the no-outputter marshal overloads pass null again.
		this._outputter = inValue;
	}

	/**
	 * Get current <code>Outputter</code>, or null if not yet set.
	 * 
	 * @return the <code>Outputter</code> object.
	 */
	public Outputter _getOutputter() {
		return _outputter;
	}

	/**
	 * Set the indent flag on the <code>Outputter</code>.
	 * 
	 * @param inValue
	 *            the <code>String</code> indent.
	 */
	public void _setIndent(String inValue) {
		// The outputter is created on first use so that successive _set* calls accumulate on one
		// instance. The marshal overloads without an outputter argument then write with it.
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setIndent(inValue);
	}

	/**
	 * Set the indent size on the <code>Outputter</code>.
	 * 
	 * @param inValue
	 *            the <code>int</code> indent size.
	 */
	public void _setIndentSize(int inValue) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setIndentSize(inValue);
	}

	/**
	 * Set the newlines flag on the <code>Outputter</code>.
	 * 
	 * @param inValue
	 *            the <code>boolean</code> newlines flag.
	 */
	public void _setNewlines(boolean inValue) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setNewlines(inValue);
	}

	/**
	 * Set the character encoding on the <code>Outputter</code>.
	 * 
	 * @param encoding
	 *            a <code>String</code> value indicating the encoding to set.
	 */
	public void _setEncoding(String encoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setEncoding(encoding);
	}

	/**
	 * Set the printEncoding flag on the <code>Outputter</code>.
	 * 
	 * @param inPrintEncoding
	 *            the flag to enable or disable printing of the encoding.
	 */
	public void _setPrintEncoding(boolean inPrintEncoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintEncoding(inPrintEncoding);
	}

	/**
	 * Set the printXMLDeclaration flag on the <code>Outputter</code>.
	 * 
	 * @param inPrintXMLDeclaration
	 *            the flag to enable or disable printing of the XML declaration.
	 */
	public void _setPrintXMLDeclaration(boolean inPrintXMLDeclaration) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintXMLDeclaration(inPrintXMLDeclaration);
	}

	/**
	 * Set the public identifier (used to create the &lt;!DOCTYPE&gt; internal
	 * subset declaration) on the class. This method is to be called before
	 * calling <code>marshal()</code>.
	 * 
	 * @param inValue
	 *            a <code>String</code> value specifying the public identifer.
	 */
	public void setPublicId(String inValue) {
		// Read through getPublicId() by every marshal overload at write time, so it only affects
		// documents written after this call. The default is "PieChart".
		publicId = inValue;
	}

	/**
	 * Get the public identifier for the &lt;!DOCTYPE&gt; internal subset
	 * declaration (used with the <code>marshal()</code> methods).
	 * 
	 * @return a <code>String</code> value specifying the public identifier.
	 */
	public String getPublicId() {
		return publicId;
	}

	/**
	 * Set the system identifier (used to create the &lt;!DOCTYPE&gt; internal
	 * subset declaration) on the class. This method is to be called before
	 * calling <code>marshal()</code>.
	 * 
	 * @param inValue
	 *            a <code>String</code> value specifying the system identifer.
	 */
	public void setSystemId(String inValue) {
		// Read through getSystemId() at write time, like the public identifier; it defaults to
		// "PieChart" as well.
		systemId = inValue;
	}

	/**
	 * Get the system identifier for the &lt;!DOCTYPE&gt; internal subset
	 * declaration (used with the <code>marshal()</code> methods).
	 * 
	 * @return a <code>String</code> value specifying the system identifier.
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * Emits the child's leading comments, then the child, then this object's bottom comments.
	 * unmarshal(Element) rebuilds exactly this split, so changing the order breaks comment
	 * round-trips. With no child, only the bottom comments are written.
	 */
	public Element marshal() {
		Element result = new Element(get_TagName());
		if (_objPieChartInformation != null) {
			// Add comment before the element
			result.addComment(_objPieChartInformation._marshalCommentList());
			result.addContent(_objPieChartInformation.marshal());
		}
		// Add comment at the bottom of element
		result.addComment(_marshalBottomCommentList());
		return result;
	}

	/**
	 * The root element's own name is not checked. Child nodes are walked in document order.
	 * Comments are buffered until the next element and attached to it, and comments after the last
	 * element become this object's bottom comments, which may be null when there are none.
	 */
	public static PieChart unmarshal(Element in) {
		if (in == null) {
			return null;
		}
		PieChart aBean = new PieChart();
		Element tmpElem;
		List commentList = null;
		Comment tmpComment;
		List childrenElem = in.getChildObjects();
		for (Iterator childItem = childrenElem.iterator(); childItem.hasNext();) {
			Object obj = childItem.next();
			if (obj instanceof Comment) {
				if (commentList == null) {
					// Null means no comments are pending; the list is created only once a comment
					// actually appears.
					commentList = new ArrayList(2);
				}
				tmpComment = (Comment) obj;
				commentList.add(tmpComment);
			} else if (obj instanceof Element) {
				tmpElem = (Element) obj;
				String elemName = tmpElem.getName();
				// Elements with any other name are skipped. If PieChartInformation occurs more
				// than once, each occurrence replaces the previous one, so the last one wins.
				if (PieChartInformation._tagName.equals(elemName)) {
					PieChartInformation tmpObj = PieChartInformation.unmarshal(tmpElem);
					aBean.setPieChartInformation(tmpObj);
					// Assign comment before
					tmpObj._unmarshalCommentList(commentList);
				}
				// Cleared after every element, recognised or not, so comments in front of an
				// unknown element are dropped rather than carried to the next one.
				commentList = null;
			}
		}
		// Assign comment at the bottom
		aBean._unmarshalBottomCommentList(commentList);
		return aBean;
	}

	/**
	 * A present child validates itself with the same doChildren flag. A missing one is reported as
	 * an ElementError against this object naming PieChartInformation. Returns null when nothing
	 * was found, otherwise the list.
	 */
	public ErrorList validate(boolean doChildren) {
		ErrorList errList = new ErrorList();
		if (_objPieChartInformation != null) {
			ErrorList tmpErrList = _objPieChartInformation.validate(doChildren);
			errList.add(tmpErrList);
		} else {
			errList.add(new ElementError(this, PieChartInformation.class));
		}
		if ((doChildren) && (errList.size() > 0)) {
			return errList;
		}
		if (errList.size() == 0) {
			return null;
		} else {
			return errList;
		}
	}

	/**
	 * Builds a new list on each call, so changes to it do not reach this object. The list is empty
	 * when no child is set.
	 */
	public List _getChildren() {
		List result = new ArrayList();
		if (_objPieChartInformation != null) {
			result.add(_objPieChartInformation);
		}
		return result;
	}

	public String get_TagName() {
		return _tagName;
	}

}
