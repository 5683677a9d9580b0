// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a zoom policy (the stand-in draws all policies alike).
package stubs.graphkit;

public class IltPhysicalZoomPolicy implements IlvZoomPolicy {
    public IltPhysicalZoomPolicy() {
    }
}
