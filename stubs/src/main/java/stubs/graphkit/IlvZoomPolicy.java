// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// how objects behave when a view zooms.
package stubs.graphkit;

public interface IlvZoomPolicy {
}
