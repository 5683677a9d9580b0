package com.beldatra.iview.templates.map;

import stubs.graphkit.IltCompositeGrapher;

/**
 * NodeLayout implementation with a package-private constructor, so only this package creates it.
 */
class NoNodeLayout
    implements NodeLayout
{

    NoNodeLayout()
    {
    }

    @Override
    public void perform(IltCompositeGrapher iltCompositeGrapher)
    {
        // the nodes stay where they are
	}

}
