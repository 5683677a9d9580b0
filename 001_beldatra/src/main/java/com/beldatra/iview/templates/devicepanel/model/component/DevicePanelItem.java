/*
 * Abstract panel element that paints itself, overlays its state, progress, alarm and user icons,
 * then paints the child components stored under its tree node. draw and selectedShapedDraw pick
 * either the icon path (drawWithImage) or the filled path (drawWithoutImage). Both paths share the
 * same order: base image or fill, then progress, then alarm and user icons at 80% opacity, then
 * back to full opacity and the selected flag cleared. The navigation methods move between sibling
 * items under the same parent node and wrap at the ends. Under a Shelf parent, the first
 * frontChildCount children form the front range and the rest form the behind range, chosen by the
 * shelf's behind flag.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.AlarmObject;
import com.beldatra.iview.templates.devicepanel.model.ImageIconUtilities;
import com.beldatra.iview.templates.devicepanel.model.StateObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class DevicePanelItem extends DevicePanelComponent
{
	/**
	 * 80% opacity value for composite
	 */
	public static final Composite composite1 = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.8f);
	
	/**
	 * ordinary value for composite
	 */
	public static final Composite composite2 = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 1.0f);
	
	/**
	 * Scratch rectangle for drawState; it is overwritten on every call, so it carries nothing from
	 * one paint to the next.
	 */
	private Rectangle alarmRect = new Rectangle();
	
	/**
	 * When non-null, draw uses the icon path; updateUtilities also drops cached entries from it.
	 */
	protected ImageIconUtilities imageIconUtilities = null;

	/**
	 * Here it is only read back through its getter and trimmed by updateUtilities.
	 */
	protected ImageIconUtilities composeImageIconUtilities = null;

	/**
	 * When set, it picks the state-specific icon in drawWithImage and the fill colour in
	 * drawState; null means no state is shown.
	 */
	protected StateObject stateObject = null;
	
	/**
	 * Null means no alarm is drawn; its icon size also reserves space for the progress bar in
	 * drawProgress.
	 */
	protected AlarmObject alarmObject = null;
	
	/**
	 * alarm is in TOP or LEFT
	 */
	protected final int TOP_OR_LEFT = 0;
	
	/**
	 * alarm is in BOTTOM or RIGHT
	 */
	protected final int BOTTOM_OR_RIGHT = 1;
	
	/**
	 * Fraction of the progress bar to fill; any negative value, including this default, hides the
	 * bar.
	 */
	protected double progressValue = -1;

	protected Color progressColor = Color.BLUE;
	
	/**
	 * the height or the width of alarm icon label
	 */
	private static final int ALARM_HEIGHT = 20;
	
	/**
	 * contains the user image icon information, the key is the offset 
	 * pixel location, the value is the icon that is expected to be drawn.
	 */
	private ConcurrentHashMap userIconsMap = new ConcurrentHashMap(16);
	
	public DevicePanelItem(String aname, String aimageflag,
			Rectangle abound)
	{
		super(aname, aimageflag, abound);
	}

	public DevicePanelItem(ComponentData aComponentData, Rectangle abound)
	{
		super(aComponentData, abound);
	}

	public void setImageIconUtilities(ImageIconUtilities aimageIconUtilities)
	{
		imageIconUtilities = aimageIconUtilities;
	}

	public ImageIconUtilities getImageIconUtilities()
	{
		return imageIconUtilities;
	}

	public void setComposeImageIconUtilities(
			ImageIconUtilities acomposeImageIconUtilities)
	{
		composeImageIconUtilities = acomposeImageIconUtilities;
	}

	public ImageIconUtilities getComposeImageIconUtilities()
	{
		return composeImageIconUtilities;
	}

	public StateObject getStateObject()
	{
		return stateObject;
	}

	public void setStateObject(StateObject astateObject)
	{
		stateObject = astateObject;
	}
	
	/**
	 * Ignored unless the item is a facility. Values above 1 are capped, so 1.7 is stored as 1.0.
	 * Negative values are stored unchanged and then hide the bar, because drawProgress returns
	 * when the value is below 0.
	 */
	public void setProgressValue(double aProgressValue){
		if(isFacility){
			if(aProgressValue > 1.0d)
				aProgressValue = 1.0d;
			this.progressValue = aProgressValue;
		}
	}

	public void setProgressBarColor(Color newcolor){
		// A null colour keeps the previous colour rather than clearing it.
		if(newcolor != null)
			this.progressColor = newcolor;
	}

	
	public AlarmObject getAlarmObject()
	{
		return alarmObject;
	}

	public void setAlarmObject(AlarmObject alarmObject)
	{
		this.alarmObject = alarmObject;
	}
	
	/**
	 * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#adjustToAbsaluteCordination
	 * 
	 */
	@Override
	public void adjustToAbsaluteCordination(int aabsaluteX, int aabsaluteY)
	{
		// The parent adjustment runs first, then the slot check below runs on the direct children
		// only.
		super.adjustToAbsaluteCordination(aabsaluteX, aabsaluteY);
		
		// empty slots without a popup menu are not allowed to be visible
		int lChildCount = relatedTreeNode.getChildCount();
		DefaultMutableTreeNode lNode = null;
		// Only ever sets visibility-allowed to false; nothing here sets it back when a popup name
		// appears later.
		for (int i = 0; i < lChildCount; i++)
		{
			lNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
			if(lNode.getUserObject() instanceof EmptyComponent){
				EmptyComponent lEmptyComponent = (EmptyComponent) lNode.getUserObject();
				if(lEmptyComponent.getPopupMenuReferrenceName() == null || 
						"".equals(lEmptyComponent.getPopupMenuReferrenceName())){
					lEmptyComponent.setVisibleAllowed(false);
				}
			}
			
		}
	}

	/**
	 * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#draw(java.awt.Graphics2D)
	 */
	@Override
	public void draw(Graphics2D g2d)
	{
		// Unlike selectedShapedDraw, a facility that has icon utilities still takes the icon path
		// here.
		if (imageIconUtilities != null)
			drawWithImage(g2d, isIsSelected());
		else
			drawWithoutImage(g2d, isIsSelected());

		// Draw border
		g2d.setPaint(Color.white);
		// White left and top lines with black right and bottom lines give a raised bevel; the -1
		// keeps every line inside bound.
		g2d.drawLine(bound.x, bound.y + bound.height - 1, bound.x, bound.y);
		g2d.drawLine(bound.x, bound.y, bound.x + bound.width - 1, bound.y);

		g2d.setPaint(Color.black);
		g2d.drawLine(bound.x + bound.width - 1, bound.y, bound.x
				+ bound.width - 1, bound.y + bound.height - 1);
		g2d.drawLine(bound.x + bound.width - 1, bound.y + bound.height - 1,
				bound.x, bound.y + bound.height - 1);

		DevicePanelComponent lDevicePanelComponent;
		DefaultMutableTreeNode lNode = null;
		int lChildCount = relatedTreeNode.getChildCount();
		// Children are painted after the border so they overlay it. Each child first takes this
		// item's behind and facility flags and is forced visible. Every child user object must be
		// a DevicePanelComponent or the cast throws.
		for (int i = 0; i < lChildCount; i++)
		{
			lNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
			lDevicePanelComponent = (DevicePanelComponent) lNode.getUserObject();
			lDevicePanelComponent.setBehindEnabled(getBehindEnabled());
			lDevicePanelComponent.setIsFacility(isIsFacility());
			lDevicePanelComponent.setVisibility(true);
			lDevicePanelComponent.draw(g2d);
		}
	}

	/**
	 * When selected, the icon is shifted by one pixel on both axes. The icon utilities must return
	 * a non-null icon for this state, or paintIcon throws.
	 */
	public void drawWithImage(Graphics2D g2d, boolean isSelected)
	{
		ImageIcon normalImageIcon = null;
		int indx = 0;
		int indy = 0;
		indx = bound.x;
		indy = bound.y;

		if (isSelected)
		{
			indx += 1;
			indy += 1;
			if (stateObject == null)
				normalImageIcon = imageIconUtilities
						.getSelectedImageIcon();
			else
				normalImageIcon = imageIconUtilities
						.getSelectedImageIconWithState(stateObject);
		}
		else
		{
			if (stateObject == null)
				normalImageIcon = imageIconUtilities.getNormalImageIcon();
			else
				normalImageIcon = imageIconUtilities
						.getNormalImageIconWithState(stateObject);
		}
		normalImageIcon.paintIcon(null, g2d, indx, indy);
		// The progress bar is painted before the composite switch, so it does not get the 80%
		// alpha.
		drawProgress(g2d, isSelected);
		
		// Alarm and user icons are blended at 80% opacity. Afterwards composite2 restores full
		// opacity rather than the composite that was active on entry.
		g2d.setComposite(composite1);
		drawAlarm(g2d, isSelected);
		drawUserIcons(g2d);
		g2d.setComposite(composite2);
		// The selected flag lasts for one paint only. draw reads it into the parameter before this
		// clears it.
		setIsSelected(false);
	}

	public void drawWithoutImage(Graphics2D g2d, boolean isSelected)
	{
		// The state fill from drawState is painted over this background when a state is set.
		g2d.setPaint(getBackground());
		g2d.fillRect(bound.x, bound.y, bound.width, bound.height);

		// This reads the field, not the parameter; the two agree when called from draw or
		// selectedShapedDraw.
		if (isIsSelected())
		{
			g2d.setPaint(Color.white);
			g2d.drawLine(bound.x, bound.y + bound.height - 1, bound.x, bound.y);
			g2d.drawLine(bound.x, bound.y, bound.x + bound.width - 1, bound.y);

			g2d.setPaint(Color.black);
			g2d.drawLine(bound.x + bound.width - 1, bound.y, bound.x
					+ bound.width - 1, bound.y + bound.height - 1);
			g2d.drawLine(bound.x + bound.width - 1, bound.y + bound.height - 1,
					bound.x, bound.y + bound.height - 1);
		}

		drawState(g2d, isSelected);
		drawProgress(g2d, isSelected);
		
		g2d.setComposite(composite1);
		drawAlarm(g2d, isSelected);
		drawUserIcons(g2d);
		g2d.setComposite(composite2);
		setIsSelected(false);
	}

	/**
	 * Return the alarm label show position(top or left, or bottom  or right);
	 * this method should override by the children.
	 * @return the alarm label position
	 */
	public int getAlarmPosition(){
		// Subclasses that return BOTTOM_OR_RIGHT move both the alarm icon and the space the
		// progress bar reserves for it.
		return TOP_OR_LEFT;
	}
	
	public void drawAlarm(Graphics2D g2d,boolean isSelected)
	{
		// Nothing is drawn when there is no alarm object or it has no icon.
		if (alarmObject != null)
		{
			int alarmDirection = getComponentDirection();
			
			ImageIcon alarmImageIcon = alarmObject.getImageIcon();
			if(null == alarmImageIcon) return;
			
			Color alarmColor = alarmObject.getColor();
			if(null != alarmColor){
				//if already get  custom color icon just get the icon,otherwise create the customicon
				ImageIcon customIcon = alarmObject.getCustormIcon(alarmColor);
				if(null == customIcon){
					customIcon = DevicePanelUtil.getAlarmIconWithColar(alarmImageIcon, alarmColor);
					alarmObject.setCustormIcon(alarmColor, customIcon);
				}
				alarmImageIcon = customIcon;
			}
			
			// A square bound counts as horizontal, because only a strictly narrower width selects
			// the vertical layout.
			if(bound.width < bound.height)
				drawVerticalAlarmImage(g2d, alarmImageIcon, isSelected, alarmDirection);
			else
				drawHorizontalAlarmImage(g2d, alarmImageIcon, isSelected, alarmDirection);
		}

	}
	
	/**
	 * @param g2d
	 * @param alarmImageIcon
	 * @param isSelected
	 * @param alarmDirection
	 */
	private void drawVerticalAlarmImage(Graphics2D g2d,
			ImageIcon alarmImageIcon,
			boolean isSelected, 
			int alarmDirection){
		// The icon is centred across the width. For example, with bound.x 10, width 40 and icon
		// width 16, x is 10 + 12 = 22, or 23 when selected.
		int lOffSetY = 0;
		int lOffSetX = 0;
		if (isSelected)
		{
			// if vertical  the alarm show on the half position of   x asix
			lOffSetX = bound.x
					+ (bound.width - alarmImageIcon.getIconWidth())
					/ 2 + 1;
			// With TOP_OR_LEFT, the icon sits 5 px from the top, or 5 px from the bottom when
			// rotated 180. For y 0, height 100 and icon height 16 rotated 180, y is 79 unselected
			// and 78 selected.
			if(getAlarmPosition() == TOP_OR_LEFT){
				if(alarmDirection == ROTATE_CLOCK_180){
					lOffSetY = bound.y + bound.height
					- alarmImageIcon.getIconHeight() - 5 - 1;
				}else{
					lOffSetY = bound.y + 5 + 1;
				}
			}else{
				// With BOTTOM_OR_RIGHT, the offset is ALARM_HEIGHT from the far edge without
				// subtracting the icon height. For y 0 and height 100, y is 80 unrotated or 20
				// when rotated 180.
				if(alarmDirection == ROTATE_CLOCK_180){
					lOffSetY = bound.y + ALARM_HEIGHT + 1;
				}else{
					lOffSetY = bound.y + bound.height - ALARM_HEIGHT - 1;
				}
			}
			alarmImageIcon.paintIcon(null, g2d, lOffSetX, lOffSetY);
		}
		else
		{
			// move position
			if(getAlarmPosition() == TOP_OR_LEFT){
				lOffSetX = bound.x
				+ (bound.width - alarmImageIcon.getIconWidth())
				/ 2;
				if(alarmDirection == ROTATE_CLOCK_180){
					lOffSetY = bound.y + bound.height
					- alarmImageIcon.getIconHeight() - 5;
				}else{
					lOffSetY = bound.y + 5;
				}
			}else{
				lOffSetX = bound.x
				+ (bound.width - alarmImageIcon.getIconWidth())
				/ 2;
				if(alarmDirection == ROTATE_CLOCK_180){
					lOffSetY = bound.y + ALARM_HEIGHT;
				}else{
					lOffSetY = bound.y + bound.height - ALARM_HEIGHT;
				}
			}
			
			// For a facility that is not selected, this replaces the y chosen above and pins the
			// icon 2 px from the top or bottom edge. The selected branch has no such override.
			if(isIsFacility()){
				//if Facility show the alarm close to the edge
				if(alarmDirection == ROTATE_CLOCK_180){
					lOffSetY = bound.y + bound.height
					- alarmImageIcon.getIconHeight() - 2;
				}else{
					lOffSetY = bound.y + 2;
				}
			}
			alarmImageIcon.paintIcon(null, g2d, lOffSetX, lOffSetY);
		}
	}
	
	/**
	 * @param g2d
	 * @param alarmImageIcon
	 * @param isSelected
	 * @param alarmDirection
	 */
	private void drawHorizontalAlarmImage(Graphics2D g2d,
			ImageIcon alarmImageIcon, 
			boolean isSelected, 
			int alarmDirection){
		// Mirrors the vertical case: the icon is centred down the height, and ROTATE_CLOCK_90
		// moves the TOP_OR_LEFT icon to the right edge. There is no facility override here.
		int lOffSetX = 0;
		int lOffSetY = 0;
		if (isSelected)
		{
			// if horizontal the alarm show on the half position of y asix
			if(getAlarmPosition() == TOP_OR_LEFT){
				if(alarmDirection == ROTATE_CLOCK_90){
					lOffSetX = bound.x + bound.width
					- alarmImageIcon.getIconWidth() - 5 - 1;
				}else{
					lOffSetX = bound.x + 5 + 1;
				}
			}else{
				if(alarmDirection == ROTATE_CLOCK_90){
					lOffSetX = bound.x + ALARM_HEIGHT + 1;
				}else{
					lOffSetX = bound.x + bound.width - ALARM_HEIGHT - 1;
				}
			}
			lOffSetY = bound.y
			+ (bound.height - alarmImageIcon.getIconHeight())
			/ 2 + 1;
			

			alarmImageIcon.paintIcon(null, g2d, lOffSetX, lOffSetY);
		}
		else
		{
			if(getAlarmPosition() == TOP_OR_LEFT){
				if(alarmDirection == ROTATE_CLOCK_90){
					lOffSetX = bound.x + bound.width
					- alarmImageIcon.getIconWidth() - 5;
				}else{
					lOffSetX = bound.x + 5;
				}
			}else{
				if(alarmDirection == ROTATE_CLOCK_90){
					lOffSetX = bound.x + ALARM_HEIGHT;
				}else{
					lOffSetX = bound.x + bound.width - ALARM_HEIGHT;
				}
			}
			
			lOffSetY = bound.y + (bound.height - alarmImageIcon.getIconHeight())
					/ 2;
			alarmImageIcon.paintIcon(null, g2d, lOffSetX, lOffSetY);
		}
	}

	/**
	 * Draw the state this component,this method can override by the children.
	 * @param g2d
	 * @param isSelected
	 */
	public void drawState(Graphics2D g2d,boolean isSelected)
	{
		// Selected fills shrink to leave room for the pressed look. For a 30x80 vertical bound,
		// the fill is placed at x+1, y+1 with size 27x78. Horizontal bounds lose 2 px of width and
		// 3 px of height instead.
		if (stateObject != null)
		{
			g2d.setPaint(stateObject.getColor());
			if(bound.width < bound.height){
				if (isSelected)
				{
					alarmRect.setLocation(bound.x + 1, bound.y + 1);
					alarmRect.setSize(bound.width - 3, bound.height - 2);
				}
				else
				{
					alarmRect.setLocation(bound.x, bound.y);
					alarmRect.setSize(bound.width, bound.height);
				}

				g2d.fill3DRect(alarmRect.x, alarmRect.y, alarmRect.width,
						alarmRect.height, true);
				
			}else{
				if (isSelected)
				{
					alarmRect.setLocation(bound.x + 1, bound.y + 1);
					alarmRect.setSize(bound.width - 2, bound.height - 3);
				}
				else
				{
					alarmRect.setLocation(bound.x, bound.y);
					alarmRect.setSize(bound.width, bound.height);
				}

				g2d.fill3DRect(alarmRect.x, alarmRect.y, alarmRect.width,
						alarmRect.height, true);
			}
			

		}
	}

	/**
	 * Overridable hook that by default paints exactly what drawState paints.
	 */
	public void drawStateWithImage(Graphics2D g2d,boolean isSelected)
	{
		drawState(g2d, isSelected);
	}

	/**
	 * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#selectedShapedDraw(java.awt.Graphics2D)
	 */
	@Override
	public void selectedShapedDraw(Graphics2D g2d)
	{
		// Facilities always take the filled path here, even when icon utilities are set.
		if (imageIconUtilities != null && !isIsFacility())
			drawWithImage(g2d, isIsSelected());
		else
			drawWithoutImage(g2d, isIsSelected());
		int x = bound.x;
		int y = bound.y;
		int h = bound.height;
		int w = bound.width;
		Color temp = g2d.getColor();

		// Four nested outlines, each inset by one pixel: rings 0 and 3 are white and rings 1 and 2
		// are SELECTED_COLOR. drawRect covers width+1 pixels, so with w 50 the outer ring spans 51
		// pixels.
		for (int i = 0; i < 4; i++)
		{
			if (i != 0 && i != 3)
				g2d.setPaint(SELECTED_COLOR);
			else
				g2d.setColor(Color.white);
			g2d.drawRect(x + i, y + i, w - 2 * i, h - 2 * i);
		}
		// Restores the colour read before the frame was drawn.
		g2d.setColor(temp);
		// Children are painted only for non-facilities, and unlike draw they are not given this
		// item's flags first.
		if (!isIsFacility())
		{
			DefaultMutableTreeNode lNode;
			int lChildCount = relatedTreeNode.getChildCount();
			for (int i = 0; i < lChildCount; i++)
			{
				lNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
				((DevicePanelComponent) lNode.getUserObject()).draw(g2d);
			}

		}
	}

	/**
	 * Draw the progress for facility.
	 * @param g2d
	 * @param isSelected
	 */
	public void drawProgress(Graphics2D g2d, boolean isSelected)
	{
		// Only facilities with a progress value of 0 or more get a bar.
		if (progressValue < 0.0 || !isIsFacility()) {
			return;
		}
		
		// Space reserved for the alarm is at least ALARM_HEIGHT on each axis and grows to the
		// alarm icon's size when that is larger.
		int alarmWidth = ALARM_HEIGHT;
		int alarmHeight = ALARM_HEIGHT;
		if (alarmObject != null && alarmObject.getImageIcon() != null) {
			alarmWidth = alarmObject.getImageIcon().getIconWidth();
			alarmHeight = alarmObject.getImageIcon().getIconHeight();
			if(alarmWidth<ALARM_HEIGHT)
				alarmWidth = ALARM_HEIGHT;
			if(alarmHeight<ALARM_HEIGHT)
				alarmHeight = ALARM_HEIGHT;
		}
		
		int lOffSetY = 0, lOffSetX = 0, defaultNSpace = 5;
		int lPercent = 0;
		int showWidth = 0;
		int showHeight = 0;
		
		// The vertical bar is inset 20% on each side and fills upward. Example: bound
		// (0,0,50,120), no alarm, TOP_OR_LEFT, unselected gives x 10, y 20, showHeight 95 and
		// showWidth 29. A value of 0.5 fills 47 px starting at y 68.
		if (bound.width < bound.height) {
			if (isSelected) 
			{				
				lOffSetX = bound.x + (int) (bound.width * 0.2);
				
				if (getAlarmPosition() == TOP_OR_LEFT) 
				{
					lOffSetY = bound.y + alarmHeight + 1;
				} else {
					lOffSetY = bound.y + defaultNSpace + 1;
				}
			} else 
			{				
				lOffSetX = bound.x + (int) (bound.width * 0.2) ;
				if (getAlarmPosition() == TOP_OR_LEFT) 
				{
					lOffSetY = bound.y + alarmHeight;
				} else 
				{
					lOffSetY = bound.y + defaultNSpace;
				}
			}
			// The alarm height is always subtracted here, even when the position is
			// BOTTOM_OR_RIGHT; then the gap is left at the bottom instead.
			showHeight = bound.height - alarmHeight - defaultNSpace;
			showWidth = bound.width - (int)(bound.width * 0.2) * 2 -1;
			lPercent = (int) (showHeight * progressValue);
			// Truncation to int can give 0 for small values; then no fill is drawn, but the frame
			// below still is.
			if (lPercent > 0) 
			{
				g2d.setPaint(progressColor);
				g2d.fill3DRect(lOffSetX + 1, lOffSetY + showHeight - lPercent,
						showWidth - 1, lPercent, true);
			}
			
		} else {
			
			// The horizontal bar fills from the left and takes the middle 60% of the height.
			// Example: bound (0,0,200,40), no alarm, TOP_OR_LEFT gives x 25, y 8, showHeight 24
			// and showWidth 170. A value of 0.3 fills 51 px.
			if (isSelected) 
			{				
				if (getAlarmPosition() == TOP_OR_LEFT) 
				{
					lOffSetX = bound.x + alarmWidth + defaultNSpace + 1;
				} else 
				{
					lOffSetX = bound.x + defaultNSpace + 1;
				}
				lOffSetY = bound.y + (int) (bound.height * 0.2) + 1;
			} else 
			{				
				if (getAlarmPosition() == TOP_OR_LEFT) 
				{
					lOffSetX = bound.x + alarmWidth + defaultNSpace;
				} else 
				{
					lOffSetX = bound.x + defaultNSpace;
				}
				lOffSetY = bound.y + (int) (bound.height * 0.2);
			}
			showHeight = bound.height - (int) (bound.height * 0.4);
			showWidth = bound.width - alarmWidth - defaultNSpace
					* 2;
			lPercent = (int) (showWidth * progressValue);
			if (lPercent > 0) 
			{
				g2d.setPaint( progressColor);
				g2d.fill3DRect(lOffSetX, lOffSetY, lPercent, showHeight,
						false);
			}
		}
		
		// Black top and left lines with white bottom and right lines give a sunken frame, the
		// reverse of the raised border in draw.
		g2d.setPaint(Color.BLACK);
		g2d.drawLine(lOffSetX, lOffSetY, lOffSetX + showWidth, lOffSetY);
		g2d.drawLine(lOffSetX, lOffSetY, lOffSetX, lOffSetY + showHeight);
		g2d.setPaint(Color.WHITE);
		g2d.drawLine(lOffSetX + showWidth, lOffSetY, lOffSetX + showWidth,
				lOffSetY + showHeight);
		g2d.drawLine(lOffSetX, lOffSetY + showHeight, lOffSetX + showWidth,
				lOffSetY + showHeight);
	}

	/**
	 * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#getFirstComponent()
	 */
	@Override
	public DevicePanelComponent getFirstComponent()
	{
		// The item's node must have a parent, or the calls on pnode throw. With a behind-enabled
		// shelf, the first item is the child at frontChildCount, the start of the behind range.
		DevicePanelComponent firstComponent = null;
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		DevicePanelComponent parentComponent = (DevicePanelComponent) pnode
				.getUserObject();
		if (!(parentComponent instanceof Shelf))
			firstComponent = ((DevicePanelComponent) ((DefaultMutableTreeNode) pnode
					.getFirstChild()).getUserObject());
		else
		{
			Shelf shelf = (Shelf) parentComponent;
			if (!shelf.getBehindEnabled())
				firstComponent = ((DevicePanelComponent) ((DefaultMutableTreeNode) pnode
						.getFirstChild()).getUserObject());
			else if (shelf.getBehindEnabled())
				firstComponent = ((DevicePanelComponent) ((DefaultMutableTreeNode) pnode
						.getChildAt(shelf.frontChildCount)).getUserObject());
		}
		
		// Hidden items are swapped for their related empty slot here.
		return getRelatedVisibleItem(firstComponent);
	}

	/**
	 * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#getNextComponent()
	 */
	@Override
	public DevicePanelComponent getNextComponent()
	{
		// At the end of the active range, navigation wraps to getFirstComponent. For a shelf with
		// 6 children and frontChildCount 4, index 3 wraps to index 0 when behind is off, and index
		// 5 wraps to index 4 when behind is on.
		DevicePanelComponent nextComponent = null;
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		int idx = pnode.getIndex(getRelatedTreeNode());
		DevicePanelComponent parentComponent = (DevicePanelComponent) pnode
				.getUserObject();
		if (!(parentComponent instanceof Shelf))
		{
			if (parentComponent instanceof Shelf);
			else if (idx == pnode.getChildCount() - 1)
				nextComponent = getFirstComponent();
			else
				nextComponent = getRelatedVisibleItem((DevicePanelComponent) getRelatedTreeNode()
						.getNextSibling().getUserObject());
		}
		else
		{
			Shelf shelf = (Shelf) parentComponent;
			if (!shelf.getBehindEnabled() && idx == shelf.frontChildCount - 1
					|| shelf.getBehindEnabled()
					&& idx == pnode.getChildCount() - 1)
				nextComponent = getFirstComponent();
			else
				nextComponent = getRelatedVisibleItem((DevicePanelComponent) getRelatedTreeNode()
						.getNextSibling().getUserObject());
		}
		
		return nextComponent;
	}

	/**
	 * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#getPreviousComponent()
	 */
	@Override
	public DevicePanelComponent getPreviousComponent()
	{
		// At the start of the active range (index 0, or frontChildCount when behind is on),
		// navigation wraps to getLastComponent. That return skips the visibility mapping at the
		// end, which getLastComponent applies itself.
		DevicePanelComponent previousComponent = null;
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		int idx = pnode.getIndex(getRelatedTreeNode());
		DevicePanelComponent parentComponent = (DevicePanelComponent) pnode
				.getUserObject();
		
		if (!(parentComponent instanceof Shelf))
		{
			if (idx == 0)
				return getLastComponent();
			else
				previousComponent = ((DevicePanelComponent) getRelatedTreeNode()
						.getPreviousSibling().getUserObject());
		}
		else
		{
			Shelf shelf = (Shelf) parentComponent;
			if (!shelf.getBehindEnabled() && idx == 0 || shelf.getBehindEnabled()
					&& idx == shelf.getFrontChildCount())
				return getLastComponent();
			DefaultMutableTreeNode node = getRelatedTreeNode()
					.getPreviousSibling();
			// A missing sibling leaves the result null, and getRelatedVisibleItem passes null
			// through.
			if (node != null)
				previousComponent = ((DevicePanelComponent) node
						.getUserObject());
		}
		previousComponent = getRelatedVisibleItem(previousComponent);
		
		return previousComponent;
	}
	
	@Override
	public DevicePanelComponent getLastComponent(){
		// Without behind, the last item is the child at frontChildCount-1, the end of the front
		// range; with behind, it is the parent's last child.
		DevicePanelComponent lastComponent = null;
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) getRelatedTreeNode()
				.getParent();
		DevicePanelComponent parentComponent = (DevicePanelComponent) pnode
				.getUserObject();
		if (parentComponent instanceof Shelf){
			Shelf shelf = (Shelf) parentComponent;
			if (!shelf.getBehindEnabled())
				lastComponent = (DevicePanelComponent)
				((DefaultMutableTreeNode)pnode.getChildAt(shelf.frontChildCount
							-1 )).getUserObject();
			else
				lastComponent = (DevicePanelComponent)
						((DefaultMutableTreeNode)pnode.getLastChild()).getUserObject();
		}else{
			lastComponent = (DevicePanelComponent)
			((DefaultMutableTreeNode)pnode.getLastChild()).getUserObject();
		}
		
		return getRelatedVisibleItem(lastComponent);
	}

	/**
	 * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#getSelectableParentComponent()
	 */
	@Override
	public DevicePanelComponent getSelectableParentComponent()
	{
		// Walks up the ancestors and returns the nearest selectable one. It returns this item when
		// the root is passed, when an unselectable Frame is met, or when an unselectable Shelf is
		// met while this item's behind flag or isOpenEmulational is set. Other unselectable
		// ancestors are skipped.
		DevicePanelComponent lParentComponent = this;
		do
		{
			lParentComponent = lParentComponent.getParentComponent();
			if (null == lParentComponent)
			{
				return this;
			}
			// Behind enabled, an unselectable shelf is treated like a frame
			if ((getBehindEnabled() || isOpenEmulational) && (lParentComponent instanceof Shelf) && !lParentComponent.isSelectable())
			{
				return this;
			}
			if ((lParentComponent instanceof Frame) && (false == lParentComponent.isSelectable()))
			{
				return this;
			}
			if (lParentComponent.isSelectable())
			{	
													
				return lParentComponent;		
			}
			
		}while(true);
	}
	
	/**
	 * 
	 *@see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#getNextSelectableComponent()
	 */
	@Override
	public DevicePanelComponent getNextSelectableComponent() {
		// Because && binds tighter than ||, every TemperatureEnvironmentItem is stepped over
		// whatever its selectability. The walk also stops when it comes back round to this item,
		// and getNextComponent must not return null on the way.
		DevicePanelComponent lNextComponent = getNextComponent();
		
		while((this != lNextComponent)&&(!lNextComponent.isSelectable())
				|| lNextComponent instanceof TemperatureEnvironmentItem){
			lNextComponent = lNextComponent.getNextComponent();
			if (lNextComponent instanceof TemperatureEnvironmentItem) {
				if (this == lNextComponent) {
					// back at the current temperature item, stop searching
					break;
				}
			}
		}
		
		return lNextComponent;
	}

	/**
	 * 
	 *@see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#getPreviousSelectableComponent()
	 */
	@Override
	public DevicePanelComponent getPreviousSelectableComponent() {
		// Same walk as getNextSelectableComponent, run backwards through getPreviousComponent.
		DevicePanelComponent lPreviousComponent = getPreviousComponent();
		
		while((this != lPreviousComponent)&&(!lPreviousComponent.isSelectable())
				|| lPreviousComponent instanceof TemperatureEnvironmentItem){
			lPreviousComponent = lPreviousComponent.getPreviousComponent();
			if (lPreviousComponent instanceof TemperatureEnvironmentItem) {
				if (this == lPreviousComponent) {
					// back at the current temperature item, stop searching
					break;
				}
			}
		}
		
		return lPreviousComponent;
	}
	
	/**
	 * Draw the user icons that are not null; each point is the offset of
	 * the icon inside this component, adjusted for the component direction.
	 * @param g2d
	 */
	private void drawUserIcons(Graphics2D g2d){
		// Entries are visited in ConcurrentHashMap order, so overlapping icons have no fixed
		// stacking order. The orientation is chosen once per call from getWidth and getHeight.
		Iterator lIterator = userIconsMap.entrySet().iterator();

		boolean isVertical = (getWidth() < getHeight()) ? true : false; 
		int autoRotate = getComponentDirection();
		Map.Entry lEntry = null;
		Icon lUserIcon = null;
		Point lPoint = null;

		for(;lIterator.hasNext();){
			lEntry = (Map.Entry) lIterator.next();
			lUserIcon = (Icon) lEntry.getValue();
			if(null == lUserIcon) continue;
			lPoint= (Point) lEntry.getKey();
			if(null == lPoint) continue;
			if(isVertical){
				drawVerticalUserIcon(g2d, lUserIcon, lPoint, autoRotate);
			}else{
				drawHorizontalUserIcon(g2d, lUserIcon, lPoint, autoRotate);
				
			}
		}
	}
	
	/**
	 * @param g2d
	 * @param userIcon
	 * @param point
	 * @param autoRotate
	 */
	private void drawVerticalUserIcon(Graphics2D g2d, 
						Icon userIcon, Point point,
						int autoRotate){
		// At 180° the offset is measured from the bottom-right corner. Example: bound
		// (0,0,40,100), a 16x16 icon and point (4,10) give (20,74); otherwise the icon lands at
		// (4,10).
		if(autoRotate == ROTATE_CLOCK_180){
			userIcon.paintIcon(null, g2d,
					bound.x + bound.width - point.x
							- userIcon.getIconWidth(),
					bound.y + bound.height - point.y
							- userIcon.getIconHeight());
		}else{
			userIcon.paintIcon(null, g2d,
					bound.x + point.x,
					bound.y + point.y);
		}
	}
	
	/**
	 * @param g2d
	 * @param userIcon
	 * @param point
	 * @param autoRotate
	 */
	private void drawHorizontalUserIcon(Graphics2D g2d, 
			Icon userIcon, Point point,
			int autoRotate){
		// The quarter turns swap the point's axes. Example: bound (0,0,100,40), a 16x16 icon and
		// point (4,10): ROTATE_CLOCK_90 gives (74,4) and ROTATE_ANTI_90 gives (10,20).
		if(autoRotate == ROTATE_CLOCK_90){
			userIcon.paintIcon(null, g2d,
					bound.x + bound.width - point.y
							- userIcon.getIconWidth(),
					bound.y + point.x);
		}else if(autoRotate == ROTATE_ANTI_90){
			userIcon.paintIcon(null, g2d,
					bound.x + point.y,
					bound.y + bound.height - point.x
							- userIcon.getIconHeight());
		}else{
			userIcon.paintIcon(null, g2d,
					bound.x  + point.x,
					bound.y  + point.y);
		}
	}
	
	/**
	 * Add facility user icon.
	 * @param userIcon
	 * @param point
	 */
	public void addUserImageIcon(Icon userIcon, Point point){
		// Null icons and points are ignored. Points are keys, so adding at an equal point replaces
		// the icon already there.
		if(null == point || null == userIcon) return;
		userIconsMap.put(point, userIcon);
	}
	
	/**
	 * Remove facility user icon.
	 * @param userIcon
	 */
	public void removeUserImageIcon(Icon userIcon){
		// Removes every offset that holds an equal icon. Removing during iteration is allowed on a
		// ConcurrentHashMap, whose iterator does not throw ConcurrentModificationException. A null
		// argument matches nothing.
		Iterator iter = userIconsMap.entrySet().iterator();
		Map.Entry entry = null;
		Icon value = null; 
		for(;iter.hasNext();){
			entry = (Map.Entry) iter.next();
			value = (Icon) entry.getValue();
			if(value.equals(userIcon)){
				userIconsMap.remove(entry.getKey());
			}				
		}
	}
	
	/**
	 * Get the visible component, if the component can't visible,the component 
	 * have relate EmtpyComponent,return the emtpyComponent,orereise return the 
	 * component self.
	 * @param aComponent
	 * @return
	 */
	private DevicePanelComponent getRelatedVisibleItem(DevicePanelComponent aComponent){
		// Visible components and null pass through unchanged. A hidden component is replaced by
		// its related empty item when it has one, and is otherwise returned as is.
		if(aComponent == null || aComponent.isVisible()) return aComponent;
		
		DevicePanelComponent lEmptyComponent = aComponent.getRelattedEmptyItem();
		if(null == lEmptyComponent) return aComponent;
		else return lEmptyComponent;
	}
	
	/**
	 * Remove the cached entries for the given index from the image icon
	 * utilities.
	 * @param newDescendIndex the index of the cached entry to remove
	 */
	@Override
	public void updateUtilities(int newDescendIndex){
		// This item's two icon caches drop the entry before the superclass handles the same index.
		if(null != imageIconUtilities){
			imageIconUtilities.removeEntry(newDescendIndex);
		}
		
		if(null != composeImageIconUtilities){
			composeImageIconUtilities.removeEntry(newDescendIndex);
		}
		
		super.updateUtilities(newDescendIndex);
		
		
	}
}
