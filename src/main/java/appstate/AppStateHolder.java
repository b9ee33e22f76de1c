/*
 * The app's state shared between its parts: vodMode is true while the VOD section is in use, which
 * sends VOD API requests to the current VOD host rather than the login host.
 */
package appstate;

public class AppStateHolder {
    private static final AppStateHolder INS = new AppStateHolder();

    public volatile boolean vodMode;

    public static AppStateHolder getIns() {
        return INS;
    }
}
