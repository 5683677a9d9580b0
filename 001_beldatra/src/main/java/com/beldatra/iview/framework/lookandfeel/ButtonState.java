package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;

/**
 * State of the one-touch button on a split pane divider: which way it moves the divider next and
 * how it draws its arrow.
 */
abstract class ButtonState
{
    /**
     * Colours of the split button: 0 background, 1 rollover background, 2 pressed background,
     * 3 low border, 4 high border, 5 pressed high border, 6 arrow outline, 7 arrow fill.
     */
    static final Color[] COLORS = {new Color(228, 232, 238), new Color(240, 244, 250),
        new Color(205, 212, 222), new Color(140, 150, 165), Color.WHITE, new Color(120, 130, 145),
        new Color(70, 80, 95), new Color(110, 120, 135)};

    protected boolean toMinimum;

    protected boolean flag;

    abstract ButtonState nextButtonState();

    abstract int getOrientation();

    boolean isToMinimum()
    {
        return toMinimum;
    }

    boolean getFlag()
    {
        return flag;
    }
}
