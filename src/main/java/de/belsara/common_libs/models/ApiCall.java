package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okio.Buffer;

/**
 * A backend request kept so that it can be sent again later: its url, method, headers and JSON
 * body as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiCall {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    private String url;
    private String method;
    private List<ApiCallHeader> headers;
    private String content;

    /**
     * Reads the body into content; a request without a body keeps an empty content.
     */
    public static ApiCall from(Request request) {
        ApiCall call = new ApiCall();
        call.url = request.url().toString();
        call.method = request.method();
        call.headers = ApiCallHeader.fromHeaders(request.headers());
        // content is never null: a request without a body keeps the empty string.
        call.content = "";
        if (request.body() != null) {
            // try-with-resources closes the buffer on both paths.
            try (Buffer buffer = new Buffer()) {
                request.body().writeTo(buffer);
                // The body is always decoded as UTF-8, whatever its content type says.
                call.content = buffer.readUtf8();
            } catch (IOException e) {
                // A failed write leaves content empty instead of throwing; any partial text is
                // dropped.
                call.content = "";
            }
        }
        return call;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public List<ApiCallHeader> getHeaders() {
        return headers;
    }

    public String getContent() {
        return content;
    }
}
