/*
 * Raw Vector with overloads that take ISelectObject, and a getter that casts elements back to
 * SelectObject.
 */
package com.beldatra.iview.framework.customizedialog;

import java.util.Vector;

public class SelectObjectVector extends Vector
{
    public void addElement(ISelectObject isoObject)
    {
        super.addElement(isoObject);
    }

    public boolean add(ISelectObject isoObject)
    {
        return super.add(isoObject);
    }

    /**
     * An element that is an ISelectObject but not a SelectObject makes this cast throw
     * ClassCastException.
     */
    public SelectObject getElement(int nIndex) throws ArrayIndexOutOfBoundsException
    {
        return (SelectObject) super.elementAt(nIndex);
    }
}
