/*
 * Arranges the grapher's nodes with a tree layout set to radial mode, attaching the layout only
 * for the run and turning any failure into IllegalStateException.
 */
package com.beldatra.iview.templates.map;

import stubs.graphkit.IltCompositeGrapher;
import stubs.graphkit.IlvTreeLayout;

class RadialTreeNodeLayout
   implements NodeLayout
{
   
   RadialTreeNodeLayout()
   {
   }
   public void perform(final IltCompositeGrapher grapher)
   {
      final IlvTreeLayout treeLayout = new IlvTreeLayout();
      treeLayout.setLayoutMode(IlvTreeLayout.RADIAL);
      
      treeLayout.attach(grapher);
      try
      {
         treeLayout.performLayout();
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Radial tree layout failed", e);
      }
      finally
      {
         // Runs on success and on failure, so no layout stays attached.
         treeLayout.detach();
      }
   }
   
}
