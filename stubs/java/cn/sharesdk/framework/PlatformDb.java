// Stand-in for ShareSDK's store of a platform's signed-in user (cn.sharesdk.framework.PlatformDb):
// the user's id, name and picture there, filled by a completed sign-in.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
