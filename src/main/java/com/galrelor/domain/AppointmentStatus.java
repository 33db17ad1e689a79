/*
 * Carries one appointment status as an integer code plus a message. The constants 0 through 10
 * name the codes that other classes compare against. Java serialization goes through the custom
 * writeObject and readObject, which store the code first and the message second.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppointmentStatus implements Serializable {
    public static final int CANCELLED = 0;
    public static final int MISSED = 1;
    public static final int ARRIVED = 2;
    public static final int COMPLETED = 3;
    public static final int CONFIRMED = 4;
    public static final int BOOKED = 5;
    public static final int EARLY_CANCELLABLE = 6;
    public static final int LATE_CANCELLABLE = 7;
    public static final int NOT_CANCELLABLE = 8;
    public static final int REQUESTED = 9;
    public static final int UNPAID_LATE_CANCELLABLE = 10;

    @SerializedName("AppointmentStatus") private String statusMessage;
    @SerializedName("AppointmentStatusCode") private int statusCodeId;

    /**
     * These private hooks replace default field serialization. A new field is saved only if both
     * methods handle it, at the same position.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(statusCodeId);
        out.writeObject(statusMessage);
    }

    /**
     * Reads the int before the message, the same order writeObject uses. Swapping the order would
     * make the stream reads misalign.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        statusCodeId = in.readInt();
        statusMessage = (String) in.readObject();
    }

    public int getStatusCodeId() {
        return statusCodeId;
    }

    public void setStatusCodeId(int statusCodeId) {
        this.statusCodeId = statusCodeId;
    }
}
