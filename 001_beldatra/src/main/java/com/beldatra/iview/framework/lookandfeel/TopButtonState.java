/*
 * Lazily created singleton state whose next state is DownButtonState; it reports orientation 0 and
 * sets both inherited flags, toMinimum and flag, to true.
 */
package com.beldatra.iview.framework.lookandfeel;

final class TopButtonState extends ButtonState
{

    private static ButtonState buttonState;

    private TopButtonState()
    {
        toMinimum = true;
        flag = true;
    }

    final static ButtonState getInstance()
    {
        if (buttonState == null)
        {
            buttonState = new TopButtonState();
        }
        return buttonState;
    }

    ButtonState nextButtonState()
    {
        return DownButtonState.getInstance();
    }

    int getOrientation()
    {
        return 0;
    }

}
