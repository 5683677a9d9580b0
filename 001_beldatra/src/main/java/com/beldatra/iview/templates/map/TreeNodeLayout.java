package com.beldatra.iview.templates.map;

import unnamed.IltCompositeGrapher;
import unnamed.IlvDirection;
import unnamed.IlvTreeLayout;

class TreeNodeLayout implements NodeLayout {

	@Override
	public void perform(IltCompositeGrapher grapher) {
		// Tree layout drawn from the north side, applied to the grapher.
		IlvTreeLayout t = new IlvTreeLayout();
		t.setFromSide(IlvDirection.NORTH);
		grapher.applyLayout(t);
	}
	
}
