/*
 * Models a `bound` XML element holding four optional text-valued children, X, Y, W and H, and
 * converts it to and from an Element. Each child can be set either as an object or through a text
 * setter that creates it on demand, and every setter attaches the child to this object. marshal
 * always writes the children in X, Y, W, H order, whatever order they were read in. validate
 * requires all four and checks them in that same order.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

public class Bound extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

    public static String _tagName = "bound";

    /**
     * Each of the four child fields may be null. The text getters then return null, marshal omits
     * that child, and validate reports it as missing.
     */
    protected X _objX;

    protected Y _objY;

    protected W _objW;

    protected H _objH;

    public String getXText() {
        return (_objX == null) ? null : _objX.getText();
    }

    /**
     * A null string removes the X child entirely rather than storing empty text. Otherwise the
     * existing X object is reused, or created when absent, and only its text changes.
     */
    public void setXText(String s) {
        if (s == null) {
            this._objX = null;
            return;
        }
        if (this._objX == null) {
            this._objX = new X();
        }
        this._objX.setText(s);
        this._objX._setParent(this);
    }

    public X getX() {
        return _objX;
    }

    public void setX(X v) {
        this._objX = v;
        if (v == null) {
            return;
        }
        v._setParent(this);
    }

    public String getYText() {
        return (_objY == null) ? null : _objY.getText();
    }

    /**
     * Same rule as setXText: null removes Y, otherwise the new text goes into the existing or a
     * newly created Y.
     */
    public void setYText(String s) {
        if (s == null) {
            this._objY = null;
            return;
        }
        if (this._objY == null) {
            this._objY = new Y();
        }
        this._objY.setText(s);
        this._objY._setParent(this);
    }

    public Y getY() {
        return _objY;
    }

    public void setY(Y v) {
        this._objY = v;
        if (v == null) {
            return;
        }
        v._setParent(this);
    }

    public String getWText() {
        return (_objW == null) ? null : _objW.getText();
    }

    /**
     * Same rule as setXText, applied to W.
     */
    public void setWText(String s) {
        if (s == null) {
            this._objW = null;
            return;
        }
        if (this._objW == null) {
            this._objW = new W();
        }
        this._objW.setText(s);
        this._objW._setParent(this);
    }

    public W getW() {
        return _objW;
    }

    public void setW(W v) {
        this._objW = v;
        if (v == null) {
            return;
        }
        v._setParent(this);
    }

    public String getHText() {
        return (_objH == null) ? null : _objH.getText();
    }

    /**
     * Same rule as setXText, applied to H.
     */
    public void setHText(String s) {
        if (s == null) {
            this._objH = null;
            return;
        }
        if (this._objH == null) {
            this._objH = new H();
        }
        this._objH.setText(s);
        this._objH._setParent(this);
    }

    public H getH() {
        return _objH;
    }

    public void setH(H v) {
        this._objH = v;
        if (v == null) {
            return;
        }
        v._setParent(this);
    }

    /**
     * Constructs this in XML elements.
     *
     */
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(this.get_TagName());


        // Children are written in fixed X, Y, W, H order, each preceded by its own comment list; a
        // bound read as H, X comes back out as X, H.
        if (_objX != null) {
            element.addComment(_objX._marshalCommentList());
            element.addContent(_objX.marshal());
        }

        if (_objY != null) {
            element.addComment(_objY._marshalCommentList());
            element.addContent(_objY.marshal());
        }

        if (_objW != null) {
            element.addComment(_objW._marshalCommentList());
            element.addContent(_objW.marshal());
        }

        if (_objH != null) {
            element.addComment(_objH._marshalCommentList());
            element.addContent(_objH.marshal());
        }


        // Bottom comments are written after all four children.
        element.addComment(_marshalBottomCommentList());

        return element;
    }

    /**
     * Creates a object from XML elements
     *
     * @param element XML elements
     *
     */
    public static Bound unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
        // A null element yields null rather than an empty Bound.
        if (element == null) {
            return null;
        }

        Bound obj = new Bound();

        java.util.List childObjs = element.getChildObjects();
        Object vObj = null;
        com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elemChild = null;
        String vTagName = null;
        X vX = null;
        Y vY = null;
        W vW = null;
        H vH = null;
        java.util.ArrayList arrComments = null;
        java.util.Iterator iter = childObjs.iterator();

        while (iter.hasNext()) {
            vObj = iter.next();

            // comments before a child element belong to that element
            if (vObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) {
                if (arrComments == null) {
                    arrComments = new java.util.ArrayList(2);
                }
                arrComments.add(vObj);
                continue;
            }
            if (!(vObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element)) {
                continue;
            }
            elemChild = (com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) vObj;
            vTagName = elemChild.getName();



            // No continue follows a match here, so control always reaches the reset below. A
            // repeated tag replaces the earlier child of that kind, and the earlier child's
            // comments go with it.
            if (X._tagName.equals(vTagName)) {
                vX = X.unmarshal(elemChild);
                obj.setX(vX);
                vX._unmarshalCommentList(arrComments);
            }
            if (Y._tagName.equals(vTagName)) {
                vY = Y.unmarshal(elemChild);
                obj.setY(vY);
                vY._unmarshalCommentList(arrComments);
            }
            if (W._tagName.equals(vTagName)) {
                vW = W.unmarshal(elemChild);
                obj.setW(vW);
                vW._unmarshalCommentList(arrComments);
            }
            if (H._tagName.equals(vTagName)) {
                vH = H.unmarshal(elemChild);
                obj.setH(vH);
                vH._unmarshalCommentList(arrComments);
            }

            // The reset runs for every element, matched or not. Comments are therefore handed to
            // the element right after them or dropped, and never carried past it.
            arrComments = null;

        }

        // Comments after the last element become this object's bottom comments.
        obj._unmarshalBottomCommentList(arrComments);
        return obj;
    }

    public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean
            outmost) {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList els = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
        // Each missing child adds an error naming its class, and a present child adds its own
        // validation result. With outmost true the method stops after the first check that leaves
        // errors, so a bound missing Y and H reports only Y. With outmost false the errors of all
        // four checks are collected.
        if (this._objX != null) {
            els.add(this._objX.validate(outmost));
        } else {

            els.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, X.class));

        }

        if (outmost && els.size() > 0) {
            return els;
        }

        if (this._objY != null) {
            els.add(this._objY.validate(outmost));
        } else {

            els.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, Y.class));

        }

        if (outmost && els.size() > 0) {
            return els;
        }

        if (this._objW != null) {
            els.add(this._objW.validate(outmost));
        } else {

            els.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, W.class));

        }

        if (outmost && els.size() > 0) {
            return els;
        }

        if (this._objH != null) {
            els.add(this._objH.validate(outmost));
        } else {

            els.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, H.class));

        }

        if (outmost && els.size() > 0) {
            return els;
        }

        // Returns null rather than an empty list when no errors were collected.
        if (els.size() == 0) {
            return null;
        }

        return els;
    }

    public java.util.List _getChildren() {
        java.util.List children = new java.util.ArrayList();

        // Only non-null children are listed, in X, Y, W, H order, so the result has zero to four
        // entries.
        if (_objX != null) {
            children.add(_objX);
        }
        if (_objY != null) {
            children.add(_objY);
        }
        if (_objW != null) {
            children.add(_objW);
        }
        if (_objH != null) {
            children.add(_objH);
        }
        return children;
    }

    public String get_TagName() {
        return Bound._tagName;
    }
}
