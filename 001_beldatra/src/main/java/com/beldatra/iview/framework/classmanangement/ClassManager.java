/*
 * Static entry point that loads a class from a directory or jar path through the per-path loaders
 * cached by DynClassLoader.
 */
package com.beldatra.iview.framework.classmanangement;

public final class ClassManager
{

    private ClassManager()
    {

    }


    public static Class loadClass(final String packagePath, final String className) throws ClassNotFoundException
    {
        ClassLoader cl = DynClassLoader.getDynClassLoader(packagePath);
        // A null loader means the path was null or blank, and that is reported as the class not
        // being found.
        if (cl == null)
        {
            throw new ClassNotFoundException("Class " + className + " not found.");
        }
        else
        {
            return cl.loadClass(className);
        }
    }


    public static ClassLoader getDynClassLoader(final String packagePath)
    {
        return DynClassLoader.getDynClassLoader(packagePath);
    }

}
