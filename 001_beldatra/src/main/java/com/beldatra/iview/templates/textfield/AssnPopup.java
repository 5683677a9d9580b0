/*
 * Shows a drop-down list of suggestions under a BasicAssnTextField and writes the chosen entry
 * back into it. setListData either empties and hides the list or loads the data and calls show,
 * which sizes the popup from the rendered rows and opens it just below the field. Mouse hover and
 * processNavigationKey move the selection, and a mouse release copies the selected entry into the
 * field. The list, scroller and popup are all made non-focusable so they do not take keyboard
 * focus from the text field.
 */
package com.beldatra.iview.templates.textfield;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;

public class AssnPopup  extends JPopupMenu {
	/**
	 * Shared zero-size model set on the list to empty it; it never changes, so it keeps no
	 * listeners.
	 */
	static final ListModel EmptyListModel = new ListModel() {
		public int getSize() {
			return 0;
		}

		public Object getElementAt(int i) {
			return null;
		}

		public void addListDataListener(ListDataListener listDataListener) {
		}

		public void removeListDataListener(ListDataListener listDataListener) {
		}
	};

    private BasicAssnTextField textField;
    
    private JList list;
    
    private JScrollPane scroller;
    
    private static final int DEFAULT_SHOW_ROW_COUNT = 6;
    
    private static final int DEFAULT_HEIGHT = 100;
    
    private static final int INCREASE_HEIGHT = 17;//for horizontalScrollBar height
    
    public AssnPopup(BasicAssnTextField textField){
    	this.textField = textField;
    	this.textField.setName("AssnPopup_textField");
    	this.list = new JList();
    	this.list.setName("AssnPopup_list");
    	configureList();
    	// 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown as
    	// needed.
    	this.scroller = new JScrollPane(this.list,20,30);
    	this.scroller.setName("AssnPopup_scroller");
    	configureScroller();
    	configurePopup();
    }
    
    protected void configureList() {
		this.list.setFont(this.textField.getFont());
	    this.list.setForeground(this.textField.getForeground());
	    this.list.setBackground(this.textField.getBackground());
	    this.list.setSelectionForeground(UIManager.getColor("TextField.selectionForeground"));
	    this.list.setSelectionBackground(UIManager.getColor("TextField.selectionBackground"));
	    this.list.setBorder(null);
	    this.list.setFocusable(false);
	    this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    installListListeners();
	}
    
    private void configureScroller() {
    	this.scroller.setFocusable(false);
    	this.scroller.getVerticalScrollBar().setFocusable(false);
    	this.scroller.getHorizontalScrollBar().setFocusable(false);
    	this.scroller.setBorder(null);
	}
  
    private void configurePopup(){
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	setBorderPainted(true);
    	setBorder(BorderFactory.createLineBorder(Color.black));
    	setOpaque(false);
    	add(scroller);
    	setDoubleBuffered(true);
    	setFocusable(false);
    }
    
    /**
     * Hiding first when already visible makes each call re-measure and re-place the popup for the
     * new data; it opens at the field's left edge, just below its bottom.
     */
    public void show() {
    	if (isVisible()) {
			setVisible(false);
		}
    	calculateSize();
    	show(this.textField, 0, this.textField.getSize().height);
    	list.ensureIndexIsVisible(0);
    }
    
    /**
     * Preferred, minimum and maximum sizes are all set to one value so the BoxLayout cannot
     * stretch or shrink the scroller.
     */
    private void calculateSize() {
    	Dimension displaySize = textField.getSize();
    	displaySize.setSize(displaySize.width, getPopupHeightForRowCount(DEFAULT_SHOW_ROW_COUNT));
        scroller.setPreferredSize(displaySize);
        scroller.setMaximumSize(displaySize);
        scroller.setMinimumSize(displaySize);
        list.revalidate();
    }
    
    /**
     * Sums the preferred heights of the first min(rowCount, size) rows, using the list's own
     * renderer. Example: ten rows of 16 pixels give 6 × 16 = 96; if any of those six rows is wider
     * than the field, 96 + 17 = 113 is returned; an empty model gives 0 and falls back to 100.
     */
    private int getPopupHeightForRowCount(int rowCount) {
		int minimumRowCount = Math.min(rowCount, list.getModel().getSize());
		int height = 0;
		ListCellRenderer renderer = list.getCellRenderer();
		Object value = null;
		Component c = null;
		Dimension d = null;
		int maxWidth = 0;
		for (int currentIndex = 0; currentIndex < minimumRowCount; ++currentIndex) {
		    value = list.getModel().getElementAt(currentIndex);
		    c = renderer.getListCellRendererComponent(list, value, currentIndex, false, false);
		    d = c.getPreferredSize();
		    height += d.height;
		    if (maxWidth < d.width) {
				maxWidth = d.width;
		    }
		}
	
		if(maxWidth > textField.getSize().width){
			return height == 0 ? DEFAULT_HEIGHT : height + INCREASE_HEIGHT;
		}
		else{
			return height == 0 ? DEFAULT_HEIGHT : height ;
		}
	}
    
    /**
     * Sets the list data of the popup menu
     * @param data array of elements matching the textfield to which the popup is a helper   
     */
    public void setListData(Vector data) {
		// A single suggestion equal to the typed text (by equals) offers nothing new, so it hides
		// the popup just like empty data.
		if (data == null || data.size() == 0 || (data.size() == 1 && (data.contains(textField.getText())))) {
		    list.setModel(EmptyListModel);
		    list.revalidate();
		    setVisible(false);
		} else {
		    list.setListData(data);
		    list.revalidate();
		    show();
		}
	}
    
    private void installListListeners() {
    	list.addMouseListener(new MouseAdapter() {
   			// Its toString text replaces the field text.
   			public void mouseReleased(MouseEvent mouseEvent) {
   			    textField.setText(list.getSelectedValue().toString());
   			 setVisible(false); 
   			}
    	});
    	
    	list.addMouseMotionListener(new MouseMotionAdapter() {
    		public void mouseMoved(MouseEvent mouseEvent) {
    		    Point p = mouseEvent.getPoint();
    		    Rectangle bounds = new Rectangle();
    		    list.computeVisibleRect(bounds);
    	
    		    // Selection follows the pointer only while it is inside the list's visible
    		    // rectangle.
    		    if (bounds.contains(p)) {
    			updateListBoxSelectionForEvent(mouseEvent);
    		    }
    		}
    	    });
    }
    
    /**
     * Every key code other than VK_UP moves down. The newly selected entry is then written into
     * the field, so the field previews the highlighted suggestion.
     */
    public void processNavigationKey(int keyCode) {
    	if (!isVisible()) {
			return;
		}
	
		if (keyCode == KeyEvent.VK_UP) {
		    scrollUp();
		}
		else {
		    scrollDown();
		}
	
		String selectedItem = (String) list.getSelectedValue();
	
		if (selectedItem != null) {
		    textField.setText(selectedItem);
		}
    }
    
    /**
     * With no selection the index is -1, which is below size - 1, so the first row becomes
     * selected.
     */
    private void scrollDown() {
		int index = list.getSelectedIndex();
	
		if (index < list.getModel().getSize() - 1) {
		    list.setSelectedIndex(index + 1);
		    list.ensureIndexIsVisible(index + 1);
		}
    }
    
    /**
     * Stops at the first row; with no selection (-1) nothing changes.
     */
    private void scrollUp() {
		int selectedIndex = list.getSelectedIndex();
		if (selectedIndex > 0) {
		    list.setSelectedIndex(selectedIndex - 1);
		    list.ensureIndexIsVisible(selectedIndex - 1);
		}
    }
    
    private void updateListBoxSelectionForEvent(MouseEvent mouseEvent) {
		int selectedIndex = 0;
		Point location = mouseEvent.getPoint();
		if (list == null) {
		    return;
		}
	
		selectedIndex = list.locationToIndex(location);
	
		// -1 means no row was found; re-selecting the same row is skipped.
		if (selectedIndex != -1 && list.getSelectedIndex() != selectedIndex) {
		    list.setSelectedIndex(selectedIndex);
		    list.ensureIndexIsVisible(selectedIndex);
		}
	}
}
