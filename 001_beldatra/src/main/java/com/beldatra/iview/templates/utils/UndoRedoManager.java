/*
 * Keeps an undo history for one Swing Document and exposes undo and redo as Actions whose enabled
 * state follows whether that history can undo or redo. Edits reported by the document's listener
 * go into the shared UndoManager, and a new edit, an undo, a redo or a discard refreshes both
 * actions. When built from a JTextComponent, the actions can also be bound to keystrokes in that
 * component's focused input and action maps.
 */
package com.beldatra.iview.templates.utils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class UndoRedoManager{

    /**
     * Stays null when built from a Document alone, which makes every hotkey method throw
     * IllegalStateException.
     */
    private JTextComponent component = null;
    private UndoManager manager = new UndoManager();

    public final static KeyStroke DEFAULT_UNDO_KEY = KeyStroke.getKeyStroke("ctrl Z");
    public final static KeyStroke DEFAULT_REDO_KEY = KeyStroke.getKeyStroke("ctrl Y");

	/**
	 * The manager field is declared above, so it is set before these actions are built; their
	 * constructors call update(), which reads it.
	 */
	private UndoAction undoAction = new UndoAction();
	private RedoAction redoAction = new RedoAction();

	public UndoRedoManager(Document document){
        // A limit of -1 keeps UndoManager's default limit, because initlize applies only positive
        // limits.
        this.initlize(document, -1);
	}

    public UndoRedoManager(Document document, int limit){
        this.initlize(document, limit);
    }

    public UndoRedoManager(JTextComponent component){
        this(component, -1, true);
    }

    public UndoRedoManager(JTextComponent component, int limit, boolean enableHotKeys){
        if(component == null) throw new IllegalArgumentException("JTextComponent can't be null");
        this.initlize(component.getDocument(), limit);
        // Assigned before the hotkeys are bound, since the hotkey setters throw while component is
        // null.
        this.component = component;
        if(enableHotKeys) {
            this.setRedoHotKey(DEFAULT_REDO_KEY);
            this.setUndoHotKey(DEFAULT_UNDO_KEY);
        }
    }

    private void initlize(Document document, int limit){
        if(document == null) throw new IllegalArgumentException("Document can't be null");
        document.addUndoableEditListener(new UndoableEditImplement());
        // Zero or negative limits are ignored here, whereas setLimit passes any value straight to
        // the manager.
        if(limit > 0) manager.setLimit(limit);
    }

    public Action getRedoAction(){
        return this.redoAction;
    }

    public Action getUndoAction(){
        return this.undoAction;
    }

    public void setRedoHotKey(KeyStroke keyStroke){
        if(component == null) throw new IllegalStateException("JTextComponent is null, must use 'new UndoRedoManager(JTextComponent, ...,...)' to create instance.");
        // The keystroke itself is used as the action-map key, so removeHotKey can drop both
        // entries by that same keystroke.
        component.getInputMap().put(keyStroke, keyStroke);
        component.getActionMap().put(keyStroke, redoAction);
    }

    public void setUndoHotKey(KeyStroke keyStroke){
        if(component == null) throw new IllegalStateException("JTextComponent is null, must use 'new UndoRedoManager(JTextComponent, ...,...)' to create instance.");
        component.getInputMap().put(keyStroke, keyStroke);
        component.getActionMap().put(keyStroke, undoAction);
    }

    public void removeHotKey(KeyStroke keyStroke){
        if(component == null) throw new IllegalStateException("JTextComponent is null, must use 'new UndoRedoManager(JTextComponent, ...,...)' to create instance.");
        component.getInputMap().remove(keyStroke);
        component.getActionMap().remove(keyStroke);
    }

    public void setLimit(int limit){
        this.manager.setLimit(limit);
    }

    public int getLimit(){
        return this.manager.getLimit();
    }

    public void undo(){
        this.undoAction.undo();
    }

    public void redo(){
        this.redoAction.redo();
    }

    public boolean canUndo(){
        return this.manager.canUndo();
    }

    public boolean canRedo(){
        return this.manager.canRedo();
    }

    /**
     * With the history empty, neither undo nor redo is possible, so both actions are refreshed to
     * disabled.
     */
    public void discardAllEdits(){
        this.manager.discardAllEdits();
        this.undoAction.update();
        this.redoAction.update();
    }

	private final class UndoableEditImplement implements UndoableEditListener{

        public void undoableEditHappened(UndoableEditEvent event){
            // The manager takes ownership of each edit; it may merge the edit into the last one or
            // drop old edits once the limit is reached.
            manager.addEdit(event.getEdit());
            undoAction.update();
            redoAction.update();
        }
	}

	private final class UndoAction extends AbstractAction {

		public UndoAction() {
            update();
		}

        public void actionPerformed(ActionEvent actionEvent) {
            undo();
        }

        public void undo(){
            // If nothing can be undone, UndoManager throws CannotUndoException, which propagates
            // out of both this method and the outer undo().
            manager.undo();
            // An undo makes a redo available, so the redo action is refreshed as well as this one.
            redoAction.update();
            this.update();
        }

        public void update() {
			if(manager.canUndo()) {
				setEnabled(true);
			}else {
				setEnabled(false);
			}
		}
	}

	private final class RedoAction extends AbstractAction {

		public RedoAction() {
            this.update();
		}

        public void actionPerformed(ActionEvent actionEvent) {
            redo();
        }

        public void redo() {
            // A redo can clear the redo side and restore an undo, so both actions are refreshed
            // afterwards.
            manager.redo();
            undoAction.update();
            this.update();
        }

        public void update() {
			if(manager.canRedo()) {
				setEnabled(true);
			}else {
				setEnabled(false);
			}
		}
	}
}
