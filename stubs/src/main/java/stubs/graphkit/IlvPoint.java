// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a point in manager or view coordinates.
package stubs.graphkit;

public class IlvPoint {
    public double x;
    public double y;

    public IlvPoint() {
    }

    public IlvPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
