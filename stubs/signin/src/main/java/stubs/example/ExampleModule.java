// Stands in for a plug-in's module in the client's process (plugins/example), with which a user tries
// the module runtime from a typed command (./start-client.sh -I "example#..."):
//   example#invoke <module> <method> <returnType> [<type> <value>]...  cross-invokes the module's method
//   example#event <text>  broadcasts an event (EVENT_ID) to every module, those in their own process too
// The answer goes to the output pane and to the log.
package stubs.example;

import com.beldatra.iview.corbahelpers.EventPayload;
import com.beldatra.iview.corbahelpers.InternalEvent;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Arrays;

public class ExampleModule extends BaseModule {

    public static final int EVENT_ID = 4711;

    private static final IviewLogger log = IviewLogger.getLogger(ExampleModule.class, "FRM");

    public ExampleModule(ModuleManager manager) {
        super(manager);
    }

    public Object processEvent(InternalLocalMsg msg) {
        if (FrameworkGlobalInfo.LocalMsgID.INTEGRATE_CMD != msg.ID || null == msg.data) {
            return null;
        }
        String[] command = (String[]) msg.data;
        String answer;
        try {
            if ("invoke".equals(command[0])) {
                // the arguments as pairs of type and value; none gives a call without arguments
                String[] args = command.length > 4 ? Arrays.copyOfRange(command, 4, command.length) : null;
                answer = command[1] + "." + command[2] + " answered: "
                        + getModuleManager().crossInvoke(command[1], command[2], command[3], args);
            } else if ("event".equals(command[0])) {
                String text = String.join(" ", Arrays.copyOfRange(command, 1, command.length));
                broadcastEvent(new InternalEvent(getModuleName(), EVENT_ID,
                        new EventPayload(new String[] {"text"}, new String[] {text})));
                answer = "event sent: " + text;
            } else {
                answer = "unknown command: " + command[0];
            }
        } catch (Exception e) {
            answer = command[0] + " failed: " + e;
        }
        log.info(answer);
        addMessage(answer);
        return answer;
    }
}
