/*
 * Maps a help table-of-contents entry to and from an XML element and lets callers edit it. Each
 * entry holds eight string attributes and an ordered list of nested entries of the same kind, so
 * entries form a tree. unmarshal builds that tree recursively from an Element, attaching the
 * comments that come before each child element to that child and any trailing comments to the
 * parent; marshal writes everything back in the same order. The add and set methods make this
 * entry the parent of each non-null child they store. equals and hashCode look only at the text,
 * image and target attributes.
 */
package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Tocitem extends XmlObject {

	/**
	 * Tag name written by marshal, and the only child element name that unmarshal turns into a
	 * nested entry.
	 */
	public static String _tagName = "tocitem";

    /**
     * Every attribute starts empty, and unmarshal stores the empty string for any attribute
     * missing from the element, so none of them is left unset after parsing.
     */
    public Attribute mergetype = new Attribute("mergetype", "CDATA", "IMPLIED", "");
    public Attribute expand = new Attribute("expand", "(true | false)", "IMPLIED", "");
    public Attribute presentationname = new Attribute("presentationname", "CDATA", "IMPLIED", "");
    public Attribute target = new Attribute("target", "CDATA", "IMPLIED", "");
    public Attribute image = new Attribute("image", "CDATA", "IMPLIED", "");
    public Attribute text = new Attribute("text", "CDATA", "REQUIRED", "");
    public Attribute xml_lang = new Attribute("xml:lang", "CDATA", "IMPLIED", "");
    public Attribute presentationtype = new Attribute("presentationtype", "CDATA", "IMPLIED", "");

    /**
     * Child entries in document order; marshal, validate and getChild skip null slots.
     */
    protected ArrayList _objTocitem = new ArrayList();


    public String getMergetype() {
        return this.mergetype.getValue();
    }


    public void setMergetype(String val) {
        this.mergetype.setValue(val);
    }


    public String getExpand() {
        return this.expand.getValue();
    }


    public void setExpand(String val) {
        this.expand.setValue(val);
    }


    public String getPresentationname() {
        return this.presentationname.getValue();
    }


    public void setPresentationname(String val) {
        this.presentationname.setValue(val);
    }


    public String getTarget() {
        return this.target.getValue();
    }


    public void setTarget(String val) {
        this.target.setValue(val);
    }


    public String getImage() {
        return this.image.getValue();
    }


    public void setImage(String val) {
        this.image.setValue(val);
    }


    public String getText() {
        return this.text.getValue();
    }


    public void setText(String val) {
        this.text.setValue(val);
    }


    public String getXmlLang() {
        return this.xml_lang.getValue();
    }


    public void setXmlLang(String val) {
        this.xml_lang.setValue(val);
    }


    public String getPresentationtype() {
        return this.presentationtype.getValue();
    }


    public void setPresentationtype(String val) {
        this.presentationtype.setValue(val);
    }

    //------------------------------------
// Element _objTocitem: 
//------------------------------------
    public Tocitem[] getTocitem() {
        // Copies into a new array, so changing the returned array leaves the list untouched.
        Tocitem[] result = (Tocitem[]) this._objTocitem.toArray(new Tocitem[0]);
        return result;
    }


    public void setTocitem(Tocitem[] array) {
        // Null or empty input clears the current list in place. Otherwise the list is replaced by
        // a copy of the array, and null elements are kept but get no parent.
        if ((array == null) || (array.length == 0)) {
            this._objTocitem.clear();
        } else {
            this._objTocitem = new ArrayList(Arrays.asList(array));
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null) continue;
                array[i]._setParent(this);
            }

        }
    }


    public Tocitem getTocitem(int index) {
        return (Tocitem) this._objTocitem.get(index);
    }


    public void setTocitem(int index, Tocitem val) {
        // A null value removes the slot instead of storing null, shifting later children down one
        // index; an index out of range throws IndexOutOfBoundsException.
        if (val == null) removeTocitem(index); else {
            this._objTocitem.set(index, val);
            val._setParent(this);
        }
    }


    public int getTocitemCount() {
        return this._objTocitem.size();
    }


    public boolean isNoTocitem() {
        return (this._objTocitem.size() == 0);
    }


    public List getTocitemList() {
        // Read-only view backed by the live list, so it reflects later additions and removals.
        return Collections.unmodifiableList(this._objTocitem);
    }


    public boolean addTocitem(Tocitem val) {
        // A null child is rejected and the list stays unchanged.
        if (val == null) return false;
        val._setParent(this);
        return this._objTocitem.add(val);
    }


    public boolean addTocitem(Collection items) {
        if (items == null) return false;
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            // Only XmlObject items get this entry as parent, but addAll still appends every item,
            // nulls included.
            if ((o != null) && (o instanceof XmlObject)) {
                ((XmlObject) o)._setParent(this);
            }
        }
        return this._objTocitem.addAll(items);
    }


    public Tocitem removeTocitem(int index) {
        return (Tocitem) this._objTocitem.remove(index);
    }


    public boolean removeTocitem(Tocitem val) {
        // Removal uses equals, so it removes the first child with the same text, image and target,
        // which need not be this very instance.
        return this._objTocitem.remove(val);
    }


    public void clearTocitemList() {
        this._objTocitem.clear();
    }


    public Element marshal() {
        Element root = new Element(this.get_TagName());
        root.addAttribute(this.mergetype.marshal());
        root.addAttribute(this.expand.marshal());
        root.addAttribute(this.presentationname.marshal());
        root.addAttribute(this.target.marshal());
        root.addAttribute(this.image.marshal());
        root.addAttribute(this.text.marshal());
        root.addAttribute(this.xml_lang.marshal());
        root.addAttribute(this.presentationtype.marshal());
        // Each child's leading comments are written just before its element, matching how
        // unmarshal collected them; the bottom comments follow the last child.
        Iterator iter = _objTocitem.iterator();
        while (iter.hasNext()) {
            Tocitem val = (Tocitem) iter.next();
            if (val != null) {
                root.addComment(val._marshalCommentList());
                root.addContent(val.marshal());
            }
        }
        root.addComment(this._marshalBottomCommentList());
        return root;
    }


    public static Tocitem unmarshal(Element root) {
        if (root == null) return null;
        Tocitem obj = new Tocitem();
        if (obj != null) {
            String attrVal = root.getAttributeValue("mergetype");
            if (attrVal != null) obj.mergetype.setValue(attrVal); else obj.mergetype.setValue("");
            attrVal = root.getAttributeValue("expand");
            if (attrVal != null) obj.expand.setValue(attrVal); else obj.expand.setValue("");
            attrVal = root.getAttributeValue("presentationname");
            if (attrVal != null) obj.presentationname.setValue(attrVal); else obj.presentationname.setValue("");
            attrVal = root.getAttributeValue("target");
            if (attrVal != null) obj.target.setValue(attrVal); else obj.target.setValue("");
            attrVal = root.getAttributeValue("image");
            if (attrVal != null) obj.image.setValue(attrVal); else obj.image.setValue("");
            attrVal = root.getAttributeValue("text");
            if (attrVal != null) obj.text.setValue(attrVal); else obj.text.setValue("");
            attrVal = root.getAttributeValue("xml:lang");
            if (attrVal != null) obj.xml_lang.setValue(attrVal); else obj.xml_lang.setValue("");
            attrVal = root.getAttributeValue("presentationtype");
            if (null != attrVal) obj.presentationtype.setValue(attrVal); else obj.presentationtype.setValue("");
        }
        List children = root.getChildObjects();
        // Comments seen since the last element; the buffer is reset after every element, including
        // ones that are not tocitems, so comments in front of such an element are dropped.
        // Example: children [comment A, tocitem X, comment B] give A to X and leave B as this
        // entry's bottom comments.
        ArrayList comments = null;
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            Object child = iter.next();
            if (child instanceof Comment) {
                if (comments == null) comments = new ArrayList(2);
                comments.add(child);
            } else if (child instanceof Element) {
                Element tmpEle = (Element) child;
                String tmpName = tmpEle.getName();
                if (_tagName.equals(tmpName)) {
                    // Recursion goes as deep as the tocitem nesting.
                    Tocitem tmpObj = Tocitem.unmarshal(tmpEle);
                    obj.addTocitem(tmpObj);
                    tmpObj._unmarshalCommentList(comments);
                }
                comments = null;
            }
        }
        // Passes null when no comment follows the last element.
        obj._unmarshalBottomCommentList(comments);
        return obj;
    }

    //--------------------       Validate method         --------------------
    // Validates the child tocitems and collects their errors.
    // If the parameter isStopFirst is true, this method returns as soon as
    // any error has been collected. Returns null if there are no errors.
    public ErrorList validate(boolean isStopFirst) {
        ErrorList allErrList = new ErrorList();
        Iterator iterList = null;
        ErrorList tmpErrList = null;

        if (this._objTocitem.size() > 0) {
            iterList = this._objTocitem.iterator();
            while (iterList.hasNext()) {
                Tocitem tmpObj = (Tocitem) iterList.next();
                if (tmpObj != null) {
                    tmpErrList = tmpObj.validate(isStopFirst);
                    allErrList.add(tmpErrList);
                    // The size is checked after each child, so with isStopFirst the loop stops as
                    // soon as any errors have been gathered.
                    if (isStopFirst && allErrList.size() > 0) return allErrList;
                }
            }
        }
        // An empty result becomes null, so callers must test for null rather than for size zero.
        if (allErrList.size() == 0) return null; else return allErrList;
    }

    public List _getChildren() {
        final List tList = new ArrayList();
        if (this._objTocitem != null && this._objTocitem.size() > 0) {
            // Adds the child list itself as a single element, not its entries; with no children
            // the result is an empty list.
            tList.add(this._objTocitem);
        }
        return tList;
    }
    //--------------------    Tagname Operation      --------------------

    public String get_TagName() {
        return Tocitem._tagName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Tocitem)) return false;

        Tocitem toCompare = (Tocitem) obj;

        String text = this.getText();
        String image = this.getImage();
        String target = this.getTarget();

        String text1 = toCompare.getText();
        String image1 = toCompare.getImage();
        String target1 = toCompare.getTarget();

        // Each of the three pairs matches when this side is non-null and String.equals holds, or
        // else when ResourceUtil.areEquals accepts the pair. The other attributes and the child
        // lists are ignored, so entries that differ only in expand or in their children compare
        // equal.
        return ((null != text && text.equals(text1)) || ResourceUtil.areEquals(text, text1)) &&
                ((null != image && image.equals(image1)) || ResourceUtil.areEquals(image, image1)) &&
                ((null != target && target.equals(target1)) || ResourceUtil.areEquals(target, target1));
    }

    public int hashCode() {
        // Hashes the concatenation of the three attributes that equals compares; for example text
        // "A", image "" and target "b" hash the string "Ab".
        StringBuffer buf = new StringBuffer(getText());
        buf.append(getImage()).append(getTarget());
        return buf.toString().hashCode();

    }
    
    /**
     * Searches direct children only, not deeper descendants, and returns the first whose text
     * ResourceUtil.areEquals matches, or null if none does.
     */
    public Tocitem getChild(String text){
    Tocitem found = null;
	Iterator it = this._objTocitem.iterator();
	while (it.hasNext())
    {
      Tocitem child = (Tocitem)it.next();
      if (child != null && ResourceUtil.areEquals(child.getText(), text))
      {
        found = child;
        break;
      }
    }
    return found;
  }
    
public boolean contains(Tocitem item)
  {
	// Uses equals, so this tests for a child with matching text, image and target, not for this
	// very instance.
	return this._objTocitem.contains(item);
  }
}
