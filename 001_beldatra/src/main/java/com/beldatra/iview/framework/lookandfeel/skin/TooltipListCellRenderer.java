package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Shows the full item text as a tooltip only when the text would be abbreviated at the combo's
 * width.
 */
public class TooltipListCellRenderer extends BasicComboBoxRenderer {

  private JComboBox comboBoxRendered = null;
  
  /**
   * Constructor
   * @param comboBoxRendered the combo box that views using this renderer
   */
  public TooltipListCellRenderer(JComboBox comboBoxRendered) {
    super();

    this.comboBoxRendered = comboBoxRendered;

    //Add a listener so when the size changes,
    //reset the tooltip
    comboBoxRendered.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        resetToolTip();
      }
    });

    //Add a listener so that when the selected value
    //changes, reset tooltip
    comboBoxRendered.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        resetToolTip();
      }
    });
  }
  
  /**
   * Get the renderer component
   * @param list the parent list
   * @param value the value to render
   * @param index the index of the value
   * @param isSelected whether the value is selected
   * @param cellHasFocus whether the value has the focus
   */
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    // List rows are measured against the combo's own width, not the list's width.
    setToolTipText(getToolTipData(value, list.getFont(), comboBoxRendered.getWidth()));

    return this;
  }

  /**
   * Get the tooltip to be used for specified value
   * @param value the value object to check
   * @param font the font of the text component
   * @param componentWidth the width of the text component (combo box)
   * @return the tooltip to use. null is returned if no tooltip can be found.
   */
  private String getToolTipData(Object value, Font font, int componentWidth) {

    String toolTip = null;

    if (null != value) {
      toolTip = value.toString();
    }

    if ((null != toolTip)) {

      // If abbreviating leaves the text unchanged, the text fits and no tooltip is needed.
      if (toolTip.equals(ScreenToolKit.getAbbreviatoryString(toolTip, componentWidth, font))) {
        toolTip = null;
      }
    }

    return toolTip;
  }

  /**
   * Use to check and set the tooltip based on the current selected item.
   * The actual combobox font is given.
   */
  public void resetToolTip() {
    JComboBox combo = comboBoxRendered;
    Object item = combo.getSelectedItem();

    if (null != item) {

      // Measures against 30 pixels less than the combo width. For example, a 120 pixel combo
      // checks 90, so the selected text gets a tooltip sooner than list rows do. A null selection
      // clears the tooltip.
      combo.setToolTipText(getToolTipData(item, combo.getFont(), combo.getWidth()-30));

    } else {
      combo.setToolTipText(null);
    }
  }
}
