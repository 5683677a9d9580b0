// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a layout a network grapher runs on its composite grapher (the map's NodeLayout extends it).
package stubs.graphkit;

public interface IltNodeLayout {
    void perform(IltCompositeGrapher grapher);
}
