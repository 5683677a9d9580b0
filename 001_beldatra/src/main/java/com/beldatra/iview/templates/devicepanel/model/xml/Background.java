/*
 * Wraps the single optional Color child of a `background` XML element and converts it to and from
 * an Element. setColor attaches the color to this object. unmarshal picks the color out of the
 * element's children, together with the comments right before it. marshal writes the color back
 * with those comments, followed by this object's bottom comments, and validate treats a missing
 * color as an error.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

public class Background extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

    public static String _tagName = "background";

    /**
     * Null means there is no color element; marshal then writes an empty element, and validate
     * reports the color as missing.
     */
    protected Color _objColor;

    public Color getColor() {
        return _objColor;
    }

    /**
     * The field is set before the null check, so passing null clears the color.
     */
    public void setColor(Color v) {
        this._objColor = v;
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


        // A null color writes no child at all, not an empty color element.
        if (_objColor != null) {
            element.addComment(_objColor._marshalCommentList());
            element.addContent(_objColor.marshal());
        }


        element.addComment(_marshalBottomCommentList());

        return element;
    }

    /**
     * Creates a object from XML elements
     *
     * @param element XML elements
     *
     */
    public static Background unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element) {
        if (element == null) {
            return null;
        }

        Background obj = new Background();

        java.util.List childObjs = element.getChildObjects();
        Object vObj = null;
        com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elemChild = null;
        String vTagName = null;
        Color vColor = null;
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



            // If several color elements appear, each one replaces the previous, so the last one
            // read is kept.
            if (Color._tagName.equals(vTagName)) {
                vColor = Color.unmarshal(elemChild);
                obj.setColor(vColor);
                vColor._unmarshalCommentList(arrComments);
                arrComments = null;
                continue;
            }

            // Comments before an element other than a color are dropped.
            arrComments = null;

        }

        obj._unmarshalBottomCommentList(arrComments);
        return obj;
    }

    public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean
            outmost) {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList els = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
        // A missing color adds an error naming Color; a present one adds its own validation
        // result. The outmost flag only decides whether to return early here, since this is the
        // last check.
        if (this._objColor != null) {
            els.add(this._objColor.validate(outmost));
        } else {

            els.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, Color.class));

        }

        if (outmost && els.size() > 0) {
            return els;
        }

        // Returns null when no errors were collected.
        if (els.size() == 0) {
            return null;
        }

        return els;
    }

    public java.util.List _getChildren() {
        java.util.List children = new java.util.ArrayList();

        // The list has one entry when a color is set and is empty otherwise.
        if (_objColor != null) {
            children.add(_objColor);
        }
        return children;
    }

    public String get_TagName() {
        return Background._tagName;
    }
}
