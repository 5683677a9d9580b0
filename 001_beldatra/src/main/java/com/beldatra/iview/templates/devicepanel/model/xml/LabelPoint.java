package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class LabelPoint.
 */
@SuppressWarnings("serial")
public class LabelPoint extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {


	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Field _objX
	 */
	protected X _objX;

	/**
	 * Field _objY
	 */
	protected Y _objY;

	// ----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getXText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getXText() {
		// Null when no X child is set.
		return _objX == null ? null : _objX.getText();
	}

	/**
	 * Method setXText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setXText(java.lang.String objValue) {
		// A null value removes the X child entirely. A non-null value reuses any existing child,
		// so its comments survive.
		if (objValue == null) {
			_objX = null;
		} else {
			if (_objX == null) {
				_objX = new X();
			}
			_objX.setText(objValue);
			_objX._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objX'.
	 * 
	 * @return X
	 * @return the value of field 'objX'.
	 */
	public X getX() {
		return _objX;
	}

	/**
	 * Sets the value of field 'objX'.
	 * 
	 * @param objX
	 *            the value of field 'objX'.
	 */
	public void setX(X objX) {
		// Null clears the field and leaves the old child's parent link unchanged.
		this._objX = objX;
		if (objX == null) {
			return;
		}
		objX._setParent(this);
	}

	/**
	 * Method getYText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getYText() {
		return _objY == null ? null : _objY.getText();
	}

	/**
	 * Method setYText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setYText(java.lang.String objValue) {
		if (objValue == null) {
			_objY = null;
		} else {
			if (_objY == null) {
				_objY = new Y();
			}
			_objY.setText(objValue);
			_objY._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objY'.
	 * 
	 * @return Y
	 * @return the value of field 'objY'.
	 */
	public Y getY() {
		return _objY;
	}

	/**
	 * Sets the value of field 'objY'.
	 * 
	 * @param objY
	 *            the value of field 'objY'.
	 */
	public void setY(Y objY) {
		this._objY = objY;
		if (objY == null) {
			return;
		}
		objY._setParent(this);
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * 
	 * @return Element
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
		// X is always written before Y, each after its own leading comments, followed by the
		// bottom comments.
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(get_TagName());
		if (_objX != null) {
			element.addComment(_objX._marshalCommentList());
			element.addContent(_objX.marshal());
		}
		if (_objY != null) {
			element.addComment(_objY._marshalCommentList());
			element.addContent(_objY.marshal());
		}
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return LabelPoint
	 */
	public static LabelPoint unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		if (element == null) {
			return null;
		}
		LabelPoint objLabelPoint = new LabelPoint();
		Object objChild = null;
		java.util.ArrayList comments = null;
		java.util.Iterator iterChildList = element.getChildObjects().iterator();
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elemChild = null;
		String elementName = null;
		while (iterChildList.hasNext()) {
			objChild = iterChildList.next();
			// Comments are buffered until the next element, which takes them. Trailing comments
			// become bottom comments.
			if (objChild instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) {
				if (comments == null) {
					comments = new java.util.ArrayList(2);
				}
				comments.add(objChild);
			} else if (objChild instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) {
				elemChild = (com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) objChild;
				elementName = elemChild.getName();
				// elementName is the receiver here, so every child element must have a non-null
				// name. A later duplicate tag replaces the earlier child.
				if (elementName.equals(X._tagName)) {
					X objX = X.unmarshal(elemChild);
					objLabelPoint.setX(objX);
					objX._unmarshalCommentList(comments);
				}
				if (elementName.equals(Y._tagName)) {
					Y objY = Y.unmarshal(elemChild);
					objLabelPoint.setY(objY);
					objY._unmarshalCommentList(comments);
				}
				// Reset after every element, so comments before an unknown element are discarded.
				comments = null;
			}
		}

		objLabelPoint._unmarshalBottomCommentList(comments);
		return objLabelPoint;
	}

	/**
	 * Method validate
	 * 
	 * @param stopOnFirst
	 * 
	 * @return ErrorList
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean stopOnFirst) {
		// Neither X nor Y is required; only the children that are present are checked.
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errorList = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList _errorList = null;
		if (_objX != null) {
			_errorList = _objX.validate(stopOnFirst);
			errorList.add(_errorList);
			if (stopOnFirst && errorList.size() > 0) {
				return errorList;
			}
		}

		if (_objY != null) {
			_errorList = _objY.validate(stopOnFirst);
			errorList.add(_errorList);
			if (stopOnFirst && errorList.size() > 0) {
				return errorList;
			}
		}

		// Null, not an empty list, means no errors.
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
		// A fresh list on each call, X before Y, with absent children left out.
		java.util.List _list = new java.util.ArrayList();
		if (_objX != null) {
			_list.add(_objX);
		}
		if (_objY != null) {
			_list.add(_objY);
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

	public static java.lang.String _tagName = "label-point";
}
