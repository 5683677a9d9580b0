/*
 * An IProgressPanel that keeps no state: every getter returns 0 and every setter or increment is
 * ignored, so callers can report progress without any display.
 */
package com.beldatra.iview.framework;

class CmdProgressPanel implements IProgressPanel
{

    public int getCurrentValue()
    {
        return 0;
    }

    public int getIncrementSteps()
    {
        return 0;
    }

    public int getMaxValue()
    {
        return 0;
    }

    public void incrementValue(int step)
    {

    }

    public void setCurrentValue(int value)
    {

    }

    public void setIncrementSteps(int step)
    {

    }

    public void setIndeterminate()
    {

    }

    public void setMaxValue(int value)
    {

    }
    
}
