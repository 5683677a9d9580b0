/*
 * Holds one key-stroke entry of a device panel view and converts it to and from an XML element. It
 * has five child objects: a key name, alt, ctrl and shift modifiers, and an action value. Each
 * child can be set directly or, for the two text-only children, through a text setter. marshal
 * writes the children in a fixed order, unmarshal rebuilds them from an element's children, and
 * validate reports every child that is missing. XML comments travel with the child element they
 * precede, and comments after the last child are kept as bottom comments.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

public class KeyStroke extends XmlObject {

	/**
	 * Element name written by marshal through get_TagName.
	 */
	public static String _tagName = "key-stroke";

	protected KeyName _objKeyName;

	protected AltDown _objAltDown;

	protected CtrlDown _objCtrlDown;

	protected ShiftDown _objShiftDown;

	protected ActionValue _objActionValue;

	public KeyStroke() {
		super();
	}

	public String getKeyNameText() {
		return _objKeyName == null ? null : _objKeyName.getText();
	}

	/**
	 * Null removes the key-name child. Otherwise an existing child is reused and only its text
	 * changes, so a KeyName set earlier through setKeyName keeps its identity.
	 */
	public void setKeyNameText(String pVal) {
		if (pVal == null)
			_objKeyName = null;
		else {
			if (_objKeyName == null) _objKeyName = new KeyName();
			_objKeyName.setText(pVal);
			_objKeyName._setParent(this);
		}
	}

	public KeyName getKeyName() {
		return _objKeyName;
	}

	/**
	 * A null argument clears the field without touching the parent link of the child it replaces.
	 */
	public void setKeyName(KeyName pVal) {
		_objKeyName = pVal;
		if (pVal == null) return;
		pVal._setParent(this);
	}

	public AltDown getAltDown() {
		return _objAltDown;
	}

	public void setAltDown(AltDown pVal) {
		_objAltDown = pVal;
		if (pVal == null) return;
		pVal._setParent(this);
	}

	public CtrlDown getCtrlDown() {
		return _objCtrlDown;
	}

	public void setCtrlDown(CtrlDown pVal) {
		_objCtrlDown = pVal;
		if (pVal == null) return;
		pVal._setParent(this);
	}

	public ShiftDown getShiftDown() {
		return _objShiftDown;
	}

	public void setShiftDown(ShiftDown pVal) {
		_objShiftDown = pVal;
		if (pVal == null) return;
		pVal._setParent(this);
	}

	public String getActionValueText() {
		return _objActionValue == null ? null : _objActionValue.getText();
	}

	public void setActionValueText(String pVal) {
		if (pVal == null)
			_objActionValue = null;
		else {
			if (_objActionValue == null) _objActionValue = new ActionValue();
			_objActionValue.setText(pVal);
			_objActionValue._setParent(this);
		}
	}

	public ActionValue getActionValue() {
		return _objActionValue;
	}

	public void setActionValue(ActionValue pVal) {
		_objActionValue = pVal;
		if (pVal == null) return;
		pVal._setParent(this);
	}

	/**
	 * Children are written in the order key name, alt, ctrl, shift, action value, each preceded by
	 * its own comment list, and absent children are skipped.
	 */
	public Element marshal() {
		Element element = new Element(get_TagName());
		if (_objKeyName != null) {
			element.addComment(_objKeyName._marshalCommentList());
			element.addContent(_objKeyName.marshal());
		}
		if (_objAltDown != null) {
			element.addComment(_objAltDown._marshalCommentList());
			element.addContent(_objAltDown.marshal());
		}
		if (_objCtrlDown != null) {
			element.addComment(_objCtrlDown._marshalCommentList());
			element.addContent(_objCtrlDown.marshal());
		}
		if (_objShiftDown != null) {
			element.addComment(_objShiftDown._marshalCommentList());
			element.addContent(_objShiftDown.marshal());
		}
		if (_objActionValue != null) {
			element.addComment(_objActionValue._marshalCommentList());
			element.addContent(_objActionValue.marshal());
		}
		// Comments kept as bottom comments are written after the last child so they keep their
		// position.
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	/**
	 * Walks the child objects in document order. Comments are buffered until the next element,
	 * matched children are rebuilt through their own unmarshal, and unknown element names are
	 * ignored.
	 */
	public static KeyStroke unmarshal(Element element) {
		if (element == null) return null;
		KeyStroke retType = new KeyStroke();
		ArrayList XmlComments = null;
		List objs = element.getChildObjects();
		for (Object obj : objs) {
			// The empty branch lets non-comment objects fall through to the element handling
			// below.
			if (!(obj instanceof Comment)) ;
			else {
				if (XmlComments == null) XmlComments = new ArrayList(2);
				XmlComments.add(obj);
				continue;
			}

			if (!(obj instanceof Element)) continue;
			Element child = (Element) obj;
			String name = child.getName();

			if (KeyName._tagName.equals(name)) {
				KeyName val = KeyName.unmarshal(child);
				retType.setKeyName(val);

				// Attaches the comments seen since the previous element to this child. This is
				// null when there are none.
				val._unmarshalCommentList(XmlComments);
			}

			if (AltDown._tagName.equals(name)) {
				AltDown val = AltDown.unmarshal(child);
				retType.setAltDown(val);

				val._unmarshalCommentList(XmlComments);
			}

			if (CtrlDown._tagName.equals(name)) {
				CtrlDown val = CtrlDown.unmarshal(child);
				retType.setCtrlDown(val);

				val._unmarshalCommentList(XmlComments);
			}

			if (ShiftDown._tagName.equals(name)) {
				ShiftDown val = ShiftDown.unmarshal(child);
				retType.setShiftDown(val);

				val._unmarshalCommentList(XmlComments);
			}

			if (ActionValue._tagName.equals(name)) {
				ActionValue val = ActionValue.unmarshal(child);
				retType.setActionValue(val);

				val._unmarshalCommentList(XmlComments);
			}

			// The buffer is reset after every element, including ones with unrecognized names, so
			// comments that precede an unknown element are discarded.
			XmlComments = null;
		}

		// Whatever is still buffered here followed the last element and becomes the bottom comment
		// list.
		retType._unmarshalBottomCommentList(XmlComments);
		return retType;
	}

	/**
	 * All five children are required. A missing child adds an ElementError naming its class, and a
	 * present child adds its own validation result.
	 */
	public ErrorList validate(boolean bStopOnFirst) {
		ErrorList list = new ErrorList();
		ElementError ee;
		if (_objKeyName != null) list.add(_objKeyName.validate(bStopOnFirst));
		else {
			ee = new ElementError(this, KeyName.class);
			list.add(ee);
		}
		// With bStopOnFirst, the method returns as soon as the list holds anything, so later
		// children are not checked.
		if (bStopOnFirst && list.size() > 0) return list;
		if (_objAltDown != null) list.add(_objAltDown.validate(bStopOnFirst));
		else {
			ee = new ElementError(this, AltDown.class);
			list.add(ee);
		}
		if (bStopOnFirst && list.size() > 0) return list;
		if (_objCtrlDown != null) list.add(_objCtrlDown.validate(bStopOnFirst));
		else {
			ee = new ElementError(this, CtrlDown.class);
			list.add(ee);
		}
		if (bStopOnFirst && list.size() > 0) return list;
		if (_objShiftDown != null) list.add(_objShiftDown.validate(bStopOnFirst));
		else {
			ee = new ElementError(this, ShiftDown.class);
			list.add(ee);
		}
		if (bStopOnFirst && list.size() > 0) return list;
		if (_objActionValue != null) list.add(_objActionValue.validate(bStopOnFirst));
		else {
			ee = new ElementError(this, ActionValue.class);
			list.add(ee);
		}
		if (bStopOnFirst && list.size() > 0) return list;
		// Null, not an empty list, means the entry is valid.
		return list.size() == 0 ? null : list;
	}

	/**
	 * Returns present children in the same order marshal writes them.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objKeyName != null) children.add(_objKeyName);
		if (_objAltDown != null) children.add(_objAltDown);
		if (_objCtrlDown != null) children.add(_objCtrlDown);
		if (_objShiftDown != null) children.add(_objShiftDown);
		if (_objActionValue != null) children.add(_objActionValue);
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}
}
