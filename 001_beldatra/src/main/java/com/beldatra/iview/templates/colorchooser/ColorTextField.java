/*
 * An integer text field that remembers the last value it could parse and restores it when the
 * field is left empty. It is its own focus, document and mouse listener. Document edits update val
 * and call the UpdateText hook, and gaining focus selects all text unless a mouse press or a
 * temporary focus loss suppresses it. addColorInfo adds a right-aligned label with a mnemonic,
 * followed by the field, to a container.
 */
package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class ColorTextField extends IntegerTextField implements FocusListener,
    DocumentListener, MouseListener {
    private static IviewLogger logger = IviewLogger.getLogger(ColorTextField.class, "IVIEW");
    private int val = 0;

    private boolean needSelect = true;

    ColorTextField(final int min, final int max, final String text,
        final int columns) {
        // min and max are passed to IntegerTextField.
        super(min, max);
        this.setText(text);
        this.setColumns(columns);

        // Listeners are attached after setText, so the starting text does not go through setValue,
        // and val stays 0 until the first edit.
        this.addFocusListener(this);
        this.getDocument().addDocumentListener(this);
        this.addMouseListener(this);
    }

    public void insertUpdate(final DocumentEvent e) {
        // Edits that leave the field empty are ignored, so val keeps its last value.
        if (e.getDocument().getLength() != 0) {
            setValue(e);
        }
    }

    public void removeUpdate(final DocumentEvent e) {
        if (e.getDocument().getLength() != 0) {
            setValue(e);
        }
    }

    public void changedUpdate(final DocumentEvent e) {
        if (e.getDocument().getLength() != 0) {
            setValue(e);
        }
    }

    public void setValue(final DocumentEvent e) {
        Document doc = e.getDocument();
        try {
            // A parse failure is only logged at trace level; val keeps its old value and
            // UpdateText is still called.
            val =
                Integer.parseInt(doc.getText(0, e.getDocument().getLength()));
        } catch (BadLocationException bl) {
            logger.trace(bl.getMessage(), bl);
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        }
        UpdateText();
    }

    public void focusGained(final FocusEvent e) {
        if (e.getSource() instanceof IntegerTextField) {
            if (needSelect) {
                ((IntegerTextField) e.getSource()).selectAll();
            }
        }
    }

    public void focusLost(final FocusEvent e) {
        IntegerTextField itf = (IntegerTextField) e.getSource();
        Document doc = itf.getDocument();
        if (doc.getLength() == 0) {
            // Restores the last parsed value when the field is left empty. For example, if "12"
            // was typed and then selected and deleted, leaving the field puts "12" back.
            itf.setText(String.valueOf(val));
        }
        // After a temporary loss, such as switching windows, the next focus gain keeps the caret
        // instead of selecting all.
        if (e.isTemporary()) {
            needSelect = false;
        } else {
            needSelect = true;
        }
    }

    /**
     * Empty hook called after each non-empty edit; an override can react to the new value here.
     */
    public void UpdateText() {
    }

    public void mousePressed(final MouseEvent e) {
        // Clears the flag so a focus gain caused by this press keeps the click position instead of
        // selecting all.
        needSelect = false;
    }

    public void mouseReleased(final MouseEvent e) {
        needSelect = true;
    }

    public void mouseEntered(final MouseEvent e) {
    }

    public void mouseExited(final MouseEvent e) {
    }

    public void mouseClicked(final MouseEvent e) {
    }

    public static void addColorInfo(final Container panel,
        final String labelString, final ColorTextField field,
        final char displayMnemonic) {
        JLabel label = new JLabel(labelString);
        label.setDisplayedMnemonic(displayMnemonic);
        label.setLabelFor(field);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(label);
        panel.add(field);
    }

}
