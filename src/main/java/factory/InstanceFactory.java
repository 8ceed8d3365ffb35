package factory;

/** Makes the instance a component provides. */
public interface InstanceFactory {
    Object create();
}
