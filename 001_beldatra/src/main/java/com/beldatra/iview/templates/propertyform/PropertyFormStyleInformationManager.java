package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;

/**
 * PropertyFormStyleInformationManager.java is use to load and save the 
 * style information to a file.
 * 
 * 
 */
public class PropertyFormStyleInformationManager implements IPropertyFormStyleInterface {
	private static IviewLogger logger = IviewLogger.getLogger(PropertyFormStyleInformationManager.class, "IVIEW");
	private File styleInformationFile;

	/**
	 * Constructor.
	 */
	public PropertyFormStyleInformationManager() {
		super();
		this.styleInformationFile = null;
	}
	
	/**
	 * Constructor
	 */
	public PropertyFormStyleInformationManager(String file) {
		this();
		this.setStyleInformationFile(file);
	}
	

	/**
	 * Load style information and return an instance of the PropertyFormStyleInformation class.
	 * 
	 * @return PropertyFormStyleInformation 
	 */
	public PropertyFormStyleInformation loadInformation()
		throws ClassNotFoundException, SecurityException, IOException {
		if (this.styleInformationFile == null)
			throw new NullPointerException("PropertyFormStyleInformationManager.styleFileInformation is null");
		return (PropertyFormStyleInformation)ObjectManager.loadObject(this.styleInformationFile);
	}


	/**
	 * Save the map view style information.
	 * 
	 * @param info PropertyFormStyleInformation object.
	 */
	public void saveInformation(PropertyFormStyleInformation info)
		throws IOException {
		if (this.styleInformationFile == null)
			throw new NullPointerException("PropertyFormStyleInformationManager.styleFileInformation is null");
		ObjectManager.saveObject(this.styleInformationFile, info);
	}
	

	/**
	 * Set the style information file.
	 * 
	 * @param fileName The style information file.
	 */
	public void setStyleInformationFile(String fileName) {
		try {
			fileName = CommonUtil.getAbsolutePath(fileName);
			this.styleInformationFile = new File(fileName);
		} catch (NullPointerException e) {
			this.styleInformationFile = null;
			throw e;
		} catch (Exception e) {
			this.styleInformationFile = null;
			logger.warn("error encount during load the file "+fileName);
		}
	}

	
}
