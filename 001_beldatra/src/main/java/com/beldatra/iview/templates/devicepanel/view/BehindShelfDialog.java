/*
 * A dialog that shows the behind side of one shelf in a scrolling drawing panel. Each call to
 * setDrawingPanel swaps in a new BehindDrawingPanel, ends the old one, sizes the dialog to the
 * shelf and shows it. It also keeps the matching front drawing panel, which
 * BehindDrawingPanel.keepOneSelected reads so that only one side has a selection. endTask and
 * windowClosing release the panels.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A dialog which is used to show all the APs which are in a shelf
 */
class BehindShelfDialog extends JDialog
{
    /**
     * Resource bundles
     */
    private ResPropertiesBundle res = ResPropertiesBundle.getInstance();

    /**
     * DrawingPanel
     */
    private BehindDrawingPanel drawingPanel = null;

    /**
     * The front DrawingPanel of active shelf
     */
    private FrontDrawingPanel frontDrawingPanel = null;

    /**
     * Frame extend high
     */
    private static final int EXTEND_HEIGHT = 33;

    /**
     * Frame extend width
     */
    private static final int EXTEND_WIDTH = 8;

    /**
     * Defautl width of shelf dialog
     */
    private final int DEFAULT_WIDTH = 640;

    /**
     * Default hight of shelf dialog
     */
    private final int DEFAULT_HEIGHT = 480;

    FrontDrawingPanel getFrontDrawingPanel()
    {
        return frontDrawingPanel;
    }

    /**
     * Constructor
     */
    BehindShelfDialog(JFrame owner, DevicePanel devicePanel)
    {
        // This title is replaced right after the drawing panel exists, once the owning window's
        // title can be prefixed.
        super(owner, ResPropertiesBundle.getInstance().getString("BehindTitle"));

        setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        // An empty 10x10 shelf gives the dialog a drawing panel from the start, so setDrawingPanel
        // can end the previous panel without a null check.
        Shelf shelf = new Shelf(new ComponentData("", "", "",null), new Rectangle(0, 0, 10, 10));

        drawingPanel = new BehindDrawingPanel(shelf, devicePanel);
        setTitle(drawingPanel.getTitle() + "-" +
                 res.getString("BehindTitle"));
    }

    /**
     * Set drawingpanel to the shelfdialog
     */
    void setDrawingPanel(BehindDrawingPanel d)
    {
        // The dialog is hidden while its content is rebuilt, then shown again at the end.
        this.setVisible(false);
        getContentPane().removeAll();

        // The old panel is ended before the field is overwritten; otherwise nothing would keep a
        // reference to end it.
        drawingPanel.endTask();
        drawingPanel = d;

        Shelf shelf = (Shelf) drawingPanel.getContainer();

        // The behind flag is on only while the shelf draws into the panel, the same on/off pattern
        // BehindDrawingPanel uses around each mouse handler.
        shelf.setBehindEnabled(true);
        Graphics2D g2D = drawingPanel.getDrawingGraphics();
        shelf.draw(g2D);
        g2D.dispose();
        shelf.setBehindEnabled(false);

        // Preferred and minimum size equal the shelf size, so the scroll pane scrolls rather than
        // shrinking the drawing.
        drawingPanel.setPreferredSize(new Dimension(shelf.getWidth(),
                shelf.getHeight()));
        drawingPanel.setMinimumSize(new Dimension(shelf.getWidth(),
                shelf.getHeight()));

        JScrollPane scrollPane = new JScrollPane(drawingPanel);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        // The margins are capped at the defaults: a 300x200 shelf gives 308x233, and a 700x500
        // shelf gives 640x480 with scroll bars.
        setSize(Math.min(DEFAULT_WIDTH, shelf.getWidth() + EXTEND_WIDTH),
                Math.min(DEFAULT_HEIGHT, shelf.getHeight() + EXTEND_HEIGHT));

        setTitle(drawingPanel.getTitle() + "-" +
                 res.getString("BehindTitle"));
        ScreenToolKit.centerLocateToScreen(this);
        // A modal dialog's setVisible blocks until it closes, so showing it later lets this method
        // return first.
        if (isModal())
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setVisible(true);
                }
            });
        else
            setVisible(true);
    }

    /**
     * Set the front drawingpanel of active shelf
     */
    void setFrontDrawingPanel(FrontDrawingPanel frontPanel)
    {
        this.frontDrawingPanel = frontPanel;
    }

    /**
     * Get the drawingPanel if it's not null
     */
    DrawingPanel getDrawingPanel()
    {
        return drawingPanel;
    }

    /**
     * Prepare to be garbage collectioned.
     */
    void endTask()
    {
        // Ends the drawing panel and drops the front panel before disposing the window.
        if (drawingPanel != null)
            drawingPanel.endTask();
        frontDrawingPanel = null;
        this.dispose();
    }

    /**
     * Only clears the behind panel's references; the window itself is not disposed here.
     */
    public void windowClosing()
    {
        ( (BehindDrawingPanel) getDrawingPanel()).clear();
    }
}
