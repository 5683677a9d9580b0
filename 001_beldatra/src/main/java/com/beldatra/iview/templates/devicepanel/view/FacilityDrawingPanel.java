/*
 * Draws the facility view of a device panel and, on a left double-click of a shelf, opens or
 * switches an emulational view of that shelf in a separate dialog. mouseClicked picks the path:
 * firstOpenEmulational when no emulation is open yet, switchInSameShelf when the clicked shelf is
 * the current facility shelf, and switchInDifferentShelf otherwise. Each path finds its
 * emulational shelf through getEmulationalShelf, which gets a model from the emulational listener
 * via createEmulationalModel and looks up the node with the facility shelf's ID. The fields
 * facilityShelf, emulationalShelf, drawingPanel and emulationalModel describe the open emulation,
 * while the static DevicePanelComponent.isOpenEmulational flag, resynced with the dialog by
 * checkAndFixFlag, decides between opening and switching. Mouse press and release clear the
 * selection in the emulational drawing panel, so only one panel shows a selected component.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Facility description panel of device panel.
 */
class FacilityDrawingPanel extends DrawingPanel{
    /**
     * The logger for facility drawing panel.
     */
    private static IviewLogger logger = IviewLogger.getLogger(
            FacilityDrawingPanel.class,
            "IVIEW");

    /**
     * The emulational drawing panel.
     */
    private LmtEmulationalDrawingPanel drawingPanel = null;

    /**
     * The model of tree which struct the shelf's children.
     */
    private DevicePanelTreeModel emulationalModel = null;

    /**
     * Current facility shelf.
     */
    private Shelf facilityShelf = null;
    /**
     * Current emulational shelf.
     */
    Shelf emulationalShelf = null;
    /**
     * The listener of emulational dialog.
     */
    private EmulationalListener emulationalListener = null;

    /**
     * Get the emulational model.
     */
    private DevicePanelTreeModel createEmulationalModel(
            Shelf facilityShelf) {
        // The listener is re-read from devicePanel on each call; with no listener no model is
        // produced, and callers treat the null result as a failed lookup.
        emulationalListener = devicePanel.getEmulationalListener();
        if(emulationalListener == null){
            return null;
        }else{
            DevicePanelTreeModel model = null;
            // The flag is first resynced with the dialog's showing state, so a dialog closed
            // elsewhere leads to opening a new emulational panel instead of switching a hidden
            // one.
            checkAndFixFlag();
            if(false == DevicePanelComponent.isOpenEmulational){
                // The flag is raised before asking the listener and lowered again if no model
                // comes back, so a failed open leaves the flag off.
                DevicePanelComponent.isOpenEmulational = true;
                model = emulationalListener.openEmulationalPanel(
                        facilityShelf);
                if(model == null){
                    DevicePanelComponent.isOpenEmulational = false;
                }
            }else{
                // The shelves are compared by reference: asking again for the very shelf that is
                // already open reuses the cached model instead of asking the listener to switch.
                if(this.facilityShelf != null
                        && this.emulationalModel!= null
                        && this.facilityShelf == facilityShelf){
                    model = this.emulationalModel;
                }else{
                    model = emulationalListener.switchEmulationalPanel(
                                    facilityShelf);
                }
            }

            return model;
        }
    }

    /**
     * Constructor.
     */
    FacilityDrawingPanel(DevicePanelComponent container
            , DevicePanel devicePanel){
        super(container, devicePanel);
    }


    /**
     * Should do some end operation while the task ends.
     * Such as release some memory or associate with other object.
     * Call this after finish the task.
     */
    void endTask(){
        // Only the panel, model and listener references are dropped here; facilityShelf and
        // emulationalShelf stay set until clear() runs.
        super.endTask();
        drawingPanel = null;
        emulationalModel = null;
        emulationalListener = null;
    }


    /**
     * Process the mouse released event for current time.
     */
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);

        // The selection in the emulational panel is cleared on release only while that panel is
        // visible; mousePressed checks the dialog's visibility instead.
        if(false == devicePanel.getEmulationalDevicePanel().isVisible()){
            return;
        }
        keepOneSelected();
    }

    /**
     * Keep only one component is selected.
     * Emulation panel or behind panel is active.
     */
    protected void keepOneSelected(){
        // Nothing is cleared until the emulational device panel holds a drawing panel.
        if(devicePanel.getEmulationalDevicePanel().getDrawingPanel() == null){
            return ;
        }
        if(devicePanel.getEmulationalDevicePanel().
                getDrawingPanel().selectedComponent != null){
            // The whole emulational container is redrawn before selectedComponent is dropped,
            // which paints over the old selection highlight; the graphics obtained here are
            // disposed at the end.
            Graphics2D g = devicePanel.getEmulationalDevicePanel().
                    getDrawingPanel().getDrawingGraphics();

            devicePanel.getEmulationalDevicePanel().
                    getDrawingPanel().container.draw(g);
            devicePanel.getEmulationalDevicePanel().
                    getDrawingPanel().selectedComponent = null;
            devicePanel.getEmulationalDevicePanel().
                    getDrawingPanel().repaint();
            g.dispose();
        }
    }
    /**
     * Process the mouse pressed event for current time.
     */
    public void mousePressed(MouseEvent event) {
        super.mousePressed(event);

        if(false == devicePanel.getEmulationalDialog().isVisible()){
            return;
        }

        keepOneSelected();

    }

    /**
     * Open the shelfs when firstly open the emulation dialog.
     * Include front shelfs and behind shelfs.
     */
    private void firstOpenEmulational(Shelf facilityShelf, MouseEvent event){
        // The clicked shelf is stored before any check; every early return except the null-shelf
        // one leaves it as the current facility shelf.
        this.facilityShelf = facilityShelf;
        // A click outside the shelf area opens the emulation with the same side showing. A click
        // inside opens it with the opposite side.
        if(false == this.facilityShelf.isInArea(event.getX(), event.getY())){
            // When the child count is not above the front child count, the shelf has no behind
            // children. With behind already enabled there is then nothing to show, e.g. 4 children
            // and 4 front children.
            if(this.facilityShelf.getRelatedTreeNode().
                    getChildCount() <= this.facilityShelf.getFrontChildCount()
                    && true == this.facilityShelf.getBehindEnabled()){
                return;
            }
            openEmulationShelf(this.facilityShelf);
        }else{
            // With no behind children and the front showing, flipping would show an empty back, so
            // the shelf is opened with its current side instead.
            if(this.facilityShelf.getRelatedTreeNode().
                    getChildCount() <= this.facilityShelf.getFrontChildCount()
                    && false == this.facilityShelf.getBehindEnabled()){

                openEmulationShelf(this.facilityShelf);
                return;
            }
            boolean isBehindEnabled = this.facilityShelf.getBehindEnabled();
            // getEmulationalShelf also replaces emulationalModel as a side effect.
            emulationalShelf = getEmulationalShelf(this.facilityShelf);
            if(emulationalShelf == null){
                traceMessage("firstOpenEmulational"
                        ,"emulationShelf is null, will be returned. ");
                this.facilityShelf = null;
                return;
            }
            // The emulational shelf shows the side opposite to the facility shelf's, which is what
            // an inside-area double-click asks for.
            emulationalShelf.setBehindEnabled(!isBehindEnabled);

            drawingPanel = new LmtEmulationalDrawingPanel(
                    emulationalShelf, devicePanel);
            if(emulationalModel == null){
                traceMessage("firstOpenEmulational"
                        ,"emulationalModel is null, will be returned. ");
                return;
            }
            drawingPanel.setEmuModel(emulationalModel);
            // This panel and the new drawing panel are registered with the emulational device
            // panel, so keepOneSelected and drawEmulationalShelf later reach the same panel.
            devicePanel.getEmulationalDevicePanel().
                    setFacilityDrawingPanel(this);
            devicePanel.getEmulationalDevicePanel().
                    setDrawingPanel(drawingPanel);
            drawingPanel.repaint();
        }
    }

    /**
     * This method is invoked to display the shelf which is selected and all
     * behind shelfs can be changed by double-click when emulation dialog is
     * visualized.
     * @param facilityShelf  the shelf which will be displayed or closed.
     * @param event the mouse event on the shelf.
     */
    private void switchInDifferentShelf(Shelf facilityShelf, MouseEvent event){
        // The current facility and emulational shelves are saved so they can be put back if the
        // lookup for the newly clicked shelf fails.
        Shelf tmpSelectedShelf = this.facilityShelf;
        Shelf tmpFacilityShelf = emulationalShelf;
        if(false == facilityShelf.isInArea(event.getX(), event.getY())){
            // Outside the shelf area with no behind children and behind already enabled, there is
            // nothing to switch to.
            if(facilityShelf.getRelatedTreeNode().
                    getChildCount() <= facilityShelf.getFrontChildCount()
                    && true == facilityShelf.getBehindEnabled()){
                traceMessage("switchInDifferentShelf",
                        " emulationShelf " + facilityShelf.getID() +
                        " haven't  back shelf to show when" +
                        " behind shelfs are visible");
                return;
            }
            // The behind state is read from the previously open facility shelf, before the field
            // is replaced with the clicked shelf.
            boolean isBehindEnabled = this.facilityShelf.getBehindEnabled();

            // On a failed lookup only the two shelf fields are put back; the emulationalModel
            // field keeps whatever getEmulationalShelf stored.
            emulationalShelf = getEmulationalShelf(facilityShelf);
            if(emulationalShelf == null){
                traceMessage("switchInDifferentShelf",
                        " emulationShelf " + facilityShelf.getID() +
                        " is null, will be returned when" +
                        " behind shelfs are visible");
                this.facilityShelf = tmpSelectedShelf;
                emulationalShelf = tmpFacilityShelf;
                tmpSelectedShelf = null;
                tmpFacilityShelf = null;
                return;
            }
            this.facilityShelf = facilityShelf;
            // The old emulational panel is cleared and ended before a new one replaces it in the
            // emulational device panel.
            drawingPanel.clear();
            drawingPanel.endTask();

            drawingPanel = new LmtEmulationalDrawingPanel(
                    emulationalShelf, devicePanel);
            drawingPanel.setEmuModel(emulationalModel);

            // Outside-area double-click: the new emulational shelf takes over the previous shelf's
            // behind state unchanged.
            drawingPanel.shelf.setBehindEnabled(isBehindEnabled);

            devicePanel.getEmulationalDevicePanel().
                setFacilityDrawingPanel(this);
            devicePanel.getEmulationalDevicePanel().
                setDrawingPanel(drawingPanel, false);
        }else{
            // Inside the area with no behind children and the front showing, there is no back side
            // to switch to.
            if(facilityShelf.getRelatedTreeNode().
                    getChildCount() <= facilityShelf.getFrontChildCount()
                    && false == facilityShelf.getBehindEnabled()){
                traceMessage("switchInDifferentShelf",
                        " emulationShelf " + facilityShelf.getID() +
                        " haven't back shelf to show when" +
                        " front shelfs are visible"
                        );
                return;
            }

            boolean isBehindEnabled = this.facilityShelf.getBehindEnabled();

            emulationalShelf = getEmulationalShelf(facilityShelf);
            if(emulationalShelf == null){
                traceMessage("switchInDifferentShelf",
                        " emulationShelf " + facilityShelf.getID() +
                        " is null, will be returned when " +
                        " behind shelfs are visible");
                this.facilityShelf = tmpSelectedShelf;
                emulationalShelf = tmpFacilityShelf;
                tmpSelectedShelf = null;
                tmpFacilityShelf = null;
                return;
            }

            this.facilityShelf = facilityShelf;

            drawingPanel.clear();
            drawingPanel.endTask();
            drawingPanel = new LmtEmulationalDrawingPanel(
                    emulationalShelf, devicePanel);
            drawingPanel.setEmuModel(emulationalModel);
            // Inside-area double-click: the new emulational shelf shows the side opposite to the
            // previous shelf's behind state.
            drawingPanel.shelf.setBehindEnabled(!isBehindEnabled);

            devicePanel.getEmulationalDevicePanel().
                setFacilityDrawingPanel(this);
            devicePanel.getEmulationalDevicePanel().
                setDrawingPanel(drawingPanel, false);
        }
        // This is reached only after one branch has registered a new drawing panel, so the draw
        // goes onto that panel.
        drawEmulationalShelf();
    }


    /**
     * Get the emulational shelf object from model.
     */
    private Shelf getEmulationalShelf(Shelf facilityShelf){
        Shelf emulationalShelf = null;
        // Each call replaces the emulationalModel field with the listener's result, null included.
        emulationalModel= createEmulationalModel(facilityShelf);
        if(emulationalModel == null){
            traceMessage("getEmulationalShelf",
                "the emulationalModel created by use is null.EmulationalShelf "
                       +"will not be refresh");
            return null;
        }
        // The emulational model holds its own Shelf object, so it is located by the facility
        // shelf's ID rather than by reference.
        DefaultMutableTreeNode emulationalNode =
            emulationalModel.findTreeNode(facilityShelf.getID());
        if(emulationalNode == null){
            traceMessage("getEmulationalShelf",
                "Can't find the facilityShelf " + facilityShelf.getID()
                +"from the emulationalModel created by use."
                +"EmulationalShelf will not be refresh");
            return null;
        }
        // The node's user object is cast to Shelf, so the node found for a shelf ID must carry a
        // Shelf.
        emulationalShelf = (Shelf)(emulationalNode.getUserObject());
        return emulationalShelf;
    }
    /**
     * Deal with mouse clicked event while the user use mouse.
     */
    public void mouseClicked(MouseEvent event) {
        super.mouseClicked(event);

        // The component under the cursor is matched again here; empty spots and non-selectable
        // components end the handling.
        currentComponent = container.matchCurrentComponent(
                event.getX(), event.getY());
        if(currentComponent == null){
            return;
        }else if(false == currentComponent.isSelectable()){
            return;
        }

        // The modifiers must equal BUTTON1_MASK exactly, so a left click held with Shift or Ctrl
        // is ignored. A selection must also already exist.
        if(event.getModifiers() == InputEvent.BUTTON1_MASK &&
                selectedComponent != null){
           selectedComponent = currentComponent;
            // Any even click count counts as a double-click, e.g. click counts 2 and 4 both
            // trigger, 3 does not.
            if(event.getClickCount() % 2 == 0 &&
                    selectedComponent instanceof Shelf){

                // Switching needs all three references plus the static flag. Missing any one of
                // them, for example after clear() or a failed open, routes the click to
                // firstOpenEmulational.
                if(null != facilityShelf && null != drawingPanel
                        &&  null != emulationalShelf &&
                     true == DevicePanelComponent.isOpenEmulational){
                    if(this.facilityShelf == selectedComponent){
                        switchInSameShelf((Shelf)selectedComponent, event);
                    }else{
                        switchInDifferentShelf(
                                (Shelf)selectedComponent, event);
                    }
                }else{
                    firstOpenEmulational((Shelf)selectedComponent, event);
                }
            }
        }
    }


    /**
     * This method is invoked to display the shelf which is selected and all
     * behind shelfs can be changed by double-click when emulation dialog is
     * visualized.
     * @param facilityShelf  the shelf which will be displayed or closed.
     * @param event the mouse event on the shelf.
     */
    private void switchInSameShelf(Shelf facilityShelf, MouseEvent event){
        // The field is overwritten with the clicked shelf, which mouseClicked has already checked
        // to be the same object.
        this.facilityShelf = facilityShelf;
        if(null == this.facilityShelf){
            logger.debug("facilityShelf is null");
            return;
        }

        if(null == emulationalShelf){
            logger.debug("emulationalShelf is null");
            return;
        }
        //facility shelf and emulational shelf are in same status. left
        //and right balance.
        if(true == this.facilityShelf.isInArea(event.getX(), event.getY())
            && this.facilityShelf.getBehindEnabled() ==
            this.emulationalShelf.getBehindEnabled()){
            //If emulational Shelf didn't have behind component to show,
            //will be returned;
            if(this.facilityShelf.getRelatedTreeNode().
            getChildCount() <= this.facilityShelf.getFrontChildCount()
            && false == this.facilityShelf.getBehindEnabled()){
                return;
            }
            // With both shelves on the same side, an inside-area double-click flips the
            // emulational shelf to the other side.
            emulationalShelf.setBehindEnabled(
                    !emulationalShelf.getBehindEnabled());
            drawEmulationalShelf();
        }else if(false == this.facilityShelf.isInArea(
                event.getX(), event.getY())){
            //If emulational Shelf didn't have behind component to show,
            //and have front component should be shown, will be returned;
            if(this.facilityShelf.getRelatedTreeNode().
            getChildCount() <= this.facilityShelf.getFrontChildCount()
             && false == this.emulationalShelf.getBehindEnabled()){
                 return;
            }
            emulationalShelf.setBehindEnabled(
                    !emulationalShelf.getBehindEnabled());
            drawEmulationalShelf();
        }
        // An inside-area click while the two shelves show different sides changes nothing but
        // still shows the dialog again.
        devicePanel.getEmulationalDialog().
        setVisible(true);
    }

    /**
     * draw emulation Shelf.
     */
    private void drawEmulationalShelf(){
        // The drawing goes onto whichever drawing panel is currently registered with the
        // emulational device panel. The graphics are disposed before the repaint, and the dialog
        // title is refreshed before the dialog is shown.
        Graphics2D g = devicePanel.getEmulationalDevicePanel().
            getDrawingPanel().getDrawingGraphics();
        emulationalShelf.draw(g);
        g.dispose();
        devicePanel.getEmulationalDevicePanel().getDrawingPanel().repaint();
        devicePanel.updateEmulationalDialogTitle();
        devicePanel.getEmulationalDialog().
            setVisible(true);
    }


    /**
     * Show the tool tip text while use move mouse.
     */
    public void mouseMoved(MouseEvent event){
        super.mouseMoved(event);

        currentComponent = container.matchCurrentComponent(
                event.getX(), event.getY());

        if(currentComponent!= null
                && currentComponent instanceof Shelf){
            Shelf shelf = (Shelf)currentComponent;
            // The open-front or open-behind hint appears only on the shelf's behind area, and only
            // when the shelf allows that tooltip. Elsewhere the component's own tooltip is shown.
            if(true == shelf.isBehindChildrenDisplayingAllowed(event.getX(),
                    event.getY())  && shelf.isInArea(event.getX(), event.getY())
                    && shelf.getIsShowOpenEmulationalToolTip()){
                // A shelf showing its behind side offers the front side, and the other way round.
                if(true == shelf.getBehindEnabled()){
                    setToolTipText(res.getString("OpenFront"));
                }else{
                    setToolTipText(res.getString("OpenBehind"));
                }
            }else{
                setToolTipText(currentComponent.getToolTipText());
            }
        }
    }

    /**
     * Get the suggest dimension of this panel.
     * The dimension include the top area fo the frame if the container is the
     * frame's instance.
     */
    public Dimension getDimension(){
        // For a Frame the frame's top area is added, e.g. width 400, height 300 and area height 20
        // give 400 by 320.
        if(container instanceof Frame){
            return new Dimension(container.getWidth(),
                    container.getHeight() +
                    ((Frame)container).getAreaHeight());
        }else{
            return new Dimension(container.getWidth(),
                    container.getHeight());
        }
    }

    /**
     * Open the emulation shelf according to the shelf although shelf has not
     * been opened.
     */
    void openEmulationShelf(DevicePanelComponent shelf){
        // emulationalShelf is cleared up front, so a failed lookup leaves it and facilityShelf
        // null. The next double-click then goes through firstOpenEmulational.
        emulationalShelf = null;
        if(shelf instanceof Shelf){
            Shelf sl = (Shelf)shelf;
            Shelf emulationSh = getEmulationalShelf(sl);
            if(null == emulationSh){
                this.traceMessage("openEmulationShelf", "shelf "
                        + shelf.getID() + "'s emulationShelf is null, "
                             + "will be returned. ");
                facilityShelf = null;
                return;
            }else{
                facilityShelf = sl;
                emulationalShelf = emulationSh;
            }
            // Unlike the inside-area open, this shows the same side as the facility shelf.
            emulationalShelf.setBehindEnabled(sl.getBehindEnabled());
            drawingPanel = new LmtEmulationalDrawingPanel(
                    emulationalShelf, devicePanel);
            drawingPanel.setEmuModel(emulationalModel);
            EmulationalDevicePanel emuPanel = devicePanel.
                                getEmulationalDevicePanel();
            emuPanel.setFacilityDrawingPanel(this);
            emuPanel.setDrawingPanel(drawingPanel);
            drawingPanel.repaint();
        }else{
            // A non-shelf component is only traced, but emulationalShelf has already been cleared.
            this.traceMessage("openEmulationShelf", "component "
                    + shelf.getID()
                     + "is not a shelf, will be returned. ");
        }
    }

    /**
     * clear the emulational model, emulational shelf, facility shelf.
     */
    public void clear(){
        // With these fields null, the next shelf double-click takes the first-open path.
        emulationalModel = null;
        emulationalShelf = null;
        facilityShelf = null;
    }
    /**
     * This method will check the status of static flag and iviewDlg.
     * If the two status is not matched, will fix static status.
     */
    private void checkAndFixFlag(){
        if(null == devicePanel){
            traceMessage("checkAndFixFlag",
                    "DevicePanel is null, will be return true.");
            return;
        }
        // When the dialog's showing state and the static flag disagree, the dialog wins and the
        // flag is overwritten.
        boolean iviewDlgStatus =
            devicePanel.getEmulationalDialog().isShowing();
        boolean staticFlagStatus = DevicePanelComponent.isOpenEmulational;
        if(iviewDlgStatus != staticFlagStatus){
            StringBuffer traceMsg = new StringBuffer("Flag is not matched. ");
            traceMsg.append("DlgFlag = ").append(iviewDlgStatus);
            traceMsg.append(", staticFlag = ").append(staticFlagStatus);
            traceMsg.append(", will fix staticFlag to dlgFlag");
            DevicePanelComponent.isOpenEmulational = iviewDlgStatus;
            String traceMsgStr = traceMsg.toString();
            traceMessage("checkandFixFlag", traceMsgStr);
        }
    }
    /**
     * Trace the message warned in class DevicePanel.
     */
    private void traceMessage(final String methodName, final String message) {
            // Only the message is logged, at debug level; methodName is not used.
            logger.debug(message);
    }
}
