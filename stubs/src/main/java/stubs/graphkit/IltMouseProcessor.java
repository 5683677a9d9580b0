// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// receives the mouse events of the views of a composite grapher, and the object under the mouse.
package stubs.graphkit;

import java.awt.event.MouseEvent;

public interface IltMouseProcessor {
    void processMouseEvent(MouseEvent e);

    void setCurrentObject(Object obj);
}
