/*
 * Blocks user input to a frame while active by installing a transparent component as the frame's
 * glass pane. activate swaps it in, remembering the previous glass pane, and registers a global
 * key dispatcher and a mouse listener. deactivate undoes this and restores the old pane, so the
 * two calls must be paired.
 */
package com.beldatra.iview.util;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;

	public class GlassPane extends JComponent
	{
		private static final long serialVersionUID = 1L;
		
		private JFrame mainFrm = null;
		private Component originalGlassPane = null;
		/**
		 * An empty listener is enough: once a mouse listener is registered, the visible glass pane
		 * receives the mouse events, so components beneath it never see them.
		 */
		private LockMouseListener lockMouseListener = new LockMouseListener();
		

		private class LockMouseListener extends MouseAdapter
		{
		}		
		
		public GlassPane( JFrame _mainFrm )
		{
			mainFrm = _mainFrm;
			setOpaque( false );
		}

		public void activate()
		{
			if ( null != mainFrm )
			{
				originalGlassPane = mainFrm.getRootPane().getGlassPane();
				mainFrm.getRootPane().setGlassPane( this );
			}

			setVisible( true );
			requestFocusInWindow();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher( keyEventDispatcher );
			addMouseListener( lockMouseListener );
		}

		public void deactivate()
		{
			setVisible( false );
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher( keyEventDispatcher );
			removeMouseListener( lockMouseListener );
			
			if ( null != mainFrm &&
					null != originalGlassPane )
			{
				mainFrm.getRootPane().setGlassPane( originalGlassPane );
			}

		}

		// Consumes all key events except the ones let through below.
		private transient KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher()
		{
			// Returning true tells the KeyboardFocusManager the event is handled, so it is
			// swallowed; returning false lets normal dispatch continue. ESC passes only on key
			// press, and Alt+C only with exactly the Alt modifier, so Alt+Shift+C is still
			// blocked.
			public boolean dispatchKeyEvent( KeyEvent event )
			{
				// let ESC through
				if ( event.getID() == KeyEvent.KEY_PRESSED &&
						event.getKeyCode() == KeyEvent.VK_ESCAPE &&
						mainFrm != null && mainFrm.isActive() )
				{
					return false;
				}

				// let ALT+C through
				if ( event.getKeyCode() == KeyEvent.VK_C &&
						event.getModifiers() == KeyEvent.ALT_MASK &&
						mainFrm != null && mainFrm.isActive() )
				{
					return false;
				}

				return true;
			}
		};

		public KeyEventDispatcher getKeyEventDispatcher() 
		{
			return keyEventDispatcher;
		}

	}
