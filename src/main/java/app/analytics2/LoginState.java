/*
 * Wraps a login flag fixed at construction; the class has no setter.
 */
package app.analytics2;

public class LoginState {
    private boolean loggedIn;
    public LoginState(boolean state) {
        loggedIn = state;
    }
    public boolean isLoggedIn() {
        return loggedIn;
    }
}
