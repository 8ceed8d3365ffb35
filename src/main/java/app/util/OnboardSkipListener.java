package app.util;

public class OnboardSkipListener {
}
