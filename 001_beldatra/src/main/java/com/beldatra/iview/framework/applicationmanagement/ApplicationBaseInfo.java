/*
 * Reads an application's base description through CommStyleManager and keeps its identity, display
 * texts and blank-page texts for the package's use. The constructor needs an "applicationInfo"
 * container whose five PARA items and their values are all non-null, or it throws
 * InvalidDescException; the "blankPageInfo" container is optional and its texts default to empty
 * strings. setResource can then swap the display texts for localized ones, using each stored text
 * as a bundle key.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to parse application_base.xml file and hold the data stored in application_base.xml file. 
 */
class ApplicationBaseInfo {

	
	private static IviewLogger logger = IviewLogger.getLogger(ApplicationBaseInfo.class, "IVIEW");

	//Tags for application_base.xml
	private static final String APPLICATION_INFO = "applicationInfo";
	private static final String BLANK_PAGE_INFO = "blankPageInfo";
	private static final String ID = "id";
	private static final String SERIAL_NUMBER = "serialnumber";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String ICON = "icon";
	private static final String BLANK_NAME = "name";
	private static final String BLANK_PAGE_DESCRIPTION = "description";
	private static final String HELP_ID = "helpid";
	
	private String appId = null;
	/**
	 * Stays Integer.MAX_VALUE when the configured serial number is not an integer.
	 */
	private Integer serialNumber = Integer.MAX_VALUE;
	private String name = null;
	private String description = null;
	private String iconPath = null;
	
	//Blank page information
	private String blankName = "";
	private String blankDesc = "";
	private String blankHelpId ="";
	
	private ResourceBundle resBundle = null;
	
	String getAppId() {
		return this.appId;
	}
	
	int getSerialNumber() {
		return this.serialNumber;
	}
	
	String getName() {
		return this.name;
	}
	
	String getDescription() {
		return this.description;
	}
	
	String getIconPath() {
		return this.iconPath;
	}
	
	String getblankName(){
		return this.blankName;
	}
	
	String getblankDesc(){
		return this.blankDesc;
	}
	
	String getblankHelpId(){
		return this.blankHelpId;
	}
	
	ApplicationBaseInfo(File applicationBaseXML)throws InvalidDescException {

		// Only the parent directory of the given file is used, so "/a/app/application_base.xml" is
		// looked up as "/a/app/application_base".
		CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(applicationBaseXML.getParent() + "/application_base");
		if(null == commStyleInfo) {
			throw new InvalidDescException("No info in the file");
		}
		
		AreaDescContainer areaDescContainer = commStyleInfo.getAreaDescContainer(0);
		if(null == areaDescContainer) {
			throw new InvalidDescException("No AreaDescContainer");
		}
		

		DescContainer appInfo = areaDescContainer.getDescContainer(APPLICATION_INFO);
		DescContainer blankPageInfo = areaDescContainer.getDescContainer(BLANK_PAGE_INFO);

		if(null == appInfo) {
			throw new InvalidDescException("No DescContainer defined");
		}

		PARA paraId = appInfo.getParasItem(ID);
		PARA paraSerialNumber = appInfo.getParasItem(SERIAL_NUMBER);
		PARA paraName = appInfo.getParasItem(NAME);
		PARA paraDescritpion = appInfo.getParasItem(DESCRIPTION);
		PARA paraIcon = appInfo.getParasItem(ICON);

		// The PARA items are checked before their getValue calls below, and the values are checked
		// separately afterwards, so either kind of gap gives the same exception.
		checkForNull(paraId, paraSerialNumber, paraName, paraDescritpion, paraIcon);

		String id = paraId.getValue();
		String serialNumber = paraSerialNumber.getValue();
		String name = paraName.getValue();
		String description = paraDescritpion.getValue();
		String iconPath = paraIcon.getValue();

		checkForNull(id, serialNumber, name, description, iconPath);

		this.appId = id;
		// A value such as "abc" is only logged at debug level, so the application still loads with
		// the MAX_VALUE serial number.
		try {
			this.serialNumber = Integer.valueOf(serialNumber);
		} catch (NumberFormatException e) {
			logger.debug(e.getMessage());
		}
		this.name = name;
		this.description = description;
		this.iconPath = iconPath;
		
		// Any exception while reading the optional blank-page items is only logged, which leaves
		// whatever values the fields held at that point.
		try{
			// If no blank pageInfo container then no error flagging
			String pageName = "";
			String pageDescription = "";
			String helpId = "";
			if(null != blankPageInfo)
			{
				PARA blankName = blankPageInfo.getParasItem(BLANK_NAME);
				PARA blankDesc = blankPageInfo.getParasItem(BLANK_PAGE_DESCRIPTION);
				PARA blankHelpId = blankPageInfo.getParasItem(HELP_ID);
				
				if(null != blankName){
					pageName = blankName.getValue();
				}
				if(null != blankDesc){
					pageDescription = blankDesc.getValue();
				}
				if(null != blankHelpId){
					helpId = blankHelpId.getValue();
				}
				
				this.blankName = pageName;
				this.blankDesc = pageDescription;
				this.blankHelpId = helpId;
			}		
		}catch(Exception e){
			logger.debug(e.getMessage());
		}
	}
	

	@SuppressWarnings("unchecked")
	private <T> void 
	checkForNull(T... values) throws InvalidDescException {
		for (T value : values) {
			if(null == value) {
				throw new InvalidDescException("PARA definition is not proper");
			}
		}
	}
	
	/**
	 * Each of name, description, blankDesc and blankName is replaced by the bundle entry whose key
	 * is its current value, and blankHelpId is never looked up. A missing key keeps the raw text,
	 * and a null bundle changes nothing. Calling this a second time uses the already-translated
	 * texts as keys.
	 */
	void setResource(ResourceBundle resBundle) {
		this.resBundle = resBundle;
		if( null != this.resBundle) {
			try {
			this.name = this.resBundle.getString(this.name);
			}catch (MissingResourceException mre) {
				logger.debug("Resource not found");
			}
			try {
				this.description = this.resBundle.getString(this.description);
			}catch (MissingResourceException mre) {
				logger.debug("Resource not found");
			}
			
			try {
				if(null != this.blankDesc) {
					this.blankDesc = this.resBundle.getString(this.blankDesc);
				}
			}catch (MissingResourceException mre) {
				logger.debug("Resource not found");
			}
			
			try {
				if(null != this.blankName) {
					this.blankName = this.resBundle.getString(this.blankName);
				}
			}catch (MissingResourceException mre) {
				logger.debug("Resource not found");
			}
		}
	}
}
