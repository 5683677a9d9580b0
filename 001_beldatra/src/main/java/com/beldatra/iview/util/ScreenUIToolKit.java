/*
 * Swing helpers for dialog keyboard handling and placement. The setDefaultButtons overloads bind
 * Enter to an OK button and Escape to a cancel button in each button's focused-window input map,
 * and all of these bindings go through one shared action keyed by ActionMapKey. The overloads that
 * take focus components also bind plain Enter and Escape on those components to click the buttons
 * directly. The shared action ignores Enter while focus is in a multi-line text component. The
 * remaining methods give buttons a common width, keep a popup menu inside its top-level container,
 * and center a component on the screen or on a container.
 */
package com.beldatra.iview.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

public class ScreenUIToolKit {

    /**
     * Action map key shared by every binding made through the shared action, for both Enter and
     * Escape.
     */
    static final String ActionMapKey = "ActionMapKey";

    static final KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(
            KeyEvent.VK_ENTER, 0, false);

    /**
     * Either button may be null and is then left unbound. The Enter binding fires whenever the
     * window holding okButton has focus, subject to the focus check in the shared action.
     */
    public static void setDefaultButtons(AbstractButton okButton,
            AbstractButton cancelButton) {
        if (okButton != null) {
            okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    enterKeyStroke, ActionMapKey);
            okButton.getActionMap().put(ActionMapKey, action);
        }
        if (cancelButton != null) {
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    escapeKeyStroke, ActionMapKey);
            cancelButton.getActionMap().put(ActionMapKey, action);
        }
    }

    private static final int MIN_WIDTH = 80;

    /**
     * Increase the width of all the buttons that are passed to it so that they
     * are of equal width.
     * 
     * @param buttons
     *            array of buttons
     * @param height
     *            preferred height of the buttons
     */
    public static void setPreferredSizeofButtons(JButton[] buttons, int height) {

        // A non-empty array must hold no null entries.
        if (buttons == null || buttons.length == 0) {
            return;
        }

        // To compute maximum width
        int maxWidth = 0;
        int preferredWidth = 0;
        for (int i = buttons.length - 1; i >= 0; i--) {
            preferredWidth = buttons[i].getPreferredSize().width;
            maxWidth = maxWidth > preferredWidth ? maxWidth : preferredWidth;
        }

        // Enforce a minimum width
        maxWidth = maxWidth > MIN_WIDTH ? maxWidth : MIN_WIDTH;
        // Every button gets the same width and the height passed in. For example, preferred widths
        // 60 and 95 both become 95, while 50 and 70 both become the 80 minimum.
        for (int i = buttons.length - 1; i >= 0; i--) {
            buttons[i].setPreferredSize(new Dimension(maxWidth, height));
        }
    }

    /**
     * Shows popMenu at the mouse position of e, shifted up or left just enough to keep it inside
     * the outermost ancestor of the event's component. Both that component and the ancestor must
     * be showing, since their screen locations are read.
     */
    public static void showPopupMenu(JPopupMenu popMenu, MouseEvent e) {

        int xPos = 0;
        int yPos = 0;
        int width = 0;
        int height = 0;
        int gapX = 1;
        int gapY = 1;
        Insets insets = null;

        xPos = e.getX();
        yPos = e.getY();

        // Packing gives the menu a real size before it has been shown; the preferred size is the
        // fallback if that size is still empty.
        popMenu.pack();
        popMenu.validate();
        Dimension d = popMenu.getSize();

        width = d.width;
        height = d.height;

        if (width == 0 || height == 0) {
            // Fall back to the preferred size if the size is empty.
            d = popMenu.getPreferredSize();
            width = d.width;
            height = d.height;
        }

        Component comp = e.getComponent();
        Point point1 = comp.getLocationOnScreen();
        Component parent = comp;
        // Climbs to the root of the hierarchy, which is the container the menu must stay within.
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        Point point2 = parent.getLocationOnScreen();
        d = parent.getSize();

        if (popMenu.isBorderPainted()) {
            insets = popMenu.getBorder().getBorderInsets(popMenu);// Note must
                                                                  // use
                                                                  // PopupMenu's
                                                                  // insets.
        }
        Insets parentInsets = ((Container) parent).getInsets();
        // Each gap is the menu's border inset plus the root's inset on that side plus one pixel.
        gapY = (insets == null ? 0 : insets.bottom) + parentInsets.bottom + 1;
        gapX = (insets == null ? 0 : insets.right) + parentInsets.right + 1;
        // Keep the menu inside the top-level container
        if (point1.y + (yPos + +height) + gapY > point2.y + d.height) {
            yPos = point2.y + d.height - height - gapY - point1.y;
        }
        // The same check and shift apply on the horizontal axis, using widths and gapX.
        if (point1.x + (xPos + width) + gapX > point2.x + d.width) {
            xPos = point2.x + d.width - width - gapX - point1.x;
        }
        popMenu.show(e.getComponent(), xPos, yPos);
    }

    static final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(
            KeyEvent.VK_ESCAPE, 0, false);

    private static final String ENTER = "ENTER";
    private static final String ESCAPE = "ESCAPE";

    /**
     * Shared handler for both keys, so it recognises the Enter case by whether the source button's
     * focused-window map holds the Enter stroke.
     */
    static final Action action = new AbstractAction() {

        public void actionPerformed(ActionEvent e) {
            AbstractButton b = (AbstractButton) e.getSource();

            InputMap map = b.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            if (map.get(enterKeyStroke) != null) {
                // The root pane's parent is the window or internal frame that holds the button,
                // and its focus owner is the component currently receiving keys.
                Container c = b.getRootPane().getParent();
                Component comp = null;
                if (c != null) {
                    if (c instanceof Window) {
                        // It will be return null if the component is
                        // not active.
                        comp = ((Window) c).getFocusOwner();
                    } else if (c instanceof JInternalFrame) {
                        comp = ((JInternalFrame) c).getFocusOwner();
                    }
                }
                // Let multi-line text components handle ENTER themselves
                if (comp == null || comp instanceof TextArea
                        || comp instanceof JEditorPane
                        || comp instanceof JTextArea) {
                    // A null focus owner also blocks the click, so Enter does nothing while the
                    // window is inactive.
                    return;
                }
            }

            // Any button without an Enter binding in that map, such as a cancel button bound only
            // to Escape, is clicked without the focus check.
            b.doClick(20); // press for 20ms
        }
    };

    /**
     * Also binds Enter and Escape in focusComp's focused-component map so they click the buttons
     * directly; while focusComp has focus these bindings take precedence and the shared action's
     * text-area check does not apply. focusComp must be non-null whenever a button is non-null.
     */
    public static void setDefaultButtons(final JComponent focusComp,
            final AbstractButton okButton, final AbstractButton cancelButton) {

        if (okButton != null) {
            okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    enterKeyStroke, ActionMapKey);
            okButton.getActionMap().put(ActionMapKey, action);

            // The key name ENTER parses to the pressed Enter key, matching the key-press trigger
            // of enterKeyStroke.
            focusComp.getInputMap().put(KeyStroke.getKeyStroke(ENTER), ENTER);
            focusComp.getActionMap().put(ENTER, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    okButton.doClick();
                }
            });

        }
        if (cancelButton != null) {
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    escapeKeyStroke, ActionMapKey);
            cancelButton.getActionMap().put(ActionMapKey, action);

            focusComp.getInputMap().put(KeyStroke.getKeyStroke(ESCAPE), ESCAPE);
            focusComp.getActionMap().put(ESCAPE, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    cancelButton.doClick();
                }
            });

        }
    }

    /**
     * Array form of the overload above. One action per button is created and shared by every
     * element, and every element must be non-null; a null or empty array binds only the buttons.
     */
    public static void setDefaultButtons(final JComponent[] focusComps,
            final AbstractButton okButton, final AbstractButton cancelButton) {

        if (okButton != null) {
            okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    enterKeyStroke, ActionMapKey);
            okButton.getActionMap().put(ActionMapKey, action);

            if (focusComps != null && focusComps.length > 0) {
                AbstractAction enterKeyAction = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        okButton.doClick();
                    }
                };
                for (int i = 0; i < focusComps.length; i++) {
                    focusComps[i].getInputMap().put(
                            KeyStroke.getKeyStroke(ENTER), ENTER);
                    focusComps[i].getActionMap().put(ENTER, enterKeyAction);
                }
            }
        }
        if (cancelButton != null) {
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    escapeKeyStroke, ActionMapKey);
            cancelButton.getActionMap().put(ActionMapKey, action);

            if (focusComps != null && focusComps.length > 0) {
                AbstractAction escapeKeyAction = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        cancelButton.doClick();
                    }
                };
                for (int i = 0; i < focusComps.length; i++) {
                    focusComps[i].getInputMap().put(
                            KeyStroke.getKeyStroke(ESCAPE), ESCAPE);
                    focusComps[i].getActionMap().put(ESCAPE, escapeKeyAction);
                }
            }
        }
    }

    /**
     * Uses the component's current size, so the component should already be sized, for example
     * packed. Example: a 1920 by 1080 screen and a 400 by 300 component give the location 760,
     * 390.
     */
    public static void centerLocateToScreen(Component component) {
        if (component == null) {
            return;
        }

        Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension pSize = component.getSize();
        Point loc = new Point();
        loc.x = (int) ((sSize.getWidth()) / 2 - (pSize.getWidth()) / 2);
        loc.y = (int) ((sSize.getHeight()) / 2 - (pSize.getHeight()) / 2);
        component.setLocation(loc);
    }

    /**
     * Set parent component at the Center of target specified. The outermost
     * viewport containing the target is taken as reference if there is one.
     * null arguments will be ignored.
     * 
     * @param parent
     *            component to position
     * @param target
     *            container to center on
     */
    public static void centerLocate(Component parent, Container target) {
        if (parent == null || null == target) {
            return;
        }
        Container reference = null;

        // comp keeps the original target because the loop walks target itself up to null. Each
        // JViewport it meets overwrites reference, so the last one, the outermost, is kept.
        Container comp = target;
        while (target != null) {
            target = target.getParent();
            if (target instanceof JViewport) {
                reference = (JViewport) target;
            }
        }
        if (null == reference) {
            reference = comp;
        }

        Point location = reference.getLocationOnScreen();
        Point loc = new Point();
        // Centers parent on reference in screen coordinates; a parent larger than reference gets a
        // location to the left of it or above it.
        loc.x = location.x + (reference.getWidth() / 2 - parent.getWidth() / 2);
        loc.y = location.y
                + (reference.getHeight() / 2 - parent.getHeight() / 2);
        parent.setLocation(loc);

    }
}
