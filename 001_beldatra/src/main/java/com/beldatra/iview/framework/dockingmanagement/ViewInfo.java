/*
 * Holds the data of one view declared in a perspective style file. The constructor sets the fixed
 * fields: name, id, class name, icon and category. The description and the multiple-instance flag
 * are optional and are set afterwards through their setters.
 */
package com.beldatra.iview.framework.dockingmanagement;

import javax.swing.Icon;

/**
 * Holds one view declared in a perspective style file.
 */
public class ViewInfo
{
	private String name = null;

	private String viewId = null;

	/**
	 * Class name kept as text, not a loaded class.
	 */
	private String viewClass = null;

	private Icon icon = null;

	private CategoryInfo category = null;

	/**
	 * Null until `setDescription` is called.
	 */
	private String description = null;

	/**
	 * False unless set, so by default a view is taken as single-instance.
	 */
	private boolean multipleInstance = false;

	public ViewInfo(String name, String viewId, String viewClass, Icon icon, CategoryInfo category)
	{
		this.name = name;
		this.viewId = viewId;
		this.viewClass = viewClass;
		this.icon = icon;
		this.category = category;
	}

	public String getName()
	{
		return name;
	}

	public String getViewId()
	{
		return viewId;
	}

	public String getViewClass()
	{
		return viewClass;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public CategoryInfo getCategory()
	{
		return category;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isMultipleInstance()
	{
		return multipleInstance;
	}

	public void setMultipleInstance(boolean multipleInstance)
	{
		this.multipleInstance = multipleInstance;
	}
}
