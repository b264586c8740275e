package cn.belvenex.boot.web.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class PrintBanner {

    /**
     * Prints banner.txt from the boot class's class path. The framework ships a default one, and
     * an application's own banner.txt, found first, takes its place.
     */
    public static void loadBanner(Class<?> bootClass) {
        try (InputStream in = bootClass.getResourceAsStream("/banner.txt")) {
            if (null == in) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read blocks until at least one byte or end of stream, so with a 1024-byte buffer 0
            // does not occur and -1 ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded once after all bytes are read, so a UTF-8 character split across two buffers
            // stays intact.
            System.out.println(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
