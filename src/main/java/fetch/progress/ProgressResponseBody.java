/*
 * Wraps an OkHttp response body so that reading it reports download progress to JavaScript. Length
 * and media type come straight from the wrapped body, while source() hands out a buffered
 * ProgressSource that counts bytes as the caller pulls them. After each read it looks up the
 * task's ProgressConfig in ProgressRegistry and, when that config accepts the fraction read, emits
 * an RNFetchBlobProgress device event. Events fire only as the body is consumed, so nothing is
 * sent until something reads from source().
 */
package fetch.progress;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import libs.fetchblob.ProgressConfig;
import libs.fetchblob.ProgressRegistry;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

public class ProgressResponseBody extends ResponseBody {

    ReactApplicationContext reactContext;
    
    /**
     * Key for both the ProgressRegistry lookup and the taskId field of every event.
     */
    String taskId;
    
    ResponseBody responseBody;
    
    /**
     * When true, each event carries the text of the bytes just read; otherwise chunk is an empty
     * string.
     */
    boolean reportChunk = false;
    
    public ProgressResponseBody(ReactApplicationContext reactContext, String taskId, ResponseBody responseBody, boolean reportChunk) {
        this.reactContext = reactContext;
        this.taskId = taskId;
        this.responseBody = responseBody;
        this.reportChunk = reportChunk;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Wraps the upstream source so that each read can emit a progress event to JS
        return Okio.buffer(new ProgressSource(responseBody.source()));
    }
    
    private class ProgressSource implements Source {

        /**
         * Running total across reads; the -1 returned at end of stream is not added.
         */
        long bytesRead = 0;
        
        BufferedSource upstream;
        
        ProgressSource(BufferedSource upstream) {
            this.upstream = upstream;
        }
        
        @Override
        public void close() throws IOException {
            upstream.close();
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long read = upstream.read(sink, byteCount);
            bytesRead += (read > 0 ? read : 0);
            ProgressConfig config = ProgressRegistry.getConfig(taskId);
            // An unknown (-1) or zero length skips reporting; the progress passed on is the
            // fraction read, 0 to 1.
            long contentLength = contentLength();
            // With 250 of 1000 bytes read, 0.25 is passed to shouldReport.
            if (config != null && contentLength > 0 &&  config.shouldReport((float) bytesRead / contentLength())) {
                WritableMap args = Arguments.createMap();
                args.putString("taskId", taskId);
                args.putString("written", String.valueOf(bytesRead));
                args.putString("total", String.valueOf(contentLength()));
                if(reportChunk) {
                    // A copy of the bytes this read added; the sink keeps them for the reader.
                    Buffer chunk = sink.clone();
                    // For example, after a read of 2048 bytes into a sink that now holds 8192,
                    // skipping 6144 leaves only the new 2048; at end of stream read is -1, so the
                    // whole clone is skipped and chunk is empty.
                    chunk.skip(chunk.size() - (read > 0 ? read : 0));
                    args.putString("chunk", chunk.readString(Charset.defaultCharset()));
                } else {
                    args.putString("chunk", "");
                }
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("RNFetchBlobProgress", args);
            }
            // Upstream's count is passed on unchanged, including -1, so the buffered reader still
            // sees end of stream.
            return read;
        }

        @Override
        public Timeout timeout() {
            return null;
        }
        
    }
    
}
