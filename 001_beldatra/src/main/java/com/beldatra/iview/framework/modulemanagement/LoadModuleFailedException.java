package com.beldatra.iview.framework.modulemanagement;

/**
 * Class LoadModuleFailedException .
 * This exception can be thrown by the Main class;
 * 
 */
public class LoadModuleFailedException extends RuntimeException {
    /**Failed module's name*/
    private String moduleName = null;
    /** Detail information for this exception*/
    private Object detailInfo = null;
    /** Mark whether the details information is described in a table or will be given a reason*/
    private boolean usingTable = false;
    
    
    /**
     *  Constructor. 
     * @param	moduleName	The name of the module
     * @param	detail 		The detail, which is a table.
     */
    public LoadModuleFailedException(String moduleName, String[][] detail) {
        // Only this constructor sets usingTable, so getTableInfoForOutput casts detailInfo to
        // String[][] only when a table was stored here.
        this.usingTable = true;
        this.moduleName = moduleName;
        this.detailInfo = detail;
    }
    
    /**
     *  Constructor.
     *  
     * @param	moduleName	The name of the module to load.
     * @param	detailInfo	The detail information.
     */
    public LoadModuleFailedException(String moduleName, String detailInfo) {
        this.moduleName = moduleName;
        this.detailInfo = detailInfo;
    }
    
    /**
     * Return the module's name which caused this issue 
     * 
     * @return the modulName 
     */
    String getModuleName(){
        return moduleName;
    }
    
    /**
     * Return the detail object
     * 
     * @return the detailInfo
     */
    Object getDetailInfo(){
        return detailInfo;
    }
    
    /**
     * Return if we were using a table or not
     * 
     * @return the usingTable
     */
    private boolean isUsingTable(){
        return usingTable;
    }
    
    /**
     * Return an Output String representation of the details
     * 
     * @return detailInfo
     */
    String getTableInfoForOutput(){
        // A null detail from either constructor gives null, so getMessage returns null and
        // toString shows "message = null".
        if(detailInfo == null){
            return null;
        }else if(isUsingTable()){
            return formatArrayToString((String[][]) detailInfo);
        }else{
            return (String) detailInfo;
        }
    }
    
    /**
     * Converts a 2D array to a formated String.
     * 
     * @param array a 2D String array
     * @return an Formated String
     */
    private String formatArrayToString(String[][] array){
        StringBuffer sb = new StringBuffer(16);
        // Each row starts on a new line and every cell, the last one included, is followed by a
        // tab. For example {{"a","b"}} gives a line separator then "a\tb\t". An empty array gives
        // "", and a null row throws NullPointerException.
        for(int i = 0;i<array.length;i++){
            sb.append(System.getProperty("line.separator"));
            for(int k = 0;k<array[i].length;k++){
                sb.append(array[i][k]);
                sb.append("\t");
            }
        }
        return sb.toString();
    }
    
    /**
     * Returns a description of the exception
     * 
     * @return a description of the exception
     * 
     */
    public String toString(){
        StringBuffer sb = new StringBuffer(16);
        sb.append("Load module failed exception: moduleName = ");
        sb.append(moduleName);
        sb.append(" | message = ");
        sb.append(getTableInfoForOutput());     
        return sb.toString();
    }
    
    /**
     * Returns the detail message string of this exception
     * 
     * @return the detail message string of this exception
     * 
     */
    public String getMessage(){
        // Only the formatted detail is returned here; the module name appears only in toString.
        return getTableInfoForOutput();
    }
}
