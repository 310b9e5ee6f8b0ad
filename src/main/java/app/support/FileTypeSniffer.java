/*
 * Detects a file's type from its first bytes. It reads up to 28 bytes, closes the stream, turns
 * them into a lowercase hex string and returns the first FileType whose code is a prefix of that
 * string, or null when none matches. readToBuffer is a separate helper that copies a whole stream
 * into memory.
 */
package app.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileTypeSniffer {
    private FileTypeSniffer() {
    }

    private static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            byte[] values = bytes;
            int length = bytes.length;

            for (int i = 0; i < length; ++i) {
                // Masking with 255 stops sign extension, and short results get a leading zero:
                // byte -1 becomes "ff" and byte 10 becomes "0a", so each byte always adds two
                // characters.
                int b = values[i];
                String hv = Integer.toHexString(b & 255);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }

                stringBuilder.append(hv);
            }

            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 and leaves the stream open, so the caller
     * still owns and must close it.
     */
    public static ByteArrayOutputStream readToBuffer(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[1024];

        int nRead;
        while ((nRead = inputStream.read(data)) > -1) {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();
        return buffer;
    }

    private static String readHeader(InputStream inputStream) throws IOException {
        // Bytes the single read does not fill stay zero, so the hex string is always 56 characters
        // even for short input.
        byte[] b = new byte[28];

        try {
            inputStream.read(b, 0, 28);
        } finally {
            if (inputStream != null) {
                // Closes the caller's stream in every case, so after getType the stream can't be
                // read again.
                inputStream.close();
            }

        }
        return toHex(b);
    }

    public static FileType getType(InputStream inputStream) throws IOException {
        String fileHead = readHeader(inputStream);
        if (fileHead != null && fileHead.length() != 0) {
            FileType[] types = FileType.values();
            int count = types.length;

            // Types are checked in declaration order and the first prefix match wins, so a longer
            // code must come before any shorter code it starts with; codes must be lowercase hex
            // to match.
            for (int i = 0; i < count; ++i) {
                FileType type = types[i];
                if (fileHead.startsWith(type.code)) {
                    return type;
                }
            }

            return null;
        } else {
            return null;
        }
    }
}
