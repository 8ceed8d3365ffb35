/*
 * A ViewModelProvider.Factory that ignores the requested class and picks by action code. Code 0
 * yields MainViewModel and any other code yields DetailViewModel, each built with the stored
 * Application.
 */
package com.caldenor.prisaria;

import android.app.Application;

import app.digest.list.DetailViewModel;
import app.home.MainViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
  public final int action;

  public final Application application;

  public ViewModelFactory(Application application, int action) {
    this.action = action;
    this.application = application;
  }

  @Override
  public androidx.lifecycle.ViewModel create(Class clazz) {
    switch (action) {
      case 0:
        return new MainViewModel(application);
    }
    return new DetailViewModel(application);
  }

  @Override
  public androidx.lifecycle.ViewModel create(Class clazz, CreationExtras extras) {
    return create(clazz);
  }
}
