/*
 * Adapts either a ToolBarButton or a ToggleButton into a SelectObject; each constructor assigns
 * only one of the two fields. Every override checks the tool bar button first, then the toggle
 * button, then falls back to the base class. Selection is mirrored into the button's user-selected
 * flag, and the text shown is the button's tooltip.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.framework.customizedialog.SelectObject;
import com.beldatra.iview.framework.customizedialog.SelectObjectVector;

import javax.swing.Icon;

public class ToolBarButtonSelectObject extends SelectObject {
    /**
     * Public, unlike the toggle field; the ToggleButton constructor leaves it null.
     */
    public ToolBarButton theToolBarButton = null;
    private ToggleButton theToggleButton = null;

    public ToolBarButtonSelectObject(ToolBarButton toolBarButton) {
        super();

        theToolBarButton = toolBarButton;
        // The initial state is read from the button, so the dialog opens with the button's current
        // user choice.
        super.setSelected(theToolBarButton.isUserSelected());
    }

    public ToolBarButtonSelectObject(ToggleButton toggleButton) {
        super();

        theToggleButton = toggleButton;
        super.setSelected(theToggleButton.isUserSelected());
    }

    @Override
    public void setSelected(boolean select) {
        if (null != theToolBarButton) {
            theToolBarButton.setUserSelected(select);
        } else if (null != theToggleButton) {
            theToggleButton.setUserSelected(select);
        }

        super.setSelected(select);
    }

    @Override
    public SelectObjectVector getDetailSelectObject() {
        // A single button has no sub-items, so no detail vector is built.
        return null;
    }

    @Override
    public String getText() {
        if (null != theToolBarButton) {
            return theToolBarButton.getToolTipText();
        } else if (null != theToggleButton) {
            return theToggleButton.getToolTipText();
        }

        return super.getText();
    }

    @Override
    public javax.swing.Icon getIcon() {
        if (null != theToolBarButton) {
            return theToolBarButton.getIcon();
        } else if (null != theToggleButton) {
            return theToggleButton.getIcon();
        }

        return super.getIcon();
    }
}
