// Stand-in for the commercial graph-drawing toolkit behind templates.map (imported there as Ilv*/Ilt*):
// a component drawing a manager through its transformer; forwards mouse events to its interactor
// and to the composite grapher's mouse processors.
package stubs.graphkit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

public class IlvManagerView extends JComponent {
    private final IlvManager manager;
    private IlvTransformer transformer = new IlvTransformer();
    private IlvManagerViewInteractor interactor;
    private IlvZoomPolicy zoomPolicy;
    private boolean updates = true;
    private final Set<IlvGraphic> viewSelection = new HashSet<IlvGraphic>();
    private final List<IlvGraphic> tasks = new ArrayList<IlvGraphic>();
    /** set for an overview: the transformer fits the whole content */
    boolean fitContent;

    /** A view of no manager, whose transformer is the identity. */
    public IlvManagerView() {
        this(new IlvManager());
    }

    IlvManagerView(IlvManager manager) {
        this.manager = manager;
        manager.views.add(this);
        setOpaque(true);
        MouseAdapter forward = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (interactor != null) {
                    interactor.processMouseMotionEvent(e);
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                dispatch(e);
            }
        };
        addMouseListener(forward);
        addMouseMotionListener(forward);
        addMouseWheelListener(forward);
    }

    private void dispatch(MouseEvent e) {
        if (interactor != null) {
            if (e.getID() == MouseEvent.MOUSE_MOVED) {
                interactor.processMouseMotionEvent(e);
            } else {
                interactor.processMouseEvent(e);
            }
        }
        if (manager instanceof IltNetworkGrapher && ((IltNetworkGrapher) manager).composite != null) {
            IlvGraphicEnumeration at = manager.getGraphicsAt(inverseTransformPoint(new IlvPoint(e.getX(), e.getY())), getFont());
            Object current = at.hasMoreElements() ? at.nextElement().getProperty(IltObject.IltObjectProperty) : null;
            for (IltMouseProcessor p : new ArrayList<IltMouseProcessor>(((IltNetworkGrapher) manager).composite.processors)) {
                p.setCurrentObject(current);
                p.processMouseEvent(e);
            }
        }
    }

    public IlvManager getDocument() {
        return manager;
    }

    public IlvManager getManager() {
        return manager;
    }

    public IlvPoint inverseTransformPoint(IlvPoint p) {
        IlvPoint q = new IlvPoint(p.x, p.y);
        currentTransformer().applyInverse(q);
        return q;
    }

    public IlvPoint transformPoint(IlvPoint p) {
        IlvPoint q = new IlvPoint(p.x, p.y);
        currentTransformer().apply(q);
        return q;
    }

    public IlvTransformer getZoomTransformer() {
        return getTransformer();
    }

    public IlvTransformer getTransformer() {
        return new IlvTransformer(currentTransformer());
    }

    /** Replaces the transformer by (a copy of) t. */
    public void applyTransform(IlvTransformer t, Object unused) {
        transformer = new IlvTransformer(t);
        repaint();
    }

    /** The map point shown at the view's top-left corner, at zoom 1. */
    public IlvPoint getPosition() {
        return new IlvPoint(-transformer.tx, -transformer.ty);
    }

    public void setPosition(IlvPoint p) {
        transformer.tx = -p.x;
        transformer.ty = -p.y;
        repaint();
    }

    public int getZoom() {
        return (int) Math.round(transformer.sx);
    }

    /** Zooms by factor around the view point center. */
    public void zoom(float factor, IlvPoint center) {
        transformer.sx *= factor;
        transformer.sy *= factor;
        transformer.tx = (transformer.tx - center.x) * factor + center.x;
        transformer.ty = (transformer.ty - center.y) * factor + center.y;
        repaint();
    }

    public IlvRect getDisplayRect() {
        return new IlvRect(0, 0, getWidth(), getHeight());
    }

    public IlvRect getViewport() {
        return getDisplayRect();
    }

    public void setZoomPolicy(IlvZoomPolicy policy) {
        zoomPolicy = policy;
    }

    public void setInteractor(IlvManagerViewInteractor i) {
        if (interactor != null) {
            interactor.view = null;
        }
        interactor = i;
        if (i != null) {
            i.view = this;
        }
    }

    public void setDoubleBuffer(boolean b) {
        setDoubleBuffered(b);
    }

    public boolean disableManagerUpdates() {
        boolean old = updates;
        updates = false;
        return old;
    }

    public void enableManagerUpdates(boolean b) {
        updates = b;
        repaint();
    }

    public void updateObject(IlvGraphic g, boolean redraw) {
        if (updates && redraw) {
            repaint();
        }
    }

    /** Marks the group's graphics in this view only. */
    public void select(GraphicGroup group, boolean select) {
        if (select) {
            viewSelection.addAll(group.graphics);
        } else {
            viewSelection.removeAll(group.graphics);
        }
        repaint();
    }

    /** The shown area in map coordinates, under t. */
    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r;
        try {
            r = currentTransformer().inverse(getDisplayRect());
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            r = new IlvRect();
        }
        return t == null ? r : t.apply(r);
    }

    public void addTask(IlvGraphic g) {
        tasks.add(g);
    }

    public void endTask(IlvGraphic g) {
        tasks.remove(g);
    }

    public void print(Graphics2D g, IlvTransformer t, IlvRect clip) {
        manager.print(g, t, clip);
    }

    IlvTransformer currentTransformer() {
        if (!fitContent) {
            return transformer;
        }
        IlvRect box = manager.contentBox();
        IlvTransformer t = new IlvTransformer();
        if (!box.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            double s = Math.min((getWidth() - 10.0) / box.width, (getHeight() - 10.0) / box.height);
            t.sx = t.sy = s;
            t.tx = 5 - box.x * s;
            t.ty = 5 - box.y * s;
        }
        return t;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground() == null ? Color.white : getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        IlvTransformer t = currentTransformer();
        manager.print((Graphics2D) g, t, getDisplayRect());
        g.setColor(Color.red);
        for (IlvGraphic gr : manager.graphics) {
            if (gr.selected) {
                IlvRect r = gr.boundingBox(t);
                g.drawRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
            }
        }
        g.setColor(Color.blue);
        for (IlvGraphic gr : viewSelection) {
            IlvRect r = gr.boundingBox(t);
            g.drawRect(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
        }
        if (interactor != null) {
            interactor.paint(g);
        }
    }
}
