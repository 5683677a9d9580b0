package com.beldatra.iview.templates.tree;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

/**
 * Handles the events of a TreeTemplate; TreeTemplate routes its selection, will-expand, key-pressed
 * and mouse events to these methods.
 */
public interface ITreeEventHandler {
    void treeSelectionAction(TreeSelectionEvent e);

    void treeWillExpandAction(TreeExpansionEvent e);

    void keyAction(KeyEvent e);

    void mouseEnteredAction(MouseEvent e);

    void mousePressedAction(MouseEvent e);

    void mouseClickedAction(MouseEvent e);

    void mouseReleasedAction(MouseEvent e);
}
