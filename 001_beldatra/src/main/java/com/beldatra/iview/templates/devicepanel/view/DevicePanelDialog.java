package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuAuthorization;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>Title: DevicePanelDialog</p>
 * <p>Description: present devicepanel in a modeless dialog</p>
 *
 */

public class DevicePanelDialog extends JDialog
{
    /**
     * The size of extend size of the dialog, in order to
     * set the dialog size automaticly. The dialog should have
     * proper space to show the device panel, including the title
     * and border etc.
     */
    private static final int DIALOG_EXTERND_WIDTH = 34;
    /**
     * Added to the panel size from the model. For example, a 600x400 panel gives a 634x433 dialog.
     */
    private static final int DIALOG_EXTERND_HEIGHT = 33;

    /**
     * present devicepanel
     */
    private DevicePanel devicePanel = null;

    /**
     * Transient construction
     */
    private transient WindowListener windowListener = new WindowHandler();
    /**
     * Created at field initialisation, so they exist before the constructor registers them.
     */
    private transient LegendListener legendListener = new LegendHandler();
    private transient ComponentListener componentListener = new
                                                            ComponentHandler();

    /**
     * Return current DevicePanel
     * @return DevicePanel
     */
    public DevicePanel getDevicePanel()
    {
        return devicePanel;
    }

    /**
     * Constructor
     * @param owner JFrame
     * @param model DevicePanelTreeModel
     */
    public DevicePanelDialog(JFrame owner, DevicePanelTreeModel model)
    {
        //DevicePanel dialog's title
        super(owner,
              ResPropertiesBundle.getInstance().getString("DeviceTitle"));

        // The constructor sizes the dialog and then shows it, so callers receive an already
        // visible dialog.
        getContentPane().setLayout(new BorderLayout());

        //DevicePanel in dialog
        devicePanel = new DevicePanel(owner, model);
        getContentPane().add(devicePanel, BorderLayout.CENTER);

        //add listeners
        addWindowListener(windowListener);
        addComponentListener(componentListener);
        devicePanel.addLegendListener(legendListener);

        //decide proper dialog's size
        decideSize();

        //set dialog visble
        setVisible(true);
    }

    /**
     * Returns the authorization object set later.
     * If there's no one, return null
     */
    public PopupMenuAuthorization getPopupMenuAuthorization()
    {
        // devicePanel is assigned in the constructor, so these delegates never see it null.
        return devicePanel.getPopupMenuAuthorization();
    }

    /**
     * Sets authorization for popoumenu
     */
    public void setPopupMenuAuthorization(PopupMenuAuthorization per)
    {
        devicePanel.setPopupMenuAuthorization(per);
    }

    /**
     * Returns the Clickable object set later.
     * If there's no one, return null
     */
    public Clickable getClickable()
    {
        return devicePanel.getClickable();
    }

    /**
     * Sets Clickable for popoumenu
     */
    public void setClickable(Clickable clickable)
    {
        devicePanel.setClickable(clickable);
    }

    /**
     * Refresh model.
     * All information on the devicepanel will be updated
     * immediately.
     */
    public void refreshModel(DevicePanelTreeModel model)
    {
        devicePanel.refreshModel(model);
    }

    /**
     * Returns currently selected devicepancomponent. Returns null if none
     * any devicepancomponent is selected.
     * @return currently selected devicepancomponent
     */
    public DevicePanelComponent getCurrentSelectedComponent()
    {
        return devicePanel.getCurrentSelectedComponent();
    }

    /**
     * When WindowEvent is occured,this method is invoked.
     */
    public void windowClosing()
    {
        // Listeners are detached and nulled first, then the content is removed, the panel ended
        // and the dialog disposed.
        removeWindowListener(windowListener);
        removeComponentListener(componentListener);
        devicePanel.removeLegendListener(legendListener);
        windowListener = null;
        componentListener = null;
        legendListener = null;

        removeAll();
        devicePanel.endTask();
        dispose();
    }

    /**
     * Decide the appropriative size according the components and their locations
     */
    private void decideSize()
    {
        // The size is taken from the model's configuration with no upper limit, unlike the shelf
        // dialogs.
        Dimension d = devicePanel.getModel().getConfigureUtilities().getPanelSize();
        this.setSize(d.width + DIALOG_EXTERND_WIDTH,
                      d.height + DIALOG_EXTERND_HEIGHT);
    }

    /**
     * Listener to the dialog's window
     */
    private class WindowHandler
        extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            DevicePanelDialog.this.windowClosing();
        }
    }

    /**
     * Listener to the devicepanel's legend
     */
    private class LegendHandler
        implements LegendListener
    {
        /**
         * The index is ignored. Any legend event shows or hides the whole legend panel.
         */
        public void legendExpanding(int index)
        {
            devicePanel.legendPanel.setVisible(true);
        }

        public void legendClosing(int index)
        {
            devicePanel.legendPanel.setVisible(false);
        }
    }

    /**
     * Listener to the dialog's component
     */
    private class ComponentHandler
        extends ComponentAdapter
    {
        public void componentResized(ComponentEvent e)
        {
            //resizing needs no handling
        }
    }
}
