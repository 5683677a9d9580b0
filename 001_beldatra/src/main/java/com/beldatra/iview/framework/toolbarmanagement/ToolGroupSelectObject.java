/*
 * Wraps a ToolGroup as a SelectObject whose text is the group name and whose selection is pushed
 * into the group's user-selected flag. Its detail entries, one for each manageable visible child,
 * are built on the first getDetailSelectObject call and stored through the base setter. Tool bar
 * and toggle buttons become ToolBarButtonSelectObject entries. Other JComponents carrying an
 * "iview.component.id" client property become JComponentSelectObject entries. Separators, null
 * slots, handles and unknown components are left out, most of them with a logged error.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.framework.customizedialog.SelectObject;
import com.beldatra.iview.framework.customizedialog.SelectObjectVector;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public class ToolGroupSelectObject extends SelectObject {
    private static IviewLogger logger = IviewLogger.getLogger(ToolGroupSelectObject.class, "IVIEW");
    private ToolGroup theToolGroup = null;

    public ToolGroupSelectObject(ToolGroup toolGroup) {
        super();
        theToolGroup = toolGroup;
        super.setSelected(theToolGroup.isUserSelected());
    }

    @Override
    public void setSelected(boolean select) {
        if (null != theToolGroup) {
            theToolGroup.setUserSelected(select);
        }

        super.setSelected(select);
    }

    @Override
    public SelectObjectVector getDetailSelectObject() {
        // Detail objects are created lazily on first access
        if (null == super.getDetailSelectObject()) {
            super.setDetailSelectObject(createDetailSelectObjects());
        }
        return super.getDetailSelectObject();
    }

    /**
     * Walks indices 0 to getButtonCount() - 1 through getVisibleButton; a null result is logged
     * and skipped, and the loop goes on to the next index.
     */
    private SelectObjectVector createDetailSelectObjects() {
        SelectObjectVector selectObjectVector = new SelectObjectVector();

        int buttonCount = theToolGroup.getButtonCount();
        for (int i = 0; i < buttonCount; i++) {
            Component component = theToolGroup.getVisibleButton(i);
            if (null == component) {
                logger.error("The component which get from ToolGroup is null! The toolGroup name: " + theToolGroup.getName());
                continue;
            }
            if (component instanceof ToolBarButton) {
                ToolBarButton toolBarButton = (ToolBarButton) component;
                selectObjectVector.add(new ToolBarButtonSelectObject(toolBarButton));
            } else if (component instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) component;
                selectObjectVector.add(new ToolBarButtonSelectObject(toggleButton));
            } else if (component instanceof JToolBar.Separator) {
                logger.error(
                        "The component which get from ToolGroup can't cast type to ToolBarButton! The ToolBarButton : " + component.toString());

                continue;
            } else if (component instanceof JComponent) {
                JComponent jComponent = (JComponent) component;
                // Handles are dropped without logging; a component without an id is treated as
                // added at runtime and is not offered for selection.
                if (!(jComponent instanceof ToolBarHandle)) {
                    if (null == jComponent.getClientProperty("iview.component.id")) {
                        logger.error("Component dynamically added by user, it will not be managed by iView");
                    } else {
                        selectObjectVector.add(new JComponentSelectObject(jComponent));
                    }
                }
            } else {
                // Reached only by components that are not JComponents, for example plain AWT
                // components.
                logger.error("The component which get from ToolGroup can't cast type to ToolBarButton! The ToolBarButton : " + component.toString());
                continue;
            }
        }

        return selectObjectVector;
    }

    @Override
    public String getText() {
        if (null != theToolGroup) {
            return theToolGroup.getName();
        }

        return super.getText();
    }
}
