/*
 * Holds one device's MAC address, display name and approval flag, and turns them into a JSON
 * object or an XML element that readXML can read back. Identity rests on the MAC address alone:
 * equals compares it and hashCode hashes it, so two devices with the same address but different
 * names count as equal. Names are clipped to 100 characters on every path through setDeviceName,
 * which includes the three-argument constructor and readXML.
 */
package com.fr.fs.device;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 设备信息，equals和hashCode只按macAddress判断.
 */
public class DeviceInfo implements XMLable {

    public static final String XML_TAG = "DeviceInfo";
    /**
     * Upper bound on deviceName; for example, a 130-character name is stored as its first 100
     * characters.
     */
    private static final int MAX_NAMELENGTH = 100;
    private String macAddress;
    private String deviceName;
    private boolean passed;

    public DeviceInfo() {

    }

    public DeviceInfo(String macAddress, String deviceName, boolean passed) {
        this.macAddress = macAddress;
        this.passed = passed;
        this.setDeviceName(deviceName);
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        // Names of 100 characters or fewer are stored unchanged; longer ones keep only their first
        // MAX_NAMELENGTH characters.
        if (StringUtils.getLength(deviceName) > MAX_NAMELENGTH) {
            deviceName = deviceName.substring(0, MAX_NAMELENGTH);
        }

        this.deviceName = deviceName;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("macaddress", this.macAddress).put("devname", this.deviceName).put("ispassed", this.passed);
        return jo;
    }

    public void readXML(XMLableReader reader) {
        // Fields are filled only when the reader is on a DeviceInfo child node; other reader
        // events leave the object unchanged. The attribute names must match the ones writeXML
        // emits.
        if (reader.isChildNode() && reader.getTagName().equals(XML_TAG)) {
            this.macAddress = reader.getAttrAsString("macaddress", null);
            this.setDeviceName(reader.getAttrAsString("device", null));
            // A missing "passed" attribute reads as false, which matches writeXML leaving the
            // attribute out for unapproved devices.
            this.passed = reader.getAttrAsBoolean("passed", false);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // Empty values are not written, so on reading they come back as readXML's null default
        // rather than as empty strings.
        if (StringUtils.isNotEmpty(this.macAddress)) {
            writer.attr("macaddress", this.macAddress);
        }

        if (StringUtils.isNotEmpty(this.deviceName)) {
            writer.attr("device", this.deviceName);
        }

        //当未通过时,就不写属性了.到时读取时,通过是在列表里面的,只是通过属性是false
        if (passed) {
            writer.attr("passed", true);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object obj) {
        // Addresses are compared through ComparatorUtils.equals, whereas UserDevice matches
        // addresses ignoring case, so two entries that UserDevice treats as the same device can
        // still be unequal here.
        return obj instanceof DeviceInfo && ComparatorUtils.equals((( DeviceInfo ) obj).macAddress, this.macAddress);
    }

    public int hashCode() {
        // Precondition: macAddress must be set before hashing, because calling hashCode on a null
        // reference throws NullPointerException.
        return this.macAddress.hashCode();
    }
}
