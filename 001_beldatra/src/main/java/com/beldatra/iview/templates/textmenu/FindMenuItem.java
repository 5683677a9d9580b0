/*
 * Menu item that opens a find dialog for a text component and also installs Ctrl+F and F3 handling
 * on the component itself. The FindDialog is created once on first use, modal and owned by the
 * given Frame or Dialog, and then reused, so the term and options persist. F3 repeats the last
 * search through the dialog's FindCommand. Every public constructor funnels into the private
 * constructor that takes a Window, which rejects a null component.
 */
package com.beldatra.iview.templates.textmenu;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * FindMenuItem
 */
public class FindMenuItem extends JMenuItem
{
    /**
     * Null until the first menu action, Ctrl+F or F3 creates it.
     */
    private FindDialog dialog = null;
    
    /**
     * Handed to the dialog only when the dialog is created; setting it later does not reach an
     * existing dialog.
     */
    private JScrollPane scrollPane = null;

    /**
     * FindMenuItem
     */   
    public FindMenuItem(JTextComponent textComponent)
    {
        // No parent: the null window is not a Dialog, so the find dialog is built with a null
        // Frame owner.
        this(ResUtil.getString("TextMenuHandler_Find"), 'F', null, textComponent);
    }

    /**
     * FindMenuItem
     */
    public FindMenuItem(Frame parentFrame, JTextComponent textComponent)
    {
        this(ResUtil.getString("TextMenuHandler_Find"), 'F', parentFrame, textComponent);
    }
        
    /**
     * FindMenuItem
     */
    public FindMenuItem(JTextComponent textComponent, Dialog dialog)
    {
        this(dialog, textComponent, 'F', ResUtil.getString("TextMenuHandler_Find"));
    }
    
    /**
     * FindMenuItem
     * 
     * @param text
     * @param mnemonic
     * @param parentFrame
     * @param textComponent
     */
    public FindMenuItem(String text, char mnemonic, Frame parentFrame, JTextComponent textComponent)
    {
        this(text, textComponent, mnemonic, parentFrame);
    }
    
    private FindMenuItem(Dialog parentDialog, JTextComponent textComponent, char mnemonic, String text)
    {
        this(text, textComponent, mnemonic, parentDialog);
    }
    
    /**
     * The window and component are final because the key listener below captures them.
     */
    private FindMenuItem(String text, final JTextComponent textComponent, char mnemonic, final Window parentWindow)
    {
        super(text);
        if(textComponent == null)
        {
            throw new IllegalArgumentException("init FindMenuItem failed: textComponent is null.");
        }
        
        
        this.setMnemonic(mnemonic);
        this.addActionListener(new FindActionListener(parentWindow, textComponent));
        // The accelerator covers the menu path, while the key listener handles the same keys when
        // the component has focus.
        this.setAccelerator(KeyStroke.getKeyStroke("ctrl F")); 
        this.setName("TextMenuHandler_Find");
        textComponent.addKeyListener(new KeyAdapter(){
            
            public void keyPressed(KeyEvent e)
            {
                // Consuming the event stops the component's later key handling from acting on it
                // too.
                if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_F)
                {
                    showFindDialog(parentWindow, textComponent);
                    e.consume();
                }
                else if(e.getKeyCode() == KeyEvent.VK_F3)
                {
                    findNext(parentWindow, textComponent);
                    e.consume();                
                }
            }
            
            public void keyReleased(KeyEvent e)
            {
                // The F3 release is consumed as well, matching the press handled above.
                if(e.getKeyCode() == KeyEvent.VK_F3)
                {
                    e.consume();
                }
            }
        });
    }
    
    /**
     * showFindDialog
     * 
     * @param textComponent
     */
    private void showFindDialog(Window parentWindow, JTextComponent textComponent)
    {
        // The dialog is created at most once and then shown again with its previous state.
        if(dialog == null)
        {
            initFindDialog(parentWindow, textComponent);
        }
        dialog.setVisible(true);
    }
    
    private void findNext(Window parentWindow, JTextComponent textComponent)
    {
        if(null == dialog)
        {
            initFindDialog(parentWindow, textComponent);
        }
        // On a first F3 with no prior search, FindCommand.findNext opens the dialog instead of
        // searching.
        dialog.getFindCommand().findNext();
    }
    
    private void initFindDialog(Window parentWindow, JTextComponent textComponent)
    {
        // Any parent that is not a Dialog, including null, is treated as a Frame.
        if(parentWindow instanceof Dialog)
        {
            dialog = new FindDialog(ResUtil.getString("FindDialogTitle"), (Dialog) parentWindow, true, textComponent);
        }
        else
        {
            dialog = new FindDialog((Frame) parentWindow, ResUtil.getString("FindDialogTitle"), true, textComponent);
        }
        dialog.setScrollPane(scrollPane);
    }
    
    /**
     * @param scrollPane the scrollPane to set
     */
    final void setScrollPane(JScrollPane scrollPane)
    {
        this.scrollPane = scrollPane;
    }
    
    private final class FindActionListener implements ActionListener
    {
        private Window parentWindow = null;
        
        private JTextComponent textComponent = null;

        /**
         * @param parentWindow
         * @param textComponent
         */
        public FindActionListener(Window parentWindow, JTextComponent textComponent)
        {
            this.parentWindow = parentWindow;
            this.textComponent = textComponent;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            showFindDialog(parentWindow, textComponent);
        }
    }
}
