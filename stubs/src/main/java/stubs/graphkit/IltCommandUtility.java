// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// static helpers.
package stubs.graphkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class IltCommandUtility {
    public static void setModifyObjectProperty(IltCompositeGrapher grapher, boolean modify) {
    }

    /** The file of that name, else the class-path resource of that name (seen from ref's class). */
    public static InputStream getInputStreamForResource(String name, Object ref) throws IOException {
        if (new File(name).isFile()) {
            return new FileInputStream(name);
        }
        InputStream in = ref.getClass().getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException(name);
        }
        return in;
    }
}
