/*
 * Legend cell on a white, etched panel that paints its value. An ImageIcon is centred in the panel
 * and a Color fills the panel as a raised 3D rectangle. A null value, or any other type, paints
 * only the background.
 */
package com.beldatra.iview.templates.devicepanel.view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

class PaintPanel extends JPanel {
    Object value = null;

    PaintPanel() {
        super();
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setBackground(Color.white);
    }

    void setValue(Object value) {
        this.value = value;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (value == null) {
            return;
        }
        if (value instanceof ImageIcon) {
            drawStateLegend(g);
        }
        else {
            drawAlarmLegend(g);
        }
    }

    private void drawStateLegend(Graphics g) {
        if (value instanceof ImageIcon) {
            ImageIcon imageIcon = (ImageIcon) value;
            int thisWidth = this.getWidth();
            int thisHeight = this.getHeight();
            // Centres the icon: a 40-pixel-wide panel with a 16-pixel icon gives x = 20 - 8 = 12.
            int x = thisWidth / 2 - imageIcon.getIconWidth() / 2;
            int y = thisHeight / 2 - imageIcon.getIconHeight() / 2;
            imageIcon.paintIcon(this, g, x, y);
        }
    }

    private void drawAlarmLegend(Graphics g) {
        if (value instanceof Color) {
            g.setColor((Color) value);
            g.fill3DRect(0, 0, this.getWidth(), this.getHeight(), true);
        }
    }
}
