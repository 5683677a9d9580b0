package com.beldatra.iview.templates.map;

import stubs.graphkit.IltCompositeGrapher;
import stubs.graphkit.IltNodeLayout;

/**
 * A way to place the map's nodes; MapView.setNodeLayout hands it to the grapher, which runs it.
 */
public interface NodeLayout extends IltNodeLayout {
    @Override
    void perform(IltCompositeGrapher iltCompositeGrapher);
}
