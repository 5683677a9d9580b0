/*
 * Holds the root of a wizard XML document as Java objects: an ordered list of step-information
 * children and at most one info-panel child. Each static unmarshal overload turns a stream, file,
 * path, URL or reader into a root Element through XmlUtil, and all of them end in
 * unmarshal(Element), which walks the child nodes in order and hands pending XML comments to the
 * next recognised child. The marshal overloads do the reverse: they build one Element via
 * marshal() and write it with the public and system ids, using either the stored outputter or a
 * new one made from the given format options. Non-null children added through the setters and
 * adders get this object as their parent.
 */
package com.beldatra.iview.templates.wizard.xml;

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
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/** 
 * Root element of a wizard XML file.
 */
public class IViewWizard extends XmlObject {

	public static String _tagName = "iViewWizard";

	/**
	 * Step objects in list order. Nulls can get in through the array setter or the Collection
	 * adder, which is why marshal and validate skip null entries.
	 */
	protected ArrayList _objWizardStepInformation = new ArrayList();
	// one of the Wizard steps' detailed information

	protected WizardInfoPanel _objWizardInfoPanel; // left information panel

	/**
	 * Passed as the public id to XmlUtil.writeDocument by every stream, file and writer marshal
	 * overload; like systemId below, it defaults to the root tag name.
	 */
	protected String publicId = "iViewWizard";

	protected String systemId = "iViewWizard";

	/**
	 * Format used by the marshal overloads that take no format arguments. It stays null until
	 * _setOutputter or one of the _set... format methods assigns it, and while it is null, null is
	 * what gets passed to XmlUtil.writeDocument.
	 */
	protected Outputter _outputter = null;

	public WizardStepInformation[] getWizardStepInformation() {
		// Returns a new array in list order; an empty list gives a zero-length array.
		return ((WizardStepInformation[]) _objWizardStepInformation
				.toArray(new WizardStepInformation[0]));
	}

	public void setWizardStepInformation(WizardStepInformation[] v) {
		// Null or empty input clears the current list in place. Other input replaces the list with
		// a new one, so a view taken earlier from getWizardStepInformationList keeps showing the
		// old list.
		if (v == null || v.length == 0) {
			_objWizardStepInformation.clear();
		} else {
			_objWizardStepInformation = new ArrayList(Arrays.asList(v));
			// Null entries stay in the list but get no parent.
			for (int i = 0; i < v.length; i++) {
				if (v[i] != null)
					v[i]._setParent(this);
			}
		}
	}

	public WizardStepInformation getWizardStepInformation(int index) {
		return ((WizardStepInformation) _objWizardStepInformation.get(index));
	}

	public void setWizardStepInformation(int i, WizardStepInformation v) {
		// Null removes index i rather than storing null, so later steps shift down. With three
		// steps, setWizardStepInformation(1, null) leaves two, and the old index 2 becomes index
		// 1.
		if (v == null) {
			removeWizardStepInformation(i);
		} else {
			// ArrayList.set only replaces an entry, so i must lie in 0..count-1; this method
			// cannot append.
			_objWizardStepInformation.set(i, v);
			v._setParent(this);
		}
	}

	public int getWizardStepInformationCount() {
		return (_objWizardStepInformation.size());
	}

	public boolean isNoWizardStepInformation() {
		return (_objWizardStepInformation.size() == 0);
	}
	
	public List getWizardStepInformationList() {
		// Read-only but live: later adds and removes show through it until the array setter swaps
		// in a new list.
		return (Collections.unmodifiableList(_objWizardStepInformation));
	}

	public boolean addWizardStepInformation(WizardStepInformation v) {
		if (v == null) {
			return false;
		}
		v._setParent(this);
		return (_objWizardStepInformation.add(v));
	}

	/**
	 * Parent is set only on elements that are XmlObjects, but every element of the collection,
	 * nulls included, is appended without a type check.
	 */
	public boolean addWizardStepInformation(Collection c) {
		if (c == null)
			return false;
		Iterator itr = c.iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj != null && obj instanceof XmlObject) {
				((XmlObject) obj)._setParent(this);
			}
		}
		return (_objWizardStepInformation.addAll(c));
	}

	public WizardStepInformation removeWizardStepInformation(int i) {
		return ((WizardStepInformation) _objWizardStepInformation.remove(i));
	}

	/**
	 * Removes the first entry equal to v and reports whether one was found.
	 */
	public boolean removeWizardStepInformation(WizardStepInformation v) {
		return (_objWizardStepInformation.remove(v));
	}

	/** 
	 * Clear list of WizardStepInformation
	 */
	public void clearWizardStepInformationList() {
		_objWizardStepInformation.clear();
	}

	public WizardInfoPanel getWizardInfoPanel() {
		return (_objWizardInfoPanel);
	}

	public void setWizardInfoPanel(WizardInfoPanel v) {
		// Null clears the panel, and marshal then writes no panel element.
		this._objWizardInfoPanel = v;
		if (v == null)
			return;
		v._setParent(this);
	}

	public void marshal(OutputStream out) throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), _outputter);
	}

	public void marshal(OutputStream out, String indent) throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent));
	}

	public void marshal(OutputStream out, String indent, String encoding)
			throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(OutputStream out, String indent, boolean newline,
			String encoding, boolean printEncoding, boolean printXMLDeclaration)
			throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent, newline, encoding,
				printEncoding, printXMLDeclaration));
	}

	public void marshal(OutputStream out, Outputter out2) throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), out2);
	}

	/**
	 * The path is resolved through CommonUtil.getAbsolutePath before writing, as the String
	 * unmarshal overloads do; the File and stream overloads write to what they are given.
	 */
	public void marshal(String filename) throws IOException {
		String strTmpFilename = CommonUtil.getAbsolutePath(filename);
		XmlUtil.writeDocument(strTmpFilename, marshal(), this.getPublicId(),
				this.getSystemId(), _outputter);
	}

	public void marshal(String filename, String indent) throws IOException {
		String strTmpFilename = CommonUtil.getAbsolutePath(filename);
		XmlUtil.writeDocument(strTmpFilename, marshal(), this.getPublicId(),
				this.getSystemId(), new Outputter(indent));
	}

	public void marshal(String filename, String indent, String encoding)
			throws IOException {
		String strTmpFilename = CommonUtil.getAbsolutePath(filename);
		XmlUtil.writeDocument(strTmpFilename, marshal(), this.getPublicId(),
				this.getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(String filename, String indent, boolean newline,
			String encoding, boolean printEncoding, boolean printXMLDeclaration)
			throws IOException {
		String strTmpFilename = CommonUtil.getAbsolutePath(filename);
		XmlUtil.writeDocument(strTmpFilename, marshal(), this.getPublicId(),
				this.getSystemId(), new Outputter(indent, newline, encoding,
						printEncoding, printXMLDeclaration));
	}

	public void marshal(String filename, Outputter out2) throws IOException {
		String strTmpFilename = CommonUtil.getAbsolutePath(filename);
		XmlUtil.writeDocument(strTmpFilename, marshal(), this.getPublicId(),
				this.getSystemId(), out2);
	}

	public void marshal(File file) throws IOException {
		XmlUtil.writeDocument(file, marshal(), this.getPublicId(), this
				.getSystemId(), _outputter);
	}

	public void marshal(File file, String indent) throws IOException {
		XmlUtil.writeDocument(file, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent));
	}

	public void marshal(File file, String indent, String encoding)
			throws IOException {
		XmlUtil.writeDocument(file, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(File file, String indent, boolean newline,
			String encoding, boolean printEncoding, boolean printXMLDeclaration)
			throws IOException {
		XmlUtil.writeDocument(file, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent, newline, encoding,
				printEncoding, printXMLDeclaration));
	}

	public void marshal(File file, Outputter out2) throws IOException {
		XmlUtil.writeDocument(file, marshal(), this.getPublicId(), this
				.getSystemId(), out2);
	}

	public void marshal(Writer out) throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), _outputter);
	}

	public void marshal(Writer out, String indent) throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent));
	}

	public void marshal(Writer out, String indent, String encoding)
			throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(Writer out, String indent, boolean newline,
			String encoding, boolean printEncoding, boolean printXMLDeclaration)
			throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), new Outputter(indent, newline, encoding,
				printEncoding, printXMLDeclaration));
	}

	public void marshal(Writer out, Outputter out2) throws IOException {
		XmlUtil.writeDocument(out, marshal(), this.getPublicId(), this
				.getSystemId(), out2);
	}

	/**
	 * The InputStream, File, URL and Reader variants pass the source straight to XmlUtil, while
	 * the String variants resolve the path first. The longer overloads forward the validation flag
	 * and the SAX handlers to the parser.
	 */
	public static IViewWizard unmarshal(InputStream root, String systemId,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return (unmarshal(XmlUtil.getDocRootElement(root, systemId, validation,
				entityResolver, dtdHandler, errorHandler)));
	}

	public static IViewWizard unmarshal(InputStream root, String systemId,
			boolean validation) throws DOMAdapterNotFoundException {
		return (unmarshal(XmlUtil.getDocRootElement(root, systemId, validation)));
	}

	public static IViewWizard unmarshal(InputStream root) {
		return (unmarshal(XmlUtil.getDocRootElement(root)));
	}

	public static IViewWizard unmarshal(File root, String systemId,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return (unmarshal(XmlUtil.getDocRootElement(root, systemId, validation,
				entityResolver, dtdHandler, errorHandler)));
	}

	public static IViewWizard unmarshal(File root, String systemId,
			boolean validation) throws DOMAdapterNotFoundException {
		return (unmarshal(XmlUtil.getDocRootElement(root, systemId, validation)));
	}

	public static IViewWizard unmarshal(File root) {
		return (unmarshal(XmlUtil.getDocRootElement(root)));
	}

	public static IViewWizard unmarshal(String root, String systemId,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		String strTmpFilename = CommonUtil.getAbsolutePath(root);
		return (unmarshal(XmlUtil.getDocRootElement(strTmpFilename, systemId,
				validation, entityResolver, dtdHandler, errorHandler)));
	}

	public static IViewWizard unmarshal(String root, String systemId,
			boolean validation) throws DOMAdapterNotFoundException {
		String strTmpFilename = CommonUtil.getAbsolutePath(root);
		return (unmarshal(XmlUtil.getDocRootElement(strTmpFilename, systemId,
				validation)));
	}

	public static IViewWizard unmarshal(String root) {
		String strTmpFilename = CommonUtil.getAbsolutePath(root);
		return (unmarshal(XmlUtil.getDocRootElement(strTmpFilename)));
	}

	public static IViewWizard unmarshal(URL root, String systemId,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return (unmarshal(XmlUtil.getDocRootElement(root, systemId, validation,
				entityResolver, dtdHandler, errorHandler)));
	}

	public static IViewWizard unmarshal(URL root, String systemId,
			boolean validation) throws DOMAdapterNotFoundException {
		return (unmarshal(XmlUtil.getDocRootElement(root, systemId, validation)));
	}

	public static IViewWizard unmarshal(URL root) {
		return (unmarshal(XmlUtil.getDocRootElement(root)));
	}

	public static IViewWizard unmarshal(Reader root, String systemId,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return (unmarshal(XmlUtil.getDocRootElement(root, systemId, validation,
				entityResolver, dtdHandler, errorHandler)));
	}

	public static IViewWizard unmarshal(Reader root) {
		return (unmarshal(XmlUtil.getDocRootElement(root)));
	}

	public void _setOutputter(Outputter out2) {
		this._outputter = out2;
	}

	public Outputter _getOutputter() {
		return this._outputter;
	}

	public void _setIndent(String v) {
		// Each _set... format method creates a default Outputter on first use, so the settings
		// build up on one shared instance that the argument-free marshal overloads then use.
		if (_outputter == null)
			_outputter = new Outputter();
		this._outputter.setIndent(v);
	}

	public void _setIndentSize(int v) {
		if (_outputter == null)
			_outputter = new Outputter();
		this._outputter.setIndentSize(v);
	}

	public void _setNewlines(boolean v) {
		if (_outputter == null)
			_outputter = new Outputter();
		this._outputter.setNewlines(v);
	}

	public void _setEncoding(String v) {
		if (_outputter == null)
			_outputter = new Outputter();
		this._outputter.setEncoding(v);
	}

	public void _setPrintEncoding(boolean v) {
		if (_outputter == null)
			_outputter = new Outputter();
		this._outputter.setPrintEncoding(v);
	}

	public void _setPrintXMLDeclaration(boolean v) {
		if (_outputter == null)
			_outputter = new Outputter();
		this._outputter.setPrintXMLDeclaration(v);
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

	public Element marshal() {
		// All steps are written first, in list order, then the panel, so the output order is fixed
		// whatever order the source document used. Each child's leading comments come just before
		// it, and bottom comments come last.
		Element ret = new Element(get_TagName());
		Iterator itr = _objWizardStepInformation.iterator();
		while (itr.hasNext()) {
			WizardStepInformation str = (WizardStepInformation) itr.next();
			if (str != null) {
				ret.addComment(str._marshalCommentList());
				ret.addContent(str.marshal());
			}
		}
		if (this._objWizardInfoPanel != null) {
			ret.addComment(this._objWizardInfoPanel._marshalCommentList());
			ret.addContent(this._objWizardInfoPanel.marshal());
		}
		ret.addComment(this._marshalBottomCommentList());
		return (ret);
	}

	public static IViewWizard unmarshal(Element element) {
		// A null element gives null, and every wrapper overload passes that null through to its
		// caller.
		if (element == null)
			return (null);
		IViewWizard ret = new IViewWizard();
		ArrayList comments = null;
		{
			List tmpObjs = element.getChildObjects();
			int size = tmpObjs.size();
			for (int i = 0; i < size; i++) {
				Object obj = tmpObjs.get(i);
				// Comments gather until the next element. A recognised child takes them, and any
				// element then clears the buffer, so comments before an unrecognised element are
				// dropped. Comments after the last element become bottom comments. For comment A,
				// step, comment B, unknown element, comment C: A goes to the step, B is dropped,
				// and C is the bottom comment.
				if (obj instanceof Comment) {
					if (comments == null) {
						comments = new ArrayList(2);
					}
					comments.add(obj);
				} else if (obj instanceof Element) {
					Element elem = (Element) obj;
					String tagname = elem.getName();
					// Steps are appended in document order, not sorted by step number;
					// WizardXMLFileReader does that ordering itself.
					if (WizardStepInformation._tagName.equals(tagname)) {
						WizardStepInformation tmp = WizardStepInformation
								.unmarshal(elem);
						ret.addWizardStepInformation(tmp);
						tmp._unmarshalCommentList(comments);
					}
					// When a second panel element appears, it replaces the first through
					// setWizardInfoPanel.
					if (WizardInfoPanel._tagName.equals(tagname)) {
						WizardInfoPanel tmp = WizardInfoPanel.unmarshal(elem);
						ret.setWizardInfoPanel(tmp);
						tmp._unmarshalCommentList(comments);
					}
					comments = null;
				}
			}
		}
		ret._unmarshalBottomCommentList(comments);
		return (ret);
	}

	/**
	 * Returns null when there are no errors, otherwise the error list. An empty step list records
	 * a missing-child error; with failfast the method stops there, otherwise it goes on to check
	 * the panel. The panel is optional, so no error is recorded when it is absent.
	 */
	public ErrorList validate(boolean failfast) {
		ErrorList errors = new ErrorList();
		if (this._objWizardStepInformation.size() == 0) {
			errors
					.add(new ElementError(this, WizardStepInformation.class));
			if (failfast) {
				return (errors);
			}
		} else {
			Iterator itr = _objWizardStepInformation.iterator();
			while (itr.hasNext()) {
				WizardStepInformation str = (WizardStepInformation) itr
						.next();
				if (str != null) {
					// Null entries are skipped. Each step's own validation result is added, and
					// under failfast the first non-empty result ends the check.
					errors.add(str.validate(failfast));
					if ((failfast) && (errors.size() > 0)) {
						return (errors);
					}
				}
			}
		}
		if (this._objWizardInfoPanel != null) {
			errors.add(this._objWizardInfoPanel.validate(failfast));
			if ((failfast) && (errors.size() > 0)) {
				return (errors);
			}
		}
		return (errors.size() == 0 ? null : errors);
	}

	/**
	 * Adds the step list itself as one entry rather than its elements, then the panel, so the
	 * result holds zero to two entries.
	 */
	public List _getChildren() {
		List ret = new ArrayList();
		if (_objWizardStepInformation != null
				&& _objWizardStepInformation.size() > 0) {
			ret.add(_objWizardStepInformation);
		}
		if (_objWizardInfoPanel != null) {
			ret.add(_objWizardInfoPanel);
		}
		return (ret);
	}

	/*
	 * GetTagName
	 */
	public String get_TagName() {
		return (_tagName);
	}
}
