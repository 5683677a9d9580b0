/*
 * Binds the wizard-info-panel XML element to an object with two string attributes and optional
 * Dimension and StepIcon children. marshal builds an Element holding the attributes, then each
 * child that is set, preceded by its stored comments, then the trailing comments. unmarshal
 * reverses this. Comment nodes seen before a child element are handed to that child, and those
 * after the last element become the panel's bottom comments. validate treats a missing Dimension
 * as an error and otherwise delegates to each child, while _getChildren lists whichever children
 * are set.
 */
package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

/**
 * Class WizardInfoPanel. <br>
 */
public class WizardInfoPanel extends XmlObject {
	public static String _tagName = "wizard-info-panel";

	public Attribute step_list_visible = new Attribute("step-list-visible",
			"NMTOKEN", "IMPLIED", "");

	public Attribute bg_image = new Attribute("bg-image", "NMTOKEN", "IMPLIED",
			"");

	protected Dimension _objDimension;

	protected StepIcon _objStepIcon;

	/**
	 * get the value of attribute step-list-visible.
	 */
	public String getStepListVisible() {
		return step_list_visible.getValue();
	}

	/**
	 * set the value of attribute step-list-visible.
	 */
	public void setStepListVisible(String value) {
		step_list_visible.setValue(value);
	}

	/**
	 * get the value of attribute bg-image.
	 */
	public String getBgImage() {
		return bg_image.getValue();
	}

	/**
	 * set the value of attribute bg-image.
	 */
	public void setBgImage(String value) {
		bg_image.setValue(value);
	}

	/**
	 * get the value of Dimension
	 */
	public Dimension getDimension() {
		return _objDimension;
	}

	/**
	 * set the value of Dimension
	 */
	public void setDimension(Dimension objDimension) {
		_objDimension = objDimension;
		// A null clears the field; only a non-null child gets this panel as its parent, which
		// keeps the parent link in step with the field.
		if (objDimension == null)
			return;

		objDimension._setParent(this);
	}

	/**
	 * get the value of StepIcon
	 */
	public StepIcon getStepIcon() {
		return _objStepIcon;
	}

	/**
	 * set the value of StepIcon
	 */
	public void setStepIcon(StepIcon objStepIcon) {
		_objStepIcon = objStepIcon;
		if (objStepIcon == null)
			return;

		objStepIcon._setParent(this);
	}

	/*
	 * 
	 * 
	 * for the XmlObject operations implementation!
	 */

	public Element marshal() {
		// The tag name comes from get_TagName, so an override of that method changes the element
		// name written here.
		Element elementOfSelf = new Element(get_TagName());

		// 1 - marshal the attributes
		elementOfSelf.addAttribute(step_list_visible.marshal());

		elementOfSelf.addAttribute(bg_image.marshal());

		// 2 - marshal all the children elements
		// Dimension

		if (_objDimension != null) {
			// Comments attached to the child during unmarshal are written just before its element,
			// so they come back in the same place on a round trip.
			List comments = _objDimension._marshalCommentList();
			elementOfSelf.addComment(comments);
			elementOfSelf.addContent(_objDimension.marshal());
		}

		// StepIcon

		if (_objStepIcon != null) {
			List comments = _objStepIcon._marshalCommentList();
			elementOfSelf.addComment(comments);
			elementOfSelf.addContent(_objStepIcon.marshal());
		}

		// Comments that followed the last child element on input are written last.
		List comments = _marshalBottomCommentList();

		elementOfSelf.addComment(comments);

		return elementOfSelf;
	}

	public static WizardInfoPanel unmarshal(Element elementSelf) {
		if (elementSelf == null)
			return null;

		WizardInfoPanel objSelf = new WizardInfoPanel();
		if (objSelf == null)
			return null;

		// 1 - unmarshal the attributes
		// step_list_visible
		String attrValue = elementSelf.getAttributeValue("step-list-visible");
		// A missing attribute is stored as an empty string, not null.
		if (null == attrValue)
			attrValue = "";

		// bg_image
		String attrValue1 = elementSelf.getAttributeValue("bg-image");
		if (null == attrValue1)
			attrValue1 = "";

		objSelf.step_list_visible.setValue(attrValue);

		objSelf.bg_image.setValue(attrValue1);

		// 2 - unmarshal the child elements(Dimension, StepIcon)
		Object tempObj = null;
		// Child nodes are walked in document order, so comments can be paired with the element
		// that follows them.
		List children = elementSelf.getChildObjects();
		List comments = null;
		int nSize = children.size();
		for (int i = 0; i < nSize; i++) {
			tempObj = children.get(i);

			if (tempObj instanceof Comment) {
				// Comments pile up until the next element. For example, comment, comment, then a
				// dimension element gives that Dimension both comments.
				if (comments == null) {
					comments = new ArrayList(2);
				}
				comments.add(tempObj);
			} else if (tempObj instanceof Element) {
				Element element = (Element) tempObj;
				String tagname = element.getName();
				if ((Dimension._tagName).equals((tagname))) {
					// unmarshal the Dimension

					Dimension objDimension = Dimension.unmarshal(element);
					objSelf.setDimension(objDimension);
					// Hands over the comments gathered since the previous element, which is null
					// when none came before this one.
					objDimension._unmarshalCommentList(comments);
				}

				if ((StepIcon._tagName).equals((tagname))) {
					// unmarshal the StepIcon

					StepIcon objStepIcon = StepIcon.unmarshal(element);
					objSelf.setStepIcon(objStepIcon);
					objStepIcon._unmarshalCommentList(comments);
				}
				// Reset after every element, including tags that match neither child, so comments
				// before an unrecognised element are not carried forward.
				comments = null;
			}
		}

		// Only comments after the last element remain here; this is null when the input ended with
		// an element.
		objSelf._unmarshalBottomCommentList(comments);

		return objSelf;
	}

	public ErrorList validate(boolean stopOnFirst) {
		ErrorList ret = new ErrorList();

		// validate all the children objects(Dimension, StepIcon)

		if (_objDimension != null) {
			ret.add(_objDimension.validate(stopOnFirst));
		} else {
			// Dimension is required, so its absence adds an ElementError. A missing StepIcon is
			// not reported.
			ret.add(new ElementError(this, Dimension.class));
		}
		// With stopOnFirst, any error so far ends validation before StepIcon is checked.
		if (stopOnFirst && ret.size() > 0) // return immediately.
			return ret;

		if (_objStepIcon != null) {
			ret.add(_objStepIcon.validate(stopOnFirst));
			if (stopOnFirst && ret.size() > 0) // return immediately.
				return ret;
		}

		// No errors gives null rather than an empty list, so callers test the result for null.
		if (ret.size() == 0)
			return null;
		else
			return ret;
	}

	public List _getChildren() {
		List children = new ArrayList();

		if (_objDimension != null) {
			children.add(_objDimension);
		}

		if (_objStepIcon != null) {
			children.add(_objStepIcon);
		}

		return children;
	}

	public String get_TagName() {
		return _tagName;
	}

}
