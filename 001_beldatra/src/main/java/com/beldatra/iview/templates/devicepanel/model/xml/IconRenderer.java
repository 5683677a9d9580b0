/*
 * Holds the XML element "icon-renderer" as an object with up to three child elements, Icon,
 * Direction and RendererLength, and converts it to and from the Element tree of the xmlimpl write
 * package. Each child can be set as an object or through its text, and every setter that stores a
 * non-null child makes this object that child's parent. marshal writes the children that are
 * present in a fixed order, each preceded by its comments. The static unmarshal walks an element's
 * children and gives each run of comments to the child element that follows it. validate treats
 * Icon as required and the other two as optional, and collects the children's own errors.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class IconRenderer.
 */
@SuppressWarnings("serial")
public class IconRenderer extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {


	// ----------------/
	// - Class/Member Variables -/
	// ----------------/

	/**
	 * Field _objIcon
	 */
	protected Icon _objIcon;

	/**
	 * Field _objDirection
	 */
	protected Direction _objDirection;

	/**
	 * Field _objRendererLength
	 */
	protected RendererLength _objRendererLength;

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getIconText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getIconText() {
		// Returns null when there is no Icon child, and otherwise whatever the child's getText
		// returns.
		return _objIcon == null ? null : _objIcon.getText();
	}

	/**
	 * Method setIconText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setIconText(java.lang.String objValue) {
		// A null value removes the Icon child entirely rather than keeping an empty one, so a
		// later marshal omits the element and validate reports it as missing.
		if (objValue == null) {
			_objIcon = null;
		} else {
			// An existing Icon object is reused with only its text replaced, and a new one is
			// created only when none is present.
			if (_objIcon == null) {
				_objIcon = new Icon();
			}
			_objIcon.setText(objValue);
			// The parent link is set on every call, including for a child that was just created.
			_objIcon._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objIcon'.
	 * 
	 * @return Icon
	 * @return the value of field 'objIcon'.
	 */
	public Icon getIcon() {
		return _objIcon;
	}

	/**
	 * Sets the value of field 'objIcon'.
	 * 
	 * @param objIcon
	 *            the value of field 'objIcon'.
	 */
	public void setIcon(Icon objIcon) {
		// The field is assigned before the null check, so passing null clears the child, and only
		// a non-null child gets this object as its parent.
		this._objIcon = objIcon;
		if (objIcon == null) {
			return;
		}
		objIcon._setParent(this);
	}

	/**
	 * Method getDirectionText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getDirectionText() {
		return _objDirection == null ? null : _objDirection.getText();
	}

	/**
	 * Method setDirectionText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setDirectionText(java.lang.String objValue) {
		if (objValue == null) {
			_objDirection = null;
		} else {
			if (_objDirection == null) {
				_objDirection = new Direction();
			}
			_objDirection.setText(objValue);
			_objDirection._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objDirection'.
	 * 
	 * @return Direction
	 * @return the value of field 'objDirection'.
	 */
	public Direction getDirection() {
		return _objDirection;
	}

	/**
	 * Sets the value of field 'objDirection'.
	 * 
	 * @param objDirection
	 *            the value of field 'objDirection'.
	 */
	public void setDirection(Direction objDirection) {
		this._objDirection = objDirection;
		if (objDirection == null) {
			return;
		}
		objDirection._setParent(this);
	}

	/**
	 * Method getRendererLengthText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getRendererLengthText() {
		return _objRendererLength == null ? null
				: _objRendererLength.getText();
	}

	/**
	 * Method setRendererLengthText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setRendererLengthText(java.lang.String objValue) {
		if (objValue == null) {
			_objRendererLength = null;
		} else {
			if (_objRendererLength == null) {
				_objRendererLength = new RendererLength();
			}
			_objRendererLength.setText(objValue);
			_objRendererLength._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objRendererLength'.
	 * 
	 * @return RendererLength
	 * @return the value of field 'objRendererLength'.
	 */
	public RendererLength getRendererLength() {
		return _objRendererLength;
	}

	/**
	 * Sets the value of field 'objRendererLength'.
	 * 
	 * @param objRendererLength
	 *            the value of field 'objRendererLength'.
	 */
	public void setRendererLength(RendererLength objRendererLength) {
		this._objRendererLength = objRendererLength;
		if (objRendererLength == null) {
			return;
		}
		objRendererLength._setParent(this);
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * 
	 * @return Element
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
		// The tag comes from get_TagName, so a subclass that overrides it marshals under its own
		// tag.
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(
				get_TagName());
		// Each present child is written as its comment list followed by its own element, in the
		// order icon, direction, renderer-length, and an absent child writes nothing.
		if (_objIcon != null) {
			element.addComment(_objIcon._marshalCommentList());
			element.addContent(_objIcon.marshal());
		}
		if (_objDirection != null) {
			element.addComment(_objDirection._marshalCommentList());
			element.addContent(_objDirection.marshal());
		}
		if (_objRendererLength != null) {
			element.addComment(_objRendererLength._marshalCommentList());
			element.addContent(_objRendererLength.marshal());
		}
		// Comments that followed the last child when parsing are written after all children,
		// matching the bottom comment list that unmarshal fills.
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return IconRenderer
	 */
	public static IconRenderer unmarshal(
			com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		// A null element yields null instead of an empty IconRenderer.
		if (element == null) {
			return null;
		}
		IconRenderer objIconRenderer = new IconRenderer();
		Object objChild = null;
		// Buffer for the comments seen since the last element child; it stays null until the first
		// comment arrives.
		java.util.ArrayList comments = null;
		java.util.Iterator iterChildList = element.getChildObjects()
				.iterator();
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elemChild = null;
		String elementName = null;
		while (iterChildList.hasNext()) {
			objChild = iterChildList.next();
			if (objChild instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) {
				if (comments == null) {
					comments = new java.util.ArrayList(2);
				}
				comments.add(objChild);
			} else if (objChild instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) {
				elemChild = (com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) objChild;
				elementName = elemChild.getName();
				// Names are matched against each class's static tag name, and a repeated child of
				// the same kind replaces the earlier one through the setter, so the last
				// occurrence wins.
				if (Icon._tagName.equals(elementName)) {
					Icon objIcon = Icon.unmarshal(elemChild);
					objIconRenderer.setIcon(objIcon);
					objIcon._unmarshalCommentList(comments);
				}
				if (Direction._tagName.equals(elementName)) {
					Direction objDirection = Direction.unmarshal(elemChild);
					objIconRenderer.setDirection(objDirection);
					objDirection._unmarshalCommentList(comments);
				}
				if (RendererLength._tagName.equals(elementName)) {
					RendererLength objRendererLength = RendererLength
							.unmarshal(elemChild);
					objIconRenderer.setRendererLength(objRendererLength);
					objRendererLength._unmarshalCommentList(comments);
				}
				// The buffer is cleared after every element child, matched or not, so comments
				// before an unrecognised element are attached to nothing. Example: for comment A,
				// comment B, icon, comment C, direction, comment D, A and B go to the icon, C goes
				// to the direction, and D is left in the buffer after the loop.
				comments = null;
			}
		}

		// Whatever comments remain after the last element child become the bottom comment list
		// that marshal writes at the end.
		objIconRenderer._unmarshalBottomCommentList(comments);
		return objIconRenderer;
	}

	/**
	 * Method validate
	 * 
	 * @param stopOnFirst
	 * 
	 * @return ErrorList
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(
			boolean stopOnFirst) {
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errorList = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList _errorList = null;
		if (_objIcon != null) {
			_errorList = _objIcon.validate(stopOnFirst);
			errorList.add(_errorList);
		} else {
			// Icon is the one required child, so when it is absent an ElementError naming the Icon
			// class is recorded in place of a child validation.
			com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError error = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(
					this, Icon.class);
			errorList.add(error);
		}
		// With stopOnFirst, a missing Icon or an error inside it returns before Direction and
		// RendererLength are checked.
		if (stopOnFirst && errorList.size() > 0) {
			return errorList;
		}

		// Direction and RendererLength are optional: their absence adds no error, and they are
		// validated only when present.
		if (_objDirection != null) {
			_errorList = _objDirection.validate(stopOnFirst);
			errorList.add(_errorList);
			if (stopOnFirst && errorList.size() > 0) {
				return errorList;
			}
		}

		if (_objRendererLength != null) {
			_errorList = _objRendererLength.validate(stopOnFirst);
			errorList.add(_errorList);
			if (stopOnFirst && errorList.size() > 0) {
				return errorList;
			}
		}

		// An empty error list is reported as null, so callers must test for null rather than for
		// size zero.
		return (errorList.size() == 0) ? null : errorList;
	}

	/**
	 * Method _getChildren
	 * 
	 * 
	 * 
	 * @return List
	 */
	public java.util.List _getChildren() {
		// Builds a new list on each call that holds only the non-null children, in marshal order;
		// changing this list does not change this object.
		java.util.List _list = new java.util.ArrayList();
		if (_objIcon != null) {
			_list.add(_objIcon);
		}
		if (_objDirection != null) {
			_list.add(_objDirection);
		}
		if (_objRendererLength != null) {
			_list.add(_objRendererLength);
		}
		return _list;
	}

	/**
	 * Method get_TagName
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String get_TagName() {
		return _tagName;
	}

	/**
	 * The tag is matched during unmarshal and written by marshal. It is a public non-final static,
	 * so assigning it changes both for every instance.
	 */
	public static java.lang.String _tagName = "icon-renderer";
}
