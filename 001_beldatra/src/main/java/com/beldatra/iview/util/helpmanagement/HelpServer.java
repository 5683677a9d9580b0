/*
 * Runs a UDP listener thread that takes datagrams from the local host, checks them through
 * HelpManagerUtil, and then either runs a control command (exit, help set change, sub help set add
 * or remove, handshake) or shows a help page through the HelpManager's broker. The constructor
 * binds the socket, starts the thread, marks the HelpManager as started and may show a first help
 * ID. When the "mainrun" property is "true", a timer counts 3-second ticks and stops the server
 * once too many pass without a handshake; the timer and the receive loop share that counter under
 * lock. The broker location is set on the receiving thread, and the window is shown later on the
 * Swing event thread.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.SwingUtilities;

/**
 * UDP server that receives help requests from the local host and shows the
 * requested help page.
 */
public class HelpServer extends Thread {

    /**
     * One logger shared by every instance.
     */
    private static IviewLogger logger = IviewLogger.getLogger(HelpServer.class,
            "IVIEW");

    /** Size of the UDP receive buffer */
    private static final int BUFFER_LENGTH = 1024;

    /** UDP socket */
    private DatagramSocket server = null;

    /** Receive packet */
    private DatagramPacket buf = null;

    /**
     * Stays true until the first deferred display registers the window listener; it is read and
     * cleared only on the Swing event thread.
     */
    private boolean isFirstShowHelp = true;

    /**
     * Guards count between the timer and the receive loop, and also wraps each displayHelp call
     * made from the loop.
     */
    private final Object lock = new Object();

    /**
     * Timer ticks since the last handshake; shakehandcommand resets it to zero.
     */
    private int count = 0;

    private IviewUtilTimer timer = null;

    /**
     * Delay before the first tick and period between ticks, in milliseconds.
     */
    private static final long INTERVAL = 3000;

    /**
     * With ticks at 3000 ms, count first exceeds 60 on tick 61, about 183 seconds after the last
     * handshake.
     */
    private static final int MAX_CHECKCOUNT = 60;

    /** Port No. */
    private int port = 0;

    /**
     * In fast help mode the first deferred display only clears this flag and returns without
     * showing the window.
     */
    private boolean isHelpPreLoading = true;

    /**
     * Opens the socket and starts the server thread.
     * 
     * @param port
     *            Port No.
     * @exception java.lang.Exception
     *                if the socket cannot be opened
     */
    public HelpServer(final int port) throws Exception {
        this(port, null);
    }

    /**
     * Opens the socket, starts the server thread and shows the given help ID.
     * 
     * @param port
     *            Port No.
     * @param helpID
     *            help ID to display, or null
     * @exception java.lang.Exception
     *                if the socket cannot be opened
     */
    public HelpServer(final int port, final String helpID) throws Exception {
        this.port = port;
        // One packet is reused for every receive, so a datagram longer than 1024 bytes is cut to
        // the buffer size.
        buf = new DatagramPacket(new byte[BUFFER_LENGTH], BUFFER_LENGTH);
        // Binding fails if the port is taken, so the constructor throws before the thread starts
        // and before the start flag is set.
        server = new DatagramSocket(port);
        this.start();
        HelpManager.getInstance().setStartFlg(true);
        if (helpID != null) {
            this.displayHelp(helpID);
        }
    }

    /**
     * Closes the socket.
     */
    final void close() {
        try {
            // The null check lets close() be called more than once; later calls do nothing.
            if (server != null) {
                server.close();
                server = null;
            }
        } catch (final Exception ex) {
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Runnable implementation.
     */
    public void run() {
        // The handshake watchdog runs only when mainrun is exactly "true".
        if ("true".equals(System.getProperty("mainrun"))) {
            this.startCountThread();
        }
        this.waitForClient();
    }

    /**
     * Handshake: stops the help server when no handshake arrives in time.
     */
    private void startCountThread() {
        timer = new IviewUtilTimer();
        // Runs first after INTERVAL and then every INTERVAL.
        timer.schedule(new IviewTimerTask() {

            public void run() {
                // For an OSGi help client whose bundle is inactive, further runs are cancelled;
                // this run still counts.
                if (FrameworkHelper.isOSGIHelpClient() && !HelpBundle.isActive()) {
                    this.cancel();
                }

                synchronized (lock) {
                    count += 1;
                }

                if (count > MAX_CHECKCOUNT) {
                    logger.debug("Shake hand error,HelpManager exit!");
                    HelpManager.stopHelpServer();
                }
            }
        }, INTERVAL, INTERVAL);
    }

    /**
     * Waits for client requests.
     */
    private void waitForClient() {
        String strMsg = null;
        try {
            while (true) {
                /* UDP receive */
                server.receive(buf);
                // getData returns the whole backing array, and only the first getLength bytes
                // belong to this datagram, so that length is passed on with it.
                byte[] data = buf.getData();

                // only requests from the local host are accepted
                if (false == buf.getAddress().equals(InetAddress.getLocalHost())) {
                    logger.warn("Request rejected from host" + buf.getAddress());
                    continue;
                }

                strMsg = null;
                // Valid data is turned into the ID text by filtSalt, and invalid data is logged as
                // raw text.
                if (HelpManagerUtil.getInstance().isValidId(data,
                        buf.getLength())) {
                    String helpID = HelpManagerUtil.getInstance().filtSalt(
                            data, buf.getLength());
                    // IDs containing a newline are dropped before any command matching.
                    if (helpID.indexOf("\n") != -1) {
                        logger.warn("breaked ID: " + helpID);
                        continue;
                    }
                    // Returning ends the loop, so the thread reads no more datagrams.
                    if ("mainprogramexit".equals(helpID)) {
                        HelpManager.stopHelpServer();
                        return;
                    } else if (helpID.startsWith("mainprogramexitwithconfirm")) {
                        HelpManager
                                .stopServerWithConfirm(helpID
                                        .substring("mainprogramexitwithconfirm"
                                                .length()));
                    } else if (helpID.startsWith("changehelpsetcommand")) {
                        final String helpSetName = helpID
                                .substring("changehelpsetcommand".length());
                        logger.debug("Receive change helpSet command. HelpSetName=["
                                + helpSetName + ']');
                        // The ID resources are reloaded before the help set is loaded, and the
                        // broker is then marked as not displayed.
                        HelpManager.getInstance().reloadHelpIdRes(helpSetName);
                        HelpManager.getInstance().loadHelpSet(helpSetName);
                        HelpManager.getInstance().setDisplayed(false);
                        logger.debug("helpFrame set visible is false!");
                        continue;
                    } else if (helpID.startsWith("addsubhelpsetcommand")) {
                        logger.debug("Help id =" + helpID);
                        final String helpSetName = helpID
                                .substring("addsubhelpsetcommand".length());
                        HelpManager.getInstance().addSubHelpSet(helpSetName,
                                true);
                        continue;
                    } else if (helpID.startsWith("removesubhelpsetcommand")) {
                        logger.debug("Help id =" + helpID);
                        final String helpSetName = helpID
                                .substring("removesubhelpsetcommand".length());
                        HelpManager.getInstance().removeSubHelpSet(helpSetName,
                                true);
                        continue;
                    } else if (helpID.startsWith("shakehandcommand")) {
                        // A handshake restarts the watchdog count.
                        synchronized (lock) {
                            count = 0;
                        }
                        continue;
                    }

                    logger.trace("displayHelp begin help id =" + helpID);
                    // Holding the lock during display makes the timer wait before it updates
                    // count.
                    synchronized (lock) {
                        displayHelp(helpID);
                    }
                    logger.trace("displayHelp end");
                } else {
                    // The bytes are decoded with the platform default charset for logging only.
                    strMsg = new String(data, 0, buf.getLength());
                    logger.warn("Invalid ID: " + strMsg);
                }
            }
        } catch (final Exception ex) {
            logger.trace("HelpServer is closed");
            logger.trace(ex.getMessage(), ex);
            close();
        }
    }

    /**
     * Shows the help page for the given help ID, optionally with an anchor.
     * 
     * @param helpID
     *            help ID
     */
    private void displayHelp(String helpID) {

        HelpBroker hb = HelpManager.getInstance().getHelpBroker();
        HelpSet helpSet = hb.getHelpSet();

        try {
            Map.ID id = null;
            URL url = null;
            String anchor = null;

            // The marker splits an ID from an anchor; for example "topic" + marker + "sec2" gives
            // ID "topic" and anchor "sec2".
            int anchorPos = helpID.indexOf("ANCHOR200703130318");

            // The ID is split only when the marker comes after at least one character.
            if (anchorPos > 0) {
                anchor = helpID.substring(anchorPos
                        + "ANCHOR200703130318".length());
                helpID = helpID.substring(0, anchorPos);
            }
            // With no marker, an unknown ID falls back to the home ID. If there is none, the
            // BadIDException is rethrown, caught below and logged, and no window is shown.
            if (anchorPos < 0) {
                try {
                    id = Map.ID.create(helpID, helpSet);
                } catch (BadIDException bide) {
                    id = helpSet.getHomeID();
                    if (null == id) {
                        throw bide;
                    }
                }
                hb.setCurrentID(id);
            } else {
                try {
                    // The mapped URL is rebuilt as protocol:path#anchor, so host and query are
                    // dropped; for example file:/help/a.html with anchor sec2 becomes
                    // file:/help/a.html#sec2.
                    url = Map.ID.create(helpID, helpSet).getURL();
                    StringBuffer sb = new StringBuffer(40);
                    sb.append(url.getProtocol());
                    sb.append(':');
                    sb.append(url.getPath());
                    sb.append('#');
                    sb.append(anchor);

                    logger.trace("displayHelp: url = " + sb.toString());
                    hb.setCurrentURL(new URL(sb.toString()));
                } catch (BadIDException bide) {
                    id = helpSet.getHomeID();
                    if (null == id) {
                        throw bide;
                    }
                    hb.setCurrentID(id);
                }
            }

            // The broker location is already set on this thread, and the window work is deferred
            // to the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // show the help window
                    try {
                        // An unset property gives false, so preloading is skipped by default.
                        boolean isFaster = Boolean
                                .valueOf(System
                                        .getProperty("isfasthelpmode"));
                        logger.trace("isHelpPreLoading Value : "
                                + isHelpPreLoading);
                        // in fast help mode the first request only preloads
                        if (isFaster && isHelpPreLoading) {
                            logger.trace("Pre Loading Online Help is done...");
                            isHelpPreLoading = false;
                            return;
                        }
                        logger.trace("Help Frame is show.");
                        // The broker is cast to IViewHelpBroker here, and any failure is caught by
                        // the Throwable handler and logged.
                        hb.setDisplayed(true);

                        ((IViewHelpBroker) hb).getHelpWindow().setVisible(true);
                    } catch (Throwable e) {
                        logger.trace("An error occured at setDisplayed()");
                        logger.trace(e.getMessage(), e);
                    }
                    // register the window listener only once
                    if (isFirstShowHelp) {
                        ((IViewHelpBroker) hb).getHelpWindow().addWindowListener(
                                new WindowAdapter() {

                                    // When the window is closing, it is hidden. With mainrun set
                                    // and not "false" the broker closes after a delay; otherwise
                                    // the whole server stops.
                                    @Override
                                    public void windowClosing(
                                            final WindowEvent e) {
                                        ((IViewHelpBroker) hb).getHelpWindow().hide();
                                        logger.trace("Help Frame is hide.");
                                        if (System.getProperty("mainrun") != null && !"false".equals(System.getProperty("mainrun"))) {
                                            ((IViewHelpBroker) hb)
                                                    .closeHelpWithDelay();
                                        } else {
                                            logger.trace("mainrun=null will stop server");
                                            HelpManager.stopHelpServer();
                                        }
                                    }

                                    // Same handling as windowClosing, for a window that was closed
                                    // without a closing event.
                                    @Override
                                    public void windowClosed(WindowEvent e) {
                                        ((IViewHelpBroker) hb).getHelpWindow().hide();
                                        if (System.getProperty("mainrun") != null && !"false".equals(System.getProperty("mainrun"))) {
                                            ((IViewHelpBroker) hb)
                                                    .closeHelpWithDelay();
                                        } else {
                                            HelpManager.stopHelpServer();
                                        }
                                    }
                                });
                        // Cleared so that later displays reuse the listener instead of adding
                        // more.
                        isFirstShowHelp = false;
                    }
                }
            });
        } catch (Exception ex) {
            // Failures before invokeLater, such as a bad ID with no home ID, are only logged.
            logger.trace(ex.getMessage(), ex);
        } catch (Throwable e) {
            logger.trace("An error occured at displayHelp()");
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Returns the port No. of the help server.
     * 
     * @return Port No.
     */
    public int getPort() {
        // The port the socket was bound to in the constructor.
        return port;
    }
}
