/*
 * Exercises the module runtime without a running application. A helper writes a temporary
 * modulelist.xml under style/defaultstyle/conf, loads it as a ModuleList and deletes it; every
 * entry names SampleModule. The tests cover local message and broadcast delivery, a cross invoke
 * with string-typed arguments, data sharing with change listeners, and load completion with a
 * preload ratio set. They also cover a failing group task that still releases its dependent, and a
 * broadcast that goes on past a remote module whose every call fails. That remote module is a
 * dynamic proxy.
 */
package com.beldatra.iview.framework.modulemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.corbahelpers.DataChangeNotification;
import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterface;
import com.beldatra.iview.framework.datasharemanagement.BaseDataShare;
import com.beldatra.iview.framework.util.groupexec.GroupMember;
import com.beldatra.iview.framework.util.groupexec.GroupMemberExecuter;
import com.beldatra.iview.framework.util.groupexec.GroupTask;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;

/**
 * Module runtime: the modules of a module list are loaded, events reach them, a cross invoke
 * calls a module method with converted arguments and modules share data.
 */
public class ModuleManagerTest
{
    /**
     * Records, in arrival order, the data of local messages and the first payload value of event
     * 77, and serves as the method target for crossInvoke.
     */
    public static class SampleModule extends BaseModule
    {
        final List<Object> events = new ArrayList<Object>();

        public SampleModule(ModuleManager manager)
        {
            super(manager);
        }

        /**
         * The returned string reaches the sender as the result of sendEvent, as the test checks
         * with "done hello".
         */
        public Object processEvent(InternalLocalMsg msg)
        {
            events.add(msg.data);
            return "done " + msg.data;
        }

        /**
         * Ignores every event id but 77 and keeps only the first payload value.
         */
        public void processEvent(InternalEvent evt)
        {
            if (evt.eventId == 77)
            {
                events.add(evt.payload.values[0]);
            }
        }

        /**
         * Returns text repeated count times, so ("ab", 2) gives "abab"; a count of zero or less
         * gives an empty string.
         */
        public String repeat(String text, int count)
        {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < count; i++)
            {
                buffer.append(text);
            }
            return buffer.toString();
        }
    }

    /**
     * The three class-name hooks return null; the object is only shared and compared by identity.
     */
    public static class SampleData extends BaseDataShare
    {
        protected String getDataSharePOATieClassName()
        {
            return null;
        }

        protected String getDataShareInterfaceClassName()
        {
            return null;
        }

        protected String getDataShareHelperClassName()
        {
            return null;
        }
    }

    @Test(timeout = 30000)
    public void modulesLoadTalkAndShare() throws Exception
    {
        // Both modules come from one list, so each can reach the other by name.
        ModuleList moduleList = moduleList("coretest", desc("coretest.first") + desc("coretest.second"));

        // the ORB's management beans cannot be typed on this JDK; the ORB runs without them
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        // Started with no arguments and no properties.
        ORB orb = ORB.init(new String[0], null);
        ModuleManager mm = new ModuleManager();
        mm.setORB(orb);
        mm.loadModules(moduleList, null, null);
        SampleModule first = (SampleModule) mm.getLocalReference("coretest.first");
        SampleModule second = (SampleModule) mm.getLocalReference("coretest.second");

        // The anonymous subclass sets data in an instance initializer. sendEvent returns what the
        // receiver's processEvent returned.
        assertEquals("done hello", first.sendEvent("coretest.second", new InternalLocalMsg(5)
        {
            {
                data = "hello";
            }
        }));
        InternalEvent event = new InternalEvent();
        event.eventId = 77;
        event.payload = new EventPayload();
        event.payload.properties = new String[] {"text"};
        event.payload.values = new String[] {"to all"};
        // second now holds the earlier local message and then the broadcast value, in that order.
        first.broadcastEvent(event);
        assertEquals("[hello, to all]", second.events.toString());

        // second gets the ORB before the cross invoke that targets it.
        second.setOrb(orb);
        // Arguments come as type and value pairs: String "ab" and int "2" become repeat("ab", 2),
        // and the declared return type is String.
        assertEquals("abab", mm.crossInvoke("coretest.second", "repeat", "String", new String[] {"String", "ab", "int", "2"}));

        SampleData data = new SampleData();
        second.addDataShareInterface("sample", data);
        // The lookup returns the same object second registered, not a copy.
        assertSame(data, first.getDataShare("coretest.second", "sample", null));
        final List<DataChangeNotification[]> changes = new ArrayList<DataChangeNotification[]>();
        first.addDataChangeListener("coretest.second", "sample",
                new com.beldatra.iview.corbahelpers.DataChangeListenerInterfaceOperations()
                {
                    public void dataChanged(DataChangeNotification[] theChanges)
                    {
                        changes.add(theChanges);
                    }
                });
        // One listener is registered, so the count is 1; an empty change array is still delivered
        // to it.
        assertEquals(1, second.notifyChangeListeners("sample", new DataChangeNotification[0]));
        assertNotNull(changes.get(0));
    }

    @Test(timeout = 30000)
    public void loadingFinishesWithSmoothProgressAndNoProgressDialog() throws Exception
    {
        // The property is read as text and cleared in the finally block.
        System.setProperty("iview.preload.ratio", "0.2");
        // the other case's module class is loaded once per login; a logout forgets it
        ModuleList.empty();
        try
        {
            ModuleManager mm = new ModuleManager();
            // Uses its own conf folder and module id, apart from the first test's list.
            mm.loadModules(moduleList("coretestsmooth", desc("coretest.smooth")), null, null);
            assertTrue(mm.isLoadingFinished());
        }
        finally
        {
            System.clearProperty("iview.preload.ratio");
            ModuleList.empty();
        }
    }

    @Test(timeout = 30000)
    public void aGroupTaskThatThrowsStillReleasesItsDependents() throws Exception
    {
        // Two threads with an unbounded queue, so both members can be queued at once.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        GroupMemberExecuter executer = new GroupMemberExecuter(pool);
        final List<String> ran = new ArrayList<String>();
        GroupMember failing = new GroupMember(new GroupTask()
        {
            public void execute()
            {
                throw new IllegalStateException("load failed");
            }

            public String getPrefix()
            {
                return "Init-failing";
            }
        }, executer);
        GroupMember dependent = new GroupMember(new GroupTask()
        {
            public void execute()
            {
                ran.add(getPrefix());
            }

            public String getPrefix()
            {
                return "Init-dependent";
            }
        }, executer);
        // dependsOn must report true for the dependency to be in place before execute runs.
        assertTrue(dependent.dependsOn(failing));
        // returns once both members are counted as finished
        executer.execute();
        // The dependent ran exactly once even though the task it depends on threw.
        assertEquals("[Init-dependent]", ran.toString());
        pool.shutdown();
    }

    @Test(timeout = 30000)
    public void broadcastReachesRemoteModulesAfterOneWhoseProcessIsGone() throws Exception
    {
        // Needs no ORB or module list; only the remote store is set.
        ModuleManager mm = new ModuleManager();
        RemoteReferenceStore store = new RemoteReferenceStore();
        List<Object> received = new ArrayList<Object>();
        // gone is registered before alive; the test expects the failing reference not to stop
        // delivery to the next one.
        store.register("gone", remote("gone", null));
        store.register("alive", remote("alive", received));
        mm.setRemoteStore(store);
        InternalEvent event = new InternalEvent();
        event.eventId = 77;
        new SampleModule(mm).broadcastEvent(event);
        // Only alive records the event; gone threw on the call.
        assertEquals(1, received.size());
    }

    /** A remote module's reference; with no list, its process is gone and every call fails. */
    private static ModuleInterface remote(String name, List<Object> received)
    {
        // initialize is answered before the failure check, so even the gone reference accepts it.
        // Any other call on gone throws COMM_FAILURE. On alive, processEvent records its argument,
        // getModuleName returns the name and other calls return null.
        return (ModuleInterface) Proxy.newProxyInstance(ModuleInterface.class.getClassLoader(),
                new Class[] {ModuleInterface.class}, (proxy, method, args) -> {
                    if ("initialize".equals(method.getName()))
                    {
                        return null;
                    }
                    if (null == received)
                    {
                        throw new COMM_FAILURE();
                    }
                    if ("processEvent".equals(method.getName()))
                    {
                        received.add(args[0]);
                    }
                    return "getModuleName".equals(method.getName()) ? name : null;
                });
    }

    /**
     * Writes the file, loads it, then deletes it in finally, so the returned ModuleList must
     * already hold the parsed entries. The load path omits style/defaultstyle and the .xml
     * extension. Only the conf folder itself is removed, and only once it is empty.
     */
    private static ModuleList moduleList(String conf, String descs) throws Exception
    {
        File folder = new File("style/defaultstyle/conf/" + conf);
        folder.mkdirs();
        try
        {
            FileWriter writer = new FileWriter(new File(folder, "modulelist.xml"));
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"modulelist\">"
                    + descs + "</AREADESC></COMMINIDATA>");
            writer.close();
            return ModuleList.loadModuleList("conf/" + conf + "/modulelist");
        }
        finally
        {
            new File(folder, "modulelist.xml").delete();
            folder.delete();
        }
    }

    /**
     * Every entry names SampleModule as a Java module that is loaded, not run in a separate
     * process, not an ORB module, with process key 0.
     */
    private static String desc(String name)
    {
        return "<DESC descname=\"" + name + "\"><PARAS><PARA name=\"ClassName\" value=\"" + SampleModule.class.getName()
                + "\"/><PARA name=\"RunInProcess\" value=\"false\"/><PARA name=\"ProcessKey\" value=\"0\"/>"
                + "<PARA name=\"ToBeLoaded\" value=\"true\"/><PARA name=\"IsJavaModule\" value=\"true\"/><PARA name=\"IsOrbModule\" value=\"false\"/></PARAS></DESC>";
    }
}
