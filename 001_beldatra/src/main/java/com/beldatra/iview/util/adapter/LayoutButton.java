/*
 * Renders the title bar buttons of an internal frame (maximize, minimize, iconify, close) so that
 * they match the installed look and feel. inferLookAndFeel reads the look-and-feel class name.
 * Under Metal and other looks it takes an icon from UIManager; under Motif it switches to a
 * hand-drawn style. It then sets the action command from the control type. updateUI and setUI run
 * it again, so a look-and-feel change reconfigures the button. In Motif mode, paint draws the
 * bevelled edges and glyph itself, and the size is fixed at 19 by 19 pixels.
 */
package com.beldatra.iview.util.adapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

/**
 * This class is used to for frame title bar buttons, and provides Motif and
 * Metal renderings in contrast to the OOTB basic look and feel for InternalFrames
 */
public class LayoutButton extends JButton
{
    /**
     * Background colour plus the shadow and highlight derived from it, captured by
     * inferLookAndFeel under Motif and read only by paint.
     */
    protected Color motifColor;
    protected Color motifHighlight;
    protected Color motifShadow;

    private static final Border HANDYEMPTYBORDER = new EmptyBorder(0, 0, 0, 0);

    /**
     * Index into the three name arrays below; -1 means no control type, in which case
     * inferLookAndFeel does nothing.
     */
    protected int controlType = -1;

    /**
     * Each code equals the array index of its icon key and action command, e.g. CLOSE 3 selects
     * "InternalFrame.closeIcon" and "Close".
     */
    public static final int MAXIMIZE = 0;
    public static final int MINIMIZE = 1;
    public static final int ICONIFY = 2;
    public static final int CLOSE = 3;

    /**
     * Set by inferLookAndFeel; when true, sizing and painting take the hand-drawn Motif path.
     */
    public boolean isMotif = false;

    public static final int MOTIF_BUTTON_SIZE = 19;
    public static final java.awt.Dimension motifButtonDimension = new java.awt.Dimension(MOTIF_BUTTON_SIZE, MOTIF_BUTTON_SIZE);

    protected static final String[] basic_icon_names =
    {
            "InternalFrame.maximizeIcon",
            "InternalFrame.minimizeIcon",
            "InternalFrame.iconifyIcon", "InternalFrame.closeIcon"
    };

    protected static final String[] metal_icon_names =
    {
            "InternalFrame.maximizeIcon",
            "InternalFrame.minimizeIcon",
            "InternalFrame.iconizeIcon",
            "InternalFrame.closeIcon"
    };

    protected static final String[] action_commands =
    { "Maximize", "Minimize", "Iconify", "Close" };

    /**
     * pControlType must be -1 or a code from 0 to 3, because any other value makes
     * inferLookAndFeel index past the end of the arrays.
     */
    public LayoutButton(int pControlType)
    {
        controlType = pControlType;
        inferLookAndFeel();
    }

    public int getControlType()
    {
        return controlType;
    }

    public java.awt.Dimension getMinimumSize()
    {
        if (isMotif)
        {
            return motifButtonDimension;
        }
        return super.getMinimumSize();
    }

    public java.awt.Dimension getPreferredSize()
    {
        if (isMotif)
        {
            return motifButtonDimension;
        }
        return super.getPreferredSize();
    }

    /**
     * Configures the button based on the current look and feel.
     */
    protected void inferLookAndFeel()
    {
        if (controlType == -1)
            return;

        // The look and feel is matched by a substring of its class name, so any class whose name
        // contains MetalLookAndFeel or MotifLookAndFeel takes that branch.
        String lnfName = UIManager.getLookAndFeel().getClass().getName();
        this.setFocusPainted(false);
        Icon anIcon;
        if (lnfName.indexOf("MetalLookAndFeel") != -1)
        {
            // allow UIManager a chance...
            anIcon = UIManager.getIcon(metal_icon_names[controlType]);
            // Falls back to the basic key when UIManager has no icon under the Metal key.
            if (anIcon == null)
                anIcon = UIManager.getIcon(basic_icon_names[controlType]);

            setIcon(anIcon);
            setBorder(HANDYEMPTYBORDER);
            isMotif = false;
            setOpaque(false);
        } else if (lnfName.indexOf("MotifLookAndFeel") != -1)
        {
            // The colours come from the background at the time of configuration; a later
            // setBackground has no effect on them until inferLookAndFeel runs again.
            motifColor = this.getBackground();
            motifShadow = motifColor.darker().darker();
            motifHighlight = motifColor.brighter();
            isMotif = true;
            this.setBorderPainted(false);
        } else
        {
            anIcon = UIManager.getIcon(basic_icon_names[controlType]);
            setIcon(anIcon);
            isMotif = false;
        }

        setActionCommand(action_commands[controlType]);
    }

    public boolean isFocusTraversable()
    {
        return false;
    }

    public boolean isOpaque()
    {
        return true;
    }

    public void paint(Graphics g)
    {
        if (!isMotif)
        {
            super.paint(g);
            return;
        }

        // At 19 by 19, maxx and maxy are both 18, so the edges lie on rows and columns 0 and 18,
        // and the fill starts at (1,1).
        Dimension bounds = this.getSize();
        int maxx = bounds.width - 1;
        int maxy = bounds.height - 1;
        g.setColor(motifColor);
        g.fillRect(1, 1, bounds.width, bounds.height);
        boolean pressedState = getModel().isPressed();
        // top, left edges - light when unpressed
        g.setColor(pressedState ? motifShadow : motifHighlight);
        g.drawLine(0, 0, maxx, 0);
        g.drawLine(0, 0, 0, maxy);
        // right, bottom edges - dark when unpressed
        g.setColor(pressedState ? motifHighlight : motifShadow);
        g.drawLine(1, maxy, maxx, maxy);
        g.drawLine(maxx, 1, maxx, maxy);

        // Iconify draws a small bevelled square spanning x 7 to 11 and y 8 to 11. Close gets no
        // glyph, only the edge bevel.
        if (controlType == this.ICONIFY) // small square in the middle
        {
            g.setColor(motifHighlight);
            g.drawLine(7, 8, 7, 11);
            g.drawLine(7, 8, 10, 8);
            g.setColor(motifShadow);
            g.drawLine(8, 11, 10, 11);
            g.drawLine(11, 9, 11, 11);
        } else if (controlType == this.MAXIMIZE || controlType == this.MINIMIZE)
        { // large square outline, sunken for minimize
            // The outline spans pixels 4 to 14 on both axes; minimize swaps the colours so it
            // looks sunken, while maximize looks raised.
            int dim = 14;
            boolean reversed = (controlType == this.MINIMIZE);
            g.setColor(reversed ? motifShadow : motifHighlight);
            g.drawLine(4, 4, 4, dim);
            g.drawLine(4, 4, dim, 4);
            g.setColor(reversed ? motifHighlight : motifShadow);
            g.drawLine(5, dim, dim, dim);
            g.drawLine(dim, 5, dim, dim);
        }
    }

    /**
     * Left empty so that a focus request never moves focus to the button, in line with
     * isFocusTraversable returning false.
     */
    public void requestFocus()
    {
    }

    protected void setUI(ComponentUI aUI)
    {
        super.setUI(aUI);
        inferLookAndFeel();
    }

    /**
     * Reconfigures the button after the UI delegate is replaced, so its icon, border and Motif
     * state follow the new look and feel.
     */
    public void updateUI()
    {
        super.updateUI();
        inferLookAndFeel();
    }

}
