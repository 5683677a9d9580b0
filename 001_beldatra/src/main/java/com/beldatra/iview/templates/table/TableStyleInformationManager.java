/*
 * Stores a TableStyleInformation in a file and reads it back. The file path is resolved through
 * CommonUtil.getAbsolutePath, and ObjectManager does the writing and reading. The constructor
 * resolves the path once. If it resolves to null, both load and save throw NullPointerException
 * until setStyleInformationFile is given a path that resolves.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;

import java.io.File;
import java.io.IOException;

/**
 * <code>TableStyleInformationManager</code> contains low level 
 * implementation of file handling and other style informationmanaagement
 * activities
 *
 */
public class TableStyleInformationManager implements ITableStyleInterface{
	
	private File styleInformationFile = null;

	/* (non-Javadoc)
	 * @see com.beldatra.iview.templates.table.ITableStyleInterface#loadInformation()
	 */
	public TableStyleInformation loadInformation()
			throws ClassNotFoundException,SecurityException,IOException {
		
		if(styleInformationFile == null)
			throw new NullPointerException("TableStyleInformationManager." +
					"styleFileInformation is null");
		
		// The cast throws ClassCastException if the file holds another type. On the loaded object,
		// renderers, editors and model start null and are rebuilt by their getters.
		return (TableStyleInformation)ObjectManager.loadObject(styleInformationFile);
	}

	/* (non-Javadoc)
	 * @see com.beldatra.iview.templates.table.ITableStyleInterface#saveInformation(com.beldatra.iview.templates.table.TableStyleInformation)
	 */
	public void saveInformation(TableStyleInformation tableStyleInformation)
			throws IOException {
		
		if(styleInformationFile == null)
			throw new NullPointerException("TableStyleInformationManager." +
					"styleFileInformation is null");

		ObjectManager.saveObject(styleInformationFile,tableStyleInformation);
	}
	
	public TableStyleInformationManager(String fileInfo){
		setStyleInformationFile(fileInfo);	
	}
	
	public void setStyleInformationFile(String fileInfo){
		String path = CommonUtil.getAbsolutePath(fileInfo);
		
		if( path== null)
			styleInformationFile = null;
		else
			styleInformationFile =new File(path);
			
	}

	

}
