/*
 * Keeps a real and a temporary selection for one entry of the customize dialog. Both start true.
 * `apply` makes the temporary value the real one by calling `setSelected`, so a subclass override
 * of `setSelected` also runs on apply. `reset` copies the real value back into the temporary one.
 */
package com.beldatra.iview.framework.customizedialog;

import javax.swing.Icon;

/**
 * Base of the customize dialog entries. setSelected sets the real and the temporary selection;
 * subclasses override it to carry the selection to their component.
 */
public abstract class SelectObject implements ISelectObject
{
    private boolean selected = true;

    private boolean tempSelected = true;

    private SelectObjectVector detailSelectObject = null;

    public SelectObject()
    {
        super();
    }

    public void setSelected(boolean select)
    {
        selected = select;
        // Both are set, so `isChanged` is false right after this call.
        tempSelected = select;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setTempSelected(boolean select)
    {
        tempSelected = select;
    }

    public boolean isTempSelected()
    {
        return tempSelected;
    }

    public boolean isChanged()
    {
        // True only while the dialog has toggled the entry away from its real value, for example
        // real true and temp false.
        return tempSelected != selected;
    }

    public void apply()
    {
        // Goes through `setSelected` rather than the field, so overriding subclasses see the
        // applied value.
        setSelected(tempSelected);
    }

    public void reset()
    {
        tempSelected = selected;
    }

    public String getText()
    {
        return "";
    }

    public Icon getIcon()
    {
        return null;
    }

    public SelectObjectVector getDetailSelectObject()
    {
        return detailSelectObject;
    }

    public void setDetailSelectObject(SelectObjectVector details)
    {
        detailSelectObject = details;
    }
}
