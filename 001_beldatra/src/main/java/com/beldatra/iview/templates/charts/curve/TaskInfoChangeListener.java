package com.beldatra.iview.templates.charts.curve;

import java.util.EventListener;

/**
 * This interface is used to receive the event when <code>TaskInfo</code> had been changed.
 * @see com.beldatra.iview.templates.charts.curve.TaskInfo
 * @see com.beldatra.iview.templates.charts.curve.TaskInfoChangeEvent
 * @see com.beldatra.iview.templates.charts.curve.ChartGraphPanel
 */
public interface TaskInfoChangeListener extends EventListener{
	/**
	 * called when a task has changed.
	 * @param taskInfoChangeEvent
	 */
	public void taskInfoChanged( TaskInfoChangeEvent taskInfoChangeEvent );
}
