/*
 * Lays out the nodes of a composite grapher with a hierarchical layout flowing north, and turns
 * any layout failure into an IllegalStateException.
 */
package com.beldatra.iview.templates.map;

import stubs.graphkit.IltCompositeGrapher;
import stubs.graphkit.IlvDirection;
import stubs.graphkit.IlvHierarchicalLayout;

class HierarchicalNodeLayout
    implements NodeLayout
{

    HierarchicalNodeLayout()
    {
    }

    @Override
    public void perform(IltCompositeGrapher iltCompositeGrapher)
    {
        IlvHierarchicalLayout layout = new IlvHierarchicalLayout();
        layout.setFlowDirection(IlvDirection.NORTH);
        layout.attach(iltCompositeGrapher);
        try
        {
            layout.performLayout();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Hierarchical layout failed", e);
        }
        finally
        {
            // Runs on success and on failure alike, so the layout never stays attached to the
            // grapher.
            layout.detach();
        }
    }
}
