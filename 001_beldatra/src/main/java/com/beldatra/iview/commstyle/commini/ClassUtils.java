package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.log.IviewLogger;

import java.lang.reflect.Method;

/**
 *  For create and get the Instance of the ComminiClasses
 */

public class ClassUtils {
    private static IviewLogger logger = IviewLogger.getLogger(ClassUtils.class,"IVIEW");

    public ClassUtils() {
    }

    /**
     *  Create instance.
     *
     * @param clazz Class
     * @param requiredType Class
     * @throws ClassNotAllowedException
     * @return Object
     */
    public static Object createObject(Class clazz, Class requiredType) throws
            ClassNotAllowedException {
        Object instance = null;
        try {
            // The type check runs before instantiation, so a rejected class's constructor never
            // runs.
            if (requiredType.isAssignableFrom(clazz)) {
                instance = clazz.newInstance();
            } else {
                throw new ClassNotAllowedException("Illegal class " + clazz);
            }
        } catch (ClassNotAllowedException ex1) {
            // Rethrown as-is so its message is not replaced by the generic "Could not create" one.
            throw ex1;
        } catch (Exception ex2) {
            // Covers a missing or inaccessible no-argument constructor and exceptions thrown by
            // the constructor.
            throw new ClassNotAllowedException("Could not create " + clazz);
        }
        return instance;
    }

    /**
     *
     * @param className String
     * @throws ClassNotAllowedException
     * @return Class
     */
    public static Class findClass(String className) throws
            ClassNotAllowedException {
        Class cls = null;
        try {
            // Class.forName also initializes the class, so its static initializers run here.
            cls = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new ClassNotAllowedException("Can not find class " + className);
        }
        return cls;
    }

    /**
     * Call the method with the given name in the given object
     * @param obj Object
     * @param methodName String
     * @return Object
     */
    public static Object callTheMethod(Object obj, String methodName) {
        Object returnObj = null;
        Method method = null;
        Object[] parameterValues = new Object[0]; Class[] parameterTypes = new
                Class[0];
        try {
            // Only public no-argument methods, including inherited ones, are found. Otherwise null
            // is returned.
            method = obj.getClass().getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException ex1) {
            method = null;
        }
        if (method != null) {
            try {
                returnObj = method.invoke(obj, parameterValues);
            } catch (Exception ex2) {
                // Invocation failures are only logged. A null result cannot be told apart from a
                // method that returned null or void.
                logger.trace(ex2.getMessage(),ex2);
            }
        }
        return returnObj;
    }
}
