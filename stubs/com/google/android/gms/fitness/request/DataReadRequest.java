// Stands in for com.google.android.gms:play-services-fitness (Google Fit), which the registry does not serve.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class DataReadRequest {
    private DataReadRequest() {
    }

    public static class Builder {
        private boolean hasDataType;
        private long startTimeMillis;
        private long endTimeMillis;

        /**
         * The data types and the bucket span are dropped, and build() uses the time range only for
         * its check, so unlike Google Fit's request, the one built here carries none of them.
         */
        public Builder read(DataType dataType) {
            hasDataType = true;
            return this;
        }

        public Builder aggregate(DataType inputDataType, DataType outputDataType) {
            hasDataType = true;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            if (duration <= 0) {
                throw new IllegalArgumentException("Must specify a valid minimum duration for an activity segment: " + duration);
            }
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            startTimeMillis = timeUnit.toMillis(start);
            endTimeMillis = timeUnit.toMillis(end);
            return this;
        }

        public Builder enableServerQueries() {
            return this;
        }

        public DataReadRequest build() {
            if (!hasDataType) {
                throw new IllegalStateException("Must add at least one data source (aggregated or detailed)");
            }
            if (startTimeMillis <= 0 || endTimeMillis <= startTimeMillis) {
                throw new IllegalStateException("Invalid start and end time: " + startTimeMillis + " " + endTimeMillis);
            }
            return new DataReadRequest();
        }
    }
}
