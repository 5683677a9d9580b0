/*
 * Starts and talks to a separate help process for the application, using a UDP socket held in
 * `client`. `sendMessage` decides for each message whether to send it over UDP to a help process
 * that is already running or to launch a new one. A launch goes through `synInvokeStartTenor`,
 * then `preCheckAndStartTenor`, then `startTenor`. `preCheckAndStartTenor` picks a port in
 * 5000–5100, starts the child JVM or the OSGi help bundle, and waits up to about a minute for a
 * `<port>.dat` flag file. The `HelpManager` starting and started flags guard the launch. Once
 * launched, a background thread sends `shakehandcommand` to the port every three seconds until
 * `close` nulls the socket.
 */
package com.beldatra.iview.util.helpmanagement;

import com.oem.iview.startup.Bootstrap;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.StartupClassLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.DatagramSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class HelpClient {


    private  static  IviewLogger      logger              = IviewLogger.getLogger(HelpClient.class, "IVIEW");
    /**
     * Unbound sending socket on an OS-chosen local port. `close` sets it to null, and both
     * `sendMessage` and the handshake loop test for that null.
     */
    private DatagramSocket  client              = null;
    /**
     * Milliseconds between handshake messages.
     */
    private  static final int PAUSE_TIME            = 3000;

    /**
     * `DEFAULT_PORT` and `MAX_PORT` bound the inclusive range that is scanned for a free help
     * port, which is 101 ports.
     */
    private  static final int DEFAULT_PORT          = 5000;          // port number

    private static  final int MAX_PORT             =5100;
    /**
     * Limit on the one-second polls for the flag file. Because the loop runs while the count is at
     * most 60, a failed start waits through 61 sleeps.
     */
    private static  final    int MAX_CHECKFILE_COUNT = 60;
    /**
     * Port the help process listens on. It is taken from the `helpport` property or chosen by
     * `preCheckAndStartTenor`, and the handshake thread reads it afresh on each send.
     */
    private int  port                               =DEFAULT_PORT;
    private Thread   shakeHandThread               = null;
    /**
     * Semicolon-separated like a Windows path. `getClassPath` turns the separators into colons
     * elsewhere.
     */
    private static final String DEFAULT_HELPCLASSPATH  ="lib/iview.jar;lib/helpSupportLib/jhall.jar;lib/iviewlib.jar";


    /**
     * A non-numeric `helpport`, such as "abc", throws inside `parseInt` and is caught, leaving the
     * port at 5000.
     */
    public  HelpClient() throws Exception {

        client = new DatagramSocket();
        try{
          if (System.getProperty("helpport")!=null){
            this.port=Integer.parseInt(System.getProperty("helpport"));
           }
        }catch (Exception e){
            logger.trace(e.getMessage(),e);
            this.port = DEFAULT_PORT;
        }

    }

    int getPort() {
        return port;
    }


    /**
     * Closing and nulling the socket ends the handshake loop at its next check. The interrupt
     * wakes that thread out of its three-second sleep, so it reaches the check at once.
     */
    void close(){
        if (null!=client) {
            try {
               client.close();
               client=null;
               if (null != shakeHandThread) {
                   shakeHandThread.interrupt();
               }
            } catch (Exception e) {
               logger.trace(e.getMessage(),e);
            }
        }
    };


    /**
     * A message is dropped while a launch is in progress. If help is not running and `mainrun` is
     * unset or "false", a launch scans for a port. If help is marked running, its port is probed.
     * A free port means the process is gone, so help is relaunched on that port. A busy port whose
     * start time matches is taken to be the live help process, and the message goes to it over
     * UDP. Any other busy port triggers a fresh scan. Help that is not running while `mainrun` is
     * "true" gets no action.
     */
    void sendMessage(String message) {

         if (null==client) {
           logger.error("The client socket is closed .");
           return;
        }
        String MAINRUN =System.getProperty("mainrun");

        if (HelpManager.getInstance().getStartingFlg()) {
          return;
        }
        if (!HelpManager.getInstance().getStartFlg() && (null==MAINRUN||"false".equals(MAINRUN))) {
           synInvokeStartTenor(message, 0);
        } else  if(HelpManager.getInstance().getStartFlg()) {
            if (checkPortUsable(getPort())
                    || HelpManagerUtil.getInstance().checkTimeEqual(HelpManager.getStartTime(), getPort())) {
                if(checkPortUsable(getPort())) {
                    synInvokeStartTenor(message, getPort());
                }else {
                    // The started flag is cleared before the exit command goes out, so the next
                    // message leads to a new launch rather than a send.
                    if ("mainprogramexit".equals(message)) {
                        HelpManager.getInstance().setStartFlg(false);
                    }
                    HelpManagerUtil.getInstance().sendMsg(this.client, message, this.port);

                }
            } else {
                synInvokeStartTenor(message, 0);
            }
        }
    }

    /**
     * Exit and helpset-change commands never cause a launch. Other IDs run `preCheckAndStartTenor`
     * through a `SyncCommand` tied to the main frame. The failure dialog appears only when the
     * result is `Boolean.FALSE` and help is not being pre-launched; a null result shows nothing.
     */
    private void  synInvokeStartTenor(final  String helpID,final int usePort)
    {
        if ("mainprogramexit".equals(helpID)||(null!=helpID&&helpID.startsWith("changehelpsetcommand"))) {
            return;

        }
        else {
            SyncCommand command =  new SyncCommand(){
                @Override
                public Object call(){
                    return preCheckAndStartTenor(helpID, usePort) ? Boolean.TRUE:Boolean.FALSE;
                }
            };
            command.startCall(FrameworkUtilities.getMainFrame(), true);
            Boolean result = (Boolean) command.getResult();
            if(null!= result && !result){
                logger.debug("Failed to start help, return value is false.");
                if(!HelpManager.isHelpPreLaunch()){
                   OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(),
                         HelpManager.res.getString("HelpClient_start_Failed"),0);
                }
            }
        }
    }

    /**
     * Setting the starting flag first makes `sendMessage` ignore messages until this method clears
     * it. Every return path that follows `preCheckConf` clears it again.
     */
    private  boolean preCheckAndStartTenor(String s, int port) {
        int j;
        boolean retValue=false;
        HelpManager.getInstance().setStartingFlg(true);
        boolean preCheckConf = HelpManagerUtil.getInstance().preCheckConf();

        if(!preCheckConf) {
            logger.debug("Failed to add file lock, preCheckAndStartTenor return.");
            HelpManager.getInstance().setStartingFlg(false);
            return preCheckConf;
        }
        // A port of 0 asks for the first bindable port from 5000 upward. For example, if 5000 and
        // 5001 are busy, 5002 is used. A non-zero port is taken as given, without probing.
        if(port ==0){
           for(j = DEFAULT_PORT; j <= MAX_PORT; j++) {
             if(checkPortUsable(j)) {
                retValue=true;
                break;
             }
           }

           if(!retValue) {
              logger.error("Port within range " + DEFAULT_PORT + "-" + MAX_PORT + " are busy");
              HelpManager.getInstance().setStartingFlg(false);
              // No port was free, so the write lock taken by `preCheckConf` is released before
              // giving up.
              HelpManagerUtil.getInstance().removeStartWriteLock();
              return retValue;
           }
        }else {
            retValue =true;
            j=port;
        }
        this.port =j;
        // `deleteFile` is called with the new port before launching. Success is afterwards judged
        // by `DEFAULT_DIR + port + ".dat"` existing, and the start time stored in `HelpManager` is
        // read from that file.
        HelpManagerUtil.getInstance().deleteFile(this.port);
       if(startTenor(s)){
        boolean isFlgFileExist=true;
        int  checkFileCount =0;
        // keep polling for the help process's flag file, retrying after errors
        while(true){
          try{
            while(isFlgFileExist&&checkFileCount <= MAX_CHECKFILE_COUNT
                  && !(FrameworkHelper.isOSGIHelpClient() && !HelpBundle.isActive())){
               Thread.sleep(1000);
               checkFileCount++;
               if(CommonUtil.getAbsoluteFile(HelpManagerUtil.DEFAULT_DIR+getPort()+".dat").exists()){
                 isFlgFileExist=false;
                 HelpManager.setStartTime(HelpManagerUtil.getInstance().getTimeStrFromFile(getPort()));
               }
             }
           }catch (Exception e){
               logger.trace(e.getMessage(),e);
               // After an exception, for example an interrupt during the sleep, polling resumes
               // with the same count. Only a normal exit from the inner loop reaches the `break`.
               continue;
           }
           break;
        }

          // The count passes 60 only if the flag file never appeared within the limit. Any other
          // exit marks help as started.
          if(checkFileCount > MAX_CHECKFILE_COUNT){
              logger.debug("Failed to start help,Current check file count is "+checkFileCount );
              retValue=false;
              HelpManager.getInstance().setStartFlg(false);
          }else{
              HelpManager.getInstance().setStartFlg(true);
          }

      }else {
           logger.debug("startTenor method return false");
           retValue=false;
      }

        HelpManagerUtil.getInstance().removeStartWriteLock();
        HelpManager.getInstance().setStartingFlg(false);
        logger.debug("preCheckAndStartTenor method retValue is " + retValue);
        return retValue;
    }

    /**
     * Builds a `java` command line for a child JVM. The child gets this JVM's settings through
     * `-D` properties, including the chosen `helpport`, the help ID and `mainrun=true`, followed
     * by the main class and its trace options.
     */
    private boolean startTenor(String s) {

        if(null!=s && ("mainprogramexit".equals(s)||s.startsWith("changehelpsetcommand"))){
           logger.debug("It's not need to start a new process. when the flag is "+s);
           return false;
        }

        List cmdArray = new ArrayList ();
        cmdArray.add(System.getProperty("java.home") + System.getProperty("file.separator") + "bin" +
                        System.getProperty("file.separator") + "java");
        cmdArray.add("-Dhelpport=" + getPort());
        cmdArray.add("-Dhelpid=" + s);
        cmdArray.add("-Dmainrun=true");
        cmdArray.add("-Dfile.encoding=" + System.getProperty("file.encoding"));
        cmdArray.add("-DStyleName=" + UIStyleManager.getCurrentUIStyle());
        cmdArray.add("-Duser.region=" + Locale.getDefault().getCountry());
        cmdArray.add("-Duser.language=" + Locale.getDefault().getLanguage());
        cmdArray.add("-Diview.help.stop=" + HelpManager.isStopHelp());
        cmdArray.add("-Diview.help.delaytime=" + HelpManager.getHelpStopDelay());
        cmdArray.add("-DisValid=" + System.getProperty("isValid"));
        cmdArray.add("-Diview.osgi=" + System.getProperty("iview.osgi"));
        if("true".equals(System.getProperty("iview.help.process"))){
            cmdArray.add("-Duser.dir=" + System.getProperty("user.dir"));
        }
        cmdArray.add("-Diview.help.process=" + System.getProperty("iview.help.process"));
        cmdArray.add("-Xverify:none");
        // Fast loading stays on only when help is being pre-launched or no `Main` instance exists.
        boolean fastLoadingMode = HelpManager.isFastLoadingMode();
        if(!HelpManager.isHelpPreLaunch()) {
          if(null != Main.instance()) {
              fastLoadingMode = false;
          }
        }
        cmdArray.add("-Disfasthelpmode=" + fastLoadingMode);
        cmdArray.add("-Dshowhelpmenuflg=" + HelpManager.getShowHelpMenuFlg());
        cmdArray.add("-Dsubsystem=" + System.getProperty("subsystem"));
        cmdArray.add("-Dhelpsetpathandname=" + HelpManager.getHelpSetName());

        // The sub-helpset temp file names are passed only when the `HelpManager` calls return
        // non-null names.
        String  tempFileName=HelpManager.getInstance().createTmpFile();
        if(null!=tempFileName){
            cmdArray.add("-Dsubhelpsetfilename="+tempFileName);
        }
       tempFileName =HelpManager.getInstance().saveSupHelpSet2TempFile();
        if(null != tempFileName){
            cmdArray.add("-Dremovesubhelpsetfilename="+tempFileName);
        }
        cmdArray.add("-classpath");
        cmdArray.add( getClassPath() );
	cmdArray.add( HelpManager.getMainClassName() );
        cmdArray.add("-showtrace");
        cmdArray.add("false");
        cmdArray.add("-enabledebug");
        cmdArray.add("true");
        cmdArray.add("-tracefile");
        String folderName = DebugTracer.getTraceLogFolderName();
        // A trace path under user.dir is made relative to it. For example, user.dir /opt/app with folder
        // /opt/app/trace gives ./trace/helptrace.txt.
        if(folderName != null && folderName.length() > 0){
            String relativePath = System.getProperty("user.dir");
            String fullPath = (folderName.startsWith(relativePath) ? "." + folderName.substring(relativePath.length()) : folderName) + System.getProperty("file.separator") + "helptrace.txt";
            cmdArray.add(fullPath);
        }else{
            // With no trace folder, the trace file name is relative to the child's working
            // directory.
            cmdArray.add("helptrace.txt");
        }

        logger.trace("New 2005.08.31 Launch Help Command: ");
	logger.trace(cmdArray);
        Process process;
        // Any launch exception returns false without starting the handshake.
        try {
            // Outside OSGi the child is launched and its output is drained by threads. Stdout and
            // stderr are read at the same time.
            if(!FrameworkHelper.isOSGIHelpClient()) {
                process = Runtime.getRuntime().exec((String[]) cmdArray.toArray(new String[cmdArray.size()]));
                (new Thread() {
                    public void run() {
                        try {
                            setName("Help Msg reader");
                            new Thread("Help Err reader") {
                                public void run() {
                                    readAndPrintErrMsg(process.getErrorStream());
                                }
                            }.start();
                            readAndPrintErrMsg(process.getInputStream());
                            logger.trace("Read error stream finished.");
                        } catch(Exception _ex) {
                            logger.trace(_ex.getMessage(), _ex);
                        }

                    }

                }
                        ).start();
            } else if(null != HelpBundle.getHelpBundle()) {
                // The bundle runs inside this JVM, so the settings that would be `-D` arguments
                // are set as system properties here, quoted. The temp helpset files are created
                // again for this path.
                System.setProperty("mainrun", "true");
                String helpSetName = HelpManager.getHelpSetName();
                if(null != helpSetName) {
                    System.setProperty("helpsetpathandname", "\"" +
                                       helpSetName + "\"");
                }
                String subHelp = HelpManager.getInstance().createTmpFile();
                if(null != subHelp)
                    System.setProperty("subhelpsetfilename", "\"" + subHelp +
                                       "\"");
                String removeSubHelp = HelpManager.getInstance().saveSupHelpSet2TempFile();
                if(null != removeSubHelp)
                    System.setProperty(
                            "removesubhelpsetfilename", "\"" + removeSubHelp +
                            "\"");
                HelpBundle.startHelpBundle();
            } else {
                // When no bundle is available, the method still goes on to start the handshake and
                // returns true.
                System.out.println("HelpClient Failed : Bundle not available");
                logger.trace("Help bundle is not available");
            }
        } catch (Exception _ex) {
            logger.trace(_ex.getMessage(), _ex);
            return false;
        }
        logger.trace("Begin to start shake hand.");
        startShakeHand();
    return true;
   }

    /**
     * Reads lines until end of stream, so it returns only when the child closes that stream. All
     * readers are closed afterwards, even after a read error.
     */
    private static void readAndPrintErrMsg(InputStream iStream)
    {
        InputStreamReader isr = new InputStreamReader(iStream);
        LineNumberReader lr = new LineNumberReader(isr);
        try {
            try {
                String str=null;
                while( (str = lr.readLine()) != null ) {
                   logger.error(str);
                }
            } catch (IOException e) {
                logger.trace(e.getMessage(),e);
            }
        }  finally{
            try {
                iStream.close();
                lr.close();
                isr.close();
            } catch (IOException e) {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * The class path comes from the first available source. With a Bootstrap client class loader,
     * it is Bootstrap's help path, or the default when that is blank. Otherwise, with the startup
     * loader, it is that loader's URL paths. Failing both, it is `java.class.path`.
     */
    private String getClassPath() {
        String osName = System.getProperty("os.name");
        String classPath =System.getProperty("java.class.path");
         if (Bootstrap.getInstance().getClientClassLoader() != null){
             classPath =Bootstrap.getInstance().getHelpClassPath();
             if(null == classPath || classPath.trim().length() == 0){
                 classPath = DEFAULT_HELPCLASSPATH;
             }
         }  else if(CommonUtil.isStartupClassLoaded() && StartupClassLoader.getInstance() != null){
            URL urls[] = StartupClassLoader.getInstance().getURLs();
            String url4Help = "";
            for(int index = 0, total = urls.length; index < total; ++index){
                url4Help += urls[index].getPath() +  ";";
            }
            // Undoes URL escaping of spaces and `#` so the paths work as plain file paths. Paths
            // `/a/x.jar` and `/b/y.jar` give "/a/x.jar;/b/y.jar;;".
            classPath = url4Help.replace("%20", " ").replace("%23", "#") + ";";
        }

        // Off Windows, separators become colons and are ensured at both ends. For example,
        // "lib/a.jar;lib/b.jar" becomes ":lib/a.jar:lib/b.jar:".
        if ((osName.indexOf("Windows") < 0)) {
            classPath = classPath.replaceAll(";", ":");
            if(!classPath.startsWith(":")) {
                classPath = ":" + classPath;
            }
            if (!classPath.endsWith(":")) {
                classPath += ":";
            }
        }
        return classPath;
    }

   /**
    * A port counts as usable only if a socket can be bound to it at that moment. This method is
    * used both to pick a launch port and to tell whether a running help process still holds its
    * port.
    */
   private boolean checkPortUsable(int port) {
         try{
             new DatagramSocket(port).close();
             return true;
         }catch (Exception e){
             logger.trace("HelpClient:checkPortUsable Port is  busy port no :" + port);
             return  false;
         }

   }

    private void startShakeHand() {
        // Only one handshake thread runs at a time. Further launches reuse the live thread, which
        // picks up the new `port` value on its next send.
        if (shakeHandThread != null && shakeHandThread.isAlive())
            return;
        shakeHandThread = new Thread("HandShaking") {
            public void run() {
                // Sends a handshake every 3 seconds to the current port. It stops when the client
                // is closed or when this is an OSGi help client whose bundle has become inactive.
                // Send errors are logged and the loop goes on.
                while (null != client && !(FrameworkHelper.isOSGIHelpClient() && !HelpBundle.isActive())) {
                    try {
                        HelpManagerUtil.getInstance().sendMsg(client, "shakehandcommand", port);
                        sleep(PAUSE_TIME);
                    } catch (Exception e) {
                        logger.trace(e.getMessage(), e);
                    }
                }
            }
        };
        shakeHandThread.start();
    }
}
