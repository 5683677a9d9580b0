/*
 * Converts a "compose-icon" element to and from an object that holds an Icon, a Direction and a
 * RendererLength child. unmarshal walks the child nodes and attaches each recognised element
 * through its setter. marshal writes the present children back in Icon, Direction, RendererLength
 * order. Comments before a child are stored on that child, and comments after the last child are
 * stored on this object, so they survive a read and write. validate requires Icon and checks the
 * other two only when they are set.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComposeIcon
    extends XmlObject
{
    /**
     * Not final; assigning it changes the tag used when reading and writing every instance.
     */
    public   static   String   _tagName = "compose-icon";

    /**
     * Required by validate; Direction and RendererLength are optional.
     */
    protected Icon _objIcon;
    protected Direction _objDirection;
    protected RendererLength _objRendererLength;

    public String getIconText() {
        return _objIcon == null ? null : _objIcon.getText();
    }

    /**
     * Null text removes the Icon child; otherwise the existing child is reused or created, its
     * text overwritten and its parent set to this object.
     */
    public void setIconText(String text) {
        if (text == null) {
            _objIcon = null;
            return;
        }
        if (_objIcon == null)
            _objIcon = new Icon();
        _objIcon.setText(text);
        _objIcon._setParent(this);
    }

    public Icon getIcon() {
        return _objIcon;
    }

    /**
     * Null clears the field with no parent call; any other value is stored and re-parented here.
     */
    public void setIcon( Icon value) {
        this._objIcon = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    public String getDirectionText() {
        return _objDirection == null ? null : _objDirection.getText();
    }

    /**
     * Same rule as setIconText: null drops the child, other text creates it on demand and
     * overwrites its text.
     */
    public void setDirectionText(String text) {
        if (text == null) {
            _objDirection = null;
            return;
        }
        if (_objDirection == null)
            _objDirection = new Direction();
        _objDirection.setText(text);
        _objDirection._setParent(this);
    }

    public Direction getDirection() {
        return _objDirection;
    }

    public void setDirection( Direction value) {
        this._objDirection = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    public String getRendererLengthText() {
        return _objRendererLength == null ? null : _objRendererLength.getText();
    }

    /**
     * Same pattern for RendererLength: null removes it, otherwise its text is set on an existing
     * or new child.
     */
    public void setRendererLengthText(String text) {
        if (text == null) {
            _objRendererLength = null;
            return;
        }
        if (_objRendererLength == null)
            _objRendererLength = new RendererLength();
        _objRendererLength.setText(text);
        _objRendererLength._setParent(this);
    }

    public RendererLength getRendererLength() {
        return _objRendererLength;
    }

    public void setRendererLength( RendererLength value) {
        this._objRendererLength = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    /**
     * Output order is fixed, whatever the read order was: Icon, Direction, RendererLength, each
     * preceded by its stored comments. The bottom comments come last.
     */
    public Element marshal() {
        Element el = new Element(get_TagName());
        if (_objIcon != null) {
            el.addComment( _objIcon._marshalCommentList());
            el.addContent(_objIcon.marshal());
        }
        if (_objDirection != null) {
            el.addComment( _objDirection._marshalCommentList());
            el.addContent(_objDirection.marshal());
        }
        if (_objRendererLength != null) {
            el.addComment( _objRendererLength._marshalCommentList());
            el.addContent(_objRendererLength.marshal());
        }
        el.addComment(_marshalBottomCommentList());
        return el;
    }

    /**
     * Null input returns null instead of an empty object.
     */
    public static ComposeIcon unmarshal(Element element) {
        if (element == null)
            return null;
        ComposeIcon objComposeIcon = new ComposeIcon();
        // Collects comments since the previous element; stays null until one appears.
        List lstComments = null;
        List lstContent = element.getChildObjects();
        Iterator iter = lstContent.iterator();
        while (iter.hasNext()) {
            Object objChild = iter.next();
            if (objChild instanceof Comment) {
                if (lstComments == null)
                    lstComments = new ArrayList(2);
                lstComments.add(objChild);
            } else if (objChild instanceof Element) {
                Element el = (Element) objChild;
                String tag = el.getName();
                // A repeated tag calls the setter again, so the last occurrence wins.
                if (Icon._tagName.equals(tag)) {
                    Icon objIcon = Icon.unmarshal( el);
                    objComposeIcon.setIcon( objIcon);
                    // Hands the gathered comments to the new child; for example, [comment A, icon]
                    // gives the Icon child [A].
                    objIcon._unmarshalCommentList( lstComments);
                }
                if (Direction._tagName.equals(tag)) {
                    Direction objDirection = Direction.unmarshal( el);
                    objComposeIcon.setDirection( objDirection);
                    objDirection._unmarshalCommentList( lstComments);
                }
                if (RendererLength._tagName.equals(tag)) {
                    RendererLength objRendererLength = RendererLength.unmarshal( el);
                    objComposeIcon.setRendererLength( objRendererLength);
                    objRendererLength._unmarshalCommentList( lstComments);
                }
                // Reset after each element, recognised or not, so comments before an unknown
                // element are not kept.
                lstComments = null;
            }
        }
        // Leftover comments are those after the last element; for example, [icon, comment B] makes
        // [B] the bottom comments.
        objComposeIcon._unmarshalBottomCommentList(lstComments);
        return objComposeIcon;
    }

    /**
     * A missing Icon is an ElementError. Under fail-fast that ends validation before Direction or
     * RendererLength are examined. Without fail-fast every present child is checked, and null is
     * returned when nothing was found.
     */
    public ErrorList validate(boolean bFailFast) {
        ErrorList lst = new ErrorList();
        if (_objIcon != null) {
            lst.add(_objIcon.validate(bFailFast));
        } else {
            lst.add(new ElementError(this, Icon.class));
        }
        if ((bFailFast) && (lst.size() > 0))
            return lst;
        // Optional children are validated only when set; absence adds nothing.
        if (_objDirection != null) {
            lst.add(_objDirection.validate(bFailFast));
            if ((bFailFast) && (lst.size() > 0))
                return lst;
        }
        if (_objRendererLength != null) {
            lst.add(_objRendererLength.validate(bFailFast));
            if ((bFailFast) && (lst.size() > 0))
                return lst;
        }
        return lst.size() == 0 ? null : lst;
    }

    /**
     * Returns a new list of present children in marshal's order.
     */
    public List _getChildren() {
        List children = new ArrayList();
        if (_objIcon != null) {
            children.add(_objIcon);
        }
        if (_objDirection != null) {
            children.add(_objDirection);
        }
        if (_objRendererLength != null) {
            children.add(_objRendererLength);
        }
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
}
