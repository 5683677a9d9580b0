// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// directions.
package stubs.graphkit;

public class IlvDirection {
    public static final int NORTH = 1;
}
