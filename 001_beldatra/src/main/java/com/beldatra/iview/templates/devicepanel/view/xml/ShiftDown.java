/*
 * Models the shift-down modifier of a key stroke, with an optional description and an optional
 * key-pressed value, each held as a child object. It follows the same scheme as its parent: text
 * setters create or reuse children, marshal writes description then key-pressed with their
 * comments, and unmarshal rebuilds the children from an element while carrying XML comments along.
 * Unlike the key stroke's children, both children here are optional, so validate checks only the
 * ones that are present.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

public class ShiftDown extends XmlObject {

	public static String _tagName = "shift-down";

	protected Description _objDescription;

	protected KeyPressed _objKeyPressed;

	public ShiftDown() {
		super();
	}

	public String getDescriptionText() {
		return _objDescription == null ? null : _objDescription.getText();
	}

	/**
	 * Null drops the description child. Otherwise the existing child is reused and only its text
	 * changes.
	 */
	public void setDescriptionText(String pVal) {
		if (pVal == null)
			_objDescription = null;
		else {
			if (_objDescription == null) _objDescription = new Description();
			_objDescription.setText(pVal);
			_objDescription._setParent(this);
		}
	}

	public Description getDescription() {
		return _objDescription;
	}

	public void setDescription(Description pVal) {
		_objDescription = pVal;
		if (pVal == null) return;
		pVal._setParent(this);
	}

	public String getKeyPressedText() {
		return _objKeyPressed == null ? null : _objKeyPressed.getText();
	}

	public void setKeyPressedText(String pVal) {
		if (pVal == null)
			_objKeyPressed = null;
		else {
			if (_objKeyPressed == null) _objKeyPressed = new KeyPressed();
			_objKeyPressed.setText(pVal);
			_objKeyPressed._setParent(this);
		}
	}

	public KeyPressed getKeyPressed() {
		return _objKeyPressed;
	}

	/**
	 * The parent link is set only for a non-null value.
	 */
	public void setKeyPressed(KeyPressed pVal) {
		_objKeyPressed = pVal;
		if (pVal == null) return;
		pVal._setParent(this);
	}

	public Element marshal() {
		Element element = new Element(get_TagName());
		if (_objDescription != null) {
			element.addComment(_objDescription._marshalCommentList());
			element.addContent(_objDescription.marshal());
		}
		if (_objKeyPressed != null) {
			element.addComment(_objKeyPressed._marshalCommentList());
			element.addContent(_objKeyPressed.marshal());
		}
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	/**
	 * Comments are buffered until the next element and attached to it. Elements other than
	 * description and key-pressed are skipped.
	 */
	public static ShiftDown unmarshal(Element element) {
		if (element == null) return null;
		ShiftDown retType = new ShiftDown();
		ArrayList XmlComments = null;
		List objs = element.getChildObjects();
		for (Object obj : objs) {
			if (!(obj instanceof Comment)) ;
			else {
				if (XmlComments == null) XmlComments = new ArrayList(2);
				XmlComments.add(obj);
				continue;
			}

			if (!(obj instanceof Element)) continue;
			Element child = (Element) obj;
			String name = child.getName();

			if (Description._tagName.equals(name)) {
				Description val = Description.unmarshal(child);
				retType.setDescription(val);

				val._unmarshalCommentList(XmlComments);
			}

			if (KeyPressed._tagName.equals(name)) {
				KeyPressed val = KeyPressed.unmarshal(child);
				retType.setKeyPressed(val);

				val._unmarshalCommentList(XmlComments);
			}

			// The reset after every element means comments before an unrecognized element are
			// lost.
			XmlComments = null;
		}

		// Comments after the last element become the bottom comment list.
		retType._unmarshalBottomCommentList(XmlComments);
		return retType;
	}

	/**
	 * A missing child is not an error here. With bStopOnFirst, the method returns after the first
	 * child that adds anything to the list.
	 */
	public ErrorList validate(boolean bStopOnFirst) {
		ErrorList list = new ErrorList();
		if (_objDescription != null) {
			list.add(_objDescription.validate(bStopOnFirst));
			if (bStopOnFirst && list.size() > 0) return list;
		}
		if (_objKeyPressed != null) {
			list.add(_objKeyPressed.validate(bStopOnFirst));
			if (bStopOnFirst && list.size() > 0) return list;
		}
		// Null signals that no errors were found.
		return list.size() == 0 ? null : list;
	}

	public List _getChildren() {
		List children = new ArrayList();
		if (_objDescription != null) children.add(_objDescription);
		if (_objKeyPressed != null) children.add(_objKeyPressed);
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}
}
