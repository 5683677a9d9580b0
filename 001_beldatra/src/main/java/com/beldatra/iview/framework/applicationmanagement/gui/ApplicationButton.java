package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButtonDropTargetListener;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * The Application Button Class extends the class <tt>PortalDraggalbeButton</tt>.
 */
public class ApplicationButton extends PortalDraggableButton
{
   private static IviewLogger logger = IviewLogger.getLogger(ApplicationButton.class, "IVIEW");
   private static final long serialVersionUID = 2015976580264960599L;
   private ApplicationPanel appPanel = null;
   public static final int DEFAULT_APP_ICON_WIDTH = 90;
   public static final int DEFAULT_APP_ICON_HEIGHT = 90;
   /**
    * Cached once and shared by all buttons; it stays null if the flavor cannot be built.
    */
   private static DataFlavor flavour = null;
   private String appId = null;

   /** Icon image for MouseHoverEvent */
   private static ImageIcon hoveredIcon = null;

   /** Icon image for Selection */
   private static ImageIcon selectedIcon = null;

   /** Flag signifies whether cursor hovers on this button or not */
   private boolean isHovered = true;

   private AppPopupMenuManager popupMenuManager = null;

   /**
    * Constructs a new <tt>ApplicationButton</tt>
    * 
    * @param container
    *           The parent container
    * @param text
    *           The text to be displayed on the button
    * @param iconSize
    *           The size of the icon
    * @param appIndex
    *           The index of the application
    * @param appId
    *           The id of the application
    */
   public ApplicationButton(final DescContainer container, final String text, final Dimension iconSize,
            final int appIndex, final String appId)
   {
      super(container, text, iconSize, appIndex);
      this.appId = appId;
   }

   /*
    * (non-Javadoc) @see PortalDraggableButton#initializeButton()
    */
   @Override
   public void initializeButton()
   {
      // appPanel must already be set, which initializeButton(ApplicationPanel) does; otherwise
      // null is passed to the selection and drop listeners.
      super.initializeButton();

      addSelectionListener(appPanel);
      final DraggableButtonDropTargetListener dropTargetListener = new DraggableButtonDropTargetListener(this,
               appPanel, appPanel, getDataFlavor());
      final DropTarget dropTarget = new DropTarget(this, dropTargetListener);
      setDropTarget(dropTarget);
      // A drop target serves one component only, so each child present at this moment gets its own
      // with the same listener, and drops on the title or icon reach it. Children added later do
      // not get one.
      final Component[] components = this.getComponents();

      for (final Component component : components)
      {
         component.setDropTarget(new DropTarget(component, dropTargetListener));
      }
      // Each call adds another click listener, so initializing twice doubles the click handling.
      addMouseListener(new BtnCickListener());

      // Adding tool tip text
      this.setToolTipText(this.getTooltip());

   }

   /*
    * (non-Javadoc) Adds listener to the application button
    */
   public void addListeners()
   {
      // The body and the title each get their own adapter, so a right press on either opens the
      // menu.
      addMouseListener(createPopupMenuMouseAdapter());
      this.getTitleComponent().addMouseListener(createPopupMenuMouseAdapter());
   }

   private MouseAdapter createPopupMenuMouseAdapter()
   {
      return new MouseAdapter()
      {
         public void mousePressed(final MouseEvent event)
         {
            showPopupForButton(event);
         }
      };
   }

   /**
    * This method shows the popup for this button
    * 
    * @param event
    *           the mouse event performed on application button
    */
   protected void showPopupForButton(final MouseEvent event)
   {
      // Only presses that include the right button open the menu.
      if ((event.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
      {
         boolean menuShown = false;
         try
         {
            // The busy state is set while the menu is rebuilt and is cleared in finally, even if
            // the rebuild throws.
            ScreenToolKit.setSystemBusy(true);

            // The manager is looked up once and then reused. getApplication(appId) must return an
            // application here.
            if (null == popupMenuManager)
            {
               popupMenuManager = ApplicationManager.getInstance().getApplication(appId).getPopupMenuManager();
            }
            popupMenuManager.updatePopupMenu();
            popupMenuManager.updateAppPopUP();
            final JPopupMenu popupMenu = popupMenuManager.getPopupMenu();

            // A null or empty menu is not shown, and the info dialog follows instead.
            if ((null != popupMenu) && (popupMenu.getComponentCount() != 0))
            {
               logger.debug("Showing PopupMenu: " + event.getX() + event.getY());
               /** the event has to be delivered with the type MouseEvent. */
               ScreenToolKit.showPopupMenu(popupMenu, event);
               menuShown = true;
            }
         }
         finally
         {
            ScreenToolKit.setSystemBusy(false);
         }

         // The error message is shown only after the busy state has been reset
         if (!menuShown)
         {
            showMenuErrorMessage();
         }
      }
   }

   private void showMenuErrorMessage()
   {
      ResourceMng resourceManager = ResourceMng.getInstance();

      ResourceBundle res = resourceManager.getResourceBundleFromPropertyFile("mainfrm/iview/framework/"
               + "applicationmanagement/Res");

      String key = "infoDialog_title";
      String Result = res.getString(key);
      OptionPane.showMessageDialog(this, res.getString("infoMessage"), Result, 1);

   }

   /**
    * Listener that fires click event to the Application button
    */
   private class BtnCickListener extends MouseAdapter
   {
      /*
       * (non-Javadoc) @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
       */
      public void mouseClicked(final MouseEvent mouseEvent)
      {
         // The modifiers must equal BUTTON1_MASK exactly, so only a plain left double click with
         // no modifier keys launches the application.
         if (2 == mouseEvent.getClickCount()
                  && MouseEvent.BUTTON1_MASK == mouseEvent.getModifiers())
         {
            try
            {
               processClick(mouseEvent.getSource());
            }
            catch (Throwable exception)
            {
               logger.error("IView Handled error in welcome text Button mouse clickAction" + exception);
            }
         }
      }

      /*
       * (non-Javadoc) @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
       */
      public void mousePressed(final MouseEvent mouseEvent)
      {
         if (SwingUtilities.isLeftMouseButton(mouseEvent) && (mouseEvent.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK)
         {
            fireControlClick();
         }
         else
         {
            // Passes true for a left press and false for any other button.
            fireClickAction(SwingUtilities.isLeftMouseButton(mouseEvent));
         }
      }

      @Override
      public void mouseExited(MouseEvent e)
      {
         ToolTipManager.sharedInstance().setEnabled(false);
         ToolTipManager.sharedInstance().setEnabled(true);

      }
   }

   /*
    * (non-Javadoc) @see PortalDraggableButton#processTextClick(java.lang.Object)
    */
   protected void processTextClick(Object source)
   {
      processClick(source);
   }

   /*
    * (non-Javadoc) @see PortalDraggableButton#processClick(java.lang.Object)
    */
   protected void processClick(final Object mouseEvent)
   {
      logger.debug("Process Click--- application button is clicked" + getFullName());
      logger.trace("Hash code for the Application Button :" + hashCode());

      try
      {
         // The menu is read without being updated. An empty menu blocks the launch and shows the
         // info dialog instead.
         JPopupMenu popupMenu = ApplicationManager.getInstance().getApplication(appId).getPopupMenuManager()
                  .getPopupMenu();
         if ((null == popupMenu) || (popupMenu.getComponentCount() == 0))
         {
            showMenuErrorMessage();
         }
         else
         {
            ApplicationLauncher.getAppLauncher().launchApplication(appId, true, null, true);
         }
      }
      catch (Exception ex)
      {
         logger.trace("Exception occured while launching the application:" + appId);
         logger.error(ex);
      }
      logger.debug("Process Click--- application button action is completed" + getFullName());
   }

   /**
    * Returns the application ID for this button.
    * 
    * @return the application ID
    */
   public String getAppId()
   {
      return appId;
   }

   /**
    * Sets the application panel and initializes the button.
    */
   public void initializeButton(final ApplicationPanel applicationPanel)
   {
      // The panel must be assigned before initializeButton, which passes it to its listeners.
      this.appPanel = applicationPanel;
      initializeButton();
   }

   /*
    * (non-Javadoc) @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
    */
   public DataFlavor[] getTransferDataFlavors()
   {
      return new DataFlavor[]
      {
         getDataFlavor()
      };
   }

   /*
    * (non-Javadoc) @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
    */
   public boolean isDataFlavorSupported(final DataFlavor flavor)
   {
      return null != flavor ? flavor.equals(getDataFlavor()) : false;
   }

   /*
    * (non-Javadoc) @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
    */
   public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException
   {
      Object transferData = null;

      if (null != flavor && flavor.equals(getDataFlavor()))
      {
         // The button itself is the payload, which only works inside the same JVM, as the
         // local-object flavor implies.
         transferData = this;
      }
      return transferData;
   }

   /**
    * Returns the DataFlavor associated with the DrawingTree.
    * 
    * @return the DataFlavor
    */
   public static final DataFlavor getDataFlavor()
   {
      if (null == flavour)
      {
         try
         {
            // A JVM-local object flavor whose representation class is ApplicationButton.
            flavour = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
                     + ApplicationButton.class.getName());
         }
         catch (ClassNotFoundException e)
         {
            flavour = null;
         }
      }
      return flavour;
   }

   /*
    * (non-Javadoc) @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
    */
   protected void paintComponent(Graphics graphics1)
   {

      Graphics2D graphics = (Graphics2D) graphics1;

      Composite originalComposite = graphics.getComposite();

      AlphaComposite alphaComp = null;
      alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 1);

      graphics.setComposite(alphaComp);

      Dimension dimension = getPreferredSize();

      if (null == hoveredIcon)
      {
         // The icons are loaded on the first paint and are shared by all buttons.
         hoveredIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/hovered.png");
         selectedIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/selected.png");
      }

      if (isEnabled() && isSingleSelected())
      {
         // The selected background is drawn 2 px larger than the preferred size, for example
         // 102x122 for a 100x120 button.
         graphics.drawImage(selectedIcon.getImage(), 0, 0, dimension.width + 2, dimension.height + 2, null);
      }
      else if (isEnabled() && isHovered())
      {
         graphics.drawImage(hoveredIcon.getImage(), 0, 0, dimension.width, dimension.height, null);
      }

      // The composite is restored before the superclass paints its content over the background.
      graphics.setComposite(originalComposite);

      super.paintComponent(graphics1);
   }

   /**
    * Returns true if mouse is hovered on button false otherwise
    * 
    * @return true if mouse is hovered on button false otherwise
    */
   public boolean isHovered()
   {
      return isHovered;
   }
}
