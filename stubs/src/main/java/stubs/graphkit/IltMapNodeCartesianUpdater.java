// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// gives a node its icon.
package stubs.graphkit;

public class IltMapNodeCartesianUpdater {
    IlvIcon icon;

    public IltMapNodeCartesianUpdater() {
    }

    public void setIcon(IlvIcon icon) {
        this.icon = icon;
    }
}
