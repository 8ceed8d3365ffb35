package app.util;

public class ReaderActionHandler {
}
