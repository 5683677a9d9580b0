package com.beldatra.iview.framework.dockingmanagement;

import com.beldatra.iview.framework.dockingmanagement.layout.IPageLayout;

/**
 * PerspectiveManager builds the implementation by class name. acceptView filters both the default
 * layout and views added later.
 */
public interface IPerspective
{
	PerspectiveInfo getPerspectiveInfo();

	/**
	 * Fills the layout with the default arrangement of the perspective's views.
	 *
	 * @param layout
	 * @param info
	 * @param viewInfoArray
	 */
	public void createPerspective(IPageLayout layout, PerspectiveInfo info, ViewInfo[] viewInfoArray);

	/**
	 * Returns whether the perspective accepts the given view.
	 *
	 * @param viewInfo
	 */
	public boolean acceptView(ViewInfo viewInfo);
}
