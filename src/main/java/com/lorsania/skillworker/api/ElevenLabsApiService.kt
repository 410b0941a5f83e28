/*
 * Retrofit endpoint that posts a TtsRequest for one voice and returns the raw streamed response
 * body.
 */
package com.lorsania.skillworker.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

interface ElevenLabsApiService {

    /**
     * Callers must consume and close the streamed body, and voiceId fills the path.
     */
    @Streaming
    @POST("text-to-speech/{voice_id}")
    suspend fun textToSpeech(
        @Path("voice_id") voiceId: String,
        @Header("xi-api-key") apiKey: String,
        @Body request: TtsRequest
    ): Response<ResponseBody>
}
