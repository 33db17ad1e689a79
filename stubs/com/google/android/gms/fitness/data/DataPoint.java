// Stands in for com.google.android.gms:play-services-fitness (Google Fit), which the registry does not serve.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType dataType;
    private final long startTimeNanos;
    private final long endTimeNanos;
    private final Map<Field, Value> values = new HashMap<>();

    DataPoint(DataType dataType, long startTimeNanos, long endTimeNanos) {
        this.dataType = dataType;
        this.startTimeNanos = startTimeNanos;
        this.endTimeNanos = endTimeNanos;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTimeNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endTimeNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * Here a field outside the point's data type gives zero, while Google Fit throws
     * IllegalArgumentException for it.
     */
    public Value getValue(Field field) {
        Value value = values.get(field);
        return value != null ? value : new Value(field.getFormat(), 0f);
    }
}
