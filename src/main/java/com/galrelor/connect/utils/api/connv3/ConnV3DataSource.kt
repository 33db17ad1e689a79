/*
 * Exposes only the gender-options call to callers of this interface; ConnV3Api implements it.
 */
package com.galrelor.connect.utils.api.connv3

import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.connect.utils.api.gateway.model.GenderOptionsResponse

interface ConnV3DataSource {
    fun getGenderOptions(
        listener: (GenderOptionsResponse) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) : GsonRequest<GenderOptionsResponse>
}
