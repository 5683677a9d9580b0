// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a map file that cannot be read.
package stubs.graphkit;

import java.io.IOException;

public class IlvReadFileException extends IOException {
    public IlvReadFileException(String message) {
        super(message);
    }
}
