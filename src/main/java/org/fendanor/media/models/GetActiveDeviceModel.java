/*
 * Read-only device entry parsed by Gson from the device_code and device_model keys. A key missing
 * from the reply leaves its field null.
 */
package org.fendanor.media.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetActiveDeviceModel {
    @Expose @SerializedName("device_code") private String deviceCode;
    @Expose @SerializedName("device_model") private String deviceModel;

    public String getdevice_code() { return deviceCode; }
    public String getdevice_model() { return deviceModel; }
}
