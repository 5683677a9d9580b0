package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class implements all the parameters to be set
 * by BaseModuleLoader module.
 * BaseModuleLoader module sets the values based on those read from a properties file.
 * 
 */
public class ModuleInformation  implements IModuleInformationInterface {

    /**
     * The parameter name for the class name value.
     */
    public static final String PARAM_CLASSNAME = "ClassName";

    /**
     * The parameter name for the run in process value.
     */
    public static final String PARAM_INPROCESS = "RunInProcess";

    /**
     * The parameter name for the process key value.
     */
    public static final String PARAM_PROCESSKEY = "ProcessKey";

    /**
     * The parameter name for the module load mode value.
     */
    public static final String PARAM_LOADMODULE = "ToBeLoaded";

    /**
     * The parameter name for the is java module value.
     */
    public static final String PARAM_ISJAVA = "IsJavaModule";
    
    /**
     * The parameter name for the must load module value.
     */
    public static final String PARAM_ISMUSTLOAD = "IsMustLoad";
    
    /**
     * The parameter name for the Depend modules value.
     */
    public static final String PARAM_DEPENDMODULS = "dependModules";

    /**
     * The parameter name for the serialNumber value .
     */
    public static final String PARAM_SERIALNUMBER = "serialnumber";

    /**
     * The parameter name for the license value .
     */
    public static final String PARAM_LICENSE = "license";
    
    /**
     * The param name for indicating load in what loading states.
     */
    public static final String PARAM_STATE = "SpecificLoadingStates";

    /**
     * This is the key for "in process" information.
     */
    private static final int PROCESS_KEY_IN_PROCESS = 0;

    /**
     * This is the key for "Non-Java" information.
     */
    private static final int PROCESS_KEY_NONE_JAVA = 65535;

    /**
     * The class name containing class information
     * for given module type.
     */
    protected String className = null;

    /**
     * The module type to indicate if it belongs to the same
     * process on which it is loaded or runs on different process.
     */
    protected boolean inProcess = false;

    /**
     * The process key to identify the process belongs
     * to a particular host.
     */
    protected int processKey = -1;

    /**
     * The load mode to indicate whether a module is to
     * be loaded or not.
     */
    protected boolean loadModule = false;

    /**
     * The information to indicate whether module type
     * is a Java class or not.
     */
    protected boolean isJava = false;
    
    /**
     * The information to indicate whether module should always be loaded and can't be ignored
     */
    protected boolean isMustLoad = false;
    
    /**
     * The list of Depend modules 
     */
     protected Vector<String> dependModules = null;

    /**
     * The parameter name for the is orb module value.
     */
    public static final String PARAM_ISORB = "IsOrbModule";

    /**
     * The information to indicate whether module type
     * is a Orb module or not.
     */
    protected boolean isOrb = false; 

    /**
     * The information to indicate whether module order.
     */
    protected int moduleOrder = -1;

    /**
     * The information to indicate the group number of the module.
     */
    protected int groupNo = -1;

    /**
     * The information to indicate the name of the module.
     */
    protected String moduleName = null;

    /**
     * The information to indicate the label of the module.
     */
    protected String moduleLabel = null;
    
    /**
     * Flag which indicates whether the module is run in the correct license
     */
    private boolean licensed = true;
    
    /**
     * License key for module
     */
    private String  licenseKeys = "";

    /**
     * List of depend modules that must run successfully or the process will exit 
     */
    private Vector<String> requiredDependModules = null;
    
    
    /**
     * The logger object to log the logging message.
     */
    private static IviewLogger logger = IviewLogger.getLogger(ModuleInformation.class, "IVIEW");
    
    /**
     * variable stand for moduleSpecific Loading states
     */
    private int[] states = null;
    
    /**
     * Variable stand for module life state <br> preLoad -before applicationStartAfterAllMandatoryModules<br>
     * init - after applicationStartAfterAllMandatoryModules<br>
     * postSysFinish-postSysInit succeeded<br>
     * postSeqInit-postSeqInit succeeded<br>
     * lowPriority-lowPriority is set to be true<br>
     */
    private volatile ModuleState moduleState = ModuleState.preLoad;

    /**
     * INIT_LOCK is used to lock applicationStartAfterAllMandatoryModules method.
     */
    final Lock  INIT_LOCK = new ReentrantLock();

    /**
     * POST_SEQ_LOCK is used to lock postSeqInit method.
     */
    final Lock  POST_SEQ_LOCK = new ReentrantLock();
    
    /**
     * POST_SEQ_FIN_LOCK is used to lock postSeqFinished method.
     */
    final Lock  POST_SEQ_FIN_LOCK = new ReentrantLock();
    
    /**
     * A value set here lasts only until the next validateLicense, which first resets licensed to
     * true.
     */
    public void setLicensed( boolean licensed ) {
        this.licensed = licensed;
    }

    protected void setLicenseKeys( String licenseKeys ) {
        this.licenseKeys = licenseKeys;
    }

    public String getLicenseKeys() {
        return licenseKeys;
    }

    /**
     * Checks for valid license for this module
     * Result of the License check is stored in variable licensed
     *
     */
    public void validateLicense() {
        //defaults to when valid
        licensed = true;
        //only check if keys are present
        if( null != licenseKeys && licenseKeys.length() > 1 ) {
            // Reached only when the keys are longer than one character. Null, empty or
            // one-character keys leave the module licensed.
            try {
                //First ensure the license service class is loaded
                LicenseUtilities.loadLicenseService();
                //get the license service
                LicenseService licenseService = LicenseUtilities.getLicenseService();
                //check to ensure not null
                if( null == licenseService ) {
                    logger.trace("license is null for"+moduleName);
                    licensed = false;
                } else {
                    // The split absorbs spaces around commas, so "A , B,C" gives ["A","B","C"].
                    // Spaces before the first key or after the last are kept.
                    licensed = licenseService.checkLicense( licenseKeys.split("( )*,( )*") );
                }
            } catch (Exception ex) {
                //if an error is thrown - do not license the module
                logger.trace(ex.getMessage(), ex);
                // Any failure while loading or querying the service leaves the module unlicensed,
                // and the exception is logged only at trace level.
                licensed = false;
            }
        }
    }

    public boolean isLicensed( ) {
        return licensed;
    }

    public String getModuleName( ) {
        return moduleName;
    }
    
    public String getModuleLabel( ) {
        return moduleLabel;
    }

    /**
     * Constructor. Creates a ModuleInformation instance with the specified parameters.
     * Sets the <code>processKey</code> to 0 when <code>inProcess</code>
     * is true, and 65535 when the <code>isJava</code> is false.
     * 
     * @param className The class name containing class information.
     * 
     * @param inProcess The module type to specify whether the module
     *                  belongs to the same process on which it is loaded,
     *                  or runs on a different process.
     * 
     * @param processKey The process key to identify the process belongs
     *                   to a particular host.
     * 
     * @param loadModule  The load mode to indicate whether a module is
     *                    to be loaded or not.
     * 
     * @param isJava The information to indicate whether module type is a
     *               Java class or not.
     * 
     * @param isOrb The information to indicate whether module type is a
     *              orb module or not.
     * 
     * @param moduleName The name of the module.
     * 
     * @param moduleLabel The label of the module.
     */
    public ModuleInformation(String className, boolean inProcess, int processKey, boolean loadModule, boolean isJava,
            boolean isOrb, String moduleName, String moduleLabel, boolean isMustLoad, Vector dependModules,int serialNo) {
        super();
        this.className = className;
        this.inProcess = inProcess;
        this.processKey = processKey;
        this.loadModule = loadModule;
        this.isJava = isJava;

        // isJava is tested after inProcess, so a non-Java module gets 65535 even when in process.
        // An in-process Java module gets 0, and the passed key is kept only when neither applies.
        if (true == this.inProcess) {
            this.processKey = PROCESS_KEY_IN_PROCESS;
        }

        if (false == isJava) {
            this.processKey = PROCESS_KEY_NONE_JAVA;
        }

        this.isOrb = isOrb;
        this.moduleName = moduleName;
        this.moduleLabel = moduleLabel;
        this.isMustLoad = isMustLoad;
        this.dependModules = dependModules;
    }

    /**
     * To get the moduleID. 
     * Current implementation returns the class name.
     * 
     * @return The unique identifier of the module.
     * 
     */
    public String getClassName() {
        return this.className;
    }


    /**
     * To determine the load mode of the module.
     * 
     * @return Is true, if module will be loaded in the main process otherwise
     *         returns false when module will be loaded in the separate process.
     * 
     */
    public boolean startModuleInProcess() {
        return inProcess;
    }

    /**
     * To get the unique id of the process.
     * 
     * @return the process key; 0 when the module runs in process,
     *         65535 when the module is not a Java module.
     * 
     */
    public int getProcessKey() {
        return processKey;
    }

    /**
     * To determine whether the module to be loaded or not.
     * 
     * @return Is true, when module has to be loaded otherwise
     *         returns false implies the module will not be loaded.
     * 
     */
    public boolean loadModule() {
        return loadModule;
    }

    /**
     * To determine the module type.
     * 
     * @return Is true, when module type is a Java class otherwise
     *         returns false implies the module type is not a Java class.
     * 
     */
    public boolean isJavaModule() {
        return isJava;
    }
    
    public boolean isMustLoad() {
        return isMustLoad;
    }

    public Vector<String> getDependModules() {
        // When no list was given, a new empty Vector is returned on each call, so additions to it
        // are lost. Otherwise the stored Vector itself is returned, and changes to it affect this
        // object.
        return ((null == dependModules) ? (new Vector<String>()) : this.dependModules);
    }

    Vector<String> getRequiredDependModules() {
        return requiredDependModules;
    }

    void setRequiredDependModules(Vector<String> dependModules) {
        this.requiredDependModules = dependModules;
    }

    void removeRequiredDependModules(String className) {
        // setRequiredDependModules must have been called with a non-null list first, or this
        // throws NullPointerException. Only the first occurrence of a duplicate name is removed.
        if(this.requiredDependModules.contains(className)) {
            this.requiredDependModules.remove(className);
        }
    }
    
    /**
     * Set the module group no
     */
    public void setGroupNo(int no) {
        this.groupNo = no;
    }

    /**
     * Get the module group no
     * 
     * @return the module group no
     */
    public int getGroupNo() {
        return groupNo;
    }

    /**
     * Set module order
     * 
     */
    public void setModuleOrder(int no) {
        this.moduleOrder = no;
    }

    /**
     * Get the module order of the same group
     * 
     * @return the module order of the same group
     */
    public int getModuleOrder() {
        return moduleOrder;
    }
    public int getSerialNo(){
        return -1;
    }


    /**
     * Set the states 
     * @param states
     */
    public void setStates(int[] states){
        // The array is stored as given, so later changes by the caller show through getStates.
        this.states = states;
    }
    
    /**
     * Get the states 
     * @return the states
     */
    public int[] getStates(){
        return states;
    }

    /**
     * The module wether complete the test
     */
    private boolean isOperational = true;

    /**
     * Set the iOperational
     * @param flag
     */
    public void setOperational(boolean flag){
        isOperational = flag;
    }

    /**
     * Get the isOperational
     * @return the isOperational
     */
    public boolean isOperational(){
        return isOperational;
    }
    
    public String toString() {
        // Depend modules print as "null" when none were given, unlike getDependModules, which
        // returns an empty list.
        return "Class Name: " + className + ", " +
                "Module Name: " + moduleName + ", " + 
                "License Keys: " + licenseKeys + ", " + 
                "Licensed: " + licensed + ", "+ 
                "isMustLoad: " + isMustLoad + ", " + 
                "isOperational: " + isOperational + ", " +
                "Depend Modules:" + dependModules;
                
    }

    /**
     * Enum object for module life state.
     *
     */
    public enum ModuleState {
        preLoad,
        init,
        postSeqInit,
        postSysFinish,
        lowPriority,
    }

    /** 
     * Get the moduleState for module
     * @return the moduleState for module 
     */ 
    public ModuleState getModuleState() {
        return moduleState;
    }

    /** 
     * Set the moduleState for module
     * @param the moduleState for module to set
     */ 
    public void setModuleState(ModuleState moduleState) {
        logger.debug("setModuleState for Module:"+moduleState+"for moduleName:"+moduleName);
        // moduleState is volatile, so the new state is visible to getModuleState in other threads
        // without taking any of the locks.
        this.moduleState = moduleState;
    }
}
