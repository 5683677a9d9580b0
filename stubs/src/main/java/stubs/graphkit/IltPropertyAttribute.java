// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a named property of graphics.
package stubs.graphkit;

public class IltPropertyAttribute {
    private final Object name;

    IltPropertyAttribute(Object name) {
        this.name = name;
    }

    public void setPropertyValue(IlvGraphic g, Object value) {
        g.setProperty(name, value);
    }
}
