/*
 * Extends the JDOM element so that its add methods ignore null arguments and return this element
 * for chaining. Its child listing keeps only comments and elements of this subclass.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;

public class Element extends org.jdom.Element {
	private static final long serialVersionUID = 1L;

	public Element(String name) {
		super(name);
	}

	public org.jdom.Element addAttribute(Attribute at) {
		if (null != at) {
			// Returns what JDOM's setAttribute returns; a null attribute adds nothing and yields
			// null.
			return super.setAttribute(at);
		}
		return null;
	}

	protected Element getObject() {
		return this;
	}

	public Element addContent(Element element) {
		if (null != element) {
			// getObject returns the element itself here.
			super.addContent(element.getObject());
		}
		return this;
	}

	public Element addContent(org.jdom.Comment comment) {
		if (null != comment) {
			super.addContent(comment);
		}
		return this;
	}

	/**
	 * Adds every comment of the collection; other objects are skipped.
	 * 
	 * @param cmt of type Collection
	 * @return this element
	 */
	public Element addComment(Collection cmt) {
		if (null != cmt) {
			Iterator iThroughtList = cmt.iterator();
			for (; iThroughtList.hasNext();) {
				Object objectOfList = iThroughtList.next();
				// Objects that are not JDOM comments are passed over without notice.
				if (objectOfList instanceof org.jdom.Comment) {
					super.addContent((org.jdom.Comment) objectOfList);
				}
			}
		}
		return this;
	}

	private List getChildrenObjects() {
		List returnList = new ArrayList();
		List contentCol = getContent();
		Iterator iThroughtList = contentCol.iterator();
		for (; iThroughtList.hasNext();) {
			Object objectOfList = iThroughtList.next();
			// Builds a fresh list in content order that keeps comments and instances of this
			// subclass only; text nodes and plain org.jdom.Element children are left out.
			if (objectOfList instanceof org.jdom.Comment) {
				returnList.add(objectOfList);
			} else if (objectOfList instanceof Element) {
				returnList.add(objectOfList);
			}
		}
		return returnList;
	}

	public List getChildObjects() {
		return getChildrenObjects();
	}
}
