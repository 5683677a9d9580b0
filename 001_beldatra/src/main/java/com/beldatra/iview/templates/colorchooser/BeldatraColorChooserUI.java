/*
 * Builds the Swing look of a ColorChooser and keeps its preview and red, green and blue fields in
 * step with the chooser's selection model. installUI lays out the components, listens to the
 * model, then calls modelChanged once so the view starts with the current colour. Model changes
 * flow into the preview and fields through modelChanged. Edits in the fields flow back into the
 * model through fieldChanged. The updating flag and equality checks stop these two paths from
 * feeding each other in a loop. uninstallUI detaches the listener and nulls chooser, which turns
 * any later field edit into a no-op.
 */
package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;

/**
 * The look of a ColorChooser, registered under its UI class ID "BeldatraColorChooserUI". On the left
 * the swatches (BasicColorChooserPanel) over the Define button and OK and Cancel; on the right,
 * hidden until Define is pressed, a preview of the colour with its red, green and blue values and a
 * button that adds it to the custom colours.
 */
public class BeldatraColorChooserUI extends ComponentUI {

    private static ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile(
        "mainfrm/iview/templates/colorchooser/Res");

    /**
     * Upper bound of each colour component; the fields accept 0 to MAX.
     */
    private static final int MAX = 255;

    private ColorChooser chooser;

    private BasicColorChooserPanel swatches;

    private ChangeListener modelListener;

    /**
     * Index 0, 1 and 2 hold red, green and blue, the same order as the rgb array in modelChanged
     * and the Color arguments in fieldChanged.
     */
    private ColorTextField[] fields = new ColorTextField[3];

    private JLabel preview = new JLabel();

    /** Set while the fields are filled from the model, so their edits are not fed back. */
    private boolean updating = false;

    /**
     * Each component gets its own instance, because the UI keeps per-chooser state such as
     * chooser, fields and preview.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new BeldatraColorChooserUI();
    }

    public void installUI(final JComponent c) {
        chooser = (ColorChooser) c;
        chooser.removeComponents();
        chooser.setLayout(new BorderLayout());
        swatches = new BasicColorChooserPanel(chooser);

        // Two rows: the Define button on top, and OK and Cancel side by side beneath it.
        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 4));
        JPanel okCancel = new JPanel(new GridLayout(1, 2, 4, 0));
        okCancel.add(chooser.getOkButton());
        okCancel.add(chooser.getCancelButton());
        buttons.add(chooser.getDefineButton());
        buttons.add(okCancel);
        JPanel left = new JPanel(new BorderLayout(0, 6));
        left.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        left.add(swatches, BorderLayout.CENTER);
        left.add(buttons, BorderLayout.SOUTH);
        chooser.add(left, BorderLayout.WEST);

        JPanel panelRight = chooser.getPanelRight();
        // Clears whatever the right panel held before, so a second install does not add the
        // preview and fields twice.
        panelRight.removeAll();
        panelRight.setLayout(new BorderLayout(0, 6));
        panelRight.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        preview.setOpaque(true);
        preview.setPreferredSize(new Dimension(120, 80));
        preview.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        JPanel values = new JPanel(new GridLayout(3, 2, 4, 4));
        String[] names = {"R:", "G:", "B:"};
        char[] mnemonics = {'R', 'G', 'B'};
        for (int i = 0; i < fields.length; i++) {
            // Each field's UpdateText hook routes an edit to fieldChanged, which pushes the typed
            // value into the model.
            fields[i] = new ColorTextField(0, MAX, "0", 3) {
                public void UpdateText() {
                    fieldChanged();
                }
            };
            ColorTextField.addColorInfo(values, names[i], fields[i], mnemonics[i]);
        }
        JButton addButton = new JButton(res.getString("OtherColor"));
        addButton.setName("BeldatraColorChooserUI_addButton");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Adds the chooser's current colour, the one the preview and fields show, to the
                // custom colour table.
                swatches.getCustomColorChooserTable().updateColor(chooser.getColor());
            }
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        top.add(preview);
        panelRight.add(top, BorderLayout.NORTH);
        panelRight.add(values, BorderLayout.CENTER);
        panelRight.add(addButton, BorderLayout.SOUTH);
        panelRight.setVisible(false);
        chooser.add(panelRight, BorderLayout.CENTER);

        modelListener = new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                modelChanged();
            }
        };
        chooser.getSelectionModel().addChangeListener(modelListener);
        // Fills the preview and fields with the starting colour before any change event arrives.
        modelChanged();
    }

    public void uninstallUI(final JComponent c) {
        // The listener is removed first, so that model changes after uninstall no longer reach the
        // discarded fields.
        chooser.getSelectionModel().removeChangeListener(modelListener);
        swatches.uninstallChooserPanel();
        chooser.removeAll();
        chooser.removeComponents();
        chooser = null;
    }

    /**
     * A null colour leaves the preview and fields as they were.
     */
    private void modelChanged() {
        Color color = chooser.getColor();
        if (color == null) {
            return;
        }
        preview.setBackground(color);
        // setText below may call UpdateText; the flag makes fieldChanged return at once instead of
        // writing the same colour back.
        updating = true;
        try {
            int[] rgb = {color.getRed(), color.getGreen(), color.getBlue()};
            for (int i = 0; i < fields.length; i++) {
                // A field whose text already matches is left alone. For example, a red field
                // showing "128" while the red component is 128 is not rewritten.
                if (!String.valueOf(rgb[i]).equals(fields[i].getText())) {
                    fields[i].setText(String.valueOf(rgb[i]));
                }
            }
        } finally {
            updating = false;
        }
    }

    private void fieldChanged() {
        // chooser is null after uninstallUI, so a late edit does nothing.
        if (updating || chooser == null) {
            return;
        }
        try {
            // The Color constructor also rejects components outside 0..255 with an
            // IllegalArgumentException, which the catch absorbs, so the selection keeps its old
            // value.
            Color color = new Color(fields[0].getValue(), fields[1].getValue(), fields[2].getValue());
            // Setting an equal colour is skipped to avoid a needless change event.
            if (!color.equals(chooser.getColor())) {
                chooser.getSelectionModel().setSelectedColor(color);
            }
        } catch (RuntimeException e) {
            // an empty or partly typed field: the colour stays until the value is whole
        }
    }
}
