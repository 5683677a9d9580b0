package com.beldatra.iview.templates.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * This class provides the tool tip of selected item in any combo box.
 */
public class JTooltipComboBox extends JComboBox {
    private JList comboList = null;

    public JTooltipComboBox() {
        initTooltip();
    }

    /**
     * JTooltipComboBox
     * 
     * @param aModel
     *            {@code ComboBoxModel}
     */
    public JTooltipComboBox(ComboBoxModel aModel) {
        super(aModel);
        initTooltip();
    }

    /**
     * JTooltipComboBox
     * 
     * @param items
     *            <code>Object[]</code>
     */
    public JTooltipComboBox(Object[] items) {
        super(items);
        initTooltip();
    }

    /**
     * JTooltipComboBox
     * 
     * @param items
     *            {@code Vector}
     */
    public JTooltipComboBox(Vector items) {
        super(items);
        initTooltip();
    }

    /**
     * Registers the popup list for tooltips and installs the listeners.
     */
    private void initTooltip() {
        // In the basic UI, child 0 is the popup. If the popup is not a BasicComboPopup, the list
        // gets no tooltip and only the hover tooltip on the box itself is set.
        Accessible comp = getUI().getAccessibleChild(this, 0);
        if (comp instanceof BasicComboPopup) {
            comboList = ((BasicComboPopup) comp).getList();
            ToolTipManager.sharedInstance().registerComponent(comboList);
            comboList.addListSelectionListener(new ListSelectionListener() {
                /**
                 * To show the tooltip
                 * 
                 * @param lse
                 *            {@code ListSelectionEvent}
                 */
                public void valueChanged(ListSelectionEvent lse) {
                    JList list = (JList) lse.getSource();
                    Object selectedItem = list.getSelectedValue();
                    // Clearing the selection keeps the previous tooltip.
                    if (null != selectedItem) {
                        list.setToolTipText(selectedItem.toString());
                    }
                }
            });
            comp = null;
        }
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                this_mouseEntered(e);
            }
        });
        setName("JTooltipComboBox");
    }

    /**
     * comboList is null until initTooltip finds the popup, and stays null for non-basic UIs. The
     * list name only follows the box name after that.
     */
    public void setName(String name) {
        super.setName(name);
        if(comboList != null) {
        	comboList.setName(name+"combolist");
                }
	}

    /**
     * To show the tooltip at hovering the mouse on the combo boxes
     * 
     * @param e
     *            {@code MouseEvent}
     */
    void this_mouseEntered(MouseEvent e) {
        // Items must be Strings. With no selection, getItemAt(-1) returns null, which clears the
        // tooltip.
        setToolTipText((String) getItemAt(getSelectedIndex()));
    }
}
