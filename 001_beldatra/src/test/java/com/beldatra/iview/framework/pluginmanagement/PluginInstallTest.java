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
import java.util.Arrays;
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

    private static final String MODULE_XML = "<COMMINIDATA><AREADESC areaname=\"modulelist\"><DESC descname=\"%s\"><PARAS>"
            + "<PARA name=\"ClassName\" value=\"%s\"/><PARA name=\"RunInProcess\" value=\"false\"/>"
            + "<PARA name=\"ProcessKey\" value=\"0\"/><PARA name=\"ToBeLoaded\" value=\"true\"/>"
            + "<PARA name=\"IsJavaModule\" value=\"true\"/></PARAS></DESC></AREADESC></COMMINIDATA>";

    private static final String PLUGIN_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><?eclipse version=\"3.0\"?><plugin>"
            + "<extension-point id=\"coretestpoint\" name=\"Core test point\"/>"
            + "<extension id=\"coretestextension\" point=\"coretest.folder.coretestpoint\"><item name=\"one\"/></extension></plugin>";

    private static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    private static final File HOME = new File(System.getProperty("user.dir"));

    private static final File FEATURE = new File(HOME, "features/coretestfeature");

    private static final File FOLDER = new File(HOME, "plugins/coretestfolder");

    private static final File JAR = new File(HOME, "plugins/coretestjar.jar");

    private static final File CONFIGURATION = new File(HOME, "configuration");

    private static boolean hadConfiguration;

    private static StartupClassLoader loader;

    @BeforeClass
    public static void installPlugins() throws Exception
    {
        hadConfiguration = CONFIGURATION.exists();
        write(new File(FEATURE, "feature.xml"), "<COMMINIDATA><AREADESC areaname=\"feature\">"
                + "<DESC descname=\"feature\"><PARAS><PARA name=\"id\" value=\"coretestfeature\"/></PARAS></DESC>"
                + "<DESC descname=\"extra\"><PARAS><PARA name=\"label\" value=\"Core test\"/></PARAS></DESC>"
                + "<DESC descname=\"plugins\"><PARAS><PARA name=\"coretestfolder\" value=\"\"/>"
                + "<PARA name=\"coretestjar\" value=\"\"/></PARAS></DESC></AREADESC></COMMINIDATA>");
        write(new File(FOLDER, "module.xml"), String.format(MODULE_XML, "coretest.folder", PluginModule.class.getName()));
        write(new File(FOLDER, "plugin.xml"), PLUGIN_XML);
        write(new File(FOLDER, "style/conf/sample.xml"), "<COMMINIDATA><AREADESC areaname=\"sample\"><DESC descname=\"sample\">"
                + "<PARAS><PARA name=\"colour\" value=\"blue\"/></PARAS></DESC></AREADESC></COMMINIDATA>");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(JAR));
        zip.putNextEntry(new ZipEntry("module.xml"));
        zip.write(String.format(MODULE_XML, "coretest.jar", JarModule.class.getName()).getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("style/locale/en_US/coretest/Res.properties"));
        zip.write("greeting=Hello from the jar\n".getBytes("UTF-8"));
        zip.close();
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
        assertTrue(Arrays.asList(loader.getURLs()).contains(JAR.toURI().toURL()));
        assertNotNull(loader.getResource("style/locale/en_US/coretest/Res.properties"));
        // the JDK's classes are not shadowed by copies on the class path (xml-apis)
        assertSame(TransformerFactory.class, loader.loadClass(TransformerFactory.class.getName()));

        PluginManager manager = PluginManager.getInstance();
        Plugin folderPlugin = manager.getPlugin("coretest.folder");
        Plugin jarPlugin = manager.getPlugin("coretest.jar");
        assertSame(PluginModule.class, folderPlugin.loadClass(folderPlugin.getModuleInfomation().getClassName()));
        assertEquals("blue", folderPlugin.getCommStyleParser().getCommStyleInfo("sample")
                .getAreaDescContainer(0).getDescContainer(0).getParasItemValue("colour"));
        assertEquals("Hello from the jar",
                jarPlugin.getResource().getResourceBundleFromPropertyFile("coretest/Res").getString("greeting"));
    }

    @Test(timeout = 60000)
    public void jarPluginIsFoundByItsFileName()
    {
        PluginManager manager = PluginManager.getInstance();
        assertSame(manager.getPlugin("coretest.jar"), manager.getPluginFromFolder("coretestjar"));
    }

    @Test(timeout = 60000)
    public void registryIsBuiltFromPluginXml()
    {
        RegistryPluginActivator activator = new RegistryPluginActivator(new ModuleManager());
        activator.initialize();
        IExtensionRegistry registry = RegistryProvider.getRegistry();
        assertEquals(1, registry.getExtensionPoint("coretest.folder.coretestpoint").getExtensions().length);
        activator.stop();
    }
}
