package app.bookshop

/** Adapter type of the media detail screen's comment list; that screen lays its comments out in a grid. */
class CommentAdapter
