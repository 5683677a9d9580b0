package com.beldatra.iview.framework.util.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * SerializerTool, run as its own process the way a user runs it, writes the serialized
 * configuration of the style and resource files its configuration file names.
 */
public class SerializerToolTest
{
    @Test(timeout = 60000)
    public void writesSerializedConfiguration() throws Exception
    {
        File home = Files.createTempDirectory("serializer").toFile();
        try
        {
            final Path from = new File(System.getProperty("user.dir"), "style").getAbsoluteFile().toPath();
            final Path to = new File(home, "style").toPath();
            try (Stream<Path> files = Files.walk(from))
            {
                for (Path file : (Iterable<Path>) files::iterator)
                {
                    Files.copy(file, to.resolve(from.relativize(file).toString()));
                }
            }
            File config = new File(home, "serialconfig.txt");
            FileWriter writer = new FileWriter(config);
            writer.write("ResourceFile.iview=mainfrm/iview/util/Res\nDirFileList.iview=conf/mainfrm\n");
            writer.close();
            Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), "-DSerialConfigPath=" + config.getPath(),
                    "-DserFolder=coretest", SerializerTool.class.getName()).directory(home).inheritIO().start();
            assertTrue(process.waitFor(50, TimeUnit.SECONDS));
            // a finished run tells its caller so through its exit status
            assertEquals(0, process.exitValue());
            // both locales are written: the tool switches the resource manager to the other one
            assertTrue(new File(home, "configuration/Serializable/coretest/DefaultResBundle_en_US.dat").isFile());
            assertTrue(new File(home, "configuration/Serializable/coretest/DefaultResBundle_zh_CN.dat").isFile());
        }
        finally
        {
            CommonUtil.deleteDir(home);
        }
    }
}
