/*
 * Adds a device type to the companion record and tells whether the record holds no reader data.
 */
package com.prirerio.android.sdk.companion.reader;

import com.prirerio.android.sdk.companion.CLCompanion;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;

public class CLReaderCompanion extends CLCompanion {

    private CLDeviceTypeEnum deviceTypeEnum;

    public CLDeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(CLDeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }

    /**
     * True only when name, Bluetooth address and serial number are all empty strings and no device
     * type is set.
     */
    public boolean isReaderCompanionEmpty() {
        return (companionName.equals("") || companionName.length() == 0) &&
                (btAddress.equals("") || btAddress.length() == 0) &&
                (serialNumber.equals("") || serialNumber.length() == 0) &&
                deviceTypeEnum == null;
    }

}
