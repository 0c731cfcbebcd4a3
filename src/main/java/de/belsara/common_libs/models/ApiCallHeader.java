/*
 * Converts OkHttp Headers into a list that Jackson can serialise, with one ApiCallHeader per
 * header name holding all values for that name, each wrapped in a StringObject.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiCallHeader {
    private static final String TAG = "ApiCallHeader";
    private String key;
    private List<StringObject> values;

    /**
     * Iterates the distinct header names, so a header sent twice becomes one entry with two
     * values. Empty headers give an empty list.
     */
    public static List<ApiCallHeader> fromHeaders(Headers headers) {
        List<ApiCallHeader> headerList = new ArrayList<>();
        for(String key: headers.names()) {
            headerList.add(fromHeader(key, headers.values(key)));
        }
        return headerList;
    }

    /**
     * Values are copied in the order given; an empty list yields a header with an empty values
     * list.
     */
    public static ApiCallHeader fromHeader(String key, List<String> headerValues) {
        ApiCallHeader header = new ApiCallHeader();
        header.setKey(key);

        List<StringObject> values = new ArrayList<>();
        for(String headerValue : headerValues) {
            StringObject val = new StringObject();
            val.setValue(headerValue);
            values.add(val);
        }
        header.setValues(values);

        return header;

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<StringObject> getValues() {
        return values;
    }

    public void setValues(List<StringObject> values) {
        this.values = values;
    }
}
