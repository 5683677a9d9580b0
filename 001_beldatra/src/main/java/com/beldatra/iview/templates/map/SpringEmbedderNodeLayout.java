/*
 * Arranges the grapher's nodes with a spring-embedder layout, attaching it only for the run and
 * turning any failure into IllegalStateException that keeps the cause.
 */
package com.beldatra.iview.templates.map;

import stubs.graphkit.IltCompositeGrapher;
import stubs.graphkit.IlvSpringEmbedderLayout;

class SpringEmbedderNodeLayout
   implements NodeLayout
{
   
   SpringEmbedderNodeLayout()
   {
   }
   
   public void perform(final IltCompositeGrapher grapher)
   {
      final IlvSpringEmbedderLayout layout = new IlvSpringEmbedderLayout();
      layout.attach(grapher);
      try
      {
         layout.performLayout();
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Spring embedder layout failed", e);
      }
      finally
      {
         // Detaches on success and failure alike, so the grapher is always released.
         layout.detach();
      }
   }
   
}
