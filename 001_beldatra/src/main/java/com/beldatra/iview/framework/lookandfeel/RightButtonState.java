/*
 * A singleton button state for orientation 1 whose next state is the left state, so the two states
 * alternate.
 */
package com.beldatra.iview.framework.lookandfeel;

final class RightButtonState extends ButtonState
{
  private static ButtonState buttonState;

  private RightButtonState()
  {
    toMinimum = false;
    flag = false;
  }

  /**
   * Created on the first call.
   */
  final static ButtonState getInstance()
  {
    if (buttonState == null)
      buttonState = new RightButtonState();
    return buttonState;
  }

  ButtonState nextButtonState()
  {
    return LeftButtonState.getInstance();
  }

  int getOrientation()
  {
    return 1;
  }
}
