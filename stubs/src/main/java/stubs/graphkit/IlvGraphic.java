// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a drawable object with a bounding box in manager coordinates and named properties.
package stubs.graphkit;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

public class IlvGraphic {
    private final Map<Object, Object> properties = new HashMap<Object, Object>();
    private String name;
    protected IlvRect rect;
    IlvManager manager;
    boolean selected;

    public IlvGraphic() {
        this(new IlvRect());
    }

    public IlvGraphic(IlvRect rect) {
        this.rect = rect;
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public void setName(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    /** The bounding box under t (manager coordinates when t is null). */
    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(rect.x, rect.y, rect.width, rect.height);
        return t == null ? r : t.apply(r);
    }

    public IlvRect boundingBox(IlvRect into, IlvTransformer t) {
        return boundingBox(t);
    }

    public IlvGraphic copy() {
        IlvGraphic g = new IlvGraphic(new IlvRect(rect.x, rect.y, rect.width, rect.height));
        g.properties.putAll(properties);
        return g;
    }

    public void draw(Graphics g, IlvTransformer t) {
        IlvRect r = t.apply(rect);
        g.setColor(Color.gray);
        g.drawRect(r.x, r.y, r.width, r.height);
    }

    public void applyTransform(IlvTransformer t) {
        rect = t.apply(rect);
    }
}
