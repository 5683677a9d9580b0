package com.beldatra.iview.util.jni;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The Linux backend: timezone and window features are stubs, and free disk space comes from a
 * per-architecture native library.
 */
public class Linux extends Os {

    private static IviewLogger logger = IviewLogger.getLogger(Linux.class, "IVIEW");

	native private long getFreeDiskSpaceLinuxImp(String directory);
	
	public long getFreeDiskSpace(String directory) throws IOException {
		long lng = 0;
		try {
			lng = getFreeDiskSpaceLinuxImp(directory);
		} catch (Exception | UnsatisfiedLinkError ex) {
			logger.trace(ex.getMessage(), ex);
			throw runException;
		}
		return lng;
	}

	
	/**
     * Timezone ID; not available on Linux.
     * @return String
     * @see Os#getTimeZoneID()
     */
    public String getTimeZoneID() {
        return null;
    }
	
  
    /**
     * DST information from the OS; not available on Linux.
     * @return int[]
     * @see Os#getTimeZoneInfo()
     */
	public int[] getTimeZoneInfo(){
		return null;
	}
	
	
	/**
     * Timezone offset; not available on Linux.
     * @return int
     * @see Os#getTimeZoneRawOffset()
     */
	public int getTimeZoneRawOffset(){
		return 0;
	}

    

	
	/**
     * Not supported on Linux.
     * @param className the specified class name
     * @param title the specified window title
     * @return always -1.
     */
    public int getOnlineWindowNumber(String className, String title) {
    	return -1;
    }
   
    
    public void flashTaskBar(Window window, int iconNumber, int miniRefreshTimes){
    	
    }


    /**
     * Gets the system encoding.
     * @return a String array:
     * <i>
     * <ul>the first one is the encoding returned by <code>locale charmap</code></ul>
     * <ul>the second one is same to the first one currently</ul>
     * </i><br>
     * Return null if no encoding is available or the encoding is UTF-8.
     */
    public String[] getSystemEncoding(){
    	BufferedReader tmpReader = null;
    	try{
    		// Only the first output line is read. "UTF-8" is matched exactly and case-sensitively
    		// and yields null, as does empty output.
    		Process p = Runtime.getRuntime().exec("locale charmap");
        	tmpReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        	String locale = tmpReader.readLine();
        	if ((null != locale) && (false == "UTF-8".equals(locale))){
        		return new String[]{locale, locale};
        	}
    	} catch(IOException ioe){
    		logger.trace(ioe.getMessage(), ioe);
    	} finally{
    		try{
        		if (null != tmpReader){
        			tmpReader.close();
        		}
        	} catch(IOException ioe){
        		logger.trace(ioe.getMessage(), ioe);
        	}
    	}
        return null;
    }
    
    static {
		// The architecture from "uname -m" chooses the library; "ppc" is treated as 32-bit. Load
		// failures are only logged, so the class still loads and native calls fail later.
		try {
			
			// Get the linux vendor platform architecture. for eg :x86_64 , i386 etc.
			// only a fixed set of architectures is supported.
			Process p = Runtime.getRuntime().exec("uname -m");
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String linuxArch = in.readLine();
			in.close();
			p.getErrorStream().close();
			p.getOutputStream().close();
			p.destroy();
			logger.warn("Supported Lunux architectures are x86_64, ppc64, ppc32, ia64");
			logger.warn("linuxArch:"+linuxArch);
			
			// load native module based on the architecture of the machine.
			if("x86_64".equalsIgnoreCase(linuxArch)) {
				System.loadLibrary("iviewLibraryLinux_x86_64");
				
			} else if("ppc64".equalsIgnoreCase(linuxArch)) {
				System.loadLibrary("iviewLibraryLinux_ppc_64");
				
			} else if("ppc32".equalsIgnoreCase(linuxArch) || "ppc".equalsIgnoreCase(linuxArch)) {
				System.loadLibrary("iviewLibraryLinux_ppc_32");
				
			} else if("ia64".equalsIgnoreCase(linuxArch)) {
				System.loadLibrary("iviewLibraryLinux_ia_64");
				
			} else {
				logger.warn("Linux Architecture is not Supported");
			}
			
        } catch (UnsatisfiedLinkError e) {
            logger.warn("load library iview error!");
	        logger.trace(e.getMessage(), e);
        } catch (Exception e) {
            logger.warn("load library iview error!");
	        logger.trace(e.getMessage(), e);
        }
    }
}
