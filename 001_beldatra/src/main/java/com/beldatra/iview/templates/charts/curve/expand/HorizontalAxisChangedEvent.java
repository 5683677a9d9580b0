package com.beldatra.iview.templates.charts.curve.expand;

import java.util.EventObject;

/**
 * Event holding a horizontal axis's lower, upper and begin values. The begin value can be set only
 * once per event instance.
 */
public class HorizontalAxisChangedEvent extends EventObject {

    /**
     * The upper value.
     */
    private double upperValue;

    /**
     * The lower value.
     */
    private double lowerValue;

    /**
     * beginValue reads 0.0 until setBeginValue is first called. beginValueIsSetted records that
     * first call.
     */
    private double beginValue;
    private boolean beginValueIsSetted = false;

    /**
     * EventObject throws IllegalArgumentException when source is null.
     */
    public HorizontalAxisChangedEvent(Object source) {
        super(source);
    }

    /**
     * Sets the upper value.
     *
     * @param upperValue the upper value.
     */
    public void setUpperValue(double upperValue) {
        this.upperValue = upperValue;
    }

    /**
     * Returns the upper value.
     *
     * @return the upper value.
     */
    public double getUpperValue() {
        return this.upperValue;
    }

    /**
     * Sets the lower value.
     *
     * @param lowerValue the lower value.
     */
    public void setLowerValue(double lowerValue) {
        this.lowerValue = lowerValue;
    }

    /**
     * Returns the lower value.
     *
     * @return the lower value.
     */
    public double getLowerValue() {
        return this.lowerValue;
    }

    /**
     * 设置开始时间，对于一个逻辑上的X轴来说只能设置一次
     *
     * @param beginValue double
     */
    public void setBeginValue(double beginValue) {
        // Only the first call takes effect and later calls are silently ignored, so a different
        // begin value needs a new event object.
        if (beginValueIsSetted) {
            return;
        }
        this.beginValue = beginValue;
        this.beginValueIsSetted = true;
    }

    /**
     * 返回开始时间
     *
     * @return double
     */
    public double getBeginValue() {
        return this.beginValue;
    }
}
