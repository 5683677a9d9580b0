// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a manager view with scroll bars that move its position.
package stubs.graphkit;

import java.awt.Adjustable;
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class IlvJScrollManagerView extends JPanel {
    private final IlvManagerView view;
    /**
     * Both bars keep a fixed range (values -1000 to 1900, extent 100) and never follow zooming or
     * the content, unlike the toolkit's scroll view, which fits them to the manager's content.
     */
    private final JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 100, -1000, 2000);
    private final JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL, 0, 100, -1000, 2000);
    private boolean singleClick = true;
    private boolean useNodeZoomPolicy;

    public IlvJScrollManagerView(IltCompositeGrapher grapher) {
        super(new BorderLayout());
        view = new IlvManagerView(grapher.getCartesianGrapher());
        add(view, BorderLayout.CENTER);
        add(hbar, BorderLayout.SOUTH);
        add(vbar, BorderLayout.EAST);
        hbar.addAdjustmentListener(e -> view.setPosition(new IlvPoint(hbar.getValue(), view.getPosition().y)));
        vbar.addAdjustmentListener(e -> view.setPosition(new IlvPoint(view.getPosition().x, vbar.getValue())));
    }

    public IlvManagerView getManagerView() {
        return view;
    }

    public Adjustable getHorizontalScrollBar() {
        return hbar;
    }

    public Adjustable getVerticalScrollBar() {
        return vbar;
    }

    public IlvRect getViewport() {
        return view.getViewport();
    }

    public void setDoubleBuffer(boolean b) {
        setDoubleBuffered(b);
    }

    public void setSingleClick(boolean b) {
        singleClick = b;
    }

    public void setUseNodeZoomPolicy(boolean b) {
        useNodeZoomPolicy = b;
    }

    /** Detaches the view from its manager. */
    public void endTask() {
        view.getManager().views.remove(view);
    }
}
