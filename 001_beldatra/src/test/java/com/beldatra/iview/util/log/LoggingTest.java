package com.beldatra.iview.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.IviewTimerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Logging as Main sets it up from its command line, in a fresh JVM (the switches are read once):
 * -tracefile sends IviewLogger and DebugTracer output to that file, -timerfile gets the timing
 * lines. The switches apply where no log4j.properties is found, so the child runs in an empty folder.
 */
public class LoggingTest
{
    /** What Main does with its arguments, then one line through each logger. */
    public static void main(String[] args)
    {
        DebugTracer.identifyDebugParam(args);
        IviewTimerFactory.identifyTimerParam(args);
        IviewLogger.getLogger(LoggingTest.class, "IVIEW").error("logger line");
        DebugTracer.traceError("tracer line");
        IviewTimerFactory.getInstance().createIviewTimer().logTime("Framework loaded all Modules.");
    }

    /** A JVM that runs this class's main in dir with the given client arguments. */
    private static ProcessBuilder child(File dir, String... args)
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-classpath", System.getProperty("java.class.path"), LoggingTest.class.getName()));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(dir);
    }

    private static String readAll(File dir) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (File f : dir.listFiles())
        {
            sb.append(f.getName()).append(":\n").append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Test(timeout = 60000)
    public void traceAndTimerFilesFromCommandLine() throws Exception
    {
        File dir = Files.createTempDirectory("logtest").toFile();
        File timer = new File(dir, "timer.txt");
        Process p = child(dir, "-debuglevel", "0", "-showtrace", "false", "-tracefile",
                new File(dir, "trace.txt").getPath(), "-enabledebug", "true", "-timerfile", timer.getPath())
                .inheritIO().start();
        assertEquals(0, p.waitFor());
        String all = readAll(dir);
        String timing = new String(Files.readAllBytes(timer.toPath()), StandardCharsets.UTF_8);
        for (File f : dir.listFiles())
        {
            f.delete();
        }
        dir.delete();
        assertTrue(all, all.contains("logger line"));
        assertTrue(all, all.contains("tracer line"));
        assertTrue(timing, timing.contains(" | Framework loaded all Modules."));
    }

    /** Screen display, the default, keeps the lines on the screen though a trace file is named; a last switch without value is skipped. */
    @Test(timeout = 60000)
    public void screenModeWithTraceFileStaysOnScreen() throws Exception
    {
        File dir = Files.createTempDirectory("logtest").toFile();
        File screen = new File(dir, "screen.txt");
        Process p = child(dir, "-debuglevel", "0", "-tracefile", new File(dir, "trace.txt").getPath(),
                "-enabledebug", "true", "-showtrace").redirectErrorStream(true).redirectOutput(screen).start();
        int exit = p.waitFor();
        String out = new String(Files.readAllBytes(screen.toPath()), StandardCharsets.UTF_8);
        for (File f : dir.listFiles())
        {
            f.delete();
        }
        dir.delete();
        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("tracer line"));
    }
}
