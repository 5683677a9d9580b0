// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// zooms the view onto the box dragged with the mouse.
package stubs.graphkit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class IlvZoomBoxViewInteractor extends IlvManagerViewInteractor {
    private int x0, y0, x1, y1;
    private boolean dragging;

    public IlvZoomBoxViewInteractor() {
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            x0 = x1 = e.getX();
            y0 = y1 = e.getY();
            dragging = true;
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragging && view != null) {
            dragging = false;
            int w = Math.abs(x1 - x0), h = Math.abs(y1 - y0);
            if (w > 2 && h > 2) {
                float f = (float) Math.min(view.getWidth() / (double) w, view.getHeight() / (double) h);
                IlvTransformer t = view.getTransformer();
                t.translate(-Math.min(x0, x1), -Math.min(y0, y1));
                t.zoom(f, f);
                view.applyTransform(t, null);
            }
            view.repaint();
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        if (dragging && e.getID() == MouseEvent.MOUSE_DRAGGED && view != null) {
            x1 = e.getX();
            y1 = e.getY();
            view.repaint();
        }
    }

    @Override
    void paint(Graphics g) {
        if (dragging) {
            g.setColor(Color.gray);
            g.drawRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
        }
    }
}
