/*
 * Builds WorkerRepository objects from four providers: a local profile DAO plus Firebase
 * Firestore, Storage and Auth handles. Callers obtain the factory through create, then each get
 * call pulls one value from every provider and hands them to newInstance, which calls the
 * constructor.
 */
package com.lorsania.skillworker.data;

import com.lorsania.skillworker.data.local.WorkerProfileDao;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkerRepository_Factory implements Factory<WorkerRepository> {
  private final Provider<WorkerProfileDao> daoProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<FirebaseStorage> storageProvider;

  private final Provider<FirebaseAuth> authProvider;

  /**
   * Private so instances come only from create; the providers are stored here and are not resolved
   * until get runs.
   */
  private WorkerRepository_Factory(Provider<WorkerProfileDao> daoProvider,
      Provider<FirebaseFirestore> firestoreProvider, Provider<FirebaseStorage> storageProvider,
      Provider<FirebaseAuth> authProvider) {
    this.daoProvider = daoProvider;
    this.firestoreProvider = firestoreProvider;
    this.storageProvider = storageProvider;
    this.authProvider = authProvider;
  }

  @Override
  public WorkerRepository get() {
    // Providers are read in the constructor's parameter order (dao, firestore, storage, auth), and
    // each call builds a new repository.
    return newInstance(daoProvider.get(), firestoreProvider.get(), storageProvider.get(), authProvider.get());
  }

  public static WorkerRepository_Factory create(Provider<WorkerProfileDao> daoProvider,
      Provider<FirebaseFirestore> firestoreProvider, Provider<FirebaseStorage> storageProvider,
      Provider<FirebaseAuth> authProvider) {
    return new WorkerRepository_Factory(daoProvider, firestoreProvider, storageProvider, authProvider);
  }

  public static WorkerRepository newInstance(WorkerProfileDao dao, FirebaseFirestore firestore,
      FirebaseStorage storage, FirebaseAuth auth) {
    return new WorkerRepository(dao, firestore, storage, auth);
  }
}
