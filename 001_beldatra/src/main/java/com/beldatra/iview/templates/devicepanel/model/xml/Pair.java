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
 * Binding for Pair.<br/>
 * This object matches the <code>pair</code> XML element.
 * 
 */
public class Pair extends XmlObject {

	/** Element tag name */
	public static String _tagName = "pair";

	/** Child object */
	protected Name _objName;

	/** Child object */
	protected Label _objLabel;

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
		// Passing null removes the child entirely, so marshal omits <name> and validate reports it
		// as missing.
		if (value == null) {
			_objName = null;
			return;
		} else {
			// An existing child is reused and only its text is replaced, so its comment list is
			// kept.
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

	// ---------- Label interfaces ----------
	/**
	 * Returns the <code>&lt;label&gt;</code> text value.
	 */
	public String getLabelText() {
		return (_objLabel == null ? null : _objLabel.getText());
	}

	/**
	 * Sets <code>&lt;label&gt;</code> text value.
	 */
	public void setLabelText(String value) {
		// Null removes <label>, which validate treats as a missing required child.
		if (value == null) {
			_objLabel = null;
			return;
		} else {
			if (_objLabel == null) {
				_objLabel = new Label();
			}
			_objLabel.setText(value);
		}
		_objLabel._setParent(this);
	}

	/**
	 * Returns the <code>&lt;label&gt;</code> object.
	 */
	public Label getLabel() {
		return _objLabel;
	}

	/**
	 * Sets <code>&lt;label&gt;</code> object property.
	 */
	public void setLabel(Label value) {
		this._objLabel = value;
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
		// Name is always written before label, whatever the source order. Each child's leading
		// comments go directly before it, and bottom comments go last.
		element = new Element(get_TagName());

		if (_objName != null) {
			element.addComment(_objName._marshalCommentList());

			Element elemName = _objName.marshal();
			element.addContent(elemName);
		}

		if (_objLabel != null) {
			element.addComment(_objLabel._marshalCommentList());

			Element elemLabel = _objLabel.marshal();
			element.addContent(elemLabel);
		}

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
	public static Pair unmarshal(Element element) {
		if (element == null) {
			return null;
		}

		// Null means no comments are pending; children with no leading comments receive null.
		ArrayList listComments = null;
		Pair obj = new Pair();

		Iterator itElem = element.getChildObjects().iterator();
		while (itElem.hasNext()) {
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
				if (Label._tagName.equals(elemName)) {
					Label obj2 = Label.unmarshal(elem);
					obj.setLabel(obj2);

					obj2._unmarshalCommentList(listComments);
				}

				// Reset after every element, recognised or not, so comments in front of an unknown
				// element are lost with it.
				listComments = null;
				continue;
			}
		}

		// Comments after the last element become this object's bottom comments.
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
		// Both children are required. With failFast the first error stops the check, and an empty
		// result is returned as null.
		ErrorList errList = new ErrorList();

		// Validate child objects
		if (_objName != null) {
			errList.add(_objName.validate(failFast));
		} else {
			errList.add(new ElementError(this, Name.class));
		}

		if (failFast && (errList.size() > 0)) {
			return errList;
		}

		if (_objLabel != null) {
			errList.add(_objLabel.validate(failFast));
		} else {
			errList.add(new ElementError(this, Label.class));
		}

		if (failFast && (errList.size() > 0)) {
			return errList;
		}

		return (errList.size() == 0 ? null : errList);
	}

	// ---------------------------------------------------------------------
	// API support methods
	// ---------------------------------------------------------------------

	/** Returns a list of the immediate children of this object. */
	public List _getChildren() {
		// The order matches marshal and null children are left out.
		List vect = new ArrayList();

		if (_objName != null) {
			vect.add(_objName);
		}
		if (_objLabel != null) {
			vect.add(_objLabel);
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
