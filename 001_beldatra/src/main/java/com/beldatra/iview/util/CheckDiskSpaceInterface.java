package com.beldatra.iview.util;

/**
 * Interface to check the disk space
 */
public interface CheckDiskSpaceInterface {
    
    /**
     *  This method check for the space and return true if and only if sufficient
     *  space is available. Returns false for all other stuff.
     */
    boolean isDiskSpaceSufficient(String fileSize);

    /**
     *  Return the message string added to UI , when disk space is not sufficient
     */
    String getDiskSpaceINSufficientMsg();
}
