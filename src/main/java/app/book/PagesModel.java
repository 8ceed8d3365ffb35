package app.book;

public class PagesModel {
}
