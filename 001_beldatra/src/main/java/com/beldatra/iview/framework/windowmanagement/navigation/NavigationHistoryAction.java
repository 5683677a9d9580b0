package com.beldatra.iview.framework.windowmanagement.navigation;

import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class NavigationHistoryAction  extends AbstractAction { 
	/** The highest index shown in the history menu */
	private int MAX_HISTORY_LENGTH = 9;

	/** True if it is a forward action */
	private boolean forward = false;

	/** The history menu */
	private JPopupMenu historyMenu = null;

	/** The history */
	private final NavigationHistory history = (NavigationHistory) FrameworkUtilities.getWindowManager().getNavigationHistory();

	/**
	 * Constructor
	 * @param forward The direction
	 */
	public NavigationHistoryAction(final boolean forward) 
	{
		this.forward = forward;  
		if (forward) 
		{
			history.setForwardAction(this);
		} 
		else 
		{
			history.setBackwardAction(this);
		}
	}

	/**
	 * @return The menu, or null if there are no entries
	 */
	public JPopupMenu getMenu() {
		historyMenu = new JPopupMenu();
		int[] entries = null;
		if (forward)
		{
			entries = history.getForwardEntries();
		} 
		else 
		{
			entries = history.getBackwardEntries();
		}
		// i runs from 0 to MAX_HISTORY_LENGTH inclusive, so the menu shows at most 10 items.
		for (int i = 0; i < entries.length && i <= MAX_HISTORY_LENGTH; i++) 
		{
			String text =  FrameworkUtilities.getWindowManager().getActiveFrameTitle(entries[i]);
			JMenuItem item = new JMenuItem(text);
			// Item i is i+1 steps away because entries are ordered nearest first.
			item.addActionListener(new NavigationActionListener(i));
			historyMenu.add(item);
		}
		// The menu is still built before this check, but callers get null when there is nothing to
		// show.
		if (0 == entries.length) 
		{
			return null;
		}
		return historyMenu;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) 
	{
		if (forward) 
		{
			history.forward();
		} 
		else 
		{
			history.backward();
		}
		update();
	}

	/**
	 * Updates enabled status
	 */
	void update() 
	{
		if (forward) 
		{
			setEnabled(history.isForwardPossible());
		} 
		else 
		{
			setEnabled(history.isBackwardPossible());
		}
	}

	/**
	 *
	 * The action listener for the NavigationHistory
	 */
	class NavigationActionListener implements ActionListener 
	{    
		/** The index */
		private int index = 0;

		/**
		 * @param index The index
		 */
		public NavigationActionListener(int index) 
		{
			this.index = index;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent actEvent) 
		{
			if (forward) 
			{
				// Steps one entry at a time, and each step activates the window it passes.
				for (int i = 0; i < index + 1; i++) 
				{
					history.forward();
				}
			} 
			else 
			{
				for (int i = 0; i < index + 1; i++) 
				{
					history.backward();
				}
			}
		}
	}
}
