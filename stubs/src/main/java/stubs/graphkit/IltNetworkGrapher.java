// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the grapher of the network: nodes, the links between them, and other graphics.
package stubs.graphkit;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IltNetworkGrapher extends IlvGrapher {
    /** The layout that leaves the nodes where they are. */
    public static final IltNodeLayout noNodeLayout = g -> {
    };
    public static final Object defaultPropertyMode = "default";

    final List<IltNode> nodes = new ArrayList<IltNode>();
    /** pairs of linked nodes */
    final List<IltNode[]> links = new ArrayList<IltNode[]>();
    IltCompositeGrapher composite;
    private IltNodeLayout nodeLayout = noNodeLayout;
    private boolean redrawLayout;
    private IlvZoomPolicy zoomPolicy;

    /** Sets the layout and places the nodes with it. */
    public void setNodeLayout(IltNodeLayout layout) {
        nodeLayout = layout == null ? noNodeLayout : layout;
        if (composite != null) {
            nodeLayout.perform(composite);
        }
        reDraw();
    }

    public void setRedrawLayout(boolean redraw) {
        redrawLayout = redraw;
    }

    public IlvZoomPolicy getZoomPolicy() {
        return zoomPolicy;
    }

    public void setZoomPolicy(IlvZoomPolicy policy) {
        zoomPolicy = policy;
    }

    /** The one selected graphic, or null. */
    public IlvGraphic getSingleSelection() {
        IlvGraphic single = null;
        for (IlvGraphic g : graphics) {
            if (g.selected) {
                if (single != null) {
                    return null;
                }
                single = g;
            }
        }
        return single;
    }

    public GraphicGroup getGraphics() {
        GraphicGroup group = new GraphicGroup();
        group.graphics.addAll(graphics);
        return group;
    }

    public void removeGraphics(GraphicGroup group) {
        graphics.removeAll(group.graphics);
        nodes.removeIf(n -> group.graphics.contains(n.getGraphic()));
        links.removeIf(l -> !nodes.contains(l[0]) || !nodes.contains(l[1]));
        reDraw();
    }

    public void clear() {
        graphics.clear();
        nodes.clear();
        links.clear();
        reDraw();
    }

    public IltPropertyAttribute getPropertyAttribute(Object name) {
        return new IltPropertyAttribute(name);
    }

    public Collection<IltNode> getNodes() {
        return new ArrayList<IltNode>(nodes);
    }

    /** The node drawn by the given graphic, else the node at the point. */
    public IltNode getNodeAt(IlvPoint p, IlvGraphic graphic, boolean deep) {
        for (IltNode n : nodes) {
            if (n.getGraphic() == graphic) {
                return n;
            }
        }
        for (IltNode n : nodes) {
            if (n.getGraphic().boundingBox((IlvTransformer) null).contains(p)) {
                return n;
            }
        }
        return null;
    }

    void addNode(IltNode node) {
        nodes.add(node);
        addGraphic(node.getGraphic(), false);
    }

    @Override
    void drawContent(Graphics g, IlvTransformer t) {
        g.setColor(Color.darkGray);
        for (IltNode[] l : links) {
            IlvPoint a = l[0].center(), b = l[1].center();
            t.apply(a);
            t.apply(b);
            g.drawLine((int) a.x, (int) a.y, (int) b.x, (int) b.y);
        }
    }
}
