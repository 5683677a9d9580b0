// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a group of graphics; addBack() puts back the ones removed since.
package stubs.graphkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GraphicGroup {
    final List<IlvGraphic> graphics = new ArrayList<IlvGraphic>();
    private final List<IlvGraphic> removed = new ArrayList<IlvGraphic>();

    public void add(IlvGraphic g) {
        if (!graphics.contains(g)) {
            graphics.add(g);
        }
    }

    public void remove(IlvGraphic g) {
        if (graphics.remove(g)) {
            removed.add(g);
        }
    }

    public void addBack() {
        for (IlvGraphic g : removed) {
            add(g);
        }
        removed.clear();
    }

    public void removeAll() {
        removed.addAll(graphics);
        graphics.clear();
    }

    public Iterator<IlvGraphic> iterator() {
        return new ArrayList<IlvGraphic>(graphics).iterator();
    }
}
