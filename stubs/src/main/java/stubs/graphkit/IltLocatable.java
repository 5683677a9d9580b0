// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a model object with a position on the map.
package stubs.graphkit;

public class IltLocatable extends IltObject {
    IltLocatable(IlvGraphic graphic) {
        super(graphic);
    }

    /** Centres the object's graphic on the point. */
    public void setPosition(IlvPoint p) {
        graphic.rect.x = (int) Math.round(p.x - graphic.rect.width / 2.0);
        graphic.rect.y = (int) Math.round(p.y - graphic.rect.height / 2.0);
        if (graphic.manager != null) {
            graphic.manager.reDraw();
        }
    }

    IlvPoint center() {
        return new IlvPoint(graphic.rect.x + graphic.rect.width / 2.0, graphic.rect.y + graphic.rect.height / 2.0);
    }
}
