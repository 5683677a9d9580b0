/*
 * Wraps the javax.help.CSH accessors for Swing components and AWT menu items, turning an
 * IllegalArgumentException into a trace message and a null result. It also supplies two
 * ActionListeners that open help. DisplayHelpFromSource finds the window owning the event source,
 * makes it the broker's activation window, and shows the help ID stored on the source, falling
 * back to the broker's help set and its home ID. DisplayHelpFromFocus searches the source's
 * component tree for the focused component or armed menu item and passes its help ID to
 * HelpManager, unless HelpBundle can bring an already launched help frame forward. The private
 * search helpers hold each component's tree lock while they walk it.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class CSH
{

	public CSH()
	{
	}

	public static void setHelpIDString(Component comp, String helpID)
	{
		// A rejected argument is only traced, so the caller cannot tell whether the ID was stored.
		try
		{
			javax.help.CSH.setHelpIDString(comp, helpID);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem."); 
		}
	}

	public static String getHelpIDString(Component comp)
	{
		// Null is returned both when no ID is set and when javax.help rejects the argument.
		String helpIDString = null;
		try
		{
			helpIDString = javax.help.CSH.getHelpIDString(comp);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem.");
		}
		return helpIDString;
	}

	public static void setHelpSet(Component comp, HelpSet helpset)
	{
		try
		{
			javax.help.CSH.setHelpSet(comp, helpset);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem."); 
		}
	}

	public static HelpSet getHelpSet(Component comp)
	{
		HelpSet helpSet = null;
		try
		{
			helpSet = javax.help.CSH.getHelpSet(comp);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem.");
		}
		return helpSet;
	}

	public static void setHelpIDString(MenuItem menu, String helpID)
	{
		try
		{
			javax.help.CSH.setHelpIDString(menu, helpID);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem."); 
		}
	}

	public static String getHelpIDString(MenuItem menu)
	{
		String helpIDString = null;
		try
		{
			helpIDString = javax.help.CSH.getHelpIDString(menu);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem.");
		}
		return helpIDString;
	}

	public static void setHelpSet(MenuItem menu, HelpSet helpset)
	{
		try
		{
			javax.help.CSH.setHelpSet(menu, helpset);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem."); 
		}

	}

	public static HelpSet getHelpSet(MenuItem menu)
	{
		HelpSet helpSet = null;
		try
		{
			helpSet = javax.help.CSH.getHelpSet(menu);
		}
		catch (IllegalArgumentException e)
		{
			logger.trace("Invalid Component. comp is neither Component nor MenuItem.");
		}
		return helpSet;
	}

	public static Object trackCSEvents()
	{
		return javax.help.CSH.trackCSEvents();
	}

	/**
	 * Listener that shows the help topic attached to the component or menu item that fired the
	 * event.
	 */
	public static class DisplayHelpFromSource implements ActionListener
	{
		private HelpBroker helpBroker = null;

		public DisplayHelpFromSource(HelpBroker hb)
		{
			// Rejecting null here lets actionPerformed use the broker without checking it.
			if (hb == null)
			{
				throw new NullPointerException("help broker is null");
			}
			helpBroker = hb;
		}

		public void actionPerformed(ActionEvent e)
		{
			Component descendant = null;
			Object source = e.getSource();
			if (source instanceof Component)
			{
				descendant = (Component) e.getSource();
				
				// Climbs from a popup menu item to the component that invoked the popup, repeating
				// for nested popups; e.g. an item in a table's context menu resolves to the table,
				// so the window is found from the table rather than from the popup.
				while (descendant instanceof JMenuItem)
				{
					Container parent = descendant.getParent();
					
					if (parent instanceof JPopupMenu)
					{
						descendant = ((JPopupMenu) parent).getInvoker();
					}
					else
					{
						break;
					}
				}
				try
				{
					// Window is loaded by name; a ClassNotFoundException is only traced and leaves
					// the activation window unchanged.
					Class windowClass = Class.forName("java.awt.Window");					
					Window parentWindow = (Window) SwingUtilities.getAncestorOfClass(windowClass, descendant);
					// In this branch only an IViewHelpBroker receives the activation window; the
					// AWT menu branch below checks for DefaultHelpBroker instead.
					if(helpBroker instanceof IViewHelpBroker)
					{
						(((IViewHelpBroker) helpBroker)).setActivationWindow(parentWindow);
					}						
				}
				catch (ClassNotFoundException ex)
				{
					logger.trace("CSH:DisplayHelpFromSource:actionPerformed:ClassNotFoundException thrown.");
				}

			}
			else if (source instanceof MenuItem)
			{
				MenuItem currentMenu = (MenuItem) e.getSource();
				Window parentWindow = null;				
				// Walks up through Menu parents until it reaches a non-Menu container; a MenuBar,
				// Frame or Component yields a window, and any other parent leaves the loop without
				// one.
				while (true)
				{
					MenuContainer parent = currentMenu.getParent();
					if (parent instanceof Menu)
					{
						currentMenu = (MenuItem) parent;
					}
					else
					{						
						if (parent instanceof MenuBar)
						{
							MenuBar menubar = (MenuBar) parent;
							// The menu bar's parent is treated as a Component, and its window is
							// itself if it is a Window, otherwise its nearest Window ancestor.
							Component parentFrame = (Component) menubar.getParent();
							try
							{
								Class windowCls = Class.forName("java.awt.Window");								
								parentWindow = (parentFrame instanceof Window) ? (Window) parentFrame : (Window) SwingUtilities.getAncestorOfClass(windowCls,parentFrame);
							}
							catch (ClassNotFoundException ex)
							{
								logger.trace("CSH:DisplayHelpFromSource:actionPerformed:ClassNotFoundException");
							}
						}
						else if (parent instanceof Frame)
						{
							parentWindow = (Window) parent;
						}
						else if (parent instanceof Component)
						{
							try
							{
								Class windowCls = Class.forName("java.awt.Window");							
								parentWindow = (Window) SwingUtilities.getAncestorOfClass(windowCls, (Component) parent);
								
							}
							catch (ClassNotFoundException ex)
							{
								logger.trace("CSH:DisplayHelpFromSource:actionPerformed:ClassNotFoundException");
							}
						}
						else
						{
							break;
						}
						if (helpBroker instanceof DefaultHelpBroker)
						{
							(((DefaultHelpBroker) helpBroker)).setActivationWindow(parentWindow);
						}
						// The loop ends at the first parent that is not a Menu, after the
						// activation window has been handed to the broker.
						break;
					}
				}
			}
			String helpIdFromSource = null;
			HelpSet helpSet = null;
			if (source instanceof Component)
			{
				Component component = (Component) source;
				helpIdFromSource = getHelpIDString(component);
				helpSet = getHelpSet(component);
			}
			else if (source instanceof MenuItem)
			{
				MenuItem menu = (MenuItem) source;
				helpIdFromSource = getHelpIDString(menu);
				helpSet = getHelpSet(menu);
			}
			else
			{
				// A source that is neither a Component nor a MenuItem shows no help at all.
				return;
			}
			if (null == helpSet)
			{
				// A source without its own help set uses the broker's help set.
				helpSet = helpBroker.getHelpSet();
			}
			try
			{
				Map.ID id = Map.ID
						.create(helpIdFromSource, helpSet);
				// An ID that the help set does not map falls back to the set's home page.
				if (id == null)
				{
					id = helpSet.getHomeID();
				}
				helpBroker.setCurrentID(id);
				helpBroker.setDisplayed(true);
			}
			catch (Exception ex)
			{
				// Any failure while resolving the ID or displaying the broker is only traced, so
				// nothing is shown to the user.
				logger.trace("trouble in HelpActionListener");
			}
		}
	}

	/**
	 * Listener that opens help for whatever currently has focus beneath the event source.
	 */
	public static class DisplayHelpFromFocus implements ActionListener
	{
		public DisplayHelpFromFocus(HelpBroker hb)
		{
			helpBroker = null;
			if (hb == null)
			{
				throw new NullPointerException("help broker is null");
			}
			else
			{
				helpBroker = hb;
				return;
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			// The source must be a Component; any other source makes this cast throw
			// ClassCastException.
			Component source = (Component) e.getSource();
			if (helpBroker instanceof IViewHelpBroker)
			{
				Window parentWindow = SwingUtilities.windowForComponent(source);	
				((IViewHelpBroker) helpBroker).setActivationWindow(parentWindow);
			}					
			// If nothing under the source has focus or is armed, the source's own help ID is used.
			Component focusOwner = CSH.findFocusOwner(source);
			if (focusOwner == null)
			{
				focusOwner = source;
			}
			String helpIdString = getHelpIDString(focusOwner); 
			if(!HelpBundle.showLaunchedHelp())//if help is already launched, need no more operation.
			{
				// The ID may be null when the chosen component has none; launchHelper receives it
				// as it is.
				HelpManager.getInstance().launchHelper(helpIdString);
			}
				
		}

		private HelpBroker helpBroker;
	}

	/**
	 * Depth-first search. A popup resolves to its armed item, a focused JComponent to itself (a
	 * focused JMenu to its armed item), and any other container returns the first hit among its
	 * children in index order. A non-container leaf returns null.
	 */
	private static Component findFocusOwner(Component comp)
	{
		Component freturn = null;
		synchronized (comp.getTreeLock())
		{
			if (comp instanceof JPopupMenu)
			{
				freturn = findArmedPopupmenu((JPopupMenu) comp);
			}
			else if ((comp instanceof JComponent)
					&& ((JComponent) comp).hasFocus())
			{
				freturn = comp;
				// A focused JMenu that is not armed resolves to null here, since findArmedMenuItem
				// returns null for an unarmed menu.
				if (freturn instanceof JMenu)
				{
					freturn = findArmedMenuItem((JMenu) freturn);
				}
			}
			else
			{
				if (!(comp instanceof Container))
				{
					return null;
				}
				Container container = (Container) comp;
				int i = 0;
				for (int max = container.getComponentCount(); i < max; i++)
				{
					freturn = findFocusOwner(container.getComponent(i));
					if (freturn != null)
					{
						return freturn;
					}
				}

				freturn = null;
			}
		}
		return freturn;
	}

	/**
	 * Returns null for a null or hidden popup, otherwise its first armed JMenuItem, descending
	 * into armed submenus; if no item is armed, it returns the component that invoked the popup.
	 */
	private static Component findArmedPopupmenu(JPopupMenu aPopupmenu)
	{
		if (null == aPopupmenu)
		{
			return null;
		}
		synchronized (aPopupmenu.getTreeLock())
		{
			if (false == aPopupmenu.isVisible())
			{
				return null;
			}
			int i = 0;
			for (int menuCount = aPopupmenu.getComponentCount(); i < menuCount; i++)
			{
				Component component = aPopupmenu.getComponent(i);
				if (!(component instanceof JMenuItem))
				{
					continue;
				}
				if (false == ((JMenuItem) component).isArmed())
				{
					continue;
				}
				if (component instanceof JMenu)
				{
					component = findArmedMenuItem((JMenu) component);
				}
				return component;
			}

			return aPopupmenu.getInvoker();
		}
	}

	/**
	 * Returns the deepest armed item under an armed menu, e.g. an armed File menu with an armed
	 * Open item gives Open; an armed menu with no armed child returns the menu itself.
	 */
	private static JMenuItem findArmedMenuItem(JMenu aMenu)
	{
		if (null == aMenu)
		{
			return null;
		}
		synchronized (aMenu.getTreeLock())
		{
			if (false == aMenu.isArmed())
			{
				return null;
			}
			int i = 0;
			for (int menuCount = aMenu.getMenuComponentCount(); i < menuCount; i++)
			{
				Component component = aMenu.getMenuComponent(i);
				if (false == component instanceof JMenuItem)
				{
					continue;
				}
				if (false == ((JMenuItem) component).isArmed())
				{
					continue;
				}
				if (component instanceof JMenu)
				{
					component = findArmedMenuItem((JMenu) component);
				}
				return (JMenuItem) component;
			}

			return aMenu;
		}
	}

	private static IviewLogger logger = IviewLogger.getLogger(
			com.beldatra.iview.util.helpmanagement.CSH.class,
			"IVIEW");  
}
