package com.beldatra.iview.framework;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * ProgressPanel is a panel which contain a progress bar
 */
public class ProgressPanel extends JPanel implements IProgressPanel
{
    /** progress bar component */
    private JProgressBar progressBar = new JProgressBar();

    /** the value when progress bar increase */
    private int incrementSteps = 1;

    /** the maximum value */
    private int iMaxValue = 10;

    /** current value */
    private int currentValue = 0;

    /**
     * Values of -1 or below mean "not yet read". A negative parsed ratio is therefore parsed again
     * on every call.
     */
    private static int preLoadingTime = -1;

    private static int cleanTime = -1;

    /**
     * constructor, it creates panel and insert<BR> progress bar to the center
     * of it
     */
    public ProgressPanel()
    {
        progressBar.setStringPainted(true);

        setLayout(new BorderLayout());
        add(progressBar, BorderLayout.CENTER);
    }

    /**
     * set current value for progress.the progress will repaint to show current
     * value
     *
     * @param iValue
     *         int the value to set
     */
    @Override
    public void setCurrentValue(final int iValue)
    {
        // currentValue is stored at once; the bar is updated on the event dispatch thread.
        synchronized (this)
        {
            currentValue = iValue;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                progressBar.setValue(iValue);
            }
        });
    }

    /**
     * get current value of progress
     *
     * @return int current value
     */
    @Override
    public int getCurrentValue()
    {
        return currentValue;
    }

    /**
     * increment <B>iValue</B>*<B>incrementSteps</B> to current value.
     *
     * @param iValue
     *         int itertation times for incrementing value
     */
    @Override
    public synchronized void incrementValue(
            int iValue)
    {
        // E.g. incrementSteps 5 and iValue 2 add 10. currentValue keeps growing past the maximum,
        // while the bar's model clamps what it displays.
        currentValue += incrementSteps * iValue;
        setCurrentValue(currentValue);
    }

    /**
     * set the maximum value of progress bar
     *
     * @param iMaxValue
     *         int the maximum value to set
     */
    @Override
    public void setMaxValue(int iMaxValue)
    {
        this.iMaxValue = iMaxValue;
        // Applied directly on the caller's thread, unlike setCurrentValue.
        progressBar.setMaximum(iMaxValue);
    }

    /**
     * get the maximum value
     *
     * @return int
     */
    @Override
    public int getMaxValue()
    {
        return iMaxValue;
    }

    /**
     * set increment steps
     *
     * @param iIncrementSteps
     *         int steps
     */
    @Override
    public void setIncrementSteps(int iIncrementSteps)
    {
        incrementSteps = iIncrementSteps;
    }

    /**
     * get increment steps
     *
     * @return int
     */
    @Override
    public int getIncrementSteps()
    {
        return incrementSteps;
    }

    /**
     * @see IProgressPanel#setIndeterminate()
     */
    @Override
    public void setIndeterminate()
    {
        progressBar.setIndeterminate(true);
        // No percentage text is shown while the bar is indeterminate.
        progressBar.setStringPainted(false);
    }

    /**
     * get the pre-execution phase occupy a percentage
     *
     * @return int the pre-execution phase occupy a percentage
     */
    public static int getPreLoadingTime()
    {
        if (preLoadingTime > -1)
        {
            return preLoadingTime;
        }
        // A fraction is turned into a truncated percentage, e.g. "0.155" -> 15. A missing property
        // gives 0, and a non-numeric value throws NumberFormatException.
        preLoadingTime = (int)(Double.parseDouble(System.getProperty("iview.preload.ratio", "0")) * 100);
        return preLoadingTime;
    }

    /**
     * get the load phase occupy a percentage
     *
     * @return int the load phase occupy a percentage
     */
    public static int getLoadTime()
    {
        // The remainder of 100, e.g. pre 15 and clean 10 give 75. The result can be negative when
        // the two ratios sum to more than 100.
        return 100 - (getPreLoadingTime() + getCleanTime());
    }

    /**
     * get the last phase occupy a percentage
     *
     * @return int the last phase occupy a percentage
     */
    public static int getCleanTime()
    {
        if (cleanTime > -1)
        {
            return cleanTime;
        }
        cleanTime = (int)(Double.parseDouble(System.getProperty("iview.postload.ratio", "0")) * 100);
        return cleanTime;
    }

    /**
     * </br>The smooth progress is enabled only when the percentage of pre-execution phase or last phase is set
     * in Java startup parameters, and both two percentages are valid, that is,
     * not negative, and not more than 100 in total. Otherwise, no need to show
     * smooth progress.
     *
     * @return true, smooth progress is need
     */
    public static boolean isSmoothLoadingEnabled()
    {
        // Setting either property is enough; a missing one counts as 0.
        boolean isPreloadPostLoadEnable = System.getProperty("iview.preload.ratio") != null
                || System.getProperty("iview.postload.ratio") != null;
        if (isPreloadPostLoadEnable)
        {
            int preLoadingTime = getPreLoadingTime();
            int cleanTime = getCleanTime();
            if (preLoadingTime < 0 || cleanTime < 0)
            {
                isPreloadPostLoadEnable = false;
            }
            else
            {
                isPreloadPostLoadEnable = preLoadingTime + cleanTime <= 100;
            }
        }
        return isPreloadPostLoadEnable;
    }
}
