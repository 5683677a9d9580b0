/*
 * Draws a double-height device-panel shelf and places the slot components held as children of its
 * related tree node. reinit derives the item area, slot row height, upper-half height and label
 * font from bound. draw paints the frame, nuts, state bar, rims, borders and optional vertical
 * label, then walks either the front children (indices below frontChildCount) or, when
 * behindEnabled, the behind children, drawing split bars, slot labels and each child.
 * calculateChildPosition rescales the behind children's abstractBound into realBound from an
 * earlier width and height. splitY is state shared with the child loops in draw and reset on each
 * call.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class HighShelf extends RegularShelf implements DevicePanelConstants{
	/**
	 * Height of the item area above the middle slot row, (itemAreaHeight - slotHeight) / 2;
	 * calculateChildPosition compares a child's bound.y against it to pick a scaling branch.
	 */
	private int item1height = 0;
	/**
	 * Y of the child that last started a split bar in draw; it is reset to 0 before the child
	 * loop, so a new bar is drawn only when a child sits more than 2 px below it.
	 */
	private int splitY = 0;
	/**
	 * Assigned to the inherited slotDrawPositionSpace by both constructors.
	 */
	private static final int DEFAULT_SLOTSPACE = -2;

	public HighShelf(String _id,String labelName,Rectangle _bounds){
		super(_id,labelName,_bounds);
		slotDrawPositionSpace = DEFAULT_SLOTSPACE;

	}
	
	public HighShelf(ComponentData shelfData,Rectangle _bounds){
		super(shelfData,_bounds);
		// Unlike the id/label constructor, this one calls reinit, so the layout values come from
		// this class's own margins applied to _bounds.
		this.reinit();
		slotDrawPositionSpace = DEFAULT_SLOTSPACE;
	}
	
	public void reinit(){

		topGirderHeight = 15;
		// Worked example with a 200x300 bound: itemAreaWidth 160, itemAreaHeight 300-15-25 = 260,
		// slotHeight 16.
		this.itemAreaWidth = this.bound.width-40;
		this.itemAreaHeight = this.bound.height-topGirderHeight-25;
		this.slotHeight = 16;
		
		// Same example: (200-20-160)/2 = 10, giving a font size of 10+2+10 = 22; draw computes its
		// own nut width without the 20, (200-160)/2 = 20.
		int nutAreaWidth = (this.bound.width-20-this.itemAreaWidth)/2;
		// Same example: (260-16)/2 = 122.
		this.item1height = (this.itemAreaHeight-this.slotHeight)/2;
		
		font = new Font("Serif",Font.BOLD,nutAreaWidth+2+10);

	}
	
	public void draw(Graphics2D g){
		
		int w = this.bound.width;
		int h = this.bound.height;
		
		int nutAreaWidth = (w-this.itemAreaWidth)/2;
		int nutIconWidth = 5;
		
		int offsetX = bound.x;
		int offsetY = bound.y;
		// In these modes the shelf is painted at the origin instead of at bound's position, so
		// every coordinate below is built from these offsets.
		if((behindEnabled&&!this.isOnBehindFrame())||this.isOpenEmulational){
			offsetX = 0;
			offsetY = 0;
		}
		
		//Background
	    g.setPaint(getBackground());
	    g.fillRect(offsetX,offsetY,bound.width,bound.height);
	    g.setPaint(Color.white);
	    g.draw3DRect(offsetX,offsetY,bound.width-1,bound.height-4,true);	
	    
		//rim
	    g.setPaint(this.rimColor);
	    g.fillRect(offsetX+nutAreaWidth,offsetY+this.topGirderHeight,w-nutAreaWidth*2,this.itemAreaHeight);
		
		
	    
		// The caller's font is saved and restored before the children are drawn, so only the shelf
		// label uses this.font.
		Font oldFont = g.getFont();
		g.setFont(this.font);
			//Left Girder
	    g.setPaint(Color.black);
		g.drawLine(offsetX+nutIconWidth,offsetY+h,offsetX+nutAreaWidth,offsetY+h);
		g.drawLine(offsetX+w-1-nutIconWidth,offsetY+h,offsetX+w-1-nutAreaWidth,offsetY+h);
		g.drawLine(offsetX+nutAreaWidth,offsetY+h,offsetX+nutAreaWidth,offsetY+h-4);
	    g.drawLine(offsetX+nutAreaWidth,offsetY+h-4,offsetX+w-1-nutAreaWidth-2,offsetY+h-4);
	    g.drawLine(offsetX+nutAreaWidth,offsetY+h-5,offsetX+w-1-nutAreaWidth-2,offsetY+h-5);
	    g.drawLine(offsetX+w-1-nutAreaWidth-2,offsetY+h-4,offsetX+w-1-nutAreaWidth-2,offsetY+h-6);
	 
	    g.setPaint(Color.white);
	    
	    g.drawLine(offsetX+nutAreaWidth,offsetY+h-6,offsetX+w-1-nutAreaWidth-2,offsetY+h-6);
	    
	    g.drawLine(offsetX+w-1-nutAreaWidth,offsetY+h,offsetX+w-1-nutAreaWidth,offsetY+h-6);	
	    g.drawLine(offsetX+w-1-nutAreaWidth,offsetY+topGirderHeight+itemAreaHeight,offsetX+w-1-nutAreaWidth,offsetY+topGirderHeight);
	    
	    g.setPaint(Color.black);
	    g.drawLine(offsetX+nutAreaWidth,offsetY+h,offsetX+nutAreaWidth,offsetY+h-6);
	    g.drawLine(offsetX+nutAreaWidth,offsetY+topGirderHeight+itemAreaHeight,offsetX+nutAreaWidth,offsetY+topGirderHeight);
	    
	    g.setPaint(Color.white);
	    g.drawLine(offsetX+nutAreaWidth,offsetY+topGirderHeight+itemAreaHeight,offsetX+w-1-nutAreaWidth,offsetY+topGirderHeight+itemAreaHeight);
	    
	    
		
		
			//Nuts
		int iconWidth = nutIcon.getIconWidth();
		int iconHeight = nutIcon.getIconHeight();
		// Centres the nut icon in the nut area and reuses the same inset vertically; with a 20 px
		// nut area and a 10 px icon the inset is 5.
		int offsetXX = (nutAreaWidth-iconWidth)/2;
		
		nutIcon.paintIcon(null,g,offsetX+offsetXX,offsetY+offsetXX);
		nutIcon.paintIcon(null,g,offsetX+offsetXX,offsetY+h-1-offsetXX-iconHeight);
		nutIcon.paintIcon(null,g,offsetX+w-1-offsetXX-iconWidth,offsetY+offsetXX);
		nutIcon.paintIcon(null,g,offsetX+w-1-offsetXX-iconWidth,offsetY+h-1-offsetXX-iconHeight);
		
			//state bar
		int statebarX = offsetX+nutAreaWidth+10;
		// The bar sits inside the top girder: with topGirderHeight 15 it starts 15/5-1 = 2 px down
		// and is 15/5*3 = 9 px high.
		int statebarY = offsetY + topGirderHeight/5 -1;
		int statebarWidth = itemAreaWidth;
		int statebarHeight = topGirderHeight/5 * 3;
		// The bar shows on the front view only when there are behind children (more children than
		// frontChildCount), and always on the behind frame.
		if(this.getRelatedTreeNode().getChildCount()>frontChildCount&&!behindEnabled){
			drawStateBar(g,statebarX,statebarY,statebarWidth,statebarHeight);
		}else if(this.isOnBehindFrame()){
			drawStateBar(g,statebarX,statebarY,statebarWidth,statebarHeight);
		}
		
		//left and right rims
	    g.setPaint(this.rimColor);
	    g.fillRect(offsetX+nutAreaWidth,offsetY+topGirderHeight-1,10,itemAreaHeight+1);
	    g.fillRect(offsetX+w-1-nutAreaWidth-10+1,offsetY+topGirderHeight-1,10,itemAreaHeight+1);
		
	    //outer frame edges and rounded corners
	    g.drawArc(offsetX,offsetY+h-1-2*nutIconWidth,2*nutIconWidth,2*nutIconWidth,180,90);
	    g.drawArc(offsetX+1,offsetY+h-1-2*nutIconWidth,2*nutIconWidth,2*nutIconWidth,180,90);
	    g.drawLine(offsetX+nutIconWidth-2,offsetY+h-1,offsetX+nutAreaWidth-1,offsetY+h-1);
	    g.drawLine(offsetX+nutIconWidth-3,offsetY+h-1-1,offsetX+nutAreaWidth-1,offsetY+h-1-1);
	    g.drawLine(offsetX+nutAreaWidth-1,offsetY+h-1,offsetX+nutAreaWidth-1,offsetY+h-6);
	    g.drawLine(offsetX+nutAreaWidth-2,offsetY+h-2,offsetX+nutAreaWidth-2,offsetY+h-6);
	    g.drawLine(offsetX+nutAreaWidth-2,offsetY+h-6,offsetX+w-1-nutAreaWidth,offsetY+h-6);
	    g.drawLine(offsetX+nutAreaWidth-1,offsetY+h-7,offsetX+w-1-nutAreaWidth,offsetY+h-7);
	    
	    g.setPaint(Color.white);
	    g.drawLine(offsetX+w-1-nutAreaWidth+1,offsetY+h-1,offsetX+w-1-nutAreaWidth+1,offsetY+h-6);
	    g.drawLine(offsetX+w-1-nutAreaWidth+2,offsetY+h-2,offsetX+w-1-nutAreaWidth+2,offsetY+h-6);
	    
	    g.setPaint(this.rimColor);
	    g.drawLine(offsetX+w-1-nutAreaWidth+1,offsetY+h-1,offsetX+w-1-nutIconWidth,offsetY+h-1);
	    g.drawLine(offsetX+w-1-nutAreaWidth+2,offsetY+h-2,offsetX+w-1-nutIconWidth,offsetY+h-2);
	    g.drawLine(offsetX+w-1-1,offsetY+h-4,offsetX+w-1-1,offsetY+3);
	    g.drawLine(offsetX+w-1-2,offsetY+h-3,offsetX+w-1-2,offsetY+2);
	    g.drawLine(offsetX+w-1-3,offsetY+h-2,offsetX+w-1-3,offsetY+1);
	    g.drawArc(offsetX+w-1-2*nutIconWidth,offsetY+h-1-2*nutIconWidth,2*nutIconWidth,2*nutIconWidth,270,90);
	    g.drawArc(offsetX+w-1-2*nutIconWidth-1,offsetY+h-1-2*nutIconWidth,2*nutIconWidth,2*nutIconWidth,270,90);
	    
	    g.setPaint(Color.white);
	    g.drawLine(offsetX+w-1-4,offsetY+1,offsetX+w-1,offsetY+4);
	    g.drawArc(offsetX+w-2*nutIconWidth,offsetY+1,2*nutIconWidth-1,2*nutIconWidth,0,90);
	    g.drawArc(offsetX+w-2*nutIconWidth-1,offsetY+1,2*nutIconWidth-1,2*nutIconWidth,0,90);
	    g.drawLine(offsetX+1,offsetY+1+nutIconWidth,offsetX+1,offsetY+h-nutIconWidth);
	    g.drawLine(offsetX+2,offsetY+nutIconWidth,offsetX+2,offsetY+h-nutIconWidth+1);
	    g.drawArc(offsetX,offsetY+1,2*nutIconWidth,2*nutIconWidth,90,90);
	    g.drawArc(offsetX+1,offsetY+1,2*nutIconWidth,2*nutIconWidth,90,90);
	    g.drawArc(offsetX+2,offsetY+1,2*nutIconWidth,2*nutIconWidth,90,90);

	    //item area border
	    g.setPaint(this.rimColor);
	    g.drawLine(offsetX+nutAreaWidth-1,offsetY+topGirderHeight+itemAreaHeight,offsetX+nutAreaWidth-1,offsetY+topGirderHeight-1);
	    g.drawLine(offsetX+nutAreaWidth-2,offsetY+topGirderHeight+itemAreaHeight+1,offsetX+nutAreaWidth-2,offsetY+topGirderHeight-2);
	    g.drawLine(offsetX+nutAreaWidth-1,offsetY+topGirderHeight-1,offsetX+w-1-nutAreaWidth+1,offsetY+topGirderHeight-1);
	    g.drawLine(offsetX+nutAreaWidth-2,offsetY+topGirderHeight-2,offsetX+w-1-nutAreaWidth+2,offsetY+topGirderHeight-2);
	    
	    g.setPaint(Color.black);
	    g.drawLine(offsetX+nutAreaWidth,offsetY+topGirderHeight-1,offsetX+nutAreaWidth,offsetY+topGirderHeight+itemAreaHeight);
	    g.drawLine(offsetX+w-1-nutAreaWidth,offsetY+topGirderHeight-1,offsetX+w-1-nutAreaWidth,offsetY+topGirderHeight+itemAreaHeight-1);
	 
	    g.setPaint(Color.white);
	    g.drawLine(offsetX+w-1-nutAreaWidth+1,offsetY+topGirderHeight-1,offsetX+w-1-nutAreaWidth+1,offsetY+topGirderHeight+itemAreaHeight+1);
	    g.drawLine(offsetX+w-1-nutAreaWidth+2,offsetY+topGirderHeight-2,offsetX+w-1-nutAreaWidth+2,offsetY+topGirderHeight+itemAreaHeight+1);	    
	    g.drawLine(offsetX+w-1-nutAreaWidth+1,offsetY+topGirderHeight+itemAreaHeight+1,offsetX+nutAreaWidth-1,offsetY+topGirderHeight+itemAreaHeight+1);
	    
	    //right edge and bottom corners
		g.setPaint(Color.black);
		g.drawLine(offsetX+w-1,offsetY+1+nutIconWidth,offsetX+w-1,offsetY+h-1-nutIconWidth);
		g.drawArc(offsetX+w-1-2*nutIconWidth,offsetY+h-1-2*nutIconWidth+1,2*nutIconWidth,2*nutIconWidth,270,90);
		g.drawArc(offsetX,offsetY+h-1-2*nutIconWidth+1,2*nutIconWidth,2*nutIconWidth,180,90);
		
		// The vertical shelf label is drawn only when isShowLot is true.
		if(isShowLot()){
			drawShelfLabel(g,offsetX,offsetY,nutAreaWidth);
		}
		
		
		
		// Counts only the front children whose slot label is drawn, so slot labels are numbered
		// from 0 with no gaps.
		int slotIndex = 0;
		splitY = 0;
		DevicePanelComponent behindSlotComp = null;
		DevicePanelComponent frontSlotComp = null;
		
		g.setFont(oldFont);
		if(behindEnabled){
			// Starts at frontChildCount and is rebased on use, so behind slot labels are also
			// numbered from 0.
			int slotIndexE = frontChildCount;
			for(int i=frontChildCount,size=relatedTreeNode.getChildCount();i<size;i++){
				behindSlotComp = (DevicePanelComponent)((DefaultMutableTreeNode)relatedTreeNode.getChildAt(i)).getUserObject();
				// A child at least 3 px lower than the previous split starts a new bar, one
				// slotHeight tall just below the child and spanning between the nut areas;
				// environment items never start a bar.
				if(behindSlotComp.bound.y-splitY>2&&!(behindSlotComp instanceof EnvironmentItem)){
					splitY = behindSlotComp.bound.y;
					drawSplit(g,new Rectangle(offsetX+nutAreaWidth,behindSlotComp.bound.y+behindSlotComp.bound.height,w-nutAreaWidth*2,slotHeight));
				}
				if(this.slotLabelEnabled&&behindSlotComp.isShowLot()){
					drawSlotLabel(g,behindSlotComp,slotIndexE-frontChildCount);
					slotIndexE++;

				}
				
				// When environment items are hidden their visibility flag is cleared and their
				// draw is skipped; the slot label step above has already run.
				if(behindSlotComp instanceof EnvironmentItem){
					if(isEnvironmentItemVisible()){
						((EnvironmentItem)behindSlotComp).setVisible(true);
					}else{
						((EnvironmentItem)behindSlotComp).setVisible(false);
						continue;
					}					
				}
			    behindSlotComp.draw(g);				
			}
		}else{
			for(int i=0,size=this.frontChildCount;i<size;i++){
				frontSlotComp = (DevicePanelComponent)((DefaultMutableTreeNode)relatedTreeNode.getChildAt(i)).getUserObject();
				if(frontSlotComp.bound.y-splitY>2&&!(frontSlotComp instanceof EnvironmentItem)){
					splitY =frontSlotComp.bound.y;
					
					// splitY is still updated here, but the bar is drawn only when the child's
					// bottom lies above the 25 px bottom margin.
					if(frontSlotComp.bound.y+frontSlotComp.bound.height<offsetY+h-25)
						drawSplit(g,new Rectangle(offsetX+nutAreaWidth,frontSlotComp.bound.y+frontSlotComp.bound.height,w-nutAreaWidth*2,slotHeight));
				}
				if(this.slotLabelEnabled&&frontSlotComp.isShowLot()){
					drawSlotLabel(g,frontSlotComp,slotIndex);
					slotIndex++;

				}
				
				if(frontSlotComp instanceof EnvironmentItem){
					if(isEnvironmentItemVisible()){
						((EnvironmentItem)frontSlotComp).setVisible(true);
					}else{
						((EnvironmentItem)frontSlotComp).setVisible(false);
						continue;
					}					
				}
			    frontSlotComp.draw(g);
			   
			    
			}
		}

	}
	
	/**
	 * Draws the label one character per line, 20 px apart, starting at half the shelf height and a
	 * quarter of the nut area in from the left; a null label is replaced once by getDefaultLabel
	 * and kept.
	 */
	private void drawShelfLabel(Graphics2D g,int offsetX,int offsetY,int nutAreaWidth){
		if(this.label==null)
			label = getDefaultLabel();
		
	    char[] labelChars = label.toCharArray();
	    for(int i=0;i<labelChars.length;i++){
	    	g.drawString(new String(labelChars,i,1),offsetX+nutAreaWidth/4,offsetY+bound.height/2+i*20);
	    }

	    
	}
	
	
	/**
	 * Only behind children (from frontChildCount on) are repositioned; each one's abstractBound is
	 * read and a new realBound is built, so repeated calls start from the same base.
	 */
	public void calculateChildPosition(int oldWidth,int oldHeight){

		int envItemAreaHeight = 0;
		// Environment rows, when present, reserve one extra slotHeight band.
		if (this.getEnvironmentItemRowsHight() > 0)
			envItemAreaHeight = this.slotHeight;
		// The 20 px left margin stays fixed while the rest scales: oldWidth 240 with itemAreaWidth
		// 160 gives 200/160 = 1.25, and a child at x 60 moves to (60-20)*1.25+20 = 70.
		double portWidthPercent = (double)(oldWidth-40)/this.itemAreaWidth;
		double overloadPercent = 0;
		// Hidden environment rows take a further 3 px from the old height and are left out of the
		// denominator; otherwise both sides exclude the environment band and rows. With no
		// environment rows, oldHeight 340 and itemAreaHeight 260 give (340-15-25-16)/(260-16) =
		// 284/244, about 1.16.
		if (this.getEnvironmentItemRowsHight() > 0 && !isEnvironmentItemVisible())
			overloadPercent = (double) (oldHeight - this.topGirderHeight - 25 -3 -this.slotHeight - envItemAreaHeight - this.getEnvironmentItemRowsHight())/ (this.itemAreaHeight - this.slotHeight);
		else
			overloadPercent = (double) (oldHeight - this.topGirderHeight - 25 -this.slotHeight - envItemAreaHeight - this.getEnvironmentItemRowsHight())/ (this.itemAreaHeight - this.slotHeight - envItemAreaHeight - this.getEnvironmentItemRowsHight());
		
		DevicePanelComponent childComp = null;
		Rectangle oldRele = null;
		for(int i=frontChildCount,size=relatedTreeNode.getChildCount();i<size;i++){
			childComp = (DevicePanelComponent) (((DefaultMutableTreeNode)relatedTreeNode.getChildAt(i)).getUserObject());
			oldRele = childComp.abstractBound;
			// Children below the upper half are measured from under the middle slot row, so that
			// row's height stays unscaled; environment items are also shifted by the environment
			// band and keep their height.
			if (childComp.bound.y > this.item1height) {
				if (childComp instanceof EnvironmentItem) {
					childComp.realBound = new Rectangle(
							DevicePanelUtil.GetInt((oldRele.x - 20)* portWidthPercent + 20),
							DevicePanelUtil.GetInt((oldRele.y-this.topGirderHeight -this.slotHeight - envItemAreaHeight)*overloadPercent
									+ this.topGirderHeight+this.slotHeight + envItemAreaHeight),
							DevicePanelUtil.GetInt(oldRele.width * portWidthPercent),
							DevicePanelUtil.GetInt(oldRele.height));
				} else {
					childComp.realBound = new Rectangle(
							DevicePanelUtil.GetInt((oldRele.x - 20)* portWidthPercent + 20),
							DevicePanelUtil.GetInt((oldRele.y-this.topGirderHeight-this.slotHeight) * overloadPercent
									+this.topGirderHeight+this.slotHeight),
							DevicePanelUtil.GetInt(oldRele.width * portWidthPercent),
					DevicePanelUtil.GetInt(oldRele.height * overloadPercent));
				}
			} else {
				// Upper-half children scale their y from the bottom of the top girder and their
				// height by the same ratio.
				childComp.realBound = new Rectangle(
						DevicePanelUtil.GetInt((oldRele.x - 20)* portWidthPercent + 20),
						DevicePanelUtil.GetInt((oldRele.y-this.topGirderHeight)* overloadPercent + this.topGirderHeight),
						DevicePanelUtil.GetInt(oldRele.width* portWidthPercent),
						DevicePanelUtil.GetInt(oldRele.height* overloadPercent));
			}
		}
		
	}
		
	/**
	 * Always 2: this shelf takes two shelf positions.
	 */
	public int getOccupiedShelfNum(){
		return 2;
	}
	
	/**
	 * Numbers the shelf by its position among its parent's children, counted from the first child
	 * that is not an environment item.
	 */
	private String getDefaultLabel(){
		TreeNode tn = this.relatedTreeNode.getParent();
		int indx = tn.getIndex(this.relatedTreeNode);
		DefaultMutableTreeNode comp = null;
		for(int i=0,size=tn.getChildCount();i<size;i++){
			comp = (DefaultMutableTreeNode)tn.getChildAt(i);
			if(!(comp.getUserObject() instanceof EnvironmentItem)){
				// Example: parent children [env, env, shelf, this] give index 3 and a first
				// regular child at 2, so the label is "1".
				indx = indx -i;
				break;
			}
		}
		return Integer.toString(indx);
	}
	
}
