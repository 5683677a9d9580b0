/*
 * Draws an environment-item strip that shows a temperature label. The temperature is stored as an
 * integer Celsius value, with -1 meaning unknown, and Fahrenheit is derived from it. draw takes
 * the font size from a constant, then the resource bundle, then a positive getFontSize, and paints
 * a widened background before the label. temperatureModel picks the mixed, Celsius-only or
 * Fahrenheit-only text.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.text.NumberFormat;

public class TemperatureEnvironmentItem extends EnvironmentItem {
	private static IviewLogger logger = IviewLogger.getLogger(TemperatureEnvironmentItem.class,"IVIEW");
	/**
	 * The background extends WEIGHT/2 = 10 px beyond each side of the bound.
	 */
	private static final int WEIGHT = 20;
	private static final int EMULATE_SIZE = 14;
	private static final int FACILITY_SIZE = 12;

	private static final int BASE_DGREE = 32; // Fahrenheit value of 0 Celsius
	private static final double UNIT_DGREE =  1.8;

	protected Color rimColor = SHELF_BACKGROUND_COLOR;
	protected Font font = null;
	/**
	 * -1 marks an unknown reading; getTemperatureDesc shows the "Unknown" text for any stored -1.
	 */
	private int temperature = -1;
	/**
	 * Each item has its own formatter; both constructors set at least one fraction digit, so 77
	 * prints as "77.0" in the default locale.
	 */
	private NumberFormat formatter = NumberFormat.getInstance();


	/**
	 * 0 gives mixed Celsius and Fahrenheit, 1 gives Celsius, 2 gives Fahrenheit, and any other
	 * value falls back to mixed.
	 */
	private int temperatureModel = 0; //default


	public void setTemperature(int n){
		temperature = n;
	}

	public int getTemperature(){
		return  temperature;
	}
	private String getFahrenheit(){
		// 25 °C gives 32 + 1.8 × 25 = 77.
		double fahrenheit = BASE_DGREE + UNIT_DGREE * (double)getTemperature();
		return formatter.format(fahrenheit);
	}

	public TemperatureEnvironmentItem(String name, String type, Rectangle bound){
		super(name, type, bound);
		this.isShowSlot = false;
		formatter.setMinimumFractionDigits(1);
	}
	public TemperatureEnvironmentItem(ComponentData data , Rectangle preciseBounds){
		super(data, preciseBounds);
		this.isShowSlot = false;
		formatter.setMinimumFractionDigits(1);
	}

	public void draw(Graphics2D g) {
		int tempX = bound.x;
		int tempY = bound.y;
		int tempWidth = bound.width;
		int tempHeight = bound.height;

		int fontH = isIsFacility() ?FACILITY_SIZE : EMULATE_SIZE;
		// font size may be overridden by the resource file
		Font oldFont = g.getFont();
		// A missing key or a non-numeric value is logged at trace level, and the constant default
		// is kept.
		try{
			fontH =  isIsFacility() ? Integer.parseInt(res.getString("TemperatureItem_Facility_FontSize"))
					:Integer.parseInt(res.getString("TemperatureItem_Emulational_FontSize"));
			}catch(Exception e){
				logger.trace(e.getMessage(), e);
			}
		 if(0 < getFontSize()){
			fontH = getFontSize();
		 }
			// Only the filled background grows to the font height; the label is still placed from
			// the bound.
			if(tempHeight < fontH) {
				tempHeight = fontH;
			}
		this.font = new Font(res.getString("Font"), Font.PLAIN, fontH);
		g.setFont(font);
		//draw background
		g.setPaint(rimColor);
		// Fills from x−10 to x+width+10, then draws a gray line across the same top edge.
		g.fillRect(tempX - WEIGHT/2, tempY, tempWidth + WEIGHT, tempHeight);

		g.setPaint(Color.gray);
		g.drawLine(tempX - WEIGHT/2, tempY, tempX + tempWidth + WEIGHT/2, tempY );


		//draw label
		g.setPaint(Color.black);
		// The baseline is 3 px above the bottom of the bound.
		g.drawString(getTemperatureDesc(),
				bound.x,
				bound.y + bound.height - 3);

		// Restores the caller's font so later drawing is not affected.
		g.setFont(oldFont);

	}

	private String getTemperatureDesc(){
		StringBuffer desc = new StringBuffer(res.getString("Temperature"));
		if(getTemperature() == -1){
			desc.append(res.getString("Unknown"));
		}else{
			switch(temperatureModel){
				case 0:	//both fahrenheit and celcius
					desc.append(MessageFormat.format(res.getString("MixTemperture"),
								String.valueOf(getTemperature()),
								String.valueOf(getFahrenheit())));
					break;
				case 1:	//celcius
					desc.append(MessageFormat.format(res.getString("Celsius"),
							String.valueOf(getTemperature())));
					break;
				case 2:	//fahrenheit
					desc.append(MessageFormat.format(res.getString("Fahrenheit"),
					                              String.valueOf(getFahrenheit())));
					break;
				default:
					desc.append(MessageFormat.format(res.getString("MixTemperture"),
							String.valueOf(getTemperature()),
							String.valueOf(getFahrenheit())));
					break;

			}
		}
		return desc.toString();
	}


	/**
	 * Empty, so a selected temperature item gets no outline.
	 */
	public void selectedShapedDraw(Graphics2D g) {

	}
	/**
	 * @param temperatureModel The temperatureModel to set.
	 */
	public void setTemperatureModel(int temperatureModel) {
		this.temperatureModel = temperatureModel;
	}

}
