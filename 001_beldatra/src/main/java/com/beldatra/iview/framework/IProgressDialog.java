package com.beldatra.iview.framework;

/**
 * A dialog showing the progress of loading, with a tip text and a progress panel.
 */
public interface IProgressDialog
{
    void setProgressBarVisible(boolean visible);

    void setTipInfo(String tip);

    IProgressPanel getProgressPanel();
}
