package com.beldatra.iview.templates.utils;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Pixels close to oldColor become renderColor, pixels close to white or black stay as they are,
 * and all others become renderColor with scaled brightness.
 */
public class SingleColorFilter extends RGBImageFilter {
	
	/**
	 * keeps the old color replacing which the filtering has to be done in the image. 
	 */
	private Color oldColor=null;
	
	/**
	 * keeps the new color to replace the old one with. 
	 */	
	private Color renderColor=null;
	
	/**
	 * keeps the color tolerance, the difference with the canceling color at which the color is
	 * regarded as a match.  
	 */	
	private int colorOffset=10;
	
	
	/**
	 * keeps the light offset, the difference with the filtered color at which the light color is
	 * rendered from the filtered color.  
	 */	
	private float lightOffset=0.6f;
	
	/**
	 * Creates a new SingleColor Image filter.
	 * @param oldColor the color to be replaced in the image.
	 * @param renderColor the color with which the original color is to be replaced.
	 */
	public SingleColorFilter(Color oldColor,Color renderColor) {
		super();
		this.oldColor=oldColor;
		this.renderColor=renderColor;
	}
	
	/**
	 * Creates a new SingleColor Image filter.
	 * @param oldColor the color to be replaced in the image.
	 * @param renderColor the color with which the original color is to be replaced.
	 * @param colorOffset the maximum RGB difference between the color to be filtered and the 
	 * original color at which the color is treated to be the same as the original color. The greater
	 * will be the value of this parameter the bigger will be the area filtered by this Filter.  
	 * @param lightOffset the coefficient applied to the brightness of the render color for the
	 * remaining non-white, non-black colors. The value 0 gives black; a negative value is 
	 * treated as 0.
	 */
	public SingleColorFilter(Color oldColor,Color renderColor,int colorOffset,float lightOffset) {
		super();
		this.oldColor=oldColor;
		this.renderColor=renderColor;
		this.colorOffset=colorOffset;
		this.lightOffset=lightOffset;
	}
	
	public int filterRGB(int x,int y,int rgb){
		// Color(int) ignores the alpha byte, so matching compares only RGB.
		Color filterColor=new Color(rgb);
		
		// If either color is null, every pixel passes through unchanged.
		if(oldColor!=null && renderColor!=null){
			//Check Whether to filter the color.
			if(match(oldColor,filterColor)){
				return renderColor.getRGB();
			}
			else if(!match(filterColor,Color.WHITE) && !match(filterColor,Color.BLACK)){
				float renderLightHSB[]=Color.RGBtoHSB(renderColor.getRed(),
															   renderColor.getGreen(),
															   renderColor.getBlue(),
															   null);
				// A render brightness of 1.0 with the default 0.6 gives 0.6. Negative products are
				// clamped to 0.
				renderLightHSB[2]=renderLightHSB[2]*lightOffset;
				if(renderLightHSB[2]<0){
					renderLightHSB[2]=0;
				}
				return Color.HSBtoRGB(renderLightHSB[0],renderLightHSB[1],renderLightHSB[2]);
			}
		}
		return rgb;
	}
	
	/**
	 * returns true if the two colors match the same within the range of the colorOffset.
	 * @param color1 first color to compare.
	 * @param color2 second color to compare.
	 * @return true if the two colors match the same 
	 * within the range of the colorOffset otherwise false.
	 */
	private boolean match(Color color1,Color color2){
		// The tolerance applies to each channel and includes the limit; with 10, (100,100,100)
		// matches (110,95,100) but not (111,100,100).
		if(Math.abs(color1.getRed()-color2.getRed())<=colorOffset &&
		   Math.abs(color1.getGreen()-color2.getGreen())<=colorOffset &&
		   Math.abs(color1.getBlue()-color2.getBlue())<=colorOffset){
			return true;
		}  
		return false;
	}
}
