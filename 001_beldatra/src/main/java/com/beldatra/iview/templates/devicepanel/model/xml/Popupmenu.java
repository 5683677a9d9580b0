/*
 * Holds one popupmenu XML element as objects and converts it to and from the Element tree. It has
 * a required name and a required response object class name, plus lists of menu, separator and
 * menuitem children. unmarshal walks the source children in order, attaches pending comments to
 * each recognised child, and fills the fields through the same setters and add methods that
 * callers use. marshal writes the children back grouped by kind. validate checks that both
 * required parts are present and that at least one of the three lists has entries. The setters and
 * add methods make this object the parent of the children they store.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.OrErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Popupmenu extends XmlObject  {
	public static String _tagName = "popupmenu";
	/**
	 * Null means the element is absent; marshal then omits it and validate reports an ElementError
	 * for Name.
	 */
	protected Name _objName;
	protected ResponseObjectClassName _objResponseObjectClassName;
	/**
	 * The three child lists can hold null entries, which come in through the array setters or the
	 * Collection add methods; marshal and validate skip those entries.
	 */
	protected ArrayList _objMenu = new ArrayList();
	protected ArrayList _objSeparator = new ArrayList();
	protected ArrayList _objMenuitem = new ArrayList();
	/**
	 * Only the single-item add methods append here, for all three kinds, so after unmarshal it
	 * lists menus, separators and menuitems in source order; setters, removals and Collection adds
	 * leave it untouched, so it can diverge from the lists.
	 */
	protected LinkedList _sequentChildren = new LinkedList();


	public String getNameText() {
		return _objName == null ? null : _objName.getText();
	}


	public void setNameText(String text) {
		// Null text drops the element entirely; otherwise an existing Name object is reused rather
		// than replaced, and only its text changes.
		if (text == null) {_objName = null; return; }
		if (_objName == null) {
			_objName = new Name();
		}
		_objName.setText(text);
		_objName._setParent(this);
	}


	public Name getName() {
		return _objName;
	}


	public void setName(final Name value) {
		_objName = value;
		if (value == null) return;
		value._setParent(this);
	}


	public String getResponseObjectClassNameText() {
		return _objResponseObjectClassName == null ? null : _objResponseObjectClassName.getText();
	}


	public void setResponseObjectClassNameText(String text) {
		if (text == null) {_objResponseObjectClassName = null; return; }
		if (_objResponseObjectClassName == null) {
			_objResponseObjectClassName = new ResponseObjectClassName();
		}
		_objResponseObjectClassName.setText(text);
		_objResponseObjectClassName._setParent(this);
	}


	public ResponseObjectClassName getResponseObjectClassName() {
		return _objResponseObjectClassName;
	}


	public void setResponseObjectClassName(final ResponseObjectClassName value) {
		_objResponseObjectClassName = value;
		if (value == null) return;
		value._setParent(this);
	}


	public Menu[] getMenu() {
		return (Menu[])_objMenu.toArray(new Menu[0]);
	}


	/**
	 * An empty or null array clears the current list in place, while a non-empty array swaps in a
	 * new list, so a view taken earlier from getMenuList keeps showing the old contents.
	 */
	public void setMenu(final Menu[] value) {
		if (value == null || value.length == 0) {
			_objMenu.clear();
			return;
		}
		_objMenu = new ArrayList(Arrays.asList(value));
		for (int i = 0; i < value.length; i++) {
			if (value[i] != null) {
				value[i]._setParent(this);
			}
		}
	}


	public Menu getMenu(int index) {
		return (Menu)_objMenu.get(index);
	}


	/**
	 * A null value removes the entry, shifting later menus down one index; an index outside the
	 * list throws IndexOutOfBoundsException from the ArrayList.
	 */
	public void setMenu(int index, final Menu value) {
		if (value == null) {
			removeMenu(index);
		}
		else {
			_objMenu.set(index, value);
			value._setParent(this);
		}
	}


	public int getMenuCount() {
		return _objMenu.size();
	}


	public boolean isNoMenu() {
		return _objMenu.size() == 0;
	}


	/**
	 * The read-only view is backed by the current list, so it reflects later adds and removes but
	 * not a replacement by setMenu(Menu[]).
	 */
	public List getMenuList() {
		return Collections.unmodifiableList(_objMenu);
	}


	public boolean addMenu(final Menu value) {
		// The append happens before the null check, so a null argument is still recorded in the
		// sequence even though it is kept out of the list and false is returned.
		_sequentChildren.add(value);
		if (value == null) return false;
		value._setParent(this);
		return _objMenu.add(value);
	}


	/**
	 * Every item is added, including nulls and non-XmlObject items, but only XmlObject items get
	 * this object as parent, and nothing is recorded in the sequence list.
	 */
	public boolean addMenu(final Collection value) {
		if (value == null) return false;
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item == null) continue;
			if (item instanceof XmlObject) {
				((XmlObject)item)._setParent(this);
			}
		}
		return _objMenu.addAll(value);
	}


	public Menu removeMenu(int index) {
		return (Menu)_objMenu.remove(index);
	}


	public boolean removeMenu(final Menu value) {
		return _objMenu.remove(value);
	}


	public void clearMenuList() {
		_objMenu.clear();
	}


	public Separator[] getSeparator() {
		return (Separator[])_objSeparator.toArray(new Separator[0]);
	}


	/**
	 * Follows the same rules as setMenu(Menu[]): empty clears in place, and non-empty replaces the
	 * list object.
	 */
	public void setSeparator(final Separator[] value) {
		if (value == null || value.length == 0) {
			_objSeparator.clear();
			return;
		}
		_objSeparator = new ArrayList(Arrays.asList(value));
		for (int i = 0; i < value.length; i++) {
			if (value[i] != null) {
				value[i]._setParent(this);
			}
		}
	}


	public Separator getSeparator(int index) {
		return (Separator)_objSeparator.get(index);
	}


	public void setSeparator(int index, final Separator value) {
		if (value == null) {
			removeSeparator(index);
		}
		else {
			_objSeparator.set(index, value);
			value._setParent(this);
		}
	}


	public int getSeparatorCount() {
		return _objSeparator.size();
	}


	public boolean isNoSeparator() {
		return _objSeparator.size() == 0;
	}


	public List getSeparatorList() {
		return Collections.unmodifiableList(_objSeparator);
	}


	public boolean addSeparator(final Separator value) {
		// As in addMenu, the value is recorded in the sequence before the null check.
		_sequentChildren.add(value);
		if (value == null) return false;
		value._setParent(this);
		return _objSeparator.add(value);
	}


	public boolean addSeparator(final Collection value) {
		if (value == null) return false;
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item == null) continue;
			if (item instanceof XmlObject) {
				((XmlObject)item)._setParent(this);
			}
		}
		return _objSeparator.addAll(value);
	}


	public Separator removeSeparator(int index) {
		return (Separator)_objSeparator.remove(index);
	}


	public boolean removeSeparator(final Separator value) {
		return _objSeparator.remove(value);
	}


	public void clearSeparatorList() {
		_objSeparator.clear();
	}


	public Menuitem[] getMenuitem() {
		return (Menuitem[])_objMenuitem.toArray(new Menuitem[0]);
	}


	/**
	 * Follows the same rules as setMenu(Menu[]) for the menuitem list.
	 */
	public void setMenuitem(final Menuitem[] value) {
		if (value == null || value.length == 0) {
			_objMenuitem.clear();
			return;
		}
		_objMenuitem = new ArrayList(Arrays.asList(value));
		for (int i = 0; i < value.length; i++) {
			if (value[i] != null) {
				value[i]._setParent(this);
			}
		}
	}


	public Menuitem getMenuitem(int index) {
		return (Menuitem)_objMenuitem.get(index);
	}


	public void setMenuitem(int index, final Menuitem value) {
		if (value == null) {
			removeMenuitem(index);
		}
		else {
			_objMenuitem.set(index, value);
			value._setParent(this);
		}
	}


	public int getMenuitemCount() {
		return _objMenuitem.size();
	}


	public boolean isNoMenuitem() {
		return _objMenuitem.size() == 0;
	}


	public List getMenuitemList() {
		return Collections.unmodifiableList(_objMenuitem);
	}


	public boolean addMenuitem(final Menuitem value) {
		// As in addMenu, the value is recorded in the sequence before the null check.
		_sequentChildren.add(value);
		if (value == null) return false;
		value._setParent(this);
		return _objMenuitem.add(value);
	}


	public boolean addMenuitem(final Collection value) {
		if (value == null) return false;
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item == null) continue;
			if (item instanceof XmlObject) {
				((XmlObject)item)._setParent(this);
			}
		}
		return _objMenuitem.addAll(value);
	}


	public Menuitem removeMenuitem(int index) {
		return (Menuitem)_objMenuitem.remove(index);
	}


	public boolean removeMenuitem(final Menuitem value) {
		return _objMenuitem.remove(value);
	}


	public void clearMenuitemList() {
		_objMenuitem.clear();
	}


	/**
	 * Output order is fixed: name, then response object class name, then all menus, all separators
	 * and all menuitems, so children that were interleaved in the source come out grouped by kind.
	 */
	public Element marshal() {
		final Element retElement = new Element(get_TagName());
		if (_objName != null) {
			retElement.addComment(_objName._marshalCommentList());
			retElement.addContent(_objName.marshal());
		}
		if (_objResponseObjectClassName != null) {
			retElement.addComment(_objResponseObjectClassName._marshalCommentList());
			retElement.addContent(_objResponseObjectClassName.marshal());
		}
		Iterator it;
		it = _objMenu.iterator();
		while (it.hasNext()) {
			Menu obj = (Menu)it.next();
			if (obj == null) continue;
			// Each child's own comments are written immediately before its element, which matches
			// how unmarshal attached them.
			retElement.addComment(obj._marshalCommentList());
			retElement.addContent(obj.marshal());
		}
		it = _objSeparator.iterator();
		while (it.hasNext()) {
			Separator obj = (Separator)it.next();
			if (obj == null) continue;
			retElement.addComment(obj._marshalCommentList());
			retElement.addContent(obj.marshal());
		}
		it = _objMenuitem.iterator();
		while (it.hasNext()) {
			Menuitem obj = (Menuitem)it.next();
			if (obj == null) continue;
			retElement.addComment(obj._marshalCommentList());
			retElement.addContent(obj.marshal());
		}
		// Comments that followed the last child element in the source are written last.
		retElement.addComment(_marshalBottomCommentList());
		return retElement;
	}


	/**
	 * Returns null for a null element. For source such as comment a, menu, comment b, the comment
	 * a is attached to the menu and b becomes a bottom comment.
	 */
	public static Popupmenu unmarshal(final Element element) {
		if (element == null) return null;
		final Popupmenu retObj = new Popupmenu();
		List commentList = null;
		List children = element.getChildObjects();
		for (int i = 0, size = children.size(); i < size; i++) {
			Object child = children.get(i);
			// Consecutive comments collect until the next element arrives and are then handed to
			// that element.
			if (child instanceof Comment) {
				if (commentList == null) {
					commentList = new ArrayList(2);
				}
				commentList.add(child);
			}
			else if (child instanceof Element){
				final Element e = (Element)child;
				final String eName = e.getName();
				// A repeated name element replaces the earlier one, since setName overwrites the
				// field; repeated menu, separator or menuitem elements accumulate instead.
				if (Name._tagName.equals(eName)) {
					final Name name = Name.unmarshal(e);
					retObj.setName(name);
					name._unmarshalCommentList(commentList);
				}
				if (ResponseObjectClassName._tagName.equals(eName)) {
					final ResponseObjectClassName responseObjectClassName = ResponseObjectClassName.unmarshal(e);
					retObj.setResponseObjectClassName(responseObjectClassName);
					responseObjectClassName._unmarshalCommentList(commentList);
				}
				if (Menu._tagName.equals(eName)) {
					final Menu menu = Menu.unmarshal(e);
					retObj.addMenu(menu);
					menu._unmarshalCommentList(commentList);
				}
				if (Separator._tagName.equals(eName)) {
					final Separator separator = Separator.unmarshal(e);
					retObj.addSeparator(separator);
					separator._unmarshalCommentList(commentList);
				}
				if (Menuitem._tagName.equals(eName)) {
					final Menuitem menuitem = Menuitem.unmarshal(e);
					retObj.addMenuitem(menuitem);
					menuitem._unmarshalCommentList(commentList);
				}
				// The pending comments are reset after every element, including unrecognised ones,
				// so comments placed before an unknown element are dropped.
				commentList = null;
			}
		}
		// Whatever comments remain after the last element become this object's bottom comments.
		retObj._unmarshalBottomCommentList(commentList);
		return retObj;
	}


	/**
	 * Missing required parts are reported as ElementError entries naming the missing class; with
	 * failFast the method returns after the first check that adds an error.
	 */
	public ErrorList validate(final boolean failFast) {
		ErrorList errors = new ErrorList();
		if (_objName != null) {
			errors.add(_objName.validate(failFast));
		} else {
			errors.add(new ElementError(this, Name.class));
		}
		if (failFast && errors.size() > 0) {
			return errors;
		}
		if (_objResponseObjectClassName != null) {
			errors.add(_objResponseObjectClassName.validate(failFast));
		} else {
			errors.add(new ElementError(this, ResponseObjectClassName.class));
		}
		if (failFast && errors.size() > 0) {
			return errors;
		}
		boolean isErrorOrError0 = false;
		// Menus and separators are validated only when at least one of the two lists has entries;
		// null entries are skipped.
		if (_objMenu.size() > 0
				|| _objSeparator.size() > 0) {
			if (_objMenu.size() > 0) {
				if (_objMenu.size() == 0) {
					errors.add(new ElementError(this, Menu.class));
					if (failFast) {
						return errors;
					}
				}
				else {
					Iterator it = _objMenu.iterator();
					while (it.hasNext()) {
						Menu obj = (Menu) it.next();
						if (obj == null) continue;
						errors.add(obj.validate(failFast));
						if (failFast && errors.size() > 0) {
							return errors;
						}
					}
				}
			}
			if (_objSeparator.size() > 0) {
				if (_objSeparator.size() == 0) {
					errors.add(new ElementError(this, Separator.class));
					if (failFast) {
						return errors;
					}
				}
				else {
					Iterator it = _objSeparator.iterator();
					while (it.hasNext()) {
						Separator obj = (Separator) it.next();
						if (obj == null) continue;
						errors.add(obj.validate(failFast));
						if (failFast && errors.size() > 0) {
							return errors;
						}
					}
				}
			}
			if (_objMenu.size() > 0
					|| _objSeparator.size() > 0) {
			}
			else {
				isErrorOrError0 = true;
			}
			if (isErrorOrError0) {
				OrErrorList orErrorList = new OrErrorList();
				orErrorList.add(new ElementError(this, Menu.class));
				orErrorList.add(new ElementError(this, Separator.class));
				errors.add(orErrorList);
				if (failFast && errors.size() > 0) {
					return errors;
				}
			}
		}
		isErrorOrError0 = false;
		if (_objMenuitem.size() > 0) {
			if (_objMenuitem.size() == 0) {
				errors.add(new ElementError(this, Menuitem.class));
				if (failFast) {
					return errors;
				}
			}
			else {
				Iterator it = _objMenuitem.iterator();
				while (it.hasNext()) {
					Menuitem obj = (Menuitem) it.next();
					if (obj == null) continue;
					errors.add(obj.validate(failFast));
					if (failFast && errors.size() > 0) {
						return errors;
					}
				}
			}
		}
		// If all three lists are empty, one OrErrorList naming Menu, Separator and Menuitem as
		// alternatives is added; for example, a popupmenu with only a name and a class name yields
		// exactly this one entry.
		if (_objMenu.size() > 0
				|| _objSeparator.size() > 0
				|| _objMenuitem.size() > 0) {
		}
		else {
			isErrorOrError0 = true;
		}
		if (isErrorOrError0) {
			OrErrorList orErrorList = new OrErrorList();
			orErrorList.add(new ElementError(this, Menu.class));
			orErrorList.add(new ElementError(this, Separator.class));
			orErrorList.add(new ElementError(this, Menuitem.class));
			errors.add(orErrorList);
			if (failFast && errors.size() > 0) {
				return errors;
			}
		}
		// Null, not an empty list, signals that the object is valid.
		return errors.size() == 0
			? null
			: errors;
	}


	/**
	 * Each non-empty child list is added as a single entry, so the result mixes single child
	 * objects with whole ArrayLists.
	 */
	public List _getChildren() {
		List result = new ArrayList();
		if (_objName != null) result.add(_objName);
		if (_objResponseObjectClassName != null) result.add(_objResponseObjectClassName);
		if (_objMenu != null && _objMenu.size() > 0) result.add(_objMenu);
		if (_objSeparator != null && _objSeparator.size() > 0) result.add(_objSeparator);
		if (_objMenuitem != null && _objMenuitem.size() > 0) result.add(_objMenuitem);
		return result;
	}


	public List getSequentChildren() {
		// Returns the live list, so changes made by a caller alter the recorded sequence.
		return _sequentChildren;
	}


	public String get_TagName() {
		return _tagName;
	}


}
