/*
 * A JList whose model is always a ThreeStateListModel: the constructors and both setListData forms
 * wrap raw data in one, and setModel rejects anything else. Left-clicking a row replaces its
 * item's state with the policy's next state and repaints. The cell renderer draws each item's
 * state icon beside its text. Disabling the list detaches the mouse handler, and enabling it
 * attaches a new one.
 */
package com.beldatra.iview.templates.beans.threestate;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

public class ThreeStateList extends JList {
	private transient MouseListener mouseListener = new MouseHandler();
	
	/**
	 * Held per list, unlike the combo box's static policy; setStateChangePolicy swaps it for later
	 * clicks.
	 */
	private transient StateChangePolicy policy = new DefaultPolicy();
	
	public ThreeStateList() {
		this(new Object[0]);
	}
	
	public ThreeStateList(Object[] listdatas) {	
		super(new ThreeStateListModel(listdatas));
		setCellRenderer(new StateListCellRenderer());
		addMouseListener(mouseListener);
	}
	
	public StateChangePolicy getStateChangePolicy() {
		return policy;
	}
	
	public void setStateChangePolicy(StateChangePolicy policyNew) {
		policy = policyNew;
	}
	public void clear(){
		removeMouseListener(mouseListener);
		// Nulled so that setEnabled(true) can tell no handler is registered and add a fresh one.
		mouseListener = null;
	}
	public void setListData(Object[] listdata) {
		setModel(new ThreeStateListModel(listdata));
	}
	
	public void setListData(Vector listdata) {
		Object[] data = new Object[listdata.size()];
		listdata.toArray(data);
		setModel(new ThreeStateListModel(data));
	}
	
	/**
	 * JList's constructor also passes its model through here, so every model path is checked.
	 */
	public void setModel(ListModel model) {
		if(!(model instanceof ThreeStateListModel))
			throw new IllegalArgumentException("The model must be instance of ThreeStateModel");
		super.setModel(model);
	}
	private class MouseHandler extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e)) 
				return;
			JList list = (JList)e.getSource();
			// locationToIndex gives -1 for an empty list and otherwise the nearest row, so a click
			// below three rows still hits row 2. For -1, getElementAt returns null and the handler
			// stops.
			int index = list.locationToIndex(e.getPoint());
			ItemObject itemobj = (ItemObject)list.getModel().getElementAt(index);
			if (itemobj == null) 
				return;
			itemobj.setState(policy.next(itemobj.getState()));
			list.repaint();
		}
	}
	
	private static class StateListCellRenderer extends DefaultListCellRenderer {
		
		StateListCellRenderer() {}
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean isfocus) {
			// Called first for the selection colours and font, then the icon and text are
			// replaced. value must be an ItemObject.
			super.getListCellRendererComponent(list, value, index, selected, isfocus);
			ItemObject itemobj = (ItemObject)value;
			setIcon(itemobj.getState().getIcon());
			setText(itemobj.toString());
			return this;
		}
	}
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		if(enabled){
			// register the handler only once, so a click changes the state a single step
			if (null == mouseListener) {
				mouseListener = new MouseHandler();
				addMouseListener(mouseListener);
			}
		}else{
			clear();
		}
	}
}
