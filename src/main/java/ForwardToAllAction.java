/**
 * For each name checked on the choice screen, gets that chat from the app, sends the attachment's
 * title and data into it and shows the chat. After the loop it removes the choice screen, so with
 * no names checked it only removes the screen.
 */
final class ForwardToAllAction implements Action
{
          private ShowListAction showList;
          private final ChoiceScreen screen;

          ForwardToAllAction(ShowListAction showList,ChoiceScreen screen)
          {
              this.showList = showList;
              this.screen = screen;
          }
          public final void perform()
          {
              ChatScreen chat;
              int i=0;
              String[] names=screen.getSelectedItems();
              while (i<names.length) {
                  (chat=App.getInstance().getChat(names[i++])).sendFile(showList.attachment.title, showList.attachment.data);
                  App.instance.showChat(chat);
              }
              App.getInstance().removeScreen(this.screen);
          }
      }
