package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.Serializable;

import javax.swing.BoundedRangeModel;

/**
 * 进度条对话框样式表本身的配置，
 * 主要包括 ：进度的最大值、最小值、每一步进度值的增加幅度等。
 * 
 */
public class ProgressDialogStyleInformation implements Serializable
{
	private static final long serialVersionUID = -3813307791535058563L;

	private static IviewLogger logger = 
		IviewLogger.getLogger(ProgressDialogStyleInformation.class, "IVIEW");
	
	/**
	 * 进度的最小值
	 */
	private int 		minimum 				= 0;
	/**
	 * 进度的最大值
	 */
	private int 		maximum     			= 0;
	/**
	 * 每一步进度的增加值
	 */
	private int 		incrementSteps  		= 1;
	/**
	 * 进度计数是否显示
	 */
	private boolean 	displayCount    		= false;
	/**
	 * 是否模态
	 */
	private boolean 	modal            		= true;
	/**
	 * 是否自动销毁
	 */
	private boolean 	autoDispose     		= false;
	
	private String 		dialogTitle     		= "";
	
	/**
	 * Not serialized. After deserialization only modelName remains, and getModel rebuilds the
	 * model from it.
	 */
	private transient BoundedRangeModel model 	= null;
	
	private String 		modelName        		= null;
	
	/**
	 * 获取 进度条进度的最小值
	 * @return int 返回 进度条进度的最小值
	 */
	public int getMinimum()
	{
		return minimum;
	}

	
	/**
	 * 获取 进度条进度的最大值
	 * @return int 返回 进度条进度的最大值
	 */
	public int getMaximum()
	{
		return maximum;
	}

	/**
	 * 获取 每一步进度的增加值
	 * @return int 返回 每一步进度的增加值
	 */
	public int getIncrementSteps()
	{
		return incrementSteps;
	}

	/**
	 * 判断 是否显示进度值
	 * @return boolean 进度值是否显示
	 */
	public boolean isCountDisplayed()
	{
		return displayCount;
	}

	/**
	 * 获取进度条的 模型，如尚未创建则按模型类名实例化
	 * @return BoundedRangeModel 返回 进度条的 BoundedRangeModel类型实例
	 */
	public BoundedRangeModel getModel()
	{
		// Lazy creation. A failure is logged and null is returned, and because model stays null
		// the next call tries again.
		if (model == null && modelName != null)
		{
			try
			{
				model = (BoundedRangeModel)ReflectionUtilities.instantiateTheClass(modelName);
			}
			catch (Exception e)
			{
				model = null;				
				logger.warn("Exception while instantiating the progress bar model: " + e);
			}
		}
		
		return model;
	}

	/**
	 * 设置 进度条进度的最小值
	 * @param minimumParam ――设置进度条进度的最小值
	 */
	public void setMinimum(int minimumParam)
	{
		minimum = minimumParam;
	}

	/**
	 * 设置 进度条进度的最大值
	 * @param maximumParam ――设置进度条进度的最大值
	 */
	public void setMaximum(int maximumParam)
	{
		maximum = maximumParam;
	}

	/**
	 * 设置 每一步进度的增加值
	 * @param incrementStepsParam ――每一步进度的增加值
	 */
	public void setIncrementSteps(int incrementStepsParam)
	{
		incrementSteps = incrementStepsParam;
	}

	/**
	 * 设置 是否显示进度值
	 * @param displayCountParam ――是否显示进度值
	 */
	public void setCountDisplayed(boolean displayCountParam)
	{
		displayCount = displayCountParam;
	}

	/**
	 * 获取 样式的标题
	 * @return String 返回 样式的标题
	 */
	public String getTitle()
	{
		return dialogTitle;
	}

	/**
	 * 判断 是否模态
	 * @return boolean 返回 是否模态
	 */
	public boolean isModal()
	{
		return modal;
	}

	/**
	 * 获取 是否自动销毁
	 * @return boolean 返回 是否自动销毁
	 */
	public boolean isAutoDispose()
	{
		return autoDispose;
	}

	/**
	 * 设置 样式的标题
	 * @param titleParam ――样式的标题
	 */
	public void setTitle(String titleParam)
	{
		dialogTitle = titleParam;
	}

	/**
	 * 设置 是否模态
	 * @param modalParam ――是否模态
	 */
	public void setModal(boolean modalParam)
	{
		modal = modalParam;
	}

	/**
	 * 设置 是否自动销毁
	 * @param autoDisposeParam ――是否自动销毁
	 */
	public void setAutoDispose(boolean autoDisposeParam)
	{
		autoDispose = autoDisposeParam;
	}

	/**
	 * 设置 进度条模型的类名，并立即实例化该模型
	 * @param modelNameParam ――进度条模型的类名
	 * @throws Exception 实例化模型失败时抛出
	 */
	public void setModel(String modelNameParam) throws Exception
	{
		// The name is kept even when instantiation fails, so a later getModel call retries it.
		modelName = modelNameParam;
		try
		{
			model = (BoundedRangeModel)ReflectionUtilities.instantiateTheClass(modelName);
		}
		catch (ClassCastException e)
		{
			// A ClassCastException means the class was created but is not a BoundedRangeModel.
			// Both paths clear the model and rethrow to the caller.
			model = null;		
			logger.warn("Class cast exception while instantiating the progress bar model: " + e);
			throw e;
		}
		catch (Exception e)
		{
			model = null;		
			logger.warn("Exception while instantiating the progress bar model: " + e);
			throw e;
		}
	}
}
