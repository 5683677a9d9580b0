/*
 * Holds the popupmenu-descriptor XML element, a container for popupmenu entries, and converts it
 * to and from the Element tree. unmarshal builds each Popupmenu child and attaches any preceding
 * comments to it, and marshal writes the children back in list order. validate requires at least
 * one popupmenu and delegates to each one's validate.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PopupmenuDescriptor extends XmlObject  {
	public static String _tagName = "popupmenu-descriptor";
	/**
	 * Can hold null entries from the array setter or the Collection add; marshal and validate skip
	 * them.
	 */
	protected ArrayList _objPopupmenu = new ArrayList();


	public Popupmenu[] getPopupmenu() {
		return (Popupmenu[])_objPopupmenu.toArray(new Popupmenu[0]);
	}


	/**
	 * An empty or null array clears in place; a non-empty array replaces the list object, so views
	 * from getPopupmenuList taken earlier keep the old contents.
	 */
	public void setPopupmenu(final Popupmenu[] value) {
		if (value == null || value.length == 0) {
			_objPopupmenu.clear();
			return;
		}
		_objPopupmenu = new ArrayList(Arrays.asList(value));
		for (int i = 0; i < value.length; i++) {
			if (value[i] != null) {
				value[i]._setParent(this);
			}
		}
	}


	public Popupmenu getPopupmenu(int index) {
		return (Popupmenu)_objPopupmenu.get(index);
	}


	public void setPopupmenu(int index, final Popupmenu value) {
		if (value == null) {
			removePopupmenu(index);
		}
		else {
			_objPopupmenu.set(index, value);
			value._setParent(this);
		}
	}


	public int getPopupmenuCount() {
		return _objPopupmenu.size();
	}


	public boolean isNoPopupmenu() {
		return _objPopupmenu.size() == 0;
	}


	public List getPopupmenuList() {
		return Collections.unmodifiableList(_objPopupmenu);
	}


	/**
	 * Unlike Popupmenu, no sequence list is kept here; a null value is rejected and returns false.
	 */
	public boolean addPopupmenu(final Popupmenu value) {
		if (value == null) return false;
		value._setParent(this);
		return _objPopupmenu.add(value);
	}


	/**
	 * Nulls and non-XmlObject items are added too, but only XmlObject items get this object as
	 * parent.
	 */
	public boolean addPopupmenu(final Collection value) {
		if (value == null) return false;
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item == null) continue;
			if (item instanceof XmlObject) {
				((XmlObject)item)._setParent(this);
			}
		}
		return _objPopupmenu.addAll(value);
	}


	public Popupmenu removePopupmenu(int index) {
		return (Popupmenu)_objPopupmenu.remove(index);
	}


	public boolean removePopupmenu(final Popupmenu value) {
		return _objPopupmenu.remove(value);
	}


	public void clearPopupmenuList() {
		_objPopupmenu.clear();
	}


	public Element marshal() {
		final Element retElement = new Element(get_TagName());
		Iterator it;
		it = _objPopupmenu.iterator();
		while (it.hasNext()) {
			Popupmenu obj = (Popupmenu)it.next();
			if (obj == null) continue;
			retElement.addComment(obj._marshalCommentList());
			retElement.addContent(obj.marshal());
		}
		retElement.addComment(_marshalBottomCommentList());
		return retElement;
	}


	/**
	 * Only popupmenu children are recognised. Comments placed before any other element are
	 * discarded when the pending list resets, and trailing comments become bottom comments.
	 */
	public static PopupmenuDescriptor unmarshal(final Element element) {
		if (element == null) return null;
		final PopupmenuDescriptor retObj = new PopupmenuDescriptor();
		List commentList = null;
		List children = element.getChildObjects();
		for (int i = 0, size = children.size(); i < size; i++) {
			Object child = children.get(i);
			if (child instanceof Comment) {
				if (commentList == null) {
					commentList = new ArrayList(2);
				}
				commentList.add(child);
			}
			else if (child instanceof Element){
				final Element e = (Element)child;
				final String eName = e.getName();
				if (Popupmenu._tagName.equals(eName)) {
					final Popupmenu popupmenu = Popupmenu.unmarshal(e);
					retObj.addPopupmenu(popupmenu);
					popupmenu._unmarshalCommentList(commentList);
				}
				commentList = null;
			}
		}
		retObj._unmarshalBottomCommentList(commentList);
		return retObj;
	}


	public ErrorList validate(final boolean failFast) {
		ErrorList errors = new ErrorList();
		// An empty descriptor yields one ElementError naming Popupmenu, so a descriptor needs at
		// least one entry to pass.
		if (_objPopupmenu.size() == 0) {
			errors.add(new ElementError(this, Popupmenu.class));
			if (failFast) {
				return errors;
			}
		}
		else {
			Iterator it = _objPopupmenu.iterator();
			while (it.hasNext()) {
				Popupmenu obj = (Popupmenu) it.next();
				if (obj == null) continue;
				errors.add(obj.validate(failFast));
				if (failFast && errors.size() > 0) {
					return errors;
				}
			}
		}
		// Null means valid.
		return errors.size() == 0
			? null
			: errors;
	}


	public List _getChildren() {
		List result = new ArrayList();
		if (_objPopupmenu != null && _objPopupmenu.size() > 0) result.add(_objPopupmenu);
		return result;
	}


	public String get_TagName() {
		return _tagName;
	}


}
