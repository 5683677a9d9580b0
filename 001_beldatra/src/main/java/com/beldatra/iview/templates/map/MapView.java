package com.beldatra.iview.templates.map;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JInternalFrame;

import stubs.graphkit.GraphicGroup;
import stubs.graphkit.IltCommandUtility;
import stubs.graphkit.IltCompositeGrapher;
import stubs.graphkit.IltLocatable;
import stubs.graphkit.IltLogicalZoomPolicy;
import stubs.graphkit.IltMapNodeCartesianUpdater;
import stubs.graphkit.IltMixedZoomPolicy;
import stubs.graphkit.IltNetworkGrapher;
import stubs.graphkit.IltNode;
import stubs.graphkit.IltObject;
import stubs.graphkit.IltPaintedView;
import stubs.graphkit.IltPhysicalZoomPolicy;
import stubs.graphkit.IltPropertyAttribute;
import stubs.graphkit.IltSelectInteractor;
import stubs.graphkit.IlvBasicSelectInteractor;
import stubs.graphkit.IlvGraphic;
import stubs.graphkit.IlvGraphicEnumeration;
import stubs.graphkit.IlvGrapher;
import stubs.graphkit.IlvIcon;
import stubs.graphkit.IlvJOverview;
import stubs.graphkit.IlvJScrollManagerView;
import stubs.graphkit.IlvManager;
import stubs.graphkit.IlvManagerView;
import stubs.graphkit.IlvManagerViewInteractor;
import stubs.graphkit.IlvPoint;
import stubs.graphkit.IlvReadFileException;
import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;
import stubs.graphkit.IlvZoomBoxViewInteractor;
import stubs.graphkit.IlvZoomPolicy;
import stubs.graphkit.IlvZoomViewInteractor;

/**
 * A view component that displays a map.  This class hides the jviews geometry
 * framework (ie, managers and grapher classes), which client developers should
 * not need to interact with.
 */
public class MapView {

    public static final int LOGICAL_ZOOM_POLICY = 1;
    public static final int PHYSICAL_ZOOM_POLICY = 2;
    public static final int MIXED_ZOOM_POLICY = 3;

    public static NodeLayout hierarchicalNodeLayout = new HierarchicalNodeLayout();
    public static NodeLayout radialTreeNodeLayout = new RadialTreeNodeLayout();
    public static NodeLayout springEmbedderNodeLayout = new SpringEmbedderNodeLayout();
    public static NodeLayout treeNodeLayout = new TreeNodeLayout();
    public static NodeLayout uniformLengthEdgesNodeLayout = new UniformLengthEdgesNodeLayout();

    /** Do not apply custom node layouts to either graphs or tables. */
    public static NodeLayout noNodeLayout = new NoNodeLayout();

    private static final String FILE_NAME_STRING = "fileName";
    private static final String MAP_OBJECT_NAME = "map";
    private static final String VECTOR_MAP_SUFFIX = ".ivl";
    private static final String GIF_MAP_SUFFIX = ".gif";

    /**
     * The name ends in ".ivl", so the constructor always takes the vector-map path of setMap.
     */
    private static String EMPTY_MAP_FILE =
            GraphicsSupport.MAP_IMAGES_PATH + "emptyMap.ivl";

    private IlvGrapher _ilvGrapher;

    private IlvJScrollManagerView _ilvJScrollManagerView;
    private IltCompositeGrapher _iltCompositeGrapher;
    private IlvZoomViewInteractor _ilvZoomViewInteractor;
    private IltSelectInteractor _mapSelectInteractor;
    private IlvIcon _backgroundIcon;
    private ViewGraphic _viewGraphic;
    private JInternalFrame _overViewFrame;

    private static final double MAX_ZOOM_FACTOR = 3.0;
    private double _maxZoomFactor = MAX_ZOOM_FACTOR;

    private static final double MIN_ZOOM_FACTOR = 0.3;
    private double _minZoomFactor = MIN_ZOOM_FACTOR;

    private static final double DEFAULT_ZOOM_IN_FACTOR = 1.2;
    private double _zoomInFactor = DEFAULT_ZOOM_IN_FACTOR;

    /**
     * 1 / 1.2 is about 0.833, so one zoom-in followed by one zoom-out returns to the same scale.
     */
    private static final double DEFAULT_ZOOM_OUT_FACTOR = 1/DEFAULT_ZOOM_IN_FACTOR;
    private double _zoomOutFactor = DEFAULT_ZOOM_OUT_FACTOR;
    private Color _backgroundColor;
    private Dimension _overViewFrameSize;

    private AdjustmentListener _scrollBarAdjustmentListener;
    private MouseListener _mapMouseListener;
    private MouseMotionListener _mapMouseMotionListener;
    private IMapMouseProcessor _mapMouseProcessor;

    /** Reserves the last selected object */
    private IltObject _selectedObject;

    /** Hold mouse down point */
    private IlvPoint _originalPoint;

    /** Hold info as to whether object selected has been moved */
    private boolean _dragged;

    private IlvJOverview overView;

    private class MapMouseListener extends MouseAdapter {

        /**
         * Records the mouse press point and the map object under it.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            _originalPoint = new IlvPoint(e.getX(), e.getY());
            IlvManagerView mapManagerView = _ilvJScrollManagerView.getManagerView();
            _mapSelectInteractor.setControlDown(e.isControlDown());
            _mapSelectInteractor.setShiftDown(e.isShiftDown());
            if (!_mapSelectInteractor.isObjectSelected()) {
                IlvPoint clickPoint = new IlvPoint(e.getX(), e.getY());
                clickPoint = mapManagerView.inverseTransformPoint(clickPoint);
                IlvGraphicEnumeration objectsAtPt = mapManagerView.getDocument().getGraphicsAt(clickPoint, e.getComponent().getFont());
                IltObject topModelObject = null;
                IlvGraphic tempIlvObject = null;
                IltObject tempIltObject = null;
                while (objectsAtPt.hasMoreElements()) {
                    tempIlvObject = objectsAtPt.nextElement();
                    tempIltObject = (IltObject) tempIlvObject.getProperty(IltObject.IltObjectProperty);
                    if (tempIltObject != null) {
                        // A plain IltObject is kept only until an IltLocatable is found. The last
                        // IltLocatable in enumeration order wins. If the order is A (plain), B
                        // (locatable), C (plain), B is kept; if all three are plain, A is kept.
                        if ((topModelObject == null) || (tempIltObject instanceof IltLocatable)) {
                            topModelObject = tempIltObject;
                        }
                    }
                }
                _selectedObject = topModelObject;
            } else {
                // With a selection already present, nothing is recorded, so the release leaves the
                // selection alone and a drag moves nothing.
                _selectedObject = null;
            }
        }

        /**
         * Holds select events.
         * Objects are selected one at a time.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            
            boolean isLeftClick = e.getButton() == MouseEvent.BUTTON1;
            // Any difference of even one pixel from the press point counts as a drag, so that
            // release is not treated as a click.
            boolean dragged = (e.getX() != _originalPoint.x) || (e.getY() != _originalPoint.y);
            
            if (isLeftClick && !dragged) {
                // This is the only place _dragged goes back to false. After a drag it stays true
                // until a motionless left click.
                _dragged = false;
                // Do regular select
                if (_selectedObject != null) {
                    if (e.isControlDown()) {
                        if (_mapSelectInteractor.isObjectSelected(_selectedObject)) {
                            _mapSelectInteractor.clearObjectFromSelection(_selectedObject);
                        } else {
                            _mapSelectInteractor.addObjectToSelection(_selectedObject);
                        }
                    } else {
                        _mapSelectInteractor.select(_selectedObject);
                    }
                } else {
                    _mapSelectInteractor.selectNothing();
                }
            } else if (_dragged && _selectedObject != null ) {
                 // Mouse has been dragged, check to see if it was the left button
                if( _dragged && isLeftClick) {
                    // Drag and drop
                    _ilvJScrollManagerView.getManagerView().repaint();
                    if (_selectedObject instanceof IltLocatable) {
                        IltLocatable loc = (IltLocatable) _selectedObject;
                        IlvTransformer trans = _ilvJScrollManagerView.getManagerView().getZoomTransformer();
                        
                        // Build corrector
                        IltNode cartNode = _iltCompositeGrapher.getCartesianGrapher().getNodeAt(
                            trans.inverse(e.getX(), e.getY()),
                            _selectedObject.getGraphic(),
                            false);
                        IlvPoint objPoint = new IlvPoint(e.getX(), e.getY());
                        // The order matters. The view zoom is removed first to get manager
                        // coordinates, then the node's own transformer is removed, so the position
                        // is set in the node's coordinate space.
                        trans.applyInverse(objPoint);
                        cartNode.getTransformer().applyInverse(objPoint);
                        
                        loc.setPosition(new IlvPoint(objPoint.x,objPoint.y));
                    }
                }
                Cursor cursorDefault = Cursor.getDefaultCursor();
                _ilvJScrollManagerView.setCursor(cursorDefault);
                // If ctrl - we don't want to do anything
                if (isLeftClick && !e.isControlDown()) {
                    if (! ((MapSelectInteractor) _mapSelectInteractor).isPointOnIltObject(e.getX(), e.getY())) {
                        // Do a select nothing
                        _mapSelectInteractor.selectNothing();
                    }
                } 
            }
        } // mouseReleased
    } // MapMouseListener

    private class MapMouseMotionListener extends MouseMotionAdapter {

        /**
         * Handles mouseDragged events.
         * Serves two purposes.
         * One: to increase the size of the selection rectangles.
         * Two: to eliminate the need to select before moving a map object.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            // A drag that did not start on a map object is ignored, and the cursor is not changed.
            if (_selectedObject == null) {
                return;
            }
            Cursor cursorMove = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            _ilvJScrollManagerView.setCursor(cursorMove);
            GraphicGroup off = _iltCompositeGrapher.getOffModelGraphicObjects();
            GraphicGroup on = _iltCompositeGrapher.getOnModelGraphicObjects();
            IlvGraphic tempGraphic = null;
            IlvRect rectangle = null;
            IlvManagerView mapManagerView = _ilvJScrollManagerView.getManagerView();
            // The returned value is handed back unchanged after the loop, so manager updates are
            // held only while the selection points are refitted.
            boolean manualUpdate = mapManagerView.disableManagerUpdates();
            int numSelectionPoints = _mapSelectInteractor.getNumSelectionPoint();
            for (int i = 0; i < numSelectionPoints; ++i) {
                tempGraphic = _mapSelectInteractor.getSelectionPointAt(i);
                tempGraphic.boundingBox(rectangle, mapManagerView.getZoomTransformer());
                _mapSelectInteractor.rectangleSelectionPoint(tempGraphic);
                mapManagerView.updateObject(tempGraphic, true);
            }
            mapManagerView.enableManagerUpdates(manualUpdate);
            on.addBack();
            // The selected graphic is moved into the off-model group only on the first motion
            // event of a drag, because later events see _dragged already true.
            if (_dragged == false) {
                off.removeAll();
                off.add(_selectedObject.getGraphic());
                _dragged = true;
            }
            on.add(_selectedObject.getGraphic());
            on.remove(_selectedObject.getGraphic());
        } // mouseDragged
    } // MapMouseMotionListener


    private class MapSelectInteractor extends IltSelectInteractor {

        /**
         * Handles mouse clicks.
         * Selections are only valid if the mouse click is on an IltObject
         * (ie, map object), not on nodes, links, etc.
         */
        protected void processMouseEvent(MouseEvent e) {
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                if (! isObjectSelected()) {
                    if (! e.isControlDown()) {
                        if (! e.isPopupTrigger()) {
                            if (! e.isShiftDown()) {
                                // Negative coordinates skip the hit test and go straight to the
                                // superclass.
                                if (e.getX() >=0 && e.getY() >= 0) {
                                    IlvPoint clickPoint =
                                        new IlvPoint(e.getX(), e.getY());
                                    clickPoint =
                                        _ilvJScrollManagerView.getManagerView()
                                            .inverseTransformPoint(clickPoint);
                                    IlvGraphicEnumeration objectsAtPt =
                                        _ilvJScrollManagerView.getManagerView()
                                            .getDocument()
                                            .getGraphicsAt(clickPoint, e.getComponent().getFont());
                                    IltObject topModelObject = null;
                                    IlvGraphic tempIlvObject = null;
                                    IltObject tempIltObject = null;
                                    while (objectsAtPt.hasMoreElements()) {
                                        tempIlvObject = objectsAtPt.nextElement();
                                        tempIltObject = (IltObject)
                                            tempIlvObject.getProperty(IltObject.IltObjectProperty);
                                        if (tempIltObject != null) {
                                            if (topModelObject == null) {
                                                topModelObject = tempIltObject;
                                            } else {
                                                if (tempIltObject instanceof IltLocatable) {
                                                    topModelObject = tempIltObject;
                                                }
                                            }
                                        }
                                    }
                                    if (topModelObject == null) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // A popup-trigger press never reaches the superclass, even when an object is
                // already selected.
                if (e.isPopupTrigger()) {
                    return;
                }
            }
            super.processMouseEvent(e);
        }

        protected void processMouseMotionEvent(MouseEvent e)
        {
            super.processMouseMotionEvent(e);
        }

        /**
         * Returns true if the point is on an IltObject.
         * @param x the x coordinate
         * @param y the y coordinate
         * @return true if the point is on an IltObject, false otherwise
         */
        private boolean isPointOnIltObject(int x, int y) {
            IlvGraphic graphic = getGraphicAtPoint(x, y);
            if (graphic != null) {
                return (graphic.getProperty(IltObject.IltObjectProperty) != null);
            } else {
                return false;
            }
        }

    } // MapSelectInteractor

    private class ScrollBarAdjustmentListener implements AdjustmentListener {
        @Override
        public void adjustmentValueChanged(AdjustmentEvent e) {
            IlvManagerView mapManagerView = _ilvJScrollManagerView.getManagerView();
            IlvPoint pos = mapManagerView.getPosition();
            // Every scroll bar change writes the view's current position back into it as a new
            // point.
            IlvPoint newPos = new IlvPoint(pos.x,
                                           pos.y);
            mapManagerView.setPosition(newPos);
        }
    }


    /**
     * no-parameter constructor
     */
    public MapView() {
        _iltCompositeGrapher = new IltCompositeGrapher();
        _iltCompositeGrapher.getCartesianGrapher().setNodeLayout(IltNetworkGrapher.noNodeLayout);
        _iltCompositeGrapher.getCartesianGrapher().setRedrawLayout(true);
        _iltCompositeGrapher.setAutomaticSelection(false);
        IltCommandUtility.setModifyObjectProperty(_iltCompositeGrapher, false);
        // The scroll view must exist before the listeners, the interactor and setMap use it below.
        _ilvJScrollManagerView = new IlvJScrollManagerView(_iltCompositeGrapher);

        // disable double-buffering
        _ilvJScrollManagerView.setDoubleBuffer(false);

        _ilvZoomViewInteractor = new IlvZoomViewInteractor();
        _ilvZoomViewInteractor.setZoom(1);
        _ilvZoomViewInteractor.setZoomScrollDirection(true);
        _ilvJScrollManagerView.getManagerView().setZoomPolicy(
            IlvBasicSelectInteractor.getZoomPolicy());
        _ilvJScrollManagerView.getManagerView().setInteractor(_ilvZoomViewInteractor);
        _ilvJScrollManagerView.getManagerView().setDoubleBuffer(false);

        _mapMouseListener = new MapMouseListener();
        _mapSelectInteractor = new MapSelectInteractor();
        _ilvJScrollManagerView.getManagerView().addMouseListener(_mapMouseListener);

        _mapMouseMotionListener = new MapMouseMotionListener();
        _ilvJScrollManagerView.getManagerView().addMouseMotionListener(_mapMouseMotionListener);
        _scrollBarAdjustmentListener = new ScrollBarAdjustmentListener();

        _ilvJScrollManagerView.getHorizontalScrollBar().addAdjustmentListener(_scrollBarAdjustmentListener);
        _ilvJScrollManagerView.getVerticalScrollBar().addAdjustmentListener(_scrollBarAdjustmentListener);

        _ilvJScrollManagerView.setSingleClick(false);

        // zoom() reads this grapher's zoom transformer for the logical-policy limits.
        _ilvGrapher = new IlvGrapher();

        try {
            // A missing empty map is only printed, so construction still finishes and leaves an
            // empty view.
            setMap(EMPTY_MAP_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setNodeLayout(noNodeLayout);
    }


    /**
     * Specifies a map file to display.
     * @param fileName the name of the map file
     * @throws java.lang.IllegalArgumentException if the file type is not
     *     recognized
     * @throws java.io.IOException if the file cannot be found
     */
    public void setMap(String fileName)
            throws IllegalArgumentException, IOException {
        // The suffix test is case-sensitive, so "MAP.GIF" is rejected. A null name throws a
        // NullPointerException before any check.
        if (fileName.endsWith(VECTOR_MAP_SUFFIX)) {
            setVectorMap(fileName);
            // For a vector map the new map is loaded before the old background is removed. For a
            // GIF the old background goes first, so only one background graphic is ever added.
            clearBackgroundMap();
        } else if (fileName.endsWith(GIF_MAP_SUFFIX)) {
            clearBackgroundMap();
            setBackgroundMap(fileName);
        } else {
            throw new IllegalArgumentException(
                "Map file must have extension \".gif\" or \".ivl\".");
        }
    }

    /**
     * Specifies the zoom policy to use when zooming in or out.
     * @param zoomPolicy the zoom policy to use, either
     *     <code>MIXED_ZOOM_POLICY</code> or
     *     <code>LOGICAL_ZOOM_POLICY</code> or
     *     <code>PHYSICAL_ZOOM_POLICY</code>
     */
    public void setZoomPolicy(int zoomPolicy) {
        IlvZoomPolicy selectZoom = null;
        // Any value other than the three constants falls back to the logical policy. Only the
        // logical policy turns on node zoom.
        switch (zoomPolicy) {
        case LOGICAL_ZOOM_POLICY:
            selectZoom = new IltLogicalZoomPolicy();
            _ilvJScrollManagerView.setUseNodeZoomPolicy(true);
            break;
        case PHYSICAL_ZOOM_POLICY:
            selectZoom = new IltPhysicalZoomPolicy();
            _ilvJScrollManagerView.setUseNodeZoomPolicy(false);
            break;
        case MIXED_ZOOM_POLICY:
            selectZoom = new IltMixedZoomPolicy(false);
            _ilvJScrollManagerView.setUseNodeZoomPolicy(false);
            break;
        default:
            // By default, set zoom policy to logical.
            selectZoom = new IltLogicalZoomPolicy();
            _ilvJScrollManagerView.setUseNodeZoomPolicy(true);
        }
        // One policy instance is shared by both graphers, and zoom() reads it from the cartesian
        // grapher.
        _iltCompositeGrapher.getMainGrapher().setZoomPolicy(selectZoom);
        _iltCompositeGrapher.getCartesianGrapher().setZoomPolicy(selectZoom);
    }

    /**
     * Zooms in one step, with the point at the center of the current view
     * serving as a focus.
     */
    public void zoomIn() {
        zoom(_zoomInFactor);
    }

    /**
     * Zooms out one step, with the point at the center of the current view
     * serving as a focus.
     */
    public void zoomOut() {
        zoom(_zoomOutFactor);
    }


    public void zoomBox() {
        // The box interactor stays in place until resume() or a new background map reinstalls the
        // zoom interactor.
        IlvManagerViewInteractor interactor = new IlvZoomBoxViewInteractor();
        IlvManagerView view = _ilvJScrollManagerView.getManagerView();
        view.setInteractor(interactor);
    }

    public void resume() {
        _ilvJScrollManagerView.getManagerView().setInteractor(_ilvZoomViewInteractor);
        // Reapplying the current zoom transformer redraws the view at its present scale after the
        // interactor swap.
        IlvTransformer temp = _ilvJScrollManagerView.getManagerView().getZoomTransformer();
        _ilvJScrollManagerView.getManagerView().applyTransform(temp, null);
    }

    public IlvManager getIlvManager() {
        return _ilvJScrollManagerView.getManagerView().getManager();
    }

    public void showOverView(JInternalFrame overViewFrame) {
        _overViewFrame = overViewFrame;
        IlvJOverview overView = new IlvJOverview(_ilvJScrollManagerView);
        Color backgroundColor = getBackgroundColor();
        overView.setBackground(backgroundColor);
        overView.getManagerView().setBackground(backgroundColor);
        overView.getManagerView().setDoubleBuffer(false);
        // The cartesian graphics are selected in the overview only when the main grapher has no
        // single selection.
        if (_iltCompositeGrapher.getMainGrapher().getSingleSelection() == null) {
            overView.getManagerView().select(
                _iltCompositeGrapher.getCartesianGrapher().getGraphics(), true);
        }
        Container contentPane = overViewFrame.getContentPane();
        contentPane.add(overView);
        // setOverViewFrameSize must be called first, since a null size fails here. Only the width
        // gets the 10 pixel padding.
        Dimension overViewSize = getOverViewFrameSize();
        int paddingWidth = 10;
        overViewFrame.setSize(overViewSize.width + paddingWidth, overViewSize.height);
        overViewFrame.setVisible(true);
        this.overView = overView;
    }
    
    /**
     * The result is not added to any container and does not replace the overView field. Its
     * preferred size is null unless a frame size was set.
     */
    public IlvJOverview createOverView() {    	
    	IlvJOverview overView = new IlvJOverview(_ilvJScrollManagerView);
    	Color backgroundColor = getBackgroundColor();
    	overView.setBackground(backgroundColor);
    	overView.getManagerView().setBackground(backgroundColor);
    	overView.getManagerView().setDoubleBuffer(false);
    	if (_iltCompositeGrapher.getMainGrapher().getSingleSelection() == null) {
    		overView.getManagerView().select(
				_iltCompositeGrapher.getCartesianGrapher().getGraphics(), true);
    	}
    	Dimension overViewSize = getOverViewFrameSize();
    	overView.setPreferredSize(overViewSize);
    	return overView;
    }


    /**
     * Select a specified IltLocatable object.
     * @param iltObject the object to select
     */
    public void select(IltObject iltObject) {
        // Objects that are not IltLocatable are ignored without any signal to the caller.
        if (iltObject instanceof IltLocatable) {
            _mapSelectInteractor.select(iltObject);
        }
    }

    /**
     * Reset the map.
     */
    public void reset() {
        // The view is moved to the origin first, then given an identity transform, so zoom and pan
        // are both cleared.
        IlvPoint position = new IlvPoint(0.0, 0.0);
        _ilvJScrollManagerView.getManagerView().setPosition(position);
        IlvTransformer temp = new IlvTransformer();
        _ilvJScrollManagerView.getManagerView().applyTransform(temp, null);
    }

    public void setNodeLayout(NodeLayout layout) {
        _iltCompositeGrapher.getMainGrapher().setNodeLayout(layout);
    }

    public void clearAll() {
        _iltCompositeGrapher.getCartesianGrapher().clear();
    }
    
    public void endTask() {
        _ilvJScrollManagerView.endTask();
    }
    
    //The following methods are cheat ways to get at the hidden draw objects
    public IlvJScrollManagerView getJScrollManagerView() {
        return _ilvJScrollManagerView;
    }
    
    public IltCompositeGrapher getCompositeGrapher() {
        return _iltCompositeGrapher;
    }

    
    /**
     * Gets the value of the maxZoomFactor property.
     * This property is used by both zoomIn and zoomOut.
     */
    public double getMaxZoomFactor() {
        return _maxZoomFactor;
    }

    /**
     * Sets the value of the maxZoomFactor property.
     * This property is used by both zoomIn and zoomOut.
     * @param maxZoomFactor Value to assign to maxZoomFactor.
     */
    public void setMaxZoomFactor(double maxZoomFactor) {
        // No range check is made. zoom() treats Double.MAX_VALUE as having no upper limit.
        _maxZoomFactor = maxZoomFactor;
    }

    /**
     * Gets the value of the minZoomFactor property.
     * This property is used by both zoomIn and zoomOut.
     */
    public double getMinZoomFactor() {
        return _minZoomFactor;
    }

    /**
     * Sets the value of the minZoomFactor property.
     * This property is used by both zoomIn and zoomOut.
     * @param minZoomFactor Value to assign to minZoomFactor.
     */
    public void setMinZoomFactor(double minZoomFactor) {
        // No range check is made. zoom() treats 0 or less as having no lower limit.
        _minZoomFactor = minZoomFactor;
    }

    /**
     * Gets the value of the zoomInFactor property.
     */
    public double getZoomInFactor() {
        return _zoomInFactor;
    }

    /**
     * Sets the value of the zoomInFactor property.
     * @param zoomInFactor Value to assign to zoomInFactor.
     */
    public void setZoomInFactor(double zoomInFactor) {
        // zoom() treats any factor above 1 as a zoom-in.
        _zoomInFactor = zoomInFactor;
    }

    /**
     * Gets the value of the zoomOutFactor property.
     */
    public double getZoomOutFactor() {
        return _zoomOutFactor;
    }

    /**
     * Sets the value of the zoomOutFactor property.
     * @param zoomOutFactor Value to assign to zoomOutFactor.
     */
    public void setZoomOutFactor(double zoomOutFactor) {
        // The default is the reciprocal of the default zoom-in factor. Changing one factor does
        // not change the other.
        _zoomOutFactor = zoomOutFactor;
    }

    /**
     * Gets the value of the backgroundColor property.
     */
    public Color getBackgroundColor() {
        return _backgroundColor;
    }

    /**
     * Sets the value of the backgroundColor property.
     * @param backgroundColor Value to assign to backgroundColor.
     */
    public void setBackgroundColor(Color backgroundColor) {
        // The stored color is also used by showOverView and createOverView. Overviews already
        // built keep their old color.
        _backgroundColor = backgroundColor;
        _ilvJScrollManagerView.setBackground(backgroundColor);
        _ilvJScrollManagerView.getManagerView().setBackground(backgroundColor);
    }

    /**
     * Gets the value of the overViewFrameSize property.
     */
    public Dimension getOverViewFrameSize() {
        return _overViewFrameSize;
    }

    /**
     * Sets the value of the overViewFrameSize property.
     * @param overViewFrameSize Value to assign to overViewFrameSize.
     */
    public void setOverViewFrameSize(Dimension overViewFrameSize) {
        _overViewFrameSize = overViewFrameSize;
    }

    /**
     * Gets the value of the mapMouseProcessor property.
     */
    public IMapMouseProcessor getMapMouseProcessor() {
        return _mapMouseProcessor;
    }

    /**
     * Sets the value of the mapMouseProcessor property.
     * @param mapMouseProcessor Value to assign to mapMouseProcessor.
     */
    public void setMapMouseProcessor(IMapMouseProcessor mapMouseProcessor) {
        // The previous processor is removed first, so this setter keeps at most one processor
        // registered.
        if (_mapMouseProcessor != null) {
            _iltCompositeGrapher.removeIltMouseProcessor(_mapMouseProcessor);
        }
        _mapMouseProcessor = mapMouseProcessor;
        _iltCompositeGrapher.addIltMouseProcessor(mapMouseProcessor);
    }

    /**
     * Returns the point on the map that corresponds to the specified window point.
     * For example, this method may be called to find what point on the map corresponds to
     * a mouse click that occurred at a certain window point.
     * @param windowPoint the point to transform
     * @return the corresponding map point
     */
    public IlvPoint getMapPointFromWindowPoint(Point windowPoint) {
        return _ilvJScrollManagerView.getManagerView().inverseTransformPoint(
            new IlvPoint(windowPoint.getX(), windowPoint.getY()));
    }

    /**
     * Returns the window point that corresponds to the specified map point.
     * For example, this method may be called to locate where a map point would display
     * in a window.
     * @param mapPoint the point to transform
     * @return the corresponding window point
     */
    public Point getWindowPointFromMapPoint(IlvPoint mapPoint) {
        IlvPoint windowPoint = _ilvJScrollManagerView.getManagerView().transformPoint(mapPoint);
        Point point = new Point();
        // Point.setLocation rounds each double to the nearest int, so 10.5 becomes 11.
        point.setLocation(windowPoint.x, windowPoint.y);
        return point;
    }
    
    /**
     * Requests focus for the map scroll manager.
     * This is to support the modal Map Display Option dialog.
     */
    public void requestFocus() {
        _ilvJScrollManagerView.requestFocus();
    }

    /**
     * Zooms in or out by the specified factor, with the point at the center of the current
     * view serving as a focus.
     */
    private void zoom(double factor) {
        // Under the physical policy the integer view zoom is tested against the limits. With the
        // defaults 3.0 and 0.3, zoom-in is refused once the zoom is 3 or more (3 + 1 > 3.0), and
        // zoom-out is refused at 1 or less (1 - 1 < 0.3). A factor of exactly 1 is treated as a
        // zoom-out.
        IlvZoomPolicy zoomPolicy =
            _iltCompositeGrapher.getCartesianGrapher().getZoomPolicy();
            if (zoomPolicy instanceof IltPhysicalZoomPolicy) {
            int zoom = _ilvJScrollManagerView.getManagerView().getZoom();
            if (factor > 1) {
                if (zoom + 1 > _maxZoomFactor) {
                    return;
                }
            } else {
                if (zoom - 1 < _minZoomFactor) {
                    return;
                }
            }
        }
        // Integer division, so an odd size rounds down: a width of 801 gives a focus x of 400.
        int centerX = _ilvJScrollManagerView.getManagerView().getWidth() / 2;
        int centerY = _ilvJScrollManagerView.getManagerView().getHeight() / 2;
        IlvPoint centerPoint = new IlvPoint(centerX, centerY);
        if (zoomPolicy instanceof IltLogicalZoomPolicy) {
            // Do not exceed the maximum zoom factor.
            IlvTransformer zoomTransformer = _ilvJScrollManagerView.getManagerView().getZoomTransformer();
            IlvRect displayRect = _ilvJScrollManagerView.getManagerView().getDisplayRect();
            // The clamp scales the factor so the zoom lands on the limit. The min check below
            // compares the unclamped zoomRatio, so when both limits apply the min branch wins.
            double zoomRatio = Math.min(displayRect.height,
                                        displayRect.width) * zoomTransformer.getZoom() * factor;
            // Setting the max factor to Double.MAX_VALUE turns this clamp off. The min clamp below
            // is off when the min factor is 0 or less.
            if (_maxZoomFactor < Double.MAX_VALUE) {
                double maxRatio = Math.min(displayRect.height*_maxZoomFactor,
                                           displayRect.width*_maxZoomFactor);
                if (zoomRatio > maxRatio) {
                    // Limit the zoom factor.
                    factor *= maxRatio / zoomRatio;
                }
            }
            // Do not exceed the minimum zoom factor.
            if (_minZoomFactor > 0) {
                double minRatio = Math.min(displayRect.height*_minZoomFactor,
                                           displayRect.width*_minZoomFactor);
                if (zoomRatio < minRatio) {
                    // Limit the zoom factor.
                    factor *= minRatio / zoomRatio;
                }
            }
        }
        // The factor is narrowed to float here, so small differences in the clamped value may be
        // lost.
        _ilvJScrollManagerView.getManagerView().zoom((float) factor, centerPoint);
    }

    /**
     * Specifies a vector map file to display.
     * Multiple calls to this method replace the previous map.
     * @param fileName the name of a vector map file to display
     */
    private void setVectorMap(String fileName)
                    throws IlvReadFileException, IOException {
        IltNetworkGrapher cartesianGrapher = _iltCompositeGrapher.getCartesianGrapher();

        // Clear the current map, if any.
        // If not, multiple maps will display on top of each other.
        cartesianGrapher.removeGraphics(cartesianGrapher.getGraphics());

        // Set the surface rectangle to be the viewport size.
        cartesianGrapher.setSurfaceRectangle(
            _ilvJScrollManagerView.getManagerView().getViewport());

        // Create an input stream for loading a map.
        try (InputStream inputStream =
            IltCommandUtility.getInputStreamForResource(fileName, this)) {

            // Load the map using an IltCompositeGrapher.
            _iltCompositeGrapher.importStream(inputStream);
        }

        // Rename all the graphics and do some additional setup.
        cartesianGrapher.setNodeLayout(IltNetworkGrapher.noNodeLayout);
        GraphicGroup graphics = cartesianGrapher.getGraphics();
        for (Iterator i = graphics.iterator(); i.hasNext();) {
            IlvGraphic graphicObject = (IlvGraphic) i.next();

            Vector graphicObjectVector = new Vector();
            // The label value is a two-element vector: the default property mode, then the
            // graphic's hash code as text. It is set only when the grapher has a label attribute.
            graphicObjectVector.add(IltNetworkGrapher.defaultPropertyMode);

            //augment the graph object with a label
            graphicObjectVector.add(String.valueOf(graphicObject.hashCode()));
            IltPropertyAttribute attribute =
                cartesianGrapher.getPropertyAttribute(_iltCompositeGrapher.getLabelProperty());
            if (attribute != null) {
                attribute.setPropertyValue(graphicObject, graphicObjectVector);
            }

        }

        // Update node icons in the MapNodeCartesianUpdater.
        IltNode node;
        IltMapNodeCartesianUpdater updater;
        // One updater instance is shared by every node it is given to.
        updater = new IltMapNodeCartesianUpdater();
        updater.setIcon(GraphicsSupport.createIcon(GraphicsSupport.MAP_IMAGES_PATH+MapDisplayOptions.DEFAULT_MAP_OBJECT_ICON_FILE));
        Iterator itr = cartesianGrapher.getNodes().iterator();
        while (itr.hasNext()) {
            node = (IltNode) itr.next();
            if (node.getIlvNodeUpdater() == null) {
                node.setIlvNodeUpdater(updater);
            } else {
                // A node that already has an updater keeps it, and the loop goes on to the
                // remaining nodes.
                continue;
            }
        }
    }


    /**
     * Specifies a background map file to display.
     * Multiple calls to this method replace the previous map.
     * @param fileName the name of a GIF image file to use as a background map
     */
    private void setBackgroundMap(String fileName) {
        IlvGraphic backgroundGraphic = new IlvGraphic(new IlvRect());
        backgroundGraphic.setProperty(FILE_NAME_STRING, fileName);
        _backgroundIcon = GraphicsSupport.createIcon(fileName);
        IltPaintedView paintedView =
            new IltPaintedView(_ilvJScrollManagerView, _backgroundIcon);
        _viewGraphic =
            new ViewGraphic(backgroundGraphic, _ilvJScrollManagerView, true, paintedView);
        _viewGraphic.setName(MAP_OBJECT_NAME);
        IlvGrapher grapher = _iltCompositeGrapher.getCartesianGrapher();
        grapher.setSurfaceRectangle(_ilvJScrollManagerView.getViewport());
        // Added at the back, so the image is drawn under every other graphic.
        grapher.addObjectAtBack(_viewGraphic);
        IlvTransformer background = new IlvTransformer();
        // An identity transform resets any zoom and pan that were in place before the image was
        // loaded.
        _ilvJScrollManagerView.getManagerView().applyTransform(background, null);
        // This puts the zoom interactor back, ending any zoom-box mode started by zoomBox().
        _ilvJScrollManagerView.getManagerView().setInteractor(_ilvZoomViewInteractor);
    }


    private void clearBackgroundMap() {
        // _viewGraphic keeps its reference after removal, so a later call tries to remove the same
        // object again.
        if (_viewGraphic != null) {
            IlvGrapher grapher = _iltCompositeGrapher.getCartesianGrapher();
            grapher.removeGraphic(_viewGraphic);
        }
    }
}
