/*
 * Shows a small undecorated window, clipped to an ellipse, holding an icon that opens or closes
 * the shared FloatingAppPanel. Pressing the icon toggles the panel at once. Hovering starts a
 * one-second, one-shot timer that opens the panel unless the mouse leaves first or the panel is
 * already visible. showFloatingPane makes the panel visible and adds it to the main frame's
 * layered pane just below the popup layer.
 */
package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

/** 
 * A small shaped window displayed at the top-left corner of the main frame
 * that gives access to the floating application panel.
 */

public class ApplicationWindow extends JWindow {

  JDialog dialog = null;

  public ApplicationWindow(MDIFrame parent) {

    super(parent);
    
    setLocationRelativeTo(parent);
    
    // Overrides the position set by setLocationRelativeTo, so the window always sits at 2,10.
    setLocation(2,10); 
    
    // With 50 by 80 bounds, the clip is an upright oval starting at the window's corner.
    Ellipse2D ellipseShape = new Ellipse2D.Double(0, 0,50,80);
    // Clips the window to a 50 by 80 ellipse.
    setShape(new Area(ellipseShape));
  
    // The panes are made non-opaque so only the panel inside the clip is painted.
    getRootPane().setOpaque(false);
    getLayeredPane().setOpaque(false);
    ((JComponent)getContentPane()).setOpaque(false);
    JLabel aboutIcon = new JLabel(); 
    aboutIcon.setIcon(ResourceAdapter.getAboutIcon());
    aboutIcon.setOpaque(false);
    
    // mouse should not dismiss the floating panel on mouse entry 
    FloatingAppPanel.getInstance().excludeMouseCloseEvent(aboutIcon);
    
    aboutIcon.addMouseListener(new MouseAdapter() {      
      private static final int ONE_SEC = 1000;
      // Each icon listener owns its own timer, so hover delays are not shared between windows.
      private Timer showFloatingPaneTimer = new Timer(ONE_SEC, new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          showFloatingPane();
        }
      });
           
      public void mousePressed(MouseEvent e){
        showFloatingPaneTimer.setRepeats(false);
        // Cancels a pending hover timer so a click-to-close is not undone by a later timed open.
        showFloatingPaneTimer.stop();
        if(false == FloatingAppPanel.getInstance().isVisible()){          
          // show one panel on available application keys after a mouse left click 
          showFloatingPane();
        }else{
          // hide the panel on mouse left key on the open panel
          FloatingAppPanel.getInstance().setVisible(false);
        }
        
      }
      public void mouseEntered(MouseEvent e) {
        showFloatingPaneTimer.setRepeats(false);
        if(false == FloatingAppPanel.getInstance().isVisible()){
          // A panel that is already visible is left alone rather than shown again after a hover.
          showFloatingPaneTimer.start();          
        }
      }
      public void mouseExited(MouseEvent e) {
        // Leaving within one second cancels the pending open.
        showFloatingPaneTimer.stop();
      }
    });

    JPanel panel = new JPanel(); 
    panel.add(aboutIcon);
    panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.black, Color.red));
    panel.setBackground(Color.yellow);

    add(panel);
    // pack sizes the window to the icon panel before it is shown.
    pack();
    
    setVisible(true);

  }

  private void showFloatingPane() {
       
    ApplicationManager.getInstance();
    FloatingAppPanel.getInstance().revalidate();
    FloatingAppPanel.getInstance().setVisible(true);
    // Placed one below POPUP_LAYER so it sits above normal frame content but under popups; index 0
    // puts it first among components on that layer.
    FrameworkUtilities.getMainFrame().getLayeredPane().add(FloatingAppPanel.getInstance(),
            Integer.valueOf(JLayeredPane.POPUP_LAYER.intValue()-1),0);
        
  }
   
}
