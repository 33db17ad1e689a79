/*
 * One metric key string, reachable from Java through ABMetricKeysKt.
 */
@file:JvmName("ABMetricKeysKt")

package com.galrelor.framework.abvariant

const val SHARE_CLASSPASS_EVENT = "Invite A Friend - ClassPass Shared"
