// Stands in for com.google.android.libraries.places:places (the Places SDK): its server can't be had here and the SDK can't be pointed at another host.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.os.AsyncTask;

import com.galrelor.connect.utils.Endpoint;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The client asks the Places API's autocomplete (POST v1/places:autocomplete) on a background
 * thread, at the host that the endpoint setting gives (Endpoint.local), and answers on the main
 * thread through the task.
 */
public final class Places {
    private static final String AUTOCOMPLETE_URL = "https://places.googleapis.com/v1/places:autocomplete";
    /**
     * Any key is stored as given, null included, and createClient is the only place that checks
     * it.
     */
    private static String apiKey;

    private Places() {
    }

    public static void initializeWithNewPlacesApiEnabled(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        String key = apiKey;
        return request -> {
            TaskCompletionSource<FindAutocompletePredictionsResponse> result = new TaskCompletionSource<>();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    result.setResult(autocomplete(request, key));
                } catch (IOException | JSONException e) {
                    result.setException(e);
                }
            });
            return result.getTask();
        };
    }

    private static FindAutocompletePredictionsResponse autocomplete(FindAutocompletePredictionsRequest request, String key) throws IOException, JSONException {
        JSONObject body = new JSONObject().put("input", request.getQuery());
        if (request.getSessionToken() != null) body.put("sessionToken", request.getSessionToken().toString());
        // The request goes to the URL that Endpoint.local makes of the Places address, not to
        // Google's Places server as in the SDK, and the request supplies only its query and
        // session token.
        HttpURLConnection connection = (HttpURLConnection) new URL(Endpoint.local(AUTOCOMPLETE_URL)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Goog-Api-Key", key);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("place autocomplete answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            JSONArray suggestions = new JSONObject(answer.toString("UTF-8")).optJSONArray("suggestions");
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; suggestions != null && i < suggestions.length(); i++) {
                JSONObject prediction = suggestions.getJSONObject(i).optJSONObject("placePrediction");
                if (prediction == null) continue;
                JSONObject text = prediction.getJSONObject("text");
                JSONArray matches = text.optJSONArray("matches");
                int[] offsets = new int[matches == null ? 0 : 2 * matches.length()];
                for (int m = 0; m < offsets.length / 2; m++) {
                    offsets[2 * m] = matches.getJSONObject(m).optInt("startOffset", 0);
                    offsets[2 * m + 1] = matches.getJSONObject(m).getInt("endOffset");
                }
                predictions.add(new AutocompletePrediction(text.getString("text"), offsets));
            }
            return FindAutocompletePredictionsResponse.newInstance(predictions);
        } finally {
            connection.disconnect();
        }
    }
}
