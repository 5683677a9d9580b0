/*
 * Shows a modal loading dialog whose title-bar close control is disabled. It contains an icon,
 * then either an animated loading image or a progress bar in the same grid cell, then a tip line.
 * The constructor builds the layout through the overridable jbInit, then consumes keyboard input
 * other than Alt+F4 and shows a wait cursor over the dialog. Callers change the text with
 * setTipInfo and swap the animation for the bar with setProgressBarVisible. They drive the bar
 * through the panel returned by getProgressPanel.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.framework.util.ResourceAdapter;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * LoadProgressDialog
 */
public class LoadProgressDialog extends JDialog implements IProgressDialog
{

    /**
     * Loaded once at class initialization, before any constructor runs, so a subclass's jbInit can
     * use it too.
     */
    protected static ResourceBundle res = Main.getResourceBundle();
    protected JLabel tipLabel = new JLabel();
    //add for displaying the icon at the top of dialog
    protected IconLabel iconLabel = new IconLabel(ResourceAdapter.getLoadingIcon());
    //add for displaying the gif at the middle of dialog
    protected JLabel loadProgressLabel = new JLabel(new ImageIcon(getClass().getResource("loadingprogress.gif")));
    /**
     * Field initializers run before the constructor body, so this panel already exists when
     * jbInit, or a subclass override of it, adds it to the layout.
     */
    protected ProgressPanel progressPanel = new ProgressPanel();

    /**
     * default constructor, it creates LoadProgressDialog with default settings.
     */
    public LoadProgressDialog(JFrame owner)
    {
        // The third argument makes the dialog modal for its owner.
        super(owner, res.getString("LoadProgressDialog_Loading_Title"), true);
        jbInit();

        this.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Consumes every key event except Alt+F4. For F4 without Alt, or Alt with any
                // other key, the condition is true and the event is consumed.
                if (!e.isAltDown() || e.getKeyCode() != KeyEvent.VK_F4)
                {
                    e.consume();
                }
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
                if (!e.isAltDown() || e.getKeyCode() != KeyEvent.VK_F4)
                {
                    e.consume();
                }
            }
        });
        // The glass pane is made visible so its wait cursor covers the whole dialog.
        this.getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.getGlassPane().setVisible(true);
    }

    /**
     * Component initialization.
     */
    protected void jbInit()
    {
        this.setName("LoadProgressDialog");
        this.setSize(320, 200);
        // Clicking the window's close control has no effect, so code has to hide or dispose the
        // dialog.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);

        tipLabel.setText(res.getString("LoadProgressDialog_Loading_"));
        tipLabel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
        // The animation and progressPanel share grid cell (0,1). progressPanel starts hidden, so
        // the animation shows until setProgressBarVisible(true) swaps them.
        getContentPane().add(loadProgressLabel, new GridBagConstraints(0, 1, 1, 1, 0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(20, 20, 0, 20), 0, 0));
        getContentPane().add(progressPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(20, 20, 0, 20), 0, 0));
        progressPanel.setVisible(false);
        getContentPane().add(tipLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(15, 20, 10, 20), 0, 0));
    }

    /**
     * set tip to show the loading progress. eg. "Loadin components", "loading
     * image", and so on, Concrete tip is from every case.
     */
    @Override
    public void setTipInfo(String info)
    {
        tipLabel.setText(info);
    }

    /**
     * make the progress bar is visibility or not
     */
    @Override
    public void setProgressBarVisible(boolean visible)
    {
        // Sets the two occupants of the shared cell to opposite visibility, so only one of them is
        // shown at a time.
        progressPanel.setVisible(visible);
        loadProgressLabel.setVisible(!visible);
    }

    /**
     * @see IProgressDialog#getProgressPanel()
     */
    @Override
    public IProgressPanel getProgressPanel()
    {
        return progressPanel;
    }

    /**
     * IconLabel
     */
    class IconLabel extends JLabel
    {

        Icon icon = null;

        /**
         * IconLabel
         *
         * @param icon
         *         Icon
         */
        public IconLabel(Icon icon)
        {
            super(icon);
            this.icon = icon;
        }

        /**
         * paint the icon in the label
         *
         * @param g
         *         Graphics
         */
        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            if (icon instanceof ImageIcon)
            {
                // Scales the image to the bounds of the dialog's iconLabel field and draws it over
                // the label's normal painting.
                g.drawImage(((ImageIcon)icon).getImage(), iconLabel.getX(), iconLabel.getY(), iconLabel.getWidth(),
                        iconLabel.getHeight(), null);
            }
        }
    }
}
