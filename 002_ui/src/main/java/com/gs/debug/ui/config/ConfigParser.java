/*
 * A lazily created singleton that, on first access, reads two XML files from the toolchain configs
 * folder under the install location. The chip file goes through SaxHandler into a ChipConfig, and
 * the startup file is walked with dom4j into a StartupConfig. Both parsers turn off external
 * general and parameter entities before reading. The getters only return what the constructor
 * built. If a file does not exist, its config stays null. If parsing fails, the stack trace is
 * printed: the chip config stays null, while the startup config stays empty.
 */
package com.gs.debug.ui.config;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.runtime.Platform;
import org.xml.sax.SAXException;

public class ConfigParser {
    /**
     * Joined with the platform separator, so the full path becomes install path, then toolchain,
     * then configs, then the file name.
     */
    public final static String CONFIG_FOLDER_NAME = "toolchain" + File.separator + "configs";
    public final static String CHIPS_FILE_NAME = "OpenOCD_Chips.xml";
    public final static String START_FILE_NAME = "OpenOCD_Startup.xml";
    /**
     * Evaluated once at class initialisation from the install location's URL path; both file paths
     * are built from it.
     */
    public final static String FILE_FOLDER = Platform.getInstallLocation().getURL().getPath();
    private static ConfigParser instance = null;
    private ChipConfig chipConfig = null;
    private StartupConfig startupConfig = null;

    /**
     * Both parse methods set their fields as side effects; their return values are ignored here.
     */
    private ConfigParser() {
        this.prserChipConfig();
        this.parseStartupConfig();
    }

    /**
     * Synchronized so that concurrent first calls create and parse only once; the file I/O runs
     * inside the lock on the first call.
     */
    public static synchronized ConfigParser getInstance() {
        if (instance == null) {
            instance = new ConfigParser();
        }
        return instance;
    }

    private ChipConfig prserChipConfig() {
        File chipConfigFile = new File(FILE_FOLDER + File.separator + CONFIG_FOLDER_NAME + File.separator + CHIPS_FILE_NAME);
        if (chipConfigFile.exists()) {
            try {
                //获取一个SAXParserFactory实例
                SAXParserFactory factory = SAXParserFactory.newInstance();
                //不解析外部实体
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                //获取SAXParser实例
                SAXParser parser = factory.newSAXParser();
                //创建自定义Handler对象
                SaxHandler dh = new SaxHandler();
                //开始解析文件，传入待解析文件和自定义Handler实例
                parser.parse(chipConfigFile, dh);
                // Assigned only after a successful parse, and the handler creates a ChipConfig
                // only when it meets its root element, so this can still be null.
                chipConfig = dh.getChipConfig();

            } catch (ParserConfigurationException | SAXException | IOException e) {
                e.printStackTrace();
            }
        }
        return chipConfig;
    }

    private StartupConfig parseStartupConfig() {
        File startupConfigFile = new File(FILE_FOLDER + File.separator + CONFIG_FOLDER_NAME + File.separator + START_FILE_NAME);
        if (startupConfigFile.exists()) {
            // Created before reading, so a read failure leaves an empty StartupConfig rather than
            // null.
            startupConfig = new StartupConfig();
            SAXReader reader = new SAXReader();
            try {
                //不解析外部实体
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = reader.read(startupConfigFile);
                Element rootElm = doc.getRootElement();
                // Only direct children named startup are taken. Each one holds Attribute children
                // with key and value attributes, and each Attribute holds command children whose
                // value attributes are collected in document order.
                List<Element> elmList = rootElm.elements("startup");
                elmList.forEach(elm -> {
                    Startup startup = new Startup();
                    startup.setName(elm.attributeValue("name"));
                    List<Element> elmList1 = elm.elements("Attribute");

                    elmList1.forEach(elm1 -> {
                        Attribute attribute = new Attribute();
                        attribute.setKey(elm1.attributeValue("key"));
                        attribute.setValue(elm1.attributeValue("value"));
                        List<Element> elmList2 = elm1.elements("command");
                        elmList2.forEach(elm2 -> {
                            // dom4j returns null for a missing value attribute, so a command
                            // without one adds a null entry.
                            attribute.getCommandList().add(elm2.attributeValue("value"));
                        });
                        startup.getAttributeList().add(attribute);
                    });
                    startupConfig.getStartupList().add(startup);
                });
            } catch (DocumentException | SAXException e) {
                e.printStackTrace();
            }
        }
        return startupConfig;
    }

    public ChipConfig getChipConfig() {
        return chipConfig;
    }

    public StartupConfig getStartupConfig() {
        return startupConfig;
    }
}
