package com.beldatra.iview.util;

import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.OptionPaneUI;

/**
 * Option pane that filters duplicate messages and supports button mnemonics.
 * 
 */

public class OptionPane extends JOptionPane {
    private static IviewLogger logger = IviewLogger.getLogger(OptionPane.class,"IVIEW");
    
	static ResourceBundle res = ResourceMngHelper.getResourceBundleFromPropertyFile(
			"mainfrm/iview/util/Res");

	private final int MAX_TITLE_LENGTH = 48;

	public static final int MAX_CHAR_PER_LINE_COUNT = 60;

	/**
	 * Wrap widths are measured with the default font of this offscreen 10x10 image, not with the
	 * font the dialog draws in.
	 */
	private static Graphics2D standardGraphics = new BufferedImage(10, 10,
			BufferedImage.TYPE_INT_ARGB).createGraphics();

	private static FontMetrics metrics = standardGraphics.getFontMetrics();

	private int maxCharPerLineCount = MAX_CHAR_PER_LINE_COUNT;

	/**
	 * separateString appends this marker as its last piece. The show methods strip it from the
	 * message and then turn off the look and feel's own line wrapping, because the text already
	 * has its breaks. containsKey and isNoDlgShown strip it too, so a wrapped and an unwrapped
	 * form of the same text share one filter key.
	 */
	private static final String IVIEW_SIGN = "SIGN_#$%iview^&*_SIGN";

	private JButton firstButton = null;

	private JButton secondButton = null;

	private JButton thirdButton = null;

	/**
	 * 0 means not counted yet; getSecondButton fills it on first use.
	 */
	private int btnCount = 0;

	private char mnemonic[];

	public static String showInputDialog(Object message) {
		return showInputDialog(null, message);
	}

	public static String showInputDialog(Component parentComponent,
			Object message, Object initialSelectionValue) {
		return (String) showInputDialog(parentComponent, message,
				res.getString("Input"), JOptionPane.INFORMATION_MESSAGE, null,
				null, initialSelectionValue);
	}

	public static String showInputDialog(Component parentComponent,
			Object message) {
		String title = res.getString("Input");
		int messageType = JOptionPane.INFORMATION_MESSAGE;

		return showInputDialog(parentComponent, message, title, messageType);
	}

	public static String showInputDialog(Component parentComponent,
			Object message, String title, int messageType) {
		return (String) showInputDialog(parentComponent, message, title,
				messageType, null, null, null);
	}

	/**
	 * Synchronized on the class: while a modal dialog is up, other threads calling either
	 * synchronized showInputDialog wait until it closes.
	 */
	public static synchronized Object showInputDialog(
			Component parentComponent, Object message, String title,
			int messageType, Icon icon, Object[] selectionValues,
			Object initialSelectionValue, boolean isSureShow) {
		Object result = null;
		String msg = message.toString();

		// With isSureShow true the duplicate filter is not consulted. Otherwise the dialog appears
		// only if containsKey returns true for the text without the marker.
		if (isSureShow == true || containsKey(msg)) {
			int cfg = 0;
			if (msg.endsWith(IVIEW_SIGN)) {
				cfg = 1;
				msg = msg.substring(0,
						(msg.length() - IVIEW_SIGN.length()));
				// The stripped text replaces the message so that the pane shows it without the
				// marker and the dispose override removes the same key that containsKey
				// registered.
				message = msg;

			}
			OptionPane pane = new OptionPane(message, messageType,
					JOptionPane.OK_CANCEL_OPTION, icon, (Object[][]) null, null);

			if (cfg != 0) {
				// the message was already wrapped by separateString, so no further wrapping
				pane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}
			pane.setWantsInput(true);
			pane.setSelectionValues(selectionValues);
			pane.setInitialSelectionValue(initialSelectionValue);
			JDialog dialog = pane.createDialog(parentComponent, title);

			pane.selectInitialValue();

			try {
				dialog.show();
			} catch (Exception e) {
				logger.trace(e.getMessage(), e);
			}
			Object inputValue = pane.getInputValue();

			// UNINITIALIZED_VALUE means no input was committed, e.g. Cancel or closing the window,
			// and is returned as null.
			if (inputValue == JOptionPane.UNINITIALIZED_VALUE) {
				result = null;
			} else {
				result = inputValue;
			}

			// When the dialog went through the filter, the key is released after it closes so the
			// same text can be shown again later.
			if (isSureShow == false) {
				DuplicationFilter.remove(msg);
			}
		}
		return result;
	}

	public static synchronized Object showInputDialog(
			Component parentComponent, Object message, String title,
			int messageType, Icon icon, Object[] selectionValues,
			Object initialSelectionValue) {
		return showInputDialog(parentComponent, message, title, messageType,
				icon, selectionValues, initialSelectionValue, false);
	}

	public static void showMessageDialog(Component parentComponent,
			Object message) {
		String title = res.getString("Prompt");
		showMessageDialog(parentComponent, message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarningDialog(Component parentComponent,
			Object message) {
		String title = res.getString("Warning");
		showMessageDialog(parentComponent, message, title,
				JOptionPane.WARNING_MESSAGE);
	}

	public static void showWarningDialog(Component parentComponent,
			Object message, boolean isSureShow) {
		String title = res.getString("Warning");
		showMessageDialog(parentComponent, message, title,
				JOptionPane.WARNING_MESSAGE, null, isSureShow);
	}
	
	public static void showErrorDialog(Component parentComponent, Object message) {
		String title = res.getString("Error");
		showMessageDialog(parentComponent, message, title,
				JOptionPane.ERROR_MESSAGE);
	}

	public static void showErrorDialog(Component parentComponent,
		Object message, boolean isSureShow) {
		String title = res.getString("Error");
		showOptionDialog(parentComponent,message,title,JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,null,(Object[][])null,null,isSureShow);
	}
	
	/**
	 * Question dialogs go through the Ext builder, where each activation moves focus to the last
	 * button.
	 */
	public static int showQuestionDialog(Component parentComponent,
			Object message) {
		return showQuestionDialog(parentComponent, message,
				JOptionPane.YES_NO_OPTION);
	}

	public static int showQuestionDialog(Component parentComponent,
			Object message, int optionType) {
		String title = res.getString("Confirm");
		return showExtConfirmDialog(parentComponent, message, title, optionType);
	}

	public static int showQuestionDialog(Component parentComponent,
			Object message, int optionType, boolean isSureShow) {
		String title = res.getString("Confirm");
		return showExtOptionDialog(parentComponent, message, title, optionType,
				JOptionPane.QUESTION_MESSAGE, null, (Object[][]) null, null,
				isSureShow);
	}

	public static void showMessageDialog(Component parentComponent,
			Object message, String title, int messageType) {
		showMessageDialog(parentComponent, message, title, messageType, null);
	}

	public static void showMessageDialog(Component parentComponent,
			Object message, String title, int messageType, Icon icon) {
		showOptionDialog(parentComponent, message, title,
				JOptionPane.DEFAULT_OPTION, messageType, icon, null, null);
	}

	public static void showMessageDialog(Component parentComponent,
			Object message, String title, int messageType, Icon icon,
			boolean isSureShow) {
		showOptionDialog(parentComponent, message, title,
				JOptionPane.DEFAULT_OPTION, messageType, icon,
				(Object[][]) null, null, isSureShow);
	}

	public static void showMessageDialogInInvoke(
			final Component parentComponent, final Object message,
			final String title, final int messageType, final Icon icon) {
		// On the event dispatch thread the dialog is shown directly. From any other thread it is
		// queued, and this method returns without waiting for it.
		if (SwingUtilities.isEventDispatchThread()) {
			showMessageDialog(parentComponent, message, title, messageType, icon);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showMessageDialog(parentComponent, message, title,
							messageType, icon);
				}
			});
		}
	}

	public static void showMessageDialogInInvoke(
			final Component parentComponent, final Object message,
			final String title, final int messageType, final Icon icon,
			final boolean isSureShow) {
		if (SwingUtilities.isEventDispatchThread()) {
			showMessageDialog(parentComponent, message, title, messageType,
					icon, isSureShow);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showMessageDialog(parentComponent, message, title,
							messageType, icon, isSureShow);
				}
			});
		}
	}

	public static int showConfirmDialog(Component parentComponent,
			Object message) {
		String title = res.getString("Confirm");
		return showConfirmDialog(parentComponent, message, title,
				JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object message, String title, int optionType) {
		int messageType = JOptionPane.QUESTION_MESSAGE;

		return showConfirmDialog(parentComponent, message, title, optionType,
				messageType);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType) {
		return showConfirmDialog(parentComponent, message, title, optionType,
				messageType, null);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon) {

		return showOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, null, null);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, boolean isSureShow) {

		return showOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, (Object[][]) null, null, isSureShow);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle, int optionType, int messageType, Icon icon) {

		int firstResult = showConfirmDialog(parentComponent, firstMessage,
				firstTitle, optionType, messageType, icon);
		// The second dialog appears only when the first returns OK_OPTION, which has the same
		// value as YES_OPTION. Any other answer, including -1 for closing, is returned at once.
		if (firstResult != JOptionPane.OK_OPTION)
			return firstResult;
		int finalResult = showConfirmDialog(parentComponent, secondMessage,
				secondTitle, optionType, messageType, icon);
		return finalResult;
	}

	public static int showConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle, int optionType, int messageType) {
		Icon icon = null;

		return showConfirmDialog(parentComponent, firstMessage, secondMessage,
				firstTitle, secondTitle, optionType, messageType, icon);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle, int optionType) {
		int messageType = JOptionPane.QUESTION_MESSAGE;

		return showConfirmDialog(parentComponent, firstMessage, secondMessage,
				firstTitle, secondTitle, optionType, messageType);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle) {
		int optionType = JOptionPane.OK_CANCEL_OPTION;

		return showConfirmDialog(parentComponent, firstMessage, secondMessage,
				firstTitle, secondTitle, optionType);
	}

	public static int showConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage) {
		String firstTitle = res.getString("Confirm");
		String secondTitle = res.getString("Confirm");

		return showConfirmDialog(parentComponent, firstMessage, secondMessage,
				firstTitle, secondTitle);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle, int optionType, int messageType, Icon icon) {
		int firstResult = showExtConfirmDialog(parentComponent, firstMessage,
				firstTitle, optionType, messageType, icon);
		// Same rule: the second dialog appears only after OK_OPTION or YES_OPTION on the first.
		if (firstResult != JOptionPane.OK_OPTION)
			return firstResult;
		int finalResult = showExtConfirmDialog(parentComponent, secondMessage,
				secondTitle, optionType, messageType, icon);
		return finalResult;
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle, int optionType, int messageType) {
		Icon icon = null;

		return showExtConfirmDialog(parentComponent, firstMessage,
				secondMessage, firstTitle, secondTitle, optionType, messageType,
				icon);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle, int optionType) {
		int messageType = JOptionPane.QUESTION_MESSAGE;

		return showExtConfirmDialog(parentComponent, firstMessage,
				secondMessage, firstTitle, secondTitle, optionType, messageType);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage, String firstTitle,
			String secondTitle) {
		int optionType = JOptionPane.OK_CANCEL_OPTION;

		return showExtConfirmDialog(parentComponent, firstMessage,
				secondMessage, firstTitle, secondTitle, optionType);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object firstMessage, Object secondMessage) {
		String firstTitle = res.getString("Confirm");
		String secondTitle = res.getString("Confirm");

		return showExtConfirmDialog(parentComponent, firstMessage,
				secondMessage, firstTitle, secondTitle);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType) {
		return showExtConfirmDialog(parentComponent, message, title,
				optionType, messageType, null);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon) {
		return showExtOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, null, null);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, boolean isSureShow) {
		return showExtOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, (Object[][]) null, null, isSureShow);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object message, String title, int optionType) {
		int messageType = JOptionPane.QUESTION_MESSAGE;

		return showExtConfirmDialog(parentComponent, message, title,
				optionType, messageType);
	}

	public static int showExtConfirmDialog(Component parentComponent,
			Object message) {
		String title = res.getString("Confirm");
		int optionType = JOptionPane.YES_NO_CANCEL_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;

		return showExtOptionDialog(parentComponent, message, title,
				optionType, messageType, null, null, null);
	}

	public static int showExtOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue, boolean isSureShow) {
		return showExtOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, makeTwoDim(options), initialValue, isSureShow);
	}

	public static int showExtOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[][] options, Object initialValue,
			boolean isSureShow) {
		int result = -1;
		String msg = message.toString();
		// A message whose key is already registered is still shown when isNoDlgShown finds no
		// visible modal dialog owned by the main frame. That check also removes the key from the
		// filter.
		if (isSureShow == true || containsKey(msg) || isNoDlgShown(msg)) {
			int cfg = 0;
			if (msg.endsWith(IVIEW_SIGN)) {
				cfg = 1;
				msg = msg.substring(0,
						(msg.length() - IVIEW_SIGN.length()));
				message = msg;

			}
			OptionPane pane = new OptionPane(message, messageType, optionType,
					icon, options, null);

			if (cfg != 0) {
				pane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}

			pane.setInitialValue(initialValue);
			JDialog dialog = pane.createExtDialog(parentComponent, title);
			pane.selectInitialValue();
			try {
				dialog.show();
			} catch (Exception e) {
				logger.trace(e.getMessage(), e);
			}
			Object selectedValue = pane.getValue();

			// A null value comes from windowClosing and maps to -1, the same as an unmatched
			// value.
			if (selectedValue == null)
				result = -1;
			else {
				// Without custom options the value is the Integer option code such as YES_OPTION.
				// With options it is the chosen option object, and the result is its row index.
				// Each options[i][0] must be non-null because equals is called on it; among equal
				// rows the last index wins.
				if (options == null) {
					if (selectedValue instanceof Integer)
						result = ((Integer) selectedValue).intValue();
					else
						result = -1;
				} else {
					int counter = options.length;
					for (int i = 0; i < counter; i++) {
						if (options[i][0].equals(selectedValue))
							result = i;
					}
				}
			}
			if (isSureShow == false) {
				DuplicationFilter.remove(msg);
			}
		} else {
			logger.trace("May be the message key " + msg + " already present.");
		}
		return result;
	}

	public static int showExtOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue) {
		return showExtOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, options, initialValue, false);
	}

	/**
	 * Removes every window listener of the dialog and every mouse and property change listener of
	 * this pane, including those the dialog builders added, so none of them runs after dispose.
	 */
	private void removeListeners(OptionPaneDialog pane) {
		WindowListener[] windows = pane.getWindowListeners();

		for (int i = 0; i < windows.length; i++) {
			pane.removeWindowListener(windows[i]);
		}

		MouseListener[] mouse = getMouseListeners();
		for (int i = 0; i < mouse.length; i++) {
			removeMouseListener(mouse[i]);
		}

		PropertyChangeListener[] propertyChage = getPropertyChangeListeners();
		for (int i = 0; i < propertyChage.length; i++) {
			removePropertyChangeListener(propertyChage[i]);
		}

	}

	/**
	 * Always modal. Unlike createDialog, the buttons are found by counting JButtons, no input
	 * field is length-limited, and every activation moves focus to the last button.
	 */
	public JDialog createExtDialog(Component parentComponent, String title) {
		Window window = getWindowForComponent(parentComponent);
		final JDialog dialog;

		if (window instanceof Frame) {
			dialog = new OptionPaneDialog((Frame) window, title, true) {
				// Listeners are removed before super.dispose, and the message key is released
				// last, so the same text can be shown again once this dialog is gone.
				public void dispose() {
					removeListeners(this);
					super.dispose();
					DuplicationFilter.remove(message.toString());
				}
			};
		} else {
			dialog = new OptionPaneDialog((Dialog) window, title, true) {
				public void dispose() {
					removeListeners(this);
					super.dispose();
					DuplicationFilter.remove(message.toString());
				}
			};
		}

		dialog.setName("iview_OptionPaneDialog");
		dialog.setResizable(false);

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());

		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		firstButton = getFirstButton();
		if (firstButton != null) {
			firstButton.setName("OptionPane_firstButton");
			if (null != mnemonic && mnemonic.length > 0 && ' ' != mnemonic[0]) {
				firstButton.setMnemonic(mnemonic[0]);
			}
		}

		secondButton = getSecondButton();
		if (secondButton != null) {
			secondButton.setName("OptionPane_secondButton");
			if (null != mnemonic && mnemonic.length > 1 && ' ' != mnemonic[1]) {
				secondButton.setMnemonic(mnemonic[1]);
			}
		}
		thirdButton = getLastButton();
		if (thirdButton != null) {
			thirdButton.setName("OptionPane_thirdButton");
			int t = 2;
			// Without a middle button the last button takes the second mnemonic, e.g. mnemonic[1]
			// for two rows.
			if (null == secondButton) {
				t = 1;
			}
			if (null != mnemonic && mnemonic.length > t && ' ' != mnemonic[t]) {
				thirdButton.setMnemonic(mnemonic[t]);
			}
		}

		btnAddMouseListener();

		contentPane.add(this, BorderLayout.CENTER);
		try {
			dialog.pack();
		} catch (Exception e) {
			dialog.setSize((int) (getPreferredSize().getWidth() + 10), (int) (getPreferredSize().getHeight() + 30));
			logger.trace(e.getMessage(), e);
		}

		ScreenUIToolKit.centerLocateToScreen(dialog);
		dialog.addWindowListener(new WindowAdapter() {

			private boolean gotFocus = false;

			public void windowClosing(WindowEvent we) {
				setValue(null);
			}

			public void windowActivated(WindowEvent we) {
				if (!gotFocus) {
					selectInitialValue();
					gotFocus = true;
				}
				// Queued with invokeLater so the focus request runs after the activation has been
				// handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						thirdButton.requestFocusInWindow();
					}
				});
			}

			public void windowOpened(WindowEvent we) {
				// When there is a last button and no initial value, no default button is kept.
				if (thirdButton != null && null == initialValue) {
					ScreenUIToolKit.setDefaultButtons(firstButton, null);
					dialog.getRootPane().setDefaultButton(null);
				}
			}
		});

		this.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if (dialog.isVisible() && evt.getSource() == OptionPane.this
						&& (evt.getPropertyName().equals(VALUE_PROPERTY)
						|| evt.getPropertyName().equals(INPUT_VALUE_PROPERTY))) {
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		});

		return dialog;
	}

	/**
	 * Takes the button row to be the pane's second child, as the standard look and feel lays it
	 * out. Returns the last JButton there, or null, and sets every button it passes to 80x21.
	 */
	public JButton getLastButton() {
		JButton last = null;
		Component buttonPane = this.getComponent(1);

		if (buttonPane instanceof JPanel) {
			int total = ((JPanel) buttonPane).getComponentCount();
			for (int i = 0; i < total; i++) {
				Component comp = ((JPanel) buttonPane).getComponent(i);
				if (comp instanceof JButton) {
					last = (JButton) comp;
					last.setPreferredSize(new Dimension(80, 21));
				}
			}
		}
		return last;
	}

	
	
	public JButton getFirstButton() {
		JButton button = null;
		Component buttonPane = this.getComponent(1);
		if (buttonPane instanceof JPanel) {
			int total = ((JPanel) buttonPane).getComponentCount();
			for (int i = 0; i < total; i++) {
				Component comp = ((JPanel) buttonPane).getComponent(i);
				if (comp instanceof JButton) {
					button = (JButton) comp;
					return button;
				}
			}
		}
		return button;
	}

	private int getButtonCount() {
		int count = 0;
		Component pane = this.getComponent(1);
		int total = ((JPanel) pane).getComponentCount();
		for (int i = 0; i < total; i++) {
			if (((JPanel) pane).getComponent(i) instanceof JButton) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns a button only when the button panel holds at least three buttons. btnCount is
	 * computed on the first call and reused afterwards.
	 */
	private JButton getSecondButton() {
		if (btnCount == 0)
			btnCount = getButtonCount();
		int counter = 0;
		if (btnCount < 3)
			return null;
		Component pane = this.getComponent(1);
		int total = ((JPanel) pane).getComponentCount();
		for (int i = 0; i < total; i++) {
			Component comp = ((JPanel) pane).getComponent(i);
			if (comp instanceof JButton) {
				counter++;
				if (counter == 2)
					return (JButton) (comp);
			}
		}
		return null;
	}

	private void btnAddMouseListener() {

		// A left click on one of the buttons calls doClick on that button.
		MouseAdapter mouseListener = new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				if (SwingUtilities.isLeftMouseButton(evt)) {
					if (evt.getSource() instanceof JButton) {
						((JButton) evt.getSource()).doClick();
					}
				}
			}
		};
		if (this.firstButton != null) {
			this.firstButton.removeMouseListener(mouseListener);
			this.firstButton.addMouseListener(mouseListener);
		}
		if (this.secondButton != null) {
			this.secondButton.removeMouseListener(mouseListener);
			this.secondButton.addMouseListener(mouseListener);
		}
		if (this.thirdButton != null) {
			this.thirdButton.removeMouseListener(mouseListener);
			this.thirdButton.addMouseListener(mouseListener);
		}
	}

	
	
	public static int showLineWrapOptionDialog(Component parentComponent,
			Object message, int messageType) {

		return showLineWrapOptionDialog(parentComponent, message, messageType,
				true);
	}

	public static int showLineWrapOptionDialog(Component parentComponent,
			Object message, int messageType, boolean isSureShow) {

		// Only String and StringBuffer messages are wrapped; other message objects are shown as
		// given. Wrapping also adds IVIEW_SIGN, so the pane does not wrap the text a second time.
		if (message instanceof String || message instanceof StringBuffer) {
			
			int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize()
					.getWidth() / 2;
			message = separateStringWith(message.toString(), screenWidth, "\n");
		}

		// Error, warning and question dialogs are always shown with isSureShow true, whatever was
		// passed. Only information and plain (shown as information) honor it. Only the question
		// case returns the user's choice; every other case returns -1.
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			showErrorDialog(parentComponent, message, true);
			return -1;
			
		case JOptionPane.INFORMATION_MESSAGE:
			showMessageDialog(parentComponent, message, res
					.getString("Prompt"), JOptionPane.INFORMATION_MESSAGE,
					null, isSureShow);
			return -1;
			
		case JOptionPane.WARNING_MESSAGE:
			showWarningDialog(parentComponent, message, true);
			return -1;
			
		case JOptionPane.QUESTION_MESSAGE:
			return showQuestionDialog(parentComponent, message,
					JOptionPane.YES_NO_OPTION, true);
			
		case JOptionPane.PLAIN_MESSAGE:
		default:
			showMessageDialog(parentComponent, message, res
					.getString("Prompt"), JOptionPane.INFORMATION_MESSAGE,
					null, isSureShow);
			return -1;
		}
		
	}

	public static int showOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue, boolean isSureShow) {
		return showOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, makeTwoDim(options), initialValue, isSureShow);
	}

	public static int showOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[][] options, Object initialValue,
			boolean isSureShow) {
		int result = -1;
		String msg = message.toString();
		if (isSureShow == true || containsKey(msg) || isNoDlgShown(msg)) {
			int cfg = 0;
			if (msg.endsWith(IVIEW_SIGN)) {
				cfg = 1;
				msg = msg.substring(0,
						(msg.length() - IVIEW_SIGN.length()));
				message = msg;

			}

			OptionPane pane = new OptionPane(message, messageType, optionType,
					icon, options, null);

			if (cfg != 0) {
				pane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}

			pane.setInitialValue(initialValue);
			JDialog dialog = pane.createDialog(parentComponent, title);
			pane.selectInitialValue();
			try {
				dialog.show();
			} catch (Exception e) {
				logger.trace(e.getMessage(),e);
			}
			Object selectedValue = pane.getValue();

			if (selectedValue == null)
				result = -1;
			else {
				if (options == null) {
					if (selectedValue instanceof Integer)
						result = ((Integer) selectedValue).intValue();
					else
						result = -1;
				} else {
					int counter = options.length;
					for (int i = 0; i < counter; i++) {
						if (options[i][0].equals(selectedValue))
							result = i;
					}
				}
			}
			if (isSureShow == false) {
				DuplicationFilter.remove(msg);
			}
		} else {
			logger.trace("May be the message key " + msg + " already present.");
		}
		return result;
	}

	public static int showOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue,
			boolean isSureShow, boolean isModel) {
		return showOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, makeTwoDim(options), initialValue, isSureShow,
				isModel);
	}

	/**
	 * Unlike the other showOptionDialog, this one neither asks isNoDlgShown nor releases the key
	 * after show. For a modeless dialog show returns at once, the value is still
	 * UNINITIALIZED_VALUE and the result is -1. The key is then released by the dispose override
	 * when the dialog closes.
	 */
	public static int showOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[][] options, Object initialValue,
			boolean isSureShow, boolean isModel) {
		int result = -1;
		String msg = message.toString();
		if (isSureShow == true || containsKey(msg)) {
			int cfg = 0;
			if (msg.endsWith(IVIEW_SIGN)) {
				cfg = 1;
				msg = msg.substring(0,
						(msg.length() - IVIEW_SIGN.length()));
				message = msg;

			}

			OptionPane pane = new OptionPane(message, messageType, optionType,
					icon, options, null);

			if (cfg != 0) {
				pane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}

			pane.setInitialValue(initialValue);
			JDialog dialog = pane.createDialog(parentComponent, title, isModel);
			pane.selectInitialValue();
			try {
				dialog.show();
			} catch (Exception e) {
				logger.trace(e.getMessage(),e);
			}
			Object selectedValue = pane.getValue();

			if (selectedValue == null)
				result = -1;
			else {
				if (options == null) {
					if (selectedValue instanceof Integer)
						result = ((Integer) selectedValue).intValue();
					else
						result = -1;
				} else {
					int counter = options.length;
					for (int i = 0; i < counter; i++) {
						if (options[i][0].equals(selectedValue))
							result = i;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Registers the message (without the wrap sign) with the
	 * DuplicationFilter.
	 * @param msg
	 * @return true if the message was not already registered
	 */
	private static boolean containsKey(String msg) {
		if (msg.endsWith(IVIEW_SIGN)) {
			msg = msg.substring(0, (msg.length() - IVIEW_SIGN.length()));
		}
		// The marker is stripped before lookup, so the key matches the one the show methods and
		// dispose later remove.
		return DuplicationFilter.addObjectByKey(msg);
	}

	public static int showOptionDialog(Component parentComponent,
			Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue) {
		return showOptionDialog(parentComponent, message, title, optionType,
				messageType, icon, options, initialValue, false);
	}

	/**
	 * Creates a modal, non-resizable <code>JDialog</code> wrapping
	 * <code>this</code>, centered on the screen.
	 * 
	 * @param parentComponent
	 *            determines the window that owns the dialog; if it has no
	 *            <code>Frame</code> or <code>Dialog</code>, the root frame is used
	 * @param title
	 *            the title string for the dialog
	 */
	public JDialog createDialog(Component parentComponent, String title) {
		return createDialog(parentComponent, title, true);
	}

	public JDialog createDialog(Component parentComponent, String title,
			boolean isModel) {
		final JDialog dialog;
		Window window = getWindowForComponent(parentComponent);

		if (window instanceof Frame) {
			dialog = new OptionPaneDialog((Frame) window, title, isModel) {
				public void dispose() {
					removeListeners(this);
					super.dispose();
					DuplicationFilter.remove(message.toString());
				}
			};
		} else {
			dialog = new OptionPaneDialog((Dialog) window, title, isModel) {
				public void dispose() {
					removeListeners(this);
					super.dispose();
					DuplicationFilter.remove(message.toString());
				}
			};
		}

		dialog.setName("iview_OptionPaneDialog");
		dialog.setResizable(false);

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		boolean foundField = false;
		// Searches three panel levels below the message area for the input JTextField. When found,
		// its document is replaced by a LimitLengthDocument of MAX_TITLE_LENGTH (48) characters.
		Component com = this.getComponent(0);
		if (com instanceof JPanel) {
			int total = ((JPanel) com).getComponentCount();
			for (int i = 0; i < total; i++) {
				Component c1 = ((JPanel) com).getComponent(i);
				if (c1 instanceof JPanel) {
					int t1 = ((JPanel) c1).getComponentCount();
					for (int j = 0; j < t1; j++) {
						Component c2 = ((JPanel) c1).getComponent(j);
						if (c2 instanceof JPanel) {
							int t2 = ((JPanel) c2).getComponentCount();
							for (int k = 0; k < t2; k++) {
								Component c3 = ((JPanel) c2).getComponent(k);
								if (c3 instanceof JTextField) {
									foundField = true;
									JTextField t = (JTextField) c3;
									// setDocument drops the current text, so it is read first,
									// then put back and selected.
									String str = t.getText();

									t.setDocument(new LimitLengthDocument(
											MAX_TITLE_LENGTH));
									t.setText(str);
									t.selectAll();
								}
							}
						}
					}
				}
			}
		}
		// With an input field present, windowOpened leaves focus alone so the field keeps it.
		final boolean hasFiled = foundField;
		com = this.getComponent(1);
		if (com instanceof JPanel) {
			int total = ((JPanel) com).getComponentCount();
			for (int i = 0; i < total; i++) {
				Component c1 = ((JPanel) com).getComponent(i);
				// i is the position in the button panel: position 0 becomes firstButton and
				// position 1 becomes secondButton. The last position also becomes thirdButton, so
				// with two buttons the second is also the third, and with one button the first is
				// also the third. Every button gets an 80x21 preferred size.
				if (c1 instanceof JButton) {
					JButton b = (JButton) c1;
					b.setPreferredSize(new Dimension(80, 21));
					if (i == 0) {
						firstButton = b;
						firstButton.setName("OptionPane_firstButton");
						if (null != mnemonic && mnemonic.length > 0
								&& ' ' != mnemonic[0]) {
							firstButton.setMnemonic(mnemonic[0]);
						}
					}
					if (i == 1) {
						secondButton = b;
						secondButton.setName("OptionPane_secondButton");
						if (null != mnemonic && mnemonic.length > 1
								&& ' ' != mnemonic[1]) {
							secondButton.setMnemonic(mnemonic[1]);
						}
					}
					if (i == total - 1) {
						thirdButton = b;
						thirdButton.setName("OptionPane_thirdButton");
						if (null != mnemonic && mnemonic.length > 2
								&& ' ' != mnemonic[2]) {
							thirdButton.setMnemonic(mnemonic[2]);
						}
					}
				}
			}
		}
		btnAddMouseListener();
		contentPane.add(this, BorderLayout.CENTER);
		// If pack fails, the size falls back to the preferred size plus 10 wide and 30 high, e.g.
		// 300x120 becomes 310x150.
		try {
			dialog.pack();
		} catch (Exception e) {
			dialog.setSize((int) (getPreferredSize().getWidth() + 10), (int) (getPreferredSize()
					.getHeight() + 30));
			logger.trace(e.getMessage(),e);
		}

		ScreenUIToolKit.centerLocateToScreen(dialog);
		dialog.addWindowListener(new WindowAdapter() {
			boolean gotFocus = false;

			// Setting the value to null fires VALUE_PROPERTY, which the property listener below
			// turns into hide and dispose. The caller then reads null and returns -1.
			public void windowClosing(WindowEvent we) {
				setValue(null);
			}

			public void windowActivated(WindowEvent we) {
				// The initial value is selected only on the first activation, not each time the
				// dialog regains focus.
				if (!gotFocus) {
					selectInitialValue();
					gotFocus = true;
				}
			}

			public void windowOpened(WindowEvent we) {
				// Clearing the root pane's default button keeps Enter from pressing a button.
				dialog.getRootPane().setDefaultButton(null);
				ScreenUIToolKit.setDefaultButtons(firstButton, null);
				if (!hasFiled && firstButton != null
						&& null == initialValue) {
					firstButton.requestFocus();
				}
			}
		});

		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Only a change of this pane's value or input value while the dialog is visible
				// closes it. dispose then runs the override that removes the listeners and the
				// filter key.
				if (dialog.isVisible() && evt.getSource() == OptionPane.this) {
					if (evt.getPropertyName().equals(VALUE_PROPERTY)
							|| evt.getPropertyName().equals(INPUT_VALUE_PROPERTY)) {
						dialog.setVisible(false);
						dialog.dispose();
					}
				}
			}
		});
		return dialog;
	}

	/**
	 * Returns the specified component's <code>Frame</code>.
	 * 
	 * @param parentComponent
	 *            the <code>Component</code> to check for a <code>Frame</code>
	 * @return the <code>Frame</code> that contains the component, or
	 *         <code>getRootFrame</code> if the component is <code>null</code>,
	 *         or does not have a valid <code>Frame</code> parent
	 * @see #getRootFrame
	 * @see #getFrameForComponent
	 */
	static public Frame getFrameForComponent(Component parentComponent) {
		if (parentComponent == null) {
			return getRootFrame();
		}
		if (parentComponent instanceof Frame) {
			return (Frame) parentComponent;
		}
		return getFrameForComponent(parentComponent.getParent());
	}

	/**
	 * Creates a instance of <code>OptionPane</code> to display a message
	 * using the <code>plain</code> message type and the default options
	 * delivered by the UI.
	 * 
	 * @param message
	 *            the <code>Object</code> to display
	 * @see #OptionPane(Object)
	 * @see #OptionPane(Object, int)
	 * @see #OptionPane(Object, int, int)
	 * @see #OptionPane(Object, int, int, Icon)
	 * @see #OptionPane(Object, int, int, Icon, Object[])
	 * @see #OptionPane(Object, int, int, Icon, Object[], Object)
	 */
	public OptionPane(Object message) {
		this(message, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Creates an instance of <code>OptionPane</code> to display a message
	 * with the specified message type and the default options,
	 * 
	 * @param message
	 *            the <code>Object</code> to display
	 * @param messageType
	 *            the type of message to be displayed:
	 *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 * @see #OptionPane(Object)
	 * @see #OptionPane(Object, int, int)
	 * @see #OptionPane(Object, int, int, Icon)
	 * @see #OptionPane(Object, int, int, Icon, Object[])
	 * @see #OptionPane(Object, int, int, Icon, Object[], Object)
	 */
	public OptionPane(Object message, int messageType) {
		this(message, messageType, JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Creates an instance of <code>OptionPane</code> to display a message
	 * with the specified message type and options.
	 * 
	 * @param message
	 *            the <code>Object</code> to display
	 * @param messageType
	 *            the type of message to be displayed: * <code>ERROR_MESSAGE</code>,
	 *            <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 * @param optionType
	 *            the options to display in the pane: <code>DEFAULT_OPTION</code>,
	 *            <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,
	 *            <code>OK_CANCEL_OPTION</code>
	 * @see #OptionPane(Object)
	 * @see #OptionPane(Object, int)
	 * @see #OptionPane(Object, int, int, Icon)
	 * @see #OptionPane(Object, int, int, Icon, Object[])
	 * @see #OptionPane(Object, int, int, Icon, Object[], Object)
	 */
	public OptionPane(Object message, int messageType, int optionType) {
		this(message, messageType, optionType, null);
	}

	/**
	 * Creates an instance of <code>OptionPane</code> to display a message
	 * with the specified message type, options,and icon.
	 * 
	 * @param message
	 *            the <code>Object</code> to display
	 * @param messageType
	 *            the type of message to be displayed: <code>ERROR_MESSAGE</code>,
	 *            <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 * @param optionType
	 *            the options to display in the pane: <code>DEFAULT_OPTION</code>,
	 *            <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,
	 *            <code>OK_CANCEL_OPTION</code>
	 * @param icon
	 *            the icon to display in the pane
	 * @see #OptionPane(Object)
	 * @see #OptionPane(Object, int)
	 * @see #OptionPane(Object, int, int)
	 * @see #OptionPane(Object, int, int, Icon, Object[])
	 * @see #OptionPane(Object, int, int, Icon, Object[], Object)
	 */
	public OptionPane(Object message, int messageType, int optionType,
			Icon icon) {
		this(message, messageType, optionType, icon, null);
	}

	/**
	 * Creates an instance of <code>OptionPane</code> to display a message
	 * with the specified message type, icon, and options. None of the options
	 * is initially selected.
	 * <p>
	 * The options objects should contain either <code>Component</code>s,
	 * which are added to the button row, or boxable objects, such as
	 * <code>Strings</code>, <code>Icon</code>s, or other type. Objects that
	 * are not <code>Component</code>s are wrapped in a <code>JButton</code>
	 * via <code>new JButton(option.toString())</code> (thus, <code>Strings</code>
	 * and <code>Icons</code> appear on the button).
	 * <p>
	 * 
	 * The option row is created from the options list.
	 * <li>If the option is a <code>Component</code>, it's used as the option.
	 * <li>If the option is an <code>Icon</code>, a JButton is created with the
	 * Icon as the button's label. The button's label will appear under the Icon.
	 * <li>If the option is <i>any other object</i>, a JButton is created with
	 * the toString() the object returned and added to the panel. The button's
	 * label will be the String.
	 * 
	 * @param message
	 *            the <code>Object</code> to display
	 * @param messageType
	 *            the type of message to display: * <code>ERROR_MESSAGE</code>,
	 *            <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 * @param icon
	 *            the icon to display in the pane
	 * @param options
	 *            the choices the user can select
	 * @see #showOptionDialog
	 * @see #showInternalOptionDialog
	 * @see #OptionPane(Object)
	 * @see #OptionPane(Object, int)
	 * @see #OptionPane(Object, int, int)
	 * @see #OptionPane(Object, int, int, Icon)
	 */
	public OptionPane(Object message, int messageType, int optionType,
			Icon icon, Object[] options) {
		this(message, messageType, optionType, icon, options, null);
	}

	/**
	 * Creates an instance of <code>OptionPane</code> to display a message
	 * with the specified message type, icon, and options, with the initially
	 * selected option specified.
	 * 
	 * @param message
	 *            the <code>Object</code> to display
	 * @param messageType
	 *            the type of message to be displayed: * <code>ERROR_MESSAGE</code>,
	 *            <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 * @param optionType
	 *            the options to display in the pane: <code>DEFAULT_OPTION</code>,
	 *            <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,
	 *            <code>OK_CANCEL_OPTION</code>
	 * @param icon
	 *            the Icon image to display
	 * @param options
	 *            the choices the user can select
	 * @param initialValue
	 *            the choice that is initially selected; if <code>null</code>,
	 *            then nothing will be initially selected; only meaningful if
	 *            <code>options</code> is used
	 * @see #showOptionDialog
	 * @see #showInternalOptionDialog
	 * @see #OptionPane(Object)
	 * @see #OptionPane(Object, int)
	 * @see #OptionPane(Object, int, int)
	 * @see #OptionPane(Object, int, int, Icon)
	 * @see #OptionPane(Object, int, int, Icon, Object[])
	 */
	public OptionPane(Object message, int messageType, int optionType,
			Icon icon, Object[] options, Object initialValue) {
		this(message, messageType, optionType, icon, makeTwoDim(options),
				initialValue);
	}

	/**
	 * Creates an instance of <code>OptionPane</code> to display a message
	 * with the specified message type, icon, and options, with the initially
	 * selected option specified.
	 * 
	 * @param message
	 *            the <code>Object</code> to display
	 * @param messageType
	 *            the type of message to be displayed: * <code>ERROR_MESSAGE</code>,
	 *            <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 * @param optionType
	 *            the options to display in the pane: <code>DEFAULT_OPTION</code>,
	 *            <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,
	 *            <code>OK_CANCEL_OPTION</code>
	 * @param icon
	 *            the Icon image to display
	 * @param options
	 *            the choices the user can select
	 * @param initialValue
	 *            the choice that is initially selected; if <code>null</code>,
	 *            then nothing will be initially selected; only meaningful if
	 *            <code>options</code> is used
	 * @see #showOptionDialog
	 * @see #showInternalOptionDialog
	 * @see #OptionPane(Object)
	 * @see #OptionPane(Object, int)
	 * @see #OptionPane(Object, int, int)
	 * @see #OptionPane(Object, int, int, Icon)
	 * @see #OptionPane(Object, int, int, Icon, Object[])
	 */
	public OptionPane(Object message, int messageType, int optionType,
			Icon icon, Object options[][], Object initialValue) {
		// Fields are set directly and updateUI is called last, because the look and feel builds
		// the message area and button row from message, options and icon when it is installed.
		this.message = message;
		setOptions(options);
		this.initialValue = initialValue;
		this.icon = icon;
		setMessageType(messageType);
		setOptionType(optionType);
		// Starting at UNINITIALIZED_VALUE keeps "nothing chosen yet" apart from the null set on
		// window closing.
		value = JOptionPane.UNINITIALIZED_VALUE;
		inputValue = JOptionPane.UNINITIALIZED_VALUE;
		setName("iview_OptionPane");
		updateUI();
	}

	/**
	 * Column 0 of each row is the option shown. Column 1, if present, must be a String or null,
	 * and its first character becomes that row's mnemonic. A null or empty title stores ' ', which
	 * the dialog builders treat as no mnemonic. With null options, mnemonic stays null and no
	 * mnemonics are set.
	 */
	private void setOptions(Object[][] options) {
		if (options == null) {
			this.options = null;
			return;
		}
		int i, j;
		Object[] tempOptions = new Object[options.length];
		String[] tempTitles = new String[options.length];
		mnemonic = new char[options.length];

		for (i = 0; i < options.length; i++) {
			for (j = 0; j < options[i].length; j++) {
				if (j == 0)
					tempOptions[i] = options[i][j];
				if (j == 1) {
					tempTitles[i] = (String) options[i][j];
					if (null == tempTitles[i] || 0 == tempTitles[i].length()) {
						mnemonic[i] = ' ';
					} else {
						mnemonic[i] = tempTitles[i].charAt(0);
					}
				}
			}
		}
		this.options = tempOptions;
	}

	/**
	 * Wraps one-dimensional options as rows of {option, null}, so options passed this way get no
	 * mnemonics.
	 */
	private static Object[][] makeTwoDim(Object[] options) {
		if (null == options) {
			return null;
		}
		int i, j;
		Object[][] tempOptions = new Object[options.length][2];

		for (i = 0; i < options.length; i++) {
			for (j = 0; j < 2; j++) {
				if (j == 0)
					tempOptions[i][j] = options[i];
				if (j == 1)
					tempOptions[i][j] = null;
			}
		}
		return tempOptions;
	}

	/**
	 * Sets the UI used to implement the pane. UI is the look and feel
	 * specific delegate responsible for implementing the options pane.
	 * 
	 * @param ui
	 *            UI should be the look and feel class responsible for
	 *            implementing the options pane
	 * @beaninfo bound: true hidden: true attribute: bean info
	 *           description:Name of L&F class that renders this component
	 */

	public void setUI(OptionPaneUI ui) {
		// The UI is replaced only when it differs; invalidate then marks the pane for a new
		// layout.
		if ((OptionPaneUI) this.ui != ui) {
			super.setUI(ui);
			invalidate();
		}
	}

	/**
	 * Returns the UI used to implement the pane. UI is the look and feel
	 * specific delegate responsible for implementing the options pane.
	 * 
	 * @return OptionPaneUI value giving the current UI
	 */

	public OptionPaneUI getUI() {
		return (OptionPaneUI) ui;
	}

	/**
	 * Notification from UIManager that the look and feel (UI) has changed. This
	 * method should be invoked when the UI changes.
	 * 
	 * @see JComponent#updateUI
	 */

	public void updateUI() {
		setUI((OptionPaneUI) UIManager.getUI(this));
	}

	/**
	 * The look and feel breaks long string messages at this many characters. The default is 60,
	 * and the show methods set Integer.MAX_VALUE for text that separateString has already wrapped.
	 */
	public int getMaxCharactersPerLineCount() {
		return maxCharPerLineCount;
	}

	public void setMaxCharactersPerLineCount(int count) {
		if (maxCharPerLineCount != count) {
			maxCharPerLineCount = count;
			// the look and feel reads the limit when it builds the message area
			updateUI();
		}
	}

	/**
	 * Walks up the parents to the nearest Frame or Dialog. A null component, or a chain without
	 * one, yields the root frame. The result is therefore always a Frame or a Dialog, so the casts
	 * in the dialog builders hold.
	 */
	static Window getWindowForComponent(Component parentComponent) {
		if (parentComponent == null) {
			return getRootFrame();
		}
		if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
			return (Window) parentComponent;
		}
		return getWindowForComponent(parentComponent.getParent());
	}

	private static List devideString(String totalString, String delim) {
		// Delimiters are returned as tokens, so the spaces stay in the pieces. Concatenating the
		// pieces gives back the original text, and the measured widths include the spaces.
		StringTokenizer stringTokenizer = new StringTokenizer(totalString, delim, true);
		
		List list = Collections.synchronizedList(new ArrayList(16));
		while (stringTokenizer.hasMoreElements()) {
			list.add(stringTokenizer.nextToken());
		}
		return list;
	}

	/**
	 * Splits at the first index i where the width of the first i characters exceeds width, then
	 * steps back over ASCII non-space characters so that a word is not cut. Example: at 7 px per
	 * character and width 100, the first 15 characters measure 105, so i starts at 15 and moves
	 * back to the start of the word that straddles it. If stepping back reaches the start (one
	 * word wider than the line), the cut stays at the first position found. If no prefix exceeds
	 * width, strings[1] is empty.
	 */
	private static String[] splitString(String currentString, int width) {
		String strings[] = new String[2];

		int splitPosition = 0;
		String divide1 = currentString;
		char[] divide2 = divide1.toCharArray();
		strings[0] = currentString;
		strings[1] = "";
		int i = 0;
		try {
			for (i = 0; i < divide2.length; i++) {
				if (metrics.charsWidth(divide2, 0, i) > width) {
					splitPosition = i;
					// step back so that a word of ASCII characters is not cut
					while (isChar(divide2[i - 1]) && isChar(divide2[i])) {
						--i;
						if (i == 0) {
							i = splitPosition;
							break;
						}
					}
					strings[0] = currentString.substring(0, i);
					strings[1] = currentString.substring(i);

					break;
				}
			}
		} catch (Exception ex) {
			strings[0] = currentString.substring(0, splitPosition);
			strings[1] = currentString.substring(splitPosition);
		}
		return strings;
	}

	/**
	 * Only ASCII non-whitespace counts as part of a word, so text with characters above 127 may be
	 * split between any two of them.
	 */
	private static boolean isChar(char ch) {
		if (ch > 127 || Character.isWhitespace(ch)) {
			return false;
		}
		return true;
	}

	public static List separateString(String message, int width) {
		List outStringsList = Collections.synchronizedList(new ArrayList(16));

		// A message that fits is returned as one piece, even if it holds "\n". Only wider messages
		// are first split at line breaks and then wrapped.
		if (metrics.stringWidth(message) <= width) {
			outStringsList.add(message);
		} else {
			List inStringsList = null;
			inStringsList = separateStringInitial(message, "\n");

			for (Iterator iter = inStringsList.iterator(); iter.hasNext();) {
				String temp = iter.next().toString();
				List separateStringList = separateStringParticular(temp, width);

				for (Iterator iter1 = separateStringList.iterator(); iter1
						.hasNext();) {
					outStringsList.add(iter1.next());
				}
			}
		}

		// Non-empty input always ends the list with IVIEW_SIGN, so callers that join the list get
		// the marker after the last separator.
		if (message != null && message.length() != 0) {
			outStringsList.add(IVIEW_SIGN);
		}

		return outStringsList;
	}

	/**
	 * Cuts at every delimiter and keeps empty pieces: "a\n\nb" gives ["a", "", "b"] and "a\n"
	 * gives ["a", ""]. The cut skips exactly one character, so delim must be a single character.
	 */
	private static List separateStringInitial(String totalString, String delim) {
		List stringstList = new ArrayList(16);
		String firstMsg = totalString;
		String secondMsg = null;
		int idPostion = 0;
		if (firstMsg.indexOf(delim) == -1) {
			stringstList.add(totalString);
		}
		if (firstMsg.indexOf(delim) != -1) {
			while (firstMsg.indexOf(delim) != -1) {
				idPostion = firstMsg.indexOf(delim);
				secondMsg = firstMsg.substring(0, idPostion);
				firstMsg = firstMsg.substring(idPostion + 1);
				stringstList.add(secondMsg);
			}
			stringstList.add(firstMsg);
		}
		return stringstList;
	}

	private static List separateStringParticular(String message, int width) {
		List list = Collections.synchronizedList(new ArrayList(16));
		if (metrics.stringWidth(message) <= width) {
			list.add(message);
			return list;
		}
		String divideString = "";
		// Tokens are appended until the accumulated text is wider than width. Each overflow cuts
		// off one line and carries the rest forward, so one long word may be spread over several
		// lines.
		for (Iterator iter = devideString(message, " ").iterator(); iter.hasNext();) {
			String currentString = iter.next().toString();
			divideString += currentString;
			while (metrics.stringWidth(divideString) > width) {
				String[] str = splitString(divideString, width);
				list.add(str[0]);
				divideString = str[1];
			}
		}
		// The last partial line is kept only if it has characters.
		if (divideString.length() > 0) {
			list.add(divideString);
		}
		return list;
	}

	public static List separateString(String str) {
		int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		return (separateString(str, screenWidth/2));
	}

	public static StringBuffer separateStringWith(String str, String split) {
		int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		// Width is half the screen width in pixels, e.g. 960 on a 1920-pixel-wide screen.
		return separateStringWith(str, screenWidth/2, split);
	}

	/**
	 * Joins the lines with split between them, not after the last. For "abc" that fits, the result
	 * is "abc", then split, then IVIEW_SIGN.
	 */
	public static StringBuffer separateStringWith(String str, int width, String split) {
		Iterator iter = separateString(str, width).iterator();
		StringBuffer appendedStr = new StringBuffer(16);
		while (iter.hasNext()) {
			appendedStr.append(iter.next());
			if (iter.hasNext()) {
				appendedStr.append(split);
			}
		}
		return appendedStr;
	}

	public static void showMessageModelessDialog(Component parentComponent,
			Object message) {
		String title = res.getString("Prompt");
		showMessageModelessDialog(parentComponent, message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	public static void showMessageModelessDialog(Component parentComponent,
			Object message, String title, int messageType) {
		showMessageModelessDialog(parentComponent, message, title, messageType,
				null);
	}

	public static void showMessageModelessDialog(Component parentComponent,
			Object message, String title, int messageType, Icon icon) {
		// Modeless, so this returns as soon as the dialog is visible.
		showOptionDialog(parentComponent, message, title,
				JOptionPane.DEFAULT_OPTION, messageType, icon,
				(Object[][]) null, null, false, false);

	}

	public static void showMessageModelessDialog(Component parentComponent,
			Object message, String title, int messageType, Icon icon,
			boolean isSureShow) {
		showOptionDialog(parentComponent, message, title,
				JOptionPane.DEFAULT_OPTION, messageType, icon,
				(Object[][]) null, null, isSureShow, false);
	}

	/**
	 * Checks whether a visible modal dialog is owned by the main frame; if
	 * none is, the message key is removed from the duplication filter.
	 */
	private static boolean isNoDlgShown(String msg) {
		logger.trace("Checking whether the dialogs are shown :"+msg);
		Window[] allWins = FrameworkHelper.getMainFrame().getOwnedWindows();
		// Starts true and turns false at the first window owned by the main frame that is a
		// visible modal JDialog. Windows not owned by the main frame are not checked.
		boolean isPresent = true;
		if (null != allWins) {
			for (int i = 0; i < allWins.length; i++) {
				if (allWins[i].isVisible() && allWins[i] instanceof JDialog && 
						((JDialog)allWins[i]).isModal()==true) {
					isPresent = false;
					break;
				}
			}
		}
		/*
		 * No visible modal dialog is present on the main frame, so consider to show the new one 
		 */
		if (isPresent) {
			logger.trace("Removing the message key from list : "+msg);
			if (msg.endsWith(IVIEW_SIGN)) {
				msg = msg.substring(0, (msg.length() - IVIEW_SIGN.length()));
			}
			DuplicationFilter.remove(msg);
		}
		return isPresent;
	}

}
