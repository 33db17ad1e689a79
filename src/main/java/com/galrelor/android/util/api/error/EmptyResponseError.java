/*
 * A VolleyError subclass that carries the NetworkResponse it was built from.
 */
package com.galrelor.android.util.api.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class EmptyResponseError extends VolleyError {
    public EmptyResponseError(NetworkResponse response) {
        super(response);
    }
}
