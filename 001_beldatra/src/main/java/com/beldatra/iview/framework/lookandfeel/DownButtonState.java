/*
 * Singleton button state with orientation 0 and both inherited flags false, whose successor is
 * TopButtonState.
 */
package com.beldatra.iview.framework.lookandfeel;

final class DownButtonState extends ButtonState
{

	private static ButtonState buttonState;

	private DownButtonState()
	{
		toMinimum = false;
		flag = false;
	}

	/**
	 * Built on first call and reused after that.
	 */
	static final ButtonState getInstance()
	{
		if(buttonState == null)
			buttonState = new DownButtonState();
		return buttonState;
	}

	ButtonState nextButtonState()
	{
		return TopButtonState.getInstance();
	}

	int getOrientation()
	{
		return 0;
	}
}
