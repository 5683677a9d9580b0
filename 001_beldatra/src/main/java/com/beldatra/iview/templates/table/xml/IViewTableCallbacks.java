/*
 * Converts between an iViewTableCallbacks XML element and an object that holds at most one
 * TableCallbacks child and one ColumnHeaderCallbacks child. unmarshal walks the element's children
 * in order, builds each recognized child through that child's own unmarshal, and attaches the
 * comments that came just before it. marshal writes those comments back ahead of each child, so
 * their placement survives a round trip. validate requires both children and delegates to each
 * one, and the setters keep each child's parent link pointing at this holder.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public  class IViewTableCallbacks extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

    public static String _tagName = "iViewTableCallbacks";
    protected TableCallbacks _objTableCallbacks;
    protected ColumnHeaderCallbacks _objColumnHeaderCallbacks;

	public TableCallbacks getTableCallbacks() {
		return _objTableCallbacks;
	}

	/**
	 * Passing null clears the field without calling anything on the child held before, so that
	 * child's parent link is left unchanged.
	 */
	public void setTableCallbacks(TableCallbacks objTableCallbacks) {
		this._objTableCallbacks = objTableCallbacks;
		if (objTableCallbacks == null) {
			return ;
		}
		objTableCallbacks._setParent(this);	
	 }

	public ColumnHeaderCallbacks getColumnHeaderCallbacks() {
		return _objColumnHeaderCallbacks;
	}

	public void setColumnHeaderCallbacks(ColumnHeaderCallbacks objColumnHeaderCallbacks) {
		this._objColumnHeaderCallbacks = objColumnHeaderCallbacks;
		if (objColumnHeaderCallbacks == null) {
			return ;
		}
		objColumnHeaderCallbacks._setParent(this);	
	 }

    public  Element marshal() {
        // Each child's comments go out just before the child element, and the bottom comments go
        // after all children, which mirrors the grouping done in unmarshal.
        Element element = new Element(this.get_TagName());
		if (_objTableCallbacks != null) {
			element.addComment(_objTableCallbacks._marshalCommentList());
			element.addContent(_objTableCallbacks.marshal());
		}
		if (_objColumnHeaderCallbacks != null) {
			element.addComment(_objColumnHeaderCallbacks._marshalCommentList());
			element.addContent(_objColumnHeaderCallbacks.marshal());
		}
		element.addComment(this._marshalBottomCommentList());

        return element;
    }

    public  static IViewTableCallbacks unmarshal( Element element) {
        if (element == null) {
            return null;
        }

        IViewTableCallbacks newInstance = new IViewTableCallbacks();
		// Holds the comments seen since the last element, which belong to the next element. The
		// buffer is reset after every element, even one with an unrecognized tag, so comments
		// before an unknown element are dropped.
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
				if (TableCallbacks._tagName.equals(name)) {
					TableCallbacks child = TableCallbacks.unmarshal(el);
					// If a second element has the same tag, it replaces the first one through this
					// setter.
					newInstance.setTableCallbacks(child);
					child._unmarshalCommentList(comments);
				}
				if (ColumnHeaderCallbacks._tagName.equals(name)) {
					ColumnHeaderCallbacks child = ColumnHeaderCallbacks.unmarshal(el);
					newInstance.setColumnHeaderCallbacks(child);
					child._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		// Anything still buffered came after the last element and becomes the bottom comment list;
		// the value is null if there were no such comments.
		newInstance._unmarshalBottomCommentList(comments);
        return newInstance;
    }


    @Override
    public ErrorList validate(boolean stopAtFirstError) {
        ErrorList errorList = new ErrorList();

		if (_objTableCallbacks != null) {
			errorList.add(this._objTableCallbacks.validate(stopAtFirstError));
		} else {
			// A missing child is not skipped; it is recorded as an error naming the required
			// class.
			errorList.add(new ElementError(this, TableCallbacks.class));
		}

		if (stopAtFirstError && errorList.size() > 0) {
			return errorList;
		}
		if (_objColumnHeaderCallbacks != null) {
			errorList.add(this._objColumnHeaderCallbacks.validate(stopAtFirstError));
		} else {
			errorList.add(new ElementError(this, ColumnHeaderCallbacks.class));
		}

		if (stopAtFirstError && errorList.size() > 0) {
			return errorList;
		}

        // A null result, not an empty list, means validation passed.
        return errorList.size() == 0 ? null : errorList;
    }

	public java.util.List _getChildren() {
		// The order matches marshal, table callbacks first and column-header callbacks second, and
		// null children are left out.
		java.util.List children = new java.util.ArrayList();
		if (_objTableCallbacks != null) {
			children.add(_objTableCallbacks);
		}
		if (_objColumnHeaderCallbacks != null) {
			children.add(_objColumnHeaderCallbacks);
		}
		return children;
	}

	@Override
	public String get_TagName() {
		return _tagName;
	}
}
