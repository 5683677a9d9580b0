package com.beldatra.iview.commstyle.utils;

/**
 * One entry of an updateclient file: the static method ClassName.MethodName() that UpdateTool
 * runs, and its serial number, which orders the calls.
 */
public class UpdateInformation
{
    private final String className;

    private final String methodName;

    private final int serialNo;

    public UpdateInformation(String className, String methodName, int serialNo)
    {
        this.className = className;
        this.methodName = methodName;
        this.serialNo = serialNo;
    }

    public String getClassName()
    {
        return className;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public int getSerialNo()
    {
        return serialNo;
    }
}
