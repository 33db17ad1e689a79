/*
 * Holds intraday samples with their interval and a type string, which is mapped onto the second or
 * minute enum.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

import com.galrelor.android.util.log.MBLog;

public class FitbitIntradayDataset {
    public enum  DatasetType {
        second, minute
    }

    public int                          datasetInterval;
    public FitbitIntradayDatasetEntry[]   dataset;

    private String                       datasetType;

    public DatasetType getDatasetType() {
        try {
            // valueOf is case-sensitive, so "Minute", an unknown word or a null type throws; the
            // error is logged and the type is treated as minute.
            return DatasetType.valueOf( datasetType );
        }catch( Exception e ) {
            //Unknown type, default to minute...
            MBLog.d( "MBDFitbit", "Unknown dataset type received, FIX", e );
            return DatasetType.minute;
        }
    }
}
