package com.fr.file;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Supplier;

/** A settings object kept in the XML file fileName() of the current workspace. */
public abstract class XMLFileManager implements XMLable {

    public abstract String fileName();

    /** Reads the file into this object; false when it is absent or holds no XML. */
    public boolean readXMLFile() {
        return readXMLFile(fileName(), this);
    }

    /** Writes this object to the file; false when it can't be written. */
    public boolean writeXMLFile() {
        return writeXMLFile(fileName(), this);
    }

    /** The current workspace's settings of that type, made and read from the file of that name on first use. */
    public static <T extends XMLReadable> T readOnce(String fileName, Class<T> type, Supplier<T> maker) {
        Workspace workspace = WorkContext.getCurrent();
        synchronized (type) {
            T settings = type.cast(workspace.get(type));
            if (settings == null) {
                settings = maker.get();
                readXMLFile(fileName, settings);
                workspace.put(type, settings);
            }
            return settings;
        }
    }

    /** Reads the workspace's file of that name into the readable; false when it is absent or holds no XML. */
    public static boolean readXMLFile(String fileName, XMLReadable readable) {
        File file = new File(WorkContext.getCurrent().getPath(), fileName);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            XMLableReader reader = XMLableReader.createXMLableReader(in);
            if (reader == null) {
                return false;
            }
            reader.readXMLObject(readable);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Can not read " + file, e);
            return false;
        }
    }

    /** Writes the workspace's file of that name; false when it can't be written. */
    public static boolean writeXMLFile(String fileName, XMLWriter content) {
        File file = new File(WorkContext.getCurrent().getPath(), fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            XMLPrintWriter writer = XMLPrintWriter.create(out);
            content.writeXML(writer);
            writer.flush();
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Can not write " + file, e);
            return false;
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
