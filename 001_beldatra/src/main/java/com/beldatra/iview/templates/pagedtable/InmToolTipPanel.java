/*
 * AWT panel that shows one tip component at a chosen point over a container. The first show call
 * adds the panel to the container's root pane popup layer, and later calls only move and resize
 * it; removeTip detaches it and resets that state so the next show adds it again. addTip replaces
 * the component shown inside the panel.
 */
package com.beldatra.iview.templates.pagedtable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Description: this ToolTipPanel is only used for PageScrollBar.
 *              
 */
public class InmToolTipPanel extends Panel {

    /**
     * @param tipComp
     * @param container
     */
    public InmToolTipPanel( Component tipComp , Container container) {
        this.container = container;
        this.tipComp = tipComp;
        setLayout( new BorderLayout() );
        add( this.tipComp, BorderLayout.CENTER );
    }

    public InmToolTipPanel( Container container) {
        this.container = container;
        this.tipComp = null;
        setLayout( new BorderLayout() );
    }
    
    /**
     * True while the panel sits in the layered pane, so show adds it only once.
     */
    private boolean isadd = false;
    private Component tipComp;

    public void show( int xPos, int yPos ) {
        if ( tipComp == null ) return ;

        Dimension tipSize = tipComp.getPreferredSize();
        Dimension containerSize = container.getSize();

        // adjust the xPos,yPos so the tip stays inside the container.
        int nPos = xPos;
        int nPos2 = yPos;
        // Clamping example: container 200 wide, tip 80 wide and xPos 150 give 150 + 80 > 200, so
        // xPos becomes 120.
        if ( nPos + tipSize.width > containerSize.width ) {
            xPos = containerSize.width - tipSize.width;
        }

        if ( nPos2 + tipSize.height > containerSize.height ) {
            yPos = containerSize.height - tipSize.height;
        }

        if ( !isadd ) {
            JRootPane rootPane = SwingUtilities.getRootPane( container );
            // Without a root pane the tip is not shown and the panel stays unattached.
            if ( rootPane == null ) return;

            // add component.
            rootPane.getLayeredPane().add( this, JLayeredPane.POPUP_LAYER, 0 );
            isadd = true;
        }
        Point pt = new Point( xPos, yPos );

        // The point is in container coordinates and is converted into the space of the layered
        // pane that now holds the panel.
        setLocation( SwingUtilities.convertPoint( container, pt, getParent() ) );
        setSize( tipSize );
        setVisible( true );
        validate();
    }

    /**
     * Paints directly, skipping the background clearing that AWT's default update does first.
     */
    public void update( Graphics g ) {
        paint( g );
    }

    private Container container = null;
    
    public void addTip(Component tipComp) {
        removeAll();
        this.tipComp = tipComp;
        add( this.tipComp, BorderLayout.CENTER );
    }
    
    /**
     * Requires the panel to have been added by show, since it calls remove on its parent.
     */
    public void removeTip() {
        getParent().remove(this);
        isadd = false;
    }
}
