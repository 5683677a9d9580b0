package com.beldatra.iview.broadcast;

import java.awt.Dimension;

/**
 * Constant for Broadcast message.
 */
public class BroadcastConstant
{
    /** System maintenance. */
    public static final String SYSTEMMAINTENANCE = "SystemMaintenance";

    /** Right id of Broadcast message. */
    public static final String BROADCASTMSGRIGHTID = "Broadcast message";

    /** Right id of set Broadcast parameter. */
    public static final String SETBROADCASTPARAMETERRIGHTID = "Set saved message count";
   
    /** Size of button, for uniform style. */
    public static final Dimension ButtonSize = new Dimension(100, 21);
}
