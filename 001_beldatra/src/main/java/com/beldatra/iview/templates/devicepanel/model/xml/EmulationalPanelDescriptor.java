/*
 * Binds the emulationalPanel-descriptor element to an object that holds two optional font
 * children, one for shelf labels and one for slot labels. unmarshal builds the object from an
 * Element and gives each child the comments that come just before it. Comments after the last
 * element are kept as bottom comments. marshal writes the children back in a fixed order, shelf
 * then slot, each preceded by its comments. validate and _getChildren walk the same two children
 * in the same order.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

/**
 * データバインドクラス
 */
public class EmulationalPanelDescriptor extends XmlObject
{
	/**
	 * Name that unmarshal callers compare against and that marshal writes through get_TagName.
	 */
	public static String _tagName = "emulationalPanel-descriptor";

	protected ShelfLableFont _objShelfLableFont;
	protected SlotLableFont _objSlotLableFont;

	public ShelfLableFont getShelfLableFont()
	{
		return _objShelfLableFont;
	}

	/**
	 * Storing the child also makes this object its parent. Passing null clears the child, and
	 * marshal, validate and _getChildren then skip it.
	 */
	public void setShelfLableFont(ShelfLableFont objShelfLableFont)
	{
		_objShelfLableFont = objShelfLableFont;
		if (_objShelfLableFont == null)
			return;
		_objShelfLableFont._setParent(this);
	}

	public SlotLableFont getSlotLableFont()
	{
		return _objSlotLableFont;
	}

	public void setSlotLableFont(SlotLableFont objSlotLableFont)
	{
		_objSlotLableFont = objSlotLableFont;
		if (_objSlotLableFont == null)
			return;
		_objSlotLableFont._setParent(this);
	}

	/**
	 * Children are written in field order, not in the order they were read, so a document with the
	 * slot font first comes back with the shelf font first.
	 */
	public Element marshal()
	{
		Element objElement = new Element(get_TagName());
		if (_objShelfLableFont != null)
		{
			objElement.addComment(_objShelfLableFont._marshalCommentList());
			objElement.addContent(_objShelfLableFont.marshal());
		}
		if (_objSlotLableFont != null)
		{
			objElement.addComment(_objSlotLableFont._marshalCommentList());
			objElement.addContent(_objSlotLableFont.marshal());
		}
		objElement.addComment(_marshalBottomCommentList());
		return objElement;
	}

	/**
	 * Comments are buffered until the next element. For children [comment A, comment B, shelf
	 * font, comment C], A and B go to the shelf font and C becomes a bottom comment of the
	 * descriptor.
	 */
	public static EmulationalPanelDescriptor unmarshal(Element _element)
	{
		if (_element == null)
			return null;
		EmulationalPanelDescriptor _EmulationalPanelDescriptor = new EmulationalPanelDescriptor();
		List iterator = _element.getChildObjects();
		List commentList = null;
		Comment objComment;
		for (Object objContent : iterator)
		{
			if (objContent instanceof Comment)
			{
				if (commentList == null)
					commentList = new ArrayList(2);
				objComment = (Comment) objContent;
				commentList.add(objComment);
			}
			else if (objContent instanceof Element)
			{
				Element objElement = (Element) objContent;
				String elemName = objElement.getName();
				if (ShelfLableFont._tagName.equals(elemName))
				{
					ShelfLableFont objShelfLableFont = ShelfLableFont.unmarshal(objElement);
					// A repeated element goes through the setter again, so the last occurrence
					// replaces the earlier one.
					_EmulationalPanelDescriptor.setShelfLableFont(objShelfLableFont);
					objShelfLableFont._unmarshalCommentList(commentList);
				}
				if (SlotLableFont._tagName.equals(elemName))
				{
					SlotLableFont objSlotLableFont = SlotLableFont.unmarshal(objElement);
					_EmulationalPanelDescriptor.setSlotLableFont(objSlotLableFont);
					objSlotLableFont._unmarshalCommentList(commentList);
				}
				// The buffer is reset after every element, recognised or not, so comments in front
				// of an element with another name are not carried over to the next child.
				commentList = null;
			}
		}
		_EmulationalPanelDescriptor._unmarshalBottomCommentList(commentList);
		return _EmulationalPanelDescriptor;
	}

	@Override
	public ErrorList validate(boolean isFastFail)
	{
		ErrorList errorList = new ErrorList();
		if (_objShelfLableFont != null)
		{
			errorList.add(_objShelfLableFont.validate(isFastFail));
			if ((isFastFail) && (errorList.size() > 0))
				return errorList;
		}
		if (_objSlotLableFont != null)
		{
			errorList.add(_objSlotLableFont.validate(isFastFail));
			if ((isFastFail) && (errorList.size() > 0))
				return errorList;
		}
		return errorList.size() == 0 ? null : errorList;
	}

	/**
	 * Lists the non-null children in the same order marshal writes them.
	 */
	public List _getChildren()
	{
		List _list = new ArrayList();
		if (_objShelfLableFont != null)
		{
			_list.add(_objShelfLableFont);
		}
		if (_objSlotLableFont != null)
		{
			_list.add(_objSlotLableFont);
		}
		return _list;
	}

	@Override
	public String get_TagName()
	{
		return _tagName;
	}
}
