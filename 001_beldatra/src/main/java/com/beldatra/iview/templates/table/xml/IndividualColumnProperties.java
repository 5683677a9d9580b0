/*
 * Keeps an ordered list of ColumnProperty children for an IndividualColumnProperties element,
 * backed by one ArrayList that is reached through array, index and collection accessors. Each add
 * or set path sets the parent link of the entries it stores. unmarshal rebuilds the list in
 * document order and attaches comments to the entries they come before, and marshal writes the
 * list back in the same order. validate requires at least one entry and then checks each non-null
 * entry.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public  class IndividualColumnProperties extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

    public static String _tagName = "IndividualColumnProperties";
    /**
     * This is a raw list, but every entry must be a ColumnProperty or null, because marshal and
     * validate cast each element to ColumnProperty.
     */
    protected java.util.ArrayList _objColumnProperty = new java.util.ArrayList();

	public ColumnProperty[] getColumnProperty() {
		// toArray returns a separate array, so changing the returned array does not change the
		// list.
		return(ColumnProperty[]) _objColumnProperty.toArray(new ColumnProperty[0]);
	}

	public void setColumnProperty(ColumnProperty[] objColumnProperty) {
		// A null or empty array clears the existing list in place. Otherwise the field is replaced
		// by a new list copied from the array, so a view taken earlier from getColumnPropertyList
		// keeps showing the old contents; null slots stay in the list but get no parent.
		if (objColumnProperty == null || objColumnProperty.length == 0) {
			this._objColumnProperty.clear();
		} else {
			this._objColumnProperty = new java.util.ArrayList(java.util.Arrays.asList(objColumnProperty));	
			for(int i = 0;i < objColumnProperty.length;i++) {
				if (objColumnProperty[i] != null) {
					objColumnProperty[i]._setParent(this);
				}
			}
		}
	}

	public ColumnProperty getColumnProperty(int index) {
		
		// Throws IndexOutOfBoundsException for any index outside 0 to count minus 1.
		return (ColumnProperty)this._objColumnProperty.get(index);
	 }

	public void setColumnProperty(int index,ColumnProperty objColumnProperty) {

		// Null removes the entry instead of storing it: with three entries, setColumnProperty(1,
		// null) leaves two, and the old entry at index 2 moves to index 1.
		if(objColumnProperty == null) {
			removeColumnProperty(index);
		} else {
			this._objColumnProperty.set(index, objColumnProperty);
			objColumnProperty._setParent(this);
		}
	 }

	public int getColumnPropertyCount() {
		
		return this._objColumnProperty.size();
	 }
	public boolean isNoColumnProperty() {
		
		return this._objColumnProperty.size() == 0;
	 }
	public java.util.List getColumnPropertyList() {
		
		return java.util.Collections.unmodifiableList(this._objColumnProperty);
	 }

	public boolean addColumnProperty(ColumnProperty objColumnProperty) {

		if (objColumnProperty == null) {
			return false;	
		}
		objColumnProperty._setParent(this);
		return this._objColumnProperty.add(objColumnProperty);
	}

	public boolean addColumnProperty(java.util.Collection objColumnProperty) {

		if (objColumnProperty == null) {
			return false;
		}
		for(Object obj : objColumnProperty) {
			// Only XmlObject entries get a parent link, yet every entry is added below, including
			// nulls and objects of other types.
			if (obj != null && obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) {
				((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject)obj)._setParent(this);
			}
		}
		return this._objColumnProperty.addAll(objColumnProperty);
	}

	public ColumnProperty removeColumnProperty(int index) {

		return (ColumnProperty) this._objColumnProperty.remove(index);
	} 

	public boolean removeColumnProperty(ColumnProperty objColumnProperty) {
		// Matches by equals and removes only the first match; the removed entry keeps its parent
		// link.
		return this._objColumnProperty.remove(objColumnProperty);
	} 

	public void clearColumnPropertyList() {
		this._objColumnProperty.clear();
	}

    public  Element marshal() {
        Element element = new Element(this.get_TagName());
		java.util.List children = this._objColumnProperty;
		for(Object obj : children) {
			ColumnProperty child = (ColumnProperty) obj;
			// Null entries are skipped, so they produce no element in the output.
			if (child != null) {
				element.addComment(child._marshalCommentList());
				element.addContent(child.marshal());
			}
		}
		element.addComment(_marshalBottomCommentList());
        return element;
    }

    public  static IndividualColumnProperties unmarshal( Element element) {
        if (element == null) {
            return null;
        }

        IndividualColumnProperties newInstance = new IndividualColumnProperties();
		java.util.ArrayList comments = null;
		java.util.List children = element.getChildObjects();
		for(Object obj : children) {
			if (obj instanceof Comment) {
				if (comments == null) {
					comments = new java.util.ArrayList(2);
				}
				comments.add(obj);
			}
			else if (obj instanceof Element){
				Element el = (Element) obj;
				String name = el.getName();
				if (ColumnProperty._tagName.equals(name)) {
					ColumnProperty child = ColumnProperty.unmarshal(el);
					// addColumnProperty appends in document order; an element with any other tag
					// is ignored, and the comments before it are dropped.
					newInstance.addColumnProperty(child);
					child._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		newInstance._unmarshalBottomCommentList(comments);
        return newInstance;
    }


    @Override
    public ErrorList validate(boolean stopAtFirstError) {
        ErrorList errorList = new ErrorList();

		// An empty list fails validation because at least one entry is required.
		if (this._objColumnProperty.size() == 0) {
			errorList.add(new ElementError(this, ColumnProperty.class));
			if (stopAtFirstError) {
				return errorList;
			}
		} else {
			java.util.List children = this._objColumnProperty;
			for(Object obj : children) {
				if (obj == null) {
					continue;
				}
				errorList.add(((ColumnProperty)obj).validate(stopAtFirstError));
				if (stopAtFirstError && errorList.size() > 0) {
					return errorList;
				}
			}
		}

        return errorList.size() == 0 ? null : errorList;
    }

	public java.util.List _getChildren() {
		java.util.List children = new java.util.ArrayList();
		if (_objColumnProperty != null && _objColumnProperty.size() > 0) {
			// The whole backing list is added as one child, not its entries one by one, so callers
			// see either an empty list or a single-item list.
			children.add(_objColumnProperty);
		}
		return children;
	}

	@Override
	public String get_TagName() {
		return _tagName;
	}
}
