package app.adapter;

public class PageAdapter {
}
