/*
 * Metal theme that changes only the secondary3 colour to a fixed RGB of 178, 195, 196.
 */
package com.beldatra.iview.framework.lookandfeel;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * 主题颜色数据类
 */
public class BeldatraTheme extends DefaultMetalTheme {
	public BeldatraTheme() {
	}

	private static final int COLOR_R = 178;
	private static final int COLOR_G = 195;
	private static final int COLOR_B = 196;

	/**
	 * Built once per theme instance and returned by every getSecondary3 call.
	 */
	private final ColorUIResource secondary3 = new ColorUIResource(COLOR_R,
			COLOR_G, COLOR_B);

	/**
	 * getSecondary3
	 *
	 * @return ColorUIResource
	 */
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

}
