/*
 * Singleton button state with orientation 1 and both inherited flags true, whose successor is
 * RightButtonState.
 */
package com.beldatra.iview.framework.lookandfeel;

final class LeftButtonState extends ButtonState
{

	private static ButtonState buttonState;

	private LeftButtonState()
	{
		toMinimum = true;
		flag = true;
	}

	/**
	 * Built on first call and reused after that.
	 */
	static final ButtonState getInstance()
	{
		if(buttonState == null)
			buttonState = new LeftButtonState();
		return buttonState;
	}

	ButtonState nextButtonState()
	{
		return RightButtonState.getInstance();
	}

	int getOrientation()
	{
		return 1;
	}
}
