/*
 * Paints tab titles for a Metal tabbed pane with text antialiasing switched off. Enabled tabs show
 * the selected tab in blue and the others in their own foreground, and disabled tabs get two
 * offset copies in background tints. A title backed by a text view is left for that view to paint.
 * createUI hands each component a new instance, and isDrawShadowText is the hook a subclass
 * overrides to add a white pass beneath the text in either case.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

public class BeldaTraMetalTabbedPaneUI extends MetalTabbedPaneUI {
    public static ComponentUI createUI(JComponent component) {
        return new BeldaTraMetalTabbedPaneUI();
    }

    protected void paintText(Graphics g, int tabPlacement, Font font,
        FontMetrics metrics, int tabIndex, String title, Rectangle textRect,
        boolean isSelected) {
        g.setFont(font);

        View v = getTextViewForTab(tabIndex);

        // A null view means a plain-string title, so the title is drawn here with its mnemonic
        // underline; otherwise the view paints itself into textRect.
        if (null == v) {
            int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);

            // Both the pane and this tab must be enabled for the normal colors. The antialias hint
            // is set on the passed Graphics itself, so it stays set for later painting with that
            // object.
            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

                if (isDrawShadowText()) {
                    g.setColor(Color.WHITE);
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
                        mnemIndex, textRect.x,
                        textRect.y + (metrics.getAscent()) + 1);
                }

                // Selection overrides the per-tab foreground: the selected tab is drawn in blue
                // whatever its own foreground is.
                if (tabPane.getSelectedIndex() == tabIndex) {
                    g.setColor(Color.blue);
                } else {
                    g.setColor(tabPane.getForegroundAt(tabIndex));
                }

                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
                    mnemIndex, textRect.x, textRect.y + metrics.getAscent());
            } else {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

                if (isDrawShadowText()) {
                    g.setColor(Color.WHITE);
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
                        mnemIndex, textRect.x - 1 ,
                        textRect.y + (metrics.getAscent() - 1) + 1);
                }

                // Disabled text is drawn twice, a brighter copy at the baseline and a darker copy
                // one pixel up and to the left, so the two copies overlap with a one-pixel offset.
                g.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
                    mnemIndex, textRect.x, textRect.y + metrics.getAscent());

                g.setColor(tabPane.getBackgroundAt(tabIndex).darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title,
                    mnemIndex, textRect.x - 1, textRect.y + metrics.getAscent() - 1);

            }
        } else {

            v.paint(g, textRect);
        }
    }

    /**
     * Returning false skips every white shadow pass above; a subclass returns true to draw a white
     * copy under the text.
     */
    protected boolean isDrawShadowText() {
        return false;
    }
}
