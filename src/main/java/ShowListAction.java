/**
 * Builds a choice screen titled with the attachment's title, adds it to the app and shows it. The
 * screen's right key forwards the attachment to every checked chat, reading it through this
 * action, and its left key removes the screen.
 */
final class ShowListAction implements Action
{
  final Attachment attachment;

  ShowListAction(Attachment attachment)
  {
    this.attachment = attachment;
  }


  public final void perform()
  {
    App.getInstance();
    App.refresh();
    ChoiceScreen screen;
    (screen = new ChoiceScreen()).reset(attachment.title);
    screen.rightKey = new KeyCommand(Strings.okLabel(), new ForwardToAllAction(this, screen));
    screen.leftKey = new KeyCommand(Strings.cancelLabel(), new CloseListAction(this, screen));
    App.getInstance().addScreen(screen);
    App.getInstance().showScreen(screen);
  }
}
