/*
 * A fixed 80 x 23 clickable tab that paints itself as a polygon with cut top corners. A mouse
 * press selects it. Selecting one tab deselects the tab held in a class-wide weak reference, so
 * normally only one is selected at a time. Each change turns the tab white with blue text, or
 * restores its original colours, then revalidates the floating panel, repaints and notifies the
 * selection listeners. TabItemBorder draws the outline from this class's point arrays.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class TabItem extends JPanel {

	private boolean isSelected = false;

	private Color backgroundColor = null;

	/**
	 * Outline points are filled in by the UI on the first paint and reused afterwards.
	 * TabItemBorder reads them directly; Swing paints the component before its border, so they are
	 * set by then.
	 */
	int[] xPointsSelected = null;

	int[] yPointsSelected = null;

	int[] yPointsDeSelected = null;

	private JLabel label = new JLabel();

	private List<TabSelectionListener> selectionListeners = new ArrayList<>();

	private JComponent component = null;

	/**
	 * Shared by every TabItem. It is a weak reference, so a discarded tab that was last selected
	 * can still be garbage collected.
	 */
	private static WeakReference<TabItem> selectedTabReference = null;

	public TabItem(String title, Icon icon, final JComponent component) {

		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
		this.component = component;

		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Not opaque, so the UI update does not fill the whole rectangle. Only the painted polygon
		// shows the tab colour.
		setOpaque(false);
		label.setText(title);
		label.setIcon(icon);
		label.setHorizontalTextPosition(SwingConstants.RIGHT);
		add(label);
		label.setPreferredSize(new Dimension(70, 23));
		setPreferredSize(new Dimension(80, 23));
		setMinimumSize(new Dimension(80, 23));
		setMaximumSize(new Dimension(80, 23));


		setBorder(new TabItemBorder());
		// Read before any selection change, so it holds the default background that deselected
		// tabs are restored to.
		backgroundColor = getBackground();

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent arg0) {
				TabItem.this.setSelected(true);
			}
		});
	}

	/**
	 * Called by Swing on look-and-feel changes, including from the JPanel constructor. This keeps
	 * the custom polygon painting installed.
	 */
	@Override
	public void updateUI() {

		ComponentUI ui = new BasicPanelUI() {
			public void paint(Graphics graphics, JComponent component) {
				// Tab outline points are computed lazily from the first painted size
				if (null == xPointsSelected) {
					// For an 80 x 23 tab this gives x {0,0,4,75,79,79} and y {22,4,0,0,4,22}. The
					// deselected y values {22,6,2,2,6,22} sit 2 pixels lower, so an unselected tab
					// looks lower than the selected one.
					int width = TabItem.this.getSize().width;
					int height = TabItem.this.getSize().height;
					xPointsSelected = new int[] { 0, 0, 4, width - 5, width - 1, width - 1 };
					yPointsSelected = new int[] { height - 1, 4, 0, 0, 4, height - 1 };
					yPointsDeSelected = new int[] { height - 1, 6, 2, 2, 6, height - 1 };
				}

				graphics.getColor();

				if (((TabItem) component).isSelected()) {
					graphics.setColor(Color.WHITE);
					graphics.fillPolygon(xPointsSelected,
							yPointsSelected, 6);
		
				} else {
					graphics.setColor(backgroundColor);
					graphics.fillPolygon(xPointsSelected,
							yPointsDeSelected, 6);
				}
				super.paint(graphics, component);
			}
		};

		this.setUI(ui);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		// Returning on no change ends the recursive call below and keeps listeners from being told
		// twice.
		if (this.isSelected == isSelected) {
			return;
		}
		this.isSelected = isSelected;
		if (this.isSelected) {
			if (null != selectedTabReference) {
				TabItem previousSelected = selectedTabReference.get();
				if (null != previousSelected) {
					// The call with false only resets that tab's colours and notifies its
					// listeners. The static reference is replaced just after.
					previousSelected.setSelected(false);
				}
			}
			selectedTabReference = new WeakReference<>(this);

			setBackground(Color.WHITE);

			label.setForeground(Color.BLUE);
		} else {
			setBackground(backgroundColor);
			label.setForeground(Color.BLACK);
		}

		// Goes through getInstance, so this creates the floating panel if none exists yet.
		FloatingAppPanel.getInstance().revalidate();
		repaint(0);

		fireSelectionChanged();

	}

	public void addSelectionListener(TabSelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionListener(TabSelectionListener listener) {
		selectionListeners.remove(listener);
	}

	private void fireSelectionChanged() {
		for (TabSelectionListener listener : selectionListeners) {
			listener.selectionChanged(isSelected);
		}
	}

	public JComponent getComponent() {
		return component;
	}

}
