/*
 * Modal-capable find window with a fixed, absolutely positioned layout: a search field, match-case
 * and whole-word boxes, Up/Down direction buttons, Find Next and Cancel. Each constructor stores
 * the parent and optionally a text component, then builds the widgets, wires the listeners and
 * packs the window. Find Next is enabled only while the field holds text. With a text component,
 * Find Next drives a FindCommand, which reads this dialog's options, direction and caret position
 * back through its getters. Without one, Find Next instead notifies the registered
 * IFindNextListener objects. A custom focus policy fixes the Tab order.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * FindDialog
 *
 */
public class FindDialog extends JDialog
{
    private static IviewLogger logger = IviewLogger.getLogger(FindDialog.class, "IVIEW");
    
    /**
     * The document is replaced during setup, so listeners must be attached to it afterwards.
     */
    private JTextField textField = new JTextField();

    private JButton findNextButton = new JButton();

    private JButton cancelButton = new JButton();

    private JCheckBox matchWholeCheckBox = new JCheckBox();

    private JCheckBox matchCaseCheckBox = new JCheckBox();

    private JRadioButton downRadioButton = new JRadioButton();

    private JRadioButton upRadioButton = new JRadioButton();

    /** FindDialog */
    private FindCommand findCommand = null;

    /**
     * FindCommand uses this window as the owner of its messages while the dialog is hidden.
     */
    private Window parentWindow = null;

    /**
     * Stays null for the two constructors that take no text component, and then no FindCommand is
     * created.
     */
    private JTextComponent textComponent = null;

    /**
     * Optional; while it is null, backwardScrollBar does nothing.
     */
    private JScrollPane scrollPane = null;

    /** JButton preferred width */
    private static final int BUTTON_PREFERRED_WIDTH = 100;
    
    /** JButton preferred height */
    private static final int BUTTON_PREFERRED_HEIGHT = 21;
    
    /**
     * Raw list created on the first non-null add; it is only notified when there is no text
     * component.
     */
    private List findListeners = null;

    /**
     * A dialog with parent, with the given title.
     * 
     * @param parent
     *            Parent
     * @param title
     *            Title
     * @param modal
     *            Modal
     */
    public FindDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        
        // This constructor leaves the text component null, so Find Next will fire the listeners.
        initFindWindow(parent);
    }

    /**
     * A dialog with parent, with the given title.
     * 
     * @param parent
     *            Parent
     * @param title
     *            Title
     * @param modal
     *            Modal
     * @param textComponent
     *            JTextComponent
     */
    public FindDialog(Frame parent, String title, boolean modal, JTextComponent textComponent)
    {
        super(parent, title, modal);

        // Must be assigned before initFindWindow, because initActionListener chooses its behavior
        // based on this field.
        this.textComponent = textComponent;

        initFindWindow(parent);
    }

    /**
     * A dialog with parent, with the given title.
     * 
     * @param title
     *            Title
     * @param parent
     *            Parent
     * @param modal
     *            Modal
     * @param textComponent
     *            JTextComponent
     */
    public FindDialog(String title, Dialog parent, boolean modal, JTextComponent textComponent)
    {
        super(parent, title, modal);

        this.textComponent = textComponent;

        initFindWindow(parent);
    }

    /**
     * A dialog with parent, with the given title.
     * 
     * @param parent
     *            Parent
     * @param title
     *            Title
     * @param modal
     *            Modal
     */
    public FindDialog(Dialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
        
        initFindWindow(parent);
    }
    
    private void initFindWindow(Window parentWindow)
    {
        this.parentWindow = parentWindow;
        
        this.initialize();
    }

    /**
     * initialize Find Dialog
     */
    private void initialize()
    {
        // Setup failures are only logged, so a dialog may come back partly built rather than the
        // constructor throwing.
        try
        {
            jbInit();
            
            // This must follow jbInit, which installs the field's final document; a listener added
            // earlier would stay on the discarded document.
            initTextFieldListener();
            initActionListener();
            
            this.pack();
        }
        catch(Exception e)
        {
            logger.error("init FindDialog failed!");
            logger.trace(e.getMessage());
        }
    }

    private void jbInit()
        throws Exception
    {
        JLabel findLabel = new JLabel();
        findLabel.setText(ResUtil.getString("FindLabel"));
        // Bounds are absolute because the content pane uses no layout manager.
        findLabel.setBounds(new Rectangle(10, 10, 75, 27));
        findLabel.setDisplayedMnemonic('t');
        findLabel.setLabelFor(textField);
        textField.setAlignmentX(0.0F);
        textField.setMinimumSize(new Dimension(4, 21));
        textField.setPreferredSize(new Dimension(63, 21));
        textField.setText("");
        textField.setBounds(new Rectangle(91, 13, 242, 21));
        textField.setDocument(new ValidCharDocument(255, null));
        textField.setName("FindDialog_textField");
        
        matchWholeCheckBox.setText(ResUtil.getString("Match_Whole"));
        matchWholeCheckBox.setBounds(new Rectangle(10, 79, 157, 25));
        matchWholeCheckBox.setMnemonic('m');
        matchWholeCheckBox.setName("FindDialog_matchWholeCheckBox");
        
        matchCaseCheckBox.setText(ResUtil.getString("Match_Case"));
        matchCaseCheckBox.setBounds(new Rectangle(10, 50, 145, 24));
        matchCaseCheckBox.setMnemonic('c');
        matchCaseCheckBox.setName("FindDialog_matchCaseCheckBox");
        
        upRadioButton.setText(ResUtil.getString("Up"));
        upRadioButton.setBounds(new Rectangle(17, 25, 75, 26));
        upRadioButton.setMnemonic('u');
        upRadioButton.setName("FindDialog_upRadioButton");
        downRadioButton.setText(ResUtil.getString("Down"));
        downRadioButton.setBounds(new Rectangle(90, 25, 75, 26));
        // Down is selected initially, so getFindDirection returns 2 until the user picks Up.
        downRadioButton.setSelected(true);
        downRadioButton.setMnemonic('d');
        downRadioButton.setName("FindDialog_downRadioButton");
        
        // The group makes Up and Down mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(upRadioButton);
        group.add(downRadioButton);
        
        JPanel directionPanel = new JPanel();
        
        // The panel also has no layout, so the radio button bounds are relative to the panel, not
        // the dialog.
        directionPanel.setLayout(null);
        directionPanel.setBounds(new Rectangle(165, 38, 170, 65));
        directionPanel.add(upRadioButton, null);
        directionPanel.add(downRadioButton, null);
        directionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), ResUtil.getString("Direction")));
        
        findNextButton.setMaximumSize(new Dimension(100, 21));
        findNextButton.setMinimumSize(new Dimension(100, 21));
        findNextButton.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH, BUTTON_PREFERRED_HEIGHT));
        findNextButton.setActionCommand("findNext");
        findNextButton.setMargin(new Insets(2, 1, 2, 1));
        findNextButton.setText(ResUtil.getString("FindNext"));
        findNextButton.setBounds(new Rectangle(350, 13, 100, 21));
        // Starts disabled because the field starts empty; stateChanged toggles it afterwards.
        findNextButton.setEnabled(false);
        findNextButton.setMnemonic('f');
        findNextButton.setName("FindDialog_findNextButton");
        
        cancelButton.setBounds(new Rectangle(350, 46, 100, 21));
        cancelButton.setMaximumSize(new Dimension(100, 21));
        cancelButton.setMinimumSize(new Dimension(100, 21));
        cancelButton.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH, BUTTON_PREFERRED_HEIGHT));
        cancelButton.setMnemonic('0');
        cancelButton.setText(ResUtil.getString("Cancel"));
        cancelButton.setName("FindDialog_cancelButton");
        
        this.setFocusTraversalPolicy(new FindDialogFocusTraversalPolicy());
        // Null layout: every component is placed by its setBounds call above.
        getContentPane().setLayout(null);
        getContentPane().add(textField, null);
        getContentPane().add(findNextButton, null);
        getContentPane().add(matchCaseCheckBox, null);
        getContentPane().add(findLabel, null);
        getContentPane().add(matchWholeCheckBox, null);
        getContentPane().add(cancelButton, null);
        getContentPane().add(directionPanel, null);
        this.setSize(new Dimension(468, 150));
        this.setResizable(false);
        // Closing the window disposes it, which is the same as pressing Cancel.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        ScreenToolKit.setDefaultButtons(findNextButton, cancelButton);
        ScreenToolKit.setPreferredSizeofButtons(new JButton[]{findNextButton,cancelButton}, BUTTON_PREFERRED_HEIGHT);
        
        ScreenToolKit.centerLocateToScreen(this);
        
    }
    
    /**
     * textField Listener
     * 
     * 
     */
    private void initTextFieldListener()
    {
        textField.getDocument().addDocumentListener(new TextFieldDocumentListener());
    }

    /**
     * Action Listener
     * 
     * 
     */
    private void initActionListener()
    {
        ActionListener actionListener = null;
        // The choice is made once here, so setting a text component later would not change what
        // Find Next does.
        if (null == textComponent)
        {
            actionListener = new ActionListener(){

                public void actionPerformed(ActionEvent e)
                {
                    fireFindNextAction();
                }
            };
        }
        else
        {
            findCommand = new FindCommand(textComponent, this);
            actionListener = new FindNextActionListener(findCommand);
        }
        findNextButton.addActionListener(actionListener);
        cancelButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                FindDialog.this.dispose();
            }

        });
    }

    /**
     * Show Find Dialog
     * 
     * @see java.awt.Component#setVisible(boolean)
     */
    public void setVisible(boolean b)
    {
        // Each time the dialog is shown, the fixed size is restored and the field is focused with
        // its text selected, so typing replaces the previous term.
        if (b)
        {
            this.setSize(new Dimension(468, 150));
            textField.requestFocus();
            textField.selectAll();
        }
        super.setVisible(b);
    }
    
    public Window getParentWindow()
    {
        return this.parentWindow;
    }

    /**
     * Runs on every document change and enables Find Next only for a non-empty term.
     */
    private void stateChanged()
    {
        String text = textField.getText();

        if (null == text || text.length() == 0)
        {
            findNextButton.setEnabled(false);
        }
        else
        {
            findNextButton.setEnabled(true);
        }
    }

    /**
     * search JTextField
     * 
     * @return search JTextField
     */
    public JTextField getFindTextField()
    {
        return textField;
    }

    public void setTextField(String s)
    {
        textField.setText(s);
    }

    public boolean isMatchWholeSelected()
    {
        return matchWholeCheckBox.isSelected();
    }

    public boolean isMatchCaseSelected()
    {
        return matchCaseCheckBox.isSelected();
    }

    /**
     * @return 1 for up, 2 for down
     */
    public int getFindDirection()
    {
        // FindCommand treats 1 as up, so these two values must stay in step with it.
        if (upRadioButton.isSelected())
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    /**
     * With no selection, the search starts at the caret. With a selection, searching up starts at
     * its start and searching down at its end, so the currently selected match is skipped. For
     * example, with selection 10 to 13, a downward search starts at 13. This needs a non-null text
     * component.
     */
    final int getCaretPosition()
    {
        int caretPos = 0;
        if (null == textComponent.getSelectedText())
        {
            caretPos = textComponent.getCaretPosition();
        }
        else
        {
            if (this.getFindDirection() == 1)
            {
                caretPos = textComponent.getSelectionStart();
            }
            else
            {
                caretPos = textComponent.getSelectionEnd();
            }
        }
        return caretPos;
    }
    
    public FindCommand getFindCommand()
    {
        return this.findCommand;
    }

    /**
     * @param scrollPane the scrollPane to set
     */
    final void setScrollPane(JScrollPane scrollPane)
    {
        this.scrollPane = scrollPane;
    }
    
    /**
     * Only scrolls left: when the match's pixel offset within its line is less than the current
     * horizontal scroll value, the bar moves to that offset. It does nothing without a scroll pane
     * or when the bar is missing or hidden.
     */
    final void backwardScrollBar(JTextArea textArea, int match)
    {
        if (this.scrollPane != null)
        {
            JScrollBar scrollBar = scrollPane.getHorizontalScrollBar();
            int offset = getCaretPositionPixel(textArea, match);
            
            if (scrollBar != null)
            {
                if (scrollBar.isVisible())
                {
                    if (offset < scrollBar.getValue())
                    {
                        scrollBar.setValue(offset);
                    }
                }
            }
        }
    }
    
    /**
     * Measures the pixel width of the text between the start of pos's line and pos. For example,
     * pos 25 on a line starting at 20 measures 5 characters. It does this by selecting that range,
     * so it changes the area's selection; the caller sets the match selection afterwards. It
     * returns 0 on a bad offset or null text.
     */
    private int getCaretPositionPixel(JTextArea textArea, int pos)
    {
        int offset = 0;
        
        try
        {
            int begin = textArea.getLineStartOffset(textArea.getLineOfOffset(pos));
            FontMetrics fm = textArea.getFontMetrics(textArea.getFont());
            textArea.select(begin, pos);
            String text = textArea.getSelectedText();
            
            if (null != text)
            {
                offset = SwingUtilities.computeStringWidth(fm, text);
            }
        }
        catch(BadLocationException ble)
        {
            logger.trace(ble.getMessage(), ble);
        }
        
        return offset;
    }
    
    /**
     * Null listeners are ignored, and duplicates are kept and notified once per registration.
     */
    public void addFindNextListener(IFindNextListener findNextListener)
    {
        if(null == findNextListener)
        {
            return;
        }
        
        if(null == findListeners)
        {
            findListeners = new ArrayList(1);
        }
        findListeners.add(findNextListener);
    }
    
    /**
     * Listeners are notified in the order they were added; with none registered, nothing happens.
     */
    private void fireFindNextAction()
    {
        if(null == findListeners)
        {
            return;
        }
        int size = findListeners.size();
        IFindNextListener findNextListener = null;
        
        for(int i = 0; i < size; i++)
        {
            findNextListener = (IFindNextListener) findListeners.get(i);
            findNextListener.fireFindNextAction();
        }
    }
    
    private static final class FindNextActionListener implements ActionListener
    {
        private FindCommand findCommand = null;

        FindNextActionListener(FindCommand findCommand)
        {
            this.findCommand = findCommand;
        }

        /**
         * Forwards to the command, which reads the current field text and stores it.
         */
        public void actionPerformed(ActionEvent e)
        {
            findCommand.findNextActionPerformed();
        }
    }
    
    /**
     * Every kind of document change recomputes whether Find Next is enabled.
     */
    private final class TextFieldDocumentListener implements DocumentListener
    {

        public void insertUpdate(DocumentEvent e)
        {
            stateChanged();
        }

        public void removeUpdate(DocumentEvent e)
        {
            stateChanged();
        }

        public void changedUpdate(DocumentEvent e)
        {
            stateChanged();
        }

    }
    
    /**
     * FindDialog FocusTraversal policy
     *
     */
    private class FindDialogFocusTraversalPolicy extends FocusTraversalPolicy
    {
        public FindDialogFocusTraversalPolicy()
        {
            super();
        }

        /**
         * Forward order: field, match case, whole word, Up, Down, then Find Next if enabled, else
         * Cancel. Cancel and any unlisted component wrap to the field.
         */
        public Component getComponentAfter(Container container,
                Component component)
        {
            if (component.equals(textField))
            {
                return matchCaseCheckBox;
            }
            else if (component.equals(matchCaseCheckBox))
            {
                return matchWholeCheckBox;
            }
            else if (component.equals(matchWholeCheckBox))
            {
                return upRadioButton;
            }
            else if (component.equals(upRadioButton))
            {
                return downRadioButton;
            }
            else if (component.equals(downRadioButton))
            {
                return findNextButton.isEnabled() ? findNextButton : cancelButton;
            }
            else if (component.equals(findNextButton))
            {
                return cancelButton;
            }
            else
            {
                return textField;
            }
        }

        public Component getComponentBefore(Container container,
                Component component)
        {
            // Shift+Tab from the field wraps around to Cancel.
            if (component.equals(textField))
            {
                return cancelButton;
            }
            else if (component.equals(matchWholeCheckBox))
            {
                return textField;
            }
            else if (component.equals(matchCaseCheckBox))
            {
                return matchWholeCheckBox;
            }
            else if (component.equals(upRadioButton))
            {
                return matchCaseCheckBox;
            }
            else if (component.equals(downRadioButton))
            {
                return upRadioButton;
            }
            else if (component.equals(findNextButton))
            {
                return downRadioButton;
            }
            else
            {
                // Cancel and any unlisted component go back to Find Next, or to Down when Find
                // Next is disabled.
                return findNextButton.isEnabled() ? findNextButton : downRadioButton;
            }
        }

        /**
         * The field is both the first and the default component, so it receives focus when the
         * dialog opens.
         */
        public Component getFirstComponent(Container container)
        {
            return textField;
        }

        public Component getLastComponent(Container container)
        {
            return cancelButton;
        }

        public Component getDefaultComponent(Container container)
        {
            return textField;
        }

    }
}
