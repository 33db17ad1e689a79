@file:JvmName("DeviceDetailRepositoryKt")

package com.galrelor.domain.device

/**
 * Screen diagonal in inches. Screens of this size or larger count as tablets in
 * DeviceDetailsRepositoryImpl.
 */
const val DEFAULT_TABLET_SIZE_THRESHOLD = 7
