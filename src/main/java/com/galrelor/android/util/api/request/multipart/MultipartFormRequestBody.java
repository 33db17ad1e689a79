package com.galrelor.android.util.api.request.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Builds a multipart/form-data body (RFC 7578) whose parts are separated by the given boundary,
 * the same boundary the request puts in its Content-Type header.
 */
public final class MultipartFormRequestBody {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final String FILE_CONTENT_TYPE = "application/octet-stream";

    private MultipartFormRequestBody() { }

    public static class Builder {
        private final String boundary;
        private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

        public Builder(String boundary) {
            this.boundary = boundary;
        }

        public Builder addFilePart(String name, String fileName, byte[] data) throws IOException {
            write(TWO_HYPHENS + boundary + LINE_END);
            write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END);
            write("Content-Type: " + FILE_CONTENT_TYPE + LINE_END);
            write(LINE_END);
            if (data != null) stream.write(data);
            write(LINE_END);
            return this;
        }

        /**
         * Closes the body with the final boundary; a builder with no parts gives just that line.
         */
        public byte[] build() throws IOException {
            write(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            return stream.toByteArray();
        }

        private void write(String text) throws IOException {
            stream.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
