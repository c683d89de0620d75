// Stand-in for ShareSDK's share/sign-in platform (cn.sharesdk.framework.Platform). No platform app
// or server is reachable here: a platform holds its name, its label for the share panel and
// whether an account is signed in through it (never, unless a sign-in is completed), which
// removeAccount clears. showUser asks for a sign-in; only a test's completeSignIn answers it.
package cn.sharesdk.framework;

public abstract class Platform {
    /** Action code the share panel passes to PlatformActionListener for a share. */
    public static final int ACTION_SHARE = 9;
    /** Action code of a sign-in that fetched the user's data. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final String label;
    private boolean authValid;
    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    protected Platform(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    /** The platform's name as the share panel shows it. */
    public String getLabel() {
        return label;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /** Single sign-on through the platform's app; no such app is here, so there is nothing to switch. */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Asks the platform for its signed-in user; the answer comes only through completeSignIn. */
    public void showUser(String account) {
    }

    /** Used by tests only: the person signed in on the platform as this user. */
    public void completeSignIn(String userId, String userName, String userIcon) {
        db.userId = userId;
        db.userName = userName;
        db.userIcon = userIcon;
        authValid = true;
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new java.util.HashMap<String, Object>());
        }
    }
}
