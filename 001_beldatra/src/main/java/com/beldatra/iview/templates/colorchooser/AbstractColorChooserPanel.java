/*
 * Base for panels that render a ColorChooser's selection model. The constructor stores the
 * chooser, calls the subclass's buildChooser and then updateChooser, and only after that
 * subscribes a listener to the chooser's model. A model change refreshes the panel at once while
 * it is showing; otherwise a dirty flag puts the refresh off until the next paint.
 */
package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract class AbstractColorChooserPanel extends JPanel {

    private ColorChooser chooser;

    private ChangeListener colorListener;

    /**
     * Starts true, so the first paint calls updateChooser again even though the constructor
     * already did.
     */
    private boolean dirty = true;

    AbstractColorChooserPanel(final ColorChooser enclosingChooser) {
        if (chooser != null) {
            throw new IllegalArgumentException(
                "This chooser panel is already installed");
        }
        // Must be set before buildChooser, since subclasses reach the model and addComponents
        // through this field while they build.
        chooser = enclosingChooser;
        buildChooser();
        updateChooser();
        colorListener = new ModelListener();
        getColorSelectionModel().addChangeListener(colorListener);
    }

    public void uninstallChooserPanel() {
        // Detaches first, because getColorSelectionModel reads chooser, which is cleared on the
        // next line.
        getColorSelectionModel().removeChangeListener(colorListener);
        chooser = null;
    }

    public ColorSelectionModel getColorSelectionModel() {
        return chooser.getSelectionModel();
    }

    @Override
    public void paint(final Graphics g) {
        if (dirty) {
            updateChooser();
            dirty = false;
        }
        super.paint(g);
    }

    protected abstract void updateChooser();

    protected abstract void buildChooser();


    final Color getColorFromModel() {
        return getColorSelectionModel().getSelectedColor();
    }

    final void addComponents(final JComponent component) {
        chooser.addComponents(component);
    }

    private class ModelListener implements ChangeListener, Serializable {

        public void stateChanged(final ChangeEvent e) {
            if (isShowing()) {
                updateChooser();
                dirty = false;
            } else {
                dirty = true;
            }
        }
    }
}
