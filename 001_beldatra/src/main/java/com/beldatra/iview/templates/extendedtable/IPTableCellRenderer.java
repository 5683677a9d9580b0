/*
 * Adds nothing to EditableRenderer, so IP cells get the same state-based colors.
 */
package com.beldatra.iview.templates.extendedtable;

/**
 * IPTableCellRenderer类,
 */
public class IPTableCellRenderer extends EditableRenderer {
    /**
     * 构造器
     */
    public IPTableCellRenderer(){
        super();
    }
}
