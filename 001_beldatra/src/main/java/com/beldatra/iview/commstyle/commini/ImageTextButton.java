/*
 * Builds a text button whose image is drawn by an inner label that grows to a focus size when the
 * pointer enters and shrinks back on exit, resizing the outer button as well. A double left-click
 * on the image runs, in order of preference, the button's own executable command, its command
 * through CommandManager, or its enabled action. When none of these applies, or any of them
 * throws, the button is removed from the welcome page. setEnabled reloads the icon from the style
 * root and swaps in a filtered copy when disabling, and each getImageComponent call hands out a
 * fresh label.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.templates.utils.ColorFilter;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * This Class will create the Button with Image and Text
 * 
 * 
 */
public class ImageTextButton extends TextButton {
    private static IviewLogger logger = IviewLogger.getLogger(ImageTextButton.class, "IVIEW");

    
    /**
     * Default Constructor Required by the framework.
     * @param contObt
     *  DescContainer Object
     */
    public ImageTextButton(DescContainer contObt) {
        super(contObt);
    }

    public ImageTextButton(DescContainer contObt, Dimension preferredSize) {
        super(contObt, preferredSize);
    }

    /**
     * Used by Frame work to get an instance.
     * @param contObj
     *            DescContainer Object
     * @return Object.
     */
    public static Object getUIObject(DescContainer contObj) {
        // Returns a new button on each call, built through the one-argument constructor.
        return new ImageTextButton(contObj);
    }

    protected ImageTextButton(DescContainer contObj, String text, Dimension preferredSize) {
        super(contObj, text, preferredSize);
    }

    protected ImageTextButton(DescContainer contObj, String text) {
        super(contObj, text);
    }

    private class IconComponent extends JLabel {
        private IconComponent() {
            super();
            setOpaque(false);
            resetSize();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            addMouseListener();
        }

        protected void paintComponent(Graphics graphics) {
            Graphics2D g2D = (Graphics2D) graphics;
            super.paintComponent(graphics);
            // Width and height follow the focus state, so the drawn image matches the size
            // resetSize gave the label.
            int w = isFocused()
	                ? getIconFocusWidth()
	                : getIconDefualtWidth(); 
            int h = isFocused()
	                ? getIconFocusHeight()
	                : getIconDefualtHeight();
            // Transparent buttons draw the image at half opacity, others fully opaque.
            if(isTransparent()) {
                g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            } else {
                g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            }
            // Centres the image horizontally and pins it to the top; e.g. a 60-pixel-wide label
            // with a 32-pixel icon draws it at x = (60 - 32) / 2 = 14, scaled to w by h.
            graphics.drawImage(getImage().getImage(), (getWidth() - w) / 2, 0, w, h, null);
        }
        
        public JToolTip createToolTip() {
            // Tooltips on the image wrap over several rows, capped at four lines.
            JToolTip toolTip = new MultiRowToolTip();
            ((MultiRowToolTip) toolTip).setMaxLineNumber(4);
            toolTip.setComponent(this);
            return toolTip;
        }

        /**
         * Adds the MouseListener to the icon component.
         */
        private void addMouseListener() {
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent arg0) {
                    try {
                        // Only a double click with the left button goes on; the modifiers must
                        // equal BUTTON1_MASK exactly, so a Shift or Ctrl double-click is ignored.
                        if (2 != arg0.getClickCount()
                            || (InputEvent.BUTTON1_MASK != arg0.getModifiers())) {
                            return;
                        }
                        if (ImageTextButton.this.isEnabled()) {
                            if (isExecutable()) {
                                executeCommand();
                            } else if (!(null == getCommand() || !(hasValidCommand()))) {
                                CommandManager.getInstance().invokeCommand(getCommand(),
                                    ImageTextButton.this);
                            } else if (null != getAction()
                                       && getAction().isActionEnabled()) {
                                // The action receives the clicked label as source and no command
                                // string.
                                ActionEvent e = new ActionEvent(arg0.getSource(),
                                    ActionEvent.ACTION_PERFORMED, null);
                                getAction().actionPerformed(e);
                            } else {
                                // With nothing to run, the button is taken off the welcome page.
                                WelcomeManager.getWelcomeRef().removeTextButton(
                                    ImageTextButton.this);

                            }
                        }
                    } catch (Throwable e) {
                        // Any failure in the dispatch above, Errors included, also removes the
                        // button and is logged only at trace level.
                        WelcomeManager.getWelcomeRef().removeTextButton(ImageTextButton.this);
                        logger.trace("IView Handled Error in ImageTextButtion");
                    }

                }

                public void mouseExited(MouseEvent event) {
                    // Leaving restores the default size on both label and button so the outer
                    // layout follows the smaller icon.
                    if (isEnabled() || isExecutable()) {
                        setFocused(false);
                        resetSize();
                        ImageTextButton.this.resetSize();
                    }
                }

                public void mouseEntered(MouseEvent event) {
                    if (isEnabled() || isExecutable()) {
                        setFocused(true);
                        resetSize();
                        ImageTextButton.this.resetSize();
                        // Clamps the event point onto the last pixel inside the label; e.g. width
                        // 40 and x 42 translates by 40 - 42 - 1 = -3, giving x 39.
                        if (event.getX() >= getWidth()) {
                            event.translatePoint(getWidth() - event.getX() - 1, 0);
                        }
                        if (event.getY() >= getHeight()) {
                            event.translatePoint(0, getHeight() - event.getY() - 1);
                        }
                    }
                }
            });
        }

        /**
         * Sets the size of the icon component according to the focus state.
         */
        private void resetSize() {
            // revalidate after setSize asks the parent to lay out again around the new size.
            setSize(isFocused()
                ? getIconFocusWidth()
                : getIconDefualtWidth(), isFocused()
                ? getIconFocusHeight()
                : getIconDefualtHeight());
            revalidate();
        }
    }

    public void setEnabled(boolean enabled) {
        // The icon comes from the root style info; without a root, the method returns before
        // super.setEnabled, leaving the enabled state as it was.
        CommStyleInfo commStyleInfo = (CommStyleInfo) getDescContainer()._getRootParent();
        if (null == commStyleInfo) {
            return;
        }
        // Reloading first means going from disabled back to enabled starts from the unfiltered
        // icon, not the greyed copy.
        readIcon(commStyleInfo);
        if (!enabled) {
            // Disabling replaces the icon with a copy passed through ColorFilter, sized to the
            // current icon.
            ColorFilter filter = new ColorFilter(true, 45, 2.0, Color.WHITE, getImage().getIconWidth(), getImage().getIconHeight(), 10, 10);
            Image disabledImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(getImage().getImage().getSource(), filter));
            setImage(new ImageIcon(disabledImage));
        }
        repaint();
        super.setEnabled(enabled);
    }

    /**
     * Each call builds a new IconComponent with its own mouse listener.
     */
    public JLabel getImageComponent() {
        return new IconComponent();
    }
}
