package com.beldatra.iview.templates.progressdialog;

/**
 * Told when every progress of a MultipleProgressDialog has finished.
 */
public interface IProgressFinish
{
	void progressFinished();
}
