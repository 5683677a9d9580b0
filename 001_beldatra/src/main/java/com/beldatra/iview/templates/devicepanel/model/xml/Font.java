/*
 * Binds the font element to three text children: name, size and style. Text accessors create,
 * update or remove a child, and object accessors replace it and make this object its parent.
 * unmarshal and marshal move the children, and the comments just before each one, between Element
 * trees and this object. validate treats all three children as required.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

/**
 * データバインドクラス
 */
public class Font extends XmlObject
{
	/**
	 * Name that unmarshal callers compare against and that marshal writes through get_TagName.
	 */
	public static String _tagName = "font";

	protected FontName _objFontName;
	protected FontSize _objFontSize;
	protected FontStyle _objFontStyle;

	/**
	 * Returns null when there is no name child; otherwise returns that child's text.
	 */
	public String getFontNameText()
	{
		return _objFontName == null ? null : _objFontName.getText();
	}

	/**
	 * A null value removes the child, which validate then reports as missing. Otherwise an
	 * existing child object is reused, only its text changes, and the parent link is set again.
	 */
	public void setFontNameText(String value)
	{
		if (value == null)
		{
			_objFontName = null;
			return;
		}
		if (_objFontName == null)
			_objFontName = new FontName();
		_objFontName.setText(value);
		_objFontName._setParent(this);
	}

	public FontName getFontName()
	{
		return _objFontName;
	}

	/**
	 * Replaces the child object. The parent is set only when the argument is non-null.
	 */
	public void setFontName(FontName objFontName)
	{
		_objFontName = objFontName;
		if (_objFontName == null)
			return;
		_objFontName._setParent(this);
	}

	public String getFontSizeText()
	{
		return _objFontSize == null ? null : _objFontSize.getText();
	}

	/**
	 * Follows the same rule as setFontNameText. Passing null leaves the required size child
	 * absent.
	 */
	public void setFontSizeText(String value)
	{
		if (value == null)
		{
			_objFontSize = null;
			return;
		}
		if (_objFontSize == null)
			_objFontSize = new FontSize();
		_objFontSize.setText(value);
		_objFontSize._setParent(this);
	}

	public FontSize getFontSize()
	{
		return _objFontSize;
	}

	public void setFontSize(FontSize objFontSize)
	{
		_objFontSize = objFontSize;
		if (_objFontSize == null)
			return;
		_objFontSize._setParent(this);
	}

	public String getFontStyleText()
	{
		return _objFontStyle == null ? null : _objFontStyle.getText();
	}

	/**
	 * Follows the same rule as setFontNameText. Passing null leaves the required style child
	 * absent.
	 */
	public void setFontStyleText(String value)
	{
		if (value == null)
		{
			_objFontStyle = null;
			return;
		}
		if (_objFontStyle == null)
			_objFontStyle = new FontStyle();
		_objFontStyle.setText(value);
		_objFontStyle._setParent(this);
	}

	public FontStyle getFontStyle()
	{
		return _objFontStyle;
	}

	public void setFontStyle(FontStyle objFontStyle)
	{
		_objFontStyle = objFontStyle;
		if (_objFontStyle == null)
			return;
		_objFontStyle._setParent(this);
	}

	/**
	 * Always writes name, then size, then style, each preceded by its comments, whatever order the
	 * children had when read. The bottom comments come last.
	 */
	public Element marshal()
	{
		Element objElement = new Element(get_TagName());
		if (_objFontName != null)
		{
			objElement.addComment(_objFontName._marshalCommentList());
			objElement.addContent(_objFontName.marshal());
		}
		if (_objFontSize != null)
		{
			objElement.addComment(_objFontSize._marshalCommentList());
			objElement.addContent(_objFontSize.marshal());
		}
		if (_objFontStyle != null)
		{
			objElement.addComment(_objFontStyle._marshalCommentList());
			objElement.addContent(_objFontStyle.marshal());
		}
		objElement.addComment(_marshalBottomCommentList());
		return objElement;
	}

	/**
	 * Comments are buffered until the next element. For children [comment A, fontSize, comment B],
	 * A is attached to the size child and B becomes a bottom comment of the font.
	 */
	public static Font unmarshal(Element _element)
	{
		if (_element == null)
			return null;
		Font _Font = new Font();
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
				if (FontName._tagName.equals(elemName))
				{
					FontName objFontName = FontName.unmarshal(objElement);
					// A repeated element goes through the setter again, so the last occurrence
					// replaces the earlier one.
					_Font.setFontName(objFontName);
					objFontName._unmarshalCommentList(commentList);
				}
				if (FontSize._tagName.equals(elemName))
				{
					FontSize objFontSize = FontSize.unmarshal(objElement);
					_Font.setFontSize(objFontSize);
					objFontSize._unmarshalCommentList(commentList);
				}
				if (FontStyle._tagName.equals(elemName))
				{
					FontStyle objFontStyle = FontStyle.unmarshal(objElement);
					_Font.setFontStyle(objFontStyle);
					objFontStyle._unmarshalCommentList(commentList);
				}
				// The buffer is reset after every element, recognised or not, so comments before
				// an element with another name are not attached to any child.
				commentList = null;
			}
		}
		_Font._unmarshalBottomCommentList(commentList);
		return _Font;
	}

	@Override
	public ErrorList validate(boolean isFastFail)
	{
		ErrorList errorList = new ErrorList();
		if (_objFontName != null)
		{
			errorList.add(_objFontName.validate(isFastFail));
		}
		else
		{
			errorList.add(new ElementError(this, FontName.class));
		}
		// The check sits after the if/else so that it also stops on an error added for a missing
		// child.
		if ((isFastFail) && (errorList.size() > 0))
			return errorList;
		if (_objFontSize != null)
		{
			errorList.add(_objFontSize.validate(isFastFail));
		}
		else
		{
			errorList.add(new ElementError(this, FontSize.class));
		}
		if ((isFastFail) && (errorList.size() > 0))
			return errorList;
		if (_objFontStyle != null)
		{
			errorList.add(_objFontStyle.validate(isFastFail));
		}
		else
		{
			errorList.add(new ElementError(this, FontStyle.class));
		}
		if ((isFastFail) && (errorList.size() > 0))
			return errorList;
		return errorList.size() == 0 ? null : errorList;
	}

	/**
	 * Lists the non-null children in the same order marshal writes them.
	 */
	public List _getChildren()
	{
		List _list = new ArrayList();
		if (_objFontName != null)
		{
			_list.add(_objFontName);
		}
		if (_objFontSize != null)
		{
			_list.add(_objFontSize);
		}
		if (_objFontStyle != null)
		{
			_list.add(_objFontStyle);
		}
		return _list;
	}

	@Override
	public String get_TagName()
	{
		return _tagName;
	}
}
