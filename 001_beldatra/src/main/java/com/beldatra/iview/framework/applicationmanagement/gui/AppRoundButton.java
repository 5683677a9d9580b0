/*
 * Singleton 55x55 round toggle that draws one of three skin images for its current state and lets
 * the Swing components show or hide the floating application panel. Mouse motion, enter and exit
 * move the state between NORMAL and HOVERED, while a left press toggles PRESSED and notifies every
 * registered listener. A listener added in the constructor opens the floating panel on press and
 * hides it on release. Painting stretches the height to the main frame's menu bar plus toolbar and
 * draws groove lines on the right and bottom edges, and hit testing is limited to a circle.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Application Button class.
 */
public class AppRoundButton extends JComponent
{
   /**
    * Loaded once per class; the constructor reads the tooltip key from it, and ResourceBundle
    * throws MissingResourceException if that key is absent.
    */
   private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
                                            "mainfrm/iview/framework/applicationmanagement/Res");
   private static final long serialVersionUID = 2684504253870749629L;
   private static final String normalImageName = "normal.png";
   private static final String portalImageType = "portal";
   private static final int APPBUTTON_HEIGHT = 55;
   private static final int APPBUTTON_WIDTH = 55;

   /** Enum fo mouse button states */
   public static enum State
   {
      /** Application button states */
      NORMAL, HOVERED, PRESSED
   }

   /**
    * Chooses the image in paintComponent and the callback in fireButtonStateChange; the mouse
    * handlers write it directly, so they must call repaint themselves.
    */
   private State state = State.NORMAL;
   private static final String pressedImageName = "pressed.png";
   private static final String hoveredImageName = "hovered.png";
   /**
    * The three images are static but assigned in the constructor, and each stays null when the
    * skin has no matching icon.
    */
   private static Image normalImage = null;
   private static Image hoveredImage = null;
   private static Image pressedImage = null;
   /** List of button state listeners */
   private List<AppButtonStateListener> buttonStateListenerList = new ArrayList<AppButtonStateListener>(2);
   private static AppRoundButton instance = null;

   /**
    * Creates <tt>AppRoundButton</tt>
    */
   private AppRoundButton()
   {
      final SkinManager skinManager = SkinManager.getInstance();
      final ImageIcon normalIcon = skinManager.getSkinImage(portalImageType, normalImageName);
      final ImageIcon pressedIcon = skinManager.getSkinImage(portalImageType, pressedImageName);
      final ImageIcon hoveredIcon = skinManager.getSkinImage(portalImageType, hoveredImageName);

      if (null != normalIcon)
      {
         normalImage = normalIcon.getImage();
      }

      if (null != pressedIcon)
      {
         pressedImage = pressedIcon.getImage();

      }
      if (null != hoveredIcon)
      {
         hoveredImage = hoveredIcon.getImage();
      }
      // The starting size is 55x55, but paintComponent may later change the height.
      setSize(new Dimension(APPBUTTON_WIDTH, APPBUTTON_HEIGHT));
      setPreferredSize(new Dimension(APPBUTTON_WIDTH, APPBUTTON_HEIGHT));
      setOpaque(false);
      setToolTipText(res.getString("ApplicationPaneltip"));
      setLocation(0, 0);
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

      addMouseMotionListener(new MouseAdapter()
      {
         @Override
         public void mouseMoved(final MouseEvent event)
         {
            // Only NORMAL is promoted, so moving the mouse never clears the PRESSED look.
            if (state == State.NORMAL)
            {
               setState(State.HOVERED);
            }
         }
      });

      addMouseListener(new MouseAdapter()
      {
         /*
          * (non-Javadoc) Process mouse pressed occurs when a mouse button is pressed. The mouse button
          * mask will specify the button that was pressed.
          */
         @Override
         public void mousePressed(final MouseEvent e)
         {
            // Presses without the left button are ignored, so a right click changes neither the
            // state nor the panel.
            if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
            {
               return;
            }

            // Toggle: the first left press gives PRESSED and buttonPressed (panel shown at 0,23);
            // the next one gives HOVERED and buttonReleased (panel hidden).
            if (state == State.PRESSED)
            {
               state = State.HOVERED;
            }
            else
            {
               state = State.PRESSED;
            }
            repaint();
            fireButtonStateChange();
         }

         /*
          * (non-Javadoc) Process mouse entered occurs when the mouse enters a component.
          */
         @Override
         public void mouseEntered(final MouseEvent e)
         {
            // Entering keeps PRESSED, so the pressed image stays while the panel is open.
            if (state != State.PRESSED)
            {
               state = State.HOVERED;
               repaint();
            }
         }

         /*
          * (non-Javadoc) Process mouse exited occurs when the mouse has exited the area of the component.
          */
         @Override
         public void mouseExited(final MouseEvent e)
         {
            if (state == State.HOVERED)
            {
               state = State.NORMAL;
               repaint();
            }
            // Turning the shared tooltip manager off and on again hides any tooltip still showing
            // after the mouse leaves.
            ToolTipManager.sharedInstance().setEnabled(false);
            ToolTipManager.sharedInstance().setEnabled(true);
         }
      });


      // Registered before any caller can add one, so this listener always runs first.
      addButtonStateListener(new AppButtonStateListener()
      {
         public void buttonPressed()
         {
            FloatingAppPanel.getInstance().showAt(0, 23);
         }


         public void buttonReleased()
         {
            FloatingAppPanel.getInstance().setVisible(false);
         }
      });

   }

   /** Fires the button state listener */
   private void fireButtonStateChange()
   {
      // Each listener gets the same callback, chosen from the state at the time of firing.
      for (AppButtonStateListener buttonListener : buttonStateListenerList)
      {
         if (state == State.PRESSED)
         {
            buttonListener.buttonPressed();
         }
         else
         {
            buttonListener.buttonReleased();
         }
      }
   }

   /**
    * To obtain an instance of <tt>AppRoundButton</tt>
    * 
    * @return Instance of <tt>AppRoundButton</tt>
    */
   public static AppRoundButton getInstance()
   {
      // Created lazily; the skin images are loaded only when the single instance is built.
      if (null == instance)
      {
         instance = new AppRoundButton();
      }
      return instance;
   }

   /*
    * (non-Javadoc) @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
    */
   public void paintComponent(final Graphics g)
   {
      // Drawing uses a copy, disposed in finally, so composite and colour changes never reach the
      // caller's Graphics.
      final Graphics graphics = g.create();

      try
      {
         final int width = getSize().width;
         final int height = getSize().height;
         // The main frame must be an MDIFrame, or this cast throws.
         final MDIFrame mdiFrame = (MDIFrame) FrameworkUtilities.getMainFrame();

         if (null != mdiFrame.getJMenuBar() && null != mdiFrame.getToolBarPanel())
         {
            // Example: a 23-pixel menu bar and a 32-pixel toolbar give 55, so no resize; a
            // 40-pixel toolbar gives 63, and only the height changes.
            final int currentLocaleSize = mdiFrame.getJMenuBar().getHeight() + mdiFrame.getToolBarPanel().getHeight();
            if (currentLocaleSize != height)
            {
               setSize(width, currentLocaleSize);
            }
         }
         // The constructor places the button at 0,0, so these offsets are zero unless it is moved.
         final int xPos = getLocation().x;
         final int yPos = getLocation().y;
         Image image = null;
         final Graphics2D g2D = (Graphics2D) graphics;
         final Composite originalComposite = g2D.getComposite();
         AlphaComposite alphaComp = null;
         // Full opacity with SRC_OVER still blends the PNG's transparent pixels over the
         // background.
         alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 1);
         g2D.setComposite(alphaComp);
         image = getStateImage();
         // The image is always drawn 55x55, even when the height has grown.
         g2D.drawImage(image, xPos, yPos, APPBUTTON_WIDTH, APPBUTTON_HEIGHT, null);
         alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 1);
         g2D.setComposite(alphaComp);
         g2D.setColor(getBackground().darker());
         // Falls back to 23 when the frame has no menu bar, the same y used to show the floating
         // panel.
         int menuBarHeight = 23;

         if (null != mdiFrame.getJMenuBar())
         {
            menuBarHeight = mdiFrame.getJMenuBar().getHeight();
         }
         // A dark line, then a light one beside it on the right edge, make a groove down to the
         // menu bar height.
         g2D.drawLine(width - 2, yPos, width - 2, menuBarHeight);
         g2D.setColor(getBackground().brighter());
         g2D.drawLine(width - 1, yPos, width - 1, menuBarHeight);

         // The bottom groove is left out while PRESSED.
         if (state != State.PRESSED)
         {
            g2D.setColor(getBackground().darker());
            g2D.drawLine(xPos, height - 2, width, height - 2);
            g2D.setColor(getBackground().brighter());
            g2D.drawLine(xPos, height - 1, width, height - 1);
         }
         g2D.setComposite(originalComposite);
      }
      finally
      {
         graphics.dispose();
      }
   }

   /*
    * (non-Javadoc) Returns the state image of the mouse.
    * 
    * @return The state image of the mouse
    */
   private Image getStateImage()
   {
      // All three states return here, so the final null is reached only for a value outside the
      // enum.
      if (State.NORMAL == state)
      {
         return normalImage;
      }
      else if (State.HOVERED == state)
      {
         return hoveredImage;
      }
      else if (State.PRESSED == state)
      {
         return pressedImage;
      }
      return null;
   }

   /**
    * Button state is changed
    * 
    * @param state
    *           new state of the button
    */
   public void setState(final State state)
   {
      // Listeners are not fired, so calling this changes only the look, never the panel's
      // visibility.
      this.state = state;
      repaint();
   }


   /*
    * (non-Javadoc) @see javax.swing.JComponent#contains(int, int)
    */
   @Override
   public boolean contains(int px, int py)
   {

      final int width = getSize().width;
      // Uses the width for both the centre and the radius and ignores the height. With a width of
      // 55, the radius is 27 and the centre is 27,27: the point 50,27 is 23 away (inside), and
      // 54,54 is about 38 away (outside).
      final int radius = width / 2;

      final int centralizedX = width / 2;
      final int centralizedY = width / 2;

      final double distance = Math.sqrt(Math.pow(centralizedX - px, 2) + Math.pow(centralizedY - py, 2));

      // Truncating the distance counts 27.9 as 27, which is inside.
      if ((int) distance <= radius)
      {
         return true;
      }
      return false;
   }

   /**
    * To add listener to the Application Button
    * 
    * @param applicatioButtonStateListener
    *           to be attached
    */
   public void addButtonStateListener(final AppButtonStateListener applicatioButtonStateListener)
   {
      // Duplicates are kept, so a listener added twice is called twice.
      buttonStateListenerList.add(applicatioButtonStateListener);
   }
}
