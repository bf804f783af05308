final class OpenRootTask implements Runnable {
    private FileSystem fileSystem;

    OpenRootTask(FileSystem fs) {
        this.fileSystem = fs;
    }

    /**
     * Waits 150 ms, then resets the shared path to root and reloads. Any failure during the reset
     * shows a generic error alert.
     */
    public final void run() {
        try {
            Thread.sleep(150L);
            try {
                FileSystem.setCurrentPath("/");
                fileSystem.refreshList();
                return;
            } catch (Exception e1) {
                App.sessions();
                App.showAlert("Vitalk", Strings.errorMessage(), true);
                return;
            }
        } catch (Exception e) {

            return;
        }
    }
}
