/*
 * Converts a "child-position" XML element to and from an object that holds up to six child
 * elements. unmarshal walks the element's child nodes, builds each recognised child through that
 * child type's own unmarshal, and attaches it with the matching setter. marshal writes the present
 * children back out in a fixed order. Each setter given a non-null value records this object as
 * the child's parent. Comments in the XML are kept: those before a child are stored on that child
 * and those after the last child on this object, so a read followed by a write keeps them near
 * their elements. validate requires Bound and checks the other children only when they are
 * present.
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

public class ChildPosition
    extends XmlObject
{
    /**
     * Matched against incoming element names by parents and used by marshal through get_TagName;
     * it is not final, so assigning it changes reading and writing for every instance.
     */
    public   static   String   _tagName = "child-position";

    /**
     * The only required child: validate records a missing Bound as an ElementError, while the
     * other five fields may stay null.
     */
    protected Bound _objBound;
    protected EmptyConfig _objEmptyConfig;
    protected SlotVisible _objSlotVisible;
    protected Direction _objDirection;
    protected SlotLabel _objSlotLabel;
    protected SlotPosition _objSlotPosition;

    public Bound getBound() {
        return _objBound;
    }

    /**
     * A null argument just clears the field; a non-null Bound is stored and its parent is set to
     * this object.
     */
    public void setBound( Bound value) {
        this._objBound = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    public EmptyConfig getEmptyConfig() {
        return _objEmptyConfig;
    }

    public void setEmptyConfig( EmptyConfig value) {
        this._objEmptyConfig = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    /**
     * Exposes SlotVisible as plain text, null when the element is absent.
     */
    public String getSlotVisibleText() {
        return _objSlotVisible == null ? null : _objSlotVisible.getText();
    }

    /**
     * Null text removes the SlotVisible child entirely; otherwise an existing child is reused
     * rather than replaced, or a new one is created, and in both cases its text is overwritten and
     * its parent set to this object.
     */
    public void setSlotVisibleText(String text) {
        if (text == null) {
            _objSlotVisible = null;
            return;
        }
        if (_objSlotVisible == null)
            _objSlotVisible = new SlotVisible();
        _objSlotVisible.setText(text);
        _objSlotVisible._setParent(this);
    }

    public SlotVisible getSlotVisible() {
        return _objSlotVisible;
    }

    public void setSlotVisible( SlotVisible value) {
        this._objSlotVisible = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    public String getDirectionText() {
        return _objDirection == null ? null : _objDirection.getText();
    }

    /**
     * Same rule as setSlotVisibleText: null drops the Direction child, any other text creates it
     * on demand and overwrites its text.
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

    public String getSlotLabelText() {
        return _objSlotLabel == null ? null : _objSlotLabel.getText();
    }

    public void setSlotLabelText(String text) {
        if (text == null) {
            _objSlotLabel = null;
            return;
        }
        if (_objSlotLabel == null)
            _objSlotLabel = new SlotLabel();
        _objSlotLabel.setText(text);
        _objSlotLabel._setParent(this);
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

    public SlotLabel getSlotLabel() {
        return _objSlotLabel;
    }

    public void setSlotLabel( SlotLabel value) {
        this._objSlotLabel = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    public String getSlotPositionText() {
        return _objSlotPosition == null ? null : _objSlotPosition.getText();
    }

    public void setSlotPositionText(String text) {
        if (text == null) {
            _objSlotPosition = null;
            return;
        }
        if (_objSlotPosition == null)
            _objSlotPosition = new SlotPosition();
        _objSlotPosition.setText(text);
        _objSlotPosition._setParent(this);
    }

    public SlotPosition getSlotPosition() {
        return _objSlotPosition;
    }

    public void setSlotPosition( SlotPosition value) {
        this._objSlotPosition = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    /**
     * Children are written in the order Bound, EmptyConfig, SlotVisible, Direction, SlotLabel,
     * SlotPosition whatever order they were read in, each preceded by its own stored comments;
     * absent children produce nothing.
     */
    public Element marshal() {
        Element el = new Element(get_TagName());
        if (_objBound != null) {
            el.addComment( _objBound._marshalCommentList());
            el.addContent(_objBound.marshal());
        }
        if (_objEmptyConfig != null) {
            el.addComment( _objEmptyConfig._marshalCommentList());
            el.addContent(_objEmptyConfig.marshal());
        }
        if (_objSlotVisible != null) {
            el.addComment( _objSlotVisible._marshalCommentList());
            el.addContent(_objSlotVisible.marshal());
        }
        if (_objDirection != null) {
            el.addComment( _objDirection._marshalCommentList());
            el.addContent(_objDirection.marshal());
        }
        if (_objSlotLabel != null) {
            el.addComment( _objSlotLabel._marshalCommentList());
            el.addContent(_objSlotLabel.marshal());
        }
        if (_objSlotPosition != null) {
            el.addComment( _objSlotPosition._marshalCommentList());
            el.addContent(_objSlotPosition.marshal());
        }
        // Trailing comments go after all children, where unmarshal collected them.
        el.addComment(_marshalBottomCommentList());
        return el;
    }

    /**
     * Null input gives null rather than an empty ChildPosition.
     */
    public static ChildPosition unmarshal(Element element) {
        if (element == null)
            return null;
        ChildPosition objChildPosition = new ChildPosition();
        // Comments seen since the previous element; it stays null until a comment appears, so an
        // element with no comment before it is handed null.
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
                // A repeated tag calls the setter again, so the last occurrence replaces earlier
                // ones.
                if (Bound._tagName.equals(tag)) {
                    Bound objBound = Bound.unmarshal( el);
                    objChildPosition.setBound( objBound);
                    // Hands over the comments gathered before this element; for example, children
                    // [comment A, comment B, bound] give the Bound child the list [A, B].
                    objBound._unmarshalCommentList( lstComments);
                }
                if (EmptyConfig._tagName.equals(tag)) {
                    EmptyConfig objEmptyConfig = EmptyConfig.unmarshal( el);
                    objChildPosition.setEmptyConfig( objEmptyConfig);
                    objEmptyConfig._unmarshalCommentList( lstComments);
                }
                if (SlotVisible._tagName.equals(tag)) {
                    SlotVisible objSlotVisible = SlotVisible.unmarshal( el);
                    objChildPosition.setSlotVisible( objSlotVisible);
                    objSlotVisible._unmarshalCommentList( lstComments);
                }
                if (Direction._tagName.equals(tag)) {
                    Direction objDirection = Direction.unmarshal( el);
                    objChildPosition.setDirection( objDirection);
                    objDirection._unmarshalCommentList( lstComments);
                }
                if (SlotLabel._tagName.equals(tag)) {
                    SlotLabel objSlotLabel = SlotLabel.unmarshal( el);
                    objChildPosition.setSlotLabel( objSlotLabel);
                    objSlotLabel._unmarshalCommentList( lstComments);
                }
                if (SlotPosition._tagName.equals(tag)) {
                    SlotPosition objSlotPosition = SlotPosition.unmarshal( el);
                    objChildPosition.setSlotPosition( objSlotPosition);
                    objSlotPosition._unmarshalCommentList( lstComments);
                }
                // Reset after every element, including ones with an unrecognised tag, so comments
                // before such an element are not attached anywhere.
                lstComments = null;
            }
        }
        // Only comments after the last element remain here; for example, [bound, comment C] ends
        // with [C] as the bottom comments, and with null if nothing followed.
        objChildPosition._unmarshalBottomCommentList(lstComments);
        return objChildPosition;
    }

    /**
     * With bFailFast true, the method returns as soon as the list is non-empty, so later children
     * go unchecked; with false, every present child is checked.
     */
    public ErrorList validate(boolean bFailFast) {
        ErrorList lst = new ErrorList();
        if (_objBound != null) {
            lst.add(_objBound.validate(bFailFast));
        } else {
            // A missing Bound is reported against this object and the Bound class, and under
            // fail-fast this ends validation before any optional child is looked at.
            lst.add(new ElementError(this, Bound.class));
        }
        if ((bFailFast) && (lst.size() > 0))
            return lst;
        // Optional children are validated only when present; their absence is not an error.
        if (_objEmptyConfig != null) {
            lst.add(_objEmptyConfig.validate(bFailFast));
            if ((bFailFast) && (lst.size() > 0))
                return lst;
        }
        if (_objSlotVisible != null) {
            lst.add(_objSlotVisible.validate(bFailFast));
            if ((bFailFast) && (lst.size() > 0))
                return lst;
        }
        if (_objDirection != null) {
            lst.add(_objDirection.validate(bFailFast));
            if ((bFailFast) && (lst.size() > 0))
                return lst;
        }
        if (_objSlotLabel != null) {
            lst.add(_objSlotLabel.validate(bFailFast));
            if ((bFailFast) && (lst.size() > 0))
                return lst;
        }
        if (_objSlotPosition != null) {
            lst.add(_objSlotPosition.validate(bFailFast));
            if ((bFailFast) && (lst.size() > 0))
                return lst;
        }
        // Null, not an empty list, signals that nothing was found, so callers must test for null.
        return lst.size() == 0 ? null : lst;
    }

    /**
     * Builds a new list on each call holding the present children in marshal's order.
     */
    public List _getChildren() {
        List children = new ArrayList();
        if (_objBound != null) {
            children.add(_objBound);
        }
        if (_objEmptyConfig != null) {
            children.add(_objEmptyConfig);
        }
        if (_objSlotVisible != null) {
            children.add(_objSlotVisible);
        }
        if (_objDirection != null) {
            children.add(_objDirection);
        }
        if (_objSlotLabel != null) {
            children.add(_objSlotLabel);
        }
        if (_objSlotPosition != null) {
            children.add(_objSlotPosition);
        }
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
}
