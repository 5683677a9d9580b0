// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a network node: an icon (its updater's, else a disc) with its name below.
package stubs.graphkit;

import java.awt.Color;
import java.awt.Graphics;

public class IltNode extends IltLocatable {
    private static final int SIZE = 32;
    private final String name;
    private final IlvTransformer transformer = new IlvTransformer();
    private IltMapNodeCartesianUpdater updater;

    IltNode(String name, IlvPoint position) {
        super(new IlvGraphic(new IlvRect(0, 0, SIZE, SIZE)) {
            @Override
            public void draw(Graphics g, IlvTransformer t) {
                IltNode node = (IltNode) getProperty(IltObjectProperty);
                IlvRect r = t.apply(rect);
                if (node.updater != null && node.updater.icon != null) {
                    g.drawImage(node.updater.icon.getImage(), r.x, r.y, r.width, r.height, null);
                } else {
                    g.setColor(new Color(70, 130, 180));
                    g.fillOval(r.x, r.y, r.width, r.height);
                }
                g.setColor(Color.black);
                g.drawString(node.name, r.x + (r.width - g.getFontMetrics().stringWidth(node.name)) / 2,
                        r.y + r.height + g.getFontMetrics().getAscent());
            }
        });
        this.name = name;
        graphic.setName(name);
        setPosition(position);
    }

    /** The node's own transform, from its map position to the cartesian grapher (identity here). */
    public IlvTransformer getTransformer() {
        return transformer;
    }

    public IltMapNodeCartesianUpdater getIlvNodeUpdater() {
        return updater;
    }

    public void setIlvNodeUpdater(IltMapNodeCartesianUpdater updater) {
        this.updater = updater;
    }
}
