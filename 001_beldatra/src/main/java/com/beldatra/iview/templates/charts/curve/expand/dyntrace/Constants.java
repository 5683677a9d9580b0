/*
 * Names the one package whose classes may obtain a tracer or file checker.
 */
package com.beldatra.iview.templates.charts.curve.expand.dyntrace;

/**
 * 常量类
 *
 */
class Constants {
    /** 临时支持日志跟踪的包 */
    public static final String TEMP_VALID_PACKAGE = "com.beldatra.iview.templates.charts.curve.expand";

    private Constants() {
    }

}
