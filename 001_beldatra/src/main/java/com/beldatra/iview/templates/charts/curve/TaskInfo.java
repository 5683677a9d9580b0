package com.beldatra.iview.templates.charts.curve;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Holds the display settings and the JFreeChart TimeSeries for one curve, and tells its listeners
 * when any of them changes.
 */
public class TaskInfo {
	private static IviewLogger logger = IviewLogger.getLogger( TaskInfo.class, "IVIEW" );
	private Color 	lineColor = null;
	private int 	lineType = 0;
	private int 	lineWidth  = 0;
	private String  toolTipName = null;
	private String  taskLabel  = null;  
	private String  taskName = null;
	private TimeSeries timeseries = null;
	private boolean  isShow       = true;			   
	
	public static final int LINEWIDTH_NARROW = 1;  //NARROW
	public static final int LINEWIDTH_BROAD = 2;   //BROAD
	
	public static final int LINETYPE_GENERAL = 1;	//GENERAL
	public static final int LINETYPE_SECOND = 2;	//SECOND
	public static final int LINETYPE_THIRD = 3;		//THIRD
	public static final int LINETYPE_FOUTH = 4;		//FOUTH
	public static final int LINETYPE_FIFTH = 5;		//FIFTH
	public static final int LINTTYPE_SIXTH = 6;		//SIXTH
	public static final int LINTTYPE_SEVENTH = 7;	//SEVENTH
	public static final int LINTTYPE_EIGHTH= 8;		//EIGHTH
	
	private EventListenerList listenerList = new EventListenerList();
	private TimeSeriesCollection dataset = null;
	private LinkedList taskDataList = new LinkedList();
	private static final int MAX_DADA_NUMBER = 720;
	private TaskInfoChangeListener chartGraphPanel = null;
	/**
	 * Static, so one limit is shared by every TaskInfo; setMaxDataCount changes it for all tasks
	 * at once.
	 */
	private static int maxDataNumber = MAX_DADA_NUMBER;
	/**
	 * One event object is reused for every notification. Its task and type are overwritten on each
	 * fire, so listeners must read them during the call and not keep the object.
	 */
	private TaskInfoChangeEvent event = new TaskInfoChangeEvent(this,this, TaskInfoChangeEvent.NEW_DATA);
		
	public TaskInfo(String taskName,String taskLabel, Color lineColor,int lineType, int lineWidth,String toolTipName ){
		this.taskName = taskName;
		this.taskLabel = taskLabel;
		this.lineColor = lineColor;
		this.lineType = lineType;
		this.lineWidth = lineWidth;
		this.toolTipName = toolTipName;		
	}
	
	/**
	 * modify line type
	 * @param lineType
	 */
	public void modifyLineType( int lineType ) {
		// Valid types are 1 to 8. An out-of-range value still resets the stored type to
		// LINETYPE_GENERAL before throwing, and that reset fires no event.
		if( lineType < 1 || lineType > 8 ) {
			this.lineType = LINETYPE_GENERAL;
			throw new IllegalArgumentException( "The lineType is not correct." );
		}
		if( this.lineType == lineType ) {
			return;
		}else {
			this.lineType = lineType;
			fireTaskInfoChanged( TaskInfoChangeEvent.GENERAL );
		}
	}
	
	/**
	 * modify line width
	 * @param lineWidth
	 */
	public void modifyLineWidth( int lineWidth ) {
		// Only NARROW (1) and BROAD (2) are accepted. On any other value the stored width is reset
		// to NARROW before throwing, and no event is fired.
		if( lineWidth != LINEWIDTH_NARROW && lineWidth != LINEWIDTH_BROAD ) {
			this.lineWidth = LINEWIDTH_NARROW;
			throw new IllegalArgumentException( "The lineWidth is not correct." );
		}
		if( this.lineWidth == lineWidth ) {
			return;
		}else {
			this.lineWidth = lineWidth;
			fireTaskInfoChanged( TaskInfoChangeEvent.GENERAL );
		}
	}
	
	/**
	 * modify line color
	 * @param lineColor
	 */
	public void modifyLineColor( Color lineColor ){
		// When no color is stored, a new non-null color is stored and fires GENERAL. After that,
		// a null or different color is stored and fires GENERAL, and an equal color is ignored.
		if( this.lineColor == null ) {
			this.lineColor = lineColor;
			if( lineColor != null ) {
				fireTaskInfoChanged( TaskInfoChangeEvent.GENERAL );
			}
		}else {
			if( this.lineColor.equals( lineColor ) ) {
				return;
			}else {
				this.lineColor = lineColor;
				fireTaskInfoChanged( TaskInfoChangeEvent.GENERAL );
			}
		}
	}
	
	/**
	 * set whether the line of this task is shown.
	 * @param isShow
	 */
	public void setTaskLineIsShow( boolean isShow ) {
		if( this.isShow != isShow ) {
			this.isShow = isShow;
			fireTaskInfoChanged( TaskInfoChangeEvent.GENERAL );
		}else {
			return ;
		}
	}
	
	/**
	 * 
	 * @return	isShow
	 */
	public boolean getTaskLineIsShow( ) {
		return isShow;
	}
	
	/**
	 * add data
	 * @param data
	 * @param taskTime
	 */
	public void addData( double data, Date taskTime ){
		addData( new Double( data ), taskTime );
	}
	
	/**
	 * add data
	 * @param data
	 * @param taskTime
	 */
	public void addData( int data, Date taskTime ) {
		addData( new Integer( data ), taskTime );
	}
	
	/**
	 * add data
	 * @param data
	 * @param taskTime
	 */
	public void addData( Number data, Date taskTime ){
		// Data is dropped silently until setTimeSeries has been called.
		if( getTimeSeries() == null ){
			return ;
		}
		
		if( taskTime != null ) {
			// The first listener passed to addChangeListener must be a ChartGraphPanel, and one
			// must be added before any data that has a time.
			ChartGraphPanel chartGraphPanel = (ChartGraphPanel)this.chartGraphPanel;
			if( chartGraphPanel.isChartDataAdded() == false ) {
				TaskDataCoordinate taskDataCoordinate = null ;
				if( data == null ) {
					taskDataCoordinate = new TaskDataCoordinate( 0 ,taskTime );
				}else {
					taskDataCoordinate = new TaskDataCoordinate( data.doubleValue() ,taskTime );
				}
				
				chartGraphPanel.getScrollBarProcess().setBeginTime( taskTime.getTime() );
				
				// The first point is not plotted at its own time but at local midnight of its day.
				// setSeconds leaves the milliseconds, so the divide and multiply by 1000 clear
				// them. For example, 14:35:20.500 becomes 00:00:00.000 of the same day.
				long seconds = 0;
				Date tempTime = new Date( taskTime.getTime() );
				tempTime.setHours( 0 );
				tempTime.setMinutes( 0 );
				tempTime.setSeconds( 0 );
				seconds = (tempTime.getTime())/1000;
				seconds = seconds * 1000;
				Date firstTime = new Date( seconds );
				
				// This midnight value is the origin that every later point is offset from.
				chartGraphPanel.setFirstTimeStarted( seconds );
				Millisecond millisecond = new Millisecond( firstTime );
				getTimeSeries().add( millisecond, data );
				chartGraphPanel.getDaemonTask().addDaemonData( millisecond );
				
				chartGraphPanel.setFirstCoordinate( taskDataCoordinate );
				final ExtendDateAxis extendDateAxis = 
					(ExtendDateAxis)chartGraphPanel.getChartPanel().getChart().getXYPlot().getDomainAxis();
				extendDateAxis.setBasalDate( firstTime );
				extendDateAxis.setBeginDate( firstTime );
				

			}else {
				// A later point is placed at origin + |time - first real time|. For a first point
				// at 14:35:20.500, a point at 14:36:20.500 lands at 00:01:00. Because of the abs,
				// a point at 14:34:20.500 lands there too.
				long seconds = 0;
				seconds = Math.abs(taskTime.getTime() - chartGraphPanel.getFirstCoordinate().getTaskTime().getTime() );				
				seconds = seconds + chartGraphPanel.getFirstTimeStarted();				
				Date date = new Date( seconds );
				
				Millisecond millisecond = new Millisecond( date );
				// addOrUpdate replaces the value when two points map to the same millisecond,
				// where TimeSeries.add would throw.
				getTimeSeries().addOrUpdate( millisecond, data );
				chartGraphPanel.getDaemonTask().addDaemonData( millisecond );
				
				// A final copy is needed so the anonymous Runnable can capture the date.
				final Date tmpDate = date;
				// The scroll bar is updated later on the Swing event thread, while the axis below
				// is updated at once on the calling thread.
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						chartGraphPanel.getScrollBarProcess().adjustTime( tmpDate );
					}
				});
				final ExtendDateAxis extendDateAxis = 
					(ExtendDateAxis)chartGraphPanel.getChartPanel().getChart().getXYPlot().getDomainAxis();
				extendDateAxis.setCurrentDate( tmpDate );					
			}
			
			if( chartGraphPanel.isAutoScroll() == true ) {
				chartGraphPanel.scrollToRight();
			}	
		}else {
			// A null time is only logged; nothing is added and no exception is thrown.
			logger.error("The parament of taskTime is null.");
		}
	}
	
	/**
	 * get the task date list
	 * @return
	 */
	public LinkedList getTaskDateList( ) {
		return taskDataList;
	}
	
	
	/**
	 * get task name
	 * @return	taskName		
	 */
	public String getTaskName( ) {
		return taskName;
	}
	
	/**
	 * get task label
	 * @return
	 */
	public String getTaskLabel( ) {
		return taskLabel;
	}
	
	/**
	 * get tool tip name
	 * @return	toolTipName
	 */
	public String getToolTipName( ) {
		return toolTipName;
	}
	
	/**
	 * get the color of line
	 * @return	lineColor
	 */
	public Color getLineColor( ) {
		return lineColor;
	}
	
	/**
	 * get the line width
	 * @return	lineWidth.
	 */
	public int getLineWidth( ) {
		return lineWidth;
	}
	
	/**
	 * get the line type
	 * @return	lineType 
	 */
	public int getLineType( ) {
		return lineType;
	}
	
	/**
	 * get the time series of task.
	 * @return	TimeSeries of task
	 */
	public TimeSeries getTimeSeries() {
		return timeseries;
	}

	/**
	 * set the time series of task.
	 * @param timeseries
	 */
	public void setTimeSeries(TimeSeries timeseries) {
		this.timeseries = timeseries;
	}

	/**
	 * get the time series dataset of task.
	 * @return	time series dataset of task.
	 */
	public TimeSeriesCollection getDataset() {
		return dataset;
	}

	/**
	 * set the time series dataset of task.
	 * @param dataset
	 */
	public void setDataset( TimeSeriesCollection dataset) {
		this.dataset = dataset;
	}
	
	
	/**
	 * add the changed listener of task
	 * @param chartGraphPanel	the listener for task changed; the first one added is kept as the chart graph panel
	 */
	public void addChangeListener( TaskInfoChangeListener chartGraphPanel  ) {
		// Only the first listener added is remembered as the chart panel. Removing it with
		// removeChangeListener does not clear that reference.
		listenerList.add( TaskInfoChangeListener.class, chartGraphPanel );
		if( this.chartGraphPanel == null ) {
			this.chartGraphPanel = chartGraphPanel;
		}		
	}
	
	/**
	 * remove the changed listener of task
	 * @param changedlistener
	 */
	public void removeChangeListener( TaskInfoChangeListener changedlistener ) {
		listenerList.remove( TaskInfoChangeListener.class, changedlistener );
	}
	
	
	/**
	 * get the max data number of task.
	 * @return
	 */
	public static final int getMaxDataCount( ) {
		return maxDataNumber;
	}
	
	/**
	 * set the max data count of task
	 * @param maxDataCount
	 */
	public static final void setMaxDataCount( int maxDataCount ) {
		// Zero and negative counts are ignored and the old limit stays.
		if( maxDataCount > 0  ) {
			TaskInfo.maxDataNumber = maxDataCount;
		}
	}
	
	/**
	 * notify all listeners that this task changed.
	 * @param eventtype
	 */
	public void fireTaskInfoChanged( int eventtype ) {
		event.setTaskInfo( this );
		event.setEventType( eventtype );
		notifyListeners( event );
	}
	
	private void notifyListeners( TaskInfoChangeEvent event ) {
		Object[] listeners = listenerList.getListenerList( );
		// The array holds pairs of (class, listener). Walking back from the last pair notifies the
		// most recently added listener first.
		for( int i = listeners.length - 2 ; i >= 0;i -=2 ) {
			if( listeners[i] == TaskInfoChangeListener.class  ) {
				((TaskInfoChangeListener)listeners[i+1]).taskInfoChanged( event );
			}
		}
	}
	
	/**
	 * overriden toString method
	 */
	public String toString() {
		return "Task Name: " + taskName + "\nTask Label: " + taskLabel + "\nTool Tip: " + toolTipName 
				+ "\nis Show: " + isShow + "\nLine Type: " + lineType + "\nLine Width: " + lineWidth
				+ "\nLine Color" + lineColor + "\nMax Data Number" + maxDataNumber;
	}
	
	/**
	 * a data value together with its time.
	 */
	class TaskDataCoordinate {
		private double taskData = 0;
		private Date taskTime = null;
		
		public TaskDataCoordinate( double taskData,Date taskTime ) {
			this.taskData = taskData;
			this.taskTime = taskTime;
		}
		
		public double getTaskData( ) {
			return taskData;
		}
		
		public Date getTaskTime( ) {
			return taskTime;
		}
	}
}
