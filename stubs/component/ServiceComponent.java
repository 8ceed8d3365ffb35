package component;

/**
 * Stands in for In-App Messaging Display's generated Dagger component
 * (firebase-inappmessaging-display is not served): the providers ReaderCallbackAdapter.createGraph
 * wires together.
 */
public final class ServiceComponent {
    public final int kind;
    public Object firstProvider;
    public Object secondProvider;
    public Object moduleFactory;
    public Object kindZeroProvider;
    public Object kindOneProvider;
    public Object kindTwoProvider;
    public Object kindThreeProvider;

    public ServiceComponent(int kind) {
        this.kind = kind;
    }
}
