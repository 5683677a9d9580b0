/*
 * Draws and lays out the title bar of a JInternalFrame in place of the Metal one, using a
 * stretched title image that differs for selected and unselected frames and three-state image
 * icons for the close, maximize/restore and iconify buttons. The constructor fixes the bar height,
 * while createButtons and setButtonIcons, called through the Metal superclass, attach the image
 * icons, a shared select-on-press mouse listener and a background-free button UI. paintComponent
 * draws the frame icon and the title from the leading edge, shortening the title to the room left
 * by the buttons and moving the full text into a multi-line tooltip. The inner layout places the
 * buttons from the trailing edge inward, close first, and honours the frame's component
 * orientation.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonWithouBGUI;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.adapter.LineWrapper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Title pane of internal frames with image backgrounds and custom buttons.
 */
public class BeldatraInternalFrameTitlePane extends MetalInternalFrameTitlePane
{
    /** logger */
    private static IviewLogger logger = IviewLogger.getLogger(BeldatraInternalFrameTitlePane.class, "IVIEW");

    /** modify tooltip max number line */
    private static final int MAX_LINE_TOOLTIP = 10;

    /**after modify ,the title panel's hight*/
    private static final int TITLE_PANEL_HIGHT = 25;

    /** the space of the buttons and the frame's border */
    private static final int MINI_WIDTH = 30;

    /** the offset of each button on the title panel */
    private static final int CLOSABLE_WIDTH = 21;

    /** the offset of each button on the title panel */
    private static final int MAXIMIABLE_WIDTH = 16;

    /** the offset of each button on the title panel */
    private static final int ICONIFIABLE_WIDTH = 16;

    // instance's button's status
    /** normal status */
    public static final int NORMAL = 0;

    /** hover status */
    public static final int HOVER = 1;

    /** pressed status */
    public static final int PRESSED = 2;

    /** activeTitle's icon */
    private ImageIcon activeTitleIcon = new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("title_act.gif"));

    /** inactiveTitle's icon */
    private ImageIcon inactiveTitleIcon = new ImageIcon(BeldatraInternalFrameTitlePane.class
            .getResource("title_inact.gif"));

    /** maxIcon status icon */
    private static ImageIcon[] maxButtons =
    {
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmax_normal.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmax_hover.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmax_pressed.gif")) };

    /** minIcon's status icon */
    private static ImageIcon[] minButtons =
    {
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmin_normal.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmin_hover.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmin_pressed.gif")) };

    /** closeIcon's status icon */
    private static ImageIcon[] closeButtons =
    {
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btncls_normal.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btncls_hover.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btncls_pressed.gif")) };

    /** restorenIcon's status icon */
    private static ImageIcon[] restoreButtons =
    {
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnrestore_normal.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnrestore_hover.gif")),
        new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnrestore_pressed.gif")) };

    /**
     * BeldatraInternalFrameTitlePane constructor
     * 
     * @param f
     *            JInternalFrame
     */
    public BeldatraInternalFrameTitlePane(JInternalFrame f)
    {
        super(f);
        // Keeps the width the superclass computed but fixes the height at 25; because a preferred
        // size is now set, Swing returns it instead of asking
        // BeldatraTitlePaneLayout.preferredLayoutSize.
        setPreferredSize(new Dimension(getPreferredSize().width, TITLE_PANEL_HIGHT));
    }

    /** create all the buttons's all status here */
    protected void createButtons()
    {
        // The superclass builds the three buttons first, so the listeners and UIs below are
        // attached to buttons that already exist.
        super.createButtons();

        iconButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // After an iconify click the button shows its pressed image until setButtonIcons
                // installs icons again.
                iconButton.setIcon(iconButton.getPressedIcon());
            }
        });

        // One listener shared by all three buttons: on mouse press, before the click's action
        // fires on release, it selects the frame, so pressing a button on an inactive frame also
        // activates that frame.
        MouseAdapter exitSelectUpdateListener = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                try
                {
                    frame.setSelected(true);
                }
                catch (PropertyVetoException ex)
                {
                    // A vetoed selection is only logged at trace level; the button's own action
                    // still proceeds.
                    logger.trace(ex.getMessage(), ex);
                }
            }
        };

        closeButton.addMouseListener(exitSelectUpdateListener);
        closeButton.setUI(new BeldatraButtonWithouBGUI());
        iconButton.addMouseListener(exitSelectUpdateListener);
        iconButton.setUI(new BeldatraButtonWithouBGUI());
        maxButton.addMouseListener(exitSelectUpdateListener);
        maxButton.setUI(new BeldatraButtonWithouBGUI());
    }

    /**
     * a utility method
     * 
     * @param c
     *            Component
     * @return boolean
     */
    private static final boolean isLeftToRight(Component c)
    {
        return c.getComponentOrientation().isLeftToRight();
    }

    /**
     * get the JInternalFrame
     * 
     * @return JInternalFrame
     */
    private JInternalFrame getFrame()
    {
        return frame;
    }

    /**
     * get the minButton
     * 
     * @return JButton
     */
    private JButton getIconButton()
    {
        return iconButton;
    }

    /**
     * get the closeButton
     * 
     * @return JButton
     */
    public JButton getCloseButton()
    {
        return closeButton;
    }

    /**
     * get the maxButton
     * 
     * @return JButton
     */
    private JButton getMaxButton()
    {
        return maxButton;
    }

    /**
     * paintPalette
     * 
     * @param g
     *            Graphics
     */
    public void paintPalette(Graphics g)
    {
        // Palette frames get a flat fill in the Metal primary control shadow colour with a
        // one-pixel dark line on the bottom row, and no image, icon or title.
        int width = getWidth();
        int height = getHeight();

        Color background = MetalLookAndFeel.getPrimaryControlShadow();
        Color darkShadow = MetalLookAndFeel.getPrimaryControlDarkShadow();

        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(darkShadow);
        g.drawLine(0, height - 1, width, height - 1);
    }

    /**
     * paintComponent
     * 
     * @param g
     *            Graphics
     */
    public void paintComponent(Graphics g)
    {
        int w, h;

        // as palette redraw it
        if (isPalette)
        {
            // Palette frames skip all icon, title and tooltip handling below.
            paintPalette(g);
            return;
        }

        boolean leftToRight = isLeftToRight(frame);

        boolean isSelected = frame.isSelected();
        w = getWidth();
        h = getHeight();

        Color background = null;
        Color shadow = null;
        Color foreground = null;
        ImageIcon image = null;

        // Selection decides both the colours and which title image is stretched over the bar.
        if (isSelected)
        {
            background = (Color) UIManager.get("InternalFrame.activeTitleBackground");
            foreground = (Color) UIManager.get("InternalFrame.activeTitleForeground");
            shadow = MetalLookAndFeel.getPrimaryControlDarkShadow();
            image = activeTitleIcon;
        }
        else
        {
            background = MetalLookAndFeel.getWindowTitleInactiveBackground();
            foreground = UIManager.getColor("InternalFrame.inactiveTitleForeground");
            shadow = MetalLookAndFeel.getControlDarkShadow();
            image = inactiveTitleIcon;
        }

        g.setColor(background);
        if (image != null)
        {
            // The image is scaled to the whole current bar size, so it stretches with the frame
            // width.
            g.drawImage(image.getImage(), 0, 0, w, h, null);
        }
        g.setColor(shadow);
        g.drawLine(0, h - 1, w, h - 1);

        // xDiff is the pen position: 5 pixels from the left edge in left-to-right order, or 5
        // pixels from the right edge otherwise; it moves toward the buttons as the icon and title
        // are drawn.
        int xDiff = leftToRight ? 5 : w - 5;

        String title = frame.getTitle();

        Icon icon = frame.getFrameIcon();

        // total width of the title bar buttons
        int availableWidth = getIconButton().getWidth() + getMaxButton().getWidth() + getCloseButton().getWidth();

        // paint the frame icon
        if (icon != null && (getWidth() - availableWidth - icon.getIconWidth() - 5 > 0))
        {
            // The icon is drawn only when the bar is wider than the three buttons, the icon and 5
            // pixels together. Example, right-to-left with width 300 and a 16-pixel icon: xDiff
            // goes 295, the icon is drawn at 279, xDiff becomes 274; left-to-right it is drawn at
            // 5 and xDiff becomes 26.
            if (!leftToRight) xDiff -= icon.getIconWidth();

            int y = (h / 2) - (icon.getIconHeight() / 2);
            icon.paintIcon(frame, g, xDiff, y);

            xDiff += leftToRight ? icon.getIconWidth() + 5 : -5;
        }

        if (title != null)
        {
            // Title room is the width past the pen, minus the summed button widths and a 15-pixel
            // gap. Example: width 300, xDiff 26 after an icon, three 16-pixel buttons gives 300 -
            // 26 - 48 - 15 = 211. Right-to-left the bracketed term reduces the first part to
            // xDiff, the room left of the pen.
            availableWidth = getWidth() - (leftToRight ? xDiff : getWidth() - xDiff) - (getIconButton().getWidth() + getMaxButton().getWidth() + getCloseButton().getWidth()) - 15;
            if (availableWidth < 0)
            {
                // Clamping to zero keeps a narrow bar from passing a negative width to
                // LineWrapper.
                availableWidth = 0;
            }
            // reString is whatever getAbbreviatoryString returns for this width and the pane's
            // font; the code compares it with the title below rather than assuming it is shorter.
            String reString = LineWrapper.getAbbreviatoryString(title, availableWidth, getFont());

            // a shortened title shows the full text as tooltip
            if (!ResourceUtil.areEqualsIgnoreCase(reString, title))
            {
                // The tooltip is reset on every paint, so it follows title and width changes, and
                // it is cleared whenever the returned string and the title match ignoring case.
                setToolTipText(title);
                title = reString;
            }
            else
            {
                setToolTipText(null);
            }

            // At zero width the tooltip is still updated but no text is drawn.
            if (availableWidth > 0)
            {
                g.setFont(getFont());
                FontMetrics fm = g.getFontMetrics();
                int titleW = fm.stringWidth(title);

                g.setColor(foreground);
                // Centres the font's line box in the bar: for height 25, font height 15 and ascent
                // 12 the baseline is (25 - 15) / 2 + 12 = 17.
                int baseline = (h - fm.getHeight()) / 2 + fm.getAscent();

                // Right-to-left the title ends at the pen, so its left edge is the pen minus the
                // title width.
                if (!leftToRight) xDiff -= titleW;

                g.drawString(title, xDiff, baseline);

                xDiff += leftToRight ? titleW + 5 : -5;
            }
        }
        else
        {
            setToolTipText(null);
        }

    }

    /**
     * createLayout
     * 
     * @return LayoutManager
     */
    protected LayoutManager createLayout()
    {
        // Called by the superclass when it installs the title pane, replacing the Metal layout.
        return new BeldatraTitlePaneLayout();
    }

    /**
     * Lays out the buttons of the title pane.
     */
    private final class BeldatraTitlePaneLayout implements LayoutManager
    {
        /**
         * addLayoutComponent
         * 
         * @param name
         *            String
         * @param c
         *            Component
         */
        public void addLayoutComponent(String name, Component c)
        {
        }

        /**
         * removeLayoutComponent
         * 
         * @param c
         *            Component
         */
        public void removeLayoutComponent(Component c)
        {
        }

        /**
         * preferredLayoutSize
         * 
         * @param c
         *            Container
         * @return Dimension
         */
        public Dimension preferredLayoutSize(Container c)
        {
            // Preferred and minimum sizes are the same computed value.
            return minimumLayoutSize(c);
        }

        /**
         * minimumLayoutSize
         * 
         * @param c
         *            Container
         * @return Dimension
         */
        public Dimension minimumLayoutSize(Container c)
        {
            // Width starts at a fixed 30 and adds fixed amounts per enabled button plus title
            // text. Example for a closable, maximizable and iconifiable frame: 30 + 21 + (16 + 10)
            // + (21 + 2) = 100 before the title.
            int width = MINI_WIDTH;
            int height = 0;

            if (frame.isClosable())
            {
                width += CLOSABLE_WIDTH;
            }
            if (frame.isMaximizable())
            {
                int maximiableWidth = MAXIMIABLE_WIDTH;
                // The added gap is 10 when the frame is also closable and 4 when it is not.
                width += maximiableWidth + (frame.isClosable() ? 10 : 4);
            }
            if (frame.isIconifiable())
            {
                // Iconifiable adds the CLOSABLE_WIDTH value plus 2 when a maximize button is
                // present, otherwise 10 or 4 depending on the close button.
                width += CLOSABLE_WIDTH + (frame.isMaximizable() ? 2 : (frame.isClosable() ? 10 : 4));
            }
            FontMetrics fm = BeldatraInternalFrameTitlePane.this.getFontMetrics(BeldatraInternalFrameTitlePane.this
                    .getFont());
            String frameTitle = BeldatraInternalFrameTitlePane.this.frame.getTitle();
            int titleWidth = frameTitle != null ? fm.stringWidth(frameTitle) : 0;
            int titleLength = frameTitle != null ? frameTitle.length() : 0;

            // Leave room for three characters in the title.
            if (titleLength > 2)
            {
                // For titles of three or more characters only the narrower of the full title and
                // its first two characters followed by "..." is reserved; titles of two characters
                // or fewer, with null counted as empty, reserve their full width.
                int length = fm.stringWidth(BeldatraInternalFrameTitlePane.this.frame.getTitle().substring(0, 2) + "...");

                width += (titleWidth < length) ? titleWidth : length;
            }
            else
            {
                width += titleWidth;
            }

            if (BeldatraInternalFrameTitlePane.this.isPalette)
            {
                // Palette frames use the superclass's paletteTitleHeight field unchanged.
                height = BeldatraInternalFrameTitlePane.this.paletteTitleHeight;
            }
            else
            {
                // Text height is font height plus 7; icon height is the frame icon height capped
                // at 12 plus 5, or just 5 without an icon; the smaller one plus 6 is returned.
                // Example: font height 15 and a 16-pixel icon give min(22, 17) + 6 = 23; with no
                // icon, min(22, 5) + 6 = 11.
                height = fm.getHeight();
                height += 7;

                Icon icon = BeldatraInternalFrameTitlePane.this.frame.getFrameIcon();
                int iconHeight = 0;
                if (icon != null)
                {
                    iconHeight = Math.min(icon.getIconHeight(), 12);
                }
                iconHeight += 5;

                height = Math.min(height, iconHeight);

                height += 6; // The title should have 3 spaces either side of
                // it vertically
            }
            return new Dimension(width, height);
        }

        /**
         * layoutContainer
         * 
         * @param c
         *            Container
         */
        public void layoutContainer(Container c)
        {
            // Buttons are placed from the trailing edge inward, close, then maximize, then
            // iconify, each 2 pixels from the top.
            JInternalFrame frame = getFrame();
            boolean leftToRight = BeldatraInternalFrameTitlePane.isLeftToRight(frame);

            int w = BeldatraInternalFrameTitlePane.this.getWidth();

            int eastXBoundary = leftToRight ? w : 0;
            int lastOddY = 2;

            JButton closeButton = getCloseButton();
            // Every button is sized from the close button's current icon, which is dereferenced
            // here and so must already be set when layout runs.
            int buttonHeight = closeButton.getIcon().getIconHeight();
            int buttonWidth = closeButton.getIcon().getIconWidth();
            if (frame.isClosable())
            {
                if (BeldatraInternalFrameTitlePane.this.isPalette)
                {
                    int pad = 0;
                    // The palette close button is two pixels wider than its icon and spans the bar
                    // height minus 4, with no padding.
                    eastXBoundary = leftToRight ? eastXBoundary - pad - (buttonWidth + 2) : eastXBoundary + pad;
                    closeButton.setBounds(eastXBoundary, lastOddY, buttonWidth + 2, getHeight() - 4);
                    if (!leftToRight) eastXBoundary += (buttonWidth + 2);
                }
                else
                {
                    int pad = 1;
                    // Left-to-right, eastXBoundary is first moved left to the button's x;
                    // right-to-left it already is the x and is moved past the button afterwards.
                    // Example with width 300 and 16-pixel icons: close at 283, maximize at 266,
                    // iconify at 250; right-to-left at 1, 18 and 34.
                    eastXBoundary = leftToRight ? eastXBoundary - pad - buttonWidth : eastXBoundary + pad;
                    closeButton.setBounds(eastXBoundary, lastOddY, buttonWidth, buttonHeight);
                    if (!leftToRight) eastXBoundary += (buttonWidth);
                }
            }

            // Palette frames get no maximize or iconify positioning here, only the close button.
            if (frame.isMaximizable() && !BeldatraInternalFrameTitlePane.this.isPalette)
            {
                JButton button = getMaxButton();
                int pad = 1;

                eastXBoundary = leftToRight ? eastXBoundary - pad - buttonWidth : eastXBoundary + pad;
                button.setBounds(eastXBoundary, lastOddY, buttonWidth, buttonHeight);
                if (!leftToRight) eastXBoundary += (buttonWidth);
            }

            if (frame.isIconifiable() && !BeldatraInternalFrameTitlePane.this.isPalette)
            {
                JButton button = getIconButton();
                // No gap between iconify and maximize, and a 1-pixel gap when iconify sits
                // directly beside close.
                int pad = frame.isMaximizable() ? 0 : 1;

                eastXBoundary = leftToRight ? eastXBoundary - pad - buttonWidth : eastXBoundary + pad;
                button.setBounds(eastXBoundary, lastOddY, buttonWidth, buttonHeight);
                if (!leftToRight) eastXBoundary += (buttonWidth);
            }
        }
    }

    /**
     * re-define createToolTip
     * 
     * @return JToolTip
     */
    public JToolTip createToolTip()
    {
        // Shows the full title set by paintComponent in a MultiRowToolTip limited to
        // MAX_LINE_TOOLTIP lines.
        JToolTip tip = new MultiRowToolTip();
        ((MultiRowToolTip) tip).setMaxLineNumber(MAX_LINE_TOOLTIP);
        tip.setComponent(this);
        return tip;
    }

    /**
     * Installs the normal, rollover and pressed icons on the button.
     * 
     * @param b
     *            the button
     * @param images
     *            at least three icons: normal, rollover, pressed
     */
    public static void installIcon(AbstractButton b, ImageIcon[] images)
    {
        // Array order must be normal, rollover, pressed, matching NORMAL, HOVER and PRESSED; a
        // null button or array, or fewer than three entries, throws IllegalArgumentException
        // before any icon changes.
        if (b == null || images == null || images.length < 3) throw new IllegalArgumentException("Invalid arguments.");
        b.setIcon(images[0]);
        b.setRolloverIcon(images[1]);
        b.setPressedIcon(images[2]);
        // don't paint background
        b.setMargin(new Insets(0, 0, 0, 0));
        b.setBorderPainted(false);
        b.setContentAreaFilled(false);
        b.putClientProperty("DISABLE_UI_PIC", "true");
    }

    /**
     * Installs the icons of the title pane buttons for the frame state.
     */
    protected void setButtonIcons()
    {
        // The superclass sets its own icons first and each branch replaces them, so these images
        // win; iconified and normal frames both show maximize images, and only a maximized frame
        // shows restore images.
        super.setButtonIcons();
        if (frame.isIcon())
        {
            installIcon(iconButton, minButtons);
            installIcon(maxButton, maxButtons);
        }
        else if (frame.isMaximum())
        {
            installIcon(iconButton, minButtons);
            installIcon(maxButton, restoreButtons);
        }
        else
        {
            installIcon(iconButton, minButtons);
            installIcon(maxButton, maxButtons);
        }
        // The close images do not depend on frame state.
        installIcon(closeButton, closeButtons);
    }

    /**
     * getInternalFrameMaxIcons
     * 
     * @return ImageIcon[]
     */
    public static ImageIcon[] getInternalFrameMaxIcons()
    {
        // Returns the shared static array itself, so a caller changing an entry changes it for
        // every title pane that installs icons afterward.
        return maxButtons;
    }

    /**
     * getInternalFrameMinIcons
     * 
     * @return ImageIcon[]
     */
    public static ImageIcon[] getInternalFrameMinIcons()
    {
        return minButtons;
    }

    /**
     * getInternalFrameRestoreIcons
     * 
     * @return ImageIcon[]
     */
    public static ImageIcon[] getInternalFrameRestoreIcons()
    {
        return restoreButtons;
    }

    /**
     * getInternalFrameCloseIcons
     * 
     * @return ImageIcon[]
     */
    public static ImageIcon[] getInternalFrameCloseIcons()
    {
        // Same shared array that setButtonIcons installs on every close button.
        return closeButtons;
    }
}
