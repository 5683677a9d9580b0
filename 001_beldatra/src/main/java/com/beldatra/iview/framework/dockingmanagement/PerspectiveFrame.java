package com.beldatra.iview.framework.dockingmanagement;

import com.beldatra.iview.framework.windowmanagement.InternalFrame;

/**
 * An internal frame that shows a perspective. The extra method <code> getPerspectiveId</code> returns the
 * perspective id.
 *
 */
public class PerspectiveFrame extends InternalFrame
{
	/** The perspective id. */
	private String perspectiveId = null;

	/**
	 * Constructor
	 *
	 * @param perspectiveName
	 * @param perspId
	 */
	public PerspectiveFrame(String perspectiveName, String perspId)
	{
		super(perspectiveName);
		// PerspectiveManager looks up the work page, view manager and perspective object by this
		// id, not by the display name given to super.
		this.perspectiveId = perspId;
	}

	/**
	 * Returns the perspectiveId.
	 *
	 * @return the perspectiveId
	 */
	public String getPerspectiveId()
	{
		return perspectiveId;
	}
}
