/*
 * Models timed fitness readings as a closed family of mutable value classes that share a start and
 * an end time. Each subclass adds its own measurement fields and overrides clone, which builds a
 * fresh instance and copies the inherited times plus those fields. All copied fields are
 * primitives, so a clone can be changed without affecting its source.
 */
package com.galrelor.connect.utils.api.fitnessactivity.googlefit.model

/**
 * Sealed, so these five nested classes are the only subtypes, and a when that names all five needs
 * no else branch.
 */
sealed class GoogleFitResponse {
    /**
     * Both times start at 0, and nothing here checks that endTime is not before startTime.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    abstract fun clone(): GoogleFitResponse

    class StepCountResponse : GoogleFitResponse() {
        var stepCount = 0
        /**
         * The return type narrows to the subclass, so callers get a StepCountResponse back without
         * casting; the other overrides do the same for their own types.
         */
        override fun clone(): StepCountResponse {
            val stepCountResponse = StepCountResponse()
            stepCountResponse.stepCount = stepCount
            stepCountResponse.startTime = startTime
            stepCountResponse.endTime = endTime
            return stepCountResponse
        }
    }


    class HeartRateResponse : GoogleFitResponse() {
        var heartRate = 0f

        public override fun clone(): HeartRateResponse {
            val heartRateResponse = HeartRateResponse()
            heartRateResponse.heartRate = heartRate
            heartRateResponse.startTime = startTime
            heartRateResponse.endTime = endTime
            return heartRateResponse
        }
    }

    class HeartRatePeriodResponse : GoogleFitResponse() {
        var minimumHeartRate = 0f
        var maximumHeartRate = 0f
        var averageHeartRate = 0f

        public override fun clone(): HeartRatePeriodResponse {
            val heartRatePeriodResponse = HeartRatePeriodResponse()
            heartRatePeriodResponse.minimumHeartRate = minimumHeartRate
            heartRatePeriodResponse.maximumHeartRate = maximumHeartRate
            heartRatePeriodResponse.averageHeartRate = averageHeartRate
            heartRatePeriodResponse.startTime = startTime
            heartRatePeriodResponse.endTime = endTime
            return heartRatePeriodResponse
        }
    }

    class CalorieResponse : GoogleFitResponse() {
        var calorie = 0f
        public override fun clone() = CalorieResponse().also {
            it.calorie = calorie
            it.startTime = startTime
            it.endTime = endTime
        }
    }

    class ActiveMinutesResponse : GoogleFitResponse() {
        var activeMinutes = 0

        public override fun clone(): ActiveMinutesResponse {
            val activeMinutesResponse = ActiveMinutesResponse()
            activeMinutesResponse.activeMinutes = activeMinutes
            activeMinutesResponse.startTime = startTime
            activeMinutesResponse.endTime = endTime
            return activeMinutesResponse
        }
    }
}
