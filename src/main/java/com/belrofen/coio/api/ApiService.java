/*
 * Declares the backend endpoints as a Retrofit interface, grouped into auth, user, chat sessions,
 * characters, worlds, packages, models, providers, announcements and update checks. Every method
 * returns a Call<ApiResponse>, and callers run it with enqueue, then read the shared success flag
 * and data payload. Map bodies are serialized as JSON objects by the configured converter, and
 * @Path values fill the {id} or {sessionId} placeholders. Each path starts with "/", so Retrofit
 * resolves it against the host of the base URL and drops any path segment the base URL carries.
 */
package com.belrofen.coio.api;

import com.belrofen.coio.model.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    // ========== Auth ==========
    @POST("/api/auth/send-code")
    Call<ApiResponse> sendCode(@Body Map<String, String> body);

    /**
     * Sends the registration fields as string key-value pairs; send-code has the same body shape.
     */
    @POST("/api/auth/register")
    Call<ApiResponse> register(@Body Map<String, String> body);

    @POST("/api/auth/login")
    Call<ApiResponse> login(@Body Map<String, String> body);

    @GET("/api/auth/me")
    Call<ApiResponse> getMe();

    // ========== User ==========
    @GET("/api/user/gold")
    Call<ApiResponse> getGold();

    @GET("/api/user/profile")
    Call<ApiResponse> getProfile();

    /**
     * The body is Map<String, Object>, so values of mixed types can be sent, unlike the
     * string-only auth bodies.
     */
    @PUT("/api/user/profile")
    Call<ApiResponse> updateProfile(@Body Map<String, Object> body);

    // ========== Chat/Session ==========
    @GET("/api/chat/sessions")
    Call<ApiResponse> getSessions();

    /**
     * The body is a Long-valued map; AiFragment sends {"characterId": id} and reads the new
     * session's "id" from the response data.
     */
    @POST("/api/chat/session/create")
    Call<ApiResponse> createSession(@Body Map<String, Long> body);

    /**
     * Fetches the message history of one session; sessionId is placed into the URL path.
     */
    @GET("/api/chat/session/{sessionId}/messages")
    Call<ApiResponse> getMessages(@Path("sessionId") Long sessionId);

    /**
     * Combines the session id in the path with a string-map body carrying the message fields.
     */
    @POST("/api/chat/session/{sessionId}/send")
    Call<ApiResponse> sendMessage(@Path("sessionId") Long sessionId, @Body Map<String, String> body);

    // ========== Character ==========
    @GET("/api/character/my")
    Call<ApiResponse> getMyCharacters();

    @GET("/api/character/public/list")
    Call<ApiResponse> getPublicCharacters();

    /**
     * GET, PUT and DELETE share the "/api/character/{id}" path; only the HTTP method tells them
     * apart.
     */
    @GET("/api/character/{id}")
    Call<ApiResponse> getCharacterDetail(@Path("id") Long id);

    @POST("/api/character/create")
    Call<ApiResponse> createCharacter(@Body Map<String, Object> body);

    @PUT("/api/character/{id}")
    Call<ApiResponse> updateCharacter(@Path("id") Long id, @Body Map<String, Object> body);

    @DELETE("/api/character/{id}")
    Call<ApiResponse> deleteCharacter(@Path("id") Long id);

    // ========== World ==========
    @GET("/api/world/my")
    Call<ApiResponse> getMyWorlds();

    @GET("/api/world/public/list")
    Call<ApiResponse> getPublicWorlds();

    @POST("/api/world/create")
    Call<ApiResponse> createWorld(@Body Map<String, Object> body);

    @GET("/api/world/{id}")
    Call<ApiResponse> getWorldDetail(@Path("id") Long id);

    /**
     * channel becomes a query parameter, for example "?channel=world"; Retrofit leaves the
     * parameter out when the value is null.
     */
    @GET("/api/world/{id}/chat/messages")
    Call<ApiResponse> getWorldMessages(@Path("id") Long id, @Query("channel") String channel);

    @GET("/api/world/{id}/players")
    Call<ApiResponse> getWorldPlayers(@Path("id") Long id);

    // ========== Package ==========
    @GET("/api/package/list")
    Call<ApiResponse> getPackageList();

    @GET("/api/package/{id}")
    Call<ApiResponse> getPackageDetail(@Path("id") Long id);

    /**
     * The id here is a package id, not a world id; the request is a POST with a string-map body.
     */
    @POST("/api/package/{id}/open")
    Call<ApiResponse> openWorld(@Path("id") Long id, @Body Map<String, String> body);

    @GET("/api/package/my-requests")
    Call<ApiResponse> getMyRequests();

    // ========== Model ==========
    @GET("/api/model/list")
    Call<ApiResponse> getModels();

    @GET("/api/model/{id}")
    Call<ApiResponse> getModelDetail(@Path("id") Long id);

    // ========== Provider ==========
    @POST("/api/provider/register")
    Call<ApiResponse> registerProvider(@Body Map<String, String> body);

    @GET("/api/provider/info")
    Call<ApiResponse> getProviderInfo();

    @GET("/api/provider/all-requests")
    Call<ApiResponse> getProviderRequests();

    /**
     * Approve sends no body, while reject sends a string map alongside the request id.
     */
    @POST("/api/provider/request/{id}/approve")
    Call<ApiResponse> approveRequest(@Path("id") Long id);

    @POST("/api/provider/request/{id}/reject")
    Call<ApiResponse> rejectRequest(@Path("id") Long id, @Body Map<String, String> body);

    // ========== Announce ==========
    @GET("/api/announce/list")
    Call<ApiResponse> getAnnouncements();

    // ========== Update ==========
    @GET("/api/update/check")
    Call<ApiResponse> checkUpdate(@Query("currentVersion") int currentVersion, @Query("platform") String platform);
}
