/*
 * Menu item that copies the selected text of a text component to the clipboard. Its structure
 * matches the clear item: the constructors set the label, mnemonic and name, reject a null
 * component, and attach a listener that holds the target.
 */
package com.beldatra.iview.templates.textmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * CopyMenuItem
 */
public class CopyMenuItem extends JMenuItem
{
    /**
     * CopyMenuItem
     * 
     * @param textComponent TextComponent
     */
    public CopyMenuItem(JTextComponent textComponent)
    {
        // The default label comes from the resource key TextMenuHandler_Copy, with C as the
        // mnemonic.
        this(ResUtil.getString("TextMenuHandler_Copy"), 'C', textComponent);
    }
    
    /**
     * CopyMenuItem
     * 
     * @param text name
     * @param mnemonic mnemonic
     * @param textComponent TextComponent
     */
    public CopyMenuItem(String text, char mnemonic, JTextComponent textComponent)
    {
        super(text);
        if (null == textComponent)
        {
            throw new IllegalArgumentException("init CopyMenuItem failed: textComponent is null.");
        }
        
        
        this.setMnemonic(mnemonic);
        this.addActionListener(new CopyActionListener(textComponent));
        
        this.setName("TextMenuHandler_Copy");
    }
    
    private final class CopyActionListener implements ActionListener
    {
        private JTextComponent textComponent = null;
        
        public CopyActionListener(JTextComponent textComponent)
        {
            this.textComponent = textComponent;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // JTextComponent.copy transfers only the current selection and does nothing when no
            // text is selected.
            textComponent.copy();
        }
    }
}
