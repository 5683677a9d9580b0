/*
 * Arranges the tab pane's named children: the viewport and three 20-pixel buttons named "left",
 * "right" and "down". It picks one of three arrangements depending on whether the tabs fit at
 * their real widths, fit only when shrunk, or do not fit even at 100 pixels each, and it calls
 * back into WindowTabbedPane to size the tabs to match.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 *
 * WindowTabbedPane的布局管理器
 *
 */
class WindowTabbedPaneLayout implements LayoutManager, WindowTabbedConstants {
    
    /* (non-Javadoc)
     * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
     */
    public void removeLayoutComponent(Component comp) {
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim;
        // Both size queries just report the container's current size, read under the AWT tree
        // lock.
        synchronized (parent.getTreeLock()) {
            dim = parent.getBounds().getSize();
        }
        return dim;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    public Dimension minimumLayoutSize(Container parent) {
        Dimension dim;
        synchronized (parent.getTreeLock()) {
            dim = parent.getBounds().getSize();
        }
        return dim;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(Container parent) {
        WindowTabbedPane wtp = (WindowTabbedPane) parent;
        synchronized (parent.getTreeLock()) {
        	int width = parent.getBounds().width;
        	int counts = parent.getComponentCount();
        	Component c = null, viewport = null, right = null, left = null, down = null;
        	Dimension size = null;
        	for (int i = 0;i < counts;i ++) {
        		c = parent.getComponent(i);
        		if ("viewport".equals(c.getName())) {
        			viewport = c;
        		}
        		if ("right".equals(c.getName())) {
        			right = c;
        		}
        		if ("left".equals(c.getName())) {
        			left = c;
        		}
        		if ("down".equals(c.getName())) {
        			down = c;
        		}
        	}
            // Layout does nothing until all four named children are present.
            if (null == viewport || null == right || null == left || null == down) return;
            
            // Case 1: the tabs fit at their real widths. For a width of 500, the viewport gets 480
            // and the down button takes the last 20 pixels.
            if (wtp.calcRealWidth() < width - 20) {
            	size = viewport.getPreferredSize();
            	viewport.setBounds(0, 0, width - 20, viewport.getPreferredSize().height);
            	down.setLocation(width - 20, 0);
            	down.setSize(20, size.height - 1);
            	wtp.setRealSize();
            	
            	right.setVisible(false);
            	left.setVisible(false);
            	// With no tabs, or only zero-width ones, the down button is hidden as well.
            	if (wtp.calcRealWidth() > 0) {
            		down.setVisible(true);
            	} else {
            		down.setVisible(false);
            	}
            } else if (wtp.calcMinimumWidth() > width - 20) {
            	size = viewport.getPreferredSize();
            	viewport.setBounds(20, 0, width - 60, size.height);
            	wtp.setMinimumSize();
                
            	left.setLocation(0, 2);
            	right.setLocation(width - 40, 2);
                down.setLocation(width - 20, 2);
                right.setSize(20, size.height - 1);
                left.setSize(20, size.height - 1);
                down.setSize(20, size.height - 1);
                
            	right.setVisible(true);
            	left.setVisible(true);
            	down.setVisible(true);
            } else {
            	// Case 3: real widths do not fit but the capped widths do. For example, real
            	// widths 300 and 250 (550) exceed 480 while their capped sum of 200 does not, so
            	// the tabs are shrunk and only the down button is shown.
            	viewport.setBounds(0, 0, width - 20, viewport.getPreferredSize().height);
            	down.setLocation(width - 20, 0);
            	down.setSize(20, viewport.getPreferredSize().height - 1);
            	wtp.setMinimumSize();
            	
            	right.setVisible(false);
            	left.setVisible(false);
            	down.setVisible(true);
            }
		}
    }

}
