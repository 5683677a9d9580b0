// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// an enumeration of graphics.
package stubs.graphkit;

import java.util.Iterator;
import java.util.List;

public class IlvGraphicEnumeration {
    private final Iterator<IlvGraphic> it;

    IlvGraphicEnumeration(List<IlvGraphic> list) {
        it = list.iterator();
    }

    public boolean hasMoreElements() {
        return it.hasNext();
    }

    public IlvGraphic nextElement() {
        return it.next();
    }
}
