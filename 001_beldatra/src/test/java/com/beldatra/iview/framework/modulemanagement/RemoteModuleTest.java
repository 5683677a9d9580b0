package com.beldatra.iview.framework.modulemanagement;

import static org.junit.Assert.assertEquals;

import com.beldatra.iview.framework.util.RemoteModuleLauncher;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

/**
 * Remote module, as far as the code joins it: RemoteModuleLauncher, run as its own process,
 * creates the module on its own ORB, and the module's manager finds the client's remote reference
 * store through the CORBA naming service.
 */
public class RemoteModuleTest
{
    public static class RemoteModule extends BaseModule
    {
        public RemoteModule(ORB orb, String terminalId, String instanceId) throws IOException
        {
            super(orb, terminalId, instanceId);
            FileWriter writer = new FileWriter(new File("started.txt"));
            writer.write(getTerminalId() + " " + getInstanceId() + " " + (null != moduleManager.remoteStore));
            writer.close();
        }
    }

    private static Process java(File home, String... args) throws IOException
    {
        String[] command = new String[args.length + 4];
        command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        // the ORB's management beans cannot be typed on this JDK; the ORB runs without them
        command[3] = "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true";
        System.arraycopy(args, 0, command, 4, args.length);
        return new ProcessBuilder(command).directory(home).inheritIO().start();
    }

    private static String freePort() throws IOException
    {
        try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
        {
            return String.valueOf(probe.getLocalPort());
        }
    }

    @Test(timeout = 60000)
    public void launcherModuleReachesClientStore() throws Exception
    {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        File home = Files.createTempDirectory("remotemodule").toFile();
        String port = freePort();
        Process naming = java(home, "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort", port);
        Process launcher = null;
        ORB orb = null;
        try
        {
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
            String[] orbArgs = {"-ORBInitialHost", "127.0.0.1", "-ORBInitialPort", port};
            // the client's store lives on a PERSISTENT POA, which needs a server id and port
            Properties properties = new Properties();
            properties.put("org.omg.CORBA.ORBServerId", "1");
            properties.put("com.sun.corba.ee.POA.ORBPersistentServerPort", freePort());
            orb = ORB.init(orbArgs, properties);
            ModuleManager client = new ModuleManager(true, POAHelper.narrow(orb.resolve_initial_references("RootPOA")),
                    orb, "t1", "i1");
            client.activateRemoteReferenceStore();

            launcher = java(home, RemoteModuleLauncher.class.getName(), orbArgs[0], orbArgs[1], orbArgs[2], orbArgs[3],
                    "-terminalid", "t1", "-instanceid", "i1", "-modulelist", RemoteModule.class.getName());
            File started = new File(home, "started.txt");
            while (!started.isFile() || started.length() == 0)
            {
                Thread.sleep(200);
            }
            Thread.sleep(200);
            assertEquals("t1 i1 true", new String(Files.readAllBytes(started.toPath()), "UTF-8"));
        }
        finally
        {
            if (null != launcher)
            {
                launcher.destroyForcibly().waitFor();
            }
            naming.destroyForcibly().waitFor();
            if (null != orb)
            {
                orb.destroy();
            }
            CommonUtil.deleteDir(home);
        }
    }
}
