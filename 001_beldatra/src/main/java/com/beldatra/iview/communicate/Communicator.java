/*
 * Reads communication settings from a configuration file through reflection, then opens
 * connections to a server, either directly or through a proxy named by system properties. Some
 * settings are kept in this object (process ID, send timeout); the rest go into static state on
 * CommHandle (debug flags, untraced commands, handshake timeout, reconnect policy). getCommService
 * keeps one default CommHandle in the comm field and reuses it while the target is unchanged,
 * while newCommService builds a new handle on every call. Both paths share the server, proxy and
 * desktop ID fields and overwrite them on each connect attempt. As the default handle's listener,
 * this object passes command-code-1 messages on to the registered listeners.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.util.ReflectionUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Communicate class is the application interface of communicate system, it is
 * for registering message listener to get message from server, it is also to
 * send message to server.
 */
public class Communicator implements CommManageService, MSGListener  {

    private static final int SIZE = 10;
    /**
     * Registered MSGListener objects, called in insertion order by receiveMessage; SIZE is only
     * the starting capacity.
     */
    private ArrayList arrays = new ArrayList(SIZE);
    /**
     * The cached default connection. It is null until getCommService connects, and is set back to
     * null on failure, on a change of target, or by clear.
     */
    private CommHandle comm = null;

    private String proxyServer = null; 
    /**
     * -1 marks the proxy port as unset, and -1 for mdpPort likewise sends connection lookups to
     * securityInfo.
     */
    private int  proxyPort = -1;
    private String mdpServer = null; 
    private int mdpPort=-1;
    /**
     * Process ID used for the default connection; it stays 0 until the configuration or setProcId
     * sets it.
     */
    private char proccessID = 0;
    /**
     * Desktop ID returned by the last connect and passed into the next connect; zeroed whenever
     * the default connection is replaced or cleared.
     */
    private char deskID = 0;
    
    /**
     * Minimum length of a connection array: element 0 is the server host and element 1 its port as
     * an Integer.
     */
    private static final int MDP_PARAM_NUM = 2;
    /**
     * When both of these system properties are set, connections go through the proxy they name.
     */
    private static final String PARAM_IP_NAME = "proxyip";
    private static final String PARAM_PORT_NAME = "proxyport";
    
    private static final int ONE_SECOND = 1000;
	private static final int DEFAULT_TIMEOUT = 9;
	private static final int MAX_TIMEOUT = 2147483; // 2147483 * 1000 = 2147483000 < Integer.MAX_VALUE
	/**
	 * Holds milliseconds despite its name: the default of 9 seconds is stored as 9000.
	 */
	private int timeOutInSec = DEFAULT_TIMEOUT * ONE_SECOND;
    
    private SSLConnector sslConnect = null;
    /**
     * Fallback connection array, used only while the server address or port is unset.
     */
    private Object[] securityInfo = null;
    
    /**
     * Passed to CommStyleManager by initialize, so changing it with setCommunicateFileName only
     * has an effect before initialize.
     */
    private String commConfigFile = "conf/mainfrm/communicate";
    private static final String DESC_PROCID = "ProcID";
    private static final String PARA_PROCID_DEFAULT = "default";
    private static final String DESC_DEBUG = "Debug";
    private static final String PARA_DEBUG_ENABLE = "DebugEnable";
    private static final String PARA_DEBUG_LEVEL = "DebugLevel";
    private static final String PARA_DEBUG_NO_TRACE_CMD = "NoTraceCommands"; 
    private static final String DESC_RECCONECT = "Reconnect";
    private static final String PARA_RECCONECT_LIMITED = "Limited";
    private static final String PARA_RECCONECT_TIMEOUT = "timeOut";
    private static final String DESC_RECCONECT_PROPERTIES = "Properties";
    /**
     * Keys expected inside the Reconnect section's Properties container, visible to the rest of
     * the package.
     */
    static final String PARA_RECCONECT_PROPERTIES_INTERVAL = "interval";
    static final String PARA_RECCONECT_PROPERTIES_MAXTIMES = "maxtimes";
    private static final String DESC_SEND = "Send";
    private static final String PARA_SEND_TIMEOUT = "timeOut";
    
    /**
     * Connections opened before this call use whatever values were set earlier through the setters
     * or the defaults.
     */
    public void initialize() {
        readConfig(commConfigFile);
    }

    private void readConfig(String file) {
        // The manager is reached only by reflection; if the lookup yields null, every setting
        // keeps its current value.
        Object commStyleManager = ReflectionUtilities.callStaticMethod(
                "com.beldatra.iview.commstyle.commini.CommStyleManager", 
                "getInstance", null, null);
        if (null == commStyleManager) {
            CommHandle.logTrace("CommStyleManager is not selected. "
                    + "Please set the default values using API.");
            return;
        }
        
        // Only area 0 of the style file is read.
        Object commonStyleFile = ReflectionUtilities.callTheMethod(
                commStyleManager, "getCommonStyleFile",
                new Class[]{String.class}, new Object[]{file});
        if (commonStyleFile != null) {
            Object areaTypeContainer = ReflectionUtilities.callTheMethod(
                    commonStyleFile, "getAreaDescContainer",
                    new Class[]{int.class}, new Object[]{Integer.valueOf(0)});
            if(areaTypeContainer != null) {
                readAndSetAreaDesc(areaTypeContainer);
            }
        }
    }
    
    /**
     * Reads four sections independently, so a missing section leaves only its own settings
     * untouched.
     */
    private void readAndSetAreaDesc(Object areaTypeContainer) {
        //read and set ProcessId
        Object descContainer = ReflectionUtilities.callTheMethod(
                areaTypeContainer, "getDescContainer",
                new Class[]{String.class}, new Object[]{DESC_PROCID});
        if(null != descContainer) {
            String para = (String) ReflectionUtilities.callTheMethod(
                    descContainer, "getParasItemValue",
                    new Class[]{String.class}, 
                    new Object[]{PARA_PROCID_DEFAULT});
            if(null != para) {
                // Integer.decode accepts decimal, hex and octal forms, so "16" and "0x10" both
                // give process ID 16. The char cast keeps only the low 16 bits, and a malformed
                // value throws NumberFormatException out of initialize.
                this.proccessID =  (char) Integer.decode(para).intValue();
            }
        }
        
        //read and set Debug
        descContainer = ReflectionUtilities.callTheMethod(
                        areaTypeContainer, "getDescContainer", 
                        new Class[]{String.class}, 
                        new Object[]{DESC_DEBUG});
        if(descContainer != null) {
            readDebugInfo(descContainer);
        }
        
        //read and set Reconnect
        descContainer = ReflectionUtilities.callTheMethod(
                areaTypeContainer, "getDescContainer", 
                new Class[]{String.class}, 
                new Object[]{DESC_RECCONECT});
        if(descContainer != null) {
            readReconnect(descContainer);
        }
        
        //read and set send
        descContainer = ReflectionUtilities.callTheMethod(
                areaTypeContainer, "getDescContainer", 
                new Class[]{String.class}, 
                new Object[]{DESC_SEND});
        if(descContainer != null) {
            readAndSetTimeout(descContainer);
        }
    }
    
    private void readDebugInfo(Object descContainer) {
        // A missing value reads as false, because equalsIgnoreCase returns false for null, so
        // debugging is turned off rather than left as it was.
        boolean debug = "true".equalsIgnoreCase(
                (String)ReflectionUtilities.callTheMethod(
                    descContainer, "getParasItemValue",
                    new Class[]{String.class}, 
                    new Object[]{PARA_DEBUG_ENABLE}));
        CommHandle.debug = debug;
        
        String value = (String)ReflectionUtilities.callTheMethod(
                descContainer, "getParasItemValue",
                new Class[]{String.class}, 
                new Object[]{PARA_DEBUG_LEVEL});
        // The level string is handed over unchecked and may be null.
        CommHandle.setDebugLevel(value);
        
      //读取NoTraceCommands的所有数据并进行调用setNoTraceCommands前准备
        Object paraItem = ReflectionUtilities.callTheMethod(
                descContainer, "getParasItem",
                new Class[]{String.class}, 
                new Object[]{PARA_DEBUG_NO_TRACE_CMD});
        // NoTraceCommands is a multi-valued item; getVALUE must return an Object array of entries,
        // each with its own getValue.
        if(paraItem != null) {
            Object objContainer = ReflectionUtilities.callTheMethod(
                    paraItem, "getVALUE",null, null);
            if(null != objContainer) {
                setTraceCommands(objContainer);
            }
        }
    }

    /**
     * Works in two passes. The first counts entries with non-blank values so the int array has
     * exact size, and the second decodes them in order. For entries "0x10", "" and "7" the result
     * is {16, 7}. If no entry qualifies, setNoTraceCommands is not called and the previous list
     * stays.
     */
    private void setTraceCommands(Object objContainer) { 
        int objNum = 0;
        Object[] dataObjs = (Object[])objContainer;
        String value = null;
        
        for(int i = 0; i < dataObjs.length; i++) {
            value = (String)ReflectionUtilities.callTheMethod(
                    dataObjs[i], "getValue",null, null);
            if(null == value) {
                continue;
            }
            if(value.trim().length() > 0) {
                objNum++;
            }
        }
        
        if(objNum > 0) {
          //设置NoTraceCommands
            int[] comCodes = new int[objNum];
            int index = 0;
            int comCode = 0;
            for(int i = 0; i < dataObjs.length; i++) {
                value = (String)ReflectionUtilities.callTheMethod(
                        dataObjs[i], "getValue",null, null);
                if(null == value) {
                    continue;
                }
                if(value.trim().length() > 0) {
                    // Values are trimmed before decoding, so " 7 " is accepted; a non-numeric
                    // value throws NumberFormatException.
                    comCode =  Integer.decode(value.trim()).intValue();
                    comCodes[index++] = comCode;
                }
                
                // Stops once every counted slot is filled, so the second pass cannot write past
                // the array.
                if(index >= objNum) {
                    break;
                }
            }
            CommHandle.setNoTraceCommands(comCodes);
        }
    }
    
    private void readReconnect(Object descContainer) {
        // As with debugging, a missing Limited value counts as false and selects the permanent
        // reconnector.
        boolean isLimited = "true".equalsIgnoreCase(
                (String)ReflectionUtilities.callTheMethod(
                descContainer, "getParasItemValue",
                new Class[]{String.class}, 
                new Object[]{PARA_RECCONECT_LIMITED}));
        
        String value = null;
        value = (String)ReflectionUtilities.callTheMethod(
                descContainer, "getParasItemValue",
                new Class[]{String.class}, new Object[]{PARA_RECCONECT_TIMEOUT});
        if(null != value) {
            // parseInt takes decimal only, unlike ProcID, and a non-numeric value throws.
            int timeout = Integer.parseInt(value);
            CommHandle.setShakeHandTimeout(timeout);
            
            CommHandle.logTrace("handshake timeout(s)=" + timeout);
        }
        
        // A reconnector is installed even when the Properties section is absent; it then gets
        // empty properties.
        readAndSetReconnector(descContainer, isLimited);
    }
    
    /**
     * Copies every name and value pair of the Properties section into prop, walking indices from
     * last to first. With duplicate names, the lower index is written last and wins.
     * Properties.setProperty throws NullPointerException if a name or value is null.
     */
    private void readAndSetReconnector(Object descContainer, boolean isLimited) {
        final String propertiesName = DESC_RECCONECT_PROPERTIES;
        Object propertiesDesc = ReflectionUtilities.callTheMethod(
                descContainer, "getDescContainer", 
                new Class[]{String.class}, 
                new Object[]{propertiesName});
        
        Properties prop = new Properties();
        if(propertiesDesc != null) {
            int objNum = (Integer)ReflectionUtilities.callTheMethod(
                        propertiesDesc, "getParasItemCount", null, null);
            
            Object paraItem = null;
            for(int i = objNum-1; i >=0; i--) {
                paraItem = ReflectionUtilities.callTheMethod(
                        propertiesDesc, "getParasItem",
                        new Class[]{int.class}, new Object[]{Integer.valueOf(i)});
                if(null != paraItem) {
                    prop.setProperty((String)ReflectionUtilities.callTheMethod(
                            paraItem, "getName", null, null), 
                        (String)ReflectionUtilities.callTheMethod(
                                paraItem, "getValue", null, null));
                }
            }
        }
        
        // Limited true selects Reconnector; anything else selects PermanentReconnector.
        if(isLimited) {
            CommHandle.setReconnector(new Reconnector(prop));
        } else {
            CommHandle.setReconnector(new PermanentReconnector(prop));
        }
    }
    
    /**
     * Uses the same rule as setTimeOut, 1 to MAX_TIMEOUT seconds. "30" is stored as 30000, while
     * "0" or "-5" falls back to 9000 and logs the rejected value. A missing value leaves the
     * current timeout.
     */
    private void readAndSetTimeout(Object descContainer) {
        String stimeout = (String)ReflectionUtilities.callTheMethod(
                descContainer, "getParasItemValue",
                new Class[]{String.class}, new Object[]{PARA_SEND_TIMEOUT});
        if(null == stimeout) {
            return;
        }
        
        int timeout = Integer.parseInt(stimeout);
        if (timeout > 0 && timeout <= MAX_TIMEOUT) {
            this.timeOutInSec = timeout * ONE_SECOND;
            CommHandle.logTrace("send timeout(s)=" + timeout);
        } else {
            this.timeOutInSec = DEFAULT_TIMEOUT * ONE_SECOND;
            StringBuffer sb = new StringBuffer(10);
            sb.append("Set send timeout(s) out of range{1 ~ ")
                    .append(MAX_TIMEOUT).append("}: ").append(timeout)
                    .append(", use default value instead: ")
                    .append(DEFAULT_TIMEOUT);
            CommHandle.logTrace(sb.toString());
        }
    }

    /**
	 * get default MessageCommService, this CommService instance can send or
	 * receive data. (Connect to the MDP server).
	 * 
	 * @return CommService defaultprocID(MobileApp)
	 * @see #newMDPProxyConnect(Object[], char, MSGListener)
	 */
	@Override
	public CommService getCommService() {
		CommHandle.logTrace("Getting default CommService: ProcID="
				+ (int) this.proccessID);
		Object[] conn;
        // The explicitly set server wins. Only when the address or port is unset is securityInfo
        // used, and a null or short array makes defaultMDPProxyConnect return whatever comm
        // already holds.
        if(null != this.mdpServer && -1 != this.mdpPort) {
            conn = new Object[MDP_PARAM_NUM];
            conn[0] = mdpServer;
            conn[1] = Integer.valueOf(mdpPort);
        } else {
            conn = securityInfo;
        }
		
		return defaultMDPProxyConnect(conn);
	}
    
    /**
     * Proxy or direct mode is chosen again on every call from the proxyip and proxyport system
     * properties. Any exception while connecting is logged and leaves comm null, so callers must
     * check the result.
     */
    final CommService defaultMDPProxyConnect(Object[] conn) {
		// connect proxy or a mdp server
		try {
			if (null != conn && conn.length >= MDP_PARAM_NUM) {
				String sProxyServer = System.getProperty(PARAM_IP_NAME);
				String sPort = System.getProperty(PARAM_PORT_NAME);

				if (sProxyServer != null && sPort != null) {
					if(null != comm)  {
						// The cached handle is reused only if the server host and port match, and
						// in proxy mode the proxy host and port match too. A port element that is
						// not an Integer throws ClassCastException, which is caught below.
						if(this.mdpServer.equals(conn[0].toString())
								&& this.mdpPort == ((Integer)conn[1]).intValue()
								&& sProxyServer.equals(this.proxyServer)
								&& this.proxyPort == Integer.parseInt(sPort)) {
							return comm;
						} else {
							// The old handle is closed before a new one is made, and deskID is
							// zeroed so the next connect is passed 0 rather than the old desktop
							// ID.
							comm.closeCommHandle();
							comm = null;
							deskID = 0;
						}
					}
					
					connectProxy(conn, sProxyServer, sPort);
				} else {
					if(null != comm)  {
						if(this.mdpServer.equals(conn[0].toString())
								&& this.mdpPort == ((Integer)conn[1]).intValue()) {
							return comm;
						} else {
							comm.closeCommHandle();
							comm = null;
							deskID = 0;
						}
					}

					connectMDP(conn);
				}
			}
		} catch (Exception ex) {
			CommHandle.logException(ex);
			comm = null;
		}
		
		CommHandle.logTrace("Get default CommService Success: ProcID="
				+ (int) this.proccessID);
		
		return comm;
    }
    
    /**
     * The target and proxy fields are recorded before connecting, so they show the new target even
     * if connect throws.
     */
    private void connectProxy(Object[] conn, String proxyServer, String sProxyPort) 
			throws IOException, CommRegisterException {
		this.mdpServer = conn[0].toString();
		this.mdpPort = ((Integer) conn[1]).intValue();

		this.proxyServer = proxyServer;
		this.proxyPort = Integer.parseInt(sProxyPort);

		comm = new CommHandle();
		// Timeout and SSL connector are applied before connect, so that call already uses them.
		comm.setTimeout(timeOutInSec);
		if(sslConnect != null) {
		    comm.setSSLConnector(sslConnect);
		}
		comm.connect(this.proxyServer, this.proxyPort, this.mdpServer, this.mdpPort, deskID,
					this.proccessID, this);
		// The desktop ID obtained by this connect is stored and passed to later connects,
		// including those from newMDPProxyConnect.
		this.deskID = comm.getDesktopID();
		CommHandle.logTrace(new StringBuffer(10).append("Proxy server proxyServer[").append(this.proxyServer).
        		append("],proxyPort[").append(this.proxyPort).append("]").toString());
	}
    
    /**
     * Same sequence as connectProxy without the proxy endpoint; the proxy fields keep their old
     * values.
     */
    private void connectMDP(Object[] conn) 
			throws IOException, CommRegisterException {
		this.mdpServer = conn[0].toString();
		this.mdpPort = ((Integer) conn[1]).intValue();

		comm = new CommHandle();
		comm.setTimeout(timeOutInSec);
		if(sslConnect != null) {
		    comm.setSSLConnector(sslConnect);
		}
		comm.connect(this.mdpServer, this.mdpPort, deskID, this.proccessID, this);
		this.deskID = comm.getDesktopID();
	}
    
    /**
     * get customized CommService, the returned CommService can send
     * message to MDP with designated PrcoID, it also can receive the message
     * from MDP with the same ProcID.
     * 
     * @param procID process ID the same as ProcId of server
     * @param listener MSGListener the reactor for message arrived.
     * @see #getCommService()
     */
	@Override
	public CommService newCommService(char procID, MSGListener listener) {
		CommHandle.logTrace("Creating new CommService: ProcID="
				+ (int) procID);
		Object[] conn;
        // Same choice of target as getCommService: the set server first, securityInfo otherwise.
        if(null != this.mdpServer && -1 != this.mdpPort) {
            conn = new Object[MDP_PARAM_NUM];
            conn[0] = mdpServer;
            conn[1] = Integer.valueOf(mdpPort);
        } else {
            conn = securityInfo;
        }
		
		return newMDPProxyConnect(conn, procID, listener);
	}
	
	/**
	 * Unlike defaultMDPProxyConnect, this never reuses or caches. Each call opens a new CommHandle
	 * with the given process ID and listener, and only the caller holds it. It still overwrites
	 * the shared server, proxy and deskID fields, so a later getCommService compares the default
	 * handle against this target. It returns null on failure, or when conn is null or too short.
	 */
	final CommService newMDPProxyConnect(Object[] conn, char procID, MSGListener listener) {
		// This local shadows the comm field, so the default connection is left alone.
		CommHandle comm = null;

		// connect proxy or a mdp server
		try {
			if (null != conn && conn.length >= MDP_PARAM_NUM) {
				String sProxyServer = System.getProperty(PARAM_IP_NAME);
				String sPort = System.getProperty(PARAM_PORT_NAME);

				if (sProxyServer != null && sPort != null) {
					this.mdpServer = conn[0].toString();
					this.mdpPort = ((Integer) conn[1]).intValue();

					this.proxyServer = sProxyServer;
					this.proxyPort = Integer.parseInt(sPort);

					comm = new CommHandle();
					comm.setTimeout(timeOutInSec);
					if(sslConnect != null) {
					    comm.setSSLConnector(sslConnect);
					}

					comm.connect(this.proxyServer, this.proxyPort, this.mdpServer, this.mdpPort, deskID,
							procID, listener);
					
					this.deskID = comm.getDesktopID();
					CommHandle.logTrace(new StringBuffer(10).append("Proxy server proxyServer[").append(this.proxyServer).
			        		append("],proxyPort[").append(this.proxyPort).append("]").toString());
				} else {
					this.mdpServer = conn[0].toString();
					this.mdpPort = ((Integer) conn[1]).intValue();

					comm = new CommHandle();
					comm.setTimeout(timeOutInSec);
					if(sslConnect != null) {
					    comm.setSSLConnector(sslConnect);
					}

					comm.connect(this.mdpServer, this.mdpPort, deskID, procID, listener);
					
					this.deskID = comm.getDesktopID();
				}
			}
		} catch (Exception ex) {
			CommHandle.logException(ex);
			comm = null;
		} 
		
		if (null != comm) {
			CommHandle.logTrace("Create CommService Success: Proc ID="
					+ (int) procID);
		}
		
		return comm;
	}
	
	/**
	 * delete the CommService created
	 * @param service
	 * @see #newCommService(char, MSGListener)
	 */
	@Override
	public void deleteCommService(CommService service) {
		// The default connection is never closed here; only handles from newCommService are. A
		// service of another class throws ClassCastException.
		if (service != comm) {
			CommHandle commHandle = (CommHandle)service;
			commHandle.closeCommHandle();
		}
	}
	
	/**
	 * add message listener
	 * 
	 * @param listener MSGListener
	 */
	@Override
	public void addCommListener(MSGListener listener) {
		// Duplicates are kept, so a listener added twice is called twice per message;
		// removeCommListener drops only the first occurrence.
		arrays.add(listener);
	}

	/**
	 * remove message listener
	 * 
	 * @param listener
	 *            MSGListener
	 */
	@Override
	public void removeCommListener(MSGListener listener) {
		arrays.remove(listener);
	}

	/**
	 * receiveMesasge of class MSGListener
	 * @param msgPacket MSGPacketExt
	 * @see MSGListener#receiveMessage(MSGPacketExt)
	 */
	@Override
	public boolean receiveMessage(MSGPacketExt msgPacket) {
		// Only command code 1 is passed to the listeners; other codes reach none of them. The
		// method returns true in every case.
		switch (msgPacket.mheader.cmdCode) {
		case 1:
			
			// The size is read once, so a listener added during dispatch does not receive this
			// message.
			int size = arrays.size();

			for (int i = 0; i < size; i++) {
			    ((MSGListener) (arrays.get(i))).receiveMessage(msgPacket);
			}
			
			break;
		}
		return true;
	}
	
	/**
	 * Clears the listeners and closes the default connection.
	 */
	public void clear() {
		// Listeners are cleared in every case, but deskID and the SSL connector are reset only
		// when a default connection existed.
		this.arrays.clear();
		if (comm != null) {
			comm.close();
			comm = null;
			deskID = 0;
			sslConnect = null;
		}
	}
	
	/**
	 * Stops the communicator by clearing it.
	 */
	public void stop() {
		// Also closes the default connection; listeners must be added again after a stop.
		this.clear();
	}
	
	/**
	 * timeout overrode method of MSGlistener
	 */
	@Override
	public void timeout(int retranCount, Character seqID) {
		
	}
	
	public void setSSLConnector(SSLConnector sslConnect) {
	    // Applies only to handles created after this call; handles that already exist keep what
	    // they were given.
	    this.sslConnect = sslConnect;
	}
	
	public SSLConnector getSSLConnector() {
	    return sslConnect;
	}

	public int getServerPort() {
		return this.mdpPort;
	}
	
	/**
	 * Once both are set, getCommService and newCommService use them instead of securityInfo; a
	 * port of -1 brings back the fallback.
	 */
	public void setServerIPAndPort(String mdpServer, int mdpPort) {
	    this.mdpServer = mdpServer;
	    this.mdpPort = mdpPort;
	}
	
	public String getServerIP() {
		return this.mdpServer;
	}
	
	public void setProcId(char procID) {
	    // Affects only the default connection; newCommService takes its process ID as an argument.
	    this.proccessID = procID;
	}
	
	public char getProcId() {
	    return proccessID;
	}
	
	public void setDebugEnable(boolean debug) {
	    // Static on CommHandle, so this switches debugging for every handle in the process, not
	    // just this communicator's.
	    CommHandle.debug = debug;
	}
	
	public boolean isDebugEnable() {
	    return CommHandle.debug;
	}
	
	public void setDebugLevel(String debugLevel) {
	    CommHandle.setDebugLevel(debugLevel);
	}
	
	public int getDebugLevel() {
	    return CommHandle.getDebugLevel();
	}
	
	public void setNoTraceCommands(int[] commands) {
	    CommHandle.setNoTraceCommands(commands);
	}
	
	public boolean isNoTraceCommands(int command) {
	    return CommHandle.isNoTraceCommands(command);
	}
	
	public void setShakeHandTimeout(int timeout) {
	    CommHandle.setShakeHandTimeout(timeout);
	    CommHandle.logTrace("handshake timeout(s)=" + timeout);
	}
	
	public void setReconnector(Properties prop, boolean isLimited) {
	    CommHandle.setReconnector(new Reconnector(prop));
	    
	    // isLimited chooses between Reconnector and PermanentReconnector, the same choice the
	    // Reconnect section of the configuration makes.
	    if(isLimited) {
            CommHandle.setReconnector(new Reconnector(prop));
        } else {
            CommHandle.setReconnector(new PermanentReconnector(prop));
        }
	}

	/**
	 * Takes seconds and stores milliseconds: 2147483 becomes 2147483000, while 2147484 or 0 falls
	 * back to 9000. Only handles created afterwards get the new value.
	 */
	public void setTimeOut(int timeout) {
		if (timeout > 0 && timeout <= MAX_TIMEOUT) {
			this.timeOutInSec = timeout * ONE_SECOND;
			CommHandle.logTrace("send timeout(s)=" + timeout);
		} else {
			this.timeOutInSec = DEFAULT_TIMEOUT * ONE_SECOND;
			StringBuffer sb = new StringBuffer(10);
			sb.append("Set send timeout(s) out of range{1 ~ ")
					.append(MAX_TIMEOUT).append("}: ").append(timeout)
					.append(", use default value instead: ")
					.append(DEFAULT_TIMEOUT);
			CommHandle.logTrace(sb.toString());
		}
	}
	
    /**
     * Element 0 is the host and element 1 the port as an Integer. It is consulted only while the
     * server address or port is unset.
     */
    public void setSecurityInfo(Object[] conn) {
		this.securityInfo = conn;
	}

    public void setCommunicateFileName(String fileName) {
        this.commConfigFile = fileName;
    }
    
    public String getCommunicateFileName() {
        return commConfigFile;
    }
}
