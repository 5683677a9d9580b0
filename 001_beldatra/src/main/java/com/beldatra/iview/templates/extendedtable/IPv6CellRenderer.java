/*
 * Shows IPv6Address cell values as text. Before toString is called, the renderer's display mode
 * and abbreviation settings are applied to the address. Any other value is passed unchanged to the
 * default renderer. Colors follow only the table's selection, and the font comes from the look and
 * feel rather than from the table.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.textfield.ipaddress.IPv6Address;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 一个IPv6Address渲染器
 */
public class IPv6CellRenderer extends DefaultTableCellRenderer {
    /**
     * setAddressMode accepts only these three values; any other throws and leaves the current mode
     * unchanged.
     */
    public static final int MODE_BASIC = 0;
    public static final int MODE_PREFIX = 1;
    public static final int MODE_IPv6_4 = 2;

    /**
     * The defaults are basic mode with no zero trimming and no double colon.
     */
    private int mode = MODE_BASIC;
    private boolean trimZero = false;
    private boolean useDoubleColon = false;

    /**
     * 设置IPv6地址的显示模式：
     * <li><code>MODE_BASIC</code>：基本显示</li>
     * <li><code>MODE_PREFIX</code>: 带有前Prefix</li>
     * <li><code>MODE_IPv6_4</code>: 8-4显示模式，如A:B:C:D:xx.xx.xx.xx</li>
     * @param mode IPv6地址的显示模式
     */
    public void setAddressMode(int mode){
        if( mode == MODE_BASIC ||
            mode == MODE_PREFIX ||
            mode == MODE_IPv6_4 ){

            this.mode = mode;
        }else{
            throw new IllegalArgumentException(
                    "mode must be one of the 'MODE_BASIC'," +
                    "'MODE_PREFIX' or 'MODE_IPv6_4 '.");
        }
    }
    
    /**
     *  简化IPv6地址
     * @param trimZero 去前段的0
     * @param useDoubleColon 可以使用双‘:’
     */
    public void useAbbreviatory(boolean trimZero , boolean useDoubleColon){
        this.trimZero = trimZero;
        this.useDoubleColon = useDoubleColon;
    }

    /**
     * 简化IPv6地址
     * @param trimZero 去前段的0
     */
    public void useAbbreviatory(boolean trimZero){
        // This one-argument form always turns the double colon off.
        this.useAbbreviatory(trimZero , false);
    }

    /**
     * 表格所在的JTable表格对象
     * @param table 表格所在的JTable表格对象
     * @param    value  被渲染的对象 
     * @param    isSelected is select ? 
     * @param    hasFocus has the focus ?
     * @param    row 渲染单元格在表格对象中的行号
     * @param    column 渲染单元格在表格对象中的列号
     * @return 返回被渲染的Component对象
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Non-address values, null included, get DefaultTableCellRenderer handling without the
        // settings below.
        if(!(value instanceof IPv6Address)){
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        if (isSelected) {
            super.setBackground(table.getSelectionBackground());
            super.setForeground(table.getSelectionForeground());
        } else {
            super.setBackground(table.getBackground());
            super.setForeground(table.getForeground());
        }

        if (hasFocus) {
            super.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            super.setBorder(DefaultTableCellRenderer.noFocusBorder);
        }

        // Comes from UIManager's "Table.font" rather than table.getFont(), so a font set on the
        // table is not used here.
        super.setFont(UIManager.getFont("Table.font"));

        ((IPv6Address)value).setAddressMode(mode);
        ((IPv6Address)value).useAbbreviatory(trimZero, useDoubleColon);
        // The two calls above write mode and abbreviation into the cell's IPv6Address object
        // itself; its toString output becomes the displayed text.
        super.setValue(value.toString());
        
        return this;
    }
}
