package com.beldatra.iview.framework.dockingmanagement;

import com.beldatra.iview.framework.dockingmanagement.action.IViewAction;

/**
 * View Context Interface to contain the application specific details. A View Part can use this facility to
 * operate on the actions.
 * 
 *
 */
public interface IViewContext
{
	/**
	 * Returns the actions configured in this context.
	 * 
	 * @return IViewAction[]
	 */
	IViewAction[] getActions();
}
