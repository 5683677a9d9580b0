/*
 * Exposes the communication layer as a framework module. Every service, listener and configuration
 * call is passed straight to one Communicator created with the module. The synchronized methods
 * that open a CommService first work out where to connect through getSecurityInfo. That method
 * prefers a server address set through setServerIPAndPort and otherwise asks the security module.
 * As an MSGListener, the module forwards received messages and timeouts to the same Communicator.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;

public class CommManager extends BaseModule implements CommManageService, MSGListener {

    private Communicator communicator = null;
    public CommManager(ModuleManager manager) {
        super(manager);
        
        // Created in the constructor, so it exists before initialize; every method below relies on
        // it being non-null.
        communicator = new Communicator();
    }
    
    /**
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#initialize()
     */
    public void initialize() {
        // Both initialize and reinitialize run the same Communicator.initialize, so a reinitialize
        // repeats the full setup.
        communicator.initialize();
    }

    /**
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#reinitialize()
     */
    public void reinitialize() {
        communicator.initialize();
    }

    /**
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#getModuleName()
     */
    public String getModuleName() {
        return "communicateservice";
    }

    /**
     * @see com.beldatra.iview.communicate.CommManageService#getCommService()
     */
    public synchronized CommService getCommService() {
        return communicator.defaultMDPProxyConnect(getSecurityInfo());
    }

    /**
     * Builds the connection target handed to the Communicator. This is a two-element array of the
     * configured IP string and port when both are set, otherwise the security module's array
     * unchanged, or null if that module cannot be obtained.
     */
    private Object[] getSecurityInfo() {
        String serverIP = communicator.getServerIP();
        int serverPort = communicator.getServerPort();
        Object[] securityInfo = null;
        // A null IP or a port of -1 counts as not configured, and either one alone triggers the
        // fallback to the security module.
        if (null == serverIP || (-1 == serverPort)) {
            try {
                SecurityService securityService = (SecurityService)getLocalReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME);
                securityInfo = securityService.getSecurityInfo();
            } catch (ModuleManagementException e) {
                // The failure is only traced, and the caller receives null as the security info.
                CommHandle.logTrace("Failed to get security module : " + e);
            }
        } else {
            securityInfo = new Object[2];
            securityInfo[0] = serverIP;
            // The int port is autoboxed to an Integer inside the Object array.
            securityInfo[1] = serverPort;
        }
        return securityInfo;
    }

    /**
     * @see com.beldatra.iview.communicate.CommManageService#newCommService(char, com.beldatra.iview.communicate.MSGListener)
     */
    public synchronized CommService newCommService(char timeout, MSGListener listener) {
        // Per the interface, timeout is in seconds and a null listener means no asynchronous
        // callback is wanted.
        return communicator.newMDPProxyConnect(getSecurityInfo(), timeout, listener);
    }

    /**
     * @see com.beldatra.iview.communicate.CommManageService#deleteCommService(com.beldatra.iview.communicate.CommService)
     */
    public synchronized void deleteCommService(CommService commService) {
        communicator.deleteCommService(commService);
    }

    /**
     * @see com.beldatra.iview.communicate.CommManageService#addCommListener(com.beldatra.iview.communicate.MSGListener)
     */
    public void addCommListener(MSGListener listener) {
        communicator.addCommListener(listener);
    }

    /**
     * @see com.beldatra.iview.communicate.CommManageService#removeCommListener(com.beldatra.iview.communicate.MSGListener)
     */
    public void removeCommListener(MSGListener listener) {
        communicator.removeCommListener(listener);
    }

    /**
     * @see com.beldatra.iview.communicate.MSGListener#receiveMessage(com.beldatra.iview.communicate.MSGPacketExt)
     */
    public boolean receiveMessage(MSGPacketExt msg) {
        // Whatever the Communicator returns is passed back to the dispatcher unchanged.
        return communicator.receiveMessage(msg);
    }

    /**
     * @see com.beldatra.iview.communicate.MSGListener#timeout(int, java.lang.Character)
     */
    public void timeout(int cmdCode, Character cmdHandle) {
        communicator.timeout(cmdCode, cmdHandle);
    }

    /**
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#clear()
     */
    public void clear() {
        communicator.clear();
    }
    
    /**
     * @see com.beldatra.iview.framework.modulemanagement.BaseModule#stop()
     */
    public void stop() {
        communicator.stop();
    }

    
    public void setSSLConnector(SSLConnector sslConnector) {
        communicator.setSSLConnector(sslConnector);
    }

    public SSLConnector getSSLConnector() {
        return communicator.getSSLConnector();
    }
    
    public int getServerPort() {
        return communicator.getServerPort();
    }

    public void setServerIPAndPort(String serverIP, int serverPort) {
        communicator.setServerIPAndPort(serverIP, serverPort);
    }
    
    public String getServerIP() {
        return communicator.getServerIP();
    }
}
