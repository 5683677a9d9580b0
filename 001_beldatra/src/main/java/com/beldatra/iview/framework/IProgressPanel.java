package com.beldatra.iview.framework;

/**
 * The progress bar of a loading dialog: a current value moving towards a maximum in steps.
 */
public interface IProgressPanel
{
    int getCurrentValue();

    int getIncrementSteps();

    int getMaxValue();

    void incrementValue(int step);

    void setCurrentValue(int value);

    void setIncrementSteps(int step);

    void setIndeterminate();

    void setMaxValue(int value);
}
