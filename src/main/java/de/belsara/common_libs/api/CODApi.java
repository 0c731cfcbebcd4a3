/*
 * Client for a JSON HTTP backend: it signs in, keeps the returned bearer token in an app-private
 * file, and fetches the user, transactions, a transaction's QR image and VAT definitions. Every
 * call builds a URL from a base URL read from shared preferences, runs it synchronously through
 * one OkHttpClient whose interceptor adds the token and a fixed User-Agent, and hands the response
 * to one of two executors. Those executors turn non-success and 204 responses into CODApiException
 * carrying the status and body, and other failures into status 0. Calls block the calling thread
 * until the response is read.
 */
package de.belsara.common_libs.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.CollectionLikeType;

import de.belsara.common_libs.models.cod.AuthRequest;
import de.belsara.common_libs.models.cod.AuthResponse;
import de.belsara.common_libs.models.cod.Position;
import de.belsara.common_libs.models.cod.Transaction;
import de.belsara.common_libs.models.cod.User;
import de.belsara.common_libs.models.cod.Vat;
import de.belsara.common_libs.util.StringUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CODApi {
    /**
     * Built once and shared by all instances for both request bodies and response parsing.
     */
    private static final ObjectMapper mapper = getObjectMapper();
    /**
     * Name of the app-private file holding the raw token string.
     */
    private static final String TOKEN_FILE = "COD_TOKEN";
    private static final String TAG = "CODApi";
    private static final String API_URL_TEST = "https://cod-test.example";
    private final Context context;
    private final OkHttpClient httpClient;
    /**
     * Read by the interceptor on every request, so assigning it in authenticate or logout affects
     * all following calls.
     */
    private String token = null;
    private static final String USER_AGENT = "Car&Go! Mobile/0.6.0-357";

    public CODApi(final Context context) {
        this.context = context;
        // Null when the token file cannot be read, for example before the first sign-in.
        this.token = loadToken();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.addInterceptor(chain -> {
            Request original = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();
            // A null or blank token sends no Authorization header.
            if (StringUtil.isNotBlank(token)) {
                requestBuilder.addHeader("Authorization", "Bearer " + token);
            }
            // Removing first makes the request carry exactly this one User-Agent value.
            requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", USER_AGENT);

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        httpClient = builder.build();
    }

    public void logout() {
        // The file is deleted before the in-memory token is cleared, so a new instance will also
        // start unauthenticated.
        deleteToken(context);
        token = null;
    }

    public boolean isAuthenticated() {
        // Only checks that a token is held, not that the server still accepts it.
        return token != null;
    }

    public User getUser() throws CODApiException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl()).newBuilder();
        urlBuilder.addPathSegments("/auth");
        String url = urlBuilder.build().toString();

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // Authenticated through the interceptor's header; a rejected token surfaces as
        // CODApiException with the server's status.
        return executeAndParseResponse(request, mapper.constructType(User.class));
    }

    public void authenticate(String username, String password, String deviceID) throws CODApiException {
        String json;
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl()).newBuilder();
        urlBuilder.addPathSegments("/auth");
        String url = urlBuilder.build().toString();
        AuthRequest authRequest = new AuthRequest();

        authRequest.name = username;
        authRequest.password = password;
        authRequest.deviceId = deviceID;

        try {
            json = mapper.writeValueAsString(authRequest);
        } catch (JsonProcessingException e) {
            // Status 0 marks a local failure before any request was sent.
            throw new CODApiException(0, "Fehler beim erzeugen der JSON-Datei", e);
        }

        final Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();

        AuthResponse response = executeAndParseResponse(request, mapper.constructType(AuthResponse.class));

        // The token is kept in memory even if writing the file fails, since storeToken only logs
        // errors.
        this.token = response.token;
        this.storeToken(this.token);
    }

    public Transaction createTransaction(List<Position> positions) throws CODApiException {
        String json;
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl()).newBuilder();
        urlBuilder.addPathSegments("/transaction/");
        String url = urlBuilder.build().toString();
        Transaction t = new Transaction();

        // The positions are wrapped in a new Transaction whose JSON becomes the POST body; the
        // reply is parsed as a Transaction.
        t.positions = positions;

        try {
            json = mapper.writeValueAsString(t);
        } catch (JsonProcessingException e) {
            throw new CODApiException(0, "Fehler beim erzeugen der JSON-Datei", e);
        }

        final Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();

        return executeAndParseResponse(request, mapper.constructType(Transaction.class));
    }

    public Transaction getTransaction(String transactionId) throws CODApiException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl()).newBuilder();
        urlBuilder.addPathSegments("/transaction/");
        // addPathSegments splits on slashes, so any slash inside the id produces further path
        // segments.
        urlBuilder.addPathSegments(transactionId);
        String url = urlBuilder.build().toString();

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        return (Transaction) executeAndParseResponse(request,
                mapper.constructType(Transaction.class));
    }

    public Bitmap getTransactionQRCode(String transactionId) throws CODApiException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl()).newBuilder();
        urlBuilder.addPathSegments("/transaction/");
        urlBuilder.addPathSegments(transactionId);
        // The reply to this path is decoded as an image rather than parsed as JSON.
        urlBuilder.addPathSegments("/fiskaly/qr");
        String url = urlBuilder.build().toString();

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        return executeAndGetBitmap(request);
    }

    public List<Vat> getVatDefinitions() throws CODApiException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl()).newBuilder();
        urlBuilder.addPathSegments("/vat");
        String url = urlBuilder.build().toString();

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // A full List<Vat> type is built so Jackson knows the element type, which a plain Class
        // could not carry.
        CollectionLikeType type = mapper.getTypeFactory()
                .constructCollectionLikeType(List.class, Vat.class);
        return (List<Vat>) executeAndParseResponse(request, type);
    }

    public static class CODApiException extends Exception {
        /**
         * Zero for local or connection failures, otherwise the HTTP status.
         */
        private int status = 0;
        /**
         * Response body text for server errors, or a fixed message for local ones.
         */
        private String statusMessage;

        public CODApiException(int status, String statusMessage) {
            super(status + ":" + statusMessage);
            this.status = status;
            this.statusMessage = statusMessage;
        }

        public CODApiException(int status, String statusMessage, Exception e) {
            super(status + ":" + statusMessage, e);
            this.status = status;
            this.statusMessage = statusMessage;
        }
    }

    /**
     * The key "cod_api_url" in the server preferences points the client at another COD server.
     */
    private String getApiUrl() {
        // Read on each call, so a changed preference applies to the next request; the test URL is
        // used when the key is absent.
        return context.getSharedPreferences(Backend.SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString("cod_api_url", API_URL_TEST);
    }

    /**
     * Dates are written as text instead of numeric timestamps; the static mapper applies this to
     * every request body.
     */
    public static ObjectMapper getObjectMapper() {
        ObjectMapper result = new ObjectMapper();

        result.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);

        return result;
    }

    private Bitmap executeAndGetBitmap(Request request) throws CODApiException {
        try {
            Response response = httpClient.newCall(request).execute();

            // A 204 is handled like an error, so callers never receive a result built from an
            // empty body.
            if (!response.isSuccessful() || response.code() == 204) {
                // Only this executor logs out on 401, deleting the stored token;
                // executeAndParseResponse leaves the token in place.
                if (response.code() == 401) {
                    this.logout();
                }
                try (ResponseBody body = response.body()) {
                    throw new CODApiException(response.code(), body.string());
                }

            } else {
                try (InputStream inputStream = response.body().byteStream()) {
                    // decodeStream returns null for data it cannot decode, and that null is passed
                    // on to the caller.
                    return BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            // The catch also receives the CODApiException thrown above and rethrows it unchanged;
            // any other failure, such as an IO error, becomes status 0 with a fixed connection
            // message.
            if (e instanceof CODApiException) {
                throw (CODApiException) e;
            } else {
                throw new CODApiException(0, "Keine Verbindung zum Server");
            }
        }
    }

    private <T> T executeAndParseResponse(Request request, JavaType type) throws CODApiException {
        try {
            Response response = httpClient.newCall(request).execute();

            if (!response.isSuccessful() || response.code() == 204) {
                try (ResponseBody body = response.body()) {
                    throw new CODApiException(response.code(), body.string());
                }

            } else {
                // A null type yields null without reading the body.
                if (type == null) {
                    return null;
                } else {
                    // try-with-resources closes the body once Jackson has read it, releasing the
                    // connection.
                    try (ResponseBody body = response.body()) {
                        InputStream inputStream = body.byteStream();

                        return mapper.readValue(inputStream, type);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage(), e);
            // Jackson mapping errors also reach this catch and are reported with status 0 and the
            // same connection message as network failures.
            if (e instanceof CODApiException) {
                throw (CODApiException) e;
            } else {
                throw new CODApiException(0, "Keine Verbindung zum Server");
            }
        }
    }

    private String loadToken() {
        // The whole file content becomes the token; a missing file raises IOException and yields
        // null.
        try (final FileInputStream inputStream = this.context.openFileInput(TOKEN_FILE)) {
            return StringUtil.convertStreamToString(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "could not load token file", e);
            return null;
        }
    }

    private void storeToken(String token) {
        try (OutputStreamWriter outputStreamWriter =
                     new OutputStreamWriter(this.context.openFileOutput(TOKEN_FILE, Context.MODE_PRIVATE))) {
            // Replaces any earlier file content; MODE_PRIVATE limits the file to this app.
            outputStreamWriter.write(token);
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static void deleteToken(final Context context) {
        // Static so the token file can be removed without an instance; existing instances keep
        // their in-memory token until logout is called.
        context.deleteFile(TOKEN_FILE);
    }
}
