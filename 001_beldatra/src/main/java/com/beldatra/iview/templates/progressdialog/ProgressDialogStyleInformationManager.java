/*
 * Loads and saves a ProgressDialogStyleInformation through ObjectManager, using the single File
 * held in styleInformationFile. The file comes from a path resolved by CommonUtil.getAbsolutePath,
 * set either by the String constructor or by setStyleInformationFile. Load and save both require
 * it and throw NullPointerException while it is null.
 */
package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;

/**
 * 装载、保存进度条对话框配置信息的
 * IProgressDialogStyleInterface接口的默认实现类
 */
public class ProgressDialogStyleInformationManager implements IProgressDialogStyleInterface
{
	private static IviewLogger logger = IviewLogger.getLogger(
			ProgressDialogStyleInformationManager.class, "IVIEW");
	
	private File styleInformationFile;
	
	public ProgressDialogStyleInformationManager()
	{
		styleInformationFile = null;
	}
	
	public ProgressDialogStyleInformationManager(String fileName)
	{
		setStyleInformationFile(fileName);
	}
	
	/**
	 * 从预定义的文件装载进度条对话框配置信息
	 * @see com.beldatra.iview.templates.progressdialog.
	 * IProgressDialogStyleInterface#loadInformation()
	 */
	public ProgressDialogStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException
	{
		// A manager built with the no-argument constructor ends up here until
		// setStyleInformationFile succeeds.
		if (styleInformationFile == null)
		{
			throw new NullPointerException("ProgressDialogStyleInformationManager.styleFileInformation is null");
		}
		
		// An object of another type in the file fails this cast with ClassCastException, which
		// ProgressDialogTemplate's loading constructors log and rethrow.
		return (ProgressDialogStyleInformation)ObjectManager.loadObject(styleInformationFile);
	}
	
	/**
	 * 将进度条配置信息保存到预定义的目标文件内。
	 * @see com.beldatra.iview.templates.progressdialog.
	 * IProgressDialogStyleInterface#saveInformation(ProgressDialogStyleInformation)
	 */
	public void saveInformation(ProgressDialogStyleInformation information) throws IOException
	{
		if (styleInformationFile == null)
		{
			throw new NullPointerException("ProgressDialogStyleInformationManager.styleFileInformation is null");
		}		
		ObjectManager.saveObject(styleInformationFile, information);
	}

	/**
	 * 设置进度条对话框配置文件的路径。
	 * @param fileName - 进度条对话框配置文件的路径。
	 */
	public void setStyleInformationFile(String fileName)
	{
		try
		{
			//使用工具类获取绝对路径
			String path = CommonUtil.getAbsolutePath(fileName);
			
			styleInformationFile = new File(path);
		}			 
		catch (NullPointerException e)
		{
			// A NullPointerException here, for example from new File when the resolved path is
			// null, clears any file set earlier before being rethrown, so later load and save
			// calls fail at their null check.
			styleInformationFile = null;
			logger.warn("Null pointer exception while setting the style information file: " + e);
			
			throw e;
		}		
	}	
}
