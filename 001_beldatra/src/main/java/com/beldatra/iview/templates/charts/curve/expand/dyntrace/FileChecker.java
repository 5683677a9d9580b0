package com.beldatra.iview.templates.charts.curve.expand.dyntrace;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;

/**
 * <p>
 * 通过轮询锁文件是否存在来控制是否记录追踪日志
 * </p>
 *
 */
public class FileChecker {
    /** 日志类 */
    private static IviewLogger logger = IviewLogger.getLogger(FileChecker.class, "IVIEW");

    /** 被跟踪的类 */
    private Class traceClass = null;

    /** 是否记录追踪日志 */
    private boolean traceFlag = false;

    /** 锁文件路径 */
    private static final String FILE_PATH = "/dynLock/";

    /** 轮询的时间 */
    private static final int SLEEP_TIME = 30000;

    /** 检查标志 */
    private boolean checkFlag = true;

    /**
     *
     * 私有构造
     *
     * @param clazz 被追踪的类
     */
    private FileChecker(Class clazz) {
        traceClass = clazz;
        // Every instance starts its own polling thread from the constructor.
        startCheck();
    }

    /**
     *
     * 返回文件检查器
     *
     * @param clazz 被追踪的类
     * @return 检查器
     */
    public static FileChecker newInstance(Class clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Class can not be nul.");
        }

        // Only classes in the package named by TEMP_VALID_PACKAGE are accepted.
        if (!Constants.TEMP_VALID_PACKAGE.equals(clazz.getPackage().getName())) {
            throw new UnsupportedOperationException("Class FileChecker not yet implemented.");
        }

        FileChecker lockFile = new FileChecker(clazz);
        return lockFile;
    }

    /**
     *
     * 返回是否需要记录追踪日志
     *
     * @return true:追踪 false:禁止追踪
     */
    public boolean needTrace() {
        // The polling thread refreshes this value, so it may be up to SLEEP_TIME (30 s) behind the
        // lock file.
        return traceFlag;
    }

    /**
     *
     * 开始锁文件检查
     *
     */
    private void startCheck() {
        // 检查锁文件路径
        final File lockFile = CommonUtil.getAbsoluteFile(new StringBuffer(System.getProperty("user.dir")).append(FILE_PATH)
                .append(traceClass.getPackage().getName()).append(".lock").toString());

        // 首次检查
        traceFlag = lockFile.exists();
        // The lock file is <user.dir>/dynLock/<package name>.lock. Creating it turns tracing on at
        // the next poll, and deleting it turns tracing off.
        checkFlag = true;

        // Polls for as long as checkFlag stays true, as a daemon so that it does not keep the JVM from exiting.
        new Thread() {
            {
                setDaemon(true);
            }

            @Override
            public void run() {
                // 检查锁文件是否存在
                while (checkFlag) {
                    check(lockFile);
                }
            }
        }.start();

    }

    /**
     *
     * 检查文件是否存在，并指定流程控制标志
     *
     * @param lockFile 锁文件
     */
    private void check(File lockFile) {
        // An interrupt only cuts the current wait short and is logged, and polling goes on.
        traceFlag = lockFile.exists();
        try {
            // 等待检查
            Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            logger.trace(e.getMessage(), e);
        }
    }

}
