package de.belsara.common_libs.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.collect.Lists;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.FileDataDao;
import de.belsara.common_libs.db.FreeFormEntryDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Company;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.models.FormData;
import de.belsara.common_libs.models.FreeForm;
import de.belsara.common_libs.models.FreeFormEntry;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorStatusLog;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderAlarmReaction;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.PerformedServiceItem;
import de.belsara.common_libs.models.Region;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.ResultStatus;
import de.belsara.common_libs.models.ServiceItem;
import de.belsara.common_libs.models.ShiftSchedule;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.TourStatusLog;
import de.belsara.common_libs.models.TrackingNode;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.cod.Position;
import de.belsara.common_libs.models.container.ContractorBundle;
import de.belsara.common_libs.models.container.OrderBundle;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.container.UserPortaLog;
import de.belsara.common_libs.models.container.WorkflowBundle;
import de.belsara.common_libs.models.extern.ExternOrder;
import de.belsara.common_libs.models.extern.parknotruf.ParknotrufAblehngrund;
import de.belsara.common_libs.models.extern.parknotruf.ParknotrufExtra;
import de.belsara.common_libs.models.porta.AuftragAlarmierung;
import de.belsara.common_libs.models.porta.PortaLog;
import de.belsara.common_libs.models.porta.UserPorta;
import de.belsara.common_libs.state.AppState;
import de.belsara.common_libs.sync.ImageStore;
import de.belsara.common_libs.util.BundleToCompleteListConverter;
import de.belsara.common_libs.util.FilesService;
import de.belsara.common_libs.util.Net;
import de.belsara.common_libs.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Each instance owns its own client and mapper. The interceptor reads the application's AppState
 * at request time rather than at construction, so a login or logout affects the next call made
 * through an existing instance.
 */
public class Backend {

    /**
     * Name of the preferences file that every server-setting lookup below opens (getApiUrl,
     * getApiUrlBuilder, getApiPort, getHost, getInterfaceUrl); settings saved under any other file
     * name are not seen here.
     */
    public static final String SERVER_PREFERENCES_NAME = "de.belsara.cargo.app.config.SERVER_PREFERENCES";

    /**
     * Sent as the only User-Agent: the interceptor removes the header OkHttp would add and then
     * adds this value.
     */
    private static final String USER_AGENT = "Car&Go! Mobile/0.6.0-357";

    private static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Response header that carries the id the server assigned to a newly created or updated
     * entity; read by executeAndGetId, the free-form and file uploads and sendTourStatusLog.
     */
    public static final String HEADER_CARGO_ID = "Cargo-Id";
    /**
     * Response header that checkTAN inspects; only the exact string "true" counts as a valid TAN.
     */
    public static final String HEADER_TAN_VALID = "TanValid";

    /**
     * JSON media type without a charset parameter, used by createJSONRequestBody; other methods
     * parse the same or a charset-qualified type inline.
     */
    public static final MediaType MEDIATYPE_APPLICATION_JSON = MediaType.parse("application/json");

    private static final String TAG = "Backend";

    /**
     * The application's base context, used for the content resolver (Android ID), the server
     * preferences and file output in loadForm.
     */
    private Context context;
    private OkHttpClient httpClient;
    private CargoApplication application;
    /**
     * Built through getObjectMapper, so dates go out as ISO-8601 strings rather than numeric
     * timestamps.
     */
    private ObjectMapper mapper = getObjectMapper();

    public Backend(final CargoApplication application) {
        this.application = application;
        context = application.getBaseContext();

        mapper.registerModule(new SimpleModule());

        // All three timeouts are 10 seconds; a connect, read or write that stalls longer fails
        // with an IOException, which most methods below turn into a BackendException with status
        // 0.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // connection settings
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        // add auth headers
        httpClientBuilder.addInterceptor(chain -> {
            // State is fetched for each request, so session token, credentials and logged-in flag
            // reflect the moment the call is sent.
            AppState state = application.getState();

            String authType = null;
            String authField = null;
            // The session token takes precedence: if it is non-empty the Token scheme is used even
            // when a username and password are also stored. Basic is chosen only when there is no
            // token and both credentials are non-null; otherwise both fields stay null.
            if (state.getSessionToken() != null && !state.getSessionToken().isEmpty()) {
                // Set auth header
                authType = "Token ";
                authField = state.getSessionToken();
            } else if (state.getUserName() != null && state.getPassword() != null) {
                // set auth header
                authType = "Basic ";
                authField = Net.encodedAuthorization(state.getUserName(), state.getPassword());
            }

            // chain.request() is the request as the caller built it; the builder below is a copy,
            // so header changes do not touch the caller's object.
            Request realRequest = chain.request();
            Request.Builder b = realRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", USER_AGENT);

            // Add custom headers
            b.addHeader("client-id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).addHeader("app-id", application.getAppId());

            // Records whether this interceptor itself set Authorization, so the null-scheme check
            // further down applies only to headers added here.
            boolean authHeaderAdded = false;
            // Only add auth header if none is set yet
            if (realRequest.header(HEADER_AUTHORIZATION) == null) {
                // Assert backend host
                if (realRequest.url().host().equals(Backend.getHost(application.getBaseContext()))) {
                    // This branch runs only when the caller set no Authorization header and the
                    // request goes to the configured backend host; requests to other hosts pass
                    // through without credentials. Login calls set their own Basic header, which
                    // is why they reach the server before isLoggedIn is true.
                    if (state.isLoggedIn()) {
                        b = b.addHeader(HEADER_AUTHORIZATION, authType + authField);
                        authHeaderAdded = true;
                    } else {
                        // Not logged in: the call is answered locally with an HTTP/1.1 401, an
                        // empty message and an empty text body, and is never sent. Callers see an
                        // ordinary unsuccessful response and take their usual error branch.
                        return new Response.Builder()
                                .protocol(Protocol.HTTP_1_1)
                                .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                                .request(chain.request())
                                .message("")
                                .body(ResponseBody.create(MediaType.parse("text/plain"), ""))
                                .build();
                    }
                }
            }

            // True when the state reports logged in but holds neither a session token nor both
            // credentials; the request is then not sent and the same local 401 is returned.
            if (authHeaderAdded && authType == null) {
                Log.e(TAG, "Auth error: Authtype is null");
                return new Response.Builder()
                        .protocol(Protocol.HTTP_1_1)
                        .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                        .request(chain.request())
                        .message("")
                        .body(ResponseBody.create(MediaType.parse("text/plain"), ""))
                        .build();
            } else {
                // Sends the modified request down the chain. A local 401 from either branch above
                // has already returned, so only a real server reply reaches the status check
                // below.
                Response r = chain.proceed(b.build());
                int s = r.code();
                // A genuine 401 while the state says logged in clears the local session through
                // logoutLocal; the response is still returned so the caller's own error handling
                // runs as well.
                if (s == HttpURLConnection.HTTP_UNAUTHORIZED && state.isLoggedIn()) {
                    application.logoutLocal();
                }

                return r;
            }
        });
        // OkHttp sends pings at this interval on web sockets, such as the tracking socket, and on
        // HTTP/2 connections, so idle connections are probed every 90 seconds.
        httpClientBuilder.pingInterval(90, TimeUnit.SECONDS);
        // Asynchronous enqueue calls run on the application's network executor. The cast requires
        // the object returned by networkIO() to be an ExecutorService, otherwise construction
        // fails with a ClassCastException.
        httpClientBuilder.dispatcher(new Dispatcher((ExecutorService) application.getAppExecutors().networkIO()));
        httpClient = httpClientBuilder.build();
    }

    /**
     * Asynchronous login; the callback runs on the network executor and receives the raw reply,
     * whose body it must close.
     */
    public void login(String userName, String password, Callback callback) throws MalformedURLException {
        Request request = getLoginRequest(userName, password).build();
        enqueue(request, callback);
    }

    /**
     * Blocking login that returns the raw Response; the caller owns it and must close its body.
     * Unlike tryLogin, nothing is stored in AppState here.
     */
    public Response login(String userName, String password) throws IOException {
        Request request = getLoginRequest(userName, password).build();
        return execute(request);
    }

    /**
     * Builds GET Self/login with client_id (the device's Android ID) and app_id query parameters
     * and an explicit Basic header. Because Authorization is already set, the interceptor leaves
     * it alone and does not apply its logged-in check.
     */
    private Request.Builder getLoginRequest(String userName, String password) throws MalformedURLException {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Login request
        HttpUrl apiUrl = HttpUrl.parse(getApiUrl(context));
        // HttpUrl.parse returns null rather than throwing for an unparseable URL, so null is
        // turned into the checked exception that the signature declares.
        if(apiUrl == null) throw new MalformedURLException();
        HttpUrl.Builder urlBuilder = apiUrl.newBuilder();
        urlBuilder.addPathSegments("Self/login");
        urlBuilder.addQueryParameter("client_id", androidID); // Builder API already encodes URL
        urlBuilder.addQueryParameter("app_id", application.getAppId());
        String url = urlBuilder.build().toString();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header(HEADER_AUTHORIZATION, "Basic " + Net.encodedAuthorization(userName, password));

        return builder;
    }


    /**
     * Asynchronous logout; the server call carries whatever authorization the interceptor adds, so
     * when the state is not logged in the callback gets the local 401.
     */
    public void logout(Callback callback) {
        Request request = getLogoutRequest().build();
        enqueue(request, callback);
    }

    /**
     * Blocking logout that returns the raw Response for the caller to inspect and close.
     */
    public Response logout() throws IOException {
        Request request = getLogoutRequest().build();
        return execute(request);
    }

    /**
     * Blocking login that stores the session. On a 2xx reply the whole body text becomes the
     * session token, the state is marked logged in and persisted. A non-2xx reply throws
     * BackendException built from the response, carrying its code and body; a network failure
     * throws one with status 0.
     */
    public void tryLogin(String userName, String password, String clientToken, boolean setToken) throws BackendException {

        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Login request
        HttpUrl apiUrl = HttpUrl.parse(getApiUrl(context));
        HttpUrl.Builder urlBuilder;
        // Unlike the other request builders in this class, an unparseable configured URL falls
        // back to the resource defaults here, so a bad server setting does not prevent logging in.
        if(apiUrl == null) {
            apiUrl = HttpUrl.parse(getDefaultUrl(context));
        }
        urlBuilder = apiUrl.newBuilder();
        urlBuilder.addPathSegments("Self/tryLogin");
        urlBuilder.addQueryParameter("client_id", ANDROID_ID); // Builder API already encodes URL
        urlBuilder.addQueryParameter("app_id", application.getAppId());
        // Device identifiers and the caller's client token travel as query parameters, which
        // HttpUrl percent-encodes; a null client token is written as a bare parameter name.
        urlBuilder.addQueryParameter("client_token", clientToken);
        urlBuilder.addQueryParameter("identifier1", Build.MANUFACTURER);
        urlBuilder.addQueryParameter("identifier2", Build.MODEL);
        // "force" is the string form of setToken, so the parameter is either "true" or "false".
        urlBuilder.addQueryParameter("force", String.valueOf(setToken));

        String url = urlBuilder.build().toString();
        Request request = new Request.Builder()
                .url(url)
                .header(HEADER_AUTHORIZATION, "Basic " + Net.encodedAuthorization(userName, password))
                .build();

        // The outer catch handles only IOException from execute. BackendException thrown inside is
        // not an IOException, so it passes this catch unchanged.
        try {
            Response response = execute(request);
            if(response.isSuccessful()) {
                // try-with-resources closes the body once the token is read, on success and on a
                // read failure.
                try(ResponseBody responseBody = response.body()) {
                    String sessionToken = responseBody.string();

                    // Update keys and persist state
                    AppState state = application.getState();
                    // Token and logged-in flag are both set before persistState, so the persisted
                    // state never holds one without the other from this path.
                    state.setSessionToken(sessionToken);
                    state.setLoggedIn(true);
                    application.persistState();
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                    throw new BackendException(0, "Fehler beim verarbeiten der Nachricht");
                }
            } else {
                throw new BackendException(response);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Keine Verbindung zum server");
        }
    }

    /**
     * Returns a partially prepared request for uploading files of an order.
     * The request body is not set and has to be added by the caller.
     * @return A partially completed request to create an call
     */
    public Request.Builder getUploadFilesRequest(Long orderId, long lastModified) {
        // POST target is Self/Order/{orderId}/File, built by string concatenation, so a null
        // orderId yields a "null" segment. The "timestamp" header carries the file's last-modified
        // time in epoch milliseconds; the caller attaches the body and method.
        HttpUrl apiUrl = HttpUrl.parse(getApiUrl(context));
        HttpUrl.Builder urlBuilder = apiUrl.newBuilder();
        urlBuilder.addPathSegments("Self/Order/" + orderId + "/File");
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .header("timestamp", String.valueOf(lastModified))
                .url(url);
    }

    /**
     * GET Self/logout with the same client_id and app_id parameters as login, but without its own
     * Authorization header, so the interceptor decides what credentials, if any, to send.
     */
    private Request.Builder getLogoutRequest() {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/logout");
        urlBuilder.addQueryParameter("client_id", ANDROID_ID); // Builder API already encodes URL
        urlBuilder.addQueryParameter("app_id", application.getAppId());
        String url = urlBuilder.build().toString();
        Request.Builder builder = new Request.Builder()
                .url(url);

        return builder;
    }

    /**
     * Blocking registration; the token string is sent as given as the POST body with an
     * application/json content type, and the raw Response is returned for the caller to close.
     */
    public Response registerToken(String token) throws IOException {
        Request.Builder b = getRegisterTokenRequest();
        b.post(RequestBody.create(MediaType.parse("application/json"), token));

        Request request = b.build();
        return execute(request);
    }

    /**
     * Asynchronous variant of the same POST; the callback runs on the network executor.
     */
    public void registerToken(String token, Callback callback) {
        Request.Builder b = getRegisterTokenRequest();
        b.post(RequestBody.create(MediaType.parse("application/json"), token));

        Request request = b.build();

        enqueue(request, callback);
    }

    /**
     * Sends GET Self/Order/{orderId}/clearance?clearance=true|false. The response status is not
     * examined and an IOException is only logged, so this method returns normally whether or not
     * the server accepted the change.
     */
    public void giveClearance(Long orderId, Boolean clearance) {
        HttpUrl apiUrl = HttpUrl.parse(getApiUrl(context));
        HttpUrl.Builder urlBuilder = apiUrl.newBuilder();
            urlBuilder.addPathSegments("Self/Order");
            urlBuilder.addPathSegments(String.valueOf(orderId));
            urlBuilder.addPathSegments("clearance");
            urlBuilder.addQueryParameter("clearance", String.valueOf(clearance));
        Request.Builder b = new Request.Builder();
        b.get().url(urlBuilder.build());

        try {
            execute(b.build());
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
    }

    /**
     * GET Self/Order/{orderId}/copy through the client directly, which is the same path execute
     * takes. A non-2xx reply throws with the HTTP code and reason phrase; a network failure throws
     * with status 0.
     */
    public void copyOrder(Long orderId) throws BackendException {
        HttpUrl apiUrl = HttpUrl.parse(getApiUrl(context));
        HttpUrl.Builder urlBuilder = apiUrl.newBuilder();
            urlBuilder.addPathSegments("Self/Order");
            urlBuilder.addPathSegments(String.valueOf(orderId));
            urlBuilder.addPathSegments("copy");
        Request.Builder b = new Request.Builder();
        b.get().url(urlBuilder.build());

        try {
            Response resp = httpClient.newCall(b.build()).execute();
            if(!resp.isSuccessful()) {
                throw new BackendException(resp.code(), resp.message());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "IOException");
        }
    }

    /**
     * Returns a POST to Self/Order with the order serialized as JSON and the two type strings as
     * query parameters; the caller executes it. A serialization failure propagates as
     * JsonProcessingException.
     */
    public Request.Builder getAddNewOrderRequest(Order order, String assignmentType, String orderType) throws JsonProcessingException {
        HttpUrl apiUrl = HttpUrl.parse(getApiUrl(context));
        HttpUrl.Builder urlBuilder = apiUrl.newBuilder();
        urlBuilder.addPathSegments("Self/Order");

        urlBuilder.addQueryParameter("type", assignmentType);
        urlBuilder.addQueryParameter("orderType", orderType);

        String url = urlBuilder.build().toString();

        byte[] bytes = mapper.writeValueAsBytes(order);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bytes);

        return new Request.Builder()
                .url(url)
                .post(body);
    }

    /**
     * Shared by both registerToken overloads: Self/registerToken with client_id and app_id, no
     * method or body set, so each caller adds its own POST body.
     */
    private Request.Builder getRegisterTokenRequest() {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/registerToken");
        urlBuilder.addQueryParameter("client_id", ANDROID_ID); // Builder API already encodes URL
        urlBuilder.addQueryParameter("app_id", application.getAppId());
        String url = urlBuilder.build().toString();

        Request.Builder builder = new Request.Builder()
                .url(url);

        return builder;
    }

    /**
     * Call to retrieve the user who is currently logged in
     * @return OperatorUser that is currently logged in or null
     */
    public OperatorUser getSelf() throws IOException {
        // "Self/" keeps its trailing slash, so the URL ends in .../api/Self/. A non-2xx reply
        // throws IOException; a body that fails to parse is logged and null is returned, with the
        // body closed in the finally block either way.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = execute(request);
        if (!response.isSuccessful()) {
            Log.e(TAG, "server error: " + response.code() + " " + response.message());
            throw new IOException("Backend not reachable!");
        }

        ResponseBody body = response.body();
        try {
            return mapper.readValue(body.charStream(), OperatorUser.class);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            body.close();
        }

        return null;
    }

    /**
     * Fetches a fresh session token from GET Self/session and persists it. Unlike tryLogin it does
     * not change the logged-in flag, so the interceptor only sends the new token once the state is
     * already logged in.
     */
    public void createSession() throws IOException {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/session");
        urlBuilder.addQueryParameter("client_id", ANDROID_ID); // Builder API already encodes URL
        urlBuilder.addQueryParameter("app_id", application.getAppId());
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = execute(request);
        if (!response.isSuccessful()) {
            Log.e(TAG, "server error: " + response.code() + " " + response.message());
            throw new IOException("Backend not reachable!");
        }

        ResponseBody body = response.body();
        try {
            // body.string() reads the whole reply as text; if reading fails the error is logged
            // and the stored token stays as it was.
            application.getState().setSessionToken(body.string());
            application.persistState();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            body.close();
        }
    }

    /**
     * GET Self/OrderBundle. A non-2xx reply is logged and yields null; network and parse errors
     * propagate as IOException, and the try-with-resources closes the body in both branches.
     */
    public OrderBundle getOrderBundles() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderBundle");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = execute(request);
        try (ResponseBody body = response.body()) {
            if (response.isSuccessful()) {
                return mapper.readValue(body.charStream(), OrderBundle.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        }

        return null;
    }

    /**
     * The trailing slash in "Self/OrderBundle/" leaves an empty segment that the id replaces, so
     * orderBundleId 42 gives .../api/Self/OrderBundle/42.
     */
    public OrderBundle getOrderBundle(Long orderBundleId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderBundle/");
        urlBuilder.addPathSegments(String.valueOf(orderBundleId));
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        try (ResponseBody body = response.body()) {
            if (response.isSuccessful()) {
                return mapper.readValue(body.charStream(), OrderBundle.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        } catch (IOException e) {
            throw e;
        }

        return null;
    }

    /**
     * Same URL as getOrderBundle, but run through executeAndParseResponse, so failures arrive as
     * BackendException and a 204 reply also counts as an error.
     */
    public OrderBundle getOrderBundle2(Long orderBundleId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderBundle/");
        urlBuilder.addPathSegments(String.valueOf(orderBundleId));
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        JavaType jsonType = mapper.getTypeFactory().constructType(OrderBundle.class);
        return executeAndParseResponse(request, jsonType);
    }

    /**
     * GET Self/OrderArchive; a non-2xx reply is logged and yields null, while network or parse
     * failures propagate as IOException.
     */
    public OrderBundle getArchivedOrders() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderArchive");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            OrderBundle orderBundle = mapper.readValue(body.charStream(), OrderBundle.class);
            body.close();
            return orderBundle;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * Queries the order history and flattens it. from and to are added only when both are given,
     * so a single bound is dropped. offset and limit are added unconditionally, and a null becomes
     * the text "null". Example: from 1000 ms, to 5000 ms, no operator, offset 0, limit 20 gives
     * Self/History?from=1000&to=5000&offset=0&limit=20.
     */
    public List<OrderComplete> queryArchivedOrders(Date from, Date to, Long operatorId, Integer offset, Integer limit) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/History");

        if(from != null && to != null) {
            urlBuilder.addQueryParameter("from", String.valueOf(from.getTime()));
            urlBuilder.addQueryParameter("to", String.valueOf(to.getTime()));
        }

        if(operatorId != null) {
            urlBuilder.addQueryParameter("operatorId", String.valueOf(operatorId));
        }

        urlBuilder.addQueryParameter("offset", String.valueOf(offset));
        urlBuilder.addQueryParameter("limit", String.valueOf(limit));

        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response = null;
        try {
            response = execute(requestBuilder.build());
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Keine Verbidnung zum Server");
        }

        // A 2xx body is parsed as an OrderBundle; a parse failure becomes a BackendException with
        // status 0, and a non-2xx reply one with the HTTP code and reason phrase.
        if(response.isSuccessful()) {
            OrderBundle orderBundle;
            ResponseBody body = response.body();
            try {
                orderBundle = mapper.readValue(body.charStream(), OrderBundle.class);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                throw new BackendException(0, "Fehler beim Verarbeiten der Daten");
            }
            body.close();

            // The bundle is handed to BundleToCompleteListConverter together with the application,
            // and its getOrderCompleteList result is returned as is.
            BundleToCompleteListConverter converter = new BundleToCompleteListConverter(application, orderBundle);
            return converter.getOrderCompleteList();
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            throw new BackendException(response.code(), response.message());
        }
    }

    /**
     * GET Self/OperatorUser parsed as a JSON array of OperatorUser; a non-2xx reply yields null,
     * while transport and parse errors surface as IOException.
     */
    public List<OperatorUser> getOperators() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OperatorUser");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<OperatorUser> users = mapper.readValue(body.charStream(), new TypeReference<List<OperatorUser>>() {});
            body.close();
            return users;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * Every failure path here throws BackendException: status 0 for no connection or an
     * unparseable body, the HTTP code for a non-2xx reply.
     */
    public List<OperatorStatusLog> getOperatorStatusLogs() throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/lastOperatorStatusLogs");
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response = null;
        try {
            response = execute(requestBuilder.build());
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Keine Verbindung zum Server!");
        }

        // The catch covers any exception during parsing, not only IOException, so a runtime
        // failure inside Jackson also becomes the status-0 parse error.
        if (response.isSuccessful()) {
            try(ResponseBody body = response.body()) {
                return mapper.readValue(body.charStream(), new TypeReference<List<OperatorStatusLog>>() {});
            } catch (Exception e) {
                Log.e(TAG, "Parse Exception:", e);
                throw new BackendException(0, "Fehler beim Verarbeiten der Antwort!");
            }
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        // Reached only after an unsuccessful reply, because the success branch either returns or
        // throws; the exception reads the response body into its entity.
        throw new BackendException(response);
    }

    /**
     * GET Self/Order/{orderId}/toExternOrder. The result is the value of the ExternOrder-Token
     * response header, or null when the server sends none; the body is not read.
     */
    public String getAccessToken(Long orderId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
            urlBuilder.addPathSegments("Self/Order");
            urlBuilder.addPathSegments(String.valueOf(orderId));
            urlBuilder.addPathSegments("toExternOrder");
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(requestBuilder.build());
        } catch (IOException e) {
            throw new BackendException("Keine Verbindung zum Server!");
        }

        if(response.isSuccessful()) {
            return response.header("ExternOrder-Token");
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            throw new BackendException(response);
        }
    }

    /**
     * GET Self/Order/{orderId}/SWAPP. A 2xx body is returned as plain text; if reading it fails,
     * null is returned instead of an exception.
     */
    public String getSWAPPLink(Long orderId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
            urlBuilder.addPathSegments("Self/Order");
            urlBuilder.addPathSegments(String.valueOf(orderId));
            urlBuilder.addPathSegments("SWAPP");
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(requestBuilder.build());
        } catch (IOException e) {
            throw new BackendException("Keine Verbindung zum Server!");
        }

        if(response.isSuccessful()) {
            try {
                return response.body().string();
            } catch (IOException e) {
                return null;
            }
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            throw new BackendException(response);
        }
    }

    /**
     * POSTs the user as UTF-8 JSON to Self/UserPorta. Serialization and transport failures throw
     * with status 0; a non-2xx reply throws with code, reason phrase and the body text, or "" when
     * the body cannot be read.
     */
    public void persistUserPorta(UserPorta user) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/UserPorta");
        String url = urlBuilder.build().toString();

        Request.Builder builder = null;
        try {
            builder = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapper.writeValueAsString(user)));
        } catch (JsonProcessingException e) {
            Log.wtf("JsonProcessingException: ", e);
            throw new BackendException(0, "Schwerwiegender Fehler!");
        }
        Response response;
        try {
            response = execute(builder.build());
        } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
            throw new BackendException(0, "Server nicht erreichbar!");
        }

        if(!response.isSuccessful()) {
            String body;
            try {
                body = response.body().string();
            } catch (IOException e) {
                Log.e(TAG, "IOException:", e);
                body = "";
            }

            throw new BackendException(response.code(), response.message(), body);
        }
    }

    /**
     * GET Self/Porta/User/{id}/checkTAN. On a 2xx reply the answer comes from the TanValid header:
     * exactly "true" gives true, any other value or a missing header gives false. A non-2xx reply
     * uses the message-only constructor, so getStatus() is 0 and the HTTP code appears only in the
     * message text.
     */
    public Boolean checkTAN(Long userPortaId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Porta/User");
        // addPathSegment treats its argument as one segment and encodes any '/' in it, whereas
        // addPathSegments splits on '/'.
        urlBuilder.addPathSegment(String.valueOf(userPortaId));
        urlBuilder.addPathSegment("checkTAN");
        String url = urlBuilder.build().toString();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(builder.build());
        } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
            throw new BackendException(0, "Server nicht erreichbar!");
        }

        // For example a 403 reply with reason "Forbidden" throws with message "403: Forbidden" and
        // status 0.
        if(!response.isSuccessful()) {
            throw new BackendException(response.code() + ": " + response.message());
        }

        return "true".equals(response.header(HEADER_TAN_VALID));
    }

    /**
     * GET Self/Porta/User/{id}/requestTAN; success carries no data, and errors follow the same
     * status-0 message form as checkTAN.
     */
    public void requestTAN(Long userPortaId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Porta/User");
        urlBuilder.addPathSegment(String.valueOf(userPortaId));
        urlBuilder.addPathSegment("requestTAN");
        String url = urlBuilder.build().toString();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(builder.build());
        } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
            throw new BackendException(0, "Server nicht erreichbar!");
        }

        if(!response.isSuccessful()) {
            throw new BackendException(response.code() + ": " + response.message());
        }
    }

    /**
     * GET Self/UserPorta parsed as a JSON array; a non-2xx reply yields null, while network or
     * parse failures propagate as IOException.
     */
    public List<UserPorta> getUsersPorta() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/UserPorta");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<UserPorta> users = mapper.readValue(body.charStream(), new TypeReference<List<UserPorta>>() {});
            body.close();
            return users;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * Returns a LiveData at once and fills it from an asynchronous call. setValue requires the
     * main thread, so this method must be called from it; the callback later uses postValue
     * because it runs on the network executor.
     */
    public LiveData<Resource<List<AuftragAlarmierung>>> getPortaAlarmierungen() {
        MediatorLiveData<Resource<List<AuftragAlarmierung>>> result = new MediatorLiveData<>();
        // Observers first see loading with no data, then exactly one success or error value posted
        // by the callback below.
        result.setValue(Resource.loading(null));

        Request.Builder requestBuilder = getPortaAuftragAlarmierungBuilder(null);

        // The request is the alarm list builder with no id, so it carries limit=10.
        enqueue(requestBuilder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "IOException", e);
                result.postValue(Resource.error(e.getLocalizedMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 2xx body is parsed with a fresh mapper of the same configuration as the
                // instance field; a non-2xx reply posts an error whose message is "code:reason".
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    List<AuftragAlarmierung> auftragAlarmierungen = getObjectMapper().readValue(body.charStream(), new TypeReference<List<AuftragAlarmierung>>() {});
                    body.close();
                    result.postValue(Resource.success(auftragAlarmierungen));
                } else {
                    Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                    result.postValue(Resource.error(response.code() + ":" + response.message(), null));
                }
            }
        });

        return result;
    }

    /**
     * Blocking fetch of the alarm list (limit 10). The finally block closes the body on every
     * path. A non-2xx reply throws with code, reason and body text; if reading that body text
     * fails, the IOException becomes the status-0 connection error instead.
     */
    public List<AuftragAlarmierung> getAuftragAlarmierungen() throws BackendException {
        ResponseBody body = null;
        try {
            Response response = execute(getPortaAuftragAlarmierungBuilder(null).build());
            body = response.body();
            if (response.isSuccessful()) {
                return getObjectMapper().readValue(body.charStream(), new TypeReference<List<AuftragAlarmierung>>() {});
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message(), body.string());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Keine Verbindung zum Server");
        } finally {
            if(body != null) {
                body.close();
            }
        }
    }

    /**
     * Same as getAuftragAlarmierungen but for one alarm, requested as
     * .../Self/Porta/Alarmierung/{id}?limit=10 and parsed as a single object.
     */
    public AuftragAlarmierung getAuftragAlarmierung(Long id) throws BackendException {
        ResponseBody body = null;
        try {
            Response response = execute(getPortaAuftragAlarmierungBuilder(id).build());
            body = response.body();
            if (response.isSuccessful()) {
                return getObjectMapper().readValue(body.charStream(), AuftragAlarmierung.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message(), body.string());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Keine Verbindung zum Server");
        } finally {
            if(body != null) {
                body.close();
            }
        }
    }

    /**
     * Blocking fetch of Self/Extern/ parsed as a list of ExternOrder, with the same
     * close-in-finally and error mapping as the alarm methods.
     */
    public List<ExternOrder> getExternOrders() throws BackendException {
        ResponseBody body = null;
        try {
            Response response = execute(getExternOrderBuilder(null).build());
            body = response.body();
            if (response.isSuccessful()) {
                return getObjectMapper().readValue(body.charStream(), new TypeReference<List<ExternOrder>>() {});
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message(), body.string());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Keine Verbindung zum Server");
        } finally {
            if(body != null) {
                body.close();
            }
        }
    }

    /**
     * Single ExternOrder by id; the trailing slash of the list URL is replaced by the id, so id 5
     * requests .../Self/Extern/5.
     */
    public ExternOrder getExternOrder(Long id) throws BackendException {
        ResponseBody body = null;
        try {
            Response response = execute(getExternOrderBuilder(id).build());
            body = response.body();
            if (response.isSuccessful()) {
                return getObjectMapper().readValue(body.charStream(), ExternOrder.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message(), body.string());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Keine Verbindung zum Server");
        } finally {
            if(body != null) {
                body.close();
            }
        }
    }

    /**
     * The limit=10 parameter is added even when an id is given. Example: id 7 gives
     * .../api/Self/Porta/Alarmierung/7?limit=10; null gives
     * .../api/Self/Porta/Alarmierung?limit=10.
     */
    public Request.Builder getPortaAuftragAlarmierungBuilder(Long id) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Porta/Alarmierung");
        if(id != null) {
            urlBuilder.addPathSegments(id.toString());
        }
        urlBuilder.addQueryParameter("limit", "10");

        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * Without an id the URL keeps its trailing slash (.../Self/Extern/); with an id the empty last
     * segment is replaced by it.
     */
    public Request.Builder getExternOrderBuilder(Long id) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Extern/");
        if(id != null) {
            urlBuilder.addPathSegments(id.toString());
        }

        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * GET Self/PortaLog as a list of PortaLog; null on a non-2xx reply, IOException on transport
     * or parse failure.
     */
    public List<PortaLog> getPortaLog() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/PortaLog");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<PortaLog> logs = mapper.readValue(body.charStream(), new TypeReference<List<PortaLog>>() {
            });
            body.close();
            return logs;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * Request for one user's latest ping: .../Self/Porta/User/{userPortaId}/LastPing.
     */
    public Request.Builder getLastPortaLogPingForUserBuilder(Long userPortaId) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Porta/User");
        urlBuilder.addPathSegments(String.valueOf(userPortaId));
        urlBuilder.addPathSegments("LastPing");
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * Asynchronous batch version of the last-ping lookup. The users' ids are read from a lazy
     * Guava view when the builder iterates it, which happens immediately. The reply is paired back
     * with the same users list through UserPortaLog.createList. The main-thread rule for setValue
     * applies here too.
     */
    public LiveData<Resource<List<UserPortaLog>>> getLastPortaLogPingForUsers(final List<UserPorta> users) {
        Request.Builder builder = getLastPortaLogPingForUsersBuilder(Lists.transform(users, UserPorta::getId));

        MediatorLiveData<Resource<List<UserPortaLog>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));

        enqueue(builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.postValue(Resource.error(e.getLocalizedMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    List<PortaLog> portaLogs = getObjectMapper().readValue(body.charStream(), new TypeReference<List<PortaLog>>() {});
                    body.close();
                    // The posted list comes from UserPortaLog.createList, which combines the
                    // caller's users with the parsed logs.
                    result.postValue(Resource.success(UserPortaLog.createList(users, portaLogs)));
                } else {
                    Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                    result.postValue(Resource.error(response.code() + ":" + response.message(), null));
                }
            }
        });

        return result;
    }

    /**
     * Each id becomes its own repeated userId parameter: ids [3, 8] give
     * .../Self/Porta/User/LastPing?userId=3&userId=8; an empty list sends no parameters.
     */
    public Request.Builder getLastPortaLogPingForUsersBuilder(List<Long> userPortaIds) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Porta/User/LastPing");
        for (Long userPortaId : userPortaIds) {
            urlBuilder.addQueryParameter("userId", String.valueOf(userPortaId));
        }
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * GET Self/Order/{orderId}/Files?preWork=...; a null preWork is sent as "null". A non-2xx
     * reply throws BackendException built from the response.
     */
    public List<FileData> getFilesForOrder(final Long orderId, Boolean preWork) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(String.valueOf(orderId));
        urlBuilder.addPathSegments("Files");
        urlBuilder.addQueryParameter("preWork", String.valueOf(preWork));
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(requestBuilder.build());
            // BackendException is not an IOException, so it leaves the try unchanged. A JSON parse
            // failure, however, is an IOException and is reported with the same status-0
            // connection message as a network error.
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response);
            } else {
                ResponseBody body = response.body();
                List<FileData> fileDatas = mapper.readValue(body.charStream(), new TypeReference<List<FileData>>() {
                });
                body.close();
                return fileDatas;
            }
        } catch (IOException e) {
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    /**
     * Tour variant of the file list; note that the tour path uses the singular "File" where the
     * order path uses "Files".
     */
    public List<FileData> getFilesForTour(final Long tourId, Boolean preWork) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        urlBuilder.addPathSegments("File");
        urlBuilder.addQueryParameter("preWork", String.valueOf(preWork));
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(requestBuilder.build());
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response);
            } else {
                ResponseBody body = response.body();
                List<FileData> fileDatas = mapper.readValue(body.charStream(), new TypeReference<List<FileData>>() {
                });
                body.close();
                return fileDatas;
            }
        } catch (IOException e) {
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    /**
     * Returns the unread body of Self/Order/{orderId}/Files/{fileId}. The caller owns it and must
     * read and close it, since the connection stays held until then.
     */
    public ResponseBody getFileForOrder(Long orderId, Long fileId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(String.valueOf(orderId));
        urlBuilder.addPathSegments("Files");
        urlBuilder.addPathSegment(String.valueOf(fileId));
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(requestBuilder.build());
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response);
            } else {
                return response.body();
            }
        } catch (IOException e) {
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    /**
     * Tour counterpart of getFileForOrder at Self/Tour/{tourId}/File/{fileId}; the caller again
     * has to close the returned body.
     */
    public ResponseBody getFileForTour(Long tourId, Long fileId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        urlBuilder.addPathSegments("File");
        urlBuilder.addPathSegment(String.valueOf(fileId));
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        Response response;
        try {
            response = execute(requestBuilder.build());
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response);
            } else {
                return response.body();
            }
        } catch (IOException e) {
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    /**
     * GET Self/Form parsed as a list of FormData; null on a non-2xx reply, IOException on
     * transport or parse failure.
     */
    public List<FormData> getForms() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Form");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<FormData> formDatas = mapper.readValue(body.charStream(), new TypeReference<List<FormData>>() {
            });
            body.close();
            return formDatas;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * Downloads form content from Self/Form/{id} into app-private storage under the form's file
     * name. A non-2xx reply is only logged together with its body text, and nothing is written.
     */
    public void loadForm(FormData formData) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Form");
        urlBuilder.addPathSegments(String.valueOf(formData.getId()));

        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // MODE_PRIVATE replaces any existing file of that name. body.bytes() loads the whole
            // download into memory before writing it.
            FileOutputStream fileOutputStream = context.openFileOutput(formData.getFileName(), Context.MODE_PRIVATE);
            fileOutputStream.write(body.bytes());
            fileOutputStream.close();
            body.close();
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            ResponseBody body = response.body();
            Log.e(TAG, "ErrorContent: " + body.string());
            body.close();
        }
    }

    /**
     * Request for .../Self/Order/{orderId}/OrderStatusLog, no method set, so OkHttp uses GET.
     */
    public Request.Builder getOrderStatusLogRequest(Long orderId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
            urlBuilder.addPathSegments("Self/Order");
            urlBuilder.addPathSegments(String.valueOf(orderId));
            urlBuilder.addPathSegments("OrderStatusLog");
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * Unlike most getters here, a non-2xx reply yields an empty list rather than null, so callers
     * can iterate the result without a null check.
     */
    public List<OrderStatusLog> parseOrderStatusLogResponse(Response response) throws IOException {
        List<OrderStatusLog> orderStatusLogs;
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            orderStatusLogs = mapper.readValue(body.charStream(), new TypeReference<List<OrderStatusLog>>() {
            });
            body.close();
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            orderStatusLogs = new ArrayList<>();
        }

        return orderStatusLogs;
    }

    /**
     * Blocking combination of the builder and parser above; transport errors propagate as
     * IOException.
     */
    public List<OrderStatusLog> getOrderStatusLog(Long orderId) throws IOException {
        Request request = getOrderStatusLogRequest(orderId).build();
        Response response = execute(request);
        return parseOrderStatusLogResponse(response);
    }

    /**
     * GET Self/Order/{orderId}/dispatch with optional vehicle and operator parameters and
     * clearance set from sendNow. Example: order 12, operator 4, no vehicle, sendNow true gives
     * .../Self/Order/12/dispatch?operatorId=4&clearance=true.
     */
    public void dispatchOrder(Long orderId, Long orderOperatorId, Long rescueVehicleId, boolean sendNow) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(String.valueOf(orderId));
        urlBuilder.addPathSegment("dispatch");
        if(rescueVehicleId != null) {
            urlBuilder.addQueryParameter("rescueVehicleId", String.valueOf(rescueVehicleId));
        }
        if(orderOperatorId != null) {
            urlBuilder.addQueryParameter("operatorId", String.valueOf(orderOperatorId));
        }
        urlBuilder.addQueryParameter("clearance", String.valueOf(sendNow));
        String url = urlBuilder.build().toString();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        // A null type means no body is parsed; executeAndParseResponse still throws on a non-2xx
        // reply and also treats 204 No Content as a failure.
        executeAndParseResponse(builder.build(), null);
    }

    /**
     * POSTs the operator id as plain text to Self/Order/{orderId}/Operator; a null operator is
     * sent as "0". The vehicle parameter here is spelled rescuevehicle_id, unlike the
     * rescueVehicleId used by dispatchOrder.
     */
    public void assignOperator(Long orderId, Long orderOperatorId, Long rescueVehicleId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
            urlBuilder.addPathSegments("Self/Order");
            urlBuilder.addPathSegment(String.valueOf(orderId));
            urlBuilder.addPathSegment("Operator");
            if(rescueVehicleId != null) {
                urlBuilder.addQueryParameter("rescuevehicle_id", String.valueOf(rescueVehicleId));
            }
        String url = urlBuilder.build().toString();
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), orderOperatorId != null ? String.valueOf(orderOperatorId) : String.valueOf(0));

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);

        // On failure the error body text is logged and an IOException carrying the code and reason
        // phrase is thrown, so callers handle it like a connection error.
        Response response = execute(requestBuilder.build());
        // Failures are logged and thrown as IOException, so callers can detect them.
        if(!response.isSuccessful()) {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.body().string());
            throw new IOException("BackendError: " + response.code() + ":" + response.message());
        }
    }

    /**
     * POSTs the status log as UTF-8 JSON to .../Self/Order/{orderId}/reset. Serialization or
     * transport problems throw with status 0; a non-2xx reply throws with the code and reason
     * phrase.
     */
    public void resetOrder(Long orderId, OrderStatusLog statusLog) throws BackendException {
        // newBuilder(String) resolves "Self/Order" relative to the base; because the base ends in
        // "api/", .../api/ becomes .../api/Self/Order, and order 9 then gives
        // .../api/Self/Order/9/reset.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder("Self/Order");
        urlBuilder.addPathSegments(String.valueOf(orderId));
        urlBuilder.addPathSegments("reset");
        String url = urlBuilder.build().toString();

        RequestBody body;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapper.writeValueAsString(statusLog));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
            throw new BackendException(0, "Fehler beim verarbeiten der Daten");
        }

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Response response;
        try {
            response = execute(request);
            if(!response.isSuccessful()) {
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * GET Self/RescueVehicle parsed into a list of RescueVehicle; a non-2xx reply is logged and
     * null is returned.
     */
    public List<RescueVehicle> getRescueVehicles() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/RescueVehicle");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<RescueVehicle> rescueVehicles = mapper.readValue(body.charStream(), new TypeReference<List<RescueVehicle>>() {
            });
            body.close();
            return rescueVehicles;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * GET Self/Branch as a list of Branch, with the usual null-on-error and IOException-on-failure
     * contract.
     */
    public List<Branch> getBranches() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Branch");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<Branch> branches = mapper.readValue(body.charStream(), new TypeReference<List<Branch>>() {
            });
            body.close();
            return branches;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * GET Self/Region as a list of Region; errors follow the same null and IOException rules.
     */
    public List<Region> getRegions() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Region");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<Region> regions = mapper.readValue(body.charStream(), new TypeReference<List<Region>>() {
            });
            body.close();
            return regions;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * GET Self/ResultStatus as a list of ResultStatus; a non-2xx reply yields null.
     */
    public List<ResultStatus> getResultStatuses() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/ResultStatus");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<ResultStatus> resultStatuses = mapper.readValue(body.charStream(), new TypeReference<List<ResultStatus>>() {
            });
            body.close();
            return resultStatuses;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * GET Self/Contractor parsed as one ContractorBundle object rather than a list; null on a
     * non-2xx reply.
     */
    public ContractorBundle getRegularContractors() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Contractor");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            ContractorBundle contractorBundle = mapper.readValue(body.charStream(), ContractorBundle.class);
            body.close();
            return contractorBundle;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * The order id comes first in the path although vehicleId is the first parameter: vehicle 3 of
     * order 12 is .../Self/Order/12/Vehicle/3.
     */
    public Request.Builder getVehicleBuilder(Long vehicleId, Long orderId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegments(String.valueOf(orderId));
        urlBuilder.addPathSegments("Vehicle");
        urlBuilder.addPathSegments(String.valueOf(vehicleId));
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * The finally block closes the body on every path, including after a successful parse; a
     * non-2xx reply yields null and a parse failure rethrows the IOException.
     */
    public Vehicle getVehicle(Long vehicleId, Long orderId) throws IOException {
        Request request = getVehicleBuilder(vehicleId, orderId).build();
        Response response = execute(request);
        ResponseBody body = response.body();
        try {
            if (response.isSuccessful()) {
                return mapper.readValue(body.charStream(), Vehicle.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            body.close();
        }

        return null;
    }

    /**
     * GET Self/Location as a list of Location, closed in finally, with null on a non-2xx reply.
     */
    public List<Location> getRegularLocations() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Location");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        ResponseBody body = response.body();
        try {
            if (response.isSuccessful()) {
                return mapper.readValue(body.charStream(), new TypeReference<List<Location>>() {});
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            body.close();
        }

        return null;
    }

    /**
     * Path order is order then location: .../Self/Order/{orderId}/Location/{locationId}, whatever
     * the parameter order.
     */
    public Request.Builder getLocationBuilder(Long locationId, Long orderId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegments(String.valueOf(orderId));
        urlBuilder.addPathSegments("Location");
        urlBuilder.addPathSegments(String.valueOf(locationId));
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * Single Location from the builder above, with the same close-in-finally and null-on-error
     * handling as getVehicle.
     */
    public Location getLocation(Long locationId, Long orderId) throws IOException {
        Request request = getLocationBuilder(locationId, orderId).build();
        Response response = execute(request);
        ResponseBody body = response.body();
        try {
            if (response.isSuccessful()) {
                return mapper.readValue(body.charStream(), Location.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            body.close();
        }

        return null;
    }

    /**
     * Path .../Self/Order/{orderId}/Assignment/{assignmentId}; again the order id comes first in
     * the URL.
     */
    public Request.Builder getAssignmentBuilder(Long assignmentId, Long orderId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegments(String.valueOf(orderId));
        urlBuilder.addPathSegments("Assignment");
        urlBuilder.addPathSegments(String.valueOf(assignmentId));
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * Single Assignment; null on a non-2xx reply, IOException on transport or parse failure.
     */
    public Assignment getAssignment(Long assignmentId, Long orderId) throws IOException {
        Request request = getAssignmentBuilder(assignmentId, orderId).build();
        Response response = execute(request);
        ResponseBody body = response.body();
        try {
            if (response.isSuccessful()) {
                return mapper.readValue(body.charStream(), Assignment.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            body.close();
        }

        return null;
    }

    /**
     * POSTs the location as JSON to Self/Order/{orderId}/Location. The passed object is changed in
     * place: it receives the id from the HEADER_CARGO_ID reply header and is returned.
     */
    public Location addLocation(Long orderId, Location loc) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(String.valueOf(orderId));
        urlBuilder.addPathSegments("Location");

        RequestBody body;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), mapper.writeValueAsBytes(loc));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
            throw new BackendException("Fehler beim serialisieren der Daten");
        }
        Request request = new Request.Builder()
                        .url(urlBuilder.build())
                        .post(body)
                        .build();

        // executeAndGetId throws on any failure, so setId runs only with a real server id.
        Long id = executeAndGetId(request);
        loc.setId(id);

        return loc;
    }

    /**
     * Same create-and-assign-id flow as addLocation, posting to Self/Order/{orderId}/Target and
     * mutating the given Target.
     */
    public Target addTarget(Long orderId, Target targ) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(String.valueOf(orderId));
        urlBuilder.addPathSegments("Target");

        RequestBody body;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), mapper.writeValueAsBytes(targ));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
            throw new BackendException("Fehler beim serialisieren der Daten");
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(body)
                .build();

        Long id = executeAndGetId(request);
        targ.setId(id);

        return targ;
    }

    /**
     * GET Self/OrderAlarm/{alarmId}; null on a non-2xx reply, with the body closed in finally.
     */
    public OrderAlarm getAlarm(Long alarmId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderAlarm");
        urlBuilder.addPathSegments(String.valueOf(alarmId));
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        ResponseBody body = response.body();
        try {
            if(response.isSuccessful()) {
                return mapper.readValue(body.charStream(), OrderAlarm.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            body.close();
        }
        return null;
    }

    /**
     * Blocking list of alarms. A non-2xx reply throws with code, reason and body text; an
     * IOException keeps its own message as statusMessage, with status 0.
     */
    public List<OrderAlarm> getAlarms() throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderAlarm");
        String url = urlBuilder.build().toString();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        ResponseBody bodyString = null;
        try {
            Response response = execute(builder.build());
            bodyString = response.body();
            if(response.isSuccessful()) {
                return mapper.readValue(bodyString.charStream(), new TypeReference<List<OrderAlarm>>() {});
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                // The null check keeps a body-less reply from failing here; the body is closed in
                // the finally block either way.
                throw new BackendException(response.code(), response.message(), bodyString == null ? "" : bodyString.string());
            }
        } catch (IOException e) {
            throw new BackendException(0, e.getMessage());
        } finally {
            if(bodyString != null) {
                bodyString.close();
            }
        }
    }

    /**
     * Same contract as getAlarms for Self/OrderAlarmReaction.
     */
    public List<OrderAlarmReaction> getAlarmReactions() throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderAlarmReaction");
        String url = urlBuilder.build().toString();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        ResponseBody bodyString = null;
        try {
            Response response = execute(builder.build());
            bodyString = response.body();
            if(response.isSuccessful()) {
                return mapper.readValue(bodyString.charStream(), new TypeReference<List<OrderAlarmReaction>>() {});
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message(), bodyString == null ? "" : bodyString.string());
            }
        } catch (IOException e) {
            throw new BackendException(0, e.getMessage());
        } finally {
            if(bodyString != null) {
                bodyString.close();
            }
        }
    }

    /**
     * POSTs the reaction as JSON to .../Self/OrderAlarm/{alarmId}/addReaction, with the alarm id
     * taken from the reaction itself, and returns the reaction object parsed from the reply rather
     * than the one passed in.
     */
    public OrderAlarmReaction sendAlarmReaction(OrderAlarmReaction reaction) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/OrderAlarm");
        urlBuilder.addPathSegments(String.valueOf(reaction.getAlarmId()));
        urlBuilder.addPathSegments("addReaction");
        String url = urlBuilder.build().toString();

        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), mapper.writeValueAsBytes(reaction));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException");
            throw new BackendException("Fehler beim zusammmenstellen das Datenpakets");
        }

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        ResponseBody bodyString = null;
        try {
            Response response = execute(builder.build());
            bodyString = response.body();
            if(response.isSuccessful()) {
                // The reply is read fully into bytes before parsing; the body is closed in the
                // finally block below.
                return getObjectMapper().readValue(bodyString.bytes(), OrderAlarmReaction.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message(), bodyString.string());
            }
        } catch (IOException e) {
            throw new BackendException(0, e.getMessage());
        } finally {
            if(bodyString != null) {
                bodyString.close();
            }
        }
    }

    /**
     * GET Self/Conversation as a list of Conversation; null on a non-2xx reply.
     */
    public List<Conversation> getConversations() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if(response.isSuccessful()) {
            ResponseBody body = response.body();
            List<Conversation> conversations = mapper.readValue(body.charStream(), new TypeReference<List<Conversation>>() {});
            body.close();
            return conversations;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * Asynchronous DELETE of Self/Conversation/{id}; the returned Call lets the caller cancel it.
     */
    public Call deleteConversation(Long id, Callback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        urlBuilder.addPathSegment(String.valueOf(id));
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .delete()
                .build();

        return enqueue(request, callback);
    }

    /**
     * POST of a JSON message to .../Self/Conversation/{conversationId}/Message, returned
     * unexecuted; serialization errors surface as IOException.
     */
    public Request.Builder getAddMessageBuilder(Message message, Long conversationId) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        urlBuilder.addPathSegments(String.valueOf(conversationId));
        urlBuilder.addPathSegments("Message");
        String url = urlBuilder.build().toString();

         RequestBody body = RequestBody.create(MediaType.parse("application/json"), mapper.writeValueAsBytes(message));

        return new Request.Builder()
                .url(url)
                .post(body);
    }

    /**
     * Blocking form of the same POST; returns the new message id from HEADER_CARGO_ID, or throws
     * BackendException.
     */
    public Long addMessage(Message message, Long conversationId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        urlBuilder.addPathSegments(String.valueOf(conversationId));
        urlBuilder.addPathSegments("Message");
        String url = urlBuilder.build().toString();

        RequestBody body;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), mapper.writeValueAsBytes(message));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
            throw new BackendException(0, "Fehler beim verarbeiten der Daten!");
        }
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        return executeAndGetId(request);
    }

    /**
     * Same URL for both directions: POST adds the recipient, DELETE with a body removes it; either
     * way the operator id travels as plain text.
     */
    public Request.Builder getAddRemoveRecipientBuilder(Long operatorId, Long conversationId, boolean add) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        urlBuilder.addPathSegments(String.valueOf(conversationId));
        urlBuilder.addPathSegments("Recipient");
        String url = urlBuilder.build().toString();

        Request.Builder builder = new Request.Builder()
                .url(url);

        if(add) {
            builder.post(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(operatorId)));
        } else {
            builder.delete(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(operatorId)));
        }

        return builder;
    }

    /**
     * false covers any non-2xx reply, including the interceptor's local 401 when logged out;
     * transport failures propagate as IOException.
     */
    public boolean addRemoveRecipient(Long operatorId, Long conversationId, boolean add) throws IOException {
        Request request = getAddRemoveRecipientBuilder(operatorId, conversationId, add).build();
        Response response = execute(request);

        return response.isSuccessful();
    }

    /**
     * Request for .../Self/Conversation/{id} as a GET, returned for the caller to run.
     */
    public Request.Builder getConversationBuilder(Long id) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        urlBuilder.addPathSegments(String.valueOf(id));
        String url = urlBuilder.build().toString();

         return new Request.Builder()
                .url(url)
                 .get();
    }

    /**
     * Single Conversation; null on a non-2xx reply, body closed in finally.
     */
    public Conversation getConversation(Long id) throws IOException {
        Request request = getConversationBuilder(id).build();
        Response response = execute(request);
        ResponseBody body = response.body();

        try {
            if(response.isSuccessful()) {
                return mapper.readValue(body.charStream(), Conversation.class);
            } else {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            body.close();
        }

        return null;
    }

    /**
     * The conversation is serialized twice: once into the info log and once into the POST body.
     */
    public Request.Builder getAddConversationBuilder(Conversation conversation) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        String url = urlBuilder.build().toString();

        Log.i(TAG, "" + mapper.writeValueAsString(conversation));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), mapper.writeValueAsBytes(conversation));

        return new Request.Builder()
                .url(url)
                .post(body);
    }

    /**
     * true for a 2xx reply, false otherwise; the server's answer body is not read.
     */
    public boolean addConversation(Conversation conversation) throws IOException {
        Request request = getAddConversationBuilder(conversation).build();
        Response response = execute(request);

        if(response.isSuccessful()) {
            return true;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return false;
    }

    /**
     * offset is optional and added only when non-null.
     */
    public Request.Builder getMessagesForConversationBuilder(Long conversationId, Integer offset) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Conversation");
        urlBuilder.addPathSegments(String.valueOf(conversationId));
        urlBuilder.addPathSegments("Message");
        if(offset != null) {
            urlBuilder.addQueryParameter("offset", String.valueOf(offset));
        }
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * "Company" sits directly under the API base, not under Self, so this URL is .../api/Company.
     */
    public Company getCompany() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Company");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            Company company = mapper.readValue(body.charStream(), Company.class);
            body.close();
            return company;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * GET Self/WorkflowBundles as a list; null on a non-2xx reply.
     */
    public List<WorkflowBundle> getWorkflowBundles() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/WorkflowBundles");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<WorkflowBundle> workflowBundles = mapper.readValue(body.charStream(), new TypeReference<List<WorkflowBundle>>() {
            });
            body.close();
            return workflowBundles;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * GET Self/FreeForms as a list of FreeForm; null on a non-2xx reply.
     */
    public List<FreeForm> getFreeForms() throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/FreeForms");
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = execute(request);
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            List<FreeForm> freeForms = mapper.readValue(body.charStream(), new TypeReference<List<FreeForm>>() {
            });
            body.close();
            return freeForms;
        } else {
            Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
        }

        return null;
    }

    /**
     * Uploads a free-form entry with PUT to Self/Order/{orderId}/OrderForms and swaps the local
     * row for the server copy. A non-positive id marks a locally created entry: it is sent without
     * an id, and on success the local row is deleted and the entry re-inserted under the server id
     * with state PERSISTED. Example: local id -3, header value 117: row -3 deleted, row 117
     * inserted, 117 returned.
     */
    public Long uploadFreeFormEntry(Long orderId, FreeFormEntry entry) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(String.valueOf(orderId));
        urlBuilder.addPathSegment("OrderForms");
        HttpUrl url = urlBuilder.build();
        FreeFormEntryDao freeFormEntryDao = application.getDatabase().freeFormEntryModel();
        // entry.getId() is unboxed by the comparison below, so the entry must carry a non-null id;
        // idTmp stays null for positive ids, which are sent unchanged.
        Long idTmp = null;

        // Locally created entries (id <= 0) are sent without id
        if(entry.getId() <= 0) {
            idTmp = entry.getId();
            entry.setId(null);
        }

        // Failure paths below put the temporary id back onto the entry, so a failed upload leaves
        // it as it was.
        try {
            Response response = execute(
                    new Request.Builder()
                            .url(url)
                            .put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapper.writeValueAsString(entry)))
                            .build());

            // The body text of a failed reply becomes the exception's entity.
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                entry.setId(idTmp);
                throw new BackendException(response.code(), response.message(), response.body().string());
            } else {
                // Only a locally created entry has a row to delete; a positive id is simply
                // re-inserted under the header id.
                if(idTmp != null) {
                    // Replace the local entry by the one with the server id
                    freeFormEntryDao.deleteById(idTmp);
                }
                // With no HEADER_CARGO_ID header the method falls through and returns null; a
                // non-numeric header throws NumberFormatException, which the catches below do not
                // handle.
                String idString = response.header(HEADER_CARGO_ID);
                if(idString != null) {
                    Long id = Long.valueOf(idString);
                    if(id != null) {
                        entry.setId(id);
                        entry.setFormState("PERSISTED");
                        freeFormEntryDao.insert(entry);
                        return id;
                    }
                }
            }
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
            entry.setId(idTmp);
            throw new BackendException(0, "Fehler beim erstellen des Datenpackets");
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            entry.setId(idTmp);
            throw new BackendException(0, "Kann Verbindung zum Server nicht aufbauen");
        }

        return null;
    }

    /**
     * Tour variant: POSTs the entry to Self/Tour/{tourId}/Assignment/{assignmentId}/Form. Any id
     * is cleared before sending, whatever its sign.
     */
    public Long uploadTourFreeFormEntry(Long tourId, Long assignmentId, FreeFormEntry entry) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        urlBuilder.addPathSegments("Assignment");
        urlBuilder.addPathSegment(String.valueOf(assignmentId));
        urlBuilder.addPathSegment("Form");
        HttpUrl url = urlBuilder.build();
        FreeFormEntryDao freeFormEntryDao = application.getDatabase().freeFormEntryModel();
        // The previous id, possibly null, is kept for deleting the local row after success; on
        // failure the entry's id stays null.
        Long idTmp = entry.getId();

        if(entry.getId() != null) {
            entry.setId(null);
        }

        try {
            Response response = execute(
                    new Request.Builder()
                            .url(url)
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapper.writeValueAsString(entry)))
                            .build());

            // On success the row under the old id is deleted and the entry is re-inserted under
            // the server id with state PERSISTED.
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message(), response.body().string());
            } else {
                // Replace the local entry by the one with the server id
                freeFormEntryDao.deleteById(idTmp);
                String idString = response.header(HEADER_CARGO_ID);
                if(idString != null) {
                    Long id = Long.valueOf(idString);
                    if(id != null) {
                        entry.setId(id);
                        entry.setFormState("PERSISTED");
                        freeFormEntryDao.insert(entry);
                        freeFormEntryDao.find(id);
                        return id;
                    }
                }
            }
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
            throw new BackendException(0, "Fehler beim erstellen des Datenpackets");
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Kann Verbindung zum Server nicht aufbauen");
        }

        return null;
    }

    /**
     * Uploads one file as multipart form part "attachment" to
     * .../Self/FreeFormEntry/{entryId}/addAttachment, with an optional source parameter.
     */
    public void uploadFreeFormEntryAttachment(Long entryId, File file, String type) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/FreeFormEntry");
        urlBuilder.addPathSegment(String.valueOf(entryId));
        urlBuilder.addPathSegment("addAttachment");
        if(type != null) {
            urlBuilder.addQueryParameter("source", type);
        }
        HttpUrl url = urlBuilder.build();

        // A null or missing file returns silently without any request, so callers cannot tell this
        // case from a successful upload.
        if(file == null || !file.exists()) {
            return;
        }

        MultipartBody.Builder multiPartBuilder;
        try {
            multiPartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // OkHttp streams the file from disk when the body is written, so the file must still
            // exist at send time.
            multiPartBuilder.addFormDataPart("attachment", file.getName(), okhttp3.RequestBody.create(MediaType.parse("multipart/form-data"), file));
            okhttp3.RequestBody body = multiPartBuilder.build();

            Response response;
            response = execute(
                    new Request.Builder()
                            .url(url)
                            .post(body)
                            .build());
            // A 500 response is tolerated
            if(!response.isSuccessful() && (response.code() != HttpURLConnection.HTTP_INTERNAL_ERROR)) {
                // With the 500 exception above, this line runs for non-2xx codes other than 500; a
                // 500 reply therefore returns normally.
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Kann Verbindung zum Server nicht aufbauen");
        }
    }

    /**
     * Walks the tour image folder and uploads its contents. Layout is
     * base/{tourId}/{assignmentId}/files; each folder name must parse as a long, or
     * NumberFormatException stops the walk.
     */
    public void uploadAllTourFiles() throws BackendException {
        File tourFolders = ImageStore.getTourBaseFolder();
        // listFiles returns null when the base cannot be listed, and that case returns early.
        if (!tourFolders.exists() || tourFolders.listFiles() == null) {
            // Base folder is missing or cannot be listed
            return;
        }

        // The first BackendException leaves the loop, so tours after a failing one are not
        // uploaded in this pass.
        for (File tour : tourFolders.listFiles()) {
            long tourId = Long.parseLong(tour.getName());
            uploadTourFiles(tourId);
        }
    }

    /**
     * The tour folder must exist and be listable, since listFiles is iterated without a null
     * check; assignment folder names must be numeric.
     */
    public void uploadTourFiles(Long tourId) throws BackendException {
        File tourFolder = ImageStore.getFolderForTour(tourId);
        for (File part : tourFolder.listFiles()) {
            long assignmentId = Long.parseLong(part.getName());
            uploadTourAssignmentFolder(tourId, assignmentId, part);
        }
    }

    /**
     * Files are uploaded one by one, and the first failure stops the rest of this folder.
     */
    public void uploadTourAssignmentFolder(Long tourId, Long assignmentId, File folder) throws BackendException {
        for (File file : folder.listFiles()) {
            uploadTourFile(tourId, assignmentId, file);
        }
    }

    /**
     * POSTs one file as multipart part "picture" to
     * Self/Tour/{tourId}/Assignment/{assignmentId}/File. On a 2xx reply the local file is deleted
     * through ImageStore, so a successful upload is not repeated.
     */
    public void uploadTourFile(Long tourId, Long assignmentId, File file) throws BackendException {
        ImageStore imageStore = ImageStore.getInstance(context);
        MultipartBody.Builder multiPartBuilder;
        multiPartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multiPartBuilder.addFormDataPart("picture", file.getName(), okhttp3.RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // The modification time is read before the upload and sent in the "timestamp" header.
        long lastModified = file.lastModified();
        okhttp3.RequestBody body = multiPartBuilder.build();

        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        urlBuilder.addPathSegment("Assignment");
        urlBuilder.addPathSegment(String.valueOf(assignmentId));
        urlBuilder.addPathSegment("File");

        HttpUrl url = urlBuilder.build();

        Request.Builder builder = new Request.Builder()
                .header("timestamp", String.valueOf(lastModified))
                .url(url);

        builder.post(body);
        Request request = builder.build();

        Response response;
        try {
            response = execute(request);
        } catch (IOException e) {
            Log.e(TAG, "Error sending file:", e);
            throw new BackendException(0, "Server nicht erreichbar!");
        }

        if (!response.isSuccessful()) {
            Log.e(TAG, "Http-Error: " + response.code() + " " + response.message());
            throw new BackendException(response);
        } else {
            Log.i(TAG, "File send!");
            // A failed delete is only logged; the file then stays on disk and a later pass would
            // send it again.
            if (imageStore.deleteFile(file)) {
                Log.i(TAG, "File deleted!");
            } else {
                Log.e(TAG, "File could not be deleted!");
            }
        }
    }

    /**
     * from and to are dereferenced, so both must be non-null; they are sent as epoch milliseconds
     * together with a fixed limit of 3000 entries.
     */
    public List<ShiftSchedule> queryShiftSchedules(Date from, Date to) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/ShiftSchedules/query");
        urlBuilder.addQueryParameter("limit", "3000");
        urlBuilder.addQueryParameter("from", String.valueOf(from.getTime()));
        urlBuilder.addQueryParameter("to", String.valueOf(to.getTime()));
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        try {
            Response response = execute(requestBuilder.build());
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message());
            } else {
                ResponseBody body = response.body();
                List<ShiftSchedule> shifts = mapper.readValue(body.charStream(), new TypeReference<List<ShiftSchedule>>() {
                });
                body.close();
                return shifts;
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    /**
     * "Tracking/last" lies under the API base, not under Self. A non-2xx reply throws with its
     * code; parse and network failures share the status-0 connection message.
     */
    public List<TrackingNode> getLastOperatorTrackingNodes() throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Tracking/last");
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        try {
            Response response = execute(requestBuilder.build());
            if(!response.isSuccessful()) {
                Log.e(TAG, "BackendError: " + response.code() + ":" + response.message());
                throw new BackendException(response.code(), response.message());
            } else {
                ResponseBody body = response.body();
                List<TrackingNode> shifts = mapper.readValue(body.charStream(), new TypeReference<List<TrackingNode>>() {
                });
                body.close();
                return shifts;
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    /**
     * Same JSON list shape as the operator nodes but via executeAndParseResponse, so a 204 reply
     * also throws.
     */
    public List<TrackingNode> getLastRescueVehicleTrackingNodes() throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Tracking");
        urlBuilder.addPathSegments("RescueVehicles");
        urlBuilder.addPathSegment("last");
        String url = urlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        return executeAndParseResponse(requestBuilder.build(), mapper.getTypeFactory().constructCollectionType(List.class, TrackingNode.class));
    }

    /**
     * Builder form of the operator tracking request, returned unexecuted.
     */
    public Request.Builder getLastOperatorTrackingNodesRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Tracking/last");
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * Per-operator variant: .../api/Tracking/{operatorId}/last.
     */
    public Request.Builder getLastOperatorTrackingNodeRequest(Long operatorId) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Tracking");
        urlBuilder.addPathSegments(String.valueOf(operatorId));
        urlBuilder.addPathSegments("last");
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url)
                .get();
    }

    /**
     * No method is set, so OkHttp sends GET; the trailing slash is replaced by the id, giving
     * .../Self/statusForOrder/{orderId}.
     */
    public Request.Builder getStatusForOrderRequest(Long orderId) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/statusForOrder/");
        urlBuilder.addPathSegments(String.valueOf(orderId));
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url);
    }

    /**
     * Request for Self/status, GET by default, run by the caller.
     */
    public Request.Builder getStatusForOperatorRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/status");
        String url = urlBuilder.build().toString();

        return new Request.Builder()
                .url(url);
    }

    /**
     * Resolves "Self/TourBundle" relative to the base and appends the id. Parse failures of any
     * exception type become a status-0 BackendException, which then passes the outer IOException
     * catch unchanged.
     */
    public OrderBundle getTourBundle(Long id) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder("Self/TourBundle");
        urlBuilder.addPathSegments(String.valueOf(id));
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        try {
            Response response = execute(request);
            if(response.isSuccessful()) {
                try(ResponseBody body = response.body()) {
                    OrderBundle ob = mapper.readValue(body.charStream(), OrderBundle.class);
                    return ob;
                } catch (Exception e) {
                    Log.e(TAG, "IOException", e);
                    throw new BackendException(0, "Fehler beim Verarbeiten der Antwort!");
                }
            } else {
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * Same pattern as getTourBundle but parses a single Tour from .../Self/Tour/{id}.
     */
    public Tour getTour(Long id) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder("Self/Tour");
        urlBuilder.addPathSegments(String.valueOf(id));
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        try {
            Response response = execute(request);
            if(response.isSuccessful()) {
                try(ResponseBody body = response.body()) {
                    Tour tour = mapper.readValue(body.charStream(), Tour.class);
                    return tour;
                } catch (Exception e) {
                    Log.e(TAG, "IOException", e);
                    throw new BackendException(0, "Fehler beim Verarbeiten der Antwort!");
                }
            } else {
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * A null tour is sent as id 0.
     */
    public void setCurrentTour(Tour tour) throws BackendException {
        setCurrentTour(tour == null ? 0L : tour.getId());
    }

    /**
     * POSTs an empty body to .../Self/currentTour/{id}; for example a null tour passed to the
     * overload above gives .../api/Self/currentTour/0.
     */
    public void setCurrentTour(Long id) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder("Self/currentTour");
        urlBuilder.addPathSegments(String.valueOf(id));
        String url = urlBuilder.build().toString();

        // OkHttp requires a body for POST, so an empty body with no content type is supplied.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(null, new byte[0]))
                .build();

        try {
            Response response = execute(request);
            if(response.isSuccessful()) {
                return;
            } else {
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * GET .../Self/Tour/{tourId}/status as a list. Transport errors are logged at info level but
     * still thrown as BackendException.
     */
    public List<TourStatusLog> getTourStatusLogs(Long tourId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        urlBuilder.addPathSegments("status");
        String url = urlBuilder.build().toString();

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Response response = execute(request);

            if(response.isSuccessful()) {
                try(ResponseBody body = response.body()) {
                    List<TourStatusLog> tourStatusLogs = mapper.readValue(body.charStream(), new TypeReference<List<TourStatusLog>>() {});
                    return tourStatusLogs;
                } catch (Exception e) {
                    Log.e(TAG, "IOException", e);
                    throw new BackendException(0, "Fehler beim Verarbeiten der Antwort!");
                }
            } else {
                throw  new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.i(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * Creates or updates a status log. Without an id it POSTs to .../Self/Tour/{tourId}/status;
     * with one it PUTs to .../status/{id}. Example: tour 5 with no id POSTs
     * .../Self/Tour/5/status, id 40 PUTs .../Self/Tour/5/status/40. Either way the server id from
     * HEADER_CARGO_ID is returned.
     */
    public Long sendTourStatusLog(TourStatusLog tourStatusLog) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourStatusLog.getTourId()));
        urlBuilder.addPathSegment("status");
        if(tourStatusLog.getId() != null) {
            urlBuilder.addPathSegment(String.valueOf(tourStatusLog.getId()));
        }
        String url = urlBuilder.build().toString();

        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url);

            // The id check here matches the one used for the URL, so create and update always pair
            // method and path.
            if(tourStatusLog.getId() == null) {
                requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapper.writeValueAsString(tourStatusLog)));
            } else {
                requestBuilder.put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapper.writeValueAsString(tourStatusLog)));
            }

            Response response = execute(requestBuilder.build());

            if(response.isSuccessful()) {
                // A 2xx reply without the header throws NullPointerException, and a serialization
                // failure a RuntimeException; neither is a BackendException, so callers see them
                // as unchecked errors.
                String entryIdString = response.header(HEADER_CARGO_ID);
                if(entryIdString == null) {
                    throw new NullPointerException("entryIdString is null!");
                }
                return Long.valueOf(entryIdString);
            } else {
                throw new BackendException(response.code(), response.message());
            }
        } catch (JsonProcessingException e) {
            Log.i(TAG, "JsonProcessingException", e);
            throw new RuntimeException(e);
        } catch (IOException e) {
            Log.i(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * DELETE of .../Self/Tour/{tourId}/status/{tourStatusLogId}; success returns normally, a
     * non-2xx reply throws with the code.
     */
    public void revertTourStatusLog(Long tourId, Long tourStatusLogId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        urlBuilder.addPathSegment("status");
        urlBuilder.addPathSegment(String.valueOf(tourStatusLogId));
        String url = urlBuilder.build().toString();

        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url);
            // delete() with no argument sends DELETE without a request body.
            requestBuilder.delete();

            Response response = execute(requestBuilder.build());

            if(response.isSuccessful()) {
                String entryIdString = response.header(HEADER_CARGO_ID);
                return;
            } else {
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.i(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * DELETE on the tour resource itself, .../Self/Tour/{tourId}.
     */
    public void finishTour(Long tourId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        String url = urlBuilder.build().toString();

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .delete()
                    .build();
            Response response = execute(request);

            if (response.isSuccessful()) {
                return;
            } else {
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.i(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * PUT to .../Self/Tour/{tourId}/dispatch. Here operatorId comes before rescueVehicleId in the
     * query, and clearance carries sendNow.
     */
    public void dispatchTour(Long tourId, Long operatorId, Long rescueVehicleId, boolean sendNow) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Tour");
        urlBuilder.addPathSegment(String.valueOf(tourId));
        urlBuilder.addPathSegment("dispatch");
        if(operatorId != null) {
            urlBuilder.addQueryParameter("operatorId", String.valueOf(operatorId));
        }
        if(rescueVehicleId != null) {
            urlBuilder.addQueryParameter("rescueVehicleId", String.valueOf(rescueVehicleId));
        }
        urlBuilder.addQueryParameter("clearance", String.valueOf(sendNow));
        String url = urlBuilder.build().toString();

        try {
            // OkHttp requires a body for PUT, so an empty one without a content type is sent.
            Request request = new Request.Builder()
                    .url(url)
                    .put(RequestBody.create(null, ""))
                    .build();
            Response response = execute(request);

            if (response.isSuccessful()) {
                return;
            } else {
                throw new BackendException(response.code(), response.message());
            }
        } catch (IOException e) {
            Log.i(TAG, "IOException", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }
    }

    /**
     * Uploads one recorded file and marks it synced. The file is probed with an exclusive lock
     * first; if that fails the upload is refused. On success the database row is swapped to the
     * server id. Example: local id 7, header value 312: row 7 deleted, row 312 inserted with
     * synced true.
     */
    public void uploadFile(FileData fileData) throws BackendException {
        MultipartBody.Builder multiPartBuilder;
        multiPartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The multipart part is set up before the lock check, but nothing is sent until the
        // request executes below.
        File file = FilesService.getFile(context, fileData);
        multiPartBuilder.addFormDataPart("picture", file.getName(), okhttp3.RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Check if file is locked
        try (RandomAccessFile lockFile = new RandomAccessFile(file, "rw")) {
            // tryLock returns null when another process holds the lock and throws
            // OverlappingFileLockException when this process already holds one; the lock is
            // released at once, since it only tests availability.
            FileLock lock = lockFile.getChannel().tryLock();
            if (lock == null) {
                Log.e(TAG, "File is locked! Not uploading!");
                throw new BackendException(0, "Datei ist zur Bearbeitung gespert");
            }
            Log.i(TAG, "File is NOT locked! Uploading!");
            lock.release();
        } catch (IOException | OverlappingFileLockException e) {
            // An IOException, such as a file that cannot be opened for read-write, is reported as
            // locked as well.
            Log.e(TAG, "File is locked! Not uploading!");
            throw new BackendException(0, "Datei ist zur Bearbeitung gespert");
        }
        long lastModified = file.lastModified();
        okhttp3.RequestBody body = multiPartBuilder.build();

        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        // An order id selects .../Self/Order/{orderId}; otherwise the tour and assignment ids
        // build .../Self/Tour/{tourId}/Assignment/{assignmentId}. The trailing slash's empty
        // segment is replaced by the id in both cases.
        if(fileData.getOrderId() != null) {
            urlBuilder.addPathSegments("Self/Order/");
            urlBuilder.addPathSegment(String.valueOf(fileData.getOrderId()));
        } else {
            urlBuilder.addPathSegments("Self/Tour/");
            urlBuilder.addPathSegment(String.valueOf(fileData.getTourId()));
            urlBuilder.addPathSegments("Assignment");
            urlBuilder.addPathSegment(String.valueOf(fileData.getAssignmentId()));
        }
        urlBuilder.addPathSegment("File");
        // preWork is sent as its string value, "null" when unset; example: order 12 with preWork
        // true gives .../Self/Order/12/File?preWork=true.
        urlBuilder.addQueryParameter("preWork", String.valueOf(fileData.getPreWork()));

        HttpUrl url = urlBuilder.build();

        Request.Builder builder = new Request.Builder()
                .header("timestamp", String.valueOf(lastModified))
                .url(url);

        builder.post(body);
        Request request = builder.build();

        Response response;
        try {
            response = execute(request);
        } catch (IOException e) {
            Log.e(TAG, "Error sending file:", e);
            throw new BackendException(0, "Server nicht erreichbar");
        }

        // Local rows are only changed after a successful reply, so a failed upload leaves the file
        // unsynced for a later attempt.
        FileDataDao fileDataDao = application.getDatabase().fileDataDao();
        if (!response.isSuccessful()) {
            Log.e(TAG, "Http-Error: " + response.code() + " " + response.message());
            throw new BackendException(response);
        } else {
            // A missing or non-numeric header throws NumberFormatException here, before the
            // database is touched.
            Long id = Long.valueOf(response.header(HEADER_CARGO_ID));
            // The row is deleted while fileData still carries its local id, then re-inserted under
            // the server id.
            fileDataDao.delete(fileData);
            fileData.setId(id);
            fileData.setSynced(true);
            fileDataDao.insertOrReplace(fileData);
        }
    }

    /**
     * Uploads every unsynced file of one order; the list is read once before the loop.
     */
    public void uploadFilesForOrder(Long orderId) {
        FileDataDao fileDataDao = application.getDatabase().fileDataDao();
        List<FileData> filesToUpload = fileDataDao.getUnsyncedForOrder(orderId);
        // Each failure is logged and the loop moves on, so one locked or rejected file does not
        // block the rest.
        for(FileData data : filesToUpload) {
            try {
                uploadFile(data);
            } catch (BackendException e) {
                Log.e(TAG, "Could not upload file", e);
            }
        }
    }

    /**
     * Same loop over all unsynced files of any order or tour.
     */
    public void uploadAllFiles() {
        FileDataDao fileDataDao = application.getDatabase().fileDataDao();
        List<FileData> filesToUpload = fileDataDao.getUnsynced();
        for(FileData data : filesToUpload) {
            try {
                uploadFile(data);
            } catch (BackendException e) {
                Log.e(TAG, "Could not upload file", e);
            }
        }
    }

    /**
     * Same loop restricted to one tour's unsynced files.
     */
    public void uploadFilesForTour(Long tourId) {
        FileDataDao fileDataDao = application.getDatabase().fileDataDao();
        List<FileData> filesToUpload = fileDataDao.getUnsyncedForTour(tourId);
        for(FileData data : filesToUpload) {
            try {
                uploadFile(data);
            } catch (BackendException e) {
                Log.e(TAG, "Could not upload file", e);
            }
        }
    }

    /**
     * GET Self/ServiceItem/query parsed as a list of ServiceItem through executeAndParseResponse.
     */
    public List<ServiceItem> getServiceItems() throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/ServiceItem/query");
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();

        // The JavaType describes List<ServiceItem>; it must match the declared result type, since
        // executeAndParseResponse casts without checking.
        JavaType type = getObjectMapper().getTypeFactory().constructCollectionLikeType(List.class, ServiceItem.class);
        List<ServiceItem> res = executeAndParseResponse(request, type);
        return res;
    }

    /**
     * orderId.toString() requires a non-null order id; the result is the performed items of that
     * order.
     */
    public List<PerformedServiceItem> getPerformedServiceItemsForOrder(Long orderId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(orderId.toString());
        urlBuilder.addPathSegment("PerformedServiceItems");
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();

        JavaType type = getObjectMapper().getTypeFactory().constructCollectionLikeType(List.class, PerformedServiceItem.class);
        List<PerformedServiceItem> res = executeAndParseResponse(request, type);
        return res;
    }

    /**
     * POSTs the item as JSON to .../Self/Order/{orderId}/PerformedServiceItem and returns the new
     * id from HEADER_CARGO_ID.
     */
    public Long uploadPerformedServiceItem(Long orderId, PerformedServiceItem perfItem) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(orderId.toString());
        urlBuilder.addPathSegment("PerformedServiceItem");
        RequestBody reqBody = null;
        try {
            reqBody = createJSONRequestBody(perfItem);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Could not create JSON", e);
            throw new BackendException(0, "JSON Container konnte nicht erzeugt werden!");
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(reqBody)
                .build();

        return executeAndGetId(request);
    }

    /**
     * DELETE .../Self/Order/{orderId}/PerformedServiceItem/{serviceItemId}.
     */
    public void deletePerformedServiceItem(Long orderId, Long serviceItemId) throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/Order");
        urlBuilder.addPathSegment(orderId.toString());
        urlBuilder.addPathSegment("PerformedServiceItem");
        urlBuilder.addPathSegment(serviceItemId.toString());
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .delete()
                .build();

        // A 204 No Content reply counts as a failure in executeAndParseResponse, so this delete
        // succeeds only with a 2xx reply other than 204.
        executeAndParseResponse(request, null);
    }

    /** Parknotruf ************************************************************************************/

    public List<ParknotrufAblehngrund> getParknotrufAblehngruende() throws BackendException {
        // "Parknotruf/decline-reasons" lies directly under the API base, not under Self.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Parknotruf");
        urlBuilder.addPathSegment("decline-reasons");
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();
        JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, ParknotrufAblehngrund.class);

        return executeAndParseResponse(request, type);
    }

    /**
     * Same pattern for .../api/Parknotruf/extra-costs, parsed as a list of ParknotrufExtra.
     */
    public List<ParknotrufExtra> getParknotrufExtras() throws BackendException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Parknotruf");
        urlBuilder.addPathSegment("extra-costs");
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();
        JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, ParknotrufExtra.class);

        return executeAndParseResponse(request, type);
    }

    /** COD *************************************************************************************************/

    public void createCODOrder(Position position) throws BackendException {
        // POSTs the position as JSON to Self/COD/Order; success needs a 2xx reply other than 204,
        // and a serialization failure is rethrown as RuntimeException.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(getApiUrl(context)).newBuilder();
        urlBuilder.addPathSegments("Self/COD/Order");
        Request request = null;
        try {
            request = new Request.Builder()
                    .url(urlBuilder.build())
                    .post(createJSONRequestBody(position))
                    .build();
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }

        executeAndParseResponse(request, null);
    }

    /** Internal helper methods *********************************************************************/
    @SuppressWarnings("UnusedReturnValue")
    public Call enqueue(Request request, Callback callback) {
        // Non-blocking: the callback runs on the network executor passed to the Dispatcher, not on
        // the caller's thread. The returned Call can be cancelled.
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public Response execute(Request request) throws IOException {
        // Blocks the calling thread, so it must not run on the Android main thread. The caller
        // owns the returned Response and must close its body.
        return httpClient.newCall(request).execute();
    }

    public OkHttpClient getHttpClient() {
        // Exposes the configured client, so calls made through it also pass the interceptor.
        return httpClient;
    }

    public static ObjectMapper getObjectMapper() {
        // A new mapper per call. Apart from writing dates as ISO-8601 strings, Jackson's defaults
        // apply, so unknown JSON properties fail deserialization unless the model classes say
        // otherwise.
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        return mapper;
    }

    public static String buildUrl(final String base, final Object... path) {
        final StringBuilder work = new StringBuilder(base).append("Self");
        for (final Object ap : path) {
            work.append("/").append(ap);
        }
        return work.toString();
    }

    public static HttpUrl.Builder getApiUrlBuilder(Context context) {
        // Builds the API base as structured parts from the same preferences as getApiUrl; the
        // result has no trailing slash and ends in the "api" segment.
        HttpUrl.Builder builder = new HttpUrl.Builder();
        SharedPreferences sharedPref = context.getSharedPreferences(SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Resources resources = context.getResources();

        builder.scheme(sharedPref.getBoolean(resources.getString(R.string.config_server_secure),
                resources.getBoolean(R.bool.config_server_secure_default)) ? "https" : "http");
        builder.host(getApiHost(resources, sharedPref));
        builder.port(getApiPort(context));
        String basePath = getApiBasePath(resources, sharedPref);
        if(!basePath.isEmpty() && !basePath.equals("/")) {
            builder.addPathSegment(basePath);
        }
        builder.addPathSegment("api");

        return builder;
    }

    public static String getApiUrl(Context context) {
        // String form of the API base, always ending in "api/", which the other methods rely on
        // when adding path segments or resolving relative links.
        StringBuilder builder = new StringBuilder();
        SharedPreferences sharedPref = context.getSharedPreferences(SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Resources resources = context.getResources();

        return builder.append(sharedPref.getBoolean(resources.getString(R.string.config_server_secure),
                resources.getBoolean(R.bool.config_server_secure_default)) ? "https" : "http")
                .append("://")
                .append(getApiHost(resources, sharedPref))
                .append(":")
                .append(getApiPort(context))
                .append(getApiBasePath(resources, sharedPref))
                .append("api/")
                .toString();
    }

    public String getApiUrl() {
        return getApiUrl(context);
    }

    public static String getDefaultUrl(Context context) {
        // Same shape built only from resource defaults, ignoring stored preferences.
        StringBuilder builder = new StringBuilder();
        Resources resources = context.getResources();

        return builder.append(resources.getBoolean(R.bool.config_server_secure_default)
                ? "https" : "http")
                .append("://")
                .append(resources.getString(R.string.config_server_host_default))
                .append(":")
                .append(resources.getInteger(R.integer.config_server_port_default))
                .append(resources.getString(R.string.config_server_base_path_default))
                .append("api/")
                .toString();
    }

    public String getDefaultUrl() {
        return getDefaultUrl(context);
    }

    public static String getApiBasePath(final Resources res, final SharedPreferences prefs) {
        // A stored value is trimmed; if it is blank the resource default is used, and the result
        // is trimmed again.
        String apiBasePath = prefs.getString(res.getString(R.string.config_server_base_path),
                res.getString(R.string.config_server_base_path_default)).trim();
        if (StringUtil.isBlank(apiBasePath)) {
            apiBasePath = res.getString(R.string.config_server_base_path_default);
        }
        return apiBasePath.trim();
    }

    public static String getApiHost(final Resources res, final SharedPreferences prefs) {
        // Host lookup with the same trim-and-fallback rule as the base path: a blank stored host
        // falls back to the resource default.
        String apiHost = prefs.getString(res.getString(R.string.config_server_host),
                res.getString(R.string.config_server_host_default)).trim();
        if (StringUtil.isBlank(apiHost)) {
            apiHost = res.getString(R.string.config_server_host_default);
        }
        return apiHost.trim();
    }

    public static int getApiPort(Context context) {
        // 443 serves as the string default if the integer read fails.
        int port = 443;
        SharedPreferences sharedPref = context.getSharedPreferences(SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Resources resources = context.getResources();
        try {
            // If the preference was saved as a string, getInt throws a ClassCastException and the
            // catch below parses the string instead.
            port = sharedPref.getInt(resources.getString(R.string.config_server_port),
                    resources.getInteger(R.integer.config_server_port_default));
        } catch (Exception e) {
            // A non-numeric stored port makes Integer.valueOf throw NumberFormatException out of
            // this method.
            String portStr = sharedPref.getString(resources.getString(R.string.config_server_port), String.valueOf(port));
            if (portStr != null) {
                port = Integer.valueOf(portStr);
            }
        }
        return port;
    }

    /**
     * Web socket base URL: "wss" when the secure flag is set, otherwise "ws"; host, port and base
     * path as for getApiUrl.
     */
    public String getInterfaceUrl() {
        // The result ends in "api/", so getTrackingSocket appends its endpoint name directly.
        StringBuilder builder = new StringBuilder();
        SharedPreferences sharedPref = context.getSharedPreferences(SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Resources resources = context.getResources();

        return builder.append(sharedPref.getBoolean(resources.getString(R.string.config_server_secure),
                resources.getBoolean(R.bool.config_server_secure_default)) ? "wss" : "ws")
                .append("://")
                .append(getApiHost(resources, sharedPref))
                .append(":")
                .append(getApiPort(context))
                .append(getApiBasePath(resources, sharedPref))
                .append("api/")
                .toString();
    }

    /**
     * The host the request URLs are built with (getApiHost). The interceptor compares request
     * hosts against this value.
     */
    public static String getHost(Context context) {
        // Reads the preferences on every call, so the interceptor's host comparison follows a
        // changed server setting right away.
        SharedPreferences sharedPref = context.getSharedPreferences(SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return getApiHost(context.getResources(), sharedPref);
    }

    public WebSocket getTrackingSocket(TrackingSocketListener listener) {
        // The app id is concatenated into the query string without URL encoding, so it must
        // consist of URL-safe characters.
        Request request = new Request.Builder()
                .url(getInterfaceUrl() + "TrackingInterface?name=" + application.getAppId() + "-0.6.0-357")
                .build();
        // The socket uses the shared client, so the interceptor adds headers and authorization to
        // the upgrade request and the 90-second ping applies. It connects asynchronously and is
        // returned before the connection opens.
        WebSocket socket = getHttpClient().newWebSocket(request, listener);

        return socket;
    }

    private <T> T executeAndParseResponse(Request request, JavaType tClass) throws BackendException {
        try {
            // Runs the request on the calling thread; callers must therefore be off the main
            // thread.
            Response response = httpClient.newCall(request).execute();
            // 204 is treated as a failure along with non-2xx codes. The status message becomes the
            // body text, not the reason phrase: a 404 with body "missing" gives "404:missing".
            if(!response.isSuccessful() || response.code() == 204) {
                try(ResponseBody body = response.body()) {
                    throw new BackendException(response.code(), body.string());
                }
            }

            // A null type means the caller wants only the success check; null is returned without
            // parsing the body.
            if(tClass == null) {
                return null;
            }

            try(ResponseBody body = response.body()) {
                // The result is cast to T unchecked, so a JavaType that does not match the
                // caller's expected type fails later with a ClassCastException at the caller.
                return mapper.readValue(body.byteStream(), tClass);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            // The catch also sees the BackendException thrown above and rethrows it unchanged;
            // every other exception, parse errors included, becomes status 0 with the connection
            // message.
            if (e instanceof BackendException) {
                throw (BackendException) e;
            }
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    private Long executeAndGetId(Request request) throws BackendException {
        try {
            // Same success rule as executeAndParseResponse: a 2xx reply other than 204.
            Response response = httpClient.newCall(request).execute();
            if(!response.isSuccessful() || response.code() == 204) {
                try(ResponseBody body = response.body()) {
                    throw new BackendException(response.code(), body.string());
                }
            }
            // Header "117" yields 117L. A missing header makes parseLong throw
            // NumberFormatException, which the catch below turns into the status-0 connection
            // error.
            return Long.parseLong(response.header(HEADER_CARGO_ID));
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            if (e instanceof BackendException) {
                throw (BackendException) e;
            }
            throw new BackendException(0, "Keine Verbindung zum Server");
        }
    }

    private RequestBody createJSONRequestBody(Object data) throws JsonProcessingException {
        // Serializes with the instance mapper into a JSON body; a serialization failure propagates
        // to the caller.
        return RequestBody.create(Backend.MEDIATYPE_APPLICATION_JSON, mapper.writeValueAsString(data));
    }

    /**
     * Callback for results wrapped in ApiResult, which carries either data or an error plus one of
     * the ApiResultStatus strings.
     */
    public interface ApiResultListener<T> {

        void onResult(ApiResult<T> result);

    }

    /**
     * Status of a result
     *
     */
    public static class ApiResultStatus {

        /**
         * Status strings stored in ApiResult.status; compare them with equals, since they are
         * Strings.
         */
        public static final String SUCCESS = "SUCCESS";

        public static final String LOADING = "LOADING";

        public static final String ERROR = "ERROR";

    }

    /**
     * Carries an HTTP status, where 0 marks failures without a server status such as no connection
     * or unparseable data. checkTAN and requestTAN also use 0 and put the HTTP code into the
     * message.
     */
    public static class BackendException extends Exception {

        /**
         * HTTP status code of the failed reply, or 0.
         */
        private int status;

        /**
         * Reason phrase or local error text; null when the exception was built from a Response.
         */
        private String statusMessage;

        /**
         * Response body text for constructors that receive it, otherwise null.
         */
        private String entity;

        /**
         * Message format is "status:statusMessage->entity", e.g. 404, "Not Found", "" gives
         * "404:Not Found->".
         */
        public BackendException(int status, String statusMessage, String entity) {
            super(status + ":" + statusMessage + "->" + entity);
            this.status = status;
            this.statusMessage = statusMessage;
            this.entity = entity;
        }

        /**
         * Message "status:statusMessage" with no entity.
         */
        public BackendException(int status, String statusMessage) {
            super(status + ":" + statusMessage);
            this.status = status;
            this.statusMessage = statusMessage;
        }

        /**
         * Reads and closes the response body into entity, so the body cannot be read again
         * afterwards. statusMessage stays null; the reason phrase appears only in the message.
         */
        public BackendException(Response response) {
            super(response.code() + ":" + response.message());
            status = response.code();
            // A null body leaves entity null; a read failure is logged and also leaves it null.
            try(ResponseBody body = response.body()) {
                if(body != null) {
                    entity = body.string();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        }

        /**
         * Local failure without an HTTP status: status 0 and the message doubles as statusMessage.
         */
        public BackendException(String message) {
            super(message);
            status = 0;
            statusMessage = message;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public String getEntity() {
            return entity;
        }

        /**
         * Logs "status:statusMessage"; for exceptions built from a Response the message part is
         * null, e.g. "404:null".
         */
        public void log(String tag) {
            Log.e(tag, status + ":" + statusMessage);
        }

    }

    /**
     * Mutable holder with public fields: result on success, error on failure, and status naming
     * which one applies.
     */
    public static class ApiResult<T> {
        /**
         * Data of a successful result; may be null even when status is SUCCESS.
         */
        public T result;
        /**
         * Set only for ERROR results.
         */
        public BackendException error;
        /**
         * One of the ApiResultStatus strings.
         */
        public String status;

        /**
         * Creates a LOADING result; the factories below call it and then overwrite status.
         */
        @Deprecated
        public ApiResult() {
            this.status = ApiResultStatus.LOADING;
        }

        @Deprecated
        public ApiResult(T data) {
            this.status = ApiResultStatus.SUCCESS;
            this.result = data;
        }

        @Deprecated
        public ApiResult(BackendException e) {
            this.status = ApiResultStatus.ERROR;
            this.error = e;
        }

        /**
         * Sets SUCCESS regardless of whether data is null.
         */
        public static <T> ApiResult<T> success(T data) {
            ApiResult<T> result = new ApiResult<>();
            result.status = ApiResultStatus.SUCCESS;
            result.result = data;
            return result;
        }

        /**
         * Sets ERROR and leaves result null.
         */
        public static <T> ApiResult<T> error(BackendException e) {
            ApiResult<T> result = new ApiResult<>();
            result.status = ApiResultStatus.ERROR;
            result.error = e;
            return result;
        }

    }

    /**
     * Listener for tracking nodes received over the tracking web socket
     */
    public static abstract class TrackingSocketListener extends WebSocketListener {

        /**
         * Own log tag, hiding the outer class's TAG inside this listener.
         */
        private static final String TAG = "TrackingSocketListener";

        /**
         * Listener's own mapper with the same configuration as getObjectMapper.
         */
        private ObjectMapper mapper;

        public TrackingSocketListener() {
            mapper = getObjectMapper();
        }

        /**
         * Each text frame is parsed as one TrackingNode; a frame that fails to parse is logged and
         * dropped. This runs on OkHttp's socket reader thread, so onTrackingNode implementations
         * must post any UI work elsewhere.
         */
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.i(TAG, "onMessage");
            try {
                TrackingNode trackingNode = mapper.readValue(text, TrackingNode.class);
                onTrackingNode(trackingNode);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Log.i(TAG, "onOpen");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Log.i(TAG, "onClosing");
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Log.i(TAG, "onClosed");
        }

        /**
         * After onFailure OkHttp delivers no further events for this socket, and nothing here
         * reopens it.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            Log.e(TAG, "onFailure: ", t);
        }

        /**
         * Called once per successfully parsed text frame, on the web socket's reader thread.
         */
        public abstract void onTrackingNode(TrackingNode trackingNode);

    }

}
