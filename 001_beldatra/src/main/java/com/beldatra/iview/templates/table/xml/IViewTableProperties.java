/*
 * Converts between an iViewTableProperties XML element and an object that holds one
 * CommonColumnProperties child and one IndividualColumnProperties child. Both children are parsed
 * through their own unmarshal methods and validated by their own validate methods. Comments in the
 * source are tied to the child element that follows them, or to the bottom list if they come after
 * the last element, and marshal writes them back in those positions. The setters keep the parent
 * links in step with the fields.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public  class IViewTableProperties extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

    public static String _tagName = "iViewTableProperties";
    protected CommonColumnProperties _objCommonColumnProperties;
    protected IndividualColumnProperties _objIndividualColumnProperties;

	public CommonColumnProperties getCommonColumnProperties() {
		return _objCommonColumnProperties;
	}

	/**
	 * A null argument empties the field and returns early, because there is no child whose parent
	 * link needs setting.
	 */
	public void setCommonColumnProperties(CommonColumnProperties objCommonColumnProperties) {
		this._objCommonColumnProperties = objCommonColumnProperties;
		if (objCommonColumnProperties == null) {
			return ;
		}
		objCommonColumnProperties._setParent(this);	
	 }

	public IndividualColumnProperties getIndividualColumnProperties() {
		return _objIndividualColumnProperties;
	}

	public void setIndividualColumnProperties(IndividualColumnProperties objIndividualColumnProperties) {
		this._objIndividualColumnProperties = objIndividualColumnProperties;
		if (objIndividualColumnProperties == null) {
			return ;
		}
		objIndividualColumnProperties._setParent(this);	
	 }

    public  Element marshal() {
        // The common properties are written before the individual ones, and each child is preceded
        // by its own comments; bottom comments close the element.
        Element element = new Element(this.get_TagName());
		if (_objCommonColumnProperties != null) {
			element.addComment(_objCommonColumnProperties._marshalCommentList());
			element.addContent(_objCommonColumnProperties.marshal());
		}
		if (_objIndividualColumnProperties != null) {
			element.addComment(_objIndividualColumnProperties._marshalCommentList());
			element.addContent(_objIndividualColumnProperties.marshal());
		}
		element.addComment(this._marshalBottomCommentList());

        return element;
    }

    public  static IViewTableProperties unmarshal( Element element) {
        if (element == null) {
            return null;
        }

        IViewTableProperties newInstance = new IViewTableProperties();
		// Stays null until a comment appears, so a child built with no preceding comments receives
		// null rather than an empty list.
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
				// Tags are compared exactly, case included, against each child class's tag name;
				// an element matching neither tag is ignored.
				if (CommonColumnProperties._tagName.equals(name)) {
					CommonColumnProperties child = CommonColumnProperties.unmarshal(el);
					newInstance.setCommonColumnProperties(child);
					child._unmarshalCommentList(comments);
				}
				if (IndividualColumnProperties._tagName.equals(name)) {
					IndividualColumnProperties child = IndividualColumnProperties.unmarshal(el);
					newInstance.setIndividualColumnProperties(child);
					child._unmarshalCommentList(comments);
				}
				// Cleared after every element so that comments are never carried past the element
				// they came before.
				comments = null;
			}
		}
		newInstance._unmarshalBottomCommentList(comments);
        return newInstance;
    }


    @Override
    public ErrorList validate(boolean stopAtFirstError) {
        ErrorList errorList = new ErrorList();

		if (_objCommonColumnProperties != null) {
			errorList.add(this._objCommonColumnProperties.validate(stopAtFirstError));
		} else {
			// Both children are mandatory, so an absent one becomes an ElementError naming its
			// class.
			errorList.add(new ElementError(this, CommonColumnProperties.class));
		}

		// With stopAtFirstError set, the second child is not examined once the first check has
		// produced an error.
		if (stopAtFirstError && errorList.size() > 0) {
			return errorList;
		}
		if (_objIndividualColumnProperties != null) {
			errorList.add(this._objIndividualColumnProperties.validate(stopAtFirstError));
		} else {
			errorList.add(new ElementError(this, IndividualColumnProperties.class));
		}

		if (stopAtFirstError && errorList.size() > 0) {
			return errorList;
		}

        // Returns null when nothing was recorded, so callers test for null rather than for an
        // empty list.
        return errorList.size() == 0 ? null : errorList;
    }

	public java.util.List _getChildren() {
		// A fresh list is built on each call, with null fields omitted and common properties
		// first.
		java.util.List children = new java.util.ArrayList();
		if (_objCommonColumnProperties != null) {
			children.add(_objCommonColumnProperties);
		}
		if (_objIndividualColumnProperties != null) {
			children.add(_objIndividualColumnProperties);
		}
		return children;
	}

	@Override
	public String get_TagName() {
		return _tagName;
	}
}
