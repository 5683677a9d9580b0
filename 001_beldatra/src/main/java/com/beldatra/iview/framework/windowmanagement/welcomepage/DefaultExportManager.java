/*
 * Writes one workbench and all of its welcome buttons to a file. exportWorkbench builds an area
 * container with a "workbenchsetting" entry taken from the WorkbenchButton and a
 * "welcomebuttonsetting" entry holding one child per button of the workbench found through the
 * WorkbenchManager. It then hands a CommStyleInfo carrying the target file name to
 * CommStyleManager.write. The main frame shows a busy cursor for the whole export and gets the
 * default cursor back in a finally block, even when building or writing throws. Every written
 * entry is marked imported="true".
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class DefaultExportManager implements IExportManager {

	private static IviewLogger logger = IviewLogger.getLogger(DefaultExportManager.class, "IVIEW");
	/**
	 * With a null button, exportWorkbench writes nothing and returns false.
	 */
	private WorkbenchButton button = null;
	private String filename= null;
	/**
	 * 
	 * @param button the workbench to export
	 * @param filename the target file
	 */
	public DefaultExportManager(WorkbenchButton button, String filename) {
		super();
		this.button = button;
		this.filename = filename;
	}

	@Override
	public boolean exportWorkbench(){
		
		// Becomes true only if write returns normally; an exception reaches the caller after the
		// cursor has been reset.
		boolean isExported = false;
		if(null != button){
			try{											
				setBusyCursor();
				
				CommStyleInfo commStyleInfo = new CommStyleInfo();
				CommStyleManager mgr = CommStyleManager.getInstance();
				// The workbench entry is added before the button entries inside the single area
				// container.
				commStyleInfo.addAreaDescContainer(getExportData());
				commStyleInfo.setFileName(filename);
				mgr.write(commStyleInfo);
				isExported = true;
				
				
			}finally{
				
				setDefaultCursor();				
			}
		}
		
		return isExported;
	}
	
	
	
	/**
	 * to set the cursor to default
	 */
	private void setDefaultCursor() {
		
		logger.trace("Finished exporting workbench to : " +
				(null == filename ? "" : filename));
		
		ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
		
		logger.trace("Exporting finished, client default cursor set!");
	}

	/**
	 * to set the cursor to progress
	 */
	private void setBusyCursor() {
		
		logger.trace("Started to export workbench to : " + 
				(null == filename ? "" : filename));
		
		ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);
		
		logger.trace("Exporting in progress, client busy cursor set!");
		
	}
	
	private AreaDescContainer getExportData(){
		AreaDescContainer adc = new AreaDescContainer();
		//current workbench and buttons
		adc.addDescContainer(getWbenchSettings());
		adc.addDescContainer(getButtonSettings());

		return adc;
	}
	
	private DescContainer getButtonSettings() {
		
		// Only the first workbench matching this id is used; with no match the result is an empty
		// "welcomebuttonsetting" container.
		String wbid = button.getWorkbenchId();
		DescContainer buttonsetting = new DescContainer();
		buttonsetting.setDescName("welcomebuttonsetting");
		
		WorkbenchInfo wbinfo = null;
		
		WorkbenchManager wbMan = WelcomeManager.getWorkbenchManager();
		ArrayList<WorkbenchInfo> list_wbenches = wbMan.getWorkbenchById(wbid);
		if(list_wbenches.size() > 0){
			wbinfo = list_wbenches.get(0);
			
			ArrayList<WelcomeButtonInfo> galleryButtons = wbinfo.getAllWelcomeButtons();
			DescContainer dc_button;
			// Inside this loop, button names the gallery button and hides the field; wbid was read
			// from the field beforehand, so each button is tagged with the exported workbench id.
			for(WelcomeButtonInfo button : galleryButtons){
				dc_button = new DescContainer();
				dc_button.setDescName(button.getId());
				
				dc_button.setParasItem("imported", Boolean.toString(true), true);
				dc_button.setParasItem("name", button.getFullName(), true);
				dc_button.setParasItem("description", button.getDescription(), true);				
				dc_button.setParasItem("isUserEnable", Boolean.toString(button.isUserEnabled()),true);
				dc_button.setParasItem("isRemovable", Boolean.toString(button.isRemovable()),true);
				dc_button.setParasItem(  "serialnumber", button.getSerialNumber() +"",true);				
				dc_button.setParasItem( "workbenchid", wbid,true);
				dc_button.setParasItem("command", button.getCommand(),true);
				dc_button.setParasItem("xIndex", button.getXIndex()+"",true);
				dc_button.setParasItem("yIndex", button.getYIndex()+"",true);
				dc_button.setParasItem("icon", button.getIconInfo() , true);
				
				dc_button.setParasItem("isExecutable", Boolean.toString(button.isExecutable()), true);
				dc_button.setParasItem("isSelected", Boolean.toString(button.isSelected()), true);	
				
				// Extra key/value pairs are copied as they are, after the fixed keys.
				Map<String, String> extmap = button.getExtButtonInfo();
				for(Map.Entry<String, String> entry : extmap.entrySet()){
					dc_button.setParasItem(entry.getKey(), entry.getValue(), true);
				}
				
				String category = button.getCategory();
				// A null or blank category is left out for buttons, whereas the workbench entry
				// always writes its category.
				if(null != category && category.trim().length() > 0){
					dc_button.setParasItem("category", category, true);
				}
				
				if(null != button.getActionName()){				
						dc_button.setParasItem("action", button.getActionName(), true);
				}
				Properties props = button.getProperties();
				// Properties go into a nested "properties" child only when there is at least one,
				// and every key is cast to String.
				if(props.size() > 0){
					DescContainer dcProps = new DescContainer();
					dcProps.setDescName("properties");
					
					for(Iterator<Object> it = props.keySet().iterator(); it.hasNext();){
						String key = (String) it.next();
						String value = props.getProperty(key);
						dcProps.setParasItem(key, value, true);	
					}
					dc_button.addDescContainer(dcProps);
				}
								
				String expoertedPlg = button.getPluginName();
				String project_name = button.getExportedPluginName();
				// The plugin name is preferred, the exported plugin name is the fallback, and when
				// both are null or empty the key is omitted.
				if(null != expoertedPlg && expoertedPlg.length() > 0){
					dc_button.setParasItem("exportedPluginName", expoertedPlg, true);
				}else if(null != project_name && project_name.length() > 0){
					dc_button.setParasItem("exportedPluginName", project_name, true);
				}
				
				buttonsetting.addDescContainer(dc_button);
			}
		}				
		
		return buttonsetting;
	}

	private DescContainer getWbenchSettings() {
		DescContainer wbenchsetting = new DescContainer();
		wbenchsetting.setDescName("workbenchsetting");
		DescContainer dc = new DescContainer();
		dc.setDescName(button.getWorkbenchId());			
		
		dc.setParasItem("imported", Boolean.toString(true), true);
		dc.setParasItem("name", button.getFullName(), true);
		dc.setParasItem("description", button.getDescription(), true);
		dc.setParasItem("isUserEnable", Boolean.toString(button.isUserEnable()),true);
		dc.setParasItem("isRemovable", Boolean.toString(button.isRemovable()),true);
		dc.setParasItem("isSelected", Boolean.toString(button.isSelected()),true);	
		// Exported workbenches get the largest int as their serial number, the same value the
		// create dialog uses.
		dc.setParasItem("serialnumber", Integer.MAX_VALUE + "",true);
		dc.setParasItem("background", button.getBackgroundInfo(),true);
		dc.setParasItem("category", button.getCategory(),true);
		dc.setParasItem("icon", button.getIconInfo(), true);
		dc.setParasItem("yPosition", button.getYPosition() + "", true);
		
		String expoertedPlg = button.getPluginName();
		String project_name = button.getExportedPluginName();
		if(null != expoertedPlg && expoertedPlg.length() > 0){
			dc.setParasItem("exportedPluginName", expoertedPlg, true);
		}else if(null != project_name && project_name.length() > 0){
			dc.setParasItem("exportedPluginName", project_name, true);
		}
		
		wbenchsetting.addDescContainer(dc);
		
		return wbenchsetting;
	}

}
