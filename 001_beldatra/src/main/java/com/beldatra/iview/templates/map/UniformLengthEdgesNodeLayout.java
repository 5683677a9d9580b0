/*
 * Applies a new uniform-length-edges layout to the grapher passed in, making a fresh layout on
 * each call.
 */
package com.beldatra.iview.templates.map;

import stubs.graphkit.IltCompositeGrapher;
import stubs.graphkit.IlvUniformLengthEdgesLayout;

class UniformLengthEdgesNodeLayout implements NodeLayout {

	@Override
	public void perform(IltCompositeGrapher grapher) {
		grapher.applyLayout(new IlvUniformLengthEdgesLayout());
	}

}
