package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.ModelRefreshListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>Title: DevicePanelEx</p>
 * <p>Description: Exchangeble Device panel</p>
 *
 */

public class DevicePanelEx extends DevicePanel
{
    /**
     * Listerner to modelrefreshlistener
     */
    private transient ModelRefreshListener modelRefreshListener = new
        ModelRefreshHandler();

    /**
     * Panel's size. It is used to refresh DevicePanel
     */
    private Dimension panelSize = null;

    /**
     * Constructor
     * @param owner Jframe
     * @param model DevicePanelTreeModel
     * @param size preferred size of devicepanel
     */
    public DevicePanelEx(JFrame owner, DevicePanelTreeModel model, Dimension size)
    {
        // The legend starts expanded by default.
        this(owner, model, size, true);
    }

    /**
     * Constructor
     * @param owner Jframe
     * @param model DevicePanelTreeModel
     * @param size preferred size of devicepanel
     * @param legendExpand the flag of legend expand
     */
    public DevicePanelEx(JFrame owner, DevicePanelTreeModel model, Dimension size, boolean legendExpand)
    {
        super(owner, model, size, true, legendExpand);

        this.panelSize=size;

        // Registered on the construction-time model only. refreshModel moves the change listener
        // but not this one.
        devicePanelTreeModel.addModelRefreshListener(modelRefreshListener);
    }

    /**
     * Refresh model
     * All information on the devicepanel will be updated
     * immediately.
     * If model is null or has no frame, IllegalArgumentException
     * will be thrown.
     */
    public void refreshModel(DevicePanelTreeModel newModel)
    {
        if ( newModel == null)
          throw new IllegalArgumentException(
              "The device panel tree model is null");

        //remove the outdated model listener and update the new model
        devicePanelTreeModel.removeModelChangeListener(modelChangeListener);
        newModel.addModelChangeListener(modelChangeListener);

        //update emulational listener
        newModel.addEmulationalListener(emulationalListener);

        //model
        devicePanelTreeModel = newModel;

        //order components according to their frames
        //get the root of tree
        DefaultMutableTreeNode root =(DefaultMutableTreeNode)
            devicePanelTreeModel.getRoot();

        //number of devicepanel frames
        int frameNum = root.getChildCount();
        // By this point the new model is already current with the change listener attached. The
        // exception does not undo that.
        if(frameNum <1)
          throw new IllegalArgumentException(
              "Data Error : device panel tree model has no frame");

        Graphics2D g2D = null;
        // Frame i is paired with drawingPanels[i], so the array must hold at least frameNum
        // panels.
        for ( int i = 0; i < frameNum;i ++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                root.getChildAt(i);
            DevicePanelComponent comp = (DevicePanelComponent)node.
                getUserObject();

            //update model reference
            drawingPanels[i].reinit(comp,drawingPanels[i].devicePanel);

            // Each panel gets its own graphics, which is disposed right after drawing.
            g2D = drawingPanels[i].getDrawingGraphics();
            comp.draw(g2D);
            g2D.dispose();
            drawingPanels[i].repaint();
        }
    }

    /**
     * Listener to model refreshing.
     * Be used to make the new model fit with the old panel.
     */
    private class ModelRefreshHandler
        implements ModelRefreshListener
    {
        /**
         * Set the panel size to new model.
         * Invoked by modelRefreshListener
         */
        public void modelRefresh(DevicePanelTreeModel newModel)
        {
          // The new model takes the old panel size and the legend is refreshed before the frames
          // are rebuilt.
          newModel.getConfigureUtilities().setPanelSize(panelSize);
          if (legendPanel!=null)
              legendPanel.refreshLegendPanel();
          refreshModel(newModel);
        }
    }
}
