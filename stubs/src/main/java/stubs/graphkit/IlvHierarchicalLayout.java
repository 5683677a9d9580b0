// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a layered layout in the direction of the links.
package stubs.graphkit;

import java.util.List;

public class IlvHierarchicalLayout extends IlvGraphLayout {
    public IlvHierarchicalLayout() {
    }

    public void setFlowDirection(int direction) {
    }

    @Override
    void layout(List<IltNode> nodes, List<IltNode[]> links) {
        layered(nodes, links);
    }
}
