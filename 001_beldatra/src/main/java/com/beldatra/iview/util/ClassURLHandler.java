/*
 * Saves and restores the StartupClassLoader's URL map, in which each key maps to a list of URLs,
 * through MetaDataTool under the name MetaClassURL. In write mode, which is the default,
 * saveStyleURL builds a CommStyleInfo with one area named after the working directory. That area
 * holds a jarURLList container with one sub-container per key, each listing its URLs as numbered
 * PARA entries. After setWrite(false), initialize reads the data back, rebuilds the map and
 * installs it on the loader. clear returns to write mode and drops the cached data.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.StartupClassLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassURLHandler {
    private static IviewLogger logger = IviewLogger.getLogger(ClassURLHandler.class,"IVIEW");
      
    private CommStyleInfo classCommstyleInfo = null;
    
    public static ClassURLHandler instance = null;
    
    /**
     * Current directory path
     */
    private static final String CURR_DIR = System.getProperty("user.dir");  
    
    public static final String CLASSFILENAME = "MetaClassURL";
    
  
    /**
     * True means saveStyleURL writes the map. False means initialize reads it back instead.
     */
    private volatile boolean isWrite = true;
   
    
    public static ClassURLHandler getInstance() {
        
        if(instance == null){
            instance = new ClassURLHandler();
        }
        return instance;
    
    }
    
    public void saveStyleURL(){
        // write the style URLs of the StartupClassLoader once
        if(isWrite && null == classCommstyleInfo){
            classCommstyleInfo = new CommStyleInfo();
            AreaDescContainer areaDescContainer = new AreaDescContainer();
            areaDescContainer.setAreaName(CURR_DIR);
            classCommstyleInfo.addAreaDescContainer(areaDescContainer);
            DescContainer styleUrlContainer = createDescContainer();
            areaDescContainer.addDescContainer(styleUrlContainer);            
            MetaDataTool.Write(classCommstyleInfo,CLASSFILENAME);  
        } 
    }
    
    
    public void initialize(){
        if(!isWrite){
            // initialize StartupClassLoader with style URL loaded from the file
            classCommstyleInfo = MetaDataTool.getData(CLASSFILENAME);
            if(classCommstyleInfo !=null){
                // The area is looked up by the current working directory. If nothing was saved
                // under this directory, the cache is reset to null and the loader is left
                // unchanged.
                AreaDescContainer areaDescContainer = classCommstyleInfo.getAreaDescContainer(CURR_DIR);
                if(areaDescContainer!=null){
                    StartupClassLoader.getInstance().setUrlMap(initializeMap(areaDescContainer,"jarURLList"));             
                }
                else
                    classCommstyleInfo = null;
            }           
        }
    }
    
    private DescContainer createDescContainer(){
        Map urlMap = StartupClassLoader.getInstance().getUrlMap();
        DescContainer urlContainer = new DescContainer();
        urlContainer.setDescName("jarURLList");
        List jarURLList = null;
        DescContainer styeContainer = null;
        Set keySet = urlMap.keySet();
        Iterator key = keySet.iterator();
        int index = 0;
        String keyStr = null;
        while(key.hasNext()){
            styeContainer = new DescContainer();
            // Keys are cast to String and values to a List of URL, so the loader's map must hold
            // those types.
            keyStr = (String)key.next();
            styeContainer.setDescName(keyStr);
            jarURLList = (List)urlMap.get(keyStr);
            Iterator urls = jarURLList.iterator() ;
            while(urls.hasNext()){
                // index is not reset per key, so names run on across containers. Two URLs under
                // the first key and one under the second give url1, url2 and url3.
                index++;
                PARA urlPara = new PARA();
                urlPara.setName("url"+index);
                urlPara.setValue(((URL)urls.next()).toString());
                styeContainer.addParasItem(urlPara);
            }
            urlContainer.addDescContainer(styeContainer);
        }   
       return urlContainer;
    }
    
    private Map<String,List<URL>> initializeMap(AreaDescContainer areaDescContainer,String containerName){
        Map<String,List<URL>> styleMap = new HashMap<String,List<URL>>(10);
        DescContainer urlContainer = areaDescContainer.getDescContainer(containerName);
        int styeContainerCount = urlContainer.getDescContainerCount();
        PARA urlPara = null;
       
        URL urlValue = null;
        List<URL> jarURLList = null;
        for(int i=0;i<styeContainerCount; i++){
            DescContainer styleContainer = urlContainer.getDescContainer(i);        
            // The exist style URLs
            int existURLCount = styleContainer.getParasItemCount();
            jarURLList = new ArrayList<URL>(10);
            for(int j=0; j < existURLCount; j++){
                urlPara = styleContainer.getParasItem(j);                
                // A value that is not a valid URL is logged at trace level and skipped, and the
                // rest of that key's list is still built.
                try {
                    urlValue = new URL(urlPara.getValue());
                    jarURLList.add(urlValue);
                    
                } catch (MalformedURLException e) {                
                    logger.trace("url is not created for"+urlPara.getValue()+e);
                }
                
            }
            // Every stored key gets an entry, with an empty list if none of its URLs could be
            // parsed.
            styleMap.put(styleContainer.getDescName(), jarURLList);
        }           
        return styleMap;
    }

    /**
     * Call with false before initialize so it reads the saved map; otherwise initialize does
     * nothing.
     */
    public void setWrite(boolean v) {
        this.isWrite = v;
    }

    public void clear() {
        // Restores write mode and drops the cache so the next saveStyleURL writes again.
        isWrite = true;
        classCommstyleInfo = null;
        
    }
    
    
}
