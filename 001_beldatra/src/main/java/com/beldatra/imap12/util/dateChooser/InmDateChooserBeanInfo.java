/*
 * Describes InmDateChooser to JavaBeans introspection by supplying icons and an explicit list of
 * ten property descriptors. getIcon maps each of the four standard icon kinds to an image name and
 * loads it with SimpleBeanInfo.loadImage, which resolves the name relative to this class.
 * getPropertyDescriptors binds each property to accessor methods named by string, so the list is
 * built only if every named method exists on the bean class.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for InmDateChooser.
 */
public class InmDateChooserBeanInfo extends SimpleBeanInfo
{
    /** logger  */
    private static IviewLogger logger = IviewLogger.getLogger(
            InmDateChooserBeanInfo.class, "IVIEW");

    
    private Class beanClass = InmDateChooser.class;
    /**
     * All four names point to the same image file, so each icon kind yields that same image
     * whatever size is requested.
     */
    private String iconColor16x16Name = "InternationalClockIconColor32.gif";
    private String iconColor32x32Name = "InternationalClockIconColor32.gif";
    private String iconMono16x16Name = "InternationalClockIconColor32.gif";
    private String iconMono32x32Name = "InternationalClockIconColor32.gif";

    @Override
	public Image getIcon( int iconType ) {
        switch( iconType ) {
                case ICON_COLOR_16x16:
                        return (iconColor16x16Name == null ? null :
                                         loadImage(iconColor16x16Name));
                case ICON_COLOR_32x32:
                        return (iconColor32x32Name == null ? null :
                                         loadImage(iconColor32x32Name));
                case ICON_MONO_16x16:
                        return (iconMono16x16Name == null ? null :
                                         loadImage(iconMono16x16Name));
                case ICON_MONO_32x32:
                        return (iconMono32x32Name == null ? null :
                                         loadImage(iconMono32x32Name));
        }
        // Any iconType other than the four constants gets no icon.
        return null;
	}
    
    @Override
	public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor button = null;
        PropertyDescriptor calendar = null;
        PropertyDescriptor day = null;
        PropertyDescriptor hour = null;
        PropertyDescriptor minute = null;
        PropertyDescriptor month = null;
        PropertyDescriptor parentFrame = null;
        PropertyDescriptor second = null;
        PropertyDescriptor textField = null;
        PropertyDescriptor year = null;

        try {
            // Passing null as the write method name makes this property read-only; button and
            // textField expose only getters.
            button = new PropertyDescriptor( "button", beanClass, "getButton",
                                            null );
            calendar = new PropertyDescriptor( "calendar", beanClass,
                                            "getCalendar", "setCalendar" );
            // Here the read method name is null, so day, hour, minute, month, parentFrame, second
            // and year are write-only to builders.
            day = new PropertyDescriptor( "day", beanClass, null, "setDay" );
            hour = new PropertyDescriptor( "hour", beanClass, null, "setHour" );
            minute = new PropertyDescriptor( "minute", beanClass, null,
                                            "setMinute" );
            month = new PropertyDescriptor( "month", beanClass, null,
                                            "setMonth" );
            parentFrame = new PropertyDescriptor( "parentFrame", beanClass,
                                            null, "setParentFrame" );
            second = new PropertyDescriptor( "second", beanClass, null,
                                            "setSecond" );
            textField = new PropertyDescriptor( "textField", beanClass,
                                            "getTextField", null );
            year = new PropertyDescriptor( "year", beanClass, null, "setYear" );

            PropertyDescriptor[] propertyDescriptors = {
                            button, calendar, day, hour, minute, month,
                            parentFrame, second, textField, year
            };

            return propertyDescriptors;
        } catch( IntrospectionException ex ) {
            // A missing or mismatched accessor raises IntrospectionException; returning null then
            // tells the Introspector to fall back to automatic analysis of the bean class.
            logger.trace( ex.getMessage(), ex );
            return null;
        }
	}
}
