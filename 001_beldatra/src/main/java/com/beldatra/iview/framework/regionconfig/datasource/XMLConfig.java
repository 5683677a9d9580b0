/*
 * Parses one CommStyleInfo into the current time, date and zone/DST settings and their option
 * lists. The constructor calls read, which chooses the AreaDescContainer for the default Locale
 * and passes each top-level DescContainer to readTimeSetting, readDateSetting or
 * readZoneDSTSetting; a null info or any exception instead yields a one-area tree of placeholder
 * PARAs from createDefaultCommInfo. Getters turn PARAs into ValueNamePair objects, setters change
 * the current PARAs, and getLatestXMLData copies those into info for writing. For region data,
 * readRegionConfigSetting must also be called to set the support flags and the data-access class
 * name.
 */
package com.beldatra.iview.framework.regionconfig.datasource;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class XMLConfig {
    
    /**
     * logger
     */
    private static IviewLogger logger =  IviewLogger
    .getLogger(XMLConfig.class,"IVIEW");

    /**
     * An invalid value, marks a PARA without a usable value.<br>
     */
    public static final int INVALIDVALUE = -255;
    
    /**
     * The current selection of each setting: read and the default builder point these at PARAs
     * taken from info, the setters change them, and getLatestXMLData copies their names and values
     * back into info.
     */
    private PARA curDateSeparateSymbol = null;
    private PARA curDateShowFormat = null;
    private PARA curShowZone = null;
    private PARA curShowDST = null;
    private PARA curTimeFormat = null;
    private PARA curTimeAmFormat = null;
    private PARA curTimePmFormat = null;

    /**
     * Option lists for the choice getters; each comes from a sub-container's PARAS, and its first
     * element becomes the matching current PARA.
     */
    private ArrayList dateSeparateSymbolList = null;
    private ArrayList dateShowFormatList = null;
    private ArrayList timeFormatList = null;
    private ArrayList timeAmFormatList = null;
    private ArrayList timePmFormatList = null;
    private ArrayList zoneDSTList = null;
    private CommStyleInfo info = null;

    private static final String TIMESETTING = "TimeSetting";
    private static final String TIMEFORMAT = "TimeFormat";
    private static final String TIMEAMFORMAT = "AmFormat";
    private static final String TIMEPMFORMAT = "PmFormat";
    
    private static final String DATESETTING = "DateSetting";
    private static final String DATESEPARATESYMBOL = "DateSeparateSymbol";
    private static final String DATESHOWFORMAT = "DateShowFormat";
    
    private static final String ZONEDSTSETTING = "ZoneDSTSetting";
    private static final String SHOWDST = "ShowDST";
    private static final String SHOWZONE = "ShowZone";
    
    private static final String REGIONCONGISETTING = "RegionConfigSetting";
    private static final String SUPPORTZONEDST = "SupportZoneDST";
    private static final String SUPPORTDST = "SupportDST";
    private static final String SUPPORTZONE = "SupportZone";
    private static final String REGIONDATAACCESS = "RegionDataAccess";
    private static final String CLASS = "Class";
    
    private boolean isRegionData;
    
    /**
     * These stay false unless readRegionConfigSetting finds the exact text "true" for them.
     */
    private boolean isSupportZone = false;
    private boolean isSupportDST = false;
    
    /**
     * Null until readRegionConfigSetting finds a RegionConfigSetting area; DataSource instantiates
     * this class name and uses DefaultImpl when that fails.
     */
    private String regionDataAccessImpl = null;;
    
    /**
     * The Xml file's path will be used to write file.<br>
     */
    private String xmlFileName = DefaultImpl.USER_SETTING_FILENAME;
    
    /**
     * Date Separator, which parsed from region config file.
     */
    private static String dateSeparator = "-";
    
    /**
     * This's the constructor, that created own properties readed
     * from the given CommStyleInfo.<br>
     * @param info - the CommStyleInfo to read, a default one is created when it's null.<br>
     * @param isRegionData - true for the region config file, false for the user setting file.<br>
     */
    public XMLConfig(CommStyleInfo info, boolean isRegionData)
    {

        this.isRegionData = isRegionData;

        XmlUtil.setEncoding("UTF-8");

        this.info = info;
        // Keeping the source file name lets createDefaultCommInfo derive the default path from it
        // if reading fails; with a null info the user setting file name stays.
        if (info != null)
            this.xmlFileName = info.getFileName();
        
        // Any exception from read, such as an empty area array, an area name shorter than two
        // characters or an empty PARA list, lands in the catch below and yields the placeholder
        // tree.
        try
        {
            read(info);
        }
        catch (Exception e)
        {
        	logger.trace(e.getMessage(), e);
        	// Fall back to the default settings, keeping the original file name.
        	createDefaultCommInfo();
        	// createDefaultCommInfo named the new tree "style/defaultstyle/" + name + ".xml"; this
        	// puts back the name of the file that failed to read.
        	if (info != null)
        	    this.info.setFileName(info.getFileName());
        }

    }
    
    /**
     * Fills the current PARAs and option lists from one area of info, picked by the default
     * Locale.
     */
    private void read(CommStyleInfo info) {
        
        // Check it, the info will be null if user setting file not exist.
        if (info == null) {
            createDefaultCommInfo();
            return;
        }
        
        // Get the Default AreaDescContainer for region config file.
        AreaDescContainer[] areaDescContainer = info.getAreaDescContainer();
        // desc stays this new container when no area matches, and the fallback below then depends
        // on isNoDescContainer reporting it.
        AreaDescContainer desc = new AreaDescContainer();
        
        // Get the default Locale.
        Locale locale = Locale.getDefault();
        
        // Match the locale with AreaName. 
        if (areaDescContainer.length != 1)
        {
	        // should get areaDescContainer[].areaName same as locale
	        for (int i = 0; i < areaDescContainer.length; i++)
	        {
	            // The full locale string must match, e.g. default locale en_US with areas [ja_JP,
	            // en_US] picks the second; with duplicate names the first wins.
	            if (locale.toString().equals(areaDescContainer[i].getAreaName()))
	            {
	                desc = areaDescContainer[i];
	                break;
	            }
	        }
        }
        else
        {
            // With one area that area is always used, but renamed to the client language and
            // country when its first two characters differ from the language, e.g. area ja_JP
            // under locale de_DE becomes de_DE while en_GB under en_US keeps its name; the rename
            // changes the area inside info itself.
            desc = areaDescContainer[0];
            // if user changed the client language, we don't force the demo country. 
            if (!locale.getLanguage().equals(desc.getAreaName().substring(0,2))) {
                desc.setAreaName(locale.getLanguage() + '_'+ locale.getCountry());
            }
        }
        
        // If didn't found the right AreaDescContainer,
        // Use the default AreaDescContainer.
        if (desc.isNoDescContainer())
        {
            // Falls back to the first area renamed en_US; with zero areas this index throws and
            // the constructor builds the placeholder tree.
            desc = areaDescContainer[0] ;
            desc.setAreaName("en_US");
        }
        
        DescContainer[] descContainer = desc.getDescContainer();
        
        // Top-level containers with other names are skipped; if a name repeats, the later
        // container's values replace the earlier ones.
        for (int i = 0; i < descContainer.length; i++)
        {
            if (TIMESETTING.equals(descContainer[i].getDescName()))
            {
                readTimeSetting(descContainer[i]);
            }
            else if (DATESETTING.equals(descContainer[i].getDescName()))
            {
                readDateSetting(descContainer[i]);
            }
            else if (ZONEDSTSETTING.equals(descContainer[i].getDescName()))
            {
                readZoneDSTSetting(descContainer[i]);
            }
        }
        
    }
    
    /**
     * We should read the regionConfigSetting from the region config setting file.<br>
     */
    void readRegionConfigSetting(CommStyleInfo info) {
        // Unlike read, a null info is rejected with an exception rather than replaced by defaults.
        if (info == null) {
            throw new IllegalArgumentException("CommStyleInfo cannot be null.");
        }
        
        AreaDescContainer[] areaContainer = info.getAreaDescContainer();
        for (int i = 0; i < areaContainer.length; i++)
        {
            // Each area named RegionConfigSetting overwrites the flags and class name, so the last
            // one wins; with none they keep false and null. Both sub-containers are expected in
            // that area.
            if (REGIONCONGISETTING.equals(areaContainer[i].getAreaName())) {
                DescContainer desc = areaContainer[i].getDescContainer(SUPPORTZONEDST);
                // Only the exact lowercase text "true" sets a flag; "TRUE", "yes" or a missing
                // value leave it false.
                isSupportDST = "true".equals(desc.getParasItemValue(SUPPORTDST));
                isSupportZone = "true".equals(desc.getParasItemValue(SUPPORTZONE));
                
                desc = areaContainer[i].getDescContainer(REGIONDATAACCESS);
                regionDataAccessImpl = desc.getParasItemValue(CLASS);
            }
        }
    }
    
    
    CommStyleInfo getLatestXMLData() {
        // For user data, copies each current PARA's name and value into the matching top-level
        // container of the first area and returns info.
        if (!isRegionData) {
            // Only area 0 is updated, which matches the one-area placeholder tree; each matched
            // container needs its current PARAs set, since their names and values are read
            // directly.
            DescContainer[] desc = info.getAreaDescContainer()[0].getDescContainer();
            for (int i = 0; i < desc.length; i++) {
                DescContainer curDesc = desc[i];
                if (TIMESETTING.equals(curDesc.getDescName()))
                {
                    curDesc.setParasItem(curTimeFormat.getName(), curTimeFormat.getValue());
                    curDesc.setParasItem(curTimeAmFormat.getName(), curTimeAmFormat.getValue());
                    curDesc.setParasItem(curTimePmFormat.getName(), curTimePmFormat.getValue());
                } else if (DATESETTING.equals(curDesc.getDescName())) {
                    curDesc.setParasItem(curDateSeparateSymbol.getName(), curDateSeparateSymbol.getValue());
                    curDesc.setParasItem(curDateShowFormat.getName(), curDateShowFormat.getValue());
                } else if (ZONEDSTSETTING.equals(curDesc.getDescName())) {
                    curDesc.setParasItem(curShowZone.getName(), curShowZone.getValue());
                    curDesc.setParasItem(curShowDST.getName(), curShowDST.getValue());
                }
            }
            
            return info;
        }
        else
        {
            return null;
        }
    }
    
    
    /**
     * Builds the placeholder tree; e.g. with xmlFileName conf/mainfrm/regionusersetting the file
     * name becomes style/defaultstyle/conf/mainfrm/regionusersetting.xml.
     */
    private void createDefaultCommInfo() {
        info = new CommStyleInfo();
        info.setFileName("style/defaultstyle/" + xmlFileName + ".xml");

        AreaDescContainer adsc = createNewAreaDescContainer();
        info.addAreaDescContainer(adsc);
    }
    
    /**
     * One en_US area with TimeSetting (TimeFormat, AmFormat, PmFormat), DateSetting
     * (DateSeparateSymbol, DateShowFormat) and ZoneDSTSetting; each list holds one placeholder
     * PARA except the zone list with two, and each current PARA takes its list's first entry
     * except curShowDST.
     */
    private AreaDescContainer createNewAreaDescContainer() {
        
        AreaDescContainer adsc = new AreaDescContainer();
        adsc.setAreaName("en_US");
        
        //Time   
        DescContainer timeDesc = new DescContainer();
        timeDesc.setDescName(TIMESETTING);
        
            DescContainer timeFormat = createNewDescContainer(TIMEFORMAT);
            timeDesc.addDescContainer(timeFormat);
            timeFormatList = timeFormat.getPARAS().getPARAArrayList();
            curTimeFormat = (PARA) timeFormatList.get(0);
            
            DescContainer timeAMFormat = createNewDescContainer(TIMEAMFORMAT);
            timeDesc.addDescContainer(timeAMFormat);
            timeAmFormatList = timeAMFormat.getPARAS().getPARAArrayList();
            curTimeAmFormat = (PARA) timeAmFormatList.get(0);
            
            DescContainer timePMFormat = createNewDescContainer(TIMEPMFORMAT);
            timeDesc.addDescContainer(timePMFormat);
            timePmFormatList = timePMFormat.getPARAS().getPARAArrayList();
            curTimePmFormat = (PARA) timePmFormatList.get(0);
            
        adsc.addDescContainer(timeDesc); 
        
        // Date
        DescContainer dateDesc = new DescContainer();
        dateDesc.setDescName(DATESETTING);
        
            DescContainer dateSeparateSymbol = createNewDescContainer(DATESEPARATESYMBOL);
            dateDesc.addDescContainer(dateSeparateSymbol);
            dateSeparateSymbolList = dateSeparateSymbol.getPARAS().getPARAArrayList();
            curDateSeparateSymbol = (PARA) dateSeparateSymbolList.get(0);
            
            DescContainer dateShowFormat = createNewDescContainer(DATESHOWFORMAT);
            dateDesc.addDescContainer(dateShowFormat);
            dateShowFormatList = dateShowFormat.getPARAS().getPARAArrayList();
            curDateShowFormat = (PARA) dateShowFormatList.get(0);
        
        adsc.addDescContainer(dateDesc);  
        
        // Zone/DST
        DescContainer zoneDesc = new DescContainer();
        zoneDesc.setDescName(ZONEDSTSETTING);
        // Zone/DST keeps its PARAs directly, not in sub-containers: two placeholders with empty
        // names, so below they are taken by position, 0 for zone and 1 for DST, while
        // readZoneDSTSetting matches by name.
        zoneDesc.setPARAS(createPARAS());
        zoneDesc.getPARAS().addPARA(createPARA());
        
            zoneDSTList = zoneDesc.getPARAS().getPARAArrayList();
            curShowZone = (PARA) zoneDSTList.get(0);
            curShowDST = (PARA) zoneDSTList.get(1);
        
        adsc.addDescContainer(zoneDesc);
        
        return adsc;
    }

    private DescContainer createNewDescContainer(String descName)
    {
        DescContainer desc = new DescContainer();
        desc.setDescName(descName);
        desc.setPARAS(createPARAS());
        
        return desc;
    }

    private PARAS createPARAS()
    {
        PARAS paras = new PARAS();
        paras.addPARA(createPARA());
        
        return paras;
    }

    /**
     * A placeholder with an empty name and value "-255", which the getCur methods turn into a pair
     * that isValid rejects.
     */
    private PARA createPARA()
    {
        PARA para = new PARA();
        para.setName("");
        para.setValue(String.valueOf(INVALIDVALUE));
        return para;
    }
    
    /**
     * Sub-containers are matched by name; each one's first PARA becomes current and its whole list
     * the options. An empty PARA list throws on get(0), which the constructor turns into defaults.
     */
    private void readTimeSetting(DescContainer timeDesc) {
        
        DescContainer[] formatDesc = timeDesc.getDescContainer();
        for (int j = 0; j < formatDesc.length; j++)
        {
            if (TIMEFORMAT.equals(formatDesc[j].getDescName()))
            {
                timeFormatList = formatDesc[j].getPARAS().getPARAArrayList();
                curTimeFormat = (PARA) timeFormatList.get(0);
            }
            else if (TIMEAMFORMAT.equals(formatDesc[j].getDescName()))
            {
                timeAmFormatList = formatDesc[j].getPARAS().getPARAArrayList();
                curTimeAmFormat = (PARA) timeAmFormatList.get(0);
            }
            else if (TIMEPMFORMAT.equals(formatDesc[j].getDescName()))
            {
                timePmFormatList = formatDesc[j].getPARAS().getPARAArrayList();
                curTimePmFormat = (PARA) timePmFormatList.get(0);
            }
        }
    }
    
    private void readDateSetting(DescContainer dateDesc) {
        
        DescContainer[] formatDesc = dateDesc.getDescContainer();
        for (int j = 0; j < formatDesc.length; j++)
        {
            if (DATESEPARATESYMBOL.equals(formatDesc[j].getDescName()))
            {
                dateSeparateSymbolList = formatDesc[j].getPARAS().getPARAArrayList();
                curDateSeparateSymbol = (PARA) dateSeparateSymbolList.get(0);
            }
            else if (DATESHOWFORMAT.equals(formatDesc[j].getDescName()))
            {
                dateShowFormatList = formatDesc[j].getPARAS().getPARAArrayList();
                curDateShowFormat = (PARA) dateShowFormatList.get(0);
            }
        }
    }
    
    private void readZoneDSTSetting(DescContainer zoneDSTDesc) {
        
        PARAS paras = zoneDSTDesc.getPARAS();
        PARA[] para = paras.getPARA();
        // Unlike the time and date readers, these PARAs sit directly in the container and are
        // picked by name, ShowZone or ShowDST; a missing name leaves that current PARA null, and
        // zoneDSTList is not set here.
        for (int j = 0; j < para.length; j++)
        {
            if (SHOWZONE.equals(para[j].getName()))
            {
                curShowZone = para[j];
            }
            else if (SHOWDST.equals(para[j].getName()))
            {
                curShowDST = para[j];
            }
        }
    }
    
    
    /**
     * Turns every PARA of the list into a ValueNamePairExt in iteration order; e.g. PARAs (A, "0")
     * and (B, "1") give pairs (0, A) and (1, B). The array's runtime type is ValueNamePairExt[],
     * so the cast on return succeeds.
     */
    private ValueNamePair[] getAll(Collection pvList) {
        ValueNamePairExt[] retPair = new ValueNamePairExt[pvList.size()];
        int k = 0;
        
        for (Iterator it = pvList.iterator(); it.hasNext();)
        {
            PARA pv = (PARA) it.next();
            // Unlike getValueNamePairWithPARA, a non-numeric value is not caught: the
            // NumberFormatException reaches the caller, while placeholders parse as -255.
            int value = Integer.valueOf(pv.getValue()).intValue();
            
            // The inner loop only acts at j == k, so it just stores into retPair[k] and advances
            // k.
            for (int j = 0; j < retPair.length; j++)
            {
                if (k == j)
                {
                    retPair[j] = new ValueNamePairExt(value, pv.getName());
                    k++;
                    break;
                }
            }
        }

        return (ValueNamePair[])retPair;
    }
    
    /**
     * Each call builds a new array of new pairs, so edits to it do not touch the PARAs.
     */
    public ValueNamePair[] getDateSeparateSymbols() {
        return getAll(dateSeparateSymbolList);
    }
    
    public ValueNamePair[] getDateShowFormats() {
        return getAll(dateShowFormatList);
    }
    
    public ValueNamePair[] getTimeAmFormats() {
        return getAll(timeAmFormatList);
    }
    
    public ValueNamePair[] getTimeFormats() {
        return getAll(timeFormatList);
    }
    
    public ValueNamePair[] getTimePmFormats() {
        return getAll(timePmFormatList);
    }
    String getRegionDataAccessImpl() {
        return regionDataAccessImpl;
    }
    
    /**
     * This's a companion class, It's created for
     * Display the date and time properly in some component.<br>
     *  eg: JComboBox, TimeSetting Dialog,<br>
     * For TimeSetting Dialog's Separate symbol DateFormat , demo showed up<br> 
     * e.g. 2005 - September / 15<br>
     */
    private class ValueNamePairExt extends ValueNamePair
    {
        public ValueNamePairExt(int value, String name)
        {
            super(value, name);
        }
        
        /**
         * To replace the "$" with the dateSeparator, we should use "[$]"
         */
        public String toString()
        {
            // The separator is read at each call, so changing the static dateSeparator changes how
            // every existing pair prints; e.g. yyyy$MM$dd with separator / prints as yyyy/MM/dd.
            String str = super.toString();
            
            if (str.indexOf("$") != -1)
            {
                // The separator serves as a replaceAll replacement string, in which $ and
                // backslash have special meaning.
                str = str.replaceAll("[$]", dateSeparator);
            }
            
            return str;
        }
    }
    
    /**
     * Falls back to an invalid pair when the PARA's value is not a number.
     */
    private ValueNamePair getValueNamePairWithPARA(PARA para)
    {
        try
        {
            // Any exception, a non-numeric value or a null PARA alike, gives the pair
            // (INVALIDVALUE, ""), so an unset current PARA yields an invalid pair instead of an
            // exception.
            int value = Integer.valueOf(para.getValue()).intValue();
            return new ValueNamePairExt(value, para.getName());
        }
        catch (Exception e)
        {
            return new ValueNamePairExt(INVALIDVALUE, ""); 
        }
    }
    
    private void setValueNamePairToPARA(PARA para, ValueNamePair pair)
    {
        // Stores the value as decimal text, e.g. value 2 becomes "2"; the PARA and the pair must
        // not be null.
        para.setName(pair.getName());
        para.setValue(String.valueOf(pair.getValue()));
    }
    
    public ValueNamePair getCurDateSeparateSymbol()
    {
        return getValueNamePairWithPARA(curDateSeparateSymbol);
    }

    public ValueNamePair getCurDateShowFormat()
    {
        return getValueNamePairWithPARA(curDateShowFormat);
    }

    public ValueNamePair getCurTimeAmFormat()
    {
        return getValueNamePairWithPARA(curTimeAmFormat);
    }

    public ValueNamePair getCurTimePmFormat()
    {
        return getValueNamePairWithPARA(curTimePmFormat);
    }

    public ValueNamePair getCurTimeFormat()
    {
        return getValueNamePairWithPARA(curTimeFormat);
    }
    
    public ValueNamePair getCurShowZone()
    {
        return getValueNamePairWithPARA(curShowZone);
    }
    
    public ValueNamePair getCurShowDST()
    {
        return getValueNamePairWithPARA(curShowDST);
    }

    public void setCurTimePmFormat(ValueNamePair curTimePmFormat)
    {
        // The change reaches info only when getLatestXMLData copies the current PARAs into it.
        setValueNamePairToPARA(this.curTimePmFormat, curTimePmFormat);
    }

    public void setCurTimeFormat(ValueNamePair curTimeFormat)
    {
        setValueNamePairToPARA(this.curTimeFormat, curTimeFormat);
    }

    public void setCurTimeAmFormat(ValueNamePair curTimeAmFormat)
    {
        setValueNamePairToPARA(this.curTimeAmFormat, curTimeAmFormat);
    }

    public void setCurDateShowFormat(ValueNamePair curDateShowFormat)
    {
        setValueNamePairToPARA(this.curDateShowFormat, curDateShowFormat);
    }

    public void setCurDateSeparateSymbol(ValueNamePair curDateSeparateSymbol)
    {
        setValueNamePairToPARA(this.curDateSeparateSymbol, curDateSeparateSymbol);
    }

    public void setCurShowZone(boolean show)
    {
        ValueNamePair pair;
        // Stores 1 for true and 0 for false under the name ShowZone, so a placeholder PARA with an
        // empty name gets the name readZoneDSTSetting looks for.
        pair = new ValueNamePair(show ? 1 : 0, SHOWZONE);
        setValueNamePairToPARA(this.curShowZone, pair);
    }

    public void setCurShowDST(boolean show)
    {
        ValueNamePair pair;
        pair = new ValueNamePair(show ? 1 : 0, SHOWDST);
        setValueNamePairToPARA(this.curShowDST, pair);
    }

    public static boolean isValid(ValueNamePair pair) {
        boolean valid = false;
        if (pair != null)
        {
            // E.g. (0, "") is valid, while a null pair, a null name or value -255 is not.
            if(pair.getName() != null && pair.getValue() != XMLConfig.INVALIDVALUE)
            {
                valid = true;
            }
        }
        
        return valid;
    }

    /**
     * @return the dateSeparator
     */
    public  String getDateSeparator() {
        return dateSeparator;
    }

    /**
     * @param dateSeparator the dateSeparator to set
     */
    public  void setDateSeparator(String dateSeparator) {
        // this.dateSeparator names the static field, so the new separator applies to every
        // XMLConfig and to all ValueNamePairExt text from then on.
        this.dateSeparator = dateSeparator;
    }

    /**
     * @return the isSupportZone
     */
    boolean isSupportZone() {
        return isSupportZone;
    }

    /**
     * @return the isSupportDST
     */
    boolean isSupportDST() {
        return isSupportDST;
    }
    
    /**
     * This method should be called, when the OSGi frameWork exit
     * 
     */
    public void cleanupWhileOSGIExit()
    {
        // Set the info to null.
        if (null != this.info)
        {
            // A second call does nothing, since info is then null; the current PARAs and option
            // lists stay referenced.
            info.removeAreaDescContainer();
            info = null;
        }
    }
    
}
