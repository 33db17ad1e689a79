/*
 * Marker type that bounds the activity response a repository returns.
 */
package com.galrelor.connect.utils.api.fitnessactivity

interface FitnessActivityTimeSeriesResponse
