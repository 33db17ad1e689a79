/*
 * ORMLite row of workout totals from one fitness tracker for one visit.
 */
package com.galrelor.domain.dataModels;

import com.j256.ormlite.field.DatabaseField;

public class FitnessActivitySummaryData
{
    @DatabaseField(generatedId = true)
    public int databaseId;

    @DatabaseField
    public long Steps;

    @DatabaseField
    public long MinutesPeak;

    @DatabaseField
    public long MinutesFatBurn;

    @DatabaseField
    public long MinutesCardio;

    @DatabaseField
    public long ActiveMinutes;

    @DatabaseField
    public long MaxHeartRate;

    /**
     * uniqueCombo on Source and BaseVisitID together allows one row per tracker and visit pair.
     */
    @DatabaseField (uniqueCombo = true)
    public String Source; // Store the fitness tracker ID

    @DatabaseField
    public long CaloriesBurned;

    @DatabaseField
    public long AvgHeartRate;

    @DatabaseField (uniqueCombo = true)
    public String BaseVisitID;

    public FitnessActivitySummaryData() { }

    public FitnessActivitySummaryData(String unique_id, String tracker) {
        BaseVisitID = unique_id;
        Source = tracker;
    }

    /**
     * Only average heart rate, calories, active minutes and steps are summed; a row with just
     * MaxHeartRate or zone minutes set reports no data.
     */
    public boolean hasData() {
        return ((AvgHeartRate + CaloriesBurned + ActiveMinutes + Steps) > 0);
    }

    /**
     * Match the field names, which ORMLite uses as column names by default.
     */
    public static final String UNIQUE_VISIT_ID_COLUMN_NAME = "BaseVisitID";
    public static final String SOURCE_COLUMN_NAME = "Source";
}
