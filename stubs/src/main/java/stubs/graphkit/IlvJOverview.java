// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a small view showing the whole content of a scroll view's manager and, in blue, the area the
// scroll view shows.
package stubs.graphkit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class IlvJOverview extends JPanel {
    private final IlvManagerView overview;

    public IlvJOverview(IlvJScrollManagerView scrollView) {
        super(new BorderLayout());
        final IlvManagerView main = scrollView.getManagerView();
        overview = new IlvManagerView(main.getManager()) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                IlvRect r = currentTransformer().apply(main.boundingBox(null));
                g.setColor(Color.blue);
                g.drawRect(r.x, r.y, r.width, r.height);
            }
        };
        overview.fitContent = true;
        add(overview, BorderLayout.CENTER);
    }

    public IlvManagerView getManagerView() {
        return overview;
    }
}
