// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// an image painted on a view's background, from the map origin.
package stubs.graphkit;

import java.awt.Graphics;

public class IltPaintedView {
    private final IlvIcon icon;

    public IltPaintedView(IlvJScrollManagerView view, IlvIcon icon) {
        this.icon = icon;
    }

    public IlvIcon getIcon() {
        return icon;
    }

    public void draw(Graphics g, IlvTransformer t) {
        if (icon != null && icon.getImage() != null) {
            IlvRect r = t.apply(new IlvRect(0, 0, icon.getImage().getWidth(null), icon.getImage().getHeight(null)));
            g.drawImage(icon.getImage(), r.x, r.y, r.width, r.height, null);
        }
    }
}
