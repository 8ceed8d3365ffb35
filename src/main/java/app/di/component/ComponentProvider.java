/*
 * Serves one AppComponent dependency per instance, fixed by the index given at construction, so
 * many instances of this class can stand in for distinct injectable types. get reads the matching
 * component provider and casts the result to the type that slot promises. It then rejects null
 * through Preconditions.checkNotNull, which throws a NullPointerException carrying the given
 * message. Indexes 3 and 6 instead build a new Interval or Serializer on every call. Values
 * outside 0 to 14 all fall through to the repository provider.
 */
package app.di.component;

import android.app.Application;

import api.Api;

import app.firebase.bridge.Locator;
import data.Logger;
import app.firebase.bridge.Monitor;
import app.firebase.bridge.Navigator;
import app.firebase.bridge.Session;
import data.Settings;
import app.firebase.bridge.Store;
import data.Tracker;

import cache.Cache;

import config.IntervalModule;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.flowables.ConnectableFlowable;

import javax.inject.Provider;

import app.readinglist.ReadingListHelper;

import timing.Interval;

import serialization.Serializer;

import io.reactivex.Scheduler;

// Hands out one of the component's dependencies, chosen by index.
public final class ComponentProvider implements Provider{
  /**
   * Expected in 0 to 14 for the named slots; 15, negatives and any larger value all select the
   * Store from repository.
   */
  public final int index;
  public final AppComponent component;

  public ComponentProvider(AppComponent component, int i){
    this.index = i;
    this.component = component;
  }

  @Override
  public final Object get(){
    // The cast type, not the field name, decides what each slot returns: slot 0 reads prefs yet
    // yields an Api. A provider holding another type would throw ClassCastException here.
    switch (index){
      case 0:
        Api api = (Api) component.prefs.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable component method");
        return api;
      case 1:
        Session session = (Session) component.dbHelper.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(session, "Cannot return null from a non-@Nullable component method");
        return session;
      case 2:
        ConnectableFlowable authDispatcher = (ConnectableFlowable) component.authClient.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(authDispatcher, "Cannot return null from a non-@Nullable component method");
        return authDispatcher;
      case 3:
        // The getClass call only forces a NullPointerException if storage is null. The Interval is
        // new on each call, built from 1 and one day in milliseconds, 86,400,000.
        IntervalModule intervalModule = component.storage;
        intervalModule.getClass();
        long intervalDuration = TimeUnit.DAYS.toMillis(1L);
        return new Interval(1L, intervalDuration);
      case 4:
        Application application = (Application) component.httpClient.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
        return application;
      case 5:
        Logger logger = (Logger) component.logger.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
        return logger;
      case 6:
        // executor is read only to be null-checked; each call returns a fresh Serializer.
        ReadingListHelper readingListHelper = component.executor;
        Objects.requireNonNull(readingListHelper);
        return new Serializer();
      case 7:
        Settings settings = (Settings) component.settings.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable component method");
        return settings;
      case 8:
        Cache cache = (Cache) component.dao.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable component method");
        return cache;
      case 9:
        Scheduler scheduler = (Scheduler) component.apiService.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable component method");
        return scheduler;
      case 10:
        Tracker tracker = (Tracker) component.tracker.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(tracker, "Cannot return null from a non-@Nullable component method");
        return tracker;
      case 11:
        Navigator navigator = (Navigator) component.retrofit.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(navigator, "Cannot return null from a non-@Nullable component method");
        return navigator;
      case 12:
        // Slots 2 and 12 both return a ConnectableFlowable, from authClient and clock
        // respectively, so callers must choose by index rather than by type.
        ConnectableFlowable clockDispatcher = (ConnectableFlowable) component.clock.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(clockDispatcher, "Cannot return null from a non-@Nullable component method");
        return clockDispatcher;
      case 13:
        Locator locator = (Locator) component.timer.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(locator, "Cannot return null from a non-@Nullable component method");
        return locator;
      case 14:
        Monitor monitor = (Monitor) component.monitor.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(monitor, "Cannot return null from a non-@Nullable component method");
        return monitor;
      default:
        Store store = (Store) component.repository.get();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(store, "Cannot return null from a non-@Nullable component method");
        return store;
    }
  }
}
