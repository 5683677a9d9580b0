/*
 * Captures the chooser's color when its action fires, serving as showDialog's OK listener;
 * getColor returns null until then.
 */
package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorTracker implements ActionListener {

    private ColorChooser chooser;
    private Color color = null;

    ColorTracker(final ColorChooser c) {
        chooser = c;
    }

    public void actionPerformed(final ActionEvent e) {
        color = chooser.getColor();
    }

    public Color getColor() {
        return color;
    }
}
