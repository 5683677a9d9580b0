package com.beldatra.iview.framework.dockingmanagement;

import java.awt.Container;

import javax.swing.Icon;

/**
 * IViewPart is the base interface for all View Part objects.
 *
 */
public interface IViewPart
{
	/**
	 * Creates and returns the view part UI container.
	 *
	 * @return java.awt.Container The created View Part component.
	 */
	Container createPartControl();

	/**
	 * Disposes the View Part.
	 */
	void dispose();

	/**
	 * Called when the view part is getting closed by user action.
	 */
	void closed();

	/**
	 * Returns the context configured for this view part.
	 *
	 * @return IViewContext
	 */
	IViewContext getContext();

	/**
	 * Returns the title of the view part.
	 *
	 * @return title of this view part
	 */
	String getTitle();

	/**
	 * Returns the icon of the view part.
	 *
	 * @return the icon of the view part.
	 */
	Icon getTitleIcon();

	/**
	 * Returns the tool tip.
	 *
	 * @return String
	 */
	String getTitleToolTip();

	/**
	 * Returns the view part id.
	 *
	 * @return the view part id
	 */
	String getViewId();

	/**
	 * Loads the view part with the view id.
	 *
	 * @param viewId
	 *            The view id to load.
	 */
	void loadView(String viewId);

	/**
	 * Returns <code>true</code> if the View part is closable.
	 *
	 * @return <code>true</code> if the View part is closable.
	 */
	public boolean isClosable();

	/**
	 * Returns <code>true</code> if the View part is Maximizable.
	 *
	 * @return <code>true</code> if the View part is Maximizable.
	 */
	public boolean isMaximizable();

	/**
	 * Returns <code>true</code> if the View part is Multipleinstance.
	 *
	 * @return <code>true</code> if the View part is Multipleinstance.
	 */
	public boolean isMultipleInstance();
}
