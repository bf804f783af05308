/**
 * After a 150 ms pause, resets FileBrowser to "/" and refreshes its list. A failed refresh shows
 * an error alert; an interrupted sleep ends the task silently.
 */
final class OpenRootTask implements Runnable {
    private FileBrowser fileBrowser;

    OpenRootTask(FileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    public final void run() {
        try {
            Thread.sleep(150L);
            try {
                FileBrowser.setCurrentPath("/");
                fileBrowser.refreshList();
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
