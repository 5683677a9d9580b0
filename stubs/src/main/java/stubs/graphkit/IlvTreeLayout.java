// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a tree layout, by levels from a side, or radial (levels on circles).
package stubs.graphkit;

import java.util.List;

public class IlvTreeLayout extends IlvGraphLayout {
    public static final int FREE = 0;
    public static final int RADIAL = 1;
    private int mode = FREE;

    public IlvTreeLayout() {
    }

    public void setLayoutMode(int mode) {
        this.mode = mode;
    }

    public void setFromSide(int side) {
    }

    @Override
    void layout(List<IltNode> nodes, List<IltNode[]> links) {
        if (mode != RADIAL) {
            layered(nodes, links);
            return;
        }
        List<List<IltNode>> levels = levels(nodes, links);
        int radius = 120 * (levels.size() - 1) + 60;
        for (int d = 0; d < levels.size(); d++) {
            List<IltNode> level = levels.get(d);
            for (int i = 0; i < level.size(); i++) {
                double a = 2 * Math.PI * i / level.size();
                level.get(i).setPosition(new IlvPoint(radius + 120 * d * Math.cos(a), radius + 120 * d * Math.sin(a)));
            }
        }
    }
}
