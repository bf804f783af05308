/**
 * Sends a picked file to the chat, unless that chat is already sending.
 */
final class SendChosenFileAction implements Action {
   private ChatScreen target;
   private final FileBrowser fileSystem;
   private final Storage storage;

   SendChosenFileAction(ChatScreen target, FileBrowser fileSystem, Storage storage) {
      this.target = target;
      this.fileSystem = fileSystem;
      this.storage = storage;
   }

   public final void perform() {
      // Looks up the chat by name, so the busy check uses the controller's own instance of it.
      ChatScreen chat;
      // Only the busy flag comes from the chat findChat returns; the message and the load below
      // use the stored target.
      if ((chat = App.getInstance().findChat(this.target.screenTitle)).isSending) {
         // The instance is fetched only for its side effects; alert is static.
         App.getInstance();
         App.alert("Vitalk", Strings.busyPrefix() + this.target.screenTitle + ". " + Strings.done(), true);
      } else {
         // The size is asked for only after isFile accepts the path, so a cancelled pick never
         // reaches storage.size.
         String path;
         // Returns silently when the picker yields no valid path, for example after a cancel.
         if (!FileBrowser.isFile(path = this.fileSystem.getSelectedPath(true))) {
            return;
         }

         // The size of the picked file is passed in; false: the file is sent, not shown.
         this.target.confirmFileLoad(this.storage.size(path), false);
      }
   }
}
