/*
 * Two feature key strings, reached from Java as static fields of ABFeatureKeysKt.
 */
@file:JvmName("ABFeatureKeysKt")

package com.galrelor.framework.abvariant

const val CONSUMER_SERVICE_FEE_ANDROID_V2 = "consumer_service_fee_android_feature_flag"
const val INVITE_A_FRIEND = "invite_a_friend_android"
