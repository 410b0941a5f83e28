/*
 * Builds RegistrationViewModel from six providers: an Android Context, WorkerRepository, and the
 * text-to-speech, speech recognition, QR code and voice recording services. create stores the
 * providers without resolving them; get resolves each one at call time and passes the results to
 * newInstance, which invokes the constructor. Each get call therefore returns a new view model
 * with freshly resolved dependencies.
 */
package com.lorsania.skillworker.ui;

import android.content.Context;

import com.lorsania.skillworker.data.WorkerRepository;
import com.lorsania.skillworker.services.QRCodeService;
import com.lorsania.skillworker.services.SpeechRecognitionService;
import com.lorsania.skillworker.services.TTSService;
import com.lorsania.skillworker.services.VoiceRecordingService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerRepository> repositoryProvider;

  private final Provider<TTSService> ttsServiceProvider;

  private final Provider<SpeechRecognitionService> speechServiceProvider;

  private final Provider<QRCodeService> qrServiceProvider;

  private final Provider<VoiceRecordingService> recordingServiceProvider;

  /**
   * Private so the factory is obtained only through create; the six providers are held for the
   * factory's lifetime.
   */
  private RegistrationViewModel_Factory(Provider<Context> contextProvider,
      Provider<WorkerRepository> repositoryProvider, Provider<TTSService> ttsServiceProvider,
      Provider<SpeechRecognitionService> speechServiceProvider,
      Provider<QRCodeService> qrServiceProvider,
      Provider<VoiceRecordingService> recordingServiceProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.ttsServiceProvider = ttsServiceProvider;
    this.speechServiceProvider = speechServiceProvider;
    this.qrServiceProvider = qrServiceProvider;
    this.recordingServiceProvider = recordingServiceProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Providers are read left to right in the constructor's parameter order: context, repository,
    // tts, speech, qr, recording. If one provider throws, later ones are not read and no view
    // model is built.
    return newInstance(contextProvider.get(), repositoryProvider.get(), ttsServiceProvider.get(), speechServiceProvider.get(), qrServiceProvider.get(), recordingServiceProvider.get());
  }

  public static RegistrationViewModel_Factory create(Provider<Context> contextProvider,
      Provider<WorkerRepository> repositoryProvider, Provider<TTSService> ttsServiceProvider,
      Provider<SpeechRecognitionService> speechServiceProvider,
      Provider<QRCodeService> qrServiceProvider,
      Provider<VoiceRecordingService> recordingServiceProvider) {
    return new RegistrationViewModel_Factory(contextProvider, repositoryProvider, ttsServiceProvider, speechServiceProvider, qrServiceProvider, recordingServiceProvider);
  }

  /**
   * Because all six parameter types differ, passing arguments in the wrong order fails to compile
   * rather than silently mixing up services.
   */
  public static RegistrationViewModel newInstance(Context context, WorkerRepository repository,
      TTSService ttsService, SpeechRecognitionService speechService, QRCodeService qrService,
      VoiceRecordingService recordingService) {
    return new RegistrationViewModel(context, repository, ttsService, speechService, qrService, recordingService);
  }
}
