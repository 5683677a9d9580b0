// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a zoom policy (the stand-in draws all policies alike).
package stubs.graphkit;

public class IltMixedZoomPolicy implements IlvZoomPolicy {
    public IltMixedZoomPolicy(boolean physicalFirst) {
    }
}
