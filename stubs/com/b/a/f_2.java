/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a file part.
 */
package com.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class f_2 extends c_2 {

    private final File file;

    public f_2(File file) {
        this.file = file;
    }

    @Override
    public String a() {
        return file.getName();
    }

    @Override
    public String b() {
        return "application/octet-stream";
    }

    @Override
    public void a(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
