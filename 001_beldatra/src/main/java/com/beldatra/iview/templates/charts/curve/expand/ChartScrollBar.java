package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

/**
 * 滚动条
 * 
 */
public class ChartScrollBar extends JPanel implements
		HorizontalAxisChangedListener, AdjustmentListener {
	/** The inner scrollbar component */
	private JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	/** 默认递增值 */
	private static final double DEFAULT_INCREASE_VALUE = 1;
	/** Amount to increase the scrollbar by on one adjustment */
	private double increaseValue = DEFAULT_INCREASE_VALUE;
	/** The maximum value to display on the x axis */
	private int maxViewRange = Integer.MAX_VALUE;
	/**
	 * The start of the x axis. This is kept as a separate variable (when it
	 * could easily be calculated) so it can be changed if the scrollbar is
	 * self-adjusting
	 */
	private double beginValue = 0;
	/** The size of the visible area */
	private int viewLength = 0;
	/** The axis being adjusted */
	private HorizontalNumberAxis xAxis = null;
	/** For checking if the value has changed in an event */
	private int oldValue = Integer.MIN_VALUE;
	/** Should the axis be updated whilst adjusting, or update when finished? */
	private boolean updateWhileAdjusting = true;
	/** Event listeners */
	private transient EventListenerList listenersList = null;
	/** Whether range changes are reported to the date refresh listeners */
	private boolean isRefresh = false;
	/** The debugging logger */
	private static final DynDebugTracer dynTracer = DynDebugTracer
			.getInstance(ChartScrollBar.class);

	/**
	 * Creates a new scrollbar
	 */
	public ChartScrollBar() {
		if (dynTracer.isEnableDynDebug()) {
			dynTracer.trace("ChartScrollBar()", "Building... ");
		}

		setLayout(new BorderLayout());

		scrollBar.setEnabled(false); // Disabled until there is data to display
		scrollBar.addAdjustmentListener(this);
		scrollBar.setValue(0);
		add(scrollBar, BorderLayout.CENTER);
	}

	/**
	 * @param maxViewRange
	 *            The maximum value to display on the x axis
	 * @param increaseValue
	 *            Amount to increase the scrollbar by on one adjustment
	 */
	public ChartScrollBar(int maxViewRange, double increaseValue) {
		this();

		if (dynTracer.isEnableDynDebug()) {
			dynTracer.trace("ChartScrollBar(int, double)",
					"maxViewRange=" + maxViewRange + ", " + "increaseValue="
							+ increaseValue);
		}

		setMaximumViewRange(maxViewRange);
		setIncreaseValue(increaseValue);
	}

	/**
	 * Sets the maximum value that will be used to display
	 * 
	 * @param max
	 *            The maximum value
	 */
	public void setMaximumViewRange(int max) {
		if (dynTracer.isEnableDynDebug()) {
			dynTracer.trace("setMaximumViewRange()", "max=" + max);
		}

		// Non-positive values are ignored and the previous maximum (initially Integer.MAX_VALUE)
		// is kept.
		if (max > 0) {
			maxViewRange = max;
		}
	}

	/**
	 * Returns the maximum value that will be used to display on the x axis
	 * 
	 * @return The maximum value that will be used to display on the x axis
	 */
	public int getMaximumViewRange() {
		return maxViewRange;
	}

	/**
	 * set date refresh enable
	 * 
	 * @param refresh
	 */
	final void setRefreshDate(boolean refresh) {
		isRefresh = refresh;
	}

	/**
	 * @param value
	 *            Amount to increase the scrollbar by on one adjustment
	 */
	public void setIncreaseValue(double value) {
		if (dynTracer.isEnableDynDebug()) {
			dynTracer.trace("setMaximumViewRange()", "value=" + value);
		}

		// Only positive steps are kept, since the position calculations divide by this value.
		if (value > 0) {
			increaseValue = value;
		}
	}

	/**
	 * @return Amount to increase the scrollbar by on one adjustment
	 */
	public double getIncreaseValue() {
		return increaseValue;
	}

	/**
	 * @return True if the axis should be updated whilst adjusting, otherwise
	 *         the axis will be updated when adjustment is finished
	 */
	public boolean isUpdateWhileAdjusting() {
		return updateWhileAdjusting;
	}

	/**
	 * @param updateWhileAdjusting
	 *            Set whether the axis should be updated whilst adjusting, and
	 *            not just once the adjustment is finished
	 */
	public void setUpdateWhileAdjusting(boolean updateWhileAdjusting) {
		if (dynTracer.isEnableDynDebug()) {
			dynTracer.trace("setUpdateWhileAdjusting()", "updateWhileAdjusting="
					+ updateWhileAdjusting);
		}

		this.updateWhileAdjusting = updateWhileAdjusting;
	}

	/**
	 * @see HorizontalAxisChangedListener#axisRangeChanged(HorizontalAxisChangedEvent)
	 */
	@Override
	public void axisRangeChanged(HorizontalAxisChangedEvent event) {
		if (event == null) {
			return;
		}
		if (event.getSource() == null) {
			return;
		}

		// The event source must be a HorizontalNumberAxis, or this cast throws ClassCastException.
		xAxis = (HorizontalNumberAxis) event.getSource();
		// The visible length is truncated to an int, e.g. a range of 10.7 becomes 10.
		viewLength = (int) (event.getUpperValue() - event.getLowerValue());

		// In refresh mode, once the bar is enabled, axis changes no longer move it; only scrolling
		// drives the axis.
		if (isRefresh && scrollBar.isEnabled()) {
			return;
		}
		// The bar is enabled on the first event whose lower value has reached the begin value, and
		// beginValue is latched only then.
		if ((!scrollBar.isEnabled())
				&& (event.getLowerValue() >= event.getBeginValue())) {
			scrollBar.setEnabled(true);
			beginValue = event.getBeginValue();
		} else if (!scrollBar.isEnabled()) {
			return;
		}
		// Positions are in scrollbar units, e.g. upper 100, begin 0, step 2 gives a maximum of 50.
		int newMax = (int) calculateMaximum(event); // The maximum value of the
		// scrollbar range
		int newMin = (int) calculateMinimum(event); // The minimum value of the
		// scrollbar range

		if (isRefresh) {
			// Here the listener is still attached, so a value change reaches
			// adjustmentValueChanged and re-ranges the axis.
			scrollBar.setValues(newMax, 0, newMin, maxViewRange);
			return;
		}

		/*
		 * Remove event listener so modifying values won't cause an extra range
		 * change
		 */
		scrollBar.removeAdjustmentListener(this);

		// Autoscroll pins the value to the newest position so the view follows incoming data.
		if (xAxis.isAutoscroll()) {
			/*
			 * If we are in self-adjusting mode, then autoscroll
			 */
			scrollBar.setValues(newMax, 0, newMin, newMax);
		} else {
			int newValue = scrollBar.getValue();
			/*
			 * Ensure value is valid. Prevent all future values going before
			 * dataBegin.
			 */
			if (newValue <= newMin) {
				// With the listener detached the clamp raises no event, so the axis is re-ranged
				// directly.
				scrollBar.setValues(newMin, 0, newMin, newMax); // Limit fixed
																// to dataBegin
				setRange();
			} else {
				scrollBar.setValues(newValue, 0, newMin, newMax);
			}
		}

		/* Record the value set while detached so a later scroll back to an earlier value is not skipped */
		oldValue = scrollBar.getValue();
		/* Re-attach listener so user scrolling is detected */
		scrollBar.addAdjustmentListener(this);
	}

	/**
	 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// When updates during dragging are off, only the final event (after adjusting ends)
		// changes the axis.
		if (scrollBar.getValueIsAdjusting() && !updateWhileAdjusting) {
			return;
		}

		if ((xAxis == null) || (e == null)) {
			return;
		}
		// Repeated values are skipped; oldValue starts at Integer.MIN_VALUE so the first event
		// always passes.
		if (oldValue == e.getValue()) {
			return;
		}
		oldValue = e.getValue();

		setRange();
	}

	/**
	 * Set the upper and lower bounds of the x axis, as indicated by the
	 * scrollbar's value
	 */
	private void setRange() {
		// Example: value 50, step 2, begin 0, viewLength 20 gives upper 100 and lower 80.
		double upper = scrollBar.getValue() * increaseValue + beginValue;
		double lower = upper - viewLength;

		// A view length of zero or less leaves the axis unchanged.
		if (upper > lower) {
			if (isRefresh) {
				fireDateRefresh(lower, upper);
			}
			xAxis.setRange(lower, upper);
		}
	}

	/**
	 * Same range calculation as setRange but without notifying refresh listeners; xAxis is set
	 * only by axisRangeChanged, so one must have arrived first.
	 */
	final void updateAxisRange() {
		double upper = scrollBar.getValue() * increaseValue + beginValue;
		double lower = upper - viewLength;

		if (upper > lower) {
			xAxis.setRange(lower, upper);
		}
	}

	private void fireDateRefresh(double lower, double upper) {
		if (listenersList == null) {
			return;
		}

		Object[] listeners = listenersList.getListenerList();

		// EventListenerList stores (class, listener) pairs; walking back from the last pair
		// notifies later-added listeners first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TaskDateRefreshListener.class) {
				((TaskDateRefreshListener) listeners[i + 1])
						.dateRefresh(lower, upper);
			}
		}
	}

	/**
	 * add a TaskDateRefresh Listener
	 */
	public synchronized void addDateRefreshListener(
			TaskDateRefreshListener listener) {
		if (listener == null) {
			return;
		}

		// The list is created lazily, so removal and firing must allow it to be null.
		if (listenersList == null) {
			listenersList = new EventListenerList();
		}

		listenersList.add(TaskDateRefreshListener.class, listener);
	}

	/**
	 * remove a taskDateRefreshListener
	 * 
	 * @param listener
	 */
	public synchronized void removeDateRefreshListener(
			TaskDateRefreshListener listener) {
		if (listener == null) {
			return;
		}

		if (listenersList == null) {
			return;
		}

		listenersList.remove(TaskDateRefreshListener.class, listener);
	}

	/**
	 * get inner component of this bean
	 * 
	 * @return the inner scrollbar
	 */
	final JScrollBar getScrollBar() {
		return scrollBar;
	}

	/**
	 * Calculates the maximum (highest) position the thumb can reach before the
	 * beginning of the thumb is at the right end of the scrollbar.
	 * 
	 * @param event
	 *            Latest data information
	 * @return The maximum position of the thumb
	 */
	private double calculateMaximum(HorizontalAxisChangedEvent event) {
		double upper = event.getUpperValue();
		double begin = event.getBeginValue();
		double result = (upper - begin) / increaseValue;

		return result;
	}

	/**
	 * Calculates the minimum (lowest) position the thumb can reach, such that
	 * the end of the thumb is at the left end of the scrollbar.
	 * 
	 * @param event
	 *            Latest data information
	 * @return The minimum position the thumb can be at
	 */
	private double calculateMinimum(HorizontalAxisChangedEvent event) {
		double max = calculateMaximum(event);
		double vLength = event.getUpperValue() - event.getLowerValue();
		// Scrolling back is limited to maxViewRange of data but never below one view length, e.g.
		// max 50, maxViewRange 60, view 20, step 2 gives max(30, 10) = 30.
		double result = max - (maxViewRange - vLength) / increaseValue;
		double basic = vLength / increaseValue; // No less than the view length
		// in scrollbar units.

		result = Math.max(result, basic);

		return result;
	}
}
