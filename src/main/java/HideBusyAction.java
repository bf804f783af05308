/**
 * Closes the app's current dialog when performed; the attachment argument is ignored.
 */
final class HideBusyAction implements Action
{

  HideBusyAction(Attachment attachment)
  {
  }


  public final void perform()
  {
    App.instance.closeDialog();
  }
}
