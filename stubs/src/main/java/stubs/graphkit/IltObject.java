// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a model object shown by a graphic; the graphic holds it under IltObjectProperty.
package stubs.graphkit;

public class IltObject {
    public static final String IltObjectProperty = "IltObject";

    protected final IlvGraphic graphic;

    IltObject(IlvGraphic graphic) {
        this.graphic = graphic;
        graphic.setProperty(IltObjectProperty, this);
    }

    public IlvGraphic getGraphic() {
        return graphic;
    }
}
