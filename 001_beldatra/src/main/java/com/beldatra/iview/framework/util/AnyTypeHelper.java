package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;

/**
 * Converts the parameters of a cross invoke of one Java type to and from CORBA Any values.
 */
public interface AnyTypeHelper
{
    Any getAnyObject(String paramValue);

    Any getAnyObject(Object paramValue);

    Class getParameterClass();

    Object getParameterValue(Any p);

    String getTypeInfo();

    Integer getTypeCode();
}
