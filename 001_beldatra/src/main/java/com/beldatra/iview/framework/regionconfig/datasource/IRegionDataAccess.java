/*
 * Pluggable read and write of the user setting data as a CommStyleInfo.
 */
package com.beldatra.iview.framework.regionconfig.datasource;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;

public interface IRegionDataAccess {
    public CommStyleInfo read();
    
    public void write(CommStyleInfo info);
}
