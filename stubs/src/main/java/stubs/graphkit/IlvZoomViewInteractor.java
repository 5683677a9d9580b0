// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// zooms the view with the mouse wheel around the mouse.
package stubs.graphkit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public class IlvZoomViewInteractor extends IlvManagerViewInteractor {
    private int zoom = 1;
    private boolean scrollUpZoomsIn = true;

    public IlvZoomViewInteractor() {
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setZoomScrollDirection(boolean upZoomsIn) {
        this.scrollUpZoomsIn = upZoomsIn;
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e instanceof MouseWheelEvent && view != null) {
            int r = ((MouseWheelEvent) e).getWheelRotation();
            boolean in = scrollUpZoomsIn ? r < 0 : r > 0;
            view.zoom((float) Math.pow(in ? 1.2 : 1 / 1.2, Math.max(1, zoom)), new IlvPoint(e.getX(), e.getY()));
        }
    }
}
