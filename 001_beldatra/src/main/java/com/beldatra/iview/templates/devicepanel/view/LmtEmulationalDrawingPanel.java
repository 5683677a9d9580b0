/*
 * Shows one shelf in the emulation dialog, handles selection, popup menus and the front/back
 * toggle there, and redraws parts of the shelf when its DevicePanelTreeModel reports changes.
 * Mouse handlers hit-test the shared container, update the inherited selectedComponent and
 * currentComponent, draw on a Graphics2D from getDrawingGraphics, dispose it, then repaint.
 * ModelChangeHandler receives model events and routes them to the process methods, which draw only
 * components under this shelf and on the side (front or back) being shown. setEmuModel must run
 * before model events arrive, and clear or endTask removes the listener and nulls shelf, emuModel
 * and container.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.ModelChangeListener;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuResponseObjectPair;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Panel for a single shelf; the facility panel reached through devicePanel is a separate panel
 * whose selection this one clears so only one selection stays visible.
 */
class LmtEmulationalDrawingPanel extends DrawingPanel {

    private static IviewLogger logger = IviewLogger.getLogger(LmtEmulationalDrawingPanel.class, "IVIEW");

    /**
     * Shelf being shown; clear sets it to null, and the temperature and alarm handlers test for
     * that null and stop.
     */
    Shelf shelf = null;

    DevicePanelTreeModel emuModel = null;

    /**
     * One listener instance is kept so that clear can pass removeModelChangeListener the same
     * object it registered.
     */
    private ModelChangeHandler modelChangeHandler = new ModelChangeHandler();

    /**
     * Stores the model, and registers the listener only when the model is not null.
     */
    void setEmuModel(DevicePanelTreeModel emuModel) {
        this.emuModel = emuModel;
        if (null != emuModel) {
            emuModel.addModelChangeListener(modelChangeHandler);
        }
    }

    /**
     * The shelf goes to the superclass and is also kept here, and pressing Escape disposes the
     * emulation dialog.
     */
    LmtEmulationalDrawingPanel(Shelf shelf, DevicePanel devicePanel) {
        super(shelf, devicePanel);

        this.shelf = shelf;
        this.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    if (null != devicePanel) {
                        devicePanel.getEmulationalDialog().dispose();
                    }
                }
            }
        });
    }

    /**
     * Clears the selection on the facility panel. Its selected component is redrawn with draw, the
     * plain drawing this class also uses to erase an old highlight, then set to null and
     * repainted.
     */
    protected void keepOneSelected() {
        if (null != devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().selectedComponent) {
            Graphics2D g2d = devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().getDrawingGraphics();

            devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().selectedComponent.draw(g2d);
            devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().selectedComponent = null;
            devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().repaint();
            g2d.dispose();
        }
    }

    /**
     * After the superclass handles the press, a visible emulation dialog causes the facility
     * panel's selection to be cleared.
     */
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (devicePanel.getEmulationalDialog().isVisible()) {
            keepOneSelected();
        }
    }

    /**
     * Hit-tests the release point and ignores misses and components that are not selectable. It
     * then moves the highlight, clears the facility selection, notifies the clickable handler and
     * may open a popup menu.
     */
    public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        currentComponent = container.matchCurrentComponent(x, y);

        if (currentComponent == null)
            return;

        if (false == currentComponent.isSelectable())
            return;

        Graphics2D g2d = getDrawingGraphics();

        // The old highlight is erased only when the selection changes and the old component is on
        // the current page.
        if (null != selectedComponent && selectedComponent != currentComponent && selectedComponent.isInCurrentPage()) {
            selectedComponent.draw(g2d);
        }

        if (currentComponent instanceof FansEnvironmentItem) {
            FansEnvironmentItem fans = (FansEnvironmentItem) currentComponent;

            // progressSelectedComponent, inherited, selects the component under the pointer;
            // outside the fan area the selection becomes the parent tree node's component.
            if (fans.isInArea(e.getX(), e.getY())) {
                progressSelectedComponent(g2d);
            }
            else
            {
                // outside the fan area the enclosing component is selected
                selectedComponent = (DevicePanelComponent) ((DefaultMutableTreeNode) fans.getRelatedTreeNode().getParent()).getUserObject();
                selectedComponent.setIsSelected(true);
                selectedComponent.selectedShapedDraw(g2d);
            }
        }
        else {
            progressSelectedComponent(g2d);
        }

        // The graphics are disposed before repaint, so every highlight has to be drawn before this
        // point.
        g2d.dispose();

        if (true == devicePanel.getEmulationalDialog().isVisible()) {
            keepOneSelected();
        }

        this.repaint();

        // Only single clicks with a selection notify the handler. click receives
        // selectedComponent, while ClickableEx also gets currentComponent and the event; after a
        // click outside a fan area those are the fan and its parent. Exceptions are logged and
        // swallowed so the popup check still runs.
        if (null != devicePanel.getClickable() && null != selectedComponent && 1 == e.getClickCount() && null != devicePanel.getClickable()) {
            try {
                devicePanel.getClickable().click(selectedComponent);
                if (devicePanel.getClickable() instanceof ClickableEx) {
                    ((ClickableEx) devicePanel.getClickable()).click(currentComponent, e);
                }
            }
            catch (Exception ex) {
                logger.trace(ex.getMessage(), ex);
            }
        }

        // The popup needs a single right click on a component that allows a popup at that point.
        if (SwingUtilities.isRightMouseButton(e) && 1 == e.getClickCount() && null != currentComponent
                && currentComponent.isPopupMenuAllowed(e.getX(), e.getY())) {
            showPopupMenu(e.getX(), e.getY());
        }

        return;
    }

    /**
     * Looks up the menu pair by the selected component's popup reference name, so
     * selectedComponent must be set. The menu is built for currentComponent but authorized against
     * selectedComponent. With no authorizer the pair's menu is used unchanged. With no pair the
     * menu stays null unless the authorizer returns one for null inputs.
     */
    protected void showPopupMenu(int x, int y) {
        if (null == getEmuModel()) {
            return;
        }

        PopupMenuResponseObjectPair pair = getEmuModel().getConfigureUtilities().getPopupMenuResponseObjectPair(
                selectedComponent.getPopupMenuReferrenceName());

        if (null != pair) {
            if (null != devicePanel.getPopupMenuAuthorization()) {
                currentPopupMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(pair.getPopupMenu(currentComponent),
                        pair.getActionListener(), selectedComponent);
            }

            if (null == devicePanel.getPopupMenuAuthorization()) {
                currentPopupMenu = pair.getPopupMenu(currentComponent);
            }
        }
        else {
            currentPopupMenu = null;
            if (null != devicePanel.getPopupMenuAuthorization()) {
                currentPopupMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(null, null, selectedComponent);
            }
        }

        if (null != currentPopupMenu) {
            currentPopupMenu.show(this, x, y);
        }

    }
    
    /**
     * The modifiers must equal the left button mask exactly, and the click count must be even: a
     * count of 2 or 4 toggles, 3 does nothing.
     */
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);

        currentComponent = container.matchCurrentComponent(e.getX(), e.getY());

        // a left double click on the shelf toggles between front and back view
        if ((e.getModifiers() == MouseEvent.BUTTON1_MASK) && null != currentComponent && 0 == e.getClickCount() % 2) {
            if (currentComponent instanceof Shelf) {
                switchFrontBack();
            }
        }

    }

    
    /**
     * Returns unchanged when the shelf node has no children past the front count. For example,
     * front count 4 with 4 children returns, and with 6 children it toggles. The shelf is redrawn
     * and highlighted as the selection, and the dialog title is updated to match the side.
     */
    synchronized private void switchFrontBack() {
        if (shelf.getRelatedTreeNode().getChildCount() <= shelf.getFrontChildCount()) {
            return;
        }

        shelf.setBehindEnabled(!shelf.getBehindEnabled());
        logger.debug("the shelf is behind panel ? " + shelf.getBehindEnabled());

        Graphics2D g2d = getDrawingGraphics();

        this.shelf.draw(g2d);

        shelf.setIsSelected(true);
        shelf.selectedShapedDraw(g2d);
        
        g2d.dispose();

        this.repaint();

        devicePanel.updateEmulationalDialogTitle();
    }

    /**
     * clear still needs modelChangeHandler to unregister it, so the handler is nulled only after
     * clear.
     */
    void endTask() {
        super.endTask();
        clear();
        modelChangeHandler = null;
    }

    /**
     * After this call the panel has no container, so hit-testing and model-event drawing can no
     * longer be used.
     */
    void clear() {
        if (null != emuModel) {
            emuModel.removeModelChangeListener(modelChangeHandler);
            emuModel = null;
        }
        shelf = null;
        container = null;
    }

    Shelf getShelf() {
        return shelf;
    }

    DevicePanelTreeModel getEmuModel() {
        return emuModel;
    }

    /**
     * Finds the shelf that owns a component by taking the node at index 2 of its path from the
     * root, as in [root, x, shelf, card]. It returns null when the path has 2 or fewer nodes or
     * that node is not a Shelf, logging the path. emuModel must be set.
     */
    public Shelf getOwnerShelf(DevicePanelComponent relatedComponent) {
        DefaultMutableTreeNode topoTreeNode = relatedComponent.getRelatedTreeNode();

        TreeNode[] nodes = getEmuModel().getPathToRoot(topoTreeNode);

        // the shelf sits at depth 2 of the path to the root
        if (null == nodes || nodes.length <= 2) {
            for (int i = 0; null != nodes && i < nodes.length; i++) {
                logger.debug("don't get shelf in path" + nodes[i]);
            }
            return null;
        }

        DefaultMutableTreeNode shelfNode = (DefaultMutableTreeNode) nodes[2];
        if (shelfNode.getUserObject() instanceof Shelf) {
            return (Shelf) shelfNode.getUserObject();
        }
        else {
            for (int i = 0; i < nodes.length; i++) {
                logger.debug("don't get shelf in path:" + nodes[i]);
            }
            return null;
        }

    }
    
    /**
     * Redraws the parent of an added or removed component when the component belongs to this shelf
     * and lies on the side being shown. Front view draws indexes below the shelf's front child
     * count, and back view draws the rest; with a front count 5, index 3 draws in front view and
     * index 7 in back view. It always returns this panel.
     */
    private synchronized DrawingPanel processComponentAddedRemovedEvent(DevicePanelComponent relatedComponent) {
        Graphics2D g2d = getDrawingGraphics();

        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) relatedComponent.getRelatedTreeNode().getParent();
        DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();

        if (this.getOwnerShelf(relatedComponent) != shelf) {
            g2d.dispose();

            return this;
        }

        // the front view shows children below the front child count, the back view the rest
        if (!shelf.getBehindEnabled()) {
            // For a buckled card the index tested is that of its parent's parent, not its own.
            if (parentComponent instanceof BuckledCard && parentComponent.getParent().getIndexInNotCompose() < shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
            else if ((relatedComponent instanceof Card || relatedComponent instanceof EnvironmentItem)
                    && relatedComponent.getIndexInNotCompose() < shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
            else if (relatedComponent instanceof EmptyComponent && relatedComponent.getIndexInNotCompose() < shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
            else if (parentComponent instanceof Card && parentComponent.getIndexInNotCompose() < shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
        }
        else if (shelf.getBehindEnabled()) {
            if (parentComponent instanceof BuckledCard && parentComponent.getParent().getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
            else if ((relatedComponent instanceof Card || relatedComponent instanceof EnvironmentItem)
                    && relatedComponent.getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
            else if (relatedComponent instanceof EmptyComponent && relatedComponent.getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
            else if (parentComponent instanceof Card && parentComponent.getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                parentComponent.draw(g2d);
            }
        }

        g2d.dispose();
        return this;
    }

    
    /**
     * For each item it hands temperature items the current temperature model. It draws them only
     * when they sit directly under a shelf with this shelf's ID and on the displayed side. It
     * stops on a null shelf, gets and disposes graphics per item, and repaints once at the end.
     */
    private void processStateTemperatureChangedEvent(DevicePanelItem[] items) {
         for (int i = 0; i < items.length; i++) {
            if (null == shelf) {
                return;
            }
            
            if (items[i] instanceof TemperatureEnvironmentItem) {
                ((TemperatureEnvironmentItem) items[i]).setTemperatureModel(devicePanel.getTemperatureModel());
            }

            Graphics2D g2d = getDrawingGraphics();

            DevicePanelComponent parentComponent = (DevicePanelComponent) ((DefaultMutableTreeNode) items[i].getRelatedTreeNode().getParent())
                    .getUserObject();
            if ((parentComponent instanceof Shelf) && ResourceUtil.areEquals(parentComponent.getID(), shelf.getID())
                    && shelf.getBehindEnabled() == items[i].getBehindEnabled()
                    && items[i] instanceof TemperatureEnvironmentItem) {
                items[i].draw(g2d);
            }
            g2d.dispose();
        }
                
        this.repaint();

    }

    /**
     * Draws on the emulational device panel's drawing panel, with the same side filter as the
     * add/remove path, but draws the item itself. Items owned by another shelf are skipped. A
     * shelf cleared during the loop ends it after disposing, with no repaint.
     */
    private synchronized void processStateAlarmChangedEvent(DevicePanelItem[] items) {
        if(null!=devicePanel.getEmulationalDevicePanel()&&null!=devicePanel.getEmulationalDevicePanel().getDrawingPanel()){
            Graphics2D g2d = devicePanel.getEmulationalDevicePanel().getDrawingPanel().getDrawingGraphics();
        
           for (int i = 0; i < items.length; i++) {
              if (null == shelf) {
                   g2d.dispose();
                  return;
              }
              
              DevicePanelComponent parentComponent = (DevicePanelComponent) ((DefaultMutableTreeNode) items[i].getRelatedTreeNode().getParent()).getUserObject();
            if (getOwnerShelf(items[i]) != shelf) {
                continue;
            }
                   if (!shelf.getBehindEnabled()) {
                       if (parentComponent instanceof BuckledCard && parentComponent.getParent().getIndexInNotCompose() < shelf.getFrontChildCount()) {
                           items[i].draw(g2d);
                        }
                        else if ((items[i] instanceof Card || items[i] instanceof EnvironmentItem)
                                  && items[i].getIndexInNotCompose() < shelf.getFrontChildCount()) {
                            items[i].draw(g2d);
                        }
                         else if (items[i] instanceof EmptyComponent && items[i].getIndexInNotCompose() < shelf.getFrontChildCount()) {
                            items[i].draw(g2d);
                         }
                        else if (parentComponent instanceof Card && parentComponent.getIndexInNotCompose() < shelf.getFrontChildCount()) {
                            items[i].draw(g2d);
                        }
                    }
                   else if (shelf.getBehindEnabled()) {
                         if (parentComponent instanceof BuckledCard && parentComponent.getParent().getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                           items[i].draw(g2d);
                       }
                       else if ((items[i] instanceof Card || items[i] instanceof EnvironmentItem)
                               && items[i].getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                            items[i].draw(g2d);
                        }
                        else if (items[i] instanceof EmptyComponent
                                 && items[i].getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                             items[i].draw(g2d);
                         }
                         else if (parentComponent instanceof Card && parentComponent.getIndexInNotCompose() >= shelf.getFrontChildCount()) {
                             items[i].draw(g2d);
                        }
                    }
                
               // The selection highlight is drawn again after each item so redrawing an item does
               // not wipe it; a selected shelf is left unhighlighted.
               if (null != selectedComponent && !(selectedComponent instanceof Shelf)) {
                   selectedComponent.setIsSelected(true);
                  selectedComponent.selectedShapedDraw(g2d);
                 }       
              }
            this.repaint();
            g2d.dispose();
        }
       else{
           logger.debug("getEmulationalShelfDialog is null");
       }    
    }

    /**
     * Redraws the parent component of each Card item; other items are ignored. It returns early
     * when the emulational panel, its drawing panel or the graphics are null.
     */
    private void processUserIconUpdated(DevicePanelItem[] items) {
        EmulationalDevicePanel emuDevicePanel =  devicePanel.getEmulationalDevicePanel();
        if (null == emuDevicePanel || null == emuDevicePanel.getDrawingPanel()) {
            logger.trace("getEmulationalShelfDialog is null");
            return;
        }

        Graphics2D g2d = emuDevicePanel.getDrawingPanel().getDrawingGraphics();
        if (null == g2d) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
              DevicePanelComponent parentComponent = (DevicePanelComponent) ((DefaultMutableTreeNode) items[i].getRelatedTreeNode().getParent())
              .getUserObject();
            if (items[i] instanceof Card) {
                parentComponent.draw(g2d);
            }
        }
        this.repaint();

        g2d.dispose();
    }
    

    /**
     * State and alarm events share the alarm path, colour and model changes redraw the whole
     * container, and progress and visibility events are ignored.
     */
    class ModelChangeHandler implements ModelChangeListener {
        public void stateChanged(DevicePanelItem[] items) {
            processStateAlarmChangedEvent(items);
        }

        public void alarmChanged(DevicePanelItem[] items) {
            processStateAlarmChangedEvent(items);
        }

        public void alarmColorChanged() {
            Graphics2D g2d = getDrawingGraphics();
            getContainer().draw(g2d);
            g2d.dispose();

            repaint();
        }

        public void stateColorChanged(int[] states) {
            // Each state's utilities are updated before the full redraw so the redraw uses the new
            // colours.
            for (int i = 0; i < states.length; i++) {
                getContainer().updateUtilities(states[i]);
            }

            Graphics2D g2d = getDrawingGraphics();
            getContainer().draw(g2d);
            g2d.dispose();

            repaint();
        }

        public void modelChanged() {
            Graphics2D g2d = getDrawingGraphics();
            getContainer().draw(g2d);
            g2d.dispose();

            repaint();
        }

        public void progressChanged(DevicePanelItem[] items) {

        }

        public void userIconsAdded(DevicePanelItem[] items) {
            processUserIconUpdated(items);

            repaint();
        }

        public void userIconsRemoved(DevicePanelItem[] items) {
            processUserIconUpdated(items);

            repaint();
        }

        /**
         * Redraws the affected area first. If the selection was the empty slot that was just
         * filled, it moves to the new component, or else to its selectable parent. The selection
         * is cleared when that parent is the component itself. Focus is taken only when the parent
         * window is active.
         */
        public void componentAdded(DevicePanelComponent relatedComponent, EmptyComponent emptyComponentCopy) {
            DrawingPanel drawingPanel = processComponentAddedRemovedEvent(relatedComponent);
            if (null == drawingPanel) {
                return;
            }

            if (drawingPanel.getSelectedComponent() == emptyComponentCopy) {
                Graphics2D drawingGraphics = drawingPanel.getDrawingGraphics();

                if (true == relatedComponent.isSelectable()) {
                    drawingPanel.setSelectedComponent(relatedComponent);
                    relatedComponent.setIsSelected(true);
                    relatedComponent.selectedShapedDraw(drawingGraphics);
                }
                else {
                    DevicePanelComponent currentComponent = relatedComponent.getSelectableParentComponent();
                    if (currentComponent == relatedComponent) {
                        drawingPanel.setSelectedComponent(null);
                    }
                    else {
                        drawingPanel.setSelectedComponent(currentComponent);
                        currentComponent.setIsSelected(true);
                        currentComponent.selectedShapedDraw(drawingGraphics);

                    }
                }

                drawingGraphics.dispose();
            }

            // a selected empty slot covered by a two-slot card hands the selection to that card
            if (drawingPanel.selectedComponent instanceof EmptyComponent) {
                Graphics2D drawingGraphics = drawingPanel.getDrawingGraphics();
                // The slot after the selected empty one is inspected, and only a card that
                // occupies two slots takes over the selection.
                drawingPanel.currentComponent = drawingPanel.selectedComponent.getNextComponent();
                if (null != drawingPanel.currentComponent && drawingPanel.currentComponent instanceof Card) {
                    Card nextCard = (Card) drawingPanel.currentComponent;
                    if (nextCard.getOccupiedTwoSlots()) {
                        drawingPanel.selectedComponent.draw(drawingGraphics);
                        drawingPanel.selectedComponent = nextCard;
                        drawingPanel.selectedComponent.selectedShapedDraw(drawingGraphics);
                    }
                }
                drawingGraphics.dispose();
            }

            repaint();

            if (devicePanel.isParentActivated()) {
                drawingPanel.grabFocus();
            }
        }

        /**
         * Redraws using the empty slot copy, and closes the dialog when the removed component is
         * this shelf. If the removed component was selected, selection goes to the empty copy when
         * it is selectable and visible. Otherwise it goes to its selectable parent, or to none
         * when that parent is the copy itself.
         */
        public void componentRemoved(DevicePanelComponent removedComponent, EmptyComponent emptyComponentCopy) {
            
            DrawingPanel drawingPanel = processComponentAddedRemovedEvent(emptyComponentCopy);

            if (ResourceUtil.areEquals(shelf.getID(), removedComponent.getID())) {
                EmulationalShelfDialog emulationalDialog = devicePanel.getEmulationalDialog();
                if (emulationalDialog.isShowing()) {
                    emulationalDialog.dispose();
                }
            }
            if (null != drawingPanel) {

                if (null != drawingPanel&& drawingPanel.getSelectedComponent() == removedComponent) {
                    Graphics2D drawingGraphics = drawingPanel.getDrawingGraphics();

                    if (true == emptyComponentCopy.isSelectable() && true == emptyComponentCopy.isVisibleAllowed()) {
                        drawingPanel.setSelectedComponent(emptyComponentCopy);
                        emptyComponentCopy.setIsSelected(true);
                        emptyComponentCopy.selectedShapedDraw(drawingGraphics);
                    }
                    else {
                        DevicePanelComponent currentComponent = emptyComponentCopy.getSelectableParentComponent();
                        if (currentComponent == emptyComponentCopy) {
                            drawingPanel.setSelectedComponent(null);
                        }
                        else {
                            drawingPanel.setSelectedComponent(currentComponent);
                            currentComponent.setIsSelected(true);
                            currentComponent.selectedShapedDraw(drawingGraphics);

                        }
                    }

                    drawingGraphics.dispose();
                }
                
            if (null != drawingPanel.getSelectedComponent()) {
             // A selected component with no tree node is no longer in the model, so the selection
             // is dropped; otherwise its highlight is redrawn.
             if (drawingPanel.getSelectedComponent().getRelatedTreeNode() == null) {
            drawingPanel.setSelectedComponent(null);    
            } else {
                 Graphics2D selectedGraphics = drawingPanel.getDrawingGraphics();
                 drawingPanel.getSelectedComponent().setIsSelected(true);
              drawingPanel.getSelectedComponent().selectedShapedDraw(selectedGraphics);
                 selectedGraphics.dispose();
             }
            }

            drawingPanel.repaint();
            if (devicePanel.isParentActivated()) {
                drawingPanel.grabFocus();
            }
          }
        }


        public void temperatureChanged(DevicePanelItem[] items) {
            processStateTemperatureChangedEvent(items);
        }
        
        public void componentVisibiltyChanged(DevicePanelComponent relatedComponent) {
        }
    }


}
