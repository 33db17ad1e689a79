/*
 * Marker type that bounds the heart rate response a repository returns.
 */
package com.galrelor.connect.utils.api.fitnessactivity

interface FitnessActivityHeartRateTimeSeriesResponse
