package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.SourceChangeListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
* This class is the implemention class of DevicePanelTreeModel
* for the composite frame.
*/
public class ComposeFrameModel extends DevicePanelTreeModel {

    private static IviewLogger logger = IviewLogger.getLogger(ComposeFrameModel.class, "IVIEW");

    private SubFrameData[] subFrameData = null;

    private Rectangle frameRectangle = null;

    private ComponentData frameData = null;

    /**
     * point the ruler to make the shelf's number from 1 to n or
     * from n to 1. 1 stands for the former, and 0 stands for
     * the later. The default value is 1.
     */
    private int numberRuler = 1;

    /**
     * The width of the area of the frame header text
     */
    private final static int FRAMEARE_EXTEND_WIDTH = 12;

    /**
     * The height of the area of the frame header text
     */
    private final static int FRAMEARE_EXTEND_HIGHT = 14;

    /**
     * Constructor
     * @param root DefaultMutableTreeNode the root node  of the tree which the model
     * was bind with. The new node will added to the end of 
     * the child collection of root node.
     * @param subFrameData composite of subframedata, every element represents
     * a shelf of front file or back end
     * @param frameData frame composite data
     * @param numberRuler point the ruler to make the shelf's number from 1 to n or
     * from n to 1. 1 stands for the former, and 0 stands for
     * the later. The default value is 1.
     * @throws DataNotValidException when error occur while the model initializing  
     */
    public ComposeFrameModel(DefaultMutableTreeNode root, SubFrameData[] subFrameData, ComponentData frameData, int numberRuler)
        throws DataNotValidException {
        super(root);
        this.subFrameData = subFrameData;
        this.frameData = frameData;
        this.numberRuler = numberRuler;
        // A DataNotValidException passes through unchanged; any other failure is logged and
        // wrapped, so construction only ever fails with DataNotValidException.
        try {
            initializeModel(root);
        } catch (DataNotValidException e) {
            throw e;
        } catch (Exception e) {
            logger.error("initializeModel error the detail exception is:");
            logger.trace(e.getMessage(), e);
            throw new DataNotValidException(e);
        }
    }

    /**
     * Builds the whole tree under root from subFrameData. Order matters: createFrameNode reads the
     * background from configureUtilities and the size from frameRectangle, so both must be set
     * first. Positions are then made absolute from the root at (0, 0).
     */
    private void initializeModel(DefaultMutableTreeNode root)
        throws DataNotValidException {

        //set listener, about when chanage data change callback
        installListenerForSubFrame(subFrameData, sourceChangeListener);

        //calculate all lable of sub frams or shelfs
        calculateSubFrameLabel(subFrameData, numberRuler);

        // Built from the models held by the sub frames, so it reflects whatever subFrameData is
        // current at this point.
        configureUtilities = createConfigureUtilities(subFrameData);

        calculateSubFrameBound(subFrameData);

        createFrameNode(root, subFrameData, frameData);

        ((DevicePanelComponent)root.getUserObject()).adjustToAbsaluteCordination(0, 0);
    }

    /**
     * A null array and null slots are skipped.
     */
    private void installListenerForSubFrame(SubFrameData[] subFrameData, SourceChangeListener listener) {
        if (subFrameData == null || subFrameData.length == 0) {
            return;
        }
        for (int i = 0; i < subFrameData.length; i++) {
            if (subFrameData[i] != null) {
                subFrameData[i].addDataSourceChangeListner(listener);
            }
        }
    }

    /**
     * Get PopupMenuAuthorization by subFrameIndex and subframe's element Index
     * In subFrameData, subFrame is begin at number 1, and its element is begin at number 0
     * They must be intergrated
     * @param subFrameIndex index of subFrame, begin at 1
     * @param elementIndex index of element that one subFrame composed of
     * @return the PopupMenuAuthorization associated with the specified subFrame.
     */
    public PopupMenuAuthorization getPopupMenuAuthorization(int subFrameIndex, int elementIndex) {
        /* indexs of subframe begin at one */
        SubFrameData subData =  subFrameData[subFrameIndex - 1];

        // subFrameIndex is 1-based: 0 or a value past the array length throws
        // ArrayIndexOutOfBoundsException above, and a null slot gives null.
        if (subData == null) {
            return null;
        }else {
            return subData.getPopupMenuAuthorization(elementIndex);
        }
    }

    /**
     * Get ConfigureUtilities by subFrameIndex and subframe's element Index
     * In subFrameData, subFrame is begin at number 1, and its element is begin at number 0
     * They must be intergrated
     * @param subFrameIndex index of subFrame, begin at 1
     * @param elementIndex index of elements that one subFrame ontains
     * @return the ConfigureUtilities of a specified subFrame.
     */
    public ConfigureUtilities getConfigureUtilities(int subFrameIndex, int elementIndex) {
        // indexs of subframe begin at one
        SubFrameData subData =  subFrameData[subFrameIndex - 1];

        // Same 1-based indexing and null rule as getPopupMenuAuthorization.
        if (subData == null) {
            return null;
        }else {
            return subData.getConfigureUtilities(elementIndex);
        }
    }

    private void unInstallListenerForSubFrame(SubFrameData[] subFrameData, SourceChangeListener listener) {
        if (subFrameData == null || subFrameData.length == 0) {
            return;
        }
        for (int i = 0; i < subFrameData.length; i++) {
            if (subFrameData[i] != null) {
                subFrameData[i].removeDataSourceChangeListener(listener);
            }
        }
    }

    /**
     * Numbers non-null sub frames consecutively starting at "0". Ruler 1 counts from the first
     * element; any other value counts from the last. Null slots take no number: [A, null, B] gives
     * A="0", B="1" with ruler 1, and B="0", A="1" otherwise.
     */
    private void calculateSubFrameLabel(SubFrameData[] subFrameData, int numberRuler) {

        int subFrameNumber = 0;

        if (numberRuler == 1) {

            for (int i = 0; i < subFrameData.length; i++) {
                if (subFrameData[i] != null) {
                    subFrameData[i].setLabel(String.valueOf(subFrameNumber));
                    subFrameNumber++;
                }
            }

        }else {
            for (int i = subFrameData.length - 1; i >= 0; i--) {
                if (subFrameData[i] != null) {
                    subFrameData[i].setLabel(String.valueOf(subFrameNumber));
                    subFrameNumber++;
                }
            }
        }
    }

    /**
     * create a ConfigureUtilities by the subFrameData array
     * @param subFrameData SubFrameData[]
     * @return ConfigureUtilities
     */
    private ConfigureUtilities createConfigureUtilities(SubFrameData[] subFrameData) {

        return new ConfigureUtilitiesEx(getSubConfigureUtilities(subFrameData));
    }

/**
  * change data after you using method getModels we will get error data
  * so you should cold changeData()
  * and data change can be not only onetime ,you should cold this method
  * every time when you want to change data
  * @param compositeDatas SubFrameData[]
  * @return flag if throw exception
  */
    public boolean changeData(SubFrameData[] compositeDatas) {

        // Null, empty or all-null input leaves the current model untouched. True is returned only
        // when the tree was rebuilt.
        if (compositeDatas == null || compositeDatas.length == 0) {
            return false;
        }
        int i = 0;

        // Skip to the first non-null slot; reaching the end means every slot is null.
        while (i < compositeDatas.length && compositeDatas[i] == null) {
            i++;
        }

        if (i == compositeDatas.length) {
            return false;
        }

        try {

            // Old listeners must come off before subFrameData is replaced, because initializeModel
            // only registers on the new array.
            unInstallListenerForSubFrame(subFrameData, sourceChangeListener);

            DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();

            // Children are destroyed while still attached and then detached in one call; removing
            // them inside this loop would shift the indices being walked.
            for (int j = 0, length = root.getChildCount(); j < length; j++) {
                destroyTreeNode((DefaultMutableTreeNode)root.getChildAt(j));
            }

            root.removeAllChildren();

            subFrameData = compositeDatas;

            // The same root is reused, so the new frame becomes its only child.
            initializeModel(root);

            fireModelRefreshEvent();

        } catch (Exception e) {

            logger.error("initializeModel error the detail exception is:");
            logger.trace(e.getMessage(), e);
            // By this point listeners are already removed and the tree may be partly rebuilt;
            // false is the only signal of this.
            return false;

        }
        return true;
    }

    /**
     * Stacks the sub frames top to bottom and sizes the frame to hold them. Width is the widest
     * sized sub frame plus 1, or the configured frame width if larger. Height is the sum of sub
     * frame heights, or the configured height if larger. E.g. sizes 100x40 and 80x30 plus an empty
     * shelf of 20 in a 90x50 frame give minWidth 101, height 90, frameRectangle 125x104, and sub
     * frames at y 10, 50 and 80.
     */
    private void calculateSubFrameBound(SubFrameData[] subFrameData) {

        // calculate every subframe's height
        int[] subFrameWidth = new int[subFrameData.length];
        int[] subFrameHeigth = new int[subFrameData.length];

        int subFrameNoHeightCount = 0;
        int minWidth = 0;

        int sumHeight = 0;

        for (int i = 0; i < subFrameData.length; i++) {
            if (subFrameData[i] == null) {
                continue;
            }
            Dimension dimension = subFrameData[i].getSubFrameSize();
            if (dimension != null) {

                subFrameWidth[i] = (int)dimension.getWidth();
                subFrameHeigth[i] = (int)dimension.getHeight();
                sumHeight = sumHeight + subFrameHeigth[i];

                if (minWidth < subFrameWidth[i] + 1) {
                    minWidth = subFrameWidth[i] + 1;
                }
            }else {
                subFrameWidth[i] = 0;
                // A sub frame without a size takes the empty shelf height, or 0 when the one above
                // is a high shelf. Its width is filled in below.
                subFrameHeigth[i] = subFrameData[i].getEmptyShelfHeight();
                if (i > 0) {
                    if (subFrameData[i - 1] != null && subFrameData[i - 1].isHighShelf()) {
                        subFrameHeigth[i] = 0;
                    }
                }
                sumHeight = sumHeight + subFrameHeigth[i];
                subFrameNoHeightCount++;
            }
        }

        double frameHeight = frameData.getSizeInCompositeFrame().getHeight();
        double frameWidth = frameData.getSizeInCompositeFrame().getWidth();

        // The frame only grows to fit its sub frames; it never shrinks below its configured size.
        if (sumHeight > frameHeight) {
            frameHeight = sumHeight;
        }
        if (minWidth < (int)frameWidth) {
            minWidth = (int)frameWidth;
        }

        // Width 0 marks a sub frame to stretch to the full width, including a sized one whose
        // width is 0.
        if (subFrameNoHeightCount > 0) {
            for (int i = 0; i < subFrameData.length; i++) {
                if (subFrameWidth[i] == 0) {
                    subFrameWidth[i] = minWidth;
                }
            }
        }

        /* Calculate the seize of the frame according to the seize of shelfes */

        this.frameRectangle = new Rectangle(minWidth + FRAMEARE_EXTEND_WIDTH + 12, (int)frameHeight + FRAMEARE_EXTEND_HIGHT);

        // Calculate the bound of every sub frame shelf, relative to the original cordinate of composite frame

        int startY = 10;
        // Sub frames start 10 below the frame top and FRAMEARE_EXTEND_WIDTH in from the left,
        // stacked with no gap.
        for (int i = 0; i < subFrameData.length; i++) {
            if (subFrameData[i] == null) {
                continue;
            }

            subFrameData[i].setSubFrameBound(new Rectangle(FRAMEARE_EXTEND_WIDTH, startY, subFrameWidth[i], subFrameHeigth[i]));
            startY = startY + subFrameHeigth[i];
        }
    }

    /**
     * Gathers the configureUtilities of every non-null model in every non-null sub frame, in array
     * order. ConfigureUtilitiesEx consults them in this order, so the first entry supplies the
     * frame background. Returns null only for a null array.
     */
    private ConfigureUtilities[] getSubConfigureUtilities(SubFrameData[] subFrameData) {

        if (subFrameData == null) {
            return null;
        }

        Vector vector = new Vector(subFrameData.length);

        DevicePanelTreeModel[] models = null;

        for (int i = 0; i < subFrameData.length; i++) {
            if (subFrameData[i] == null) {
                continue;
            }
            models = subFrameData[i].getModels();
            if (models == null) {
                continue;
            }
            for (int j = 0; j < models.length; j++) {
                if (models[j] == null) {
                    continue;
                }
                vector.add(models[j].configureUtilities);
            }
        }
        ConfigureUtilities[] utilities = new ConfigureUtilities[ vector.size() ];
        vector.toArray(utilities);
        return utilities;
    }

/**
 * Create the frame node by the frame ComponentData, add it to the specified parentNode,
 * and create the nodes of all sub frames under it
 * @param parentNode DefaultMutableTreeNode
 * @param subFrameData SubFrameData[]
 * @param frameData ComponentData
 * @throws DataNotValidException error production
 */
    private void createFrameNode(DefaultMutableTreeNode parentNode, SubFrameData[] subFrameData, ComponentData frameData)
        throws DataNotValidException {

        // frameRectangle must already have been computed by calculateSubFrameBound.
        Frame frame = (Frame)ComponentFactory.createDevicePanelComponent(Frame.class, frameData, frameRectangle);

        frame.setToolTipText(frameData.info);

        frame.setBackground(configureUtilities.getBackground());

        // The frame is appended after any existing children of parentNode; its tree node is then
        // read back from the component.
        ModelFactory.createTreeNode(parentNode, frame, parentNode.getChildCount());

        DefaultMutableTreeNode composeTreeNode = frame.getRelatedTreeNode();

        for (int i = 0; i < subFrameData.length; i++) {
            if (subFrameData[i] == null) {
                continue;
            }
            subFrameData[i].createSubFrameNode(composeTreeNode);
        }
    }

    /**
     * releas all resource or cancel all
     * use after the model is no longer in use
     */
    @Override
    public void endTask() {
        // Unregister from the sub frames while the listener reference is still held, then drop it
        // and release the whole tree.
        unInstallListenerForSubFrame(subFrameData, sourceChangeListener);
        sourceChangeListener = null;
        destroyTreeNode((DefaultMutableTreeNode)this.getRoot());
    }

    /**
     * Add a subcomponent to the parent component at the specified index
     * @param parentId String the id of the parent's treenode
     * @param componentData ComponentData
     * @param index int
     */
    @Override
    protected void addComponent(String parentId, ComponentData componentData, int index) {
        // The root cannot be a parent, and index must name an existing child position.
        DefaultMutableTreeNode parentNode = findTreeNode(parentId);
        if (parentNode == null || parentNode == this.getRoot()) {
            logger.error("Can not find parentTreeNode with id of " + parentId);
            return;
        }
        if (index < 0 || index >= parentNode.getChildCount()) {
            logger.error("The child index of '" + index + "' is out of bounds");
            return;
        }
        DevicePanelComponent parentComponent = (DevicePanelComponent)parentNode.getUserObject();

        // Only an addition under a Shelf with non-null data has an effect. It rebuilds the whole
        // model from the current subFrameData rather than inserting componentData; other parents
        // are only logged.
        if (parentComponent instanceof Frame) {
            logger.trace("The parentComponent is " + parentComponent);
        }else if (parentComponent instanceof Shelf) {
            if (componentData == null) {
                return;
            }
            changeData(subFrameData);
        }else {
            logger.trace("The parentComponent is " + parentComponent);
        }
    }

    /**
     * Remove the component which specified by the component id from device panel.
     * If there is more than one componets which all have the same component id,
     * then only the latest retrieved will be removed.
     * @param deleteTreeNode DefaultMutableTreeNode
     * @throws DataNotValidException
     */
    @Override
    protected void removeComponet(DefaultMutableTreeNode deleteTreeNode, DevicePanelComponent deleteComponent) throws DataNotValidException {
        // Removal also rebuilds the whole model from the current subFrameData; the given node and
        // component are not used directly.
        changeData(subFrameData);
    }
}
