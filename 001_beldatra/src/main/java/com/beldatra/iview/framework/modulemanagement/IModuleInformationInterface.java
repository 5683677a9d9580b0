package com.beldatra.iview.framework.modulemanagement;

/**
 * Module Information Interface
 */
public interface IModuleInformationInterface {
    /**
     * Method used to retrieve the class name of the module
     * @return the class name of the module
     */
    public String getClassName();

    /**
     * Method used to retrieve whether the module needs to run in a separate process
     * @return indicates if the module needs to run in a separate process
     */
    public boolean startModuleInProcess();

    /**
     * Method to retrieve the key of the process to which the module belongs
     * @return the key of the process
     */
    public int getProcessKey();

    /**
     * Method used to retrieve whether the module needs to be loaded by the framework
     * @return true if the module needs to be loaded by the framework; otherwise, false
     */
    public boolean loadModule();

    /**
     * Method used to retrieve whether the module is java
     * @return true if the module is java; otherwise, false
     */
    public boolean isJavaModule();

    /**
     * Method to get the name identifier of the module.
     * @return the module name identifier.
     */
    public String getModuleName();
}
