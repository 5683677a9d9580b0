package com.beldatra.iview.templates.utils;

import com.beldatra.iview.util.adapter.LineWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * Tool tip that wraps its text to at most half the screen width, splits it into lines and sizes
 * itself from the font metrics of those lines.
 */
public class MultiRowToolTip extends JToolTip{
	/**
	 * Keeps the width of the space between the border of the ToolTip and the Text.
	 */
	private static final int WIDTH_DELTA=6;
	
	/**
	 * keeps the value of the height of the space between the border of the ToolTip and the Text.
	 */
	private static final int HEIGHT_DELTA=4;
	
	/**
	 * keeps the value of the height of the space between the top border of the ToolTip and the Text.
	 */
	private static final int HEAD_DELTA=15;
	
	/**
	 * keeps the maximum width of the Tip; the defaul value is the half screen width.
	 */	
	private int maxWidth=Toolkit.getDefaultToolkit().getScreenSize().width/2;
	
	/**
	 * keeps the stringMeasure used to detemine the width of different portions of the text.
	 */	
	private FontMetrics stringMeasure=null;
	
	/**
	 * keeps the Strings that are lines in the ToolTip content.
	 */		
	private Vector tokens=new Vector(10);
	
	
	/**
	 * Keeps the maximum line that can be represented in the text.
	 */	
	private int maxLine=Integer.MAX_VALUE;
	
	/**
	 * creates a new MultiRowTooltip with no tip text. 
	 */
	public MultiRowToolTip() {
		super();
		// stringMeasure is assigned only in setFont, and setTipText measures with it, so a font
		// must be set here before any tip text arrives.
		this.setFont((Font)UIManager.get("ToolTip.font"));
	}
	
	/**
	 * Sets the text of the tip to String tipText. The text is wrapped and split into lines
	 * at the line separator.
	 */
	public void setTipText(String tipText){
		super.setTipText(tipText);
		// Null or empty text keeps the lines and preferred size from the previous call.
		if(tipText!=null && tipText.length()!=0){
			//remove all data from the last time. 
			tokens.clear();
			
			String lineWrappedString = LineWrapper.getLineWrapString(tipText, maxWidth, 
																					 this.getFont(), true);
			// StringTokenizer treats every character of the separator as a delimiter, so "\r\n"
			// splits on either character and blank lines are dropped.
			StringTokenizer tiptextTokens=new StringTokenizer(lineWrappedString, 
													  System.getProperty("line.separator"));
			int tiptextLines=tiptextTokens.countTokens();
								
			//process the TipText.
			String nextLine;
			int i=0;
			while(i<tiptextLines){
				// Once maxLine lines are held, the next line is joined onto the last one and
				// abbreviated to maxWidth, and the rest is discarded; with maxLine 2 and lines A,
				// B, C the result is A and the abbreviated BC.
				if(tokens.size() < maxLine){
					nextLine=tiptextTokens.nextToken();
					tokens.add(nextLine);
				}
				else{
					nextLine = (String)tokens.lastElement() + tiptextTokens.nextToken();
					nextLine = LineWrapper.getAbbreviatoryString(nextLine, maxWidth, 
														  		 this.getFont());
					tokens.removeElementAt(maxLine - 1);
					tokens.add(nextLine);
					break;
				}
				i++;
			}//while
			// With 3 lines and a font height of 15, this is 45 px, and 49 px with HEIGHT_DELTA.
			int height=stringMeasure.getHeight()*tokens.size();
			int width=0;
			//determine the maximum width of the tokens.
			for(i=0,width=0;i<tokens.size();i++){
				if(width<stringMeasure.stringWidth((String)tokens.get(i))){
					width=stringMeasure.stringWidth((String)tokens.get(i));
				}
			}
			this.setPreferredSize(new Dimension(width+WIDTH_DELTA,height+HEIGHT_DELTA));
		}//if.
	}
		
	/**
	 * generates a Vector of String tokens that can be displayed in the width of an Image.
	 * @param largeString the original String; can be any length.
	 * @return a Vector of String tokens that can be shown in the graphic component.
	 */
	public Vector separateString(String largeString){
		Vector names=new Vector(10);
		
		// Each piece is the longest run of characters whose width stays within maxWidth.
		if(stringMeasure.stringWidth(largeString)>this.maxWidth){
			char bigchars[]=largeString.toCharArray();
									
			int startPos=0;
			int len=0;
			while(true){
				len++;
				if((startPos+len)>bigchars.length){
					names.add(new String(bigchars,startPos,len-1));
					break;
				}
												
				if(stringMeasure.charsWidth(bigchars,startPos,len)>this.maxWidth){
					names.add(new String(bigchars,startPos,len-1));
					startPos+=(len-1);
					len=0;
				}
			}
		}
		else{
			names.add(largeString);
		}
		return names;
	}			
							
	public void setFont(Font font){
		if(font!=null)
		{
			super.setFont(font);
			// The metrics come from an offscreen image, so text can be measured before the tip is
			// shown.
			BufferedImage dummy=new BufferedImage(10,10,BufferedImage.TYPE_INT_ARGB);
			Graphics g=dummy.getGraphics();
			stringMeasure=g.getFontMetrics(font);
		}
	}
	
	/**
	 * draws the ToolTip in the paintArea.
	 */
	public void paintComponent(Graphics g){
		// Without lines, not even the background is painted.
		if(tokens.size()==0)return;
		//draw the rectangle.
		g.setColor(this.getBackground());
		g.fill3DRect(0,0,this.getWidth(),this.getHeight(),true);
	
		//set the color to draw the text.
		g.setColor(this.getForeground());
		
		// Each line gets an equal share of the height; the baseline is that share times the line
		// index, plus HEAD_DELTA.
		int charY=this.getHeight()/tokens.size();
		Color imageColor;
		for(int i=0;i<tokens.size();i++){
			imageColor=getTextColor(i+1,(String)tokens.get(i));
			g.setColor(imageColor);
			g.drawString((String)tokens.get(i),3,
								charY*i+HEAD_DELTA);
		}
	}
	
	/**
	 * Hook method that subclasses can override
	 * to display different colors of the text in the Tool Tip. 
	 * @param lineNumber the number of the line, starting with 1 from the top of the Tip.
	 * @param tipLine the String that is going to be showm in the Tip as tipLine.
	 * @return the text color to be used to display the string tipLine, belonging to the lineNumber
	 * line in the Tip.
	 */
	protected Color getTextColor(int lineNumber,String tipLine){
		return this.getForeground();
	}
	
	/**
	 * sets the maximum number of the lines to be displayed in the ToolTip. 
	 * @param lineNum the new number of maximum lines for the ToolTip.
	 */
	public void setMaxLineNumber(int lineNum){
		// Zero or negative values keep the previous limit; the default Integer.MAX_VALUE means no
		// limit.
		if(lineNum>0){
			this.maxLine=lineNum;
		}
	}
	
	/**
	 * @return the number of the maximum number of the lines displayed in the ToolTip. 
	 */	
	public int getMaxLineNumber(){
		return this.maxLine;
	}
	
}
