/*
 * Wraps an InmDoubleTextField as a JTable cell editor. The table's cell value goes into the field
 * as text, and the edited result comes back from the field's getValue boxed as a Double. The click
 * threshold for starting an edit comes from InmCellEditor.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class InmDoubleCellEditor extends InmCellEditor implements TableCellEditor {

    private static IviewLogger logger = IviewLogger.getLogger(InmDoubleCellEditor.class, "IVIEW");

    private InmDoubleTextField doubleText;

    public InmDoubleCellEditor() {
        super();
        doubleText = new InmDoubleTextField();
        doubleText.setName("InmDoubleCellEditor_doubleText");
    }

    /**
     * Use to set min value and max value
     *
     * @param min the minimum allowed value
     * @param max the maximum allowed value
     */
    public void setRange(double min, double max) {
        // Equal bounds are accepted, which allows exactly one value.
        if (min > max) {
            throw new IllegalArgumentException("min > max");
        }
        doubleText.setRange(min, max);
        // Text already in the field is clamped into the new range; with text "12.5" and a range of
        // 0 to 10 it becomes "10.0".
        if (doubleText.getText().length() > 0) {
            try {
                double current = Double.parseDouble(doubleText.getText());
                if (current < min) {
                    doubleText.setText(Double.toString(min));
                }
                else if (current > max) {
                    doubleText.setText(Double.toString(max));
                }
            }
            catch (NumberFormatException e) {
                // Text that does not parse is left as it is and only logged.
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Still runs InmCellEditor's constructor implicitly, so the click threshold stays two, but the
     * field gets no component name here.
     */
    public InmDoubleCellEditor(double min, double max, int significantDigit) {
        doubleText = new InmDoubleTextField(min, max, significantDigit);
    }

    /////////////////////////
    // Implement the interface TableCellEditor
    /////////////////////////
    public Component getTableCellEditorComponent(JTable table, Object value,
          boolean isSelected, int row, int column) {
        // A null cell value clears the field.
        if (value != null) {
            doubleText.setText(value.toString());
        }
        else {
            doubleText.setText(null);
        }
        return doubleText;
    }

    public Object getCellEditorValue() {
        return new Double(doubleText.getValue());
    }

    public void setCellEditorValue(Object value) {
        if (value != null) {
            doubleText.setText(value.toString());
        }
        else {
            doubleText.setText(null);
        }
    }
}
