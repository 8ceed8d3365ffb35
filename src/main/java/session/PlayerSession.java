package session;

/** The video view that currently plays, if any; a view unbinds itself when it leaves the window. */
public final class PlayerSession {
    public static final PlayerSession instance = new PlayerSession();
    public Object view;

    public void bind(Object view) {
        this.view = view;
    }
}
