/*
 * Gives a ToolGroup a small grip that drags the group to a new place inside its parent Toolbar.
 * One inner listener handles both button and motion events. A press stores the pointer, in toolbar
 * coordinates, in oldPoint. Each drag converts the new pointer the same way and asks the toolbar
 * to move the group between the two points. Painting comes from the UI delegate that UIManager
 * maps to the class ID.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * 这里是对于工具的对象的拖动的处理程序。设计思想：这里不是对工具对象的直接最求，而是对这个组放到这个工具条（TOOLBAR）的位置的变换。原理：绘制一个小的JCOMPONENT对象，根据不同的位置载不同的界面UI，以显示就组件抓取，和组件要拖动到的位置。
 * @see com.beldatra.iview.templates.toolbar.Toolbar
 *
 */
public class ToolBarHandle extends JComponent {

	private static final long serialVersionUID = 67946035829958238L;

	/**
	 * 本组件的类名。用于在UIMANAGER 在描述本组件的界面时候的顺序。
	 */
	private static final String UI_CLASS_ID = "ToolBarHandleUI";

	/**
	 * 本组建的大小。横向
	 */
	private static final int HANDLE_WIDTH = 12;

	/**
	 * 本组建的大小。纵向。
	 */
	private static final int HANDLE_HEIGHT = 22;

	/**
	 * 工具分组。
	 */
	private ToolGroup toolGroup;

	/**
	 * 拖动处理类。
	 */
	private DragHandler dragHandler = new DragHandler();

	/**
	 * 前一个位置。
	 */
	private Point oldPoint = null;

	/**
	 * 构造函数
	 * @param group 构造这个工具条一个工具组。
	 * @see com.beldatra.iview.templates.toolbar.Toolbar
	 */
	public ToolBarHandle(ToolGroup group) {
		super();
		init(group);
	}

	/**
	 * 初始化本类。
	 * @param toolGroup 通过怎个参数，设置分组。
	 */
	private void init(ToolGroup toolGroup) {
		this.toolGroup = toolGroup;
		// The same DragHandler instance is registered for motion and button events, so press and
		// drag share oldPoint through the outer class.
		this.addMouseMotionListener(dragHandler);
		this.addMouseListener(dragHandler);
		updateUI();
	}

	/**
	 * 推荐的大小。
	 */
	public Dimension getPreferredSize() {
		// The size is fixed at 12 by 22 pixels, whatever the UI delegate would compute.
		return new Dimension(HANDLE_WIDTH, HANDLE_HEIGHT);
	}

	/**
	 * Detaches the listeners and drops the group reference, so later mouse events on this handle
	 * no longer reach the toolbar.
	 */
	protected void removeDragHandler() {
		if (null != dragHandler) {
			this.removeMouseMotionListener(dragHandler);
			this.removeMouseListener(dragHandler);
			toolGroup = null;
			toolGroup = null;
		}
	}

	/**
	 * 当鼠标在点击处理程序的时候，通过鼠标的事件处理程序，通过鼠标的监听，鼠标的在这个组件中的动作，在TOOLGROPU，位置，和鼠标的拖动，产生各种效果。
	 *
	 */
	private class DragHandler extends MouseInputAdapter {


		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e) {
			// Casting a null parent succeeds and instanceof then fails, so a group not yet added
			// to a container leaves the cursor unchanged.
			if ((Toolbar) toolGroup.getParent() instanceof Toolbar) {
				setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {

			Toolbar toolbar = (Toolbar) toolGroup.getParent();
			if (toolbar instanceof Toolbar) {
				FrameworkUtilities.getMainFrame().setCursor(
						Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
				// Converting to toolbar coordinates keeps the stored point comparable with later
				// drag points, even though the handle itself moves with the group.
				oldPoint = SwingUtilities.convertPoint((Component) e
						.getSource(), e.getX(), e.getY(), toolbar);
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
			// Only the main frame's cursor is reset here; the handle's own cursor is reset in
			// mouseExited.
			FrameworkUtilities.getMainFrame().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent e) {
			final Toolbar toolbar = (Toolbar) toolGroup.getParent();
			if (toolbar instanceof Toolbar) {
				Point newPoint = SwingUtilities.convertPoint(
						(Component) e.getSource(), e.getX(), e.getY(), toolbar);
				if (null != toolbar) {
					// oldPoint advances only when the toolbar reports a move, so a rejected step
					// is measured again from the last accepted point on the next drag event.
					if (toolbar
							.relocateToolGroup(toolGroup, oldPoint, newPoint)) {
						oldPoint = newPoint;
						toolbar.setCurrentComponentsPositions();
						toolbar.setDraggableComponentsPositions();
					}
					// Revalidation runs on every drag event, moved or not, so the layout picks up
					// the position updates above.
					toolbar.revalidate();
				}
			}
		}
	}

	/**
	 * 设置UI，在这里，也是从UIMANAGER中取得UI。
	 */
	public void updateUI() {
		// The delegate is whatever the current defaults register under the key returned by
		// getUIClassID.
		setUI(UIManager.getUI(this));
	}

	/**
	 * 用于在 UIMANAGER 查找所有此组件界面的 UIDefaults 键的字符串 
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	public String getUIClassID() {
		return UI_CLASS_ID;
	}
}
