/*
 * Converts a "color" element with R, G and B child elements to and from an object. unmarshal reads
 * child nodes, attaching each recognised element through its setter, and marshal writes the
 * channels back in R, G, B order. Comments before a channel are stored on it and trailing comments
 * on this object. validate treats all three channels as required.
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

public class Color
    extends XmlObject
{
    /**
     * Not final, so reassigning it changes the tag both matched on read and written on marshal.
     */
    public   static   String   _tagName = "color";

    /**
     * Each of the three channel fields is required by validate, though the setters allow null.
     */
    protected R _objR;
    protected G _objG;
    protected B _objB;

    public String getRText() {
        return _objR == null ? null : _objR.getText();
    }

    /**
     * Null text removes the R child; otherwise the existing R is reused or a new one is made, then
     * its text is overwritten and its parent set.
     */
    public void setRText(String text) {
        if (text == null) {
            _objR = null;
            return;
        }
        if (_objR == null)
            _objR = new R();
        _objR.setText(text);
        _objR._setParent(this);
    }

    public R getR() {
        return _objR;
    }

    /**
     * A null argument clears the field without setting any parent.
     */
    public void setR( R value) {
        this._objR = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    public String getGText() {
        return _objG == null ? null : _objG.getText();
    }

    public void setGText(String text) {
        if (text == null) {
            _objG = null;
            return;
        }
        if (_objG == null)
            _objG = new G();
        _objG.setText(text);
        _objG._setParent(this);
    }

    public G getG() {
        return _objG;
    }

    public void setG( G value) {
        this._objG = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    public String getBText() {
        return _objB == null ? null : _objB.getText();
    }

    public void setBText(String text) {
        if (text == null) {
            _objB = null;
            return;
        }
        if (_objB == null)
            _objB = new B();
        _objB.setText(text);
        _objB._setParent(this);
    }

    public B getB() {
        return _objB;
    }

    public void setB( B value) {
        this._objB = value;
        if (value == null)
            return;
        value._setParent(this);
    }

    /**
     * Writes R, G, B in that order with each channel's comments just before it, then the bottom
     * comments; a missing channel is simply left out, so marshal does not enforce what validate
     * requires.
     */
    public Element marshal() {
        Element el = new Element(get_TagName());
        if (_objR != null) {
            el.addComment( _objR._marshalCommentList());
            el.addContent(_objR.marshal());
        }
        if (_objG != null) {
            el.addComment( _objG._marshalCommentList());
            el.addContent(_objG.marshal());
        }
        if (_objB != null) {
            el.addComment( _objB._marshalCommentList());
            el.addContent(_objB.marshal());
        }
        el.addComment(_marshalBottomCommentList());
        return el;
    }

    public static Color unmarshal(Element element) {
        if (element == null)
            return null;
        Color objColor = new Color();
        // Comments since the previous element, kept null until a comment is seen.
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
                Element el = (Element)objChild;
                String tag = el.getName();
                if (R._tagName.equals(tag)) {
                    R objR = R.unmarshal(el);
                    objColor.setR(objR);
                    // Attaches the preceding comments; for example, [comment X, r] stores [X] on
                    // the R child.
                    objR._unmarshalCommentList(lstComments);
                }
                if (G._tagName.equals(tag)) {
                    G objG = G.unmarshal(el);
                    objColor.setG(objG);
                    objG._unmarshalCommentList(lstComments);
                }
                if (B._tagName.equals(tag)) {
                    B objB = B.unmarshal(el);
                    objColor.setB(objB);
                    objB._unmarshalCommentList(lstComments);
                }
                // Cleared after every element, even unrecognised ones, whose preceding comments
                // are then not kept.
                lstComments = null;
            }
        }
        // Comments after the last element become this object's bottom comments.
        objColor._unmarshalBottomCommentList(lstComments);
        return objColor;
    }

    /**
     * Each missing channel adds an ElementError for its class. Without fail-fast, a Color holding
     * only R reports missing G and missing B, plus anything R itself reports. With fail-fast, the
     * method stops after the first step that leaves the list non-empty. It returns null when
     * nothing was found.
     */
    public ErrorList validate(boolean bFailFast) {
        ErrorList lst = new ErrorList();
        if (_objR != null) {
            lst.add(_objR.validate(bFailFast));
        } else {
            lst.add(new ElementError(this, R.class));
        }
        if ((bFailFast) && (lst.size() > 0))
            return lst;
        if (_objG != null) {
            lst.add(_objG.validate(bFailFast));
        } else {
            lst.add(new ElementError(this, G.class));
        }
        if ((bFailFast) && (lst.size() > 0))
            return lst;
        if (_objB != null) {
            lst.add(_objB.validate(bFailFast));
        } else {
            lst.add(new ElementError(this, B.class));
        }
        if ((bFailFast) && (lst.size() > 0))
            return lst;
        return lst.size() == 0 ? null : lst;
    }

    /**
     * New list on each call, with present channels in R, G, B order.
     */
    public List _getChildren() {
        List children = new ArrayList();
        if (_objR != null) {
            children.add(_objR);
        }
        if (_objG != null) {
            children.add(_objG);
        }
        if (_objB != null) {
            children.add(_objB);
        }
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
}
