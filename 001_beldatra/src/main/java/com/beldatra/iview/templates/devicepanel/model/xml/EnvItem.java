/*
 * Binds the env-item element to six optional text children: description, type, class name, icon,
 * popupmenu reference and font size. For each child, a text accessor pair creates, updates or
 * removes it, and an object accessor pair replaces it and sets this object as its parent.
 * unmarshal reads the children from an Element and attaches to each child the comments just before
 * it. marshal writes the children back in field order, followed by the bottom comments. validate
 * reports a missing type or popupmenu reference as an error and checks the other four only when
 * present.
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
public class EnvItem extends XmlObject
{
	/**
	 * Name that unmarshal callers compare against and that marshal writes through get_TagName.
	 */
	public static String _tagName = "env-item";

	protected Description _objDescription;
	protected Type _objType;

	protected ClassName _objClassName;
	protected Icon _objIcon;
	protected PopupmenuRef _objPopupmenuRef;
	protected FontSize _objFontSize;

	/**
	 * Returns null when there is no description child; otherwise returns that child's text.
	 */
	public String getDescriptionText()
	{
		return _objDescription == null ? null : _objDescription.getText();
	}

	/**
	 * A null value removes the child altogether. Otherwise an existing child object is reused and
	 * only its text changes, so anything else it holds stays. The parent link is set again on
	 * every call.
	 */
	public void setDescriptionText(String value)
	{
		if (value == null)
		{
			_objDescription = null;
			return;
		}
		if (_objDescription == null)
			_objDescription = new Description();
		_objDescription.setText(value);
		_objDescription._setParent(this);
	}

	public Description getDescription()
	{
		return _objDescription;
	}

	/**
	 * Replaces the child object. The parent is set only when the argument is non-null.
	 */
	public void setDescription(Description objDescription)
	{
		_objDescription = objDescription;
		if (_objDescription == null)
			return;
		_objDescription._setParent(this);
	}

	public String getTypeText()
	{
		return _objType == null ? null : _objType.getText();
	}

	/**
	 * Follows the same rule as setDescriptionText. Passing null removes the type child, which
	 * validate then reports as missing.
	 */
	public void setTypeText(String value)
	{
		if (value == null)
		{
			_objType = null;
			return;
		}
		if (_objType == null)
			_objType = new Type();
		_objType.setText(value);
		_objType._setParent(this);
	}

	public Type getType()
	{
		return _objType;
	}

	/**
	 * Passing null here also leaves the required type child absent for validate.
	 */
	public void setType(Type objType)
	{
		_objType = objType;
		if (_objType == null)
			return;
		_objType._setParent(this);
	}

	public String getClassNameText()
	{
		return _objClassName == null ? null : _objClassName.getText();
	}

	public void setClassNameText(String value)
	{
		if (value == null)
		{
			_objClassName = null;
			return;
		}
		if (_objClassName == null)
			_objClassName = new ClassName();
		_objClassName.setText(value);
		_objClassName._setParent(this);
	}

	public ClassName getClassName()
	{
		return _objClassName;
	}

	public void setClassName(ClassName objClassName)
	{
		_objClassName = objClassName;
		if (_objClassName == null)
			return;
		_objClassName._setParent(this);
	}

	public String getIconText()
	{
		return _objIcon == null ? null : _objIcon.getText();
	}

	public void setIconText(String value)
	{
		if (value == null)
		{
			_objIcon = null;
			return;
		}
		if (_objIcon == null)
			_objIcon = new Icon();
		_objIcon.setText(value);
		_objIcon._setParent(this);
	}

	public Icon getIcon()
	{
		return _objIcon;
	}

	public void setIcon(Icon objIcon)
	{
		_objIcon = objIcon;
		if (_objIcon == null)
			return;
		_objIcon._setParent(this);
	}

	public String getPopupmenuRefText()
	{
		return _objPopupmenuRef == null ? null : _objPopupmenuRef.getText();
	}

	/**
	 * Passing null removes the popupmenu reference, which validate then reports as missing.
	 */
	public void setPopupmenuRefText(String value)
	{
		if (value == null)
		{
			_objPopupmenuRef = null;
			return;
		}
		if (_objPopupmenuRef == null)
			_objPopupmenuRef = new PopupmenuRef();
		_objPopupmenuRef.setText(value);
		_objPopupmenuRef._setParent(this);
	}

	public PopupmenuRef getPopupmenuRef()
	{
		return _objPopupmenuRef;
	}

	public void setPopupmenuRef(PopupmenuRef objPopupmenuRef)
	{
		_objPopupmenuRef = objPopupmenuRef;
		if (_objPopupmenuRef == null)
			return;
		_objPopupmenuRef._setParent(this);
	}

	public String getFontSizeText()
	{
		return _objFontSize == null ? null : _objFontSize.getText();
	}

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

	/**
	 * Writes the children in field order, each preceded by the comments it carries, whatever order
	 * they had when read. The bottom comments come last.
	 */
	public Element marshal()
	{
		Element objElement = new Element(get_TagName());
		if (_objDescription != null)
		{
			objElement.addComment(_objDescription._marshalCommentList());
			objElement.addContent(_objDescription.marshal());
		}
		if (_objType != null)
		{
			objElement.addComment(_objType._marshalCommentList());
			objElement.addContent(_objType.marshal());
		}
		if (_objClassName != null)
		{
			objElement.addComment(_objClassName._marshalCommentList());
			objElement.addContent(_objClassName.marshal());
		}
		if (_objIcon != null)
		{
			objElement.addComment(_objIcon._marshalCommentList());
			objElement.addContent(_objIcon.marshal());
		}
		if (_objPopupmenuRef != null)
		{
			objElement.addComment(_objPopupmenuRef._marshalCommentList());
			objElement.addContent(_objPopupmenuRef.marshal());
		}
		if (_objFontSize != null)
		{
			objElement.addComment(_objFontSize._marshalCommentList());
			objElement.addContent(_objFontSize.marshal());
		}
		objElement.addComment(_marshalBottomCommentList());
		return objElement;
	}

	/**
	 * Comments are buffered until the next element. For children [comment A, type, comment B,
	 * icon, comment C], A goes to the type, B to the icon and C becomes a bottom comment of this
	 * item.
	 */
	public static EnvItem unmarshal(Element _element)
	{
		if (_element == null)
			return null;
		EnvItem _EnvItem = new EnvItem();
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
				if (Description._tagName.equals(elemName))
				{
					Description objDescription = Description.unmarshal(objElement);
					// A repeated element goes through the setter again, so the last occurrence
					// replaces the earlier one.
					_EnvItem.setDescription(objDescription);
					objDescription._unmarshalCommentList(commentList);
				}
				if (Type._tagName.equals(elemName))
				{
					Type objType = Type.unmarshal(objElement);
					_EnvItem.setType(objType);
					objType._unmarshalCommentList(commentList);
				}
				if (ClassName._tagName.equals(elemName))
				{
					ClassName objClassName = ClassName.unmarshal(objElement);
					_EnvItem.setClassName(objClassName);
					objClassName._unmarshalCommentList(commentList);
				}
				if (Icon._tagName.equals(elemName))
				{
					Icon objIcon = Icon.unmarshal(objElement);
					_EnvItem.setIcon(objIcon);
					objIcon._unmarshalCommentList(commentList);
				}
				if (PopupmenuRef._tagName.equals(elemName))
				{
					PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(objElement);
					_EnvItem.setPopupmenuRef(objPopupmenuRef);
					objPopupmenuRef._unmarshalCommentList(commentList);
				}
				if (FontSize._tagName.equals(elemName))
				{
					FontSize objFontSize = FontSize.unmarshal(objElement);
					_EnvItem.setFontSize(objFontSize);
					objFontSize._unmarshalCommentList(commentList);
				}
				// The buffer is reset after every element, recognised or not, so comments before
				// an element with another name are not attached to any child.
				commentList = null;
			}
		}
		// Comments left after the last element belong to this item itself.
		_EnvItem._unmarshalBottomCommentList(commentList);
		return _EnvItem;
	}

	@Override
	public ErrorList validate(boolean isFastFail)
	{
		ErrorList errorList = new ErrorList();
		if (_objDescription != null)
		{
			errorList.add(_objDescription.validate(isFastFail));
			if ((isFastFail) && (errorList.size() > 0))
				return errorList;
		}
		if (_objType != null)
		{
			errorList.add(_objType.validate(isFastFail));
		}
		else
		{
			errorList.add(new ElementError(this, Type.class));
		}
		// The check sits outside the if/else so that it also catches the error just added for a
		// missing type.
		if ((isFastFail) && (errorList.size() > 0))
			return errorList;
		if (_objClassName != null)
		{
			errorList.add(_objClassName.validate(isFastFail));
			if ((isFastFail) && (errorList.size() > 0))
				return errorList;
		}
		if (_objIcon != null)
		{
			errorList.add(_objIcon.validate(isFastFail));
			if ((isFastFail) && (errorList.size() > 0))
				return errorList;
		}
		if (_objPopupmenuRef != null)
		{
			errorList.add(_objPopupmenuRef.validate(isFastFail));
		}
		else
		{
			errorList.add(new ElementError(this, PopupmenuRef.class));
		}
		// Like the type check, this also stops on the error added for a missing popupmenu
		// reference.
		if ((isFastFail) && (errorList.size() > 0))
			return errorList;
		if (_objFontSize != null)
		{
			errorList.add(_objFontSize.validate(isFastFail));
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
		if (_objDescription != null)
		{
			_list.add(_objDescription);
		}
		if (_objType != null)
		{
			_list.add(_objType);
		}
		if (_objClassName != null)
		{
			_list.add(_objClassName);
		}
		if (_objIcon != null)
		{
			_list.add(_objIcon);
		}
		if (_objPopupmenuRef != null)
		{
			_list.add(_objPopupmenuRef);
		}
		if (_objFontSize != null)
		{
			_list.add(_objFontSize);
		}
		return _list;
	}

	@Override
	public String get_TagName()
	{
		return _tagName;
	}
}
