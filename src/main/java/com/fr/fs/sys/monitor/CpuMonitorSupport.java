/*
 * Unpacks the native library files named in cpuMonitorFileList into an assist/cpu folder under the
 * current workspace path. The files are read as class resources beside Sigar. copyLibraryFiles
 * chooses which names to write, either all of them for a new folder or only the absent ones for an
 * existing folder, and createNewFile streams one resource to disk.
 */
package com.fr.fs.sys.monitor;

import com.fr.general.IOUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.hyperic.sigar.Sigar;

/**
 * 资源支持
 *
 */
public class CpuMonitorSupport {
    private static String[] cpuMonitorFileList = new String[]{"sigar-x86-winnt.lib", "sigar-x86-winnt.dll", "sigar-amd64-winnt.dll", "libsigar-x86-solaris.so", "libsigar-x86-linux.so", "libsigar-x86-freebsd-6.so", "libsigar-x86-freebsd-5.so", "libsigar-universal-macosx.dylib", "libsigar-universal64-macosx.dylib", "libsigar-sparc-solaris.so", "libsigar-sparc64-solaris.so", "libsigar-s390x-linux.so", "libsigar-ppc-linux.so", "libsigar-ppc-aix-5.so", "libsigar-ppc64-linux.so", "libsigar-ppc64-aix-5.so", "libsigar-pa-hpux-11.sl", "libsigar-ia64-linux.so", "libsigar-ia64-hpux-11.sl", "libsigar-amd64-solaris.so", "libsigar-amd64-linux.so", "libsigar-amd64-freebsd-6.so", ".sigar_shellrc"};
    /**
     * This is a static final value, computed once when the class loads, so it reflects the
     * workspace current at that moment.
     */
    private static final String LIBRARY_DIR = WorkContext.getCurrent().getPath() + File.separator + "assist";
    private static final String CPU_MONITOR_DIR = LIBRARY_DIR + File.separator + "cpu";

    /**
     * 资源初始化
     */
    public static void copyLibraryFiles() {
        // 相关文件均会拷贝到工作目录/assist/cpu/目录下
        File file = new File(CPU_MONITOR_DIR);
        // In an existing folder, only absent files are written, and files already present are not
        // compared with the resources.
        if (file.exists()) {
            // 文件夹存在，判断里面的文件是否齐全
            for (String fileName : cpuMonitorFileList) {
                if (!new File(file, fileName).exists()) {
                    // 文件不存在时，释放资源，存在则跳过
                    createNewFile(file, fileName);
                }
            }
        } else {
            if (file.mkdirs()) {
                for (String fileName : cpuMonitorFileList) {
                    createNewFile(file, fileName);
                }
            } else {
                // If mkdirs returns false, nothing is copied and the caller receives this
                // exception.
                throw new RuntimeException("Can not make dir " + CPU_MONITOR_DIR);
            }
        }

    }

    private static void createNewFile(File dir, String fileName) {
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // The boolean result is ignored because FileOutputStream creates or truncates the file
            // anyway.
            file.createNewFile();
            fos = new FileOutputStream(file);
            is = Sigar.class.getResourceAsStream(fileName);
            IOUtils.copyBinaryTo(is, fos);
        } catch (IOException e) {
            // Any file created before the failure stays on disk and counts as present on later
            // calls.
            throw new RuntimeException(e);
        } finally {
            // Close failures are swallowed so they cannot replace an exception already thrown from
            // the try block.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignore) {
            }
        }
    }
}
