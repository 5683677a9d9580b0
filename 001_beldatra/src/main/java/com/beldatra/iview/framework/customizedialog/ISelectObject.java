package com.beldatra.iview.framework.customizedialog;

import javax.swing.Icon;

/**
 * An entry of the customize dialog. The dialog edits the temporary selection; apply() makes it
 * the real one and reset() drops it.
 */
public interface ISelectObject
{
    void setSelected(boolean select);

    boolean isSelected();

    void setTempSelected(boolean select);

    boolean isTempSelected();

    boolean isChanged();

    void apply();

    void reset();

    String getText();

    Icon getIcon();

    SelectObjectVector getDetailSelectObject();

    void setDetailSelectObject(SelectObjectVector details);
}
