// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the basic selection interactor; only its default zoom policy is used.
package stubs.graphkit;

public class IlvBasicSelectInteractor extends IlvManagerViewInteractor {
    public static IlvZoomPolicy getZoomPolicy() {
        return new IltLogicalZoomPolicy();
    }
}
