package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;

import javax.swing.colorchooser.DefaultColorSelectionModel;

/**
 * The selected colour of a ColorChooser; listeners hear of each change.
 */
public class BeldatraColorSelectionModel extends DefaultColorSelectionModel {

    private static final long serialVersionUID = 1L;

    public BeldatraColorSelectionModel(final Color color) {
        super(color);
    }
}
