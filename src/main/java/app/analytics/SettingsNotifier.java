/*
 * Lazily created singleton Observable that forwards each posted ReaderSettingEvent to its
 * observers. Both post methods call setChanged first, because Observable.notifyObservers does
 * nothing unless the object is marked changed.
 */
package app.analytics;

import java.util.Observable;

/**
 * Notifies observers of reader setting events.
 */
public final class SettingsNotifier extends Observable {
    public static SettingsNotifier instance;

    public static SettingsNotifier getInstance() {
        if (instance == null) {
            instance = new SettingsNotifier();
        }
        return instance;
    }

    public final void postEvent(ReaderSettingEvent event) {
        setChanged();
        notifyObservers(event);
    }

    public final void postChange(ReaderSettingEvent event) {
        setChanged();
        notifyObservers(event);
    }
}
