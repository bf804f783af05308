import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * The phone's files over JSR-75 FileConnection: the Storage that Storage.create() loads by name.
 * Paths are file URLs such as "file:///root1/photos/a.png"; a bare path such as the browser's
 * "root1/photos/" is taken as one under "file:///". Writes run on a SaveFileTask thread.
 */
public final class FileConnectionStorage extends Storage {

    public FileConnectionStorage() {
    }

    /**
     * The file system roots (such as "root1/") when root is set, otherwise the entries of the
     * folder at path, folders ending in "/". An unreadable folder lists nothing.
     */
    public final Enumeration list(boolean root, String path) {
        Vector entries = new Vector();
        if (root) {
            // Roots come back as the registry gives them, such as "root1/", with no file URL
            // prefix.
            Enumeration roots = FileSystemRegistry.listRoots();
            while (roots.hasMoreElements()) {
                entries.addElement(roots.nextElement());
            }
            return entries.elements();
        }
        FileConnection folder = null;
        try {
            folder = (FileConnection) Connector.open(url(path), Connector.READ);
            Enumeration names = folder.list();
            while (names.hasMoreElements()) {
                entries.addElement(names.nextElement());
            }
        } catch (Exception e) {
        } finally {
            close(folder);
        }
        return entries.elements();
    }

    /**
     * The size in bytes of the file, or -1 when it cannot be read.
     */
    public final int size(String path) {
        FileConnection file = null;
        try {
            file = (FileConnection) Connector.open(url(path), Connector.READ);
            // A folder or a missing file counts as unreadable.
            if (!file.exists() || file.isDirectory()) {
                return -1;
            }
            // Sizes above Integer.MAX_VALUE wrap when cast to int.
            return (int) file.fileSize();
        } catch (Exception e) {
            return -1;
        } finally {
            close(file);
        }
    }

    /**
     * Writes the data to the file, replacing one that is there, on a SaveFileTask thread.
     */
    public final void write(String path, byte[] data) {
        // Returns before the write ends, so a read right after may see the old file.
        new Thread(new SaveFileTask(this, url(path), data)).start();
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public final byte[] read(String path) {
        FileConnection file = null;
        InputStream in = null;
        try {
            file = (FileConnection) Connector.open(url(path), Connector.READ);
            in = file.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // InputStream.read returns -1 at end of stream; with a 4096-byte buffer it never
            // returns 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            close(file);
        }
    }

    private static String url(String path) {
        if (path.startsWith("file:")) {
            return path;
        }
        if (path.startsWith("/")) {
            return "file://" + path;
        }
        return "file:///" + path;
    }

    /**
     * Close errors are ignored so cleanup never replaces the method's result.
     */
    private static void close(FileConnection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
        }
    }
}
