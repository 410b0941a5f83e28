/*
 * Registers RegistrationViewModel with Hilt's view model maps: one module binds the instance, and
 * the other adds its class to the key set.
 */
package com.lorsania.skillworker.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RegistrationViewModel_HiltModules {
  private RegistrationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Contributes the view model to the map used to build Hilt view models, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RegistrationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RegistrationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks membership in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RegistrationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
