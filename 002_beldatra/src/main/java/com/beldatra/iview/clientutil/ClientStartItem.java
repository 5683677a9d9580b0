/*
 * Works out which plugins, links and basic links the client starts with, based on the services the
 * server reports. getIStartupElements asks the server for service records over RPC. When any come
 * back, it reads every service-plugins XML file in the serviceload directory into per-service-type
 * dependencies and named subsystem groups, held in this instance's maps. Plugins and links owned
 * by any service are dropped, then those of the reported services are put back, and groups
 * touching a kept link add their links as basic links. The chosen names also fill two static sets
 * that isComponentEnable reads, so it answers false until getIStartupElements has run.
 */
package com.beldatra.iview.clientutil;

import com.beldatra.external.dsf.base.rpc.DataRecord;
import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientStartItem {
    private static final IviewLogger log =
            IviewLogger.getLogger(ClientStartItem.class, "FRM");
    private static final String SUBSYSTEMGROUP_DESC = "subSystemGroup";
    private static final String USER_DIR = System.getProperty("user.dir");
    private static final String SERVICEPLUGIN_SUFF = "_serviceplugins.xml";
    private static final String SERVICEPLUGIN_DIR = "serviceload";
    /**
     * Shared by all instances and read by the static isComponentEnable; they hold lower-case names
     * of the links and plugins picked by the last getIStartupElements call.
     */
    private static Set<String> displaySubsystemMenuSet = new HashSet<String>();
    private static Set<String> displayPluginMenuSet = new HashSet<String>();
    /**
     * Keyed by service type from the XML. Entries from several files under one type are merged,
     * and the map is never cleared, so a second read adds to what is already there.
     */
    private Map<String, ServiceDependency> serviceMap = new HashMap<String, ServiceDependency>();
    /**
     * Keyed by group name, and filled the same way as serviceMap from subSystemGroup sections.
     */
    private Map<String, ServiceGroup> serviceGroups = new HashMap<String, ServiceGroup>();
    private static final String SERVICE_DESC = "service";
    private static final String SUBSYSTEMS_DESC = "subsystems";
    private static final String PLUGINS_DESC = "plugins";
    private static final String FEATURES_DESC = "features";

    List<IStartupElement> getIStartupElements() {
        List<IStartupElement> list = new ArrayList<IStartupElement>();
        Set<String> pluginSet = this.getAllPlugin();
        Set<String> linkSet = this.getAllLink();
        Set<String> basicLinkSet = new HashSet<String>();
        List<ServiceInfo> serviceInfos = this.getServiceInfos();
        // An empty list, including the one returned when the RPC fails, skips all filtering, so
        // every registered plugin and link is loaded.
        if (serviceInfos.size() != 0) {
            this.readServicepluginsXml();
            // Drop everything any service claims first, then add back only what the reported
            // services need. For example, with plugins {A,B,C}, service X needing B, Y needing C
            // and only X reported, the set goes to {A} and then {A,B}.
            for (ServiceDependency serviceDep : this.serviceMap.values()) {
                pluginSet.removeAll(serviceDep.getPluginSet());
                linkSet.removeAll(serviceDep.getLinkSet());
            }
            for (ServiceInfo serviceInfo : serviceInfos) {
                ServiceDependency serviceDep = this.serviceMap.get(serviceInfo.getServiceType());
                // A reported service type with no XML entry contributes nothing.
                if (null == serviceDep) continue;
                pluginSet.addAll(serviceDep.getPluginSet());
                linkSet.addAll(serviceDep.getLinkSet());
            }
            // A group counts if it shares at least one link with the kept links, and break stops
            // after the first match so each group is added once. With kept links {L1} and a group
            // of links {L1,L2} and plugins {P}, P joins the plugins and basicLinkSet becomes
            // {L1,L2}.
            for (ServiceGroup serviceGroup : this.serviceGroups.values()) {
                for (String linkName : linkSet) {
                    if (!serviceGroup.getLinkSet().contains(linkName)) continue;
                    basicLinkSet.addAll(serviceGroup.getLinkSet());
                    pluginSet.addAll(serviceGroup.getPluginSet());
                    break;
                }
            }
            // Basic links are only group links not already loaded as links, so the example above
            // leaves {L2}.
            basicLinkSet.removeAll(linkSet);
        }
        // These static sets are replaced on every call, in lower case as isComponentEnable looks
        // them up. Basic links never enter the subsystem set, but group plugins do enter the plugin set.
        displaySubsystemMenuSet.clear();
        linkSet.forEach(name -> displaySubsystemMenuSet.add(name.toLowerCase()));
        displayPluginMenuSet.clear();
        pluginSet.forEach(name -> displayPluginMenuSet.add(name.toLowerCase()));
        StringBuilder sb = new StringBuilder();
        sb.append("load plugin:\n");
        for (String pluginName : pluginSet) {
            // The second argument is the element kind: 1 for plugins, 3 for links and 4 for basic
            // links; 1 and 3 are the same kinds getAllPlugin and getAllLink ask StartupFactory
            // for.
            IStartupElement iStartupElement = new StartupElementInfo(pluginName, 1);
            list.add(iStartupElement);
            sb.append(pluginName).append("\n");
        }
        sb.append("load link:\n");
        for (String linkName : linkSet) {
            IStartupElement iStartupElement = new StartupElementInfo(linkName, 3);
            list.add(iStartupElement);
            sb.append(linkName).append("\n");
        }
        sb.append("load basic link:\n");
        for (String basicLinkName : basicLinkSet) {
            IStartupElement iStartupElement = new StartupElementInfo(basicLinkName, 4);
            list.add(iStartupElement);
            sb.append(basicLinkName).append("\n");
        }
        log.info(sb.toString());
        return list;
    }

    /**
     * Lists only names of entries in the serviceload directory, resolved against the working
     * directory, that end in _serviceplugins.xml; a missing directory gives an empty list.
     */
    private List<String> getServicePluginsFile() {
        File file = new File("serviceload");
        List<String> list = new ArrayList<String>();
        if (!file.isDirectory()) {
            return list;
        }
        String[] fileList = file.list();
        for (String name : fileList) {
            if (!name.endsWith("_serviceplugins.xml")) continue;
            list.add(name);
        }
        return list;
    }

    /**
     * Each file is loaded by absolute path through CommStyleManager, and only its first area is
     * read, for both the service and the group sections.
     */
    private void readServicepluginsXml() {
        List<String> fileList = this.getServicePluginsFile();
        for (String fileName : fileList) {
            StringBuilder sb = new StringBuilder();
            sb.append(USER_DIR).append(File.separator).append("serviceload").append(File.separator).append(fileName);
            String file = sb.toString();
            CommStyleInfo comstryleInfo = CommStyleManager.getInstance().getAbsCommStyleFile(file);
            AreaDescContainer areaDe = comstryleInfo.getAreaDescContainer(0);
            this.getServiceDependency(areaDe);
            this.getServiceGroup(areaDe);
        }
    }

    /**
     * Each child of the service section is one service type; its plugins come from
     * getAllPluginFromXml and its links from the PARA names under subsystems. A missing section or
     * child array leaves serviceMap unchanged.
     */
    private void getServiceDependency(AreaDescContainer areaDe) {
        DescContainer desc = areaDe.getDescContainer(SERVICE_DESC);
        if (null == desc) {
            return;
        }
        DescContainer descContainers[] = desc.getDescContainer();
        if (null == descContainers) {
            return;
        }
        for (DescContainer descContainer : descContainers) {
            String serviceType = descContainer.getDescName();
            // A type seen in an earlier file keeps its sets and gains the new names, so the result
            // is the union over all files.
            if (this.serviceMap.get(serviceType) == null) {
                ServiceDependency serviceDep = new ServiceDependency();
                serviceDep.setPluginSet(this.getAllPluginFromXml(descContainer));
                serviceDep.setLinkSet(this.getPARANames(descContainer.getDescContainer(SUBSYSTEMS_DESC)));
                this.serviceMap.put(serviceType, serviceDep);
                continue;
            }
            ServiceDependency serviceDep = this.serviceMap.get(serviceType);
            serviceDep.getPluginSet().addAll(this.getAllPluginFromXml(descContainer));
            serviceDep.getLinkSet().addAll(this.getPARANames(descContainer.getDescContainer(SUBSYSTEMS_DESC)));
        }
    }

    /**
     * Same merge as getServiceDependency, applied to the subSystemGroup section and keyed by group
     * name.
     */
    private void getServiceGroup(AreaDescContainer areaDe) {
        DescContainer desc = areaDe.getDescContainer("subSystemGroup");
        if (null == desc) {
            return;
        }
        DescContainer descContainers[] = desc.getDescContainer();
        if (null == descContainers) {
            return;
        }
        for (DescContainer descContainer : descContainers) {
            String serviceGroupName = descContainer.getDescName();
            if (this.serviceGroups.get(serviceGroupName) == null) {
                ServiceGroup serviceGroup = new ServiceGroup();
                serviceGroup.setPluginSet(this.getAllPluginFromXml(descContainer));
                serviceGroup.setLinkSet(this.getPARANames(descContainer.getDescContainer(SUBSYSTEMS_DESC)));
                this.serviceGroups.put(serviceGroupName, serviceGroup);
                continue;
            }
            ServiceGroup serviceGroup = this.serviceGroups.get(serviceGroupName);
            serviceGroup.getPluginSet().addAll(this.getAllPluginFromXml(descContainer));
            serviceGroup.getLinkSet().addAll(this.getPARANames(descContainer.getDescContainer(SUBSYSTEMS_DESC)));
        }
    }

    /**
     * Collects the PARA names under plugins, plus, for each PARA under features, every plugin
     * SubsystemManager lists for that name. Without a features section only the plugins part is
     * returned.
     */
    private Set<String> getAllPluginFromXml(DescContainer descContainer) {
        Set<String> set = new HashSet<String>();
        set.addAll(this.getPARANames(descContainer.getDescContainer(PLUGINS_DESC)));
        DescContainer features = descContainer.getDescContainer(FEATURES_DESC);
        if (null == features) {
            return set;
        }
        PARA paras[] = features.getPARAS().getPARA();
        for (PARA para : paras) {
            set.addAll(SubsystemManager.getInstance().getSubsystemAllPluginList(para.getName()));
        }
        return set;
    }

    /**
     * A null container yields an empty set, which lets callers pass an absent child section
     * straight in.
     */
    private Set<String> getPARANames(DescContainer descContainer) {
        Set<String> set = new HashSet<String>();
        if (null == descContainer) {
            return set;
        }
        PARA paras[] = descContainer.getPARAS().getPARA();
        for (PARA para : paras) {
            set.add(para.getName());
        }
        return set;
    }

    /**
     * Names of all startup elements of kind 3, the full link set before any service filtering.
     */
    private Set<String> getAllLink() {
        List<IStartupElement> list = StartupFactory.getAllStartupElements(3);
        Set<String> set = new HashSet<String>();
        Iterator<IStartupElement> iterator = list.iterator();
        while (iterator.hasNext()) {
            IStartupElement iStartupElement = iterator.next();
            set.add(iStartupElement.getName());
        }
        return set;
    }

    /**
     * Names of all startup elements of kind 1, the full plugin set before any service filtering.
     */
    private Set<String> getAllPlugin() {
        List<IStartupElement> list = StartupFactory.getAllStartupElements(1);
        Set<String> set = new HashSet<String>();
        Iterator<IStartupElement> iterator = list.iterator();
        while (iterator.hasNext()) {
            IStartupElement iStartupElement = iterator.next();
            set.add(iStartupElement.getName());
        }
        return set;
    }

    /**
     * Asks the server for its service records and keeps those whose StartMode is not FORBID, with
     * names and types trimmed.
     */
    private List<ServiceInfo> getServiceInfos() {
        DataTable elementsTable;
        ArrayList<ServiceInfo> elements = new ArrayList<ServiceInfo>();
        try {
            int i;
            RpcRequest request = RpcNaming.createRequest("sys.manage.systemmgr.ds.getServiceInfoArray");
            RpcResponse rsp = request.invoke();
            RpcMessage msg = rsp.getMessage();
            elementsTable = msg.getTable("serviceInfos");
            log.info("elementsTable:==\n" + elementsTable);
            for (i = 0; i < elementsTable.size(); ++i) {
                DataRecord record = elementsTable.get(i);
                String serviceName = record.get("ServiceName").trim();
                String serviceType = record.get("ServiceType").trim();
                // A non-numeric StartMode throws here; the catch below logs it, and the records
                // read before it are still returned.
                int startMode = Integer.parseInt(record.get("StartMode").trim());
                if (startMode == StartMode.FORBID) continue;
                ServiceInfo serviceInfo = new ServiceInfo();
                serviceInfo.setServiceName(serviceName);
                serviceInfo.setServiceType(serviceType);
                serviceInfo.setStartMode(startMode);
                elements.add(serviceInfo);
            }
        }
        catch (Exception e) {
            log.error("getServiceInfos failed!", e);
        }
        return elements;
    }

    /**
     * Type 0 checks plugins and type 1 checks links, unlike the startup kinds 1 and 3; any other
     * type gives false. The name is matched without regard to case, and a null name throws
     * NullPointerException.
     */
    public static boolean isComponentEnable(String componentName, int componentType) {
        String lowName = componentName.toLowerCase();
        if (componentType == 0) {
            return displayPluginMenuSet.contains(lowName);
        }
        if (componentType == 1) {
            return displaySubsystemMenuSet.contains(lowName);
        }
        return false;
    }
}
