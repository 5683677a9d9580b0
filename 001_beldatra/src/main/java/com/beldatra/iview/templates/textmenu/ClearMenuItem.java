/*
 * Menu item that empties a text component when chosen. The constructors set the label, mnemonic
 * and component name, and attach a listener that holds the target component. A null component is
 * rejected with an IllegalArgumentException before any listener is attached.
 */
package com.beldatra.iview.templates.textmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * ClearMenuItem
 */
public class ClearMenuItem extends JMenuItem
{
    /**
     * ClearMenuItem
     * 
     * @param textComponent TextComponent
     */
    public ClearMenuItem(JTextComponent textComponent)
    {
        // The default label comes from the resource key TextMenuHandler_Clear, with R as the
        // mnemonic.
        this(ResUtil.getString("TextMenuHandler_Clear"), 'R', textComponent);
    }
    
    /**
     * ClearMenuItem
     * 
     * @param text name
     * @param mnemonic mnemonic
     * @param textComponent TextComponent
     */
    public ClearMenuItem(String text, char mnemonic, JTextComponent textComponent)
    {
        super(text);
        // The check runs after super(text), so the label is already set when the exception is
        // thrown.
        if (null == textComponent)
        {
            throw new IllegalArgumentException("init ClearMenuItem failed: textComponent is null.");
        }
        
        
        this.setMnemonic(mnemonic);
        this.addActionListener(new ClearActionListener(textComponent));
        
        this.setName("TextMenuHandler_Clear");
    }
    
    private final class ClearActionListener implements ActionListener
    {
        private JTextComponent textComponent = null;
        
        public ClearActionListener(JTextComponent textComponent)
        {
            this.textComponent = textComponent;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // This replaces the whole text, not just the selection.
            textComponent.setText("");
        }
    }
}
