package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

/**
 * Lays tool groups out left to right in rows. A new row starts at a wrapped group (never the row's
 * first) or when a group's start passes the toolbar width. JPanel children are pinned to the top
 * right, and groups that overlap the right panel or run past the edge are pushed to a new row.
 */
public class ToolBarLayout implements LayoutManager {

	/**
	 * The vertical padding between components.
	 */
	private static final int VGAP = 5;

	/**
	 * The horizontal padding between components.
	 */
	private static final int HGAP = 2;
	
	private static final int ICON_VGAP = 3;
	
	private static final int RIGHTPANEL_VGAP = 5;
	
	
	private Toolbar toolbar = null;
	
	/** The current component width in the panel. */
	private int toolbarWidth = 0;
	private static final int DEF_ARRAY_SIZE = 10;
	private ArrayList<ToolGroup> outOfBoundToolGroups = new ArrayList<ToolGroup>(DEF_ARRAY_SIZE);
	private static int SCREEN_WIDTH = ScreenToolKit.getScreenWidth();

	@Override
	public void addLayoutComponent(String name, Component comp) {

	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			toolbar = (Toolbar)parent;
			
			DefaultToolGroupRelocator groupRelocator = new DefaultToolGroupRelocator(toolbar);
			
			// Must run before placement, since every edge test uses toolbarWidth.
			reassignToolbarWidth(parent);

			// The components array.
			Component[] comps = parent.getComponents();

			if (comps.length == 0) {
				return;
			}

			int currentY = VGAP;
			int i = 0;
			int currentX = 0;
			int maxHeight = 0;
			int currentWidth = 0;
			ToolGroup currentToolGroup = null;
			int shortWidth = 0;
			
			//1. get the layer.
			outOfBoundToolGroups.clear();
			while (i != comps.length) {// while there are any more components to
										// be processed.
				maxHeight = 0;
				int firstCompInGroup = i;
				currentX = HGAP;

				// get the maximum height of all components in this line for
				// this row of components; n ends up as the end of this line
				int n = i;
				// Prescan. It finds the tallest visible group with a visible button, which sets
				// the height of every group in the row, and stops n at the next wrapped group. The
				// row's first component is never a break point, so a wrapped group still starts a
				// row instead of ending an empty one.
				for (; n < comps.length; n++) {
					Component comp = comps[n];
					if (!(comp.isVisible())
							|| (comp instanceof JPanel)) {
						continue;
					}
					ToolGroup toolGroup = (ToolGroup) comp;
					//only count its height on the condition that the group contains at least one visible button
					if (toolGroup.getVisibleButtonCount() >= 1) {
						maxHeight = Math.max(maxHeight, comp.getPreferredSize().height);
						// jump to next row when one tool group is wrapped BUT excluding the first tool group
						if (n != firstCompInGroup && toolGroup.isWrapped()) {
//->////////////[[[    jump out the loop for one line operation     ]]]///////////////
							break;
						}
					}
				} //for
				
				boolean isFirstVisibleGroup = true;
				while (i < comps.length) {
					Component comp = comps[i];
					if (!comp.isVisible()) {
						i++;
						continue;
					}
					if (comp instanceof JPanel) {
						JPanel panel = (JPanel)comp;
						// x is toolbarWidth minus the panel width minus HGAP, e.g. 800 - 120 - 2 =
						// 678. y is always VGAP, whatever the row.
						panel.setBounds(toolbarWidth - comp.getPreferredSize().width - HGAP,
								VGAP, 
								comp.getPreferredSize().width,
								comp.getPreferredSize().height);
						i++;
						continue;
					}	
					
					currentToolGroup = (ToolGroup) comp;
					//don't position it since it has no visible GROUP button
					if (currentToolGroup.getVisibleButtonCount() < 1) {
						i++;
						continue;
					}
					
					// break one row in case one toolgroup was wrapped. AND the first group in the row should not be the one.
//-->///////////////[[[    jump out of the while loop for this line    ]]]////////////////
					if (!isFirstVisibleGroup && currentToolGroup.isWrapped()) {
						break;
					}

					isFirstVisibleGroup = false;
					// Negative spacing counts as 0. Example: currentX 2 and spacing 10 give 14.
					currentX += Math.max(0, currentToolGroup.getXSpacing()) + HGAP;
					
					// A group that would start past the edge begins a new row and its spacing
					// resets to HGAP.
					if (currentX > toolbarWidth) {
						currentX = HGAP;
						currentY += maxHeight;
						currentToolGroup.setXSpacing(HGAP);
					}
					
					//2.1 get current spacing value and width
					int spacing = 0; 
					int currentXSpacing = 0;
					// When a JPanel follows, the width adds neither the next spacing nor a
					// trailing HGAP.
					if (i < n - 1 && comps[i + 1] instanceof JPanel) {
						currentWidth = currentX + currentToolGroup.getPreferredSize().width;
					} else {
						ToolGroup nextGroup = groupRelocator.getNextVisibleToolGroup(i);
						 
						if (null != nextGroup) {
							spacing = nextGroup.getXSpacing();
						}
						// The width reserves the next group's spacing, and this amount is
						// subtracted again at the end of the step. Example: currentX 14, spacing
						// 6, width 100 gives currentWidth 122, and the next start is 116 before
						// its own spacing and HGAP.
						if (i < n - 1) {
							currentXSpacing = Math.max(0, spacing);
							currentWidth = currentX + Math.max(0, spacing)
									+ currentToolGroup.getPreferredSize().width
									+ HGAP; 
						} else {
							currentWidth = currentX 
									+ currentToolGroup.getPreferredSize().width
									+ HGAP;
						}
					}
					 
					 //2.2 modify the group's locations.
					if (outOfRange(currentToolGroup) 
							|| isMovedToRightPanel(currentToolGroup)) {
						if (!outOfBoundToolGroups.contains(currentToolGroup)) {
							int index = groupRelocator.getItemIndex(currentToolGroup);
							ToolGroup[] groups = groupRelocator.getLineItems(index);
							List<ToolGroup> groupList = Arrays.asList(groups);
							ToolGroup lastNextGroup = 
									groupRelocator.getNextVisibleToolGroup(groupRelocator.getItemIndex(groups[groupList.size() - 1]));
							
							//a line contains only one object, the object must moved back.
							if (groups.length == 1) {
								moveBack(currentToolGroup);
								
							} else { 
								ToolGroup nextGroup = null;
								int firstOutBoundItemIndex = groupList.indexOf(currentToolGroup);
								// Walks from the line's last group back to the offending one. Each
								// group is wrapped and its successor unwrapped, so only the
								// offending group ends wrapped and the tail moves to a new row as
								// one. If the offending group is the line's first, it stays, is
								// moved back, and the second group is wrapped instead.
								for (int m = groupList.size() - 1;
										m >= firstOutBoundItemIndex;
										m--) {
									
									ToolGroup outGroup = groups[m];
									outOfBoundToolGroups.add(outGroup);
									if (!(m + 1 < groupList.size())) {
										nextGroup = null;
									} else {
										nextGroup =  groups[m + 1];	
									}
									
									if (outGroup.equals(groups[0])) {
										moveBack(outGroup);
										if (null != nextGroup) {
											nextGroup.setWrapped(true);
										}
									} else {
										outGroup.setWrapped(true);
										if (null != nextGroup) {
											nextGroup.setWrapped(false);
										}
									}
									
								} //for
								
								//set the last Next ToolGroup's wrapped to false
								if (null != lastNextGroup) {	
									// The group after the line is unwrapped so it joins the row
									// begun by the moved groups.
									lastNextGroup.setWrapped(false);
								}
								// continue on a new line.
								currentY += maxHeight;
								currentX = HGAP;
							} //else
						} //!outOfBoundToolGroups.contains
					} //outOfRange(currentToolGroup);
					
					//last component in this line, adjust its width.
					//2.3 adjust the width
					shortWidth = currentWidth - currentX;
					// The last group of its line gets exactly its preferred width plus HGAP,
					// without the next group's spacing.
					int index = groupRelocator.getItemIndex(currentToolGroup);
					ToolGroup[] lineItems = groupRelocator.getLineItems(index);
					if (lineItems.length > 0) {
						ToolGroup lastItem = lineItems[lineItems.length - 1];
						if (lastItem.equals(currentToolGroup)) {
							shortWidth = currentToolGroup.getPreferredSize().width + HGAP;
						}
					}
					
					currentToolGroup.setBounds(currentX, currentY,
							shortWidth, maxHeight);
					currentX = currentWidth - currentXSpacing;
					i++;
				} //while (i < comps.length)

				currentY += maxHeight + ICON_VGAP;
			}
			
			// Cleared so groups never carry over to the next layout.
			outOfBoundToolGroups.clear();
			
			//need to rearrange the tool groups who are moved to the right panel.
			rearrangeToolGroups((Toolbar)parent, groupRelocator);
		}
	}
	
	/**
	 * rearrange the moved tool groups' y-coordinate.
	 */
	private void rearrangeToolGroups(Toolbar toolbar, 
									DefaultToolGroupRelocator groupRelocator) {
		// Nothing to shift before the first layout or while the right panel is empty.
		if (null == this.toolbar 
				|| 0 == this.toolbar.getRightPanel().getComponentCount()) {
			return;
		}
		Boolean movedFlag = false;
		JPanel movedRightPanel = this.toolbar.getRightPanel();
		int compCount = toolbar.getComponentCount();
		// When a line holding only a group over the right panel is found, i = -1 restarts the scan
		// from 0. Every group is then shifted down by the panel height plus RIGHTPANEL_VGAP, e.g.
		// 40 + 5 = 45 px. movedFlag stays true, so this restart happens at most once.
		for (int i = 0; i < compCount; i++) {
			Component comp = toolbar.getComponent(i);
			if (comp instanceof JPanel) {
				continue;
			} 
			
			if (comp instanceof ToolGroup && movedFlag) {
				comp.setBounds(comp.getX(), comp.getY() + movedRightPanel.getPreferredSize().height 
											+ RIGHTPANEL_VGAP, 
						comp.getPreferredSize().width,
						comp.getPreferredSize().height);
			} else if (comp instanceof ToolGroup
					&& !movedFlag) {
				ToolGroup[] lineItems = groupRelocator.getLineItems(i);
				if (lineItems.length == 1 
						&& isMovedToRightPanel(lineItems[0])) {
					movedFlag = true;
					//start from the beginning, ready to move the groups after rightPanel;
					i = -1;
				}
			}
		}
		this.toolbar.getPreferredSize();
	}
	
	private void moveBack(ToolGroup currentToolGroup) {
		// Room left of the right panel. Example: 800 - (150 + 4) = 646; a 200-wide group then gets
		// spacing 646 - 200 - 8 = 438. Under 4 px of room gives spacing 0.
		int moveRight = toolbar.getPreferredSize().width-(toolbar.getRightPanel().getPreferredSize().width+4);
		if(moveRight-currentToolGroup.getPreferredSize().width>=4){
			currentToolGroup.setXSpacing
			   ((moveRight-currentToolGroup.getPreferredSize().width-8));
		}else{
			currentToolGroup.setXSpacing(0);
		}
	}
	
	private boolean outOfRange(ToolGroup currentToolGroup) {
		int x1 = currentToolGroup.getX();
		int y1 = currentToolGroup.getY();
		// A group still at (0,0) has not been placed and counts as in range. Otherwise it is in
		// range only with x > 0 and its right edge plus 4 below the preferred width.
		if (x1 == 0 && y1 == 0) {
			return false;
		}
		int x2 = x1 + currentToolGroup.getPreferredSize().width + 4;
		int toolbarWidth = toolbar.getPreferredSize().width;
		if ((x1 > 0) && (x2 < toolbarWidth)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A group overlaps when its left or right edge reaches the panel's left x while its top is
	 * above the panel's bottom. A zero-sized panel or zero panel coordinates never count as
	 * overlap.
	 */
	public boolean isMovedToRightPanel(ToolGroup toolGroup, Dimension toolbarDimension) {
		if (null == toolbar) {
			return false;
		}
		JPanel rightPanel = toolbar.getRightPanel();
		int panelWidth = rightPanel.getPreferredSize().width;
		int panelHeight = rightPanel.getPreferredSize().height;
		int x1 = toolGroup.getX();
		int y1 = toolGroup.getY();
		int x2 = x1 + toolGroup.getPreferredSize().width;
		int x1Panel = toolbarDimension.width - panelWidth;
		int y2Panel = rightPanel.getY() + panelHeight;
		
		//in the right panel
		if (((x1 >= x1Panel) && (y1 < y2Panel))
				|| ((x2 >= x1Panel) && (y1 < y2Panel))) {
			if (panelWidth == 0 || panelHeight == 0 
					|| x1Panel == 0 || y2Panel == 0) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	public boolean isMovedToRightPanel(ToolGroup toolGroup) {
		return isMovedToRightPanel(toolGroup, toolbar.getPreferredSize());
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		reassignToolbarWidth(parent);
		return new Dimension(toolbarWidth, 0);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Component[] comps = parent.getComponents();
			reassignToolbarWidth(parent);
			int preHeight = VGAP;
			int preWidth = toolbarWidth;

			// Height is the lowest bottom edge of a shown group plus VGAP, read from current
			// bounds, with a floor of 28.
			if (comps.length != 0 && ((Toolbar) parent).getVisibleCount() != 0) {
				for (Component comp : comps) {
					if (!comp.isVisible()) {
						continue;
					}
					if (comp instanceof ToolGroup) {
						ToolGroup toolGroup = (ToolGroup) comp;
						// don't position it since it has no visible button
						if (toolGroup.getVisibleButtonCount() < 1) {
							continue;
						}
					}

					preHeight = Math.max(preHeight, comp.getY()
							+ comp.getPreferredSize().height + VGAP);
				}
			}
			
			if (preHeight < 28) {
				preHeight = 28;
			}
			
			return new Dimension(preWidth, preHeight);
		}
	}
	
	private void reassignToolbarWidth(Container parent) {
		 Container rootParent = parent.getParent();
		// toolbar is set only in layoutContainer, so a custom width is ignored before the first
		// layout. The width is capped at the cached screen width.
		if (null != toolbar && toolbar.getCustomWidth() > 0) {
			// should assign the custom tool bar width at first.
			toolbarWidth = toolbar.getCustomWidth();
		} else {
			// width minus all insets to get the corrected display total width
			toolbarWidth = rootParent.getWidth() - rootParent.getInsets().left
					- rootParent.getInsets().right
					- (int)parent.getLocation().getX();
		}
		toolbarWidth = toolbarWidth > SCREEN_WIDTH ? SCREEN_WIDTH : toolbarWidth;
	}

	@Override
	public void removeLayoutComponent(Component comp) {

	}

	/**
	 * Refreshes the screen width cache shared by all instances.
	 */
	static void updateScreenWidth() {
		SCREEN_WIDTH = ScreenToolKit.getScreenWidth();
	}
}
