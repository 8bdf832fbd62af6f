// Stand-in for the QQ Open SDK: the HTTP answer interface its internal class d_2 implements (body text, length, type, status code).
package com.tencent.open.a;

import java.io.IOException;

interface g_2 {

    String a() throws IOException;

    int b();

    int c();

    int d();
}
