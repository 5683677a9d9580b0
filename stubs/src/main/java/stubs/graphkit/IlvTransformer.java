// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// the manager-to-view transform: a scale, then a translation (view = manager * zoom + translate).
package stubs.graphkit;

import java.awt.Point;
import java.awt.geom.NoninvertibleTransformException;

public class IlvTransformer {
    /**
     * Only a per-axis scale and a translation are kept, unlike the toolkit's transformer, which is
     * a full affine matrix that can also rotate and shear.
     */
    double sx = 1, sy = 1, tx, ty;

    public IlvTransformer() {
    }

    IlvTransformer(IlvTransformer t) {
        sx = t.sx;
        sy = t.sy;
        tx = t.tx;
        ty = t.ty;
    }

    public Point apply(double x, double y) throws NoninvertibleTransformException {
        return new Point((int) Math.round(x * sx + tx), (int) Math.round(y * sy + ty));
    }

    public IlvRect apply(IlvRect r) {
        return new IlvRect(r.x * sx + tx, r.y * sy + ty, r.width * sx, r.height * sy);
    }

    public IlvRect inverse(IlvRect r) throws NoninvertibleTransformException {
        if (sx == 0 || sy == 0) {
            throw new NoninvertibleTransformException("zero scale");
        }
        return new IlvRect((r.x - tx) / sx, (r.y - ty) / sy, r.width / sx, r.height / sy);
    }

    public IlvPoint inverse(int x, int y) {
        return new IlvPoint((x - tx) / sx, (y - ty) / sy);
    }

    public void applyInverse(IlvPoint p) {
        p.x = (p.x - tx) / sx;
        p.y = (p.y - ty) / sy;
    }

    void apply(IlvPoint p) {
        p.x = p.x * sx + tx;
        p.y = p.y * sy + ty;
    }

    public double getZoom() {
        return sx;
    }

    /** Zooms the result: the translation is zoomed too. */
    public void zoom(double zx, double zy) {
        sx *= zx;
        sy *= zy;
        tx *= zx;
        ty *= zy;
    }

    public void translate(double dx, double dy) {
        tx += dx;
        ty += dy;
    }

    public void reset() {
        sx = sy = 1;
        tx = ty = 0;
    }

    public double getTranslateX() {
        return tx;
    }

    public double getTranslateY() {
        return ty;
    }
}
