// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the base of the objects that handle a view's mouse events.
package stubs.graphkit;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class IlvManagerViewInteractor {
    IlvManagerView view;

    protected void processMouseEvent(MouseEvent e) {
    }

    protected void processMouseMotionEvent(MouseEvent e) {
    }

    void paint(Graphics g) {
    }
}
