// Stands in for com.google.android.libraries.places:places (the Places SDK): its server can't be had here and the SDK can't be pointed at another host.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
