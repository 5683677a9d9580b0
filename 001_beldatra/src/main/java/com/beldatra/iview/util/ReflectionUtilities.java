package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class to implement the java reflection.
 * 
 * 
 */
public class ReflectionUtilities {

    /**
     * LOGGER the LOGGER.
     */
    private static IviewLogger               logger = IviewLogger
                                                            .getLogger(ReflectionUtilities.class,
                                                                    "IVIEW");


    /**
     * Method used for implementing the java reflection.
     * 
     * @param functionName
     *            , this denotes the function to be invoked.
     * @param className
     *            , this is the class that have the method to be invoked.
     * @param param
     *            Object Array
     * @return The result
     */
    public static Object callTheMethod(final String className,
                                       final String functionName,
                                       final Object[] param) {

        // Parameter types come from the runtime class of each argument, and getMethod wants an
        // exact match. An argument 5 gives Integer.class, so foo(int) is not found, and an
        // ArrayList argument does not match foo(List); the lookup then fails and null comes back.
        // A null argument throws NullPointerException here, outside any catch.
        final Class clazzArray[] = new Class[param.length];

        for (int i = 0; i < clazzArray.length; i++) {
            clazzArray[i] = param[i].getClass();
        }

        // The method runs on a new instance made through the class's public no-argument
        // constructor.
        return callTheMethod(className, functionName, clazzArray, param);
    }


    /**
     * Method used for implementing the static java reflection.
     * 
     * @param functionName
     *            , this denotes the function to be invoked.
     * @param className
     *            , this is the class that have the method to be invoked.
     * @param param
     *            Object Array
     * @return The result
     */
    public static Object callStaticMethod(final String className,
                                          final String functionName,
                                          final Object[] param) {
        // Same type rules as above: exact runtime classes and no null elements.
        final Class clazzArray[] = new Class[param.length];

        for (int i = 0; i < clazzArray.length; i++) {
            clazzArray[i] = param[i].getClass();
        }

        return callStaticMethod(className, functionName, clazzArray, param);
    }


    /**
     * Method to instanciate the class by the class name .
     * 
     * @param className
     *            , this is the class that have the method to be invoked.
     * @return The result
     * @throws Exception
     *             , Exception
     */
    public static Object instantiateTheClass(final String className)
            throws Exception {
        // Needs a public no-argument constructor; any failure is logged and rethrown.
        return instantiateTheClass(className, new Class[0], new Object[0]);
    }


    /**
     * Method to call the method of the class by its parent object.
     * 
     * @param parent
     *            The instance
     * @param functionName
     *            , this denotes the function to be invoked.
     * @param clazzArray
     *            ,The Class array which are passed as parameters to the
     *            function.
     * @param param
     *            , this is array of parameters passed for the method that is
     *            invoked.
     * @return The result
     */
    public static Object callTheMethod(final Object parent,
                                       final String functionName,
                                       final Class[] clazzArray,
                                       final Object[] param) {
        // Any failure, including an exception thrown by the called method, is logged at trace
        // level and gives null, the same result as a void method or a null return.
        Object result = null;

        try {
            // getMethod finds only public methods, inherited ones included.
            result = parent.getClass().getMethod(functionName, clazzArray)
                    .invoke(parent, param);
        } catch (Exception exception) {
            logger.trace(exception.getMessage(), exception);
        }
        return result;
    }


    /**
     * Method used for implementing the java reflection.
     * 
     * @param functionName
     *            , this denotes the function to be invoked.
     * @param className
     *            , this is the class that have the method to be invoked.
     * @param clazzArray
     *            , this is the array of class that are passed as parameters to
     *            the function.
     * @param param
     *            , this is array of parameters passed for the method that is
     *            invoked.
     * @return The result
     */
    public static Object callTheMethod(final String className,
                                       final String functionName,
                                       final Class[] clazzArray,
                                       final Object[] param) {
        Object result = null;

        try {
            final Class clazz = Class.forName(className);
            // Each call works on a fresh instance, so no state carries over between calls.
            result = clazz.getMethod(functionName, clazzArray).invoke(
                    clazz.getConstructor().newInstance(), param);
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        }
        return result;
    }


    /**
     * method to invoke the method of the class by parent reference.
     * 
     * @param parent
     *            The instance
     * @param functionName
     *            , this denotes the function to be invoked.
     * @param param
     *            , this is array of parameters passed for the method that is
     *            invoked.
     * @return Object
     */
    public static Object callTheMethod(final Object parent,
                                       final String functionName,
                                       final Object[] param) {
        // Same type rules as the other overloads that derive parameter types from the arguments.
        final Class clazzArray[] = new Class[param.length];

        for (int i = 0; i < clazzArray.length; i++) {
            clazzArray[i] = param[i].getClass();
        }

        return callTheMethod(parent, functionName, clazzArray, param);

    }


    /**
     * Method used for implementing the static java reflection.
     * 
     * @param functionName
     *            , this denotes the function to be invoked.
     * @param className
     *            , this is the class that have the method to be invoked.
     * @param clazzArray
     *            , this is the array of class that are passed as parameters to
     *            the function.
     * @param param
     *            , this is array of parameters passed for the method that is
     *            invoked.
     * @return The result
     */
    public static Object callStaticMethod(final String className,
                                          final String functionName,
                                          final Class[] clazzArray,
                                          final Object[] param) {
        Object result = null;

        try {
            final Class clazz = Class.forName(className);
            // The null receiver works only for static methods; an instance method makes invoke
            // throw NullPointerException, which ends as a logged null result.
            result = clazz.getMethod(functionName, clazzArray).invoke(null,
                    param);
        } catch (Exception exception) {
            logger.trace(exception.getMessage(), exception);
        }
        return result;
    }


    /**
     * Calls a static method and passes any failure on to the caller.
     * 
     * @param className
     *            , this is the class that have the method to be invoked.
     * @param functionName
     *            , this denotes the function to be invoked.
     * @param clazzArray
     *            , this is the array of class that are passed as parameters to
     *            the function.
     * @param param
     *            , this is array of parameters passed for the method that is
     *            invoked.
     * @return The result
     * @throws Exception
     *             , Exception
     */
    public static Object callStaticMethodThrowException(final String className,
                                                        final String functionName,
                                                        final Class[] clazzArray,
                                                        final Object[] param)
            throws Exception {
        // Nothing is caught; an exception from the called method arrives wrapped in
        // InvocationTargetException.
        final Class clazz = Class.forName(className);
        return clazz.getMethod(functionName, clazzArray).invoke(null, param);
    }


    /**
     * @param className
     *            , this is the class that have the method to be invoked.
     * @param clazzArray
     *            , this is the array of class that are passed as parameters to
     *            the function.
     * @param param
     *            , this is array of parameters passed for the method that is
     *            invoked.
     * @return The result
     * @throws Exception
     *             , Exception
     */
    public static Object instantiateTheClass(final String className,
                                             final Class[] clazzArray,
                                             final Object[] param)
            throws Exception {
        Object result = null;
        try {
            final Class clazz = Class.forName(className);

            result = clazz.getConstructor(clazzArray).newInstance(param);
        } catch (Exception exception) {
            logger.trace(exception.getMessage(), exception);
            // Logged and rethrown, unlike the call methods, which return null on failure.
            throw exception;
        }
        return result;
    }


    /**
     * @param clazz
     *            The custom classz instance
     * @return The result
     * @throws Exception
     *             , Exception
     */
    public static Object instantiateTheClass(final Class clazz)
            throws Exception {
        Object obj = null;
        try {
            final Class clazzArray[] = new Class[0];
            final Object params[] = new Object[0];
            // Only a public no-argument constructor is used.
            obj = clazz.getConstructor(clazzArray).newInstance(params);
        } catch (Exception exception) {
            logger.trace(exception.getMessage(), exception);
            throw exception;
        }
        return obj;
    }


    /**
     * Used to call the method of the specified name and parameters.
     * 
     * @param obj
     *            instance reference.
     * @param methodName
     *            The method name
     * @param parameterTypes
     *            Class array
     * @param args
     *            Object Array
     * @return Object instance
     */
    public static Object callMethod(final Object obj,
                                    final String methodName,
                                    final Class[] parameterTypes,
                                    final Object[] args) {
        Object value = null;
        Method method = null;
        try {
            // getDeclaredMethod sees methods declared on the runtime class itself, at any access
            // level, but not inherited ones; setAccessible lets private ones be called.
            method = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
            if (null != method) {
                method.setAccessible(true);
                value = method.invoke(obj, args);
            }
        } catch (IllegalArgumentException e) {
            DebugTracer.trace("Exception while invoking the method : " + e);
        } catch (IllegalAccessException e) {
            DebugTracer.trace("Exception while invoking the method : " + e);
        } catch (InvocationTargetException e) {
            DebugTracer.trace("Exception while invoking the method : " + e);
        } catch (SecurityException e) {
            DebugTracer.trace("Exception while invoking the method : " + e);
        } catch (NoSuchMethodException e) {
            DebugTracer.trace("Exception while invoking the method : " + e);
        }
        return value;
    }


    /**
     * To get field by name.
     * 
     * @param parentObject
     *            class instance reference
     * @param fieldName
     *            the field name.
     * @return Object instance
     */
    public static Object getFieldByObject(final Object parentObject,
                                          final String fieldName) {
        Field field = null;

        final Class clazz = parentObject.getClass();
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (SecurityException e) {
            DebugTracer.trace("Exception while getDeclaredField the method : " + e);
        } catch (NoSuchFieldException e) {
            // A miss on this class moves the search up the superclass chain, ending at Object,
            // whose superclass is null. A field declared two levels up is found on the third
            // lookup. Interfaces are not searched.
            final Class superclazz = clazz.getSuperclass();
            if (superclazz != null && superclazz != clazz) {
                return getField(superclazz, parentObject, fieldName);
            }
        }
        if (null != field) {
            field.setAccessible(true);
            try {
                return field.get(parentObject);
            } catch (IllegalAccessException e) {
                DebugTracer.trace("Exception while getDeclaredField the method : " + e);
                return null;
            } catch (IllegalArgumentException e) {
                DebugTracer.trace("Exception while getDeclaredField the method : " + e);
                return null;
            }
        }
        return null;
    }


    /**
     * Gets the field.
     * 
     * @param clazz
     *            the clazz
     * @param parentObject
     *            the parent object
     * @param fieldName
     *            the field name
     * @return the field
     */
    private static Object getField(final Class clazz,
                                   final Object parentObject,
                                   final String fieldName) {
        Field field = null;

        try {
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (SecurityException e) {
            DebugTracer.trace("Exception while getDeclaredField the method : " + e);
        } catch (NoSuchFieldException e) {
            final Class superclazz = clazz.getSuperclass();
            if (superclazz != null && superclazz != clazz) {
                return getField(superclazz, parentObject, fieldName);
            }
            return null;
        }
        if (null == field) {
            return null;
        }

        try {
            // For a static field, Field.get ignores parentObject.
            return field.get(parentObject);
        } catch (IllegalAccessException e) {
            DebugTracer.trace("Exception while getDeclaredField the method : " + e);
            return null;
        } catch (IllegalArgumentException e) {
            DebugTracer.trace("Exception while getDeclaredField the method : " + e);
            return null;
        }
    }


    /**
     * To set the field name.
     * 
     * @param parentObject
     *            class instance reference
     * @param fieldName
     *            the field name
     * @param value
     *            the value
     * @return TRUE if done otherwise false
     */
    public static boolean setFieldByObject(final Object parentObject,
                                           final String fieldName,
                                           final Object value) {

        Field field = null;

        final Class clazz = parentObject.getClass();
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (SecurityException e) {
            DebugTracer.trace("Exception while getting the field : " + e);
        } catch (NoSuchFieldException e) {
            final Class superclazz = clazz.getSuperclass();
            if (superclazz != null && superclazz != clazz) {
                return setField(superclazz, parentObject, fieldName, value);
            }
            return false;
        }
        if (null == field) {
            return false;
        }

        // A value of the wrong type makes set throw IllegalArgumentException, reported as false; a
        // wrapper such as Integer is unboxed into an int field.
        field.setAccessible(true);
        try {
            field.set(parentObject, value);
            return true;
        } catch (IllegalAccessException e) {
            DebugTracer.trace("Exception while setting the field : " + e);
            return false;
        } catch (IllegalArgumentException e) {
            DebugTracer.trace("Exception while setting the field : " + e);
            return false;
        }

    }


    /**
     * Sets the field.
     * 
     * @param clazz
     *            the clazz
     * @param parentObject
     *            the parent object
     * @param fieldName
     *            the field name
     * @param value
     *            the value
     * @return true, if successful
     */
    public static boolean setField(final Class clazz,
                                   final Object parentObject,
                                   final String fieldName,
                                   final Object value) {
        Field field = null;

        try {
            // Same upward search through superclasses as getField.
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (SecurityException e) {
            DebugTracer.trace("Exception while getting the field : " + e);
        } catch (NoSuchFieldException e) {
            final Class superclazz = clazz.getSuperclass();
            if (superclazz != null && superclazz != clazz) {
                return setField(superclazz, parentObject, fieldName, value);
            }
            return false;
        }

        if (null == field) {
            return false;
        }
        try {
            field.set(parentObject, value);
            return true;
        } catch (IllegalAccessException e) {
            DebugTracer.trace("Exception while setting the field : " + e);
        } catch (IllegalArgumentException e) {
            DebugTracer.trace("Exception while setting the field : " + e);
        }
        return false;
    }


    /**
     * Used to call the method of the specified name and parameters.
     * 
     * @param obj
     *            The object
     * @param superClass
     *            the super class reference.
     * @param methodName
     *            The method name
     * @param args
     *            Object Array
     */
    public static void callTheMethod(final Object obj,
                                     final Class superClass,
                                     final String methodName,
                                     final Object[] args) {
        Method method = null;

        try {
            // A null type array means a method without parameters, declared on superClass itself.
            // A private method found this way runs on obj as it is; a non-private one is
            // dispatched normally, so an override in obj's class runs instead.
            method = superClass.getDeclaredMethod(methodName, null);
            method.setAccessible(true);
            try {
                // The method takes no parameters, so args must be null or empty; otherwise an
                // IllegalArgumentException is logged.
                method.invoke(obj, args);
            } catch (IllegalArgumentException illegalArgumentException) {
                logger.trace(illegalArgumentException);
            } catch (IllegalAccessException illegalAccessException) {
                logger.trace(illegalAccessException);
            } catch (InvocationTargetException invocatonTargetException) {
                logger.trace(invocatonTargetException);
            }
        } catch (SecurityException securityException) {
            logger.trace(securityException);
        } catch (NoSuchMethodException nosuchMethodException) {
            logger.trace(nosuchMethodException);
        }

    }
}
