// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a rectangle with whole-number fields.
package stubs.graphkit;

public class IlvRect {
    /**
     * Fields are int, and the double constructor floors x and y and ceils width and height; the
     * toolkit's rectangle keeps float coordinates instead.
     */
    public int x;
    public int y;
    public int width;
    public int height;

    public IlvRect() {
    }

    public IlvRect(double x, double y, double width, double height) {
        this.x = (int) Math.floor(x);
        this.y = (int) Math.floor(y);
        this.width = (int) Math.ceil(width);
        this.height = (int) Math.ceil(height);
    }

    public void scale(int factor) {
        x *= factor;
        y *= factor;
        width *= factor;
        height *= factor;
    }

    public IlvRect intersection(IlvRect r) {
        int x1 = Math.max(x, r.x), y1 = Math.max(y, r.y);
        int x2 = Math.min(x + width, r.x + r.width), y2 = Math.min(y + height, r.y + r.height);
        return new IlvRect(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
    }

    public boolean intersects(IlvRect r) {
        return !intersection(r).isEmpty();
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public void empty() {
        width = 0;
        height = 0;
    }

    public void translate(double dx, double dy) {
        x += (int) dx;
        y += (int) dy;
    }

    boolean contains(IlvPoint p) {
        return p.x >= x && p.y >= y && p.x <= x + width && p.y <= y + height;
    }

    IlvRect add(IlvRect r) {
        if (isEmpty()) {
            return new IlvRect(r.x, r.y, r.width, r.height);
        }
        int x1 = Math.min(x, r.x), y1 = Math.min(y, r.y);
        return new IlvRect(x1, y1, Math.max(x + width, r.x + r.width) - x1, Math.max(y + height, r.y + r.height) - y1);
    }
}
