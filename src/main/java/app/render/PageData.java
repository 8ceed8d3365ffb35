package app.render;

/** The data of the page a PageRequest asks to render; only handed on to the PageRenderer. */
public class PageData {
}
