/*
 * Adds a select-all item to a text component's menu: the constructor rejects a null component, and
 * the listener, on click, focuses the component and selects its whole text.
 */
package com.beldatra.iview.templates.textmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

public class SelectAllMenuItem extends JMenuItem
{
	public SelectAllMenuItem(JTextComponent textComponent)
    {
        this(ResUtil.getString("TextMenuHandler_Select_All"), 'A', textComponent);
    }

    public SelectAllMenuItem(String text, char mnemonic, JTextComponent textComponent)
    {
        super(text);

        if (textComponent == null)
        {
            throw new IllegalArgumentException(
                "init SelectAllMenuItem failed: textComponent is null.");
        }

        setMnemonic(mnemonic);
        addActionListener(new SelectAllActionListener(textComponent));
        setName("TextMenuHandler_Select_All");
    }

    private final class SelectAllActionListener implements ActionListener
    {
        private JTextComponent textComponent = null;

        public SelectAllActionListener(JTextComponent textComponent)
        {
            this.textComponent = textComponent;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Focus comes first, so the selection is made while the component holds focus, and a
            // focus-lost handler that clears selection does not run after selectAll.
            textComponent.requestFocus();
            textComponent.selectAll();
        }
    }
}
