// Stands in for the book viewer's user record (see launcher/ViewerLauncher): the signed-in user's
// nickname, icon and id that the app hands to the viewer.
package viewer;

public final class ViewerUser {
    public final String nickname;
    public final String icon;
    public final String userId;

    public ViewerUser(String nickname, String icon, String userId) {
        this.nickname = nickname;
        this.icon = icon;
        this.userId = userId;
    }
}
