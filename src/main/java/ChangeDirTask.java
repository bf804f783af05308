final class ChangeDirTask implements Runnable {
    private final String dirName;
    private FileSystem fileSystem;

    ChangeDirTask(FileSystem fs, String dirName) {
        this.fileSystem = fs;
        this.dirName = dirName;
    }

    public final void run() {
        // At the root, the entry name is itself a full root such as "E:/", so it replaces the path
        // outright.
        if (FileSystem.currentPath().equals("/")) {
            FileSystem.setCurrentPath(dirName);
        } else {
            if (dirName.equals("..")) {
                // переход на уровень выше: отрезаем последний сегмент пути
                int idx = FileSystem.currentPath().lastIndexOf('/', FileSystem.currentPath().length() - 2);
                if (idx != -1) {
                    FileSystem.setCurrentPath(FileSystem.currentPath().substring(0, idx + 1));
                } else {
                    FileSystem.setCurrentPath("/");
                }
            } else {
                String cur = FileSystem.currentPath();
                // Directory names keep their trailing "/", so appending them keeps the path well
                // formed.
                FileSystem.setCurrentPath(new StringBuffer(String.valueOf(cur)).append(dirName).toString());
            }
        }
        try {
            fileSystem.refreshList();
        } catch (Exception e) {
            App.screen.showMessage(new StringBuffer("ERROR: ").append(e.toString()).toString());
        }
    }
}
