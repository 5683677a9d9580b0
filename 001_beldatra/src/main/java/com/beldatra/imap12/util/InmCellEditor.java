/*
 * Base for table cell editors that decides when editing may start. Mouse events start editing only
 * once their click count reaches clickCountToStart (two by default), any other event always does,
 * and a mouse drag never selects the cell.
 */
package com.beldatra.imap12.util;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;

public abstract class InmCellEditor extends AbstractCellEditor {

    protected int clickCountToStart;

    public InmCellEditor() {
        clickCountToStart = 2;//default value.
    }

    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // A value of 1 starts editing on a single click; 0 or less lets any mouse event
            // through.
            return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
        }
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            return ((MouseEvent) anEvent).getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
    }

}
