/*
 * An IProgressDialog that shows nothing: both setters ignore their input, and getProgressPanel
 * returns a new do-nothing panel on every call.
 */
package com.beldatra.iview.framework;

public class CmdProgressDialog implements IProgressDialog
{
    
	private final static long serialVersionUID = -408327690009886805L;

    public void setProgressBarVisible(boolean visible)
    {
    }

    public void setTipInfo(String tip)
    {
    }

    public IProgressPanel getProgressPanel()
	{
        
        return new CmdProgressPanel();
	}

}
