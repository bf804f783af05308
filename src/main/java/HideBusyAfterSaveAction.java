/**
 * Cancel path of the save prompt; it only closes the dialog.
 */
final class HideBusyAfterSaveAction implements Action
{

  HideBusyAfterSaveAction(ConfirmSendFileAction fileSaveConfirm)
  {
  }


  public final void perform()
  {
    App.instance.closeDialog();
  }
}
