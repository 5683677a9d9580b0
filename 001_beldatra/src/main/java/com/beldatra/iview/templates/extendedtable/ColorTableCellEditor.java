package com.beldatra.iview.templates.extendedtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Implements <code>TableCellEditor</code> for color cells, letting the
 * user pick the value with a <code>JColorChooser</code> dialog.
 */
public class ColorTableCellEditor extends ColorTableCellRenderer implements TableCellEditor {
    // Instance Variables
    protected int            clickCountToStart = 2;
    private JColorChooser    colorChooser      = null;
    private JDialog          colorDialog       = null;
                                               
    /**
     * Holds (class, listener) pairs. The one ChangeEvent, whose source is this editor, is reused
     * for every notification.
     */
    private EventListenerList listenerList     = new EventListenerList();
    private ChangeEvent      event             = new ChangeEvent(this);
    private Color            defaultColor      = Color.white;
    
    // ========================================================================
    //  Implementing the TableCellEditor interface.
    // ========================================================================
    
    /**
     * Implementing the <code>TableCellEditor</code> interface.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        // The chooser and dialog are created lazily on first use; init() creates both together.
        if (null == colorChooser) {
            init();
        }
        // The value must be a Color; any other type throws ClassCastException here.
        colorChooser.setColor((Color)value);
        // Kept so getCellEditorValue has a result before the chooser exists.
        defaultColor = (Color)value;
        return getTableCellRendererComponent(table, value,
                                             isSelected, true, row, column);
    }
    
    
    /**
     * This is overridden to display the  <code>JColorChooser</code>.
     * @return true
     */
    public  boolean shouldSelectCell(EventObject evt) {
        if (null == colorDialog) {
            init();
        }
        // The dialog is non-modal, so this returns at once. The chosen colour is read later
        // through getCellEditorValue.
        colorDialog.setVisible(true);
        return true;
    }
    
    
    /**
     * Implementing the <code>TableCellEditor</code> interface.
     */
    public void cancelCellEditing() {
        // Cancel only hides the dialog and does not notify listeners. Listeners are notified
        // by stopCellEditing and by the dialog's OK and Cancel buttons.
        if (null == colorDialog) {
            return;
        }
        colorDialog.setVisible(false);
    }
    
    
    /**
     * Implementing the <code>TableCellEditor</code> interface.
     */
    public boolean stopCellEditing() {
        if (null == colorDialog) {
            fireEditingStopped();
            return true;
        }
        colorDialog.setVisible(false);
        fireEditingStopped();
        return true;
    }

    
    /**
     * Implementing the <code>TableCellEditor</code> interface.
     */
    public Object getCellEditorValue() {
        // Before init this returns the last value passed to getTableCellEditorComponent, or white
        // if there has been none.
        if (null == colorChooser) {
            return defaultColor;
        }
        return colorChooser.getColor();
    }
    
    
    /**
     * Implementing the <code>TableCellEditor</code> interface.
     */
    public void addCellEditorListener(CellEditorListener listener) {
        listenerList.add(CellEditorListener.class, listener);
    }
    
    
    /**
     * Implementing the <code>TableCellEditor</code> interface.
     */
    public void removeCellEditorListener(CellEditorListener listener) {
        listenerList.remove(CellEditorListener.class, listener);
    }
    
    
    /**
     * Notifies all registered listeners that editing has stopped.
     */
    protected void fireEditingStopped() {
        Object[] listeners = listenerList.getListenerList();

        // The listener array alternates class and listener, so the listener sits at i + 1. Walking
        // backwards notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            ((CellEditorListener)listeners[i + 1]).editingStopped(this.event);
        }
    }
    
    
    /**
     * Notifies all registered listeners that editing has been canceled.
     */
    protected void fireEditingCanceled() {
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            ((CellEditorListener)listeners[i + 1]).editingCanceled(this.event);
        }
    }
    
    // ========================================================================
    //  Implementation of CellEditable interface
    // ======================================================================== 
    
    
    /** Returns true if <code>anEvent</code> is <b>not</b> a MouseEvent.
     * Otherwise, it returns true if the necessary number of clicks have
     * occurred.
     */
    public  boolean isCellEditable(EventObject anEvent) {
        // Same rule as CalendarEditor: mouse events need clickCountToStart clicks, and all other
        // events start editing.
        if (anEvent instanceof MouseEvent) {
            return ((MouseEvent)anEvent).getClickCount() >= clickCountToStart;
        }
        return true;
    }
    
    
    /**
     * Specifies the number of clicks needed to start editing.
     *
     * @param count  an int specifying the number of clicks needed to start editing
     * @see #getClickCountToStart
     */
    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    /**
     * Returns the number of clicks needed to start editing.
     * @return the number of clicks needed to start editing
     */
    public int getClickCountToStart() {
        return clickCountToStart;
    }
    
    // ========================================================================
    //  Private methods
    // ======================================================================== 
    
    
    private void init() {
        
        colorChooser = new JColorChooser();
        
        // Non-modal dialog without parent; OK fires stop, Cancel fires cancel.
        colorDialog = JColorChooser.createDialog(null, "Planet Color", false,colorChooser, new ActionListener(){ public void actionPerformed(ActionEvent e){fireEditingStopped();}},new ActionListener(){ public void actionPerformed(ActionEvent e) { fireEditingCanceled();}}); 
	
    }
    
}
