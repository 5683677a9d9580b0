/*
 * Paints a toolbar separator as a dark line beside a light line, taking both colors from the
 * current UIManager defaults.
 */
package com.beldatra.iview.commstyle.commini.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class IVSeparatorUI extends BasicToolBarSeparatorUI
{
    
    public IVSeparatorUI()
    {
        super();
        shadow = UIManager.getColor("controlDkShadow");
        highlight = UIManager.getColor("controlLtHighlight");
    }
    
    /**
     * Swing calls this factory to get the delegate, and each component gets its own instance.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new IVSeparatorUI();
    }
    
    public void paint(Graphics g, JComponent c)
    {
        Dimension s = c.getSize();
        // Centers the two-pixel pair: a width of 10 gives x = 4, with shadow at 4 and highlight at
        // 5.
        int x = (s.width - 2) / 2;
        
        g.setColor(shadow);
        g.drawLine(x, 0, x, s.height);
        g.setColor(highlight);
        g.drawLine(x + 1, 0, x + 1, s.height);
    }
    
}
