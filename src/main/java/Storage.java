/*
 * Abstract file storage with listing, size, write and read; create loads the FileConnection-based
 * implementation by name only when the device has that API.
 */
import java.util.Enumeration;

public abstract class Storage {
    public abstract Enumeration list(boolean root, String path);

    public abstract int size(String path);

    public abstract void write(String path, byte[] data);

    public abstract byte[] read(String path);

    public static Storage create() throws ClassNotFoundException {
        try {
            Class.forName("javax.microedition.io.file.FileConnection");
            Class storageClass = Class.forName("FileConnectionStorage");
            return (Storage) storageClass.newInstance();
        } catch (Exception e) {
            // Any failure is reported as ClassNotFoundException.
            throw new ClassNotFoundException("NAL");
        }

    }
}
