// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a manager holding a graph.
package stubs.graphkit;

public class IlvGrapher extends IlvManager {
    private final IlvTransformer zoomTransformer = new IlvTransformer();
    private IlvRect surface;

    public IlvGrapher() {
    }

    public IlvTransformer getZoomTransformer() {
        return zoomTransformer;
    }

    public void setSurfaceRectangle(IlvRect r) {
        surface = r;
    }

    public void addObjectAtBack(IlvGraphic g) {
        addGraphic(g, true);
    }

    public void removeGraphic(IlvGraphic g) {
        graphics.remove(g);
        reDraw();
    }
}
