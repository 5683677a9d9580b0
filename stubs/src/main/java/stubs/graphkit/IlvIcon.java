// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// an image to draw.
package stubs.graphkit;

import java.awt.Image;

public class IlvIcon {
    private final Image image;

    public IlvIcon(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
