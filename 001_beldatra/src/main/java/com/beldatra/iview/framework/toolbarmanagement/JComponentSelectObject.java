/*
 * Adapts a toolbar JComponent into a SelectObject for the customize dialog, taking its name, icon
 * and user-selected flag from client properties keyed "iview.component.*". Selecting it shows or
 * hides the component, then records the new state in the "isuserselected" client property, in its
 * DescContainer's "isSelected" parameter and in the base object.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.framework.customizedialog.SelectObject;

import javax.swing.Icon;
import javax.swing.JComponent;

public class JComponentSelectObject extends SelectObject {
    protected JComponent component = null;

    public JComponentSelectObject(JComponent component) {
        super();
        this.component = component;

        // A ToolBarHandle keeps the base default selection; any other component starts from its
        // stored "isuserselected" property.
        if (!(this.component instanceof ToolBarHandle)) {
            super.setSelected((Boolean) this.component.getClientProperty("iview.component.isuserselected"));
        }
    }

    @Override
    public void setSelected(boolean select) {
        if (null != component) {
            this.component.setVisible(select);
            this.component.putClientProperty("iview.component.isuserselected", select);

            DescContainer descContainer = (DescContainer) this.component.getClientProperty("iview.component.desc");
            descContainer.setParasItem("isSelected", String.valueOf(select), true);
        }

        super.setSelected(select);
    }

    @Override
    public String getText() {
        if (null != component) {
            return (String) this.component.getClientProperty("iview.component.name");
        }
        // Without a component, the base text is used.
        return super.getText();
    }

    @Override
    public javax.swing.Icon getIcon() {
        if (null != component) {
            return (Icon) this.component.getClientProperty("iview.component.icon");
        }

        return super.getIcon();
    }
}
