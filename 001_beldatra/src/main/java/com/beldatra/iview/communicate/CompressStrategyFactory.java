/*
 * Holds one strategy shared by the whole package, creating a DefaultCompressStrategy lazily on the
 * first get; setting null makes the next get create a new default.
 */
package com.beldatra.iview.communicate;

public class CompressStrategyFactory {
    private static ICompressStrategy compressStrategy = null;
    
    static ICompressStrategy getCompressStrategy() {
        if(null == compressStrategy) {
            compressStrategy = new DefaultCompressStrategy();
        }
        return compressStrategy;
    }
    
    static void setCompressStrategy(ICompressStrategy strategy) {
        compressStrategy = strategy;
    }
}
