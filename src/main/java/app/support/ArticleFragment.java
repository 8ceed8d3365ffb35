package app.support;

/** The article screen's login notice state: true while its notice dialog is up. */
public final class ArticleFragment {
    public static boolean isDialogShowing;
}
