// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the selection of model objects; selected graphics are framed by the views.
package stubs.graphkit;

import java.util.ArrayList;
import java.util.List;

public class IltSelectInteractor extends IlvManagerViewInteractor {
    private final List<IltObject> selection = new ArrayList<IltObject>();
    private boolean controlDown;
    private boolean shiftDown;
    private IlvManager lastManager;

    public void setControlDown(boolean b) {
        controlDown = b;
    }

    public void setShiftDown(boolean b) {
        shiftDown = b;
    }

    public boolean isObjectSelected() {
        return !selection.isEmpty();
    }

    public boolean isObjectSelected(IltObject o) {
        return selection.contains(o);
    }

    public void select(IltObject o) {
        selectNothing();
        addObjectToSelection(o);
    }

    public void selectNothing() {
        for (IltObject o : new ArrayList<IltObject>(selection)) {
            clearObjectFromSelection(o);
        }
    }

    public void addObjectToSelection(IltObject o) {
        if (!selection.contains(o)) {
            selection.add(o);
            mark(o, true);
        }
    }

    public void clearObjectFromSelection(IltObject o) {
        if (selection.remove(o)) {
            mark(o, false);
        }
    }

    private void mark(IltObject o, boolean selected) {
        o.getGraphic().selected = selected;
        if (o.getGraphic().manager != null) {
            lastManager = o.getGraphic().manager;
            lastManager.reDraw();
        }
    }

    public int getNumSelectionPoint() {
        return selection.size();
    }

    public IlvGraphic getSelectionPointAt(int i) {
        return selection.get(i).getGraphic();
    }

    public void rectangleSelectionPoint(IlvGraphic g) {
        if (g.manager != null) {
            g.manager.reDraw();
        }
    }

    /** The topmost graphic at the view point, in this interactor's view or the selection's. */
    public IlvGraphic getGraphicAtPoint(int x, int y) {
        IlvManagerView v = view;
        if (v == null && lastManager != null && !lastManager.views.isEmpty()) {
            v = lastManager.views.get(0);
        }
        if (v == null) {
            return null;
        }
        IlvGraphicEnumeration at = v.getManager().getGraphicsAt(v.inverseTransformPoint(new IlvPoint(x, y)), v.getFont());
        return at.hasMoreElements() ? at.nextElement() : null;
    }
}
