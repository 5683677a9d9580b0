/*
 * Builds a throwaway subsystem in the working directory and checks what the application's start-up
 * makes of it. The subsystem is a feature descriptor naming two plugins, a plugin folder with
 * module.xml, plugin.xml and a style file, and a plugin jar with module.xml and a resource bundle.
 * It is selected through the subsystem property, and the start-up calls run once in
 * installPlugins. Most tests then read the results: loader URLs and resources, plugin lookups,
 * style and bundle values, and the extension registry. The last test builds its own
 * parallel-capable loader to check that a class and its superclass from a patch jar load
 * concurrently into one consistent pair.
 */
package com.beldatra.iview.framework.pluginmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.registry.RegistryPluginActivator;
import com.beldatra.iview.framework.registry.RegistryProvider;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.startup.StartupClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerFactory;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plugins: a plugin folder and a plugin jar under plugins/, named by a subsystem under features/
 * chosen with -Dsubsystem, are installed through the StartupClassLoader; their modules, resources
 * and style files are read, and the extension registry is built from their plugin.xml.
 */
public class PluginInstallTest
{
    /**
     * Named in the folder plugin's module.xml; the test expects the plugin to resolve this very
     * Class object.
     */
    public static class PluginModule extends BaseModule
    {
        public PluginModule(ModuleManager manager)
        {
            super(manager);
        }
    }

    public static class JarModule extends PluginModule
    {
        public JarModule(ModuleManager manager)
        {
            super(manager);
        }
    }

    /**
     * Their class files are copied into a patch jar; DynamicSub's superclass link is what the
     * parallel-loading test compares.
     */
    public static class DynamicBase
    {
    }

    public static class DynamicSub extends DynamicBase
    {
    }

    /**
     * The first %s is the module name and the second its class name; the names filled in are the
     * ones later passed to getPlugin.
     */
    private static final String MODULE_XML = "<COMMINIDATA><AREADESC areaname=\"modulelist\"><DESC descname=\"%s\"><PARAS>"
            + "<PARA name=\"ClassName\" value=\"%s\"/><PARA name=\"RunInProcess\" value=\"false\"/>"
            + "<PARA name=\"ProcessKey\" value=\"0\"/><PARA name=\"ToBeLoaded\" value=\"true\"/>"
            + "<PARA name=\"IsJavaModule\" value=\"true\"/></PARAS></DESC></AREADESC></COMMINIDATA>";

    /**
     * One extension point, coretestpoint, and one extension on it, addressed with the folder
     * plugin's name as prefix; the registry test expects exactly that one extension.
     */
    private static final String PLUGIN_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><?eclipse version=\"3.0\"?><plugin>"
            + "<extension-point id=\"coretestpoint\" name=\"Core test point\"/>"
            + "<extension id=\"coretestextension\" point=\"coretest.folder.coretestpoint\"><item name=\"one\"/></extension></plugin>";

    /**
     * Creates missing parent folders first and overwrites any existing file.
     */
    private static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /**
     * Every path below lies in the current working directory, so removePlugins must delete exactly
     * what installPlugins adds.
     */
    private static final File HOME = new File(System.getProperty("user.dir"));

    private static final File FEATURE = new File(HOME, "features/coretestfeature");

    private static final File FOLDER = new File(HOME, "plugins/coretestfolder");

    private static final File JAR = new File(HOME, "plugins/coretestjar.jar");

    private static final File CONFIGURATION = new File(HOME, "configuration");

    /**
     * Recorded before start-up, so cleanup removes the whole configuration folder only when this
     * class created it, and otherwise only the registry subfolder.
     */
    private static boolean hadConfiguration;

    private static StartupClassLoader loader;

    @BeforeClass
    public static void installPlugins() throws Exception
    {
        hadConfiguration = CONFIGURATION.exists();
        // The feature id "coretestfeature" matches the subsystem property set below, and the
        // plugins section lists the folder name and the jar's base name with empty values.
        write(new File(FEATURE, "feature.xml"), "<COMMINIDATA><AREADESC areaname=\"feature\">"
                + "<DESC descname=\"feature\"><PARAS><PARA name=\"id\" value=\"coretestfeature\"/></PARAS></DESC>"
                + "<DESC descname=\"extra\"><PARAS><PARA name=\"label\" value=\"Core test\"/></PARAS></DESC>"
                + "<DESC descname=\"plugins\"><PARAS><PARA name=\"coretestfolder\" value=\"\"/>"
                + "<PARA name=\"coretestjar\" value=\"\"/></PARAS></DESC></AREADESC></COMMINIDATA>");
        write(new File(FOLDER, "module.xml"), String.format(MODULE_XML, "coretest.folder", PluginModule.class.getName()));
        write(new File(FOLDER, "plugin.xml"), PLUGIN_XML);
        // Holds colour=blue, read back in pluginsLoadWithTheirResources.
        write(new File(FOLDER, "style/conf/sample.xml"), "<COMMINIDATA><AREADESC areaname=\"sample\"><DESC descname=\"sample\">"
                + "<PARAS><PARA name=\"colour\" value=\"blue\"/></PARAS></DESC></AREADESC></COMMINIDATA>");
        // The jar has no plugin.xml, only a module list and a locale properties file.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(JAR));
        zip.putNextEntry(new ZipEntry("module.xml"));
        zip.write(String.format(MODULE_XML, "coretest.jar", JarModule.class.getName()).getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("style/locale/en_US/coretest/Res.properties"));
        zip.write("greeting=Hello from the jar\n".getBytes("UTF-8"));
        zip.close();
        // Set before the loader and Main calls below, which select the feature by this id.
        System.setProperty("subsystem", "coretestfeature");

        // what Startup and Main do at start
        loader = StartupClassLoader.createInstance();
        loader.initializeURLAndPath(true);
        Main.loadSubsystemManager();
        Main.installPluginList(Main.getPluginsList(true), true);
    }

    @AfterClass
    public static void removePlugins()
    {
        // File.delete fails on a non-empty folder, so features/ and plugins/ are removed only if
        // nothing else is left in them.
        System.clearProperty("subsystem");
        CommonUtil.deleteDir(FEATURE);
        CommonUtil.deleteDir(FOLDER);
        JAR.delete();
        new File(HOME, "features").delete();
        new File(HOME, "plugins").delete();
        // the registry keeps its cache under configuration/
        CommonUtil.deleteDir(hadConfiguration ? new File(CONFIGURATION, "setting/com.beldatra.iview.registry") : CONFIGURATION);
    }

    @Test(timeout = 60000)
    public void pluginsLoadWithTheirResources() throws Exception
    {
        // The jar itself must be among the loader's URLs, and its bundle must be reachable by its
        // full entry path.
        assertTrue(Arrays.asList(loader.getURLs()).contains(JAR.toURI().toURL()));
        assertNotNull(loader.getResource("style/locale/en_US/coretest/Res.properties"));
        // the JDK's classes are not shadowed by copies on the class path (xml-apis)
        assertSame(TransformerFactory.class, loader.loadClass(TransformerFactory.class.getName()));

        PluginManager manager = PluginManager.getInstance();
        Plugin folderPlugin = manager.getPlugin("coretest.folder");
        Plugin jarPlugin = manager.getPlugin("coretest.jar");
        // assertSame shows that the class named in module.xml resolves to the Class object the
        // test already uses, not to a second copy.
        assertSame(PluginModule.class, folderPlugin.loadClass(folderPlugin.getModuleInfomation().getClassName()));
        // The first area and first desc of the "sample" style, item "colour".
        assertEquals("blue", folderPlugin.getCommStyleParser().getCommStyleInfo("sample")
                .getAreaDescContainer(0).getDescContainer(0).getParasItemValue("colour"));
        // The bundle is named relative to the style/locale/en_US prefix used in the jar entry.
        assertEquals("Hello from the jar",
                jarPlugin.getResource().getResourceBundleFromPropertyFile("coretest/Res").getString("greeting"));
    }

    @Test(timeout = 60000)
    public void jarPluginIsFoundByItsFileName()
    {
        PluginManager manager = PluginManager.getInstance();
        // Lookup by the jar's file name without ".jar" must return the same Plugin object as
        // lookup by id.
        assertSame(manager.getPlugin("coretest.jar"), manager.getPluginFromFolder("coretestjar"));
    }

    @Test(timeout = 60000)
    public void registryIsBuiltFromPluginXml()
    {
        RegistryPluginActivator activator = new RegistryPluginActivator(new ModuleManager());
        activator.initialize();
        IExtensionRegistry registry = RegistryProvider.getRegistry();
        // Only the folder plugin has a plugin.xml, so exactly one extension is expected.
        assertEquals(1, registry.getExtensionPoint("coretest.folder.coretestpoint").getExtensions().length);
        activator.stop();
    }

    @Test(timeout = 60000)
    public void dynamicClassAndItsSuperclassLoadInParallel() throws Exception
    {
        final String base = DynamicBase.class.getName();
        // inside opens when the first thread enters loadClass for the superclass; holds opens when
        // a thread enters findClass for it.
        final CountDownLatch inside = new CountDownLatch(1);
        final CountDownLatch holds = new CountDownLatch(1);
        // the dynamic loader, defining the subclass, asks for the superclass first; that waits until a
        // second thread loading the superclass holds the parent's lock for it (looking in the own URLs)
        final StartupClassLoader parallel = new StartupClassLoader(ClassLoader.getPlatformClassLoader())
        {
            static
            {
                // Registering in the class's static initializer makes the loader lock per class
                // name, which lets two threads load different names at the same time.
                ClassLoader.registerAsParallelCapable();
            }

            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                // Only the first request for the superclass pauses, spinning until another thread
                // reaches findClass for it; later requests pass straight through.
                if (name.equals(base) && inside.getCount() > 0)
                {
                    inside.countDown();
                    while (holds.getCount() > 0)
                    {
                        Thread.yield();
                    }
                }
                return super.loadClass(name, resolve);
            }

            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException
            {
                if (name.equals(base))
                {
                    // Releases the spinning thread only once this thread is already inside the
                    // superclass lookup.
                    holds.countDown();
                }
                return super.findClass(name);
            }
        };
        // the constructor made it the instance
        Field instance = StartupClassLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Puts the loader built in setup back into the static instance field.
        instance.set(null, loader);
        // The jar goes into a patch subfolder of the directory handed to loadPatchJars.
        File link = Files.createTempDirectory("link").toFile();
        new File(link, "patch").mkdir();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(link, "patch/dynamic.jar")));
        for (Class<?> cls : new Class<?>[] {DynamicBase.class, DynamicSub.class})
        {
            // Entry name from the binary name, ending in PluginInstallTest$DynamicSub.class for
            // the nested class; the bytes are read through the loader that already holds the
            // class.
            String entry = cls.getName().replace('.', '/') + ".class";
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(cls.getClassLoader().getResourceAsStream(entry).readAllBytes());
        }
        zip.close();
        parallel.loadPatchJars(new ArrayList<String>(Arrays.asList(link.getPath())));

        ExecutorService pool = Executors.newFixedThreadPool(2);
        // Loading the subclass first asks for its superclass, so inside.await returns only once
        // this thread is paused in loadClass for DynamicBase, and then the second thread starts.
        Future<Class<?>> sub = pool.submit(() -> parallel.loadClass(DynamicSub.class.getName()));
        inside.await();
        Future<Class<?>> superclass = pool.submit(() -> parallel.loadClass(base));
        // Both must be the same Class object; each get is bounded to 10 s, so a deadlock fails the
        // test instead of hanging it.
        assertSame(superclass.get(10, TimeUnit.SECONDS), sub.get(10, TimeUnit.SECONDS).getSuperclass());
        pool.shutdown();
        // Drops the dynamic entries and the temporary jar folder.
        parallel.clearDynamicUCP();
        CommonUtil.deleteDir(link);
    }
}
