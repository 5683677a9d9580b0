// Stand-in for the sign-in service (the SecurityService module the client loads by the class name in
// conf/mainfrm/security), which can't be had here. It signs in the user named by the setting
// signin.user, checks passwords against signin.password, grants every command and right, and at
// sign-in hands the server address signin.server ("ip:port") to ClientUtilModule's connection set-up
// and gives ClientUtil the server's public key;
// the messaging server's address (getSecurityInfo), asked while the server has named none, is
// signin.messaging ("ip:port").
// The settings are system properties or lines of config.properties.
package stubs.signin;

import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.sf.clientutil.ClientUtil;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.util.log.IviewLogger;

public class SignInService extends BaseModule implements SecurityService {

    private static final IviewLogger log = IviewLogger.getLogger(SignInService.class, "FRM");

    private String userName = null;

    public SignInService(ModuleManager manager) {
        super(manager);
    }

    public String getModuleName() {
        return "securityservice";
    }

    public boolean login() {
        String user = System.getProperty("signin.user", "admin");
        String server = System.getProperty("signin.server", "");
        if (server.length() != 0) {
            int colon = server.lastIndexOf(':');
            try {
                ClientUtilModule.initConnectionParam(server.substring(0, colon), server.substring(colon + 1), false);
                // the server's public key protects the dynamic key the file server's password comes under
                ClientUtil.setPublicKey(RpcNaming.createRequest("sm.security.getPublicKey").invoke().getMessage()
                        .getByteArray("publicKey"));
                RpcRequest request = RpcNaming.createRequest("sm.session.login");
                request.addArgument("userName", user);
                request.invoke();
                // the messaging client's address comes from the server (platform 1.2 only)
                if (null != getModuleManager().getLocalReference("communicateservice", false)) {
                    ClientUtilModule.postInitConnectionParam();
                }
            } catch (Exception e) {
                log.error("sign-in: the server " + server + " is not reachable", e);
                return false;
            }
        }
        userName = user;
        return true;
    }

    public boolean logout() {
        userName = null;
        return true;
    }

    public String getUsername() {
        return userName;
    }

    public boolean verifyPassword(String password) {
        return System.getProperty("signin.password", "admin").equals(password);
    }

    public boolean checkCommandAreaDesc(DescContainer commandAreaDescContainer) {
        return true;
    }

    public Object[] getSecurityInfo() {
        String server = System.getProperty("signin.messaging", "127.0.0.1:9000");
        int colon = server.lastIndexOf(':');
        return new Object[] {server.substring(0, colon), Integer.valueOf(server.substring(colon + 1))};
    }

    public short[] checkRight(Object[][] commands) {
        short[] rights = new short[commands.length];
        java.util.Arrays.fill(rights, (short) 1);
        return rights;
    }
}
