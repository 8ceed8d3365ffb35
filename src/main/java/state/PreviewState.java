package state;

/**
 * What a comic or picture-book preview shows: model, the book's pages (a PagesModel), and pageType,
 * how they are laid out (a PageType: single pages or spreads). Both stay null until loaded; kind
 * says which preview holds it.
 */
public final class PreviewState {
    public final int kind;
    public Object model;
    public Object pageType;

    public PreviewState(int kind) {
        this.kind = kind;
    }
}
