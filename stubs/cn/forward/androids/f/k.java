// Stand-in for Androids (cn.forward.androids, JitPack only): Util; b(closeable) = closeQuietly.
package cn.forward.androids.f;

import java.io.Closeable;
import java.io.IOException;

public class k {

    public static void b(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is being dropped
        }
    }
}
