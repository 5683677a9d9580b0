/*
 * Declares the security operations: session login and logout, the current user name, password
 * verification, command-area description checks and a rights query over a command array.
 */
package com.beldatra.iview.framework.securitymanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;

public interface SecurityService {
    public boolean login();
    public boolean logout();
    public String getUsername();
    public boolean verifyPassword(String password);
    public boolean checkCommandAreaDesc(DescContainer commandAreaDescContainer);
    public Object[] getSecurityInfo();
    public short[] checkRight(Object[][] commands);
}
