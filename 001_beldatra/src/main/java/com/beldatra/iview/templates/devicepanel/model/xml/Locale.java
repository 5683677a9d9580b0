/*
 * Represents the XML element "locale": three single children, LanguageCountry, ResourceDirectory
 * and Resfilename, plus an ordered list of Pair children, and converts them to and from the
 * xmlimpl Element tree. Each single child can be set as an object or by text, and a null value
 * removes it. The Pair list can be replaced from an array, edited by index, appended to one item
 * at a time or from a collection, and read back as an array copy or as a read-only view. marshal
 * writes the single children first and then every non-null pair, each preceded by its comments;
 * unmarshal rebuilds the same structure and appends pairs in document order. validate requires
 * LanguageCountry and checks every other child only when it is present.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/**
 * Class Locale.
 */
@SuppressWarnings("serial")
public class Locale extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

	

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Field _objLanguageCountry
	 */
	protected LanguageCountry _objLanguageCountry;

	/**
	 * Field _objResourceDirectory
	 */
	protected ResourceDirectory _objResourceDirectory;

	/**
	 * Field _objResfilename
	 */
	protected Resfilename _objResfilename;

	/**
	 * Field _objPair
	 */
	protected ArrayList _objPair = new ArrayList();

	// ----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getLanguageCountryText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getLanguageCountryText() {
		return _objLanguageCountry == null ? null : _objLanguageCountry.getText();
	}

	/**
	 * Method setLanguageCountryText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setLanguageCountryText(java.lang.String objValue) {
		// Null removes the language-country child, which validate then reports, since it is the
		// one required child here.
		if (objValue == null) {
			_objLanguageCountry = null;
		} else {
			// An existing child is reused with only its text replaced, and a new one is created
			// only when none exists.
			if (_objLanguageCountry == null) {
				_objLanguageCountry = new LanguageCountry();
			}
			_objLanguageCountry.setText(objValue);
			_objLanguageCountry._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objLanguageCountry'.
	 * 
	 * @return LanguageCountry
	 * @return the value of field 'objLanguageCountry'.
	 */
	public LanguageCountry getLanguageCountry() {
		return _objLanguageCountry;
	}

	/**
	 * Sets the value of field 'objLanguageCountry'.
	 * 
	 * @param objLanguageCountry
	 *            the value of field 'objLanguageCountry'.
	 */
	public void setLanguageCountry(LanguageCountry objLanguageCountry) {
		// The field is assigned before the null check, so null clears it, and the parent link is
		// set only for a non-null value.
		this._objLanguageCountry = objLanguageCountry;
		if (objLanguageCountry == null) {
			return;
		}
		objLanguageCountry._setParent(this);
	}

	/**
	 * Method getResourceDirectoryText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getResourceDirectoryText() {
		return _objResourceDirectory == null ? null : _objResourceDirectory.getText();
	}

	/**
	 * Method setResourceDirectoryText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setResourceDirectoryText(java.lang.String objValue) {
		if (objValue == null) {
			_objResourceDirectory = null;
		} else {
			if (_objResourceDirectory == null) {
				_objResourceDirectory = new ResourceDirectory();
			}
			_objResourceDirectory.setText(objValue);
			_objResourceDirectory._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objResourceDirectory'.
	 * 
	 * @return ResourceDirectory
	 * @return the value of field 'objResourceDirectory'.
	 */
	public ResourceDirectory getResourceDirectory() {
		return _objResourceDirectory;
	}

	/**
	 * Sets the value of field 'objResourceDirectory'.
	 * 
	 * @param objResourceDirectory
	 *            the value of field 'objResourceDirectory'.
	 */
	public void setResourceDirectory(ResourceDirectory objResourceDirectory) {
		this._objResourceDirectory = objResourceDirectory;
		if (objResourceDirectory == null) {
			return;
		}
		objResourceDirectory._setParent(this);
	}

	/**
	 * Method getResfilenameText
	 * 
	 * 
	 * 
	 * @return String
	 */
	public java.lang.String getResfilenameText() {
		return _objResfilename == null ? null : _objResfilename.getText();
	}

	/**
	 * Method setResfilenameText
	 * 
	 * 
	 * 
	 * @param objValue
	 */
	public void setResfilenameText(java.lang.String objValue) {
		if (objValue == null) {
			_objResfilename = null;
		} else {
			if (_objResfilename == null) {
				_objResfilename = new Resfilename();
			}
			_objResfilename.setText(objValue);
			_objResfilename._setParent(this);
		}
	}

	/**
	 * Returns the value of field 'objResfilename'.
	 * 
	 * @return Resfilename
	 * @return the value of field 'objResfilename'.
	 */
	public Resfilename getResfilename() {
		return _objResfilename;
	}

	/**
	 * Sets the value of field 'objResfilename'.
	 * 
	 * @param objResfilename
	 *            the value of field 'objResfilename'.
	 */
	public void setResfilename(Resfilename objResfilename) {
		this._objResfilename = objResfilename;
		if (objResfilename == null) {
			return;
		}
		objResfilename._setParent(this);
	}

	/**
	 * Method getPair
	 * 
	 * 
	 * 
	 * @return Pair[]
	 */
	public Pair[] getPair() {
		// Returns a new array on each call, so writing into it does not change the stored list; a
		// null entry in the list comes back as a null element.
		return (Pair[]) _objPair.toArray(new Pair[0]);
	}

	/**
	 * Method setPair
	 * 
	 * 
	 * 
	 * @param objArray
	 */
	public void setPair(Pair[] objArray) {
		// A null or empty array empties the current list in place, so a view already taken from
		// getPairList also shows it empty.
		if (objArray == null || objArray.length == 0) {
			_objPair.clear();
		} else {
			// A non-empty array replaces the list with a new ArrayList holding the same elements,
			// so later writes to the caller's array do not reach it. A view taken earlier from
			// getPairList keeps showing the old list.
			_objPair = new ArrayList(Arrays.asList(objArray));
			for (int i = 0; i < objArray.length; i++) {
				// Null entries stay in the list but get no parent; marshal and validate skip them.
				if (objArray[i] == null) {
					continue;
				}
				objArray[i]._setParent(this);
			}
		}
	}

	/**
	 * Method getPair
	 * 
	 * @param index
	 * 
	 * @return Pair
	 */
	public Pair getPair(int index) {
		// The index must lie between 0 and getPairCount() - 1, or ArrayList throws
		// IndexOutOfBoundsException.
		return (Pair) _objPair.get(index);
	}

	/**
	 * Method setPair
	 * 
	 * 
	 * 
	 * @param index
	 * @param objValue
	 */
	public void setPair(int index, Pair objValue) {
		// Setting null removes the entry instead of storing it, so later pairs shift down. With
		// three pairs, setPair(0, null) leaves two, and the former index 1 is now at 0.
		if (objValue == null) {
			removePair(index);
		} else {
			_objPair.set(index, objValue);
			objValue._setParent(this);
		}
	}

	/**
	 * Method getPairCount
	 * 
	 * 
	 * 
	 * @return int
	 */
	public int getPairCount() {
		return _objPair.size();
	}

	/**
	 * Method isNoPair
	 * 
	 * 
	 * 
	 * @return boolean
	 */
	public boolean isNoPair() {
		return _objPair.size() == 0;
	}

	/**
	 * Method getPairList
	 * 
	 * 
	 * 
	 * @return List
	 */
	public java.util.List getPairList() {
		// Read-only view of the current list: later adds and removes show through it, but it does
		// not follow the new list that setPair with a non-empty array puts in place.
		return Collections.unmodifiableList(_objPair);
	}

	/**
	 * Method addPair
	 * 
	 * @param objValue
	 * 
	 * @return boolean
	 */
	public boolean addPair(Pair objValue) {
		// Null is refused by returning false, so this method never adds a null to the list.
		if (objValue == null) {
			return false;
		}
		objValue._setParent(this);
		return _objPair.add(objValue);
	}

	/**
	 * Method addPair
	 * 
	 * @param objCol
	 * 
	 * @return boolean
	 */
	public boolean addPair(java.util.Collection objCol) {
		// A null collection returns false and changes nothing.
		if (objCol == null) {
			return false;
		}
		Object _objTmp = null;
		Iterator iter = objCol.iterator();
		while (iter.hasNext() == true) {
			_objTmp = iter.next();
			// Only XmlObject elements get this Locale as parent; instanceof is false for null, so
			// nulls are passed over here.
			if (_objTmp != null && _objTmp instanceof XmlObject) {
				((XmlObject) _objTmp)._setParent(this);
			}
		}
		// Every element is appended in the collection's iteration order, including any the loop
		// passed over. The result is false for an empty collection.
		return _objPair.addAll(objCol);
	}

	/**
	 * Method removePair
	 * 
	 * @param index
	 * 
	 * @return Pair
	 */
	public Pair removePair(int index) {
		// Removes by position and shifts later pairs down; an index out of range throws from
		// ArrayList.
		return (Pair) _objPair.remove(index);
	}

	/**
	 * Method removePair
	 * 
	 * @param objValue
	 * 
	 * @return boolean
	 */
	public boolean removePair(Pair objValue) {
		// Removes only the first entry that is equal by equals, and returns whether one was found.
		return _objPair.remove(objValue);
	}

	/**
	 * Method clearPairList
	 * 
	 */
	public void clearPairList() {
		_objPair.clear();
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * 
	 * @return Element
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(get_TagName());
		if (_objLanguageCountry != null) {
			element.addComment(_objLanguageCountry._marshalCommentList());
			element.addContent(_objLanguageCountry.marshal());
		}
		if (_objResourceDirectory != null) {
			element.addComment(_objResourceDirectory._marshalCommentList());
			element.addContent(_objResourceDirectory.marshal());
		}
		if (_objResfilename != null) {
			element.addComment(_objResfilename._marshalCommentList());
			element.addContent(_objResfilename.marshal());
		}
		// Pairs are always written after the three single children, so a document that had pairs
		// before its language-country element comes back with the pairs last.
		Iterator iterPair = _objPair.iterator();
		Pair objPair = null;
		while (iterPair.hasNext() == true) {
			objPair = (Pair) iterPair.next();
			// Null entries, which setPair with an array or addPair with a collection can store,
			// are skipped rather than written.
			if (objPair == null) {
				continue;
			}
			element.addComment(objPair._marshalCommentList());
			element.addContent(objPair.marshal());
		}
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	/**
	 * Method unmarshal
	 * 
	 * @param element
	 * 
	 * @return Locale
	 */
	public static Locale unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
		if (element == null) {
			return null;
		}
		Locale objLocale = new Locale();
		Object objChild = null;
		java.util.ArrayList comments = null;
		// Children are visited in document order, so pairs enter the list in the order they
		// appear.
		java.util.Iterator iterChildList = element.getChildObjects().iterator();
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
				// A repeated single child replaces the earlier one, so the last occurrence wins,
				// and the buffered comments go to whichever child matched.
				if (LanguageCountry._tagName.equals(elementName)) {
					LanguageCountry objLanguageCountry = LanguageCountry.unmarshal(elemChild);
					objLocale.setLanguageCountry(objLanguageCountry);
					objLanguageCountry._unmarshalCommentList(comments);
				}
				if (ResourceDirectory._tagName.equals(elementName)) {
					ResourceDirectory objResourceDirectory = ResourceDirectory.unmarshal(elemChild);
					objLocale.setResourceDirectory(objResourceDirectory);
					objResourceDirectory._unmarshalCommentList(comments);
				}
				if (Resfilename._tagName.equals(elementName)) {
					Resfilename objResfilename = Resfilename.unmarshal(elemChild);
					objLocale.setResfilename(objResfilename);
					objResfilename._unmarshalCommentList(comments);
				}
				// Pair is the only repeating child: each match is appended through addPair instead
				// of overwriting.
				if (Pair._tagName.equals(elementName)) {
					Pair objPair = Pair.unmarshal(elemChild);
					objLocale.addPair(objPair);
					objPair._unmarshalCommentList(comments);
				}
				// The comment buffer is reset after any element child. For comment A, pair,
				// comment B, an unknown element, comment C: A goes to the pair, B is dropped, and
				// C becomes a bottom comment.
				comments = null;
			}
		}

		// Comments that come after the last element child become the bottom comment list.
		objLocale._unmarshalBottomCommentList(comments);
		return objLocale;
	}

	/**
	 * Method validate
	 * 
	 * @param stopOnFirst
	 * 
	 * @return ErrorList
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean stopOnFirst) {
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errorList = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
		com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList _errorList = null;
		if (_objLanguageCountry != null) {
			_errorList = _objLanguageCountry.validate(stopOnFirst);
			errorList.add(_errorList);
		} else {
			// LanguageCountry is required, so its absence records an ElementError naming that
			// class, and with stopOnFirst the method returns before checking anything else.
			com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError error = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, LanguageCountry.class);
			errorList.add(error);
		}
		if (stopOnFirst && errorList.size() > 0) {
			return errorList;
		}

		// The resource directory and resource file name are optional and are checked only when
		// present.
		if (_objResourceDirectory != null) {
			_errorList = _objResourceDirectory.validate(stopOnFirst);
			errorList.add(_errorList);
			if (stopOnFirst && errorList.size() > 0) {
				return errorList;
			}
		}

		if (_objResfilename != null) {
			_errorList = _objResfilename.validate(stopOnFirst);
			errorList.add(_errorList);
			if (stopOnFirst && errorList.size() > 0) {
				return errorList;
			}
		}

		if (_objPair != null) {
			Iterator iterPair = _objPair.iterator();
			Pair objPair = null;
			while (iterPair.hasNext() == true) {
				objPair = (Pair) iterPair.next();
				// Null pairs are neither validated nor counted as errors.
				if (objPair == null) {
					continue;
				}
				_errorList = objPair.validate(stopOnFirst);
				errorList.add(_errorList);
				if (stopOnFirst && errorList.size() > 0) {
					return errorList;
				}
			}
		}

		// When there are no errors the result is null rather than an empty list.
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
		java.util.List _list = new java.util.ArrayList();
		if (_objLanguageCountry != null) {
			_list.add(_objLanguageCountry);
		}
		if (_objResourceDirectory != null) {
			_list.add(_objResourceDirectory);
		}
		if (_objResfilename != null) {
			_list.add(_objResfilename);
		}
		// The Pair list is added as a single entry, the list object itself, and only when it has
		// pairs, so code walking the result must expect a List among the children.
		if (_objPair != null && _objPair.size() > 0) {
			_list.add(_objPair);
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
	 * Tag used both when unmarshal matches a child element and when marshal creates the element;
	 * it is public and non-final, so reassigning it affects both.
	 */
	public static java.lang.String _tagName = "locale";
}
