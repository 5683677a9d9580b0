// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the map's model: one network grapher (main and cartesian at once), the mouse processors,
// and the reading of map files. The map file (.ivl) is text, one entry a line:
// "node <name> <x> <y>", "link <name> <name>"; blank lines and lines starting with # are skipped.
package stubs.graphkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IltCompositeGrapher {
    private final IltNetworkGrapher grapher = new IltNetworkGrapher();
    private final GraphicGroup onModel = new GraphicGroup();
    private final GraphicGroup offModel = new GraphicGroup();
    final List<IltMouseProcessor> processors = new ArrayList<IltMouseProcessor>();
    private boolean automaticSelection = true;

    public IltCompositeGrapher() {
        grapher.composite = this;
    }

    public IltNetworkGrapher getCartesianGrapher() {
        return grapher;
    }

    public IltNetworkGrapher getMainGrapher() {
        return grapher;
    }

    public void setAutomaticSelection(boolean automatic) {
        automaticSelection = automatic;
    }

    public GraphicGroup getOnModelGraphicObjects() {
        return onModel;
    }

    public GraphicGroup getOffModelGraphicObjects() {
        return offModel;
    }

    public void addIltMouseProcessor(IltMouseProcessor p) {
        if (p != null) {
            processors.add(p);
        }
    }

    public void removeIltMouseProcessor(IltMouseProcessor p) {
        processors.remove(p);
    }

    public Object getLabelProperty() {
        return "label";
    }

    public void applyLayout(IlvGraphLayout layout) {
        layout.attach(this);
        layout.performLayout();
        layout.detach();
    }

    public void importStream(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Map<String, IltNode> byName = new HashMap<String, IltNode>();
        String line;
        int n = 0;
        while ((line = r.readLine()) != null) {
            n++;
            String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith("#")) {
                continue;
            }
            try {
                if (f[0].equals("node") && f.length == 4) {
                    IltNode node = new IltNode(f[1], new IlvPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])));
                    byName.put(f[1], node);
                    grapher.addNode(node);
                } else if (f[0].equals("link") && f.length == 3 && byName.containsKey(f[1]) && byName.containsKey(f[2])) {
                    grapher.links.add(new IltNode[] {byName.get(f[1]), byName.get(f[2])});
                } else {
                    throw new IlvReadFileException("line " + n + ": " + line);
                }
            } catch (NumberFormatException e) {
                throw new IlvReadFileException("line " + n + ": " + line);
            }
        }
        grapher.reDraw();
    }
}
