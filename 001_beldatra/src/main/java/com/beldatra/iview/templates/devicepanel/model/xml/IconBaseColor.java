/*
 * Holds an icon-base-color element: a required color plus an optional color offset and filter
 * degree, read from and written back to an XML element tree. unmarshal fills the fields through
 * the setters, giving each child this object as parent and attaching the comments that came before
 * it. marshal writes color, offset and degree in that fixed order, each preceded by its comments.
 * validate reports a missing color and checks whichever children are present.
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

public class IconBaseColor extends XmlObject
{
    /**
     * Element name that marshal writes through get_TagName; static and not final, so assigning it
     * affects every instance.
     */
    public static String _tagName = "icon-base-color";

    /**
     * A null field means the element is absent; only a null color counts as an error in validate.
     */
    protected Color _objColor;
    protected ColorOffset _objColorOffset;
    protected FilteDegree _objFilteDegree;

    public Color getColor() {
        return _objColor;
    }

    /**
     * Color is set only as an object, with no text shortcut; null is stored as is and makes
     * validate report a missing Color.
     */
    public void setColor(Color color) {
        _objColor = color;
        if (color == null)
            return;
        color._setParent(this);
    }

    public String getColorOffsetText() {
        return (_objColorOffset == null) ? null: _objColorOffset.getText();
    }

    /**
     * Null removes the offset element; otherwise an existing ColorOffset is reused and only its
     * text changes.
     */
    public void setColorOffsetText(String text) {
        if (text == null) {
            _objColorOffset = null;
            return;
        }
        if (_objColorOffset == null)
            _objColorOffset = new ColorOffset();
        _objColorOffset.setText(text);
        _objColorOffset._setParent(this);
    }

    public ColorOffset getColorOffset() {
        return _objColorOffset;
    }

    public void setColorOffset(ColorOffset colorOffset) {
        _objColorOffset = colorOffset;
        if (colorOffset == null)
            return;
        colorOffset._setParent(this);
    }

    public String getFilteDegreeText() {
        return (_objFilteDegree == null) ? null: _objFilteDegree.getText();
    }

    /**
     * Same create-or-reuse rule as the offset text: null removes the element, and an existing
     * FilteDegree keeps its identity.
     */
    public void setFilteDegreeText(String text) {
        if (text == null) {
            _objFilteDegree = null;
            return;
        }
        if (_objFilteDegree == null)
            _objFilteDegree = new FilteDegree();
        _objFilteDegree.setText(text);
        _objFilteDegree._setParent(this);
    }

    public FilteDegree getFilteDegree() {
        return _objFilteDegree;
    }

    public void setFilteDegree(FilteDegree filteDegree) {
        _objFilteDegree = filteDegree;
        if (filteDegree == null)
            return;
        filteDegree._setParent(this);
    }

    /**
     * Omits absent children and writes each present one after its own comments, with bottom
     * comments last.
     */
    public Element marshal() {
        Element e = new Element(get_TagName());
        Color tgtColor = _objColor;
        if (tgtColor != null) {
            e.addComment(tgtColor._marshalCommentList());
            e.addContent(tgtColor.marshal());
        }
        ColorOffset colorOffset = _objColorOffset;
        if (colorOffset != null) {
            e.addComment(colorOffset._marshalCommentList());
            e.addContent(colorOffset.marshal());
        }
        FilteDegree filtedegree = _objFilteDegree;
        if (filtedegree != null) {
            e.addComment(filtedegree._marshalCommentList());
            e.addContent(filtedegree.marshal());
        }
        e.addComment(_marshalBottomCommentList());
        return e;
    }

    /**
     * Returns null for a null element. Tags are matched in any order, a repeated tag replaces the
     * earlier object, and unmatched tags are ignored.
     */
    public static IconBaseColor unmarshal(Element e) {
        if (e == null)
            return null;
        IconBaseColor iconBaseColor = new IconBaseColor();
        List comments = null;
        for (Iterator childIter = e.getChildObjects().iterator(); childIter.hasNext(); ) {
            Object childObj = childIter.next();
            if (childObj instanceof Comment) {
                if (comments == null) {
                    comments = new ArrayList(2);
                }
                comments.add(childObj);
            } else if (childObj instanceof Element) {
                Element childElement = (Element)childObj;
                String childElementName = childElement.getName();
                // Comments collected since the previous element go to this color, or null is
                // passed when none came before it.
                if (Color._tagName.equals(childElementName)) {
                    Color tgtColor = Color.unmarshal(childElement);
                    iconBaseColor.setColor(tgtColor);
                    tgtColor._unmarshalCommentList(comments);
                }
                if (ColorOffset._tagName.equals(childElementName)) {
                    ColorOffset colorOffset = ColorOffset.unmarshal(childElement);
                    iconBaseColor.setColorOffset(colorOffset);
                    colorOffset._unmarshalCommentList(comments);
                }
                if (FilteDegree._tagName.equals(childElementName)) {
                    FilteDegree filtedegree = FilteDegree.unmarshal(childElement);
                    iconBaseColor.setFilteDegree(filtedegree);
                    filtedegree._unmarshalCommentList(comments);
                }
                // Resets after every element, so comments before an unrecognized element are
                // dropped.
                comments = null;
            }
        }
        // Comments after the last element become bottom comments.
        iconBaseColor._unmarshalBottomCommentList(comments);
        return iconBaseColor;
    }

    /**
     * Checks the fields in marshal order. With stopAtFirst it returns as soon as any error has
     * been collected, so a missing color stops the check before offset and degree are looked at.
     */
    public ErrorList validate(boolean stopAtFirst) {
        ErrorList errors;
        errors = new ErrorList();
        if (_objColor != null) {
            ErrorList colorErrors = _objColor.validate(stopAtFirst);
            errors.add(colorErrors);
        } else {
            ElementError elementError1 = new ElementError(this, Color.class);
            errors.add(elementError1);
        }
        if (stopAtFirst && (errors.size() > 0)) {
            return errors;
        }
        // Offset and degree are optional: absence adds no error, but when present their own errors
        // are collected.
        if (_objColorOffset != null) {
            ErrorList coloroffsetErrors = _objColorOffset.validate(stopAtFirst);
            errors.add(coloroffsetErrors);
            if (stopAtFirst && (errors.size() > 0)) {
                return errors;
            }
        }
        if (_objFilteDegree != null) {
            ErrorList filtedegErrors = _objFilteDegree.validate(stopAtFirst);
            errors.add(filtedegErrors);
            if (stopAtFirst && (errors.size() > 0)) {
                return errors;
            }
        }
        // Returns null when no errors were collected, so callers test for null.
        return (errors.size() == 0) ? null: errors;
    }

    /**
     * Lists present children in marshal order, leaving out absent ones.
     */
    public List _getChildren() {
        List childList = new ArrayList();
        if (_objColor != null) {
            childList.add(_objColor);
        }
        if (_objColorOffset != null) {
            childList.add(_objColorOffset);
        }
        if (_objFilteDegree != null) {
            childList.add(_objFilteDegree);
        }
        return childList;
    }
    @Override
    public String get_TagName() {
        return _tagName;
    }
}
