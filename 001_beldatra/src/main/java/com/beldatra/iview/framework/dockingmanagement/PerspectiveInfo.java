package com.beldatra.iview.framework.dockingmanagement;

import java.util.List;

import javax.swing.Icon;

/**
 * The perspective information consists of the name, id, icon, the view ids of the views under this perspective
 * and the implementation class.
 *
 */

public class PerspectiveInfo
{
	/** Name of the perspective. */
	private String name;

	/** Id of the perspective. */
	private String id;

	/** Icon of the perspective. */
	private Icon icon;

	/** List of viewIds present in the perspective. */
	private List<String> viewIds;

	/** List of viewIds(unManged Views) present in the perspective. */
	private List<String> unmanagedViews;

	/** Implementation class of the IPerspective. */
	private String perspClass;

	/**
	 * Construct a <code>PerspectiveInfo</code> with the specified perspectName, perspId and viewIDs.
	 *
	 * @param perspectiveName
	 *            perspectiveName name
	 * @param perspId
	 *            perspective id
	 * @param intialViews
	 *            the perspective viewIDs.
	 * @param perspectClass
	 *            implementation class name of the perspective.
	 *
	 */
	public PerspectiveInfo(String perspectiveName, String perspId, Icon icon, List<String> intialViews,
			String perspectClass)
	{
		this.name = perspectiveName;
		this.id = perspId;
		this.icon = icon;
		// The list is kept by reference, not copied, so later changes to it by the caller change
		// this perspective. PerspectiveManager iterates it without a null check, so it must not be
		// null.
		this.viewIds = intialViews;
		this.perspClass = perspectClass;
	}

	/**
	 * Returns the icon.
	 *
	 * @return the icon
	 */
	public Icon getIcon()
	{
		return icon;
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
	 * Returns the perspective id.
	 *
	 * @return perspectiveId
	 */
	public String getPerspectiveId()
	{
		return id;
	}

	/**
	 * Sets the perspective id.
	 *
	 * @param perspId
	 *            the id to set.
	 */
	public void setPerspectiveId(String perspId)
	{
		this.id = perspId;
	}

	/**
	 * Returns the name.
	 *
	 * @return name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name
	 *            the name to set.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the viewIds.
	 *
	 * @return List<String>
	 */
	public List<String> getViewIds()
	{
		return viewIds;
	}

	/**
	 * Returns the perspecClass.
	 *
	 * @return perspClass
	 */
	public String getPerspClass()
	{
		return perspClass;
	}

	/**
	 * Sets the perspClass..
	 *
	 * @param perspClass
	 *            the perspClass to set.
	 */
	public void setPerspClass(String perspClass)
	{
		this.perspClass = perspClass;
	}

	/**
	 * Sets the viewIds.
	 *
	 * @param viewIds
	 *            the viewIds to set.
	 */
	public void setViewIds(List<String> viewIds)
	{
		this.viewIds = viewIds;
	}

	/**
	 * unManged Views.
	 *
	 * @param unmanagedViews
	 *            the unManged view.
	 */
	public void setUnManagedViews(List<String> unmanagedViews)
	{
		// The constructor does not set this, so it stays null until this call. PerspectiveManager
		// adds these views only when the list is non-null. It clears this same list after adding
		// them, so they are added once.
		this.unmanagedViews = unmanagedViews;
	}

	/**
	 * Returns the unManged Views.
	 *
	 * @return the unManged views.
	 */
	public List<String> getUnManagedViews()
	{
		return unmanagedViews;
	}

	/**
	 * Returns the string value of this object.
	 *
	 * @return the string value of this object.
	 */
	public String toString()
	{
		// Only id and viewIds are printed; name, icon, class and unmanaged views are left out.
		StringBuffer buffer = new StringBuffer("[id=");
		buffer.append(id);
		buffer.append(",viewIds=");
		buffer.append(viewIds);
		buffer.append(']');
		return buffer.toString();
	}
}
