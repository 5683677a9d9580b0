/*
 * Callback type whose one method, paint, takes no arguments and returns nothing.
 */
package com.beldatra.iview.templates.charts.curve;

public interface DateAxisPaintListener {
     public void paint();

}
