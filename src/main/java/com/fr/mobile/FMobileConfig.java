/*
 * Mobile settings kept in fmobileconfig.xml: the server and servlet URLs, a QR code image with its
 * server name and URL, and the phone and pad launch images. One shared instance is built lazily
 * and filled from the file before other threads can see it. An environment change clears that
 * instance, so the next lookup reads the file again. writeXML embeds each image's bytes under its
 * id, and readXML registers the bytes it finds back into AttachmentSource. The user-to-CID map is
 * static and lives only in memory.
 */
package com.fr.mobile;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentFileBase;
import com.fr.cache.AttachmentSource;
import com.fr.cache.factory.AttachmentFileFactory;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.file.XMLFileManager;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralContext;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * 移动智能端属性配置
 */
public class FMobileConfig extends XMLFileManager implements FMobileConfigProvider {
    private static final String XML_TAG = "fmobileconfig";

    /**
     * Volatile so the unlocked read in getProviderInstance sees a fully read instance. It is reset
     * to null by the listener below.
     */
    private static volatile FMobileConfigProvider MC = null;

    static {
        // The listener is registered once, when the class loads. Each environment change then
        // forces a fresh read of the file on the next call.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                MC = null;
            }
        });
    }

    private String frServerURL = null;
    private String frServletURL = null;

    private String qrcodeImageID4FS;
    private String qrcodeServerName;
    private String qrcodeServerUrl;

    private String phoneLaunchImageID;

    private String padLaunchImageID;

    /**
     * Never written to or read from the XML file, so its entries last only as long as the JVM.
     */
    private static HashMap<String, String> usersCIDMaps = new HashMap();//<UserName, CID>


    /**
     * Casts the shared provider; getProviderInstance only ever stores an FMobileConfig in MC.
     */
    public static FMobileConfig getInstance() {
        return (FMobileConfig) getProviderInstance();
    }

    public static FMobileConfigProvider getProviderInstance() {
        // Only the first check runs unlocked. The second check inside the lock keeps two racing
        // threads from both building and reading a config.
        if (MC == null) {
            synchronized (FMobileConfig.class) {
                if (MC == null) {
                    // The instance is published to MC only once readXMLFile has filled it.
                    FMobileConfig config = new FMobileConfig();
                    config.readXMLFile();
                    MC = config;
                }
            }
            return MC;
        } else {
            return MC;
        }
    }

    public String fileName() {
        return "fmobileconfig.xml";
    }

    /**
     * The URL attributes are written before any child element, and the image elements then follow
     * in a fixed order: QR code, phone, then pad.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);

        writer.attr("frServerURL", this.getFrServerURL());
        writer.attr("frServletURL", this.getFrServletURL() );
        this.writeQRCodeImageXML(writer);
        this.writePhoneLaunchImageXML(writer);
        this.  writePadLaunchImageXML(writer);
        writer.end();
    }

    private void writeQRCodeImageXML(XMLPrintWriter writer) {
        // A null, empty or whitespace id leaves the whole element out.
        if (StringUtils.isNotBlank(this.getQrcodeImageID4FS())) {
            writer.startTAG("qrcodeImage");

            writer.attr("id", this.getQrcodeImageID4FS())
                    .attr("name", this.getQrcodeServerName())
                    .attr("url",this.getQrcodeServerUrl());
            // Unlike the launch images, the QR code bytes come from AttachmentSource. Without that
            // attachment the element keeps its id but has no bytes, as the launch images do.
            Attachment attachment = AttachmentSource.getAttachment(this.getQrcodeImageID4FS());
            if (attachment != null) {
                GeneralXMLTools.writeByteArray(writer, attachment.getBytes());
            }
            writer.end();
        }
    }

    private void writePhoneLaunchImageXML(XMLPrintWriter writer) {
        if (StringUtils.isNotBlank(this.getPhoneLaunchImageID())) {
            writer.startTAG("phoneLaunchImage");

            writer.attr("id", this.getPhoneLaunchImageID());

            // The launch images take their bytes from AttachmentCacheManager. If no attachment is
            // cached for the id, only the id attribute is written.
            Attachment attachment = AttachmentCacheManager.getAttachment(this.getPhoneLaunchImageID());
            if (attachment != null) {
                GeneralXMLTools.writeByteArray(writer, attachment.getBytes());
            }
            writer.end();
        }
    }

    private void writePadLaunchImageXML(XMLPrintWriter writer) {
        if (StringUtils.isNotBlank(this.getPadLaunchImageID())) {
            writer.startTAG("padLaunchImage");

            writer.attr("id", this.getPadLaunchImageID());
            Attachment attachment = AttachmentCacheManager.getAttachment(this.getPadLaunchImageID());

            if (attachment != null) {
                GeneralXMLTools.writeByteArray(writer, attachment.getBytes());
            }

            writer.end();
        }
    }

    /**
     * Root attributes and child elements are handled separately. Each child is matched by tag name
     * in readChild, and unknown tags are ignored.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            this.readAttr(reader);
        }
        if (reader.isChildNode()) {
            this.readChild(reader);
        }
    }

    private void readAttr(XMLableReader reader) {
        // A missing attribute becomes an empty string, not null.
        setFrServerURL(reader.getAttrAsString("frServerURL", ""));
        setFrServletURL(reader.getAttrAsString("frServletURL", ""));
    }

    private void readChild(XMLableReader reader) {
        String name = reader.getTagName();

        if (ComparatorUtils.equals("qrcodeImage", name)) {
            String id = reader.getAttrAsString("id", null);
            String serverName = reader.getAttrAsString("name", null);
            String serverUrl = reader.getAttrAsString("url", null);

            // A blank id skips the element, so the QR fields keep the values they already had.
            if (StringUtils.isNotBlank(id)) {
                this.setQrcodeServerName(serverName);
                this.setQrcodeServerUrl(serverUrl);
                this.setQrcodeImageID4FS(this.readImageXML(reader));
            }

        } else if (ComparatorUtils.equals("phoneLaunchImage", name)) {
            String id = reader.getAttrAsString("id", null);
            if (StringUtils.isNotBlank(id)) {
                this.setPhoneLaunchImageID(this.readImageXML(reader));
            }
        } else if (ComparatorUtils.equals("padLaunchImage", name)) {
            String id = reader.getAttrAsString("id", null);
            if (StringUtils.isNotBlank(id)) {
                this.setPadLaunchImageID(this.readImageXML(reader));
            }
        }

    }

    /**
     * The id is read again here and returned even when the element holds no bytes. For example, an
     * element with id "a" and no byte array returns "a" and stores no attachment. Bytes are stored
     * only when both the id and the bytes are present.
     */
    private String readImageXML(XMLableReader reader) {
        String id = reader.getAttrAsString("id", null);
        byte[] bytes = GeneralXMLTools.readByteArray(reader);
        if (StringUtils.isNotBlank(id) && bytes != null) {
            AttachmentFileBase base = AttachmentFileFactory.createFile(new ByteArrayInputStream(bytes));

            AttachmentSource.putAttachment(id, new Attachment(id, "image", id, base));

        }
        return id;
    }


    // setter & getter for user CID
    public static void addUsersCID(String userName, String cid) {
        // The map is created when it is declared, so this only rebuilds it if it was set to null.
        if (usersCIDMaps == null) {
            usersCIDMaps = new HashMap<String, String>();
        }
        usersCIDMaps.put(userName, cid);
    }

    /**
     * Gives "" when the map is null, but null for a user name that was never added.
     */
    public static String getUserCID(String userName) {
        if (usersCIDMaps == null) {
            return "";
        }
        return usersCIDMaps.get(userName);
    }

    public String getQrcodeImageID4FS() {
        return qrcodeImageID4FS;
    }

    public void setQrcodeImageID4FS(String qrcodeImageID4FS) {
        this.qrcodeImageID4FS = qrcodeImageID4FS;
    }

    public String getQrcodeServerName() {
        return qrcodeServerName;
    }

    public void setQrcodeServerName(String qrcodeServerName) {
        this.qrcodeServerName = qrcodeServerName;
    }

    public String getQrcodeServerUrl() {
        return qrcodeServerUrl;
    }

    public void setQrcodeServerUrl(String qrcodeServerUrl) {
        this.qrcodeServerUrl = qrcodeServerUrl;
    }

    public String getPhoneLaunchImageID() {
        return phoneLaunchImageID;
    }

    public void setPhoneLaunchImageID(String phoneLaunchImageID) {
        this.phoneLaunchImageID = phoneLaunchImageID;
    }

    public String getPadLaunchImageID() {
        return padLaunchImageID;
    }

    public void setPadLaunchImageID(String padLaunchImageID) {
        this.padLaunchImageID = padLaunchImageID;
    }

    public String getFrServerURL() {
        return frServerURL;
    }

    public void setFrServerURL(String frServerURL) {
        this.frServerURL = frServerURL;
    }

    public String getFrServletURL() {
        return frServletURL;
    }

    public void setFrServletURL(String frServletURL) {
        this.frServletURL = frServletURL;
    }
}
