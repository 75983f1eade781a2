/*
 * Wraps an already open InputStream as an OkHttp request body with the given media type.
 */
package app.http.body;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 以输入流为内容的请求体，长度未知，写出后关闭流
 */
public class InputStreamRequestBody extends RequestBody {
    public final MediaType mediaType;
    public final InputStream inputStream;

    public InputStreamRequestBody(MediaType mediaType, InputStream inputStream) {
        this.mediaType = mediaType;
        this.inputStream = inputStream;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // contentLength is not overridden, so OkHttp treats the length as unknown. The stream is
        // closed after it is written, so the body can be written only once.
        try (Source source = Okio.source(inputStream)) {
            sink.writeAll(source);
        }
    }
}
