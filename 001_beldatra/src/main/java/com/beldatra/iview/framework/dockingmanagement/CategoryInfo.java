package com.beldatra.iview.framework.dockingmanagement;

import javax.swing.Icon;

/**
 * Plain holder for one category node; parentId links categories into a tree. Nothing is checked,
 * so any field may be null.
 */
public class CategoryInfo
{
	/** Category name. */
	private String name = null;

	/** Category id. */
	private String id = null;

	/** Parent category id. */
	private String parentId = null;

	/** Category icon. */
	private Icon icon = null;

	/**
	 * Constructor
	 *
	 */
	public CategoryInfo(String name, String id, String parentId, Icon icon)
	{
		this.name = name;
		this.id = id;
		this.parentId = parentId;
		this.icon = icon;
	}

	/**
	 * Returns id
	 *
	 * @return String
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Set id
	 *
	 * @param id
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Returns name
	 *
	 * @return String
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set name
	 *
	 * @param name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the parentId
	 */
	public String getParentId()
	{
		return parentId;
	}

	/**
	 * Sets the icon.
	 *
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}

	/**
	 * Returns icon
	 *
	 * @return Icon
	 */
	public Icon getIcon()
	{
		return this.icon;
	}

	/**
	 * @param parentId
	 *            the parentId to set
	 */
	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	/**
	 * Only id and parentId are printed, not name or icon. A null field prints as "null".
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer("[id=");
		buffer.append(id);
		buffer.append(", parentId=");
		buffer.append(parentId);
		buffer.append("]");
		return buffer.toString();
	}
}
