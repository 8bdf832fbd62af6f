/*
 * Wraps an OkHttp Response. The status code, body length and caller-supplied type are captured
 * when the object is built, and the body text is read lazily on the first call to a(), which later
 * calls reuse.
 */
package com.tencent.open.a;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

class d_2 implements g_2 {

    private int c;
    private String b;
    private int e;
    private int d;
    private Response a;

    d_2(Response response, int type) {
        this.b = null;
        this.a = response;
        this.d = type;
        this.c = response.code();
        ResponseBody body = this.a.body();
        if (body != null) {
            // contentLength is -1 when the length is unknown, so e is then -1; e is 0 when there
            // is no body.
            this.e = (int) body.contentLength();
        } else {
            this.e = 0;
        }
    }

    @Override
    public int d() {
        return this.c;
    }

    @Override
    public int b() {
        return this.e;
    }

    @Override
    public int c() {
        return this.d;
    }

    @Override
    public String a() throws IOException {
        // A response body can be read only once, so the text is cached here; a missing body
        // becomes an empty string.
        if (this.b == null) {
            ResponseBody body = this.a.body();
            if (body != null) {
                this.b = body.string();
            }
            if (this.b == null) {
                this.b = "";
            }
        }
        return this.b;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators, and b is null until a() has run.
        return getClass().getSimpleName() + '@' + hashCode() + this.b + this.c + this.d + this.e;
    }
}
