package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Rectangle;

/**
 * Create a DevicePanelComponent object by reflection.
 */
final class ComponentFactory
{
    /** The logger instance */
    private static IviewLogger logger = IviewLogger.getLogger(
            ComponentFactory.class, "IVIEW");

    /** The parameter type array for constructor */
    private static Class[] componentParameterTypes = new Class[2];
    
    /** The parameter object array for constructor */
    private static Object[] componentParameters = new Object[2]; 
    
    /** The emptyComponent parameter type array for constructor */
    private static Class[] emptyParameterTypes = new Class[1];

    /** The emptyComponent parameter object array for constructor */
    private static Object[] emptyParameters = new Object[1];

    /** init parameter types */
    static
    {
        // getConstructor matches these declared types exactly. Component classes need a public
        // constructor taking (ComponentData, Rectangle), and empty components need one taking
        // (Rectangle).
        componentParameterTypes[0] = ComponentData.class;
        componentParameterTypes[1] = Rectangle.class;
        emptyParameterTypes[0] = Rectangle.class;
    }

    private ComponentFactory()
    {
    }

    /**
     * Create a <code>DevicePanelComponent</code> object which corresponding the input parameters.
     * 
     * @param componentClass
     *            specify the component class.
     * @param componentData
     *            specify the component data.
     * @param b
     *            specify the boundaries of this device panel component.
     * @return the instance of <code>DevicePanelComponent</code>, or <code>null</code> if it can
     *         not be created.
     */
    synchronized static DevicePanelComponent createDevicePanelComponent(Class componentClass,
            ComponentData componentData, Rectangle b)
    {
        // The argument arrays are shared static fields. The method is synchronized so a concurrent
        // call cannot overwrite these slots before newInstance reads them.
        componentParameters[0] = componentData;
        componentParameters[1] = b;
        
        try
        {
            // Any failure returns null after a debug log, including a missing constructor, an
            // exception from the constructor or a failed cast. Callers must handle null.
            return (DevicePanelComponent) componentClass.getConstructor(componentParameterTypes)
                    .newInstance(componentParameters);
        }
        catch (Exception e)
        {
            // componentData must be non-null on this path, since its id is read for the message.
            logger.debug(new StringBuffer("creat a ").append(componentClass).append(" ").append(
                    componentData.id).append("failed").toString());
            return null;
        }

    }

    /**
     * Create a <code>EmptyComponent</code> object which corresponding the input class.
     * 
     * @param emptyComponentClass
     *            specify the empty component class.
     * @param b
     *            specify the boundaries of this device panel component.
     * @return the instance of <code>EmptyComponent</code>, or <code>null</code> if it can not be
     *         created.
     */
    synchronized static EmptyComponent createEmptyComponent(Class emptyComponentClass, Rectangle b)
    {
        // Same shared-array rule as above; the lock keeps this slot stable until newInstance reads
        // it.
        emptyParameters[0] = b;
        try
        {
            return (EmptyComponent) emptyComponentClass.getConstructor(emptyParameterTypes)
                    .newInstance(emptyParameters);
        }
        catch (Exception e)
        {
            logger.debug("creat a " + emptyComponentClass + "failed");
            return null;
        }

    }

}
