package com.beldatra.iview.templates.progressdialog;

/**
 * The cancel action of a progress: called when the user cancels the task it stands for.
 */
public interface IStop
{
	void stop();
}
