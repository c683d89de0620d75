// Stand-in for the OnekeyShare panel's look (cn.sharesdk.onekeyshare.OnekeyShareTheme); the app
// uses only the classic panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
