package com.beldatra.mdi;

/**
 * The state of a window: normal (0), iconified (1) or maximized (2).
 */
public final class WindowState {

	public static final WindowState NORMAL_STATE = new WindowState(0);

	public static final WindowState ICON_STATE = new WindowState(1);

	public static final WindowState MAX_STATE = new WindowState(2);

	private final int value;

	private WindowState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
