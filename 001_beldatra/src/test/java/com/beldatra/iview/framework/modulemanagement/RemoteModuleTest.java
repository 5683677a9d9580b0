/*
 * Runs an out-of-process module end to end. A name server is started in a child JVM, and the test
 * waits until its port accepts connections. A client ORB and ModuleManager are then built against
 * it, and a generated module.xml declaring RemoteModule with RunInProcess=false is loaded, which
 * is expected to start a second child JVM that registers the module. The test polls the client's
 * remote reference store for that registration, sends an event, and checks the echo reply built
 * from it. It then shuts the modules down and waits for the module process to exit, while the
 * finally block kills any children left over.
 */
package com.beldatra.iview.framework.modulemanagement;

import static org.junit.Assert.assertEquals;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterfaceHelper;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;
import com.beldatra.iview.corbahelpers.ModuleInterfacePOATie;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

/**
 * Remote module: the client's module manager starts a module of a module.xml with RunInProcess=false
 * in its own JVM (RemoteModuleLauncher), the module registers in the client's remote reference store
 * through the CORBA naming service, an event and a cross invoke with an argument reach it and its
 * answer comes back, and stopping the client's modules ends its process.
 */
public class RemoteModuleTest
{
    /**
     * Runs in the module's JVM. Its only state is the last event value, which echo reports back,
     * so the event must arrive before the cross invoke to get the expected answer.
     */
    public static class RemoteModule extends BaseModule
    {
        /**
         * Starts as "none" so an echo before any event is well defined; the test expects "hello"
         * here instead.
         */
        private String lastEvent = "none";

        /**
         * Sets the name "remotetest", the key the client polls for and invokes, and activates and
         * registers the object at once without further calls.
         */
        public RemoteModule(ORB orb, String terminalId, String instanceId)
        {
            super(orb, terminalId, instanceId);
            setModuleName("remotetest");
            activateAndRegisterObject();
        }

        /** Could make it in the client's process too, which must not happen to a module of its own process. */
        public RemoteModule(ModuleManager manager)
        {
            super(manager);
        }

        /**
         * Joins the parts with single spaces: ids t1 and i1, text "ping" and last event "hello"
         * give "t1 i1 ping hello", the string the test asserts.
         */
        public String echo(String text)
        {
            return getTerminalId() + " " + getInstanceId() + " " + text + " " + lastEvent;
        }

        /**
         * Keeps only values[0], so the payload must carry at least one value.
         */
        public void processEvent(InternalEvent evt)
        {
            lastEvent = evt.payload.values[0];
        }

        /**
         * Exits the JVM 200 ms later on the shared system timer rather than at once, so this call
         * can return to its caller first; the test waits for that exit through the child's
         * ProcessHandle.
         */
        public void stop()
        {
            FrameworkUtilities.getSystemTimer().schedule(new TimerTask()
            {
                public void run()
                {
                    System.exit(0);
                }
            }, 200);
        }

        /**
         * These three names select the generated tie, operations interface and helper for this
         * module; the client narrows with the same helper when it calls processEvent.
         */
        protected String getPOATieClassName()
        {
            return ModuleInterfacePOATie.class.getName();
        }

        protected String getModuleInterfaceClassName()
        {
            return ModuleInterfaceOperations.class.getName();
        }

        protected String getModuleHelperClassName()
        {
            return ModuleInterfaceHelper.class.getName();
        }
    }

    @Test(timeout = 90000)
    public void clientStartsRemoteModuleThatAnswersAndEndsWithIt() throws Exception
    {
        // the ORB's management beans cannot be typed on this JDK; the ORB runs without them
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        File home = Files.createTempDirectory("remotemodule").toFile();
        // Port for the name server; the same value becomes the client's ORBInitialPort, so both
        // sides meet on it.
        String port = String.valueOf(FrameworkUtilities.getFreePort());
        Process naming = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true",
                "-Dcom.sun.corba.ee.ORBServerHost=127.0.0.1", "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer",
                "-ORBInitialPort", port).start();
        ModuleManager client;
        ORB orb = null;
        try
        {
            // Retries a TCP connect every 200 ms until the name server listens; try-with-resources
            // closes the probe socket at once, and only the test timeout ends the loop if the
            // server never starts.
            while (true)
            {
                try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port)))
                {
                    break;
                }
                catch (IOException e)
                {
                    Thread.sleep(200);
                }
            }
            // as config.properties sets them for the client
            System.setProperty("org.omg.CORBA.ORBInitialHost", "127.0.0.1");
            System.setProperty("org.omg.CORBA.ORBInitialPort", port);
            System.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
            // as Main sets up the client's ORB
            Properties properties = new Properties();
            properties.put("org.omg.CORBA.ORBServerId", "1");
            // A second free port for this ORB's persistent server, so it cannot clash with the
            // name server's port.
            properties.put("com.sun.corba.ee.POA.ORBPersistentServerPort", String.valueOf(FrameworkUtilities.getFreePort()));
            orb = ORB.init(new String[0], properties);
            client = new ModuleManager();
            client.setOrbParameters(orb, POAHelper.narrow(orb.resolve_initial_references("RootPOA")));
            client.setTerminalId("t1");
            client.setInstanceId("i1");
            // Activated before loading modules, because the loop below polls this store for the
            // module's registration.
            client.activateRemoteReferenceStore();

            File moduleXml = new File(home, "module.xml");
            FileWriter writer = new FileWriter(moduleXml);
            // RunInProcess=false makes the manager start the module outside this JVM; ClassName
            // names RemoteModule so the child can construct it.
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"modulelist\">"
                    + "<DESC descname=\"remotetest\"><PARAS><PARA name=\"ClassName\" value=\"" + RemoteModule.class.getName()
                    + "\"/><PARA name=\"RunInProcess\" value=\"false\"/><PARA name=\"ProcessKey\" value=\"1\"/>"
                    + "<PARA name=\"ToBeLoaded\" value=\"true\"/><PARA name=\"IsJavaModule\" value=\"true\"/>"
                    + "<PARA name=\"IsOrbModule\" value=\"false\"/></PARAS></DESC></AREADESC></COMMINIDATA>");
            writer.close();
            client.loadModules(ModuleList.loadModuleList(
                    CommStyleManager.getInstance().getStyleInfoFromURLNoCache(moduleXml.toURI().toURL()), false), null, null);
            // loadModules does not wait for the remote registration, so this polls every 200 ms,
            // bounded only by the test timeout.
            while (null == client.getRemoteReferenceStore().getRemoteReference("remotetest"))
            {
                Thread.sleep(200);
            }
            // Finds the module's JVM among direct children by "RemoteModuleLauncher" in its
            // command line; an unavailable command line becomes "" and never matches, and get()
            // throws if no child matches.
            ProcessHandle child = ProcessHandle.current().children()
                    .filter(p -> p.info().commandLine().orElse("").contains("RemoteModuleLauncher")).findFirst().get();

            // Goes first because echo reports lastEvent: the payload value "hello" must reach the
            // module before the cross invoke.
            client.getRemoteReference("remotetest", ModuleInterfaceHelper.class.getName()).processEvent(
                    new InternalEvent("client", 77, new EventPayload(new String[] {"text"}, new String[] {"hello"})));
            // The argument array alternates type and value; the expected reply is the one traced
            // in echo.
            assertEquals("t1 i1 ping hello", client.crossInvoke("remotetest", "echo", "String", new String[] {"String", "ping"}));

            // Expected to reach RemoteModule.stop, whose delayed exit ends the child; onExit fails
            // with a TimeoutException if it has not exited within 30 s.
            client.shutdownAllModules();
            child.onExit().get(30, TimeUnit.SECONDS);
        }
        finally
        {
            // the name server, and the module's process too should the test fail before it ends
            ProcessHandle.current().children().forEach(ProcessHandle::destroyForcibly);
            naming.waitFor();
            // Stays null if setup failed before ORB.init.
            if (null != orb)
            {
                orb.destroy();
            }
            CommonUtil.deleteDir(home);
        }
    }
}
