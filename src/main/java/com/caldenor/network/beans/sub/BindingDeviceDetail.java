package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** A device bound to the account: its id, name, type, and when it was bound and last logged in (epoch milliseconds as text). */
public class BindingDeviceDetail implements Serializable {
    private String deviceId;
    private String deviceName;
    private String type;
    private String binding;
    private String login;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
