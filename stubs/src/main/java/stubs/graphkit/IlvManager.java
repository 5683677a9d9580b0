// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the container of graphics (back to front) that views draw.
package stubs.graphkit;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class IlvManager {
    final List<IlvGraphic> graphics = new ArrayList<IlvGraphic>();
    final List<IlvManagerView> views = new ArrayList<IlvManagerView>();

    public boolean isValid() {
        return true;
    }

    /** The graphics whose box holds the point, topmost first. */
    public IlvGraphicEnumeration getGraphicsAt(IlvPoint p, Font font) {
        List<IlvGraphic> found = new ArrayList<IlvGraphic>();
        for (IlvGraphic g : graphics) {
            if (g.boundingBox((IlvTransformer) null).contains(p)) {
                found.add(0, g);
            }
        }
        return new IlvGraphicEnumeration(found);
    }

    void addGraphic(IlvGraphic g, boolean atBack) {
        g.manager = this;
        graphics.add(atBack ? 0 : graphics.size(), g);
        reDraw();
    }

    void reDraw() {
        for (IlvManagerView v : views) {
            v.repaint();
        }
    }

    IlvRect contentBox() {
        IlvRect box = new IlvRect();
        for (IlvGraphic g : graphics) {
            box = box.add(g.boundingBox((IlvTransformer) null));
        }
        return box;
    }

    /** Draws the content under t, onto g. */
    public void print(Graphics2D g, IlvTransformer t, IlvRect clip) {
        drawContent(g, t);
        for (IlvGraphic gr : new ArrayList<IlvGraphic>(graphics)) {
            gr.draw(g, t);
        }
    }

    void drawContent(Graphics g, IlvTransformer t) {
    }
}
