/*
 * A fixed set of three wrappers around JLayeredPane layer numbers, with getLayer mapping a raw
 * layer back to its wrapper.
 */
package com.beldatra.mdi;

import javax.swing.JLayeredPane;


public class InternalLayer {
	private Integer layer = null;

	public static final InternalLayer COMMON_LAYER = new InternalLayer(JLayeredPane.PALETTE_LAYER);
	public static final InternalLayer TOP_LAYER = new InternalLayer(JLayeredPane.DRAG_LAYER);
	public static final InternalLayer BOTTOM_LAYER = new InternalLayer(JLayeredPane.DEFAULT_LAYER);

	private InternalLayer(Integer layer) {
		this.layer = layer;
	}

	public Integer getValue() {
		return layer;
	}

	/**
	 * Any unmatched number, such as JLayeredPane.MODAL_LAYER, falls back to COMMON_LAYER.
	 */
	public static InternalLayer getLayer(int layer) {
		if (layer == JLayeredPane.PALETTE_LAYER) {
			return COMMON_LAYER;
		} else if (layer == JLayeredPane.DRAG_LAYER) {
			return TOP_LAYER;
		} else if (layer == JLayeredPane.DEFAULT_LAYER) {
			return BOTTOM_LAYER;
		}
		return COMMON_LAYER;
	}

}
