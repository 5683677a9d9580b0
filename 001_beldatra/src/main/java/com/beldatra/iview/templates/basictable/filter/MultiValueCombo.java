/*
 * A panel with a read-only text field and an arrow button that opens a popup, where the user ticks
 * several values in a check list or types new ones. The popup fills its list from the column
 * values followed by the added-values list, which is kept by reference. Typed values are appended
 * to that shared list and drawn bold. OK copies the list selection into selectedItems and into the
 * field text in bracketed form, then notifies the listener; Cancel only hides the popup. Each
 * button press first merges newly added values into the list and sizes the new-value field from
 * the combo's width.
 */
package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.beans.JLFCheckList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * <code>MultiValueCombo</code> 
 * 
 * Class implementing a panel with a non-editable text field and a button 
 * which opens a popup with a multi-select JList for value selection.
 * 
 * Values added by the user are shown bold in the list.
 */
class MultiValueCombo extends JPanel {
    
    /**
     * The OK and Cancel labels and the new-value tooltip are read from this bundle, which is
     * loaded once for the class.
     */
    private static ResourceBundle res = ResourceMng.getInstance()
    .getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");
        
    /**
     * Upper bound on visible list rows, so 3 values show 3 rows while 20 values show 8 and scroll.
     */
    private static final int MAXIMUM_ROWCOUNT = 8;

    private static final int ARRAYLIST_CAPACITY = 8 ;

    // Initialize the list of values that the user has added
    private List<Object> addedValues = new ArrayList<Object>(ARRAYLIST_CAPACITY) ;
        
    // Multi-select popup for choosing items
    private MultiValuePopup popup = null;
    
    // Selected values from popup
    private Object[] selectedItems = null;
    
    // Non-editable textfield which shows selected items
    private JTextField field = null;

    // Multi-select listener
    private transient MultiValueComboListener listener;
    
    /** Constructs a <code>MultiValueCombo</code> with a given list of values to select.
     * 
      * @param list
      */
    MultiValueCombo(Collection<Object> list, List<Object> addedValues) {
        // A null argument keeps the default empty list; otherwise the caller's own list object is
        // stored, so values typed in the popup are appended to it and the caller sees them.
        if(null != addedValues) {
        this.addedValues = addedValues ;
        }
        initPanel(list);
    }

    private void initPanel(Collection<Object> list) {
        popup = new MultiValuePopup(list);
        JButton button = new JButton() {
            // Paints a small downward triangle from five rows of 9, 7, 5, 3 and 1 pixels; for a
            // 20-pixel-wide button, x is 5 and the top row runs from 5 to 13.
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                int width = getWidth();
                int height = getHeight();

                // The shade is set after super.paintComponent, so the pressed colour shows from
                // the following paint onward.
                if (getModel().isPressed()) {
                    setBackground(new Color(240, 240, 240));
                } else {
                    setBackground(Color.WHITE);
                }

                int x = width / 2 - 5;
                int y = height / 2 - 2;

                g.translate(x, y);
                g.drawLine(0, 0, 8, 0);
                g.drawLine(1, 1, 7, 1);
                g.drawLine(2, 2, 6, 2);
                g.drawLine(3, 3, 5, 3);
                g.drawLine(4, 4, 4, 4);
                g.translate(-x, -y);
            }
        };

        field = new JTextField();
        field.setEditable(false);
        field.setPreferredSize(new Dimension(100, 19));

        button.setBorder(field.getBorder());
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBackground(field.getBackground());
        // With the current constants this gives 20 by 21 pixels.
        button.setPreferredSize(new Dimension(FilterConstants.FILTER_ICON_WIDTH + 5, FilterConstants.FILTER_ICON_HEIGHT + 11));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	popup.refreshAddedValues() ;	// first, refresh the popup list to have the new added values.
            	// getPreferredSize here is the combo's own, so the popup's new-value field is
            	// sized from the combo's width before the popup opens directly under the text
            	// field.
            	popup.adjustSize(getPreferredSize());
            	popup.show(field, 0, field.getHeight());
            }
        });

        setLayout(new BorderLayout());
        add(field);
        add(button, BorderLayout.EAST);
    }

    /**
     * The added-values list is replaced before the popup refills its model, because the refill
     * appends from this field.
     */
    public void reinitList(Collection<Object> values, List<Object> addedValues) {
        this.addedValues = addedValues ;
        popup.reinitList(values);
    }

    /** Returns the list of values added to this list */
    public List<Object> getAddedValues() {
        return addedValues ;
    }
    
    public void setSelectedItems(Object[] items) {
        popup.setSelectedItems(items);
    }

    public void initComboValue() {
        popup.setComboValue();
    }

    public void clearSelection() {
        popup.clearSelection();
    }
    
    /**
     * Returns the values last copied from the list by OK, setSelectedItems, initComboValue or a
     * button press, and null before any of these has run.
     */
    public Object[] getSelectedItems() {
        return selectedItems ;
    }
    
    /**
     * The listener is called only after OK has updated the field, and Cancel never calls it.
     */
    public void setListener(MultiValueComboListener l) {
        this.listener = l;
    }
    
    /** a helper method to construct the string to display, for the given
     * array of multiple values 
     * 
     * @param values
     * @return
     */
    public static String getMultiValueStr(Object[] values) {
        // Null and empty arrays both give an empty string; for example, {"a", "b,c", null} gives [
        // a , "b,c" ,  ], with the comma-bearing value quoted and the null shown as empty text.
        if(null == values) {
            return "" ;
        }

        int len = values.length ;
        if(len == 0)
            return "" ;
        
        Object value = null ;
        String str = "[ " ;
        for(int i=0; i<len; i++) {
            value = values[i] ;
            String s = (value == null ) ? "" : value.toString();
            // Quoting a value that contains a comma keeps it apart from the " , " separator.
            if (s.indexOf(',') != -1) {
                s = "\"" + s + "\""; // NON-NLS
            }

            str += s ;

            if((i+1) < len) {
                str += " , " ;
            }
        }
        str += " ]" ;
        
        return str ;
    }

    /**
     * The Pop-up container for the list of multiple selection items.
     */
    private class MultiValuePopup extends JPopupMenu {
        private JLFCheckList list = null ;
        private Font boldFont = null;
    	private JScrollPane scroll = null;
    	private JTextField newValField = null;
    	/**
    	 * Shared mutable size for the new-value field, which adjustSize widens in place before
    	 * applying it.
    	 */
    	private Dimension tfSize = new Dimension(170, 21);

        MultiValuePopup(Collection<Object> list) {
            add(getInputPanel(list));
        }
        
        /**
         * The three init calls must run first because they create the list, scroll pane, field and
         * button row that are laid out here from top to bottom.
         */
        private JPanel getInputPanel(Collection<Object> data) {
            JPanel panel = new JPanel(new BorderLayout());
            
            initMultiList(data);
            initTextField();
            JPanel btnPanel = initButtons();
            
            JPanel topPanel = new JPanel(new BorderLayout());
            // The right inset is 18 minus the icon width, which is 3 pixels, the same as the list
            // panel below.
            topPanel.setBorder(BorderFactory.createEmptyBorder(3, 4, 0, 18 - FilterConstants.FILTER_ICON_WIDTH));
            topPanel.add(newValField);

            JPanel scrollPanel = new JPanel(new BorderLayout());
            scrollPanel.add(scroll) ;
            scrollPanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 18 - FilterConstants.FILTER_ICON_WIDTH));
            
            panel.add(topPanel, BorderLayout.NORTH) ;
            panel.add(scrollPanel, BorderLayout.CENTER);
            panel.add(btnPanel, BorderLayout.SOUTH);
            
            return panel;
        }

		private void initMultiList(Collection<Object> data) {
			DefaultListModel model = new DefaultListModel();

			list = new JLFCheckList(model);
			Font f = list.getFont() ;
            // The bold font keeps the list font's name and size, so bold entries line up with the
            // plain ones.
            boldFont = new Font(f.getFontName(), Font.BOLD, f.getSize());
            
			list.setCellRenderer(new PopupListCellRenderer());
			
			if(null != data) {
				Iterator<Object> it = data.iterator();

				while (it.hasNext()) {
				    model.addElement(it.next());
				}
			}
            
            // Added values follow the column values and are appended without a duplicate check,
            // unlike refreshAddedValues.
            Iterator<Object> it = addedValues.iterator();
            while (it.hasNext()) {
                model.addElement(it.next());
                }

			list.setFixedCellHeight(20);
			// Fixed 20-pixel rows let the row count alone set the list height.
			list.setVisibleRowCount(Math.min(MAXIMUM_ROWCOUNT, model.getSize()));
			
			scroll = new JScrollPane(list);
			
			// An empty list hides its scroll pane, so the popup shows only the field and the
			// buttons; addValue and reinitList make it visible again.
			if (model.size() == 0) {
				scroll.setVisible(false);
			}
		}

        private JPanel initButtons() {
            Dimension btnSize = new Dimension(80, 21);

            JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 3));
            JButton button = new JButton(res.getString("Btn_OK"));
            button.setPreferredSize(btnSize);

            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The field and selectedItems are updated before the listener runs, so the
                    // listener reads the new selection.
                    setComboValue();
                    MultiValuePopup.this.setVisible(false);
                    if (null != listener) {
                        listener.valueChanged();
                    }
                }
            });
            
            JButton button1 = new JButton(res.getString("Btn_Cancel"));
            button1.setPreferredSize(btnSize);
            button1.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent e) {
            		// Cancel only hides the popup, so selectedItems and the field keep their last
            		// values while the ticks made in the list remain.
            		MultiValuePopup.this.setVisible(false);
				}
            });

            panel.add(button);
            panel.add(button1);

            return panel;
        }

        private void initTextField() {
            newValField = new JTextField();
            newValField.setToolTipText(res.getString("Add_NewColValue"));
            newValField.setPreferredSize(tfSize);

            // Fires when Enter is pressed, and the text is cleared first, so the field empties
            // even when the entry is blank or already listed.
            newValField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DefaultListModel model = (DefaultListModel) list.getModel();
                    String newVal = newValField.getText();
                    newValField.setText("");
                    if (null == newVal || newVal.trim().length() == 0) {
                        return;
                    }

                    // Matching is by toString, so typing 5 finds an Integer 5 already in the list
                    // instead of adding a new string.
                    Object o = findElement(model.elements(), newVal);
                    if(null != o) {
                        int index = model.indexOf(o);
                        // A match that is already selected is only scrolled into view, and an
                        // unselected match is selected and scrolled to.
                        if(list.isSelectedIndex(index)) {
                            Rectangle r = list.getCellBounds(index, index);
                            list.scrollRectToVisible(r);
                        }
                        else {
                            list.setSelectedValue(o, true);
                        }
                        return ;
                    }

                    addValue(model, newVal);
                }

                // The new value goes into both the model and the shared added-values list, so it
                // renders bold and survives reinitList; pack resizes the popup to the grown list,
                // and focus returns to the field for the next entry.
                private void addValue(DefaultListModel model, String newVal) {
                    model.addElement(newVal);
                    addedValues.add(newVal);
                    list.setSelectedValue(newVal, true);
                    if (!scroll.isVisible()) {
                        scroll.setVisible(true);
                    }
                    list.setVisibleRowCount(Math.min(MAXIMUM_ROWCOUNT, model.getSize()));
                    MultiValuePopup.this.pack();
                    MultiValuePopup.this.updateUI();
                    newValField.requestFocusInWindow();
                    
                }
            });
        }

        /**
         * Copies the live list selection into the outer selectedItems and shows it in the text
         * field through getMultiValueStr.
         */
        protected void setComboValue() {
            selectedItems = list.getSelectedValues();
            field.setText(getMultiValueStr(selectedItems));
        }
        
        protected void refreshAddedValues() {
            DefaultListModel model = (DefaultListModel)list.getModel() ;
            
            // Only added values the model does not already contain (by equals) are appended, so
            // repeated button presses do not duplicate entries.
            Iterator<Object> it = addedValues.iterator() ;
            while(it.hasNext()) {
                Object o = it.next() ;
                if(!model.contains(o)) {
                    model.addElement(o) ;
                }
            }
            list.setVisibleRowCount(Math.min(MAXIMUM_ROWCOUNT, model.getSize()));

            // set selection to allow the field to show the defaults
            selectedItems = getSelectedItems();
        }
        
		/**
		 * Returns the first element whose toString equals that of o, or null when nothing matches.
		 */
		private Object findElement(Enumeration v, Object o) {
            Object val = null ;
            while(v.hasMoreElements()) {
                val = v.nextElement() ;
                if(o.toString().equals(val.toString())) {
                    return val ;
                }
            }
            
            return null ;
    	}

        protected void adjustSize(Dimension dim) {
            // The width is at least 170, e.g. 250 gives 240. tfSize is the Dimension the
            // new-value field uses, so that field takes this size.
            tfSize.width = Math.max(dim.width-10, 170);
            newValField.setPreferredSize(tfSize);
        }

        /**
         * Each item is passed to setSelectedValue without scrolling, and afterwards setComboValue
         * copies the resulting selection into the field and selectedItems.
         */
        public void setSelectedItems(Object[] items) {
        	Object item = null ;
        	for(int i=0; i<items.length; i++) {
        		item = items[i] ;
                list.setSelectedValue(item, false);
        	}
            setComboValue();
        }
        
        private void clearSelection() {
            list.clearSelection();
        }

        public Object[] getSelectedItems() {
            return list.getSelectedValues() ;
        }

        /**
         * Rebuilds the model from scratch with the new column values first and the current added
         * values after them, and shows the scroll pane only when something is listed.
         */
        protected void reinitList(Collection<Object> list) {
            DefaultListModel model = (DefaultListModel) this.list.getModel();
            model.removeAllElements();

            Iterator<Object> it = list.iterator();

            while (it.hasNext()) {
                model.addElement(it.next());
            }
            
            Iterator<Object> addedIt = addedValues.iterator();
            while (addedIt.hasNext()) {
                model.addElement(addedIt.next());
            }
            
            scroll.setVisible(model.size() > 0);
            this.list.setVisibleRowCount(Math.min(MAXIMUM_ROWCOUNT, model.getSize()));
        }

        /**
         * One check box is reused to paint every cell: its tick follows the row's selection, and
         * its font is bold when the value is in the added-values list.
         */
        private class PopupListCellRenderer extends JCheckBox implements ListCellRenderer {
            /**
             * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
             *      java.lang.Object, int, boolean, boolean)
             */
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {

                setText(value.toString());
                setSelected(isSelected);
                setEnabled(list.isEnabled());

                setBackground(list.getBackground());
                setOpaque(true);

                Font f = list.getFont();

                setFont(addedValues.contains(value) ? boldFont : f) ;

                return this;
            }
        }
    }
}
