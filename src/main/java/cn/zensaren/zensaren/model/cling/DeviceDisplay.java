/*
 * Wraps a cling Device so it can be compared and shown by name. Equality and hash code follow the
 * wrapped device, and toString gives its friendly name or, failing that, its display string.
 */
package cn.zensaren.zensaren.model.cling;

import org.fourthline.cling.model.meta.Device;

public class DeviceDisplay {

    Device device;

    public DeviceDisplay(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceDisplay that = (DeviceDisplay) o;

        if (!device.equals(that.device)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        String name = (getDevice().getDetails() != null && getDevice().getDetails().getFriendlyName() != null)
                ? getDevice().getDetails().getFriendlyName()
                : getDevice().getDisplayString();
        // The " *" suffix marks a device whose description is not fully hydrated yet, for example
        // "Living Room TV *".
        if (!device.isFullyHydrated()) name += " *";
        return name;
    }
}
