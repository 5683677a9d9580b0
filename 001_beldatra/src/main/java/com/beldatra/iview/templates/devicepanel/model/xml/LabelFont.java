package com.beldatra.iview.templates.devicepanel.model.xml;

/**
 * Class LabelFont.
 */
@SuppressWarnings("serial")
public class LabelFont extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

	

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Field _objFont
	 */
	protected Font _objFont;

	/**
	 * Field _objColor
	 */
	protected Color _objColor;

	// ----------/
	// - Methods -/
	// -----------/

	/**
	 * Returns the value of field 'objFont'.
	 * 
	 * @return Font
	 * @return the value of field 'objFont'.
	 */
	public Font getFont() {
		return _objFont;
	}

	/**
	 * Sets the value of field 'objFont'.
	 * 
	 * @param objFont
	 *            the value of field 'objFont'.
	 */
	public void setFont(Font objFont) {
		// A null argument clears the field without detaching the old child.
		this._objFont = objFont;
		if (objFont == null) {
			return;
		}
		objFont._setParent(this);
	}

	/**
	 * Returns the value of field 'objColor'.
	 * 
	 * @return Color
	 * @return the value of field 'objColor'.
	 */
	public Color getColor() {
		return _objColor;
	}

	/**
	 * Sets the value of field 'objColor'.
	 * 
	 * @param objColor
	 *            the value of field 'objColor'.
	 */
	public void setColor(Color objColor) {
		this._objColor = objColor;
		if (objColor == null) {
			return;
		}
		objColor._setParent(this);
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * 
	 * @return Element
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
		// Font is always written before color, whatever order they were read in. Each child's
		// leading comments precede it, and the bottom comments come last.
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(get_TagName());
		if (_objFont != null) {
			element.addComment(_objFont._marshalCommentList());
			element.addContent(_objFont.marshal());
		}
		if (_objColor != null) {
			element.addComment(_objColor._marshalCommentList());
			element.addContent(_objColor.marshal());
		}
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return LabelFont
	 */
	public static LabelFont unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		if (element == null) {
			return null;
		}
		LabelFont objLabelFont = new LabelFont();
		Object objChild = null;
		java.util.ArrayList comments = null;
		java.util.Iterator iterChildList = element.getChildObjects().iterator();
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elemChild = null;
		String elementName = null;
		while (iterChildList.hasNext()) {
			objChild = iterChildList.next();
			// Comments are buffered until the next element and attached to it. Comments after the
			// last element become bottom comments.
			if (objChild instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) {
				if (comments == null) {
					comments = new java.util.ArrayList(2);
				}
				comments.add(objChild);
			} else if (objChild instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) {
				elemChild = (com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) objChild;
				elementName = elemChild.getName();
				// A repeated tag overwrites the earlier child, so the last one read wins.
				if (Font._tagName.equals(elementName)) {
					Font objFont = Font.unmarshal(elemChild);
					objLabelFont.setFont(objFont);
					objFont._unmarshalCommentList(comments);
				}
				if (Color._tagName.equals(elementName)) {
					Color objColor = Color.unmarshal(elemChild);
					objLabelFont.setColor(objColor);
					objColor._unmarshalCommentList(comments);
				}
				// Cleared after every element, so comments before an unrecognized element are
				// lost.
				comments = null;
			}
		}

		objLabelFont._unmarshalBottomCommentList(comments);
		return objLabelFont;
	}

	/**
	 * Method validate
	 * 
	 * @param stopOnFirst
	 * 
	 * @return ErrorList
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean stopOnFirst) {
		// Both children are optional. No error is added when either is missing, so an object with
		// neither validates as null.
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errorList = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList _errorList = null;
		if (_objFont != null) {
			_errorList = _objFont.validate(stopOnFirst);
			errorList.add(_errorList);
			if (stopOnFirst && errorList.size() > 0) {
				return errorList;
			}
		}

		if (_objColor != null) {
			_errorList = _objColor.validate(stopOnFirst);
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
		// A fresh list on each call, font first, with absent children left out.
		java.util.List _list = new java.util.ArrayList();
		if (_objFont != null) {
			_list.add(_objFont);
		}
		if (_objColor != null) {
			_list.add(_objColor);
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

	public static java.lang.String _tagName = "label-font";
}
