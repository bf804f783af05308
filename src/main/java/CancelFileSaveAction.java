/**
 * Closes the app's current dialog; the confirm action passed in is not kept.
 */
final class CancelFileSaveAction implements Action
{

  CancelFileSaveAction(ConfirmSendFileAction fileSaveConfirm)
  {
  }


  public final void perform()
  {
    App.instance.closeDialog();
  }
}
