/*
 * Object form of an alt-down XML element holding an optional description child and an optional
 * key-pressed child. The setters keep each child's parent pointing here. marshal writes the
 * element with description before key-pressed, puts each child's attached comments ahead of it,
 * and writes the bottom comments last. unmarshal rebuilds the same shape from a parsed Element,
 * buffering comments read between children and handing them to the next recognised child, so
 * marshalling after unmarshalling keeps comments beside the children they preceded.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:class AltDown</p>
 *
 */
public class AltDown extends XmlObject {

    public static String _tagName = "alt-down";
    protected Description _objDescription;
    protected KeyPressed _objKeyPressed;

    public AltDown() {
        super();
    }

    /**
    * @return the description
    */
    public String getDescriptionText() {
        return (null == this._objDescription)? null:this._objDescription.getText();
    }

    /**
     * @param description the description to set
     */
    public void setDescriptionText(String description) {
        // Passing null removes the child; otherwise an existing Description object is reused and
        // only its text changes.
        if (description==null) {
            this._objDescription =null;
            return;
        }
        if (this._objDescription == null) {
            this._objDescription = new Description();
        }
        this._objDescription.setText(description);
        this._objDescription._setParent(this);
    }

    /**
     * @return the description
     */
    public Description getDescription() {
        return this._objDescription;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(Description description) {
        this._objDescription = description;
        if(description == null){
            return;
        }
        description._setParent(this);
    }

    /**
    * @return the keyPressed
    */
    public String getKeyPressedText() {
        return (null == this._objKeyPressed)? null:this._objKeyPressed.getText();
    }

    /**
     * @param keyPressed the keyPressed to set
     */
    public void setKeyPressedText(String keyPressed) {
        if (keyPressed==null) {
            this._objKeyPressed =null;
            return;
        }
        if (this._objKeyPressed == null) {
            this._objKeyPressed = new KeyPressed();
        }
        this._objKeyPressed.setText(keyPressed);
        this._objKeyPressed._setParent(this);
    }

    /**
     * @return the keyPressed
     */
    public KeyPressed getKeyPressed() {
        return this._objKeyPressed;
    }

    /**
     * @param keyPressed the keyPressed to set
     */
    public void setKeyPressed(KeyPressed keyPressed) {
        this._objKeyPressed = keyPressed;
        if(keyPressed == null){
            return;
        }
        keyPressed._setParent(this);
    }

    /**
     * Utility method that marshals this object.
     *
     * @return Element the marshaled object
     */
    public Element marshal() {
        Element elem = new Element(get_TagName());
        if (this._objDescription != null) {
            // Comments are added before the child's content so they appear immediately above it in
            // the written element.
            elem.addComment(this._objDescription._marshalCommentList());
            elem.addContent(this._objDescription.marshal());
        }
        if (this._objKeyPressed != null) {
            elem.addComment(this._objKeyPressed._marshalCommentList());
            elem.addContent(this._objKeyPressed.marshal());
        }
        elem.addComment(this._marshalBottomCommentList());
        return elem;
    }

    /**
     * Static method that takes an Element and returns an object of that
     *
     * @param elem the Element to convert
     * @return AltDown the object representing this node element
     */
    public static AltDown unmarshal(Element elem) {
        if (elem == null)
            return null;

        AltDown child = new AltDown();

        List lstComment = null;
        List fields = elem.getChildObjects();
        int iField = 0;
        int nField = fields.size();
        Object field;
        // Walks the children in document order, letting comments accumulate until the next
        // element. Example: [comment c1, description, comment c2] attaches c1 to the description
        // and leaves c2 as a bottom comment.
        while (iField < nField) {
            field = fields.get(iField);
            iField++;

            // Nodes that are neither Comment nor Element are skipped and do not clear the comment
            // buffer.
            if (field instanceof Comment) {
                if (lstComment == null) {
                    lstComment = new ArrayList(2);
                }
                lstComment.add(field);
            } else if (field instanceof Element) {
                Element elem1 = (Element)field;
                String tagname = elem1.getName();
                if (Description._tagName.equals(tagname)) {
                    Description newChild = Description.unmarshal(elem1);
                    // A repeated description tag replaces the earlier one, so only the last is
                    // kept.
                    child.setDescription(newChild);
                    newChild._unmarshalCommentList(lstComment);
                }
                if (KeyPressed._tagName.equals(tagname)) {
                    KeyPressed newChild = KeyPressed.unmarshal(elem1);
                    child.setKeyPressed(newChild);
                    newChild._unmarshalCommentList(lstComment);
                }
                // The buffer is cleared after every element, recognised or not, so comments before
                // an unknown tag are dropped.
                lstComment = null;
            }
        }

        // Comments left after the last element become bottom comments, which marshal writes at the
        // end.
        child._unmarshalBottomCommentList(lstComment);
        return child;
    }

    /**
     * Validates (potentially recursively) this object.
     *
     * @param stopOnFirst indicates whether it should stop on the first error.
     * @return an object of {@link ErrorList}, or null if there are no errors
     */
    @Override
    public ErrorList validate(boolean stopOnFirst) {
        ErrorList errlist = new ErrorList();

        if (this._objDescription != null) {
            errlist.add(this._objDescription.validate(stopOnFirst));
            // With stopOnFirst, errors found in the description return at once and key-pressed is
            // not checked.
            if (stopOnFirst && errlist.size() > 0){
                return errlist;
            }
        }

        if (this._objKeyPressed != null) {
            errlist.add(this._objKeyPressed.validate(stopOnFirst));
            if (stopOnFirst && errlist.size() > 0){
                return errlist;
            }
        }

        return (errlist.size()==0)? null:errlist;
    }

    public List _getChildren() {
        // A new list on each call, ordered description first and omitting absent children.
        List children = new ArrayList();
        if (this._objDescription != null)
            children.add(this._objDescription);
        if (this._objKeyPressed != null)
            children.add(this._objKeyPressed);
        return children;
    }

    @Override
    public String get_TagName() {
        // marshal names its element from this value, so reassigning the public static _tagName
        // changes the tag for every instance.
        return _tagName;
    }
}
