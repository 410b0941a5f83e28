/*
 * Builds TTSService instances from three providers: an Android Context, the speech API client and
 * a plain String holding the API key. create stores the providers; get resolves all three and
 * passes them to newInstance, which calls the constructor.
 */
package com.lorsania.skillworker.services;

import android.content.Context;

import com.lorsania.skillworker.api.ElevenLabsApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TTSService_Factory implements Factory<TTSService> {
  private final Provider<Context> contextProvider;

  private final Provider<ElevenLabsApiService> elevenLabsApiProvider;

  private final Provider<String> elevenLabsApiKeyProvider;

  private TTSService_Factory(Provider<Context> contextProvider,
      Provider<ElevenLabsApiService> elevenLabsApiProvider,
      Provider<String> elevenLabsApiKeyProvider) {
    this.contextProvider = contextProvider;
    this.elevenLabsApiProvider = elevenLabsApiProvider;
    this.elevenLabsApiKeyProvider = elevenLabsApiKeyProvider;
  }

  @Override
  public TTSService get() {
    // Arguments go in the order context, API client, key; the key is re-read from its provider on
    // every call, and every call returns a new service.
    return newInstance(contextProvider.get(), elevenLabsApiProvider.get(), elevenLabsApiKeyProvider.get());
  }

  public static TTSService_Factory create(Provider<Context> contextProvider,
      Provider<ElevenLabsApiService> elevenLabsApiProvider,
      Provider<String> elevenLabsApiKeyProvider) {
    return new TTSService_Factory(contextProvider, elevenLabsApiProvider, elevenLabsApiKeyProvider);
  }

  public static TTSService newInstance(Context context, ElevenLabsApiService elevenLabsApi,
      String elevenLabsApiKey) {
    return new TTSService(context, elevenLabsApi, elevenLabsApiKey);
  }
}
