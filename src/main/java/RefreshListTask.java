import java.util.Enumeration;

final class RefreshListTask implements Runnable {
    private FileSystem fileSystem;

    RefreshListTask(FileSystem fs) {
        this.fileSystem = fs;
    }

    public final void run() {
       try {
            Enumeration enumeration = null;
            // The list is cleared first. The root view has no ".." and is titled "File Browser".
            // Deeper views start with ".." and are titled with the path.
            fileSystem.deleteAll();
            if ("/".equals(FileSystem.currentPath())) {
                try {
                    Storage storage = Storage.create();
                    enumeration = storage.list(true, FileSystem.currentPath());
                } catch (ClassNotFoundException e) {
                }
                fileSystem.setTitle("File Browser");
            } else {
                fileSystem.append("..", null);
                try {
                    Storage storage = Storage.create();
                    enumeration = storage.list(false, FileSystem.currentPath());
                } catch (ClassNotFoundException e2) {
                }
                fileSystem.setTitle(FileSystem.currentPath());
            }

            // Nothing else is added when there is no enumeration. Any exception during the refresh
            // is swallowed and leaves a partial list.
            if (enumeration != null) {
                while (enumeration.hasMoreElements()) {
                    String cur = String.valueOf(enumeration.nextElement());
                    if (cur != null) {
                        if (cur.endsWith("/")) {
                            fileSystem.append(cur, null);
                        } else {
                            fileSystem.append(cur, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
