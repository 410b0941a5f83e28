/*
 * Hilt module in the singleton component that supplies one shared instance each of an API key
 * string, a Retrofit service, a Room database with its DAO, and Firestore, Storage and Auth
 * clients. The DAO comes from the provided database, so both use that single instance.
 */
package com.lorsania.skillworker

import android.content.Context

import androidx.room.Room

import com.lorsania.skillworker.api.ElevenLabsApiService
import com.lorsania.skillworker.data.local.SkillWorkerDatabase
import com.lorsania.skillworker.data.local.WorkerProfileDao
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    @Named("ElevenLabsApiKey")
    fun provideElevenLabsApiKey(): String = "YOUR_ELEVENLABS_API_KEY"

    @Provides
    @Singleton
    fun provideElevenLabsApiService(): ElevenLabsApiService {
        // The base URL ends in a slash, which Retrofit requires for relative endpoint paths. Gson
        // converts request and response bodies.
        return Retrofit.Builder()
            .baseUrl("https://api.elevenlabs.io/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ElevenLabsApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): SkillWorkerDatabase {
        // If the schema version changes and no migration exists, Room rebuilds the tables and
        // drops stored rows instead of throwing.
        return Room.databaseBuilder(
            context,
            SkillWorkerDatabase::class.java,
            SkillWorkerDatabase.DB_NAME
        ).fallbackToDestructiveMigration().build()
    }

    @Provides
    @Singleton
    fun provideWorkerProfileDao(db: SkillWorkerDatabase): WorkerProfileDao {
        return db.workerProfileDao()
    }

    @Provides
    @Singleton
    fun provideFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * Passing a bucket selects that bucket rather than the default one from configuration.
     */
    @Provides
    @Singleton
    fun provideFirebaseStorage(): FirebaseStorage = FirebaseStorage.getInstance("gs://YOUR_FIREBASE_STORAGE_BUCKET")

    @Provides
    @Singleton
    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()
}
