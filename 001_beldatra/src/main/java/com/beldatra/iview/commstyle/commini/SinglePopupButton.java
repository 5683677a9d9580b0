/*
 * Builds a compact drop-down control: one borderless button, painted with a small arrow, fills the
 * component and opens a JPopupMenu beneath it when pressed. The constructors chain down to one
 * that creates the button, copies text and icon onto it, stores the popup and lays the button out.
 * Text, icon, name and enabled state are forwarded to the inner button. One mouse listener drives
 * both the popup and a hover border.
 */
package com.beldatra.iview.commstyle.commini;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class SinglePopupButton extends JComponent
{

    private JPopupMenu popup = null;

    /**
     * Created by createButtons. setText, setIcon, setName and getText all dereference it, so it
     * must exist before any of them run.
     */
    private BorderlessButton btnRight = null;

    private PopupButtonListener listener = new PopupButtonListener();

    public SinglePopupButton()
    {
        this(null);
    }

    public SinglePopupButton(String text)
    {
        this(text, null);
    }

    public SinglePopupButton(String text, Icon icon)
    {
        this(text, icon, new JPopupMenu());
    }

    public SinglePopupButton(String text, Icon icon, JPopupMenu popup)
    {
        // Must come first, because the calls after it forward to btnRight, which is null until
        // createButtons runs.
        createButtons();
        setText(text);
        setIcon(icon);
        setPopup(popup);
        refreshUI();
        setName("SinglePopupButton");
    }

    public AbstractButton getButton()
    {
        return btnRight;
    }

    public void setText(String text)
    {
        btnRight.setText(text);
    }

    public String getText()
    {
        return btnRight.getText();
    }

    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isEnabled);
        btnRight.setEnabled(isEnabled);
    }

    /**
     * Gives the inner button a derived name, e.g. "SinglePopupButton" yields
     * "SinglePopupButton_btnRight".
     */
    public void setName(String paramString)
    {
        super.setName(paramString);
        btnRight.setName(paramString + "_btnRight");
    }

    public void setIcon(Icon icon)
    {
        btnRight.setIcon(icon);
    }

    public void setPopup(JPopupMenu popup)
    {
        this.popup = popup;
    }

    public JPopupMenu getPopup()
    {
        return popup;
    }

    public void refreshUI()
    {
        // Clears any earlier children before re-adding, so after each call the component holds
        // only btnRight in the centre.
        super.removeAll();
        setBorder(null);

        setLayout(new BorderLayout());
        add(btnRight, BorderLayout.CENTER);
        // Through BorderLayout this 12 by 1 size becomes the component's preferred size, keeping
        // it a narrow strip. The centre slot then stretches the button over whatever size the
        // component is given.
        btnRight.setPreferredSize(new Dimension(12, 1));

        btnRight.addMouseListener(listener);
        doLayout();
    }

    public void showPopupMenu()
    {
        if(popup == null)
        {
            return;
        }
        // Anchors the menu at the component's bottom-left corner, so it drops directly below.
        popup.show(this, 0, getHeight());
    }

    protected void createButtons()
    {
        // Guarded so that a repeated call keeps the existing button instead of replacing it.
        if(btnRight == null)
        {
            btnRight = new BorderlessButton()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);

                    // small drop-down arrow near the right edge
                    Polygon polygon = new Polygon();
                    // The arrow sits 8 pixels in from the right and is centred vertically. For a
                    // 12 by 22 button, nCX is 4 and nCY is 10, giving the points (4,10), (6,12)
                    // and (8,10): a downward triangle 4 wide and 2 tall.
                    int nCX = getWidth();
                    int nCY = (getHeight() - 2) / 2;
                    nCX -= 8;
                    // A selected button shifts the arrow one pixel right.
                    if(this.isSelected())
                    {
                        nCX++;
                    }
                    polygon.addPoint(nCX, nCY);
                    polygon.addPoint(nCX + 2, nCY + 2);
                    polygon.addPoint(nCX + 4, nCY);
                    if(!isEnabled())
                    {
                        // When disabled, the look-and-feel's disabled text colour is used.
                        // Otherwise the colour left on g after painting the button applies.
                        g.setColor(UIManager.getColor("Button.disabledText"));
                    }
                    // Filling and then outlining makes the tiny triangle cover its edge pixels
                    // too.
                    g.fillPolygon(polygon);
                    g.drawPolygon(polygon);
                }
            };
            btnRight.setMargin(new Insets(0, 0, 0, 0));
        }
    }

    /**
     * isEnabled here belongs to the enclosing SinglePopupButton, since MouseAdapter has none.
     * Disabling the outer component therefore silences all three handlers.
     */
    private class PopupButtonListener extends MouseAdapter
    {

        public void mousePressed(MouseEvent e)
        {
            if(!isEnabled())
            {
                return;
            }
            if(e.getSource() == btnRight)
            {
                showPopupMenu();
            }
        }

        public void mouseEntered(MouseEvent e)
        {
            if(!isEnabled())
            {
                return;
            }
            // The border shows only while the pointer is over the button, giving a hover outline.
            btnRight.setBorderPainted(true);
        }

        public void mouseExited(MouseEvent e)
        {
            if(!isEnabled())
            {
                return;
            }
            btnRight.setBorderPainted(false);
        }
    }

}
