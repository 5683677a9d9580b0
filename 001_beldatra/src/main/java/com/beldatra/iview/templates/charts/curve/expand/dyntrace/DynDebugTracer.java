/*
 * Shares one tracer per package through a synchronized static lookup, and each tracer owns a
 * FileChecker whose needTrace flag gates every trace call. getInstance accepts only classes from
 * Constants.TEMP_VALID_PACKAGE, so all callers from that package share the tracer built for
 * whichever class asked first. Messages go to the IVIEW logger at trace level, except in the
 * two-string overload, which logs at debug.
 */
package com.beldatra.iview.templates.charts.curve.expand.dyntrace;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 本类是向日志文件写日志消息的单体类
 *
 */
public final class DynDebugTracer {

    /** 日志类 */
    private static IviewLogger logger = IviewLogger.getLogger(DynDebugTracer.class, "IVIEW");

    /**
     * 被跟踪的类
     */
    private Class traceClass = null;

    /**
     * 文件检查器
     */
    private FileChecker fileCheck = null;

    /**
     * 跟踪类
     */
    private static Map instanceMap = new HashMap(10);

    /**
     * 私有构造
     *
     * @param clazz
     *            被跟踪的类
     */
    private DynDebugTracer(Class clazz) {
        traceClass = clazz;
        // Creating the checker starts its background polling thread, so each new tracer adds one
        // thread.
        fileCheck = FileChecker.newInstance(clazz);
    }

    /**
     *
     * 返回单例跟踪器
     *
     * @param clazz
     *            被跟踪的类
     * @return 单例跟踪器
     */
    public static synchronized DynDebugTracer getInstance(Class clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Class can not be null.");
        }

        // Classes from any other package are rejected.
        if (!Constants.TEMP_VALID_PACKAGE.equals(clazz.getPackage().getName())) {
            throw new UnsupportedOperationException("Class DynDebugTracer not yet implemented.");
        }

        // Lookup is by package name, so an existing tracer is returned even when it was built for
        // a different class of that package.
        DynDebugTracer tracer = getInstance(clazz.getPackage().getName());
        if (tracer == null) {
            tracer = new DynDebugTracer(clazz);
            recordInstance(tracer);
        }

        return tracer;
    }

    /**
     * 缓存此类的实例
     *
     * @param tracer
     *            此类的实例
     */
    private static void recordInstance(DynDebugTracer tracer) {
        if (tracer == null) {
            return;
        }

        // Keyed by the package of the tracer's own class, matching the lookup in getInstance.
        instanceMap.put(tracer.traceClass.getPackage().getName(), tracer);
    }

    /**
     * 获取此类的实例
     *
     * @param packageName
     *            类所在的包
     * @return 此类的实例
     */
    private static DynDebugTracer getInstance(String packageName) {
        return (DynDebugTracer) instanceMap.get(packageName);
    }

    /**
     * 打印跟踪信息
     *
     * @param message
     *            跟踪信息
     */
    public void trace(String message) {
        // 是否需要跟踪
        if (fileCheck.needTrace()) {
            logger.trace(message);
        }
    }

    /**
     *
     * 打印异常跟踪信息
     *
     * @param e
     *            异常
     */
    public void trace(Exception e) {
        // 是否需要跟踪
        if (fileCheck.needTrace()) {
            // Logs the exception's message together with the exception itself.
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     *
     * 打印跟踪信息
     *
     * @param trace
     *            跟踪标志
     * @param message
     *            跟踪信息
     */
    public void trace(String trace, String message) {
        // 是否需要跟踪
        if (fileCheck.needTrace()) {
            // The trace argument is not used; the message is logged at debug level.
            logger.debug(message);
        }
    }

    /**
     *
     * 打印跟踪信息
     *
     * @param level
     *            跟踪等级
     * @param trace
     *            跟踪标志
     * @param message
     *            跟踪信息
     */
    public void trace(int level, String trace, String message) {
        // 是否需要跟踪
        if (fileCheck.needTrace()) {
            // level and trace are not used; only the message is logged, at trace level.
            logger.trace(message);
        }
    }

    /**
     *
     * 返回当前的动态跟踪控制状态
     *
     * @return 是否开启动态跟踪
     */
    public boolean isEnableDynDebug() {
        // Reflects the latest poll of the lock file, so the result can change between calls.
        return fileCheck.needTrace();
    }
}
