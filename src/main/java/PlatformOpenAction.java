import javax.microedition.io.ConnectionNotFoundException;

/**
 * Opens the text as a platform request, waits, then calls requestExit.
 */
final class PlatformOpenAction implements Action {

    private final String url;

    PlatformOpenAction(App app, String address){
        url = address;
    }

    public final void perform(){
        try {
            ViTalk.instance.platformRequest(url);
        } catch(ConnectionNotFoundException ex){
        }
        try {
            // Two-second pause before the reset.
            Thread.sleep(2000L);
        } catch(InterruptedException ex){
        }
        ViTalk.instance.requestExit();
    }
}
