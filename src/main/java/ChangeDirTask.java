/**
 * Moves FileBrowser's current path by one step and refreshes the list. At "/", dirName becomes the
 * whole path. ".." searches for a slash before the trailing one: "/a/b/" gives "/a/", "/a/" gives
 * "/", and a path with no earlier slash also falls back to "/". Any other name is appended as is.
 * A refresh failure shows "ERROR:" followed by the exception text.
 */
final class ChangeDirTask implements Runnable {
    private final String dirName;
    private FileBrowser fileBrowser;

    ChangeDirTask(FileBrowser fileBrowser, String dirName) {
        this.fileBrowser = fileBrowser;
        this.dirName = dirName;
    }

    public final void run() {
        if (FileBrowser.currentPath().equals("/")) {
            FileBrowser.setCurrentPath(dirName);
        } else {
            if (dirName.equals("..")) {
                // переход на уровень выше: отрезаем последний сегмент пути
                int idx = FileBrowser.currentPath().lastIndexOf('/', FileBrowser.currentPath().length() - 2);
                if (idx != -1) {
                    FileBrowser.setCurrentPath(FileBrowser.currentPath().substring(0, idx + 1));
                } else {
                    FileBrowser.setCurrentPath("/");
                }
            } else {
                String cur = FileBrowser.currentPath();
                FileBrowser.setCurrentPath(new StringBuffer(String.valueOf(cur)).append(dirName).toString());
            }
        }
        try {
            fileBrowser.refreshList();
        } catch (Exception e) {
            App.screen.showMessage(new StringBuffer("ERROR: ").append(e.toString()).toString());
        }
    }
}
