// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a force-directed layout giving links about the same length.
package stubs.graphkit;

import java.util.List;

public class IlvSpringEmbedderLayout extends IlvGraphLayout {
    public IlvSpringEmbedderLayout() {
    }

    @Override
    void layout(List<IltNode> nodes, List<IltNode[]> links) {
        springs(nodes, links);
    }
}
