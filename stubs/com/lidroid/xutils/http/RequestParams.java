// Stand-in for xUtils 2 (com.lidroid.xutils): the body of an HttpUtils request; file parts are
// sent as a multipart body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, File> files = new LinkedHashMap<>();

    public RequestParams() {
    }

    /** Adds a file part named name. */
    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    /** The file parts, by name (read by HttpUtils). */
    public Map<String, File> getFileParameters() {
        return files;
    }
}
