/*
 * Wires the application's dependency graph in one constructor. Each factory gets an int selector
 * that tells it which object to build, and each is wrapped with DoubleCheck.provider so its object
 * is created on the first get and then reused. Later factories take earlier providers as inputs,
 * so the order of assignment matters: httpClient feeds retrofit, authClient and three AuthFactory
 * providers, and prefs feeds dbHelper. Two inputs, storage and executor, are kept as plain objects
 * rather than providers. ComponentProvider reads these public fields to serve single dependencies
 * by index.
 */
package app.di.component;

import app.util.TaggedHolder;

import app.firebase.bridge.ApiClient;
import data.DependencyFactory;
import app.firebase.bridge.Repository;

import modules.AuthFactory;
import modules.ClockFactory;
import modules.ConfigFactory;
import modules.DatabaseFactory;
import modules.DirectoryFactory;
import modules.PrefsFactory;
import modules.ServiceFactory;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

import app.reader.ReaderCallbackAdapter;

import config.IntervalModule;

import app.support.BookSyncUtils;

import app.readinglist.ReadingListHelper;

import app.bookdetail.ui.HomeContentUtils;

import concurrency.MutexHolder;

import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;

import app.share.DelegateAdapter;

public final class AppComponent{
  public final javax.inject.Provider httpClient;
  public final javax.inject.Provider prefs;
  public final javax.inject.Provider dbHelper;
  /**
   * Held directly, not through a provider; ComponentProvider only null-checks it before building
   * an Interval.
   */
  public final IntervalModule storage;
  public final ReadingListHelper executor;
  public final javax.inject.Provider retrofit;
  public final javax.inject.Provider apiService;
  public final javax.inject.Provider logger;
  public final javax.inject.Provider settings;
  public final javax.inject.Provider dao;
  public final javax.inject.Provider tracker;
  public final javax.inject.Provider repository;
  public final ServiceFactory notifier;
  public final javax.inject.Provider authClient;
  public final javax.inject.Provider clock;
  public final javax.inject.Provider timer;
  public final javax.inject.Provider cacheDir;
  public final javax.inject.Provider fileCache;
  public final javax.inject.Provider monitor;

  public AppComponent(
          HomeContentUtils homeUtils,
          BookSyncUtils syncUtils,
          ReaderCallbackAdapter callbackAdapter,
          ReadingListHelper readingListHelper,
          DelegateAdapter delegateAdapter,
          BookSyncUtils secondSyncUtils,
          MutexHolder mutexHolder,
          ReadingListHelper storeExecutor,
          IntervalModule intervalModule,
          TaggedHolder taggedHolder){
    this.executor = storeExecutor;
    this.storage = intervalModule;
    // Assigned first because several later factories take httpClient as an input, and Java rejects
    // reading a blank final field before it is assigned.
    this.httpClient = DoubleCheck.provider(new ConfigFactory(callbackAdapter, 1));
    this.retrofit = DoubleCheck.provider(new DependencyFactory(httpClient, 2));
    // Kept local because only apiService uses it.
    javax.inject.Provider serviceFactory = DoubleCheck.provider(new ServiceFactory(homeUtils, 1));
    this.apiService = DoubleCheck.provider(new ApiClient(homeUtils, serviceFactory, 2));
    // The same syncUtils yields three directory providers through selectors 1, 0 and 2. All three
    // feed repository, so they must exist before that provider is built.
    this.cacheDir = DoubleCheck.provider(new DirectoryFactory(syncUtils, 1));
    this.fileCache = DoubleCheck.provider(new DirectoryFactory(syncUtils, 0));
    javax.inject.Provider externalCacheDir = DoubleCheck.provider(new DirectoryFactory(syncUtils, 2));
    this.repository = DoubleCheck.provider(new Repository(cacheDir, fileCache, externalCacheDir, 1));
    this.authClient = DoubleCheck.provider(new ApiClient(readingListHelper, httpClient, 1));
    this.clock = DoubleCheck.provider(new ClockFactory(delegateAdapter, 0));
    this.timer = DoubleCheck.provider(new ClockFactory(delegateAdapter, 1));
    this.prefs = DoubleCheck.provider(new PrefsFactory(taggedHolder, 0));
    // Depends on prefs, so prefs must be assigned before this line.
    this.dbHelper = DoubleCheck.provider(new DatabaseFactory(secondSyncUtils, prefs, 1));
    DoubleCheck.provider(new DatabaseFactory(secondSyncUtils, dbHelper, 0));
    this.dao = DoubleCheck.provider(new PrefsFactory(taggedHolder, 1));
    // The three AuthFactory providers over mutexHolder and httpClient differ only by selector: 0
    // feeds logger, 1 feeds tracker and 2 feeds monitor.
    javax.inject.Provider connectivityFactory =
            DoubleCheck.provider(new AuthFactory(mutexHolder, httpClient, 0));
    // A bare ServiceFactory with selector 3, not wrapped in DoubleCheck. It is shared as an input
    // by logger and monitor, and this constructor adds no caching around it.
    this.notifier = new ServiceFactory(storeExecutor, 3);
    this.logger = DoubleCheck.provider(
            new Repository(connectivityFactory, httpClient,notifier,  0));
    javax.inject.Provider pingFactory = DoubleCheck.provider(new AuthFactory(mutexHolder, httpClient, 1));
    this.tracker = DoubleCheck.provider(new DependencyFactory(pingFactory, 1));
    DoubleCheck.provider(TimeModule_EventClockFactory.create());
    javax.inject.Provider simpleClientFactory = DoubleCheck.provider(new AuthFactory(mutexHolder, httpClient, 2));
    this.monitor = DoubleCheck.provider(new ApiClient(simpleClientFactory,notifier));
    this.settings = DoubleCheck.provider(new ConfigFactory(callbackAdapter, 0));
  }
}
