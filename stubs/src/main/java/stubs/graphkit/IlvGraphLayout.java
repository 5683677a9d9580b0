// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the base of the layouts: attached to a composite grapher, it places the grapher's nodes.
package stubs.graphkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class IlvGraphLayout {
    IltNetworkGrapher grapher;

    public void attach(IltCompositeGrapher g) {
        grapher = g.getCartesianGrapher();
    }

    public void detach() {
        grapher = null;
    }

    public void performLayout() {
        if (grapher != null && !grapher.nodes.isEmpty()) {
            layout(grapher.nodes, grapher.links);
            grapher.reDraw();
        }
    }

    abstract void layout(List<IltNode> nodes, List<IltNode[]> links);

    /** The nodes by depth: the roots (nodes no link points to) first, then their children. */
    static List<List<IltNode>> levels(List<IltNode> nodes, List<IltNode[]> links) {
        Map<IltNode, Integer> depth = new LinkedHashMap<IltNode, Integer>();
        for (IltNode n : nodes) {
            boolean root = true;
            for (IltNode[] l : links) {
                root &= l[1] != n;
            }
            if (root) {
                depth.put(n, 0);
            }
        }
        for (IltNode n : nodes) {
            if (depth.isEmpty()) {
                depth.put(n, 0);
            }
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            for (IltNode[] l : links) {
                if (depth.containsKey(l[0]) && !depth.containsKey(l[1])) {
                    depth.put(l[1], depth.get(l[0]) + 1);
                    changed = true;
                }
            }
            if (!changed) {
                for (IltNode n : nodes) {
                    if (!depth.containsKey(n)) {
                        depth.put(n, 0);
                        changed = true;
                        break;
                    }
                }
            }
        }
        List<List<IltNode>> levels = new ArrayList<List<IltNode>>();
        for (Map.Entry<IltNode, Integer> e : depth.entrySet()) {
            while (levels.size() <= e.getValue()) {
                levels.add(new ArrayList<IltNode>());
            }
            levels.get(e.getValue()).add(e.getKey());
        }
        return levels;
    }

    /** Levels top to bottom, each level's nodes side by side. */
    static void layered(List<IltNode> nodes, List<IltNode[]> links) {
        List<List<IltNode>> levels = levels(nodes, links);
        for (int d = 0; d < levels.size(); d++) {
            List<IltNode> level = levels.get(d);
            for (int i = 0; i < level.size(); i++) {
                level.get(i).setPosition(new IlvPoint(60 + i * 100, 60 + d * 100));
            }
        }
    }

    /** Linked nodes pull to a length of 100, all nodes push apart. */
    static void springs(List<IltNode> nodes, List<IltNode[]> links) {
        int n = nodes.size();
        double[] x = new double[n], y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = 200 + 150 * Math.cos(2 * Math.PI * i / n);
            y[i] = 200 + 150 * Math.sin(2 * Math.PI * i / n);
        }
        for (int it = 0; it < 200; it++) {
            double[] fx = new double[n], fy = new double[n];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    double dx = x[i] - x[j], dy = y[i] - y[j], d2 = Math.max(dx * dx + dy * dy, 1);
                    if (i != j) {
                        fx[i] += 5000 * dx / d2;
                        fy[i] += 5000 * dy / d2;
                    }
                }
            }
            for (IltNode[] l : links) {
                int a = nodes.indexOf(l[0]), b = nodes.indexOf(l[1]);
                double dx = x[b] - x[a], dy = y[b] - y[a], d = Math.max(Math.hypot(dx, dy), 1), f = (d - 100) / 10;
                fx[a] += f * dx / d;
                fy[a] += f * dy / d;
                fx[b] -= f * dx / d;
                fy[b] -= f * dy / d;
            }
            for (int i = 0; i < n; i++) {
                x[i] += Math.max(-10, Math.min(10, fx[i]));
                y[i] += Math.max(-10, Math.min(10, fy[i]));
            }
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, x[i]);
            minY = Math.min(minY, y[i]);
        }
        for (int i = 0; i < n; i++) {
            nodes.get(i).setPosition(new IlvPoint(x[i] - minX + 60, y[i] - minY + 60));
        }
    }
}
