/**
 * Writes the owner attachment's data to the current directory URI plus the given name. It closes
 * the dialog before the write and refreshes afterwards. When the current URI is the root "/", it
 * does nothing.
 */
final class SaveFileAction implements Action
{
	private PreviewNameOkAction actionContext;
	private final FileBrowser fileSystem;
	private final Storage storage;
	private final String name;
	
	SaveFileAction(final PreviewNameOkAction actionContext, final FileBrowser fileSystem, final Storage storage, final String name) {
		this.actionContext = actionContext;
		this.fileSystem = fileSystem;
		this.storage = storage;
		this.name = name;
	}
	
	@Override
	public final void perform() {
		if (FileBrowser.currentUri().equals("/")) {
			return;
		}
		App.instance.closeDialog();
		this.storage.write(FileBrowser.currentUri() + this.name, actionContext.owner.attachment.data);
		App.refresh();
	}
}
