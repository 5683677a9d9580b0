/*
 * Shows a combo box whose drop-down is a ThreeStateList, so each entry carries a state that the
 * user cycles rather than a single picked value. The custom UI builds the popup, and the popup's
 * list copies the combo's items into ItemObjects; that list is kept in render, and all later
 * lookups and state changes read it, not the combo's own model. A selection listener copies the
 * list's selected row into the combo. The space key, caught on the read-only editor field,
 * advances the selected row's state through the shared policy.
 */
package com.beldatra.iview.templates.beans.threestate;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class ThreeStateComboBox extends JComboBox{
	/**
	 * Set only when the UI creates the popup. The accessors below dereference it, so they need
	 * setUI to have run first, as the constructor does.
	 */
	private ThreeStateList render = null;
	private transient KeyListener keyListener = new KeyHandler();
	/**
	 * Static, so one policy is shared by every combo box of this class.
	 */
	private static StateChangePolicy policy = new DefaultPolicy();
	private SelectionListener selectionListener = new SelectionListener();
	
	private final class SelectionListener implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent e){
			setSelectedIndex(render.getSelectedIndex());
		}
	}
	
	/**
	 * getEditorComponent may be called many times. Removing the key listener before adding it
	 * keeps one copy registered, so one space press moves one step. getItem returns an empty
	 * string, so the editor never supplies a typed value.
	 */
	private transient BasicComboBoxEditor comboeditor = new BasicComboBoxEditor() {
		public Component getEditorComponent() {
			editor.setEditable(false);
			editor.removeKeyListener(keyListener);
			editor.addKeyListener(keyListener);
			return editor;
		}
		public Object getItem(){
			return "";
		}
	};
	
	
	private final class MyPopup extends BasicComboPopup {
		public MyPopup(JComboBox combo) {
			super(combo);
		}
		
		/**
		 * Registers only the selection listener and none of the base popup's list mouse listeners,
		 * which leaves clicks to ThreeStateList's own handler.
		 */
		protected void installListListeners(){
			list.addListSelectionListener(listSelectionListener);
		}
		
		protected JScrollPane createScroller() {
			return new JScrollPane(list,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		/**
		 * Copies the combo model into an array. The returned list wraps each element in its own
		 * ItemObject, so states live in this list and not in the combo model.
		 */
		protected JList createList(){
			ComboBoxModel model = comboBox.getModel();
			Object[] items = new Object[model.getSize()];
			for(int index = 0; index < items.length; ++index){
				items[index] = model.getElementAt(index);
			}
			return new ThreeStateList(items);
		}
	}
	private transient BasicComboBoxUI myui = new BasicComboBoxUI() {
		protected ComboPopup createPopup(){
			BasicComboPopup popup = new MyPopup(ThreeStateComboBox.this);
			popup.setName("ThreeStateComboBox_pop");
			popup.getAccessibleContext().setAccessibleParent(ThreeStateComboBox.this);
			render =  (ThreeStateList)popup.getList();
			if(render != null){
				// Removing before adding keeps a single registration on the list's selection
				// model.
				render.getSelectionModel().removeListSelectionListener(selectionListener);
				render.getSelectionModel().addListSelectionListener(selectionListener);
			}	
			return popup;
		}
	};
	
	private class KeyHandler extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if(keyCode != KeyEvent.VK_SPACE){
				return;
			}
			ThreeStateComboBox self = ThreeStateComboBox.this;
			int selectedIndex = self.render.getSelectedIndex();
			// A negative index means no row is selected, so nothing changes. Otherwise, for
			// example, row 2's state is replaced by policy.next of it, and the list repaints to
			// show the new icon.
			if(selectedIndex >= 0){
				ItemState itemstate = self.getStateAt(selectedIndex);
				ItemState nextstate = policy.next(itemstate);
				self.setThreeComboBoxState(selectedIndex, nextstate);
				self.render.repaint();
			}
		}
	}
	public ThreeStateComboBox(Object[] items){
		super(items);
		setRenderer(new StateListCellRenderer());
		setBorder(BorderFactory.createEtchedBorder());
		setEditable(true);
		// Installs the read-only field as editor. The following getEditorComponent call registers
		// the space-key listener and blanks the text.
		setEditor(comboeditor);
		((JTextField)comboeditor.getEditorComponent()).setText("");
		// Installed last, because it creates the popup and so fills render.
		setUI(myui);
		setName("ThreeStateComboBox");
	}
	public int getListCount(){
		return render.getModel().getSize();
	}
	public ItemState getStateAt(int index){
		return ((ItemObject)render.getModel().getElementAt(index)).getState();
	}
	public Object getValueAt(int index){
		return ((ItemObject)render.getModel().getElementAt(index)).getElement();
	}
	/**
	 * Returns null for an index outside the list, as the model does; getStateAt and getValueAt
	 * need a valid index.
	 */
	public ItemObject getItemObjectAt(int index){
		return (ItemObject)render.getModel().getElementAt(index);
	}
	public void setThreeComboBoxState(int index, ItemState state){
		ItemObject itemobject = (ItemObject)render.getModel().getElementAt(index);
		// An out-of-range index yields null from the model and is ignored.
		if(itemobject != null)
			itemobject.setState(state);
	}
}
