package com.galrelor.domain;

import java.util.Date;

/**
 * The class a check-in geofence was set up for, handed to the geofence receiver.
 */
public class GeofenceViewModel {
    public String className;
    public Date startTime;
    public int siteId;
    public long visitId;
}
