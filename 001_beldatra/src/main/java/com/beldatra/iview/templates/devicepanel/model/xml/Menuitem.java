package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Binding for Menuitem.<br/>
 * This object matches the <code>menuitem</code> XML element.
 *
 */
public class Menuitem extends XmlObject {

	/** Element tag name */
	public static String _tagName = "menuitem";

	/** Child object */
	protected Name _objName;

	/** Child object */
	protected LabelText _objLabelText;

	/** Child object */
	protected Mnemonic _objMnemonic;

	/** Child object */
	protected ResponseObjectClassName _objResponseObjectClassName;

	/** Child object */
	protected MethodName _objMethodName;

	// ---------------------------------------------------------------------
	// Property methods
	// ---------------------------------------------------------------------

	// ---------- Name interfaces ----------
	/**
	 * Returns the <code>&lt;name&gt;</code> text value.
	 */
	public String getNameText() {
		return (_objName == null ? null : _objName.getText());
	}

	/**
	 * Sets <code>&lt;name&gt;</code> text value.
	 */
	public void setNameText(String value) {
		// Passing null removes the child entirely, so marshal then omits <name> instead of writing
		// it empty, and validate reports it as missing.
		if (value == null) {
			_objName = null;
			return;
		} else {
			// An existing child is reused and only its text is replaced, so anything already
			// attached to it, such as its comment list, is kept.
			if (_objName == null) {
				_objName = new Name();
			}
			_objName.setText(value);
		}
		_objName._setParent(this);
	}

	/**
	 * Returns the <code>&lt;name&gt;</code> object.
	 */
	public Name getName() {
		return _objName;
	}

	/**
	 * Sets <code>&lt;name&gt;</code> object property.
	 */
	public void setName(Name value) {
		// Only the new child is re-parented; a replaced child keeps whatever parent link it had.
		this._objName = value;
		if (value == null) {
			return;
		}
		value._setParent(this);
	}

	// ---------- LabelText interfaces ----------
	/**
	 * Returns the <code>&lt;label-text&gt;</code> text value.
	 */
	public String getLabelTextText() {
		return (_objLabelText == null ? null : _objLabelText.getText());
	}

	/**
	 * Sets <code>&lt;label-text&gt;</code> text value.
	 */
	public void setLabelTextText(String value) {
		// Null removes <label-text>, which validate treats as a missing required child.
		if (value == null) {
			_objLabelText = null;
			return;
		} else {
			if (_objLabelText == null) {
				_objLabelText = new LabelText();
			}
			_objLabelText.setText(value);
		}
		_objLabelText._setParent(this);
	}

	/**
	 * Returns the <code>&lt;label-text&gt;</code> object.
	 */
	public LabelText getLabelText() {
		return _objLabelText;
	}

	/**
	 * Sets <code>&lt;label-text&gt;</code> object property.
	 */
	public void setLabelText(LabelText value) {
		this._objLabelText = value;
		if (value == null) {
			return;
		}
		value._setParent(this);
	}

	// ---------- Mnemonic interfaces ----------
	/**
	 * Returns the <code>&lt;mnemonic&gt;</code> text value.
	 */
	public String getMnemonicText() {
		return (_objMnemonic == null ? null : _objMnemonic.getText());
	}

	/**
	 * Sets <code>&lt;mnemonic&gt;</code> text value.
	 */
	public void setMnemonicText(String value) {
		// Null removes <mnemonic>; it is optional, so validate does not report its absence.
		if (value == null) {
			_objMnemonic = null;
			return;
		} else {
			if (_objMnemonic == null) {
				_objMnemonic = new Mnemonic();
			}
			_objMnemonic.setText(value);
		}
		_objMnemonic._setParent(this);
	}

	/**
	 * Returns the <code>&lt;mnemonic&gt;</code> object.
	 */
	public Mnemonic getMnemonic() {
		return _objMnemonic;
	}

	/**
	 * Sets <code>&lt;mnemonic&gt;</code> object property.
	 */
	public void setMnemonic(Mnemonic value) {
		this._objMnemonic = value;
		if (value == null) {
			return;
		}
		value._setParent(this);
	}

	// ---------- ResponseObjectClassName interfaces ----------
	/**
	 * Returns the <code>&lt;response-object-class-name&gt;</code> text value.
	 */
	public String getResponseObjectClassNameText() {
		return (_objResponseObjectClassName == null ? null : _objResponseObjectClassName.getText());
	}

	/**
	 * Sets <code>&lt;response-object-class-name&gt;</code> text value.
	 */
	public void setResponseObjectClassNameText(String value) {
		if (value == null) {
			_objResponseObjectClassName = null;
			return;
		} else {
			if (_objResponseObjectClassName == null) {
				_objResponseObjectClassName = new ResponseObjectClassName();
			}
			_objResponseObjectClassName.setText(value);
		}
		_objResponseObjectClassName._setParent(this);
	}

	/**
	 * Returns the <code>&lt;response-object-class-name&gt;</code> object.
	 */
	public ResponseObjectClassName getResponseObjectClassName() {
		return _objResponseObjectClassName;
	}

	/**
	 * Sets <code>&lt;response-object-class-name&gt;</code> object property.
	 */
	public void setResponseObjectClassName(ResponseObjectClassName value) {
		this._objResponseObjectClassName = value;
		if (value == null) {
			return;
		}
		value._setParent(this);
	}

	// ---------- MethodName interfaces ----------
	/**
	 * Returns the <code>&lt;method-name&gt;</code> text value.
	 */
	public String getMethodNameText() {
		return (_objMethodName == null ? null : _objMethodName.getText());
	}

	/**
	 * Sets <code>&lt;method-name&gt;</code> text value.
	 */
	public void setMethodNameText(String value) {
		// Null removes <method-name>, which validate treats as a missing required child.
		if (value == null) {
			_objMethodName = null;
			return;
		} else {
			if (_objMethodName == null) {
				_objMethodName = new MethodName();
			}
			_objMethodName.setText(value);
		}
		_objMethodName._setParent(this);
	}

	/**
	 * Returns the <code>&lt;method-name&gt;</code> object.
	 */
	public MethodName getMethodName() {
		return _objMethodName;
	}

	/**
	 * Sets <code>&lt;method-name&gt;</code> object property.
	 */
	public void setMethodName(MethodName value) {
		this._objMethodName = value;
		if (value == null) {
			return;
		}
		value._setParent(this);
	}

	// ---------------------------------------------------------------------
	// Binding methods
	// ---------------------------------------------------------------------

	/**
	 * Creates marshalled form of element.
	 * 
	 * @return element containing marshalled data
	 */
	public Element marshal() {
		Element element;
		// Children are always written in this fixed field order, whatever order they had in the
		// source, so a read and write can reorder them. Each child's leading comments are written
		// directly before it.
		element = new Element(get_TagName());

		if (_objName != null) {
			element.addComment(_objName._marshalCommentList());

			Element elemName = _objName.marshal();
			element.addContent(elemName);
		}

		if (_objLabelText != null) {
			element.addComment(_objLabelText._marshalCommentList());

			Element elemLabelText = _objLabelText.marshal();
			element.addContent(elemLabelText);
		}

		if (_objMnemonic != null) {
			element.addComment(_objMnemonic._marshalCommentList());

			Element elemMnemonic = _objMnemonic.marshal();
			element.addContent(elemMnemonic);
		}

		if (_objResponseObjectClassName != null) {
			element.addComment(_objResponseObjectClassName._marshalCommentList());

			Element elemResponseObjectClassName = _objResponseObjectClassName.marshal();
			element.addContent(elemResponseObjectClassName);
		}

		if (_objMethodName != null) {
			element.addComment(_objMethodName._marshalCommentList());

			Element elemMethodName = _objMethodName.marshal();
			element.addContent(elemMethodName);
		}

		// Comments that followed the last child element in the source are written after all
		// children.
		element.addComment(this._marshalBottomCommentList());

		return element;
	}

	/**
	 * Creates unmarshalled instance of object. If the specified parameter
	 * element is null then <code>null</code> will be returned.
	 * 
	 * @param element field element
	 * @return unmarshalled instance of object, or <code>null</code> if object
	 *         element was not present in source
	 */
	public static Menuitem unmarshal(Element element) {
		if (element == null) {
			return null;
		}

		// Null means no comments are pending; children with no leading comments receive null.
		ArrayList listComments = null;
		Menuitem obj = new Menuitem();

		Iterator itElem = element.getChildObjects().iterator();
		while (itElem.hasNext()) {
			// Child objects that are neither Comment nor Element are skipped without clearing the
			// pending comments.
			Object obje = itElem.next();

			// Comments collect until the next element and are then handed to that element's child
			// object.
			if (obje instanceof Comment) {
				if (listComments == null) {
					listComments = new ArrayList(2);
				}

				listComments.add(obje);
				continue;
			}

			if (obje instanceof Element) {
				Element elem = (Element) obje;
				String elemName = elem.getName();

				// For a repeated tag the later element replaces the earlier one, together with its
				// comments.
				if (Name._tagName.equals(elemName)) {
					Name obj2 = Name.unmarshal(elem);
					obj.setName(obj2);

					obj2._unmarshalCommentList(listComments);
				}
				if (LabelText._tagName.equals(elemName)) {
					LabelText obj2 = LabelText.unmarshal(elem);
					obj.setLabelText(obj2);

					obj2._unmarshalCommentList(listComments);
				}
				if (Mnemonic._tagName.equals(elemName)) {
					Mnemonic obj2 = Mnemonic.unmarshal(elem);
					obj.setMnemonic(obj2);

					obj2._unmarshalCommentList(listComments);
				}
				if (ResponseObjectClassName._tagName.equals(elemName)) {
					ResponseObjectClassName obj2 = ResponseObjectClassName.unmarshal(elem);
					obj.setResponseObjectClassName(obj2);

					obj2._unmarshalCommentList(listComments);
				}
				if (MethodName._tagName.equals(elemName)) {
					MethodName obj2 = MethodName.unmarshal(elem);
					obj.setMethodName(obj2);

					obj2._unmarshalCommentList(listComments);
				}

				// The pending comments are reset after every element, recognised or not, so
				// comments in front of an unknown element are lost with it.
				listComments = null;
				continue;
			}
		}

		// Anything still pending followed the last element and becomes this object's bottom
		// comments.
		obj._unmarshalBottomCommentList(listComments);

		return obj;
	}

	/**
	 * Validates this object by validating its child objects and reporting
	 * missing required ones.
	 * 
	 * @param failFast true if validation should fail on the first error
	 * @return ErrorList error list, or <code>null</code> if there are no errors
	 */
	@Override
	public ErrorList validate(boolean failFast) {
		// Name, label-text and method-name are required, while mnemonic and
		// response-object-class-name are optional. A missing required child adds an ElementError
		// naming its class.
		ErrorList errList = new ErrorList();

		// Validate child objects
		if (_objName != null) {
			errList.add(_objName.validate(failFast));
		} else {
			errList.add(new ElementError(this, Name.class));
		}

		// With failFast the first error stops validation, so later children are not checked.
		if (failFast && (errList.size() > 0)) {
			return errList;
		}

		if (_objLabelText != null) {
			errList.add(_objLabelText.validate(failFast));
		} else {
			errList.add(new ElementError(this, LabelText.class));
		}

		if (failFast && (errList.size() > 0)) {
			return errList;
		}

		if (_objMnemonic != null) {
			errList.add(_objMnemonic.validate(failFast));

			if (failFast && (errList.size() > 0)) {
				return errList;
			}
		}
		if (_objResponseObjectClassName != null) {
			errList.add(_objResponseObjectClassName.validate(failFast));

			if (failFast && (errList.size() > 0)) {
				return errList;
			}
		}
		if (_objMethodName != null) {
			errList.add(_objMethodName.validate(failFast));
		} else {
			errList.add(new ElementError(this, MethodName.class));
		}

		if (failFast && (errList.size() > 0)) {
			return errList;
		}

		// An empty list is reported as null, so callers test for null instead of checking the
		// size.
		return (errList.size() == 0 ? null : errList);
	}

	// ---------------------------------------------------------------------
	// API support methods
	// ---------------------------------------------------------------------

	/** Returns a list of the immediate children of this object. */
	public List _getChildren() {
		// The order matches marshal and null children are left out. The list is built on each
		// call.
		List vect = new ArrayList();

		if (_objName != null) {
			vect.add(_objName);
		}
		if (_objLabelText != null) {
			vect.add(_objLabelText);
		}
		if (_objMnemonic != null) {
			vect.add(_objMnemonic);
		}
		if (_objResponseObjectClassName != null) {
			vect.add(_objResponseObjectClassName);
		}
		if (_objMethodName != null) {
			vect.add(_objMethodName);
		}

		return vect;
	}

	// ---------------------------------------------------------------------
	// Internal constructor support methods
	// ---------------------------------------------------------------------

	/**
	 * Returns the element tag name.
	 * 
	 * @return String
	 */
	@Override
	public String get_TagName() {
		return _tagName;
	}
}
