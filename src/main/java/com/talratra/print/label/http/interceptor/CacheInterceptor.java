/*
 * Serves cached responses for requests whose "service" query parameter is in a fixed list, and
 * fetches every other request from the network. The cache is one file per URL path, named by the
 * MD5 of the path, in a "stockcode" folder under the app's external cache directory. A non-empty
 * file younger than CACHE_TIME is returned as a synthetic 200 response without calling the
 * network. Otherwise the network response is used, and its body is written to the file only when
 * its JSON "code" field is 200. Requests that share a path but differ in query string share one
 * cache file.
 */
package com.talratra.print.label.http.interceptor;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public class CacheInterceptor implements Interceptor {

    /**
     * Freshness window in milliseconds: 1800000 ms is 30 minutes, measured from the file's last
     * modification time.
     */
    private static final long CACHE_TIME = 1800000L;

    /**
     * Compared against the "service" query parameter. The concatenation yields one single string
     * entry.
     */
    private List<String> cacheRouters = new ArrayList<String>() {{
        add("App." + "Examples_Upload." + "Ad");
    }};

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        //获取url路径
        String filePath = request.url().url().getPath();

        String router = request.url().queryParameter("service");
        // A missing "service" parameter gives null, which the list does not contain, so the
        // request goes to the network. The external cache dir check is needed because
        // getDiskCacheDir dereferences it without a null check.
        if (!cacheRouters.contains(router) || Utils.getApp().getExternalCacheDir() == null) {
            return chain.proceed(request);
        }
        // createCacheFile creates an empty file when none exists. Its timestamp is then "now", so
        // the length check below is what stops a brand-new empty file from being served.
        File cacheFile = createCacheFile(filePath);
        long lastModify = cacheFile.lastModified();
        long nowTime = System.currentTimeMillis();
        // Example: a file written 600000 ms ago passes the time check because 600000 <= 1800000.
        // It is served only if its length is not 0.
        if (nowTime - lastModify <= CACHE_TIME && cacheFile.length() != 0) {
            return getCache(request, cacheFile);
        }
        Response networkResponse = chain.proceed(request);
        // The body is read fully here so that a failed read reaches the caller as an IOException.
        ResponseBody networkBody = networkResponse.body();
        // The body is copied into a byte array and rebuilt, because a response body can be read
        // only once and reqAndCache reads it again.
        byte[] bytes = networkBody.bytes();
        return reqAndCache(networkResponse.newBuilder()
                .body(ResponseBody.create(networkBody.contentType(), bytes)).build(), cacheFile);
    }

    /**
     * Always builds an HTTP/1.1 200 "OK" response with a fixed text/html UTF-8 type, whatever type
     * the original had. If readFile fails, it returns "" and the body is empty.
     */
    private Response getCache(Request request, File cacheFile) {
        MediaType mediaType = MediaType.parse("text/html; charset=utf-8");

        Response response = new Response.Builder()
                .body(ResponseBody.create(mediaType, readFile(cacheFile).getBytes()))
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .build();
        return response;
    }

    /**
     * A body that is not JSON, or has no "code" of 200, is passed through but not cached. The
     * parse exception is caught and logged.
     */
    private Response reqAndCache(Response originalResponse, File cacheFile) {
        String content = null;
        try {
            content = originalResponse.body().string();
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.optInt("code", 0) == 200) {
                write(cacheFile, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is built again from the string, because string() consumed the original body.
        return originalResponse.newBuilder()
                .body(ResponseBody.create(originalResponse.body().contentType(), content))
                .build();
    }

    /**
     * The file name is the MD5 hex string of the path plus ".json". Failure to create the file is
     * only logged, and the File is still returned.
     */
    private File createCacheFile(String router) {
        File fileDir = getDiskCacheDir("stockcode");
        File cacheFile = new File(fileDir, EncryptUtils.encryptMD5ToString(router) + ".json");
        if (!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cacheFile;
    }

    /**
     * Creates the directory, including any missing parents, on first use. Calling it requires a
     * non-null external cache directory.
     */
    private File getDiskCacheDir(String uniqueName) {

        String cachePath = Utils.getApp().getExternalCacheDir().getPath();
        File file = new File(cachePath + File.separator + uniqueName);
        if(!file.exists()){
            file.mkdirs();
        }
        LogUtils.e("size",file.length());
        return file;
    }

    /**
     * Reads the whole file as UTF-8 and closes the source in all cases. Returns "" when reading
     * fails.
     */
    public String readFile(File cacheFile) {
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(cacheFile));
            return source.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Okio.sink replaces the file's contents. Writing also updates the modification time, which
     * restarts the 30-minute window.
     */
    private void write(File cacheFile, String content) {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(cacheFile));
            sink.writeUtf8(content);
            sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sink != null)
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
