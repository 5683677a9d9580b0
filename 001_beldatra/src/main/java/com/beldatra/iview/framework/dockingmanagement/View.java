/*
 * Wraps a ViewPart in a single dockable of the DockingFrames common API. The constructor copies
 * the part's title, icon, tooltip and flags, and puts the part's container in the center of the
 * content pane. It also turns the context's actions into dockable actions and keeps them in two
 * lists in array order: actionsList holds the CAction wrappers, and viewActions holds the source
 * actions that getToolPanel turns into plain Swing buttons. clearView uses reflection to set
 * library-internal fields of this dockable and its intern object to null.
 */
package com.beldatra.iview.framework.dockingmanagement;

import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.intern.AbstractCDockable;
import bibliothek.gui.dock.common.intern.DefaultCDockable;
import bibliothek.gui.dock.common.intern.DefaultCommonDockable;

import com.beldatra.iview.commstyle.commini.BorderlessButton;
import com.beldatra.iview.commstyle.commini.BorderlessToggleButton;
import com.beldatra.iview.commstyle.commini.PopupButton;
import com.beldatra.iview.framework.dockingmanagement.action.IViewAction;
import com.beldatra.iview.framework.dockingmanagement.action.IViewButton;
import com.beldatra.iview.framework.dockingmanagement.action.IViewToggleButton;
import com.beldatra.iview.framework.dockingmanagement.action.ViewButton;
import com.beldatra.iview.framework.dockingmanagement.action.ViewDropDownMenu;
import com.beldatra.iview.framework.dockingmanagement.action.ViewToggleButton;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Dockable that hosts the content and actions of a {@link ViewPart}.
 */
public class View extends DefaultSingleCDockable {
    private static IviewLogger logger = IviewLogger.getLogger(View.class, "IVIEW");

	/** view area mode for view */
	private int mode = 1;

	/** reference to a view part */
	private ViewPart viewPart = null;

	/**
	 * Stays null unless the part's context returns a non-null action array, and in that case
	 * getToolPanel returns null.
	 */
	private List<IViewAction> viewActions = null; // View Actions

	/**
	 * Initial capacity of both action lists, not a limit on how many actions they can hold.
	 */
	private static final int SIZE = 5;
	private static final int MIN_WIDTH = 90;
	private static final int MIN_HEIGHT = 20;
	private static final int HEIGHT = 26;
	
	/**
	 * These two are the tool panel's minimum and maximum widths, both paired with HEIGHT, so the
	 * panel's height stays at 26 while its width may range from 1 to 2048.
	 */
	private static final int WIDTH_1 = 1;
	private static final int WIDTH_2 = 2048;
	
	private List<CAction> actionsList = new ArrayList<CAction>(SIZE);

    public View(ViewPart viewPart) {
        // The view id serves as the dockable's unique id. The action array starts empty because
        // actions are added one by one further down.
        super(viewPart.getViewId(), new CAction[0]);

		this.viewPart = viewPart;
        setTitleIcon(viewPart.getTitleIcon());
        String tooltip = viewPart.getTitleToolTip();
        String title = viewPart.getTitle();
        // With no tooltip from the part, the title doubles as the tooltip.
        if (null == tooltip) {
			tooltip = title;
		}
        setTitleText(title);
        setTitleToolTip(tooltip);

        setMaximizable(viewPart.isMaximizable());
        setCloseable(viewPart.isClosable());
        getContentPane().setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));

        Container container = viewPart.createPartControl();
        getContentPane().setLayout(new BorderLayout());

        // A null container leaves the content pane empty. An exception from add is only traced, so
        // construction still completes.
        if (container != null) {
        	try {
				// add the created container to the dockable
                getContentPane().add(container, BorderLayout.CENTER);
			} catch(Exception e) {
				logger.trace( "Container Returned by CreatePartControl is invalid" + e );
			}

		}

        if (null != viewPart.getContext()) {
            if (null != viewPart.getContext().getActions()) {
            	// Created here only when the context has an action array, so an empty array gives
            	// an empty list and getToolPanel then returns an empty panel.
            	if(null == viewActions){
	            	viewActions = new ArrayList<IViewAction>(SIZE);
	            }
            	
            	IViewAction[] actions = viewPart.getContext().getActions();
            	ViewDropDownMenu dd = null;
                // Types are tested in the order button, toggle button, drop-down, so an object
                // matching several is wrapped by the first match. Actions of any other type are
                // skipped in both lists.
                for (int i = 0; i < actions.length; i++) {
                	IViewAction action = actions[i];
                	if (action instanceof IViewButton) {
                		ViewButton viewBtn = new ViewButton((IViewButton) action);
                		addAction(viewBtn);
                		actionsList.add(viewBtn);
                		viewActions.add(action);
                	} else if (action instanceof IViewToggleButton) {
                		ViewToggleButton viewToggleBtn = new ViewToggleButton((IViewToggleButton) action);
            			addAction(viewToggleBtn);
            			actionsList.add(viewToggleBtn);
            			viewActions.add(action);
                	} else if (action instanceof ViewDropDownMenu) {
                		dd = (ViewDropDownMenu) action;
                		// initialize runs before internalRef is read, and that same reference is
                		// both registered on the dockable and stored in actionsList.
                		dd.initialize();
                		addAction(dd.internalRef());
                		actionsList.add(dd.internalRef());
                		viewActions.add(action);
                	}
                }
            }
        }
        // These are set after the part's own flags, so every View is non-externalizable and
        // non-minimizable whatever the part says.
        setExternalizable(false);
        setMinimizable(false);
    }

    public ViewPart getViewPart() {
        return viewPart;
    }

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setViewArea(int mode) {
		this.mode = mode;
	}

	/**
	 * @return the mode
	 */
	public int getViewArea() {
		return this.mode;
	}

	protected List<CAction> getActionsList() {
		return actionsList;
	}

	/**
	 * Builds a new panel on every call, with one component per non-null entry of viewActions in
	 * list order.
	 */
	protected JPanel getToolPanel() {
		if (viewActions == null) {
			return null;
		}
		JPanel jp = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
		jp.setLayout(flowLayout);

		for (final IViewAction action : viewActions) {
			if (null != action) {
				if (action instanceof ViewDropDownMenu) {
					ViewDropDownMenu menu = (ViewDropDownMenu) action;
					JPopupMenu menuPop = new JPopupMenu();
					// Each menu entry becomes an AbstractAction that shows the ViewButton's text
					// and icon and calls btn.action() when chosen.
					Collection<ViewButton> collection = menu.getActions().values();
					Iterator iterator = collection.iterator();
					while (iterator.hasNext()) {
						final ViewButton btn = (ViewButton) iterator.next();
						AbstractAction mi = new AbstractAction(btn.getText(), btn.getIcon()) {
							@Override
							public void actionPerformed(ActionEvent e) {
								btn.action();
							}
						};
						menuPop.add(mi);
					}
					// The drop-down appears as a popup button with an empty name that opens
					// menuPop.
					MenuButton vdd = new MenuButton(action.getIcon(), "", action.getTooltip(), menuPop);
					jp.add(vdd);

				} else if (action instanceof IViewToggleButton) {
					// Overriding getIcon makes the button show the action's current icon each time
					// Swing asks for it, rather than a copy taken at build time.
					BorderlessToggleButton tbtn = new BorderlessToggleButton() {
						@Override
						public Icon getIcon() {
							return action.getIcon();
						}
					};
					tbtn.setAction(new AbstractAction() {
						@Override
						public void actionPerformed(ActionEvent ae) {
							IViewToggleButton btn = (IViewToggleButton) action;
							// A click forwards only to actionChanged, and the Swing button keeps
							// its own selected state.
							btn.actionChanged();
						}
					});
					jp.add(tbtn);
				} else if (action instanceof IViewButton) {
					BorderlessButton btn = new BorderlessButton();
					btn.setAction(new AbstractAction() {
						@Override
						public void actionPerformed(ActionEvent e) {
							IViewButton btn = (IViewButton) action;
							btn.actionPerformed();
						}
					});
					// Set after the action, which would otherwise clear it with its own null icon.
					btn.setIcon(action.getIcon());
					jp.add(btn);
				}

			}
		}
		// Equal minimum and maximum heights fix the toolbar height at 26 in layouts that honour
		// these bounds.
		jp.setMinimumSize(new Dimension(WIDTH_1, HEIGHT));
		jp.setMaximumSize(new Dimension(WIDTH_2, HEIGHT));
		return jp;
	}

	public void clearView() {
		Class clazz1 = AbstractCDockable.class;
		Class clazz2= DefaultCDockable.class;
		
		// Fetched before any field is cleared, so the later clearing of DefaultCDockable's
		// dockable field cannot change which object is cleared here.
		DefaultCommonDockable dockable = intern();
		
		Class dClazz = DefaultCommonDockable.class;
		
		// The assignments run in order, so an exception stops the rest, leaves the fields already
		// cleared at null, and is only traced.
		try {
	        Field colors = clazz1.getDeclaredField("colors");
	        colors.setAccessible(true);
	        colors.set(this, null);
	        
	        Field fonts = clazz1.getDeclaredField("fonts");
	        fonts.setAccessible(true);
	        fonts.set(this, null);
	
	        Field actions1 = clazz1.getDeclaredField("actions");
	        actions1.setAccessible(true);
	        actions1.set(this, null);
	        
	        Field close = clazz1.getDeclaredField("close");
	        close.setAccessible(true);
	        close.set(this, null);
	        
	        Field dock = dClazz.getDeclaredField("dockable");
	        dock.setAccessible(true);
	        dock.set(dockable, null);
	        
	        Field actions2 = dClazz.getDeclaredField("actions");
	        actions2.setAccessible(true);
	        actions2.set(dockable, null);
	        
	        Field sources = dClazz.getDeclaredField("sources");
	        sources.setAccessible(true);
	        sources.set(dockable, null);
	        
	        Field dockable1 = clazz2.getDeclaredField("dockable");
	        dockable1.setAccessible(true);
	        dockable1.set(this, null);
	        
	        
		} catch (SecurityException e) {
			logger.trace(e);
		} catch (NoSuchFieldException e) {
			logger.trace(e);
		} catch (IllegalArgumentException e) {
			logger.trace(e);
		} catch (IllegalAccessException e) {
			logger.trace(e);
		}
        
	}

	/**
	 * Popup button for a drop-down action, built from its icon, an empty name and the popup menu.
	 */
	private class MenuButton extends PopupButton {
        
		MenuButton(Icon icon, String name, String tooltip, JPopupMenu menu) {
			super(name, icon, menu);
		}
	}

}
