/*
 * Builds a multipart/form-data body once, while the object is constructed, from three parallel
 * arrays: part names, file names and file bytes. The body is then handed to Volley unchanged
 * through getBody. The boundary is the construction time in milliseconds and is stored in a field.
 * The same boundary is used by the body builder and by getBodyContentType, so the header always
 * matches the body. File parts are added only when all three arrays are non-null and of equal
 * length.
 */
package com.galrelor.android.util.api.request.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.log.MBLog;

import java.io.IOException;
import java.util.Map;

public class MultipartFormRequest<T> extends GsonRequest<T> {

    public final static String TAG = MultipartFormRequest.class.getSimpleName();
    private static final String REQUEST_CONTENT_TYPE = "multipart/form-data";
    private static final String BOUNDARY_LABEL = "; boundary=";

    /**
     * Stays null if building throws IOException, and getBody then returns null.
     */
    private byte[] entity;
    private String[] partNames;
    private final String[] fileNames;
    private final byte[][] files;
    private String boundary;

    /**
     * Every part gets the file name "Data"; use the constructor taking fileNames to name each part.
     */
    @Deprecated
    public MultipartFormRequest(int method, String url, Class<T> clazz, Map<String,
            String> headers, Response.Listener<T> listener,
                                Response.ErrorListener errorListener, String[] partNames,
                                byte[][] files) {

        super(method, url, clazz, headers, listener, errorListener);
        this.partNames = partNames;
        this.files = files;
        // Sized to match files so the length check in buildMultipartEntity passes. A null files
        // array yields an empty array here.
        fileNames = files != null ? new String[files.length] : new String[]{};
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                fileNames[i] = "Data";
            }
        }

        // Must be assigned before buildMultipartEntity runs, because the builder writes this
        // boundary between parts.
        boundary = "" + System.currentTimeMillis();
        buildMultipartEntity();
    }


    public MultipartFormRequest(int method, String url, Class<T> clazz, Map<String,
            String> headers, Response.Listener<T> listener,
                                Response.ErrorListener errorListener, String[] partNames,
                                String[] fileNames, byte[][] files) {

        super(method, url, clazz, headers, listener, errorListener);
        this.partNames = partNames;
        this.fileNames = fileNames;
        this.files = files;

        boundary = "" + System.currentTimeMillis();
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {
        try {

            MultipartFormRequestBody.Builder builder = new MultipartFormRequestBody.Builder(boundary);

            // If any array is null or the lengths differ, every part is skipped and the builder is
            // built with no parts added; nothing is logged.
            if (files != null && partNames != null && fileNames !=null &&
                    (files.length == partNames.length &&
                    partNames.length == fileNames.length)) {

                for (int i = 0; i < files.length; i++) {

                    builder.addFilePart(partNames[i], fileNames[i], files[i]);
                }
            }

            entity = builder.build();

        } catch (IOException e) {
            MBLog.e(TAG, "IOException writing to ByteArrayOutputStream", e);
        }
    }

    @Override
    public String getBodyContentType() {
        // Yields "multipart/form-data; boundary=" followed by the millisecond string chosen in the
        // constructor.
        return REQUEST_CONTENT_TYPE + BOUNDARY_LABEL + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return entity;
    }
}
