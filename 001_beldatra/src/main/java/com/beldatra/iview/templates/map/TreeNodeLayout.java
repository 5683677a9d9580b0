/*
 * Builds a tree layout that starts from the north side and applies it to the grapher passed in.
 */
package com.beldatra.iview.templates.map;

import stubs.graphkit.IltCompositeGrapher;
import stubs.graphkit.IlvDirection;
import stubs.graphkit.IlvTreeLayout;

class TreeNodeLayout implements NodeLayout {

	@Override
	public void perform(IltCompositeGrapher grapher) {
		IlvTreeLayout t = new IlvTreeLayout();
		t.setFromSide(IlvDirection.NORTH);
		grapher.applyLayout(t);
	}
	
}
