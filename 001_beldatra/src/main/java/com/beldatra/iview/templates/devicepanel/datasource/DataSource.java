package com.beldatra.iview.templates.devicepanel.datasource;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

/**
 *  This class only is used for holding components data 
 *  and fired all event.
 *
 */
public class DataSource {
	
	/**
	 *This is the global logger.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(DataSource.class,"IVIEW");
	
	/**
	 * This variable is double as hold the ComponentDatas who provided by user as well as an important clue for all userAPIs   
	 * to specify component(s).
	 * These components have multiple layer,this variable save them from lower layer to upper layer graduated.
	 * Traversing this variable,you can't acquire your wanted components because two indexes are needed.
	 * Analyse the parameters of all methods,you will know it.
	 */
	private ComponentData[] frameDatas = null;
	
	/**
	 * Used to hold all SourceChangeListener.
	 */
	private EventListenerList listeners = new EventListenerList();

	/**
	 * constructor method.
	 * @param parentDatas which is used to hold components' data from outside.
	 */
	public DataSource(ComponentData[] parentDatas){
		// The caller's array is kept by reference, and getComponentDatas hands back this same
		// array.
		frameDatas = parentDatas;
	}
	
	/**
	 * This method is used to tell all components that listened this action to change state value.
	 * When finished the actions,the all components that changed sate value will be refreshed(repainted).
	 * @param ids specified by which components will be chose to change state value.
	 * @param stateValues tell components that how much will be set to them.
	 */
	public void notifyStateChanged(String[] ids, int[] stateValues){
		// ids must not be null, and stateValues must have at least ids.length entries. Otherwise
		// the logging loop throws before any listener is told.
		for(int i = 0; i < ids.length; i++ ){
		    logger.debug(new StringBuffer("ID:").append(ids[i]).append("\t").append("stateValues:").append(stateValues[i]).toString());
		}
		
	    // getListenerList returns alternating class/listener pairs. A listener added or removed
	    // during dispatch does not change the array already fetched.
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		// Walking back in steps of 2 notifies the most recently added listener first.
		for (int i = listenerList.length-2; i>=0; i-=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.stateChanged(ids,stateValues);
			}
		}
	}
	
	/**
	 * This method is used to tell all components that listened this action to change state color.
	 * When finished the actions,the all components that changed sate Color will be refreshed(repainted).
	 * @param stateValues
	 * @param stateColors
	 */
	public void notifyStateColorChanged(int[] stateValues,Color[] stateColors){
		// Only nulls are rejected; the two arrays are not checked for equal length.
		if( null == stateValues || null == stateColors){
			throw new IllegalArgumentException("stateValues or stateColors cannot be null.");
		}
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = listenerList.length-2; i>=0; i-=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.stateColorChanged(stateValues, stateColors);
			}
		}
	}
	
	/**
	 * This method is used to tell all progress components that listened this action 
	 * to change Progress value and color.
	 * When finished the actions,all related progress components will be refreshed(repainted).
	 * @param uIds
	 * @param progressValues
	 * @param progressColor
	 */
	public void notifyProgressChanged(String[] uIds,double[] progressValues,Color progressColor){
	    // No argument checks here; nulls are passed straight to the listeners.
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = listenerList.length-2; i>=0; i-=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.progressChanged(uIds,progressValues,progressColor);
			}
		}
	}
	
	/**
	 * Tell all components that listened this action to change alarm value,than the specified components will display
	 * alarm icon according the value.
	 * @param ids specified by which components will be chose to change alarm value.
	 * @param alarmValues tell components that how much will be set to them.
	 */
	public void notifyAlarmChanged(String[] ids, int[] alarmValues){
		// Same rule as for state values: alarmValues needs at least ids.length entries.
		for(int i=0; i < ids.length; i++ ){
            logger.debug(new StringBuffer("ID:").append(ids[i]).append("\t").append("alarmValues:").append(alarmValues[i]).toString());
		}
		
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = listenerList.length-2; i >= 0; i -= 2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i + 1];
	            listener.alarmChanged(ids, alarmValues);
			}
		}
	}
	
	/**
	 * Tell all components that listened this action to change alarm color,then the specified components' alarm image's colors.
	 * will be changed according the color.
	 * @param alarmValues
	 * @param alarmColors tell components that how much will be set to them.
	 */
	public void notifyAlarmColorChanged(int[] alarmValues,Color[] alarmColors){
		if(null == alarmValues || null == alarmColors){
			throw new IllegalArgumentException("alarmValues or alarmColors cannot be null.");
		}
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = listenerList.length-2; i >= 0; i-=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.alarmColorChanged(alarmValues, alarmColors);
			}
		}
	}
	
	/**
	 * This method is used to tell all components that listened this action to change temperature value.
	 * @param ids specified by which components will be chose to change temperature value.
	 * @param temperatureValues tell components that how much will be set to them.
	 */
	public void notifyTemperatureChanged(String[] ids, int[] temperatureValues){
		// temperatureValues needs at least ids.length entries, or logging throws before dispatch.
		for(int i = 0; i < ids.length; i++ ){
            logger.debug(new StringBuffer("ID:").append(ids[i]).append("\t").append("temperatureValues:").append(temperatureValues[i]).toString());
		}
		
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i + 1];
	            listener.temperatureChanged(ids, temperatureValues);
			}
		}
	}
	
	/**
	 * This method used to notify all components that listened this action to add component to the specified component.
	 * It is bad momey to add components to the cabinet(component of the containing ComponengData include more than one children).
	 * @param parentID
	 * @param childData tell the specified component to add what component.
	 * @param index tell the specified component to add the component to what position.
	 */
	public void notifyComponentAdded(String parentID,ComponentData childData,int index){
		logger.debug(new StringBuffer("parentID:").append(parentID).append("\t").append("childIndex:").append(index)
				.append("\t").append("componentData:").append(childData).toString());
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		// Unlike the value notifications, this walks forward, so listeners hear additions in the
		// order they were registered.
		for (int i = 0; i < listenerList.length; i += 2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i + 1];
	            listener.componentAdded(parentID,childData,index);
			}
		}
	}
	
	/**
	 * Only one specified component will be removed from the layout of the displayed frame.
	 * It is the responsibility of users that the componentID is valid.
	 * @param componentID the specified component by componentID will be removed from the layout.
	 */
	public void notifyComponentRemoved(String componentID){
		logger.debug(new StringBuffer("componentID:").append(componentID).toString());
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		// Forward order, matching componentAdded rather than the value notifications. No null
		// check on componentID.
		for (int i=0; i<listenerList.length; i+=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.componentRemoved(componentID);
			}
		}
	}
	
	/**
	 * Added a new listener,responding all events that issued.
	 * @param listener
	 */
	public void addSourceChangeListener(SourceChangeListener listener){
		// Adding the same listener twice registers it twice, so it is then notified twice per
		// event.
		listeners.add(SourceChangeListener.class,listener);
	}
	
	/**
	 * removed a listener who has been added.
	 * @param listener
	 */
	public void removeSourceChangeListener(SourceChangeListener listener){
		listeners.remove(SourceChangeListener.class, listener);
	}
	
	/**
	 * Used to get components data that contains all data of the frame to be displayed.
	 * @return
	 */
	public ComponentData[] getComponentDatas(){
		return frameDatas;
	}
	
	/**
	 * This method is used to add user icons to the composite frame.
	 * @param uIds specified by which components the icons will be added to.
	 * @param uIcons the icons to be added.
	 * @param uPoints the positions of the icons.
	 */
	public void notifyUserIconAdded(String[] uIds,Icon[] uIcons,Point[] uPoints){
		// Only the arrays themselves are checked. A null element in uPoints throws in the loop
		// below, and uPoints must be at least as long as uIds.
		if(null == uIds || null == uIcons || null == uPoints){
			throw new IllegalArgumentException("parameters cannot be null.");
		}
		for (int dr = 0; dr < uIds.length; dr++) {
			logger.trace("\t"+"positions: "+uPoints[dr].toString());
		}
		
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = listenerList.length-2; i >= 0; i-=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.userIconsAdded(uIds,uIcons,uPoints);
			}
		}
	}
	
	/**
	 * Remove all icons from the specified components.
	 * @param uIds which components the icons will be removed from.
	 * @param uIcons those icons will be removed from the specified components.
	 */
	public void notifyUserIconRemoved(String[] uIds,Icon[] uIcons){
		if(null == uIds || null == uIcons ){
			throw new IllegalArgumentException("parameters cannot be null.");
		}
		for (int dr = 0; dr < uIds.length; dr++) {
			// A null element in uIds throws here before any listener is notified.
			logger.trace("componentID: "+ uIds[dr].toString());
		}
		
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = 0; i < listenerList.length; i+=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.userIconsRemoved(uIds,uIcons);
			}
		}
	}
	
	/**
	 * Tell all components that listened this action to change their labels.
	 * @param ids specified by which components will be chose to change label.
	 * @param labels the new labels of the components.
	 */
	public void notifyLabelChanged(String[] ids, String[] labels){
		// labels may be null or of any length; only ids is checked.
		if( null == ids ){
			throw new IllegalArgumentException("item IDs cannot be null.");
		}
		
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = 0; i < listenerList.length; i+=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.labelChanged(ids,labels);
			}
		}
	}
	
	
	/**
	 * Show/Hide the specified components.
	 * @param componentId
	 * @param show
	 */
	public void notifyComponentVisibility(String[] componentId,boolean show){
		// An empty array is rejected too, despite the message naming only null.
		if(null == componentId || componentId.length < 1){
			throw new IllegalArgumentException("Parameters cannot be null.");
		}
		logger.trace("NotifyComponentVisibility : Show/Hide = "+show);
		for (int dr = 0; dr < componentId.length; dr++) {
			logger.trace("ComponentID: "+ componentId[dr].toString());
		}		
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		for (int i = 0; i < listenerList.length; i+=2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i+1];
	            listener.changeComponentVisibilty(componentId,show);
			}
		}
	}
		
	/**
	 * This method is used to tell all components that listened this action to add a hidden component to the specified component.
	 * It is bad momey to add components to the cabinet(component of the containing ComponengData include more than one children).
	 * @param parentID
	 * @param childData tell the task component to add what component(ComponentData).
	 * @param index tell the task component to add the component to what position(index number).
	 */
	public void notifyHideAddedComponent(String parentID,ComponentData childData,int index){
		logger.debug(new StringBuffer("parentID:").append(parentID).append("\t").append("childIndex:").append(index)
				.append("\t").append("componentData:").append(childData).toString());
	    Object[] listenerList = listeners.getListenerList();
	    SourceChangeListener listener = null;
		// Forward order, as for componentAdded.
		for (int i = 0; i < listenerList.length; i += 2) {
			if( listenerList[i].equals(SourceChangeListener.class) ){
	            listener = (SourceChangeListener) listenerList[i + 1];
	            listener.hideAddedComponent(parentID,childData,index);
			}
		}
	}

		
}
