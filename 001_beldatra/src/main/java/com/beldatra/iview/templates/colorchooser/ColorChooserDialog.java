/*
 * A dialog that hosts a ColorChooser and wires its OK, Cancel and Define buttons. OK and Cancel
 * both hide the dialog, collapse the right panel and shrink the width to 220 pixels; Define shows
 * the right panel and widens the dialog to 480. show remembers the current color so that reset can
 * restore it, and closing the window acts as a Cancel click.
 */
package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

final class ColorChooserDialog extends JDialog {

    private static ResourceBundle resBundle = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile(
        "mainfrm/iview/templates/colorchooser/Res");

    private Color initialColor = null;

    private ColorChooser colorChooser = null;

    private static final int INIT_WIDTH = 220;

    private static final int WHOLE_WIDTH = 480;

    ColorChooserDialog(final Component c, final String title,
        final boolean modal, final ColorChooser chooserPane,
        final ActionListener okListener, final ActionListener cancelListener)
        throws HeadlessException {
        // A null title is replaced by the bundle's Title text; the owner is the frame that
        // contains c.
        super(JOptionPane.getFrameForComponent(c), title == null
            ? resBundle.getString("Title") : title, modal);
        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        colorChooser = chooserPane;
        Container contentPane = getContentPane();
        // The chooser fills the center of a BorderLayout.
        contentPane.setLayout(new BorderLayout());
        contentPane.add(colorChooser, BorderLayout.CENTER);
        JButton okButton = colorChooser.getOkButton();
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        // Caller listeners are added before the dialog's own hide listener.
        if (okListener != null) {
            okButton.addActionListener(okListener);
        }
        JButton cancelButton = colorChooser.getCancelButton();
        if (cancelListener != null) {
            cancelButton.addActionListener(cancelListener);
        }
        initButtonListeners();
        // Passes the components registered through ColorChooser.addComponents up to this point.
        ScreenToolKit.setDefaultButtons(chooserPane.defaultComp, okButton,
            cancelButton);
        // Orientation follows c, or the dialog's own root pane when c is null.
        applyComponentOrientation(((c == null) ? getRootPane() : c)
            .getComponentOrientation());
        pack();
        setLocationRelativeTo(c);

        addWindowListener(new WindowCloseAct());
        addWindowListener(new WindowAdapter() {
            public void windowActivated(final WindowEvent windowevent) {
                super.windowActivated(windowevent);
                // Setting the same color again still fires SET_COLOR, because its old value is
                // null, so listeners re-mark the selection each time the window is activated.
                colorChooser.setColor(colorChooser.getColor());
            }
        });
        setResizable(false);
    }

    public void show() {
        // Captured on every show, so reset returns to the color the dialog most recently opened
        // with.
        initialColor = colorChooser.getColor();
        super.show();
    }

    public void reset() {
        colorChooser.setColor(initialColor);
    }

    private void initButtonListeners() {
        HideDialogAct hideDialog = new HideDialogAct();
        colorChooser.getOkButton().addActionListener(hideDialog);
        colorChooser.getCancelButton().addActionListener(hideDialog);
        colorChooser.getDefineButton()
            .addActionListener(new ShowDefPanelAct());
    }

    private class WindowCloseAct extends WindowAdapter {

        public void windowClosing(final WindowEvent e) {
            // Routes closing through the Cancel button, so its listeners, including the hide
            // action, run just as they do on a click.
            colorChooser.getCancelButton().doClick();
        }
    }

    private class HideDialogAct implements ActionListener {

        public void actionPerformed(final ActionEvent actionevent) {
            // Double buffering is turned on for the repaint managers of both the root pane and the
            // dialog before the layout changes.
            RepaintManager.currentManager(getRootPane())
                .setDoubleBufferingEnabled(true);
            RepaintManager.currentManager(ColorChooserDialog.this)
                .setDoubleBufferingEnabled(true);
            colorChooser.getPanelRight().setVisible(false);
            hide();
            colorChooser.getDefineButton().setEnabled(true);
            // Shrinks back to 220 pixels while keeping the height, so the next show starts with
            // the right panel collapsed.
            setSize(INIT_WIDTH, getHeight());
            // Fires SET_COLOR again after hiding, letting listeners re-mark the current color.
            colorChooser.setColor(colorChooser.getColor());
        }
    }

    private class ShowDefPanelAct implements ActionListener {

        public void actionPerformed(final ActionEvent actionevent) {
            RepaintManager.currentManager(getRootPane())
                .setDoubleBufferingEnabled(true);
            RepaintManager.currentManager(ColorChooserDialog.this)
                .setDoubleBufferingEnabled(true);
            colorChooser.getPanelRight().setVisible(true);
            // Widens to 480 pixels and revalidates so the now visible right panel is laid out.
            setSize(WHOLE_WIDTH, getHeight());
            validate();
        }
    }

}
