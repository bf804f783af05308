/*
 * Rebuilds the FileBrowser list for the current path on whatever thread runs it. The list is
 * cleared first. At "/" the roots are listed; elsewhere a ".." entry comes first, followed by the
 * directory's entries. The title is then set to "File Browser" or to the path.
 */
import java.util.Enumeration;

final class RefreshListTask implements Runnable {
    private FileBrowser fileBrowser;

    RefreshListTask(FileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    public final void run() {
       try {
            Enumeration enumeration = null;
            fileBrowser.deleteAll();
            if ("/".equals(FileBrowser.currentPath())) {
                try {
                    Storage storage = Storage.create();
                    // The first argument to list is true only for "/", and false for every other
                    // directory.
                    enumeration = storage.list(true, FileBrowser.currentPath());
                } catch (ClassNotFoundException e) {
                }
                fileBrowser.setTitle("File Browser");
            } else {
                fileBrowser.append("..", null);
                try {
                    Storage storage = Storage.create();
                    enumeration = storage.list(false, FileBrowser.currentPath());
                } catch (ClassNotFoundException e2) {
                }
                fileBrowser.setTitle(FileBrowser.currentPath());
            }

            if (enumeration != null) {
                while (enumeration.hasMoreElements()) {
                    String entry = String.valueOf(enumeration.nextElement());
                    if (entry != null) {
                        if (entry.endsWith("/")) {
                            fileBrowser.append(entry, null);
                        } else {
                            fileBrowser.append(entry, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
