package com.galrelor.connect.tealium

/**
 * These constants are the data layer keys written by addUniqueIds.
 */
const val ANDROID_ID = "android_id"
const val DEVICE_ADVERTISING_ID = "device_advertising_id"

/**
 * Puts the device advertising id and the Android id into [dataFieldsMap],
 * using an empty string where one is not available.
 */
fun addUniqueIds(dataFieldsMap: MutableMap<String, Any>) {
    // Both ids are read from TealiumHelper every time this function is called.
    with(TealiumHelper) {
        // A null id becomes "", because the map holds non-null values, so the key is always
        // present afterwards.
        dataFieldsMap[DEVICE_ADVERTISING_ID] = deviceAdId ?: ""
        // Any existing value under this key is overwritten.
        dataFieldsMap[ANDROID_ID] = androidId ?: ""
    }
}
