/*
 * Scroll pane for a PagedTable that shows a row-position tip by the vertical scroll bar while its
 * thumb is pressed or dragged, and maps scroll bar values to rows and back. A press saves the
 * focus owner and shows the tip, a drag updates it, and a release hides it, cancels any pending
 * refresh and restores focus. With a positive refresh time, each drag event restarts a timer, so
 * the viewport follows the thumb only after dragging pauses that long.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ScrollPaneUI;

/**
 * <pre>
 * Scroll pane holding a PagedTable; while the vertical scroll bar
 * is pressed or dragged, a tip shows the current row and the row count.
 * </pre>
 */
public class PageTableScrollPane extends JScrollPane implements TableModelListener, MouseWheelListener {
	protected static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/pagedtable/Res");
	/**
	 * Default delay in milliseconds for the drag refresh timer, used until setRefreshTime supplies
	 * a positive value.
	 */
	private static final int DEFAULT_INTIAL_DELAY = 200;
	
	protected PagedTable pagedTable = null;
	protected InmToolTipPanel tooltipPanel = null;
	private int tipXPos = 0; // the x position of the tip
	private int tipYPos = 0; // the y position of the tip
	/**
	 * Measured in scroll bar value units, not rows; each wheel event moves the value by this
	 * amount.
	 */
	private int scrollIncrement = 6; // the scrolling increment when using mouse
	// wheel.
	private Component lastFocusComp = null;

	private long wait_time = DEFAULT_INTIAL_DELAY;
	/**
	 * Off by default, so dragging shows the tip but schedules no delayed refresh.
	 */
	private boolean isMouseDragEvent = false;
	private Timer timer = null;

	public PageTableScrollPane(PagedTable pagedTable) {
		this.pagedTable = pagedTable;
		initialize();
	}

	public PageTableScrollPane(PagedTableModel mode) {
		this.pagedTable = new PagedTable(mode);
		initialize();
	}

	private void initialize() {
		pagedTable.getModel().addTableModelListener(this);
		pagedTable.addMouseWheelListener(this);
		pagedTable.setTableScrollPane(this);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setDoubleBuffered(true);
		getViewport().add(this.pagedTable);
		// The tip panel is positioned relative to the vertical scroll bar, which serves as its
		// container.
		this.tooltipPanel = new InmToolTipPanel(getVerticalScrollBar());
		this.tooltipPanel.setVisible(false);

		getVerticalScrollBar().addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				hideTip();
			}
		});

		getVerticalScrollBar().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				// Store previous focused component.
				// while thumb is being dragged.
				// when thumb is released, set focus back to component.
				Component curFocComp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				// The scroll bar itself is not stored, so release returns focus to the component
				// that held it before the press.
				if (getVerticalScrollBar() != curFocComp) {
					storeLastFocus(curFocComp);
				}
				me.getComponent().requestFocus();
				showTip();
			}

			public void mouseReleased(MouseEvent me) {
				hideTip();
				if (null != timer) {
					timer.cancel();
					timer = null;
				}
				if (null != lastFocusComp) {
					lastFocusComp.requestFocus();
					lastFocusComp = null;
				}
			}
		});

		getVerticalScrollBar().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) {
				me.getComponent().requestFocus();
				showTip();
				// delayed refresh of the view while the thumb is dragged
				if(isMouseDragEvent){
					// Cancelling the earlier timer on each drag event means only the last one
					// fires, once the thumb has stayed still for wait_time milliseconds.
					if(null != timer){
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// This runs on the timer thread; the check skips the refresh if the
							// thumb was released meanwhile, and the viewport work is handed to the
							// event dispatch thread.
							if(getVerticalScrollBar().getValueIsAdjusting()){
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										Point point = getViewport().getViewPosition();
										point.y = getVerticalScrollBar().getValue();
										getViewport().setViewPosition(point);
										getViewport().invalidate();
										getViewport().repaint();
									}
								});
							}
						}
					}, wait_time);
				}
			}
		});
	}

	private void storeLastFocus(Component curFocComp) {
		lastFocusComp = curFocComp;
	}

	private void showTip() {
		// No tip is shown when the scroll bar is disabled, the table has no rows, or the whole
		// range is already visible.
		if (!(getVerticalScrollBar().isEnabled() && 0 != pagedTable.getRowCount() && getVerticalScrollBar().getMaximum() != getVerticalScrollBar()
				.getVisibleAmount()))
			return;

		refreshTipText(getVerticalScrollBar().getValue());
		// Both positions stay 0, so the tip goes to the scroll bar's top-left corner and is moved
		// back inside if it would overflow.
		this.tooltipPanel.show(tipXPos, tipYPos);
	}

	private void hideTip() {
		// Hide tip, if it is still visible.
		if (tooltipPanel.isVisible()) {
			tooltipPanel.setVisible(false);
		}
	}

	/*
	 * MouseWheelListener
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		int na = 0;
		int cur = getVerticalScrollBar().getValue();

		// Positive rotation increases the value; zero or negative rotation decreases it.
		// JScrollBar clamps the result to its range.
		if (e.getWheelRotation() > 0) {
			na = cur + scrollIncrement;

		} else {
			na = cur - scrollIncrement;
		}
		srollToPosition(na);
	}

	/*
	 * accessor and mutator
	 */
	public void setScrollIncrement(int scrollIncrement) {
		this.scrollIncrement = scrollIncrement;
	}

	public int getscrollIncrement() {
		return scrollIncrement;
	}

	public static int prevousRow = 0;

	private void refreshTipText(int value) {
		if (!(getVerticalScrollBar().isEnabled() && getVerticalScrollBar().getMaximum() > getVerticalScrollBar().getVisibleAmount()))
			return;

		// Example: value 50, maximum 200 and visible amount 100 give f 0.5; with 40 rows the tip
		// shows row 21. At value 100 f is 1, giving 41, which the next line caps at 40.
		float f = (float) value / (float) (getVerticalScrollBar().getMaximum() - getVerticalScrollBar().getVisibleAmount());
		int tmpIdx = (int) (pagedTable.getRowCount() * f) + 1;
		tmpIdx = (pagedTable.getRowCount() < tmpIdx) ? pagedTable.getRowCount() : tmpIdx;

		// display the current row number and the total number of rows.
		JToolTip tmpTip = new JToolTip();
		tmpTip.setTipText(MessageFormat.format(res.getString("NO_TOTAL_KEY"), String.valueOf(tmpIdx), String.valueOf(pagedTable.getRowCount())));
		this.tooltipPanel.addTip(tmpTip);
		this.tooltipPanel.setVisible(this.tooltipPanel.isVisible());
	}

	public int getCurrentRow() {
		// Same ratio as the tip but zero-based and uncapped: value 50, maximum 200, visible amount
		// 100 and 40 rows give row 20.
		float f = (float) getVerticalScrollBar().getValue() / (float) (getVerticalScrollBar().getMaximum() - getVerticalScrollBar().getVisibleAmount());
		return (int) (pagedTable.getRowCount() * f);
	}

	/*
	 * TableModelListener
	 */
	public void tableChanged(TableModelEvent e) {
		pagedTable.revalidate();
		pagedTable.repaint();
	}

	public JScrollBar getInmVerticalScrollBar() {
		return getVerticalScrollBar();
	}

	public void srollToPosition(int position) {
		getVerticalScrollBar().setValue(position);
	}

	public void scrollToRow(int row) {
		// Maps a row onto the full maximum: row 10 of 40 with maximum 200 gives 50, and setValue
		// clamps values past the scrollable range.
		float f = (float) row / (float) pagedTable.getRowCount();
		int tmpIdx = (int) (getVerticalScrollBar().getMaximum() * f);
		getVerticalScrollBar().setValue(tmpIdx);
	}

	public void updateUI() {
		// BeldatraScrollPaneUI is always installed, whatever the current look and feel.
		setUI((ScrollPaneUI) BeldatraScrollPaneUI.createUI(this));
	}
	
	// A positive wait time enables the delayed view refresh while dragging the scroll bar.
	public void setRefreshTime(long wait_time){
		// Zero or negative times are ignored, and once enabled the delayed refresh cannot be
		// turned off through this method.
		if(wait_time>0){
				this.isMouseDragEvent = true;
				this.wait_time = wait_time;
			}
	}
}
