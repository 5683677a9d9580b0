/*
 * Updates client configuration through MergeUtil by merging the look-and-feel file into its
 * default copy, then merging the toolbar file into the user file.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.utils.MergeUtil;

/**
 * <p>
 * 更新客户端
 * </p>
 */
public class UpdateClient {

    /**
     * 更新函数
     */
    public void update() {
        // 更新主界面配置文件
        // 1、合并
        String fileConf = "conf/mainfrm/lookandfeel.xml";
        String fileCopy = "conf/mainfrm/lookandfeel.xml";
        
        MergeUtil.mergeToDefaultFile(fileConf, fileCopy);

        // 合并到User文件
        String styleFile = "conf/mainfrm/toolbar.xml";
        MergeUtil.mergeToUserFile(styleFile);
    }

}
