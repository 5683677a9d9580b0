/*
 * Metal scroll pane look whose vertical scroll bar listener copies the bar's value into the
 * viewport's vertical position. For a PageTableScrollPane, changes made while the bar is still
 * adjusting (for example, during a thumb drag) are skipped, so the view moves only once adjusting
 * stops. Other panes follow the bar on every change.
 */
package com.beldatra.iview.templates.pagedtable;

import java.awt.Point;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollPaneUI;

public class BeldatraScrollPaneUI extends MetalScrollPaneUI
{

  public static ComponentUI createUI(JComponent c)
  {

    return new BeldatraScrollPaneUI();
  }

  public void installUI(JComponent c)
  {
    super.installUI(c);
  }

  public void uninstallUI(JComponent c)
  {
    super.uninstallUI(c);
  } 

  protected ChangeListener createVSBChangeListener()
  {
    return new VSBChangeListener();
  }

  private class VSBChangeListener implements ChangeListener
  {
    public void stateChanged(ChangeEvent e)
    {
      // Both checks must hold: a plain scroll pane keeps scrolling during a drag.
      if (scrollpane.getVerticalScrollBar().getValueIsAdjusting() &&
	  scrollpane instanceof PageTableScrollPane) {
	return;
      }
      JViewport viewport = scrollpane.getViewport();
      if ( viewport != null ) {
	BoundedRangeModel brm = (BoundedRangeModel)e.getSource();
	Point p = viewport.getViewPosition();
	// Only the y offset follows the bar; the x offset from the current position is kept.
	p.y = brm.getValue();
	try{
	  viewport.setViewPosition( p );
	}catch(Exception ex){} // failures while repositioning the view are ignored
	 
      }
    }
  } // private class VSBChangeListener implements ChangeListener

}
