// Stands in for a plug-in's module that runs in its own process (plugins/remoteexample, module.xml
// RunInProcess=false), which no shipped module does. The client starts it in its own JVM through
// RemoteModuleLauncher; it registers in the client's remote reference store as "remoteexample", keeps
// the text of the last event (ExampleModule.EVENT_ID) it got, answers echo(text), and ends its process
// when the client stops it.
package stubs.example;

import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.corbahelpers.ModuleInterfaceHelper;
import com.beldatra.iview.corbahelpers.ModuleInterfaceOperations;
import com.beldatra.iview.corbahelpers.ModuleInterfacePOATie;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.TimerTask;

import org.omg.CORBA.ORB;

public class RemoteExampleModule extends BaseModule {

    private static final IviewLogger log = IviewLogger.getLogger(RemoteExampleModule.class, "FRM");

    private String lastEvent = "none";

    public RemoteExampleModule(ORB orb, String terminalId, String instanceId) {
        super(orb, terminalId, instanceId);
        setModuleName("remoteexample");
        activateAndRegisterObject();
        // registered, the life check timer runs; without the client's store there is nothing to serve
        if (null == frameworkLifeCheckTimer) {
            log.error(getModuleName() + " found no client to register in");
            System.exit(1);
        }
        log.info(getModuleName() + " registered from process " + ProcessHandle.current().pid());
    }

    public String echo(String text) {
        return getModuleName() + " (process " + ProcessHandle.current().pid() + ") got \"" + text
                + "\"; last event: " + lastEvent;
    }

    public void processEvent(InternalEvent evt) {
        if (ExampleModule.EVENT_ID == evt.eventId) {
            lastEvent = evt.payload.values[0];
            log.info(getModuleName() + " got the event \"" + lastEvent + "\" from " + evt.senderModuleId);
        }
    }

    public void stop() {
        // the client stops its modules when it exits: this process ends too, once the call has answered
        log.info(getModuleName() + " stops");
        FrameworkUtilities.getSystemTimer().schedule(new TimerTask() {
            public void run() {
                System.exit(0);
            }
        }, 500);
    }

    protected String getPOATieClassName() {
        return ModuleInterfacePOATie.class.getName();
    }

    protected String getModuleInterfaceClassName() {
        return ModuleInterfaceOperations.class.getName();
    }

    protected String getModuleHelperClassName() {
        return ModuleInterfaceHelper.class.getName();
    }
}
