/*
 * Keeps one user's list of devices and the operations that bind, unbind, approve and look up a
 * device by MAC address, all comparing addresses case-insensitively through isMacAddressMatch.
 * addDeviceInfo and bind update an entry that has a matching address in place instead of appending
 * a second one, while the two-argument constructor and readXML append without that check. The list
 * is written as a UserDevice XML element holding DeviceInfo children, and as a JSON array built
 * from each device's JSON object. Equality and hashing use the username only.
 */
package com.fr.fs.device;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户绑定的设备列表，equals和hashCode只按username判断.
 */
public class UserDevice implements XMLable {

    public static final String XML_TAG = "UserDevice";
    private String username;
    /**
     * Created empty by the no-arg constructor and replaced with a fresh list in clone;
     * getDeviceInfoList hands out this live list, so changes callers make to it change this
     * object.
     */
    private List<DeviceInfo> deviceInfoList;

    public UserDevice() {
        this.deviceInfoList = new ArrayList<DeviceInfo>();
    }

    public UserDevice(String username, DeviceInfo info) {
        this();
        this.username = username;
        // The entry is appended directly, without the address check that addDeviceInfo performs.
        deviceInfoList.add(info);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isEmpty() {
        return deviceInfoList.isEmpty();
    }

    public void addDeviceInfo(DeviceInfo newInfo) {
        boolean findMac = false;

        // Only the first matching entry is updated, and its name passes through setDeviceName, so
        // it is clipped to 100 characters. When a match exists, newInfo itself is not stored, so
        // later changes to newInfo do not reach the list.
        for (DeviceInfo info : deviceInfoList) {// 先判定一下是否存在这样的macaddress
            if (isMacAddressMatch(info.getMacAddress(), newInfo.getMacAddress())) {
                info.setPassed(newInfo.isPassed());
                info.setDeviceName(newInfo.getDeviceName());
                findMac = true;
                break;
            }
        }

        if (!findMac) {       // 如果没匹配到,再添加
            deviceInfoList.add(newInfo);
        }
    }

    public boolean matchMacAddress(String macAddress) {
        for (DeviceInfo info : deviceInfoList) {
            // Needs both a case-insensitive address match and approval; for example, a sole entry
            // "AA:BB" with passed false makes matchMacAddress("aa:bb") false but
            // matchMacAddressNoPassCheck("aa:bb") true.
            if (isMacAddressMatch(info.getMacAddress(), macAddress) && info.isPassed()) {
                return true;
            }
        }

        return false;
    }

    public boolean matchMacAddressNoPassCheck(String macAddress) {
        for (DeviceInfo info : deviceInfoList) {
            if (isMacAddressMatch(info.getMacAddress(), macAddress)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first case-insensitive match or null; bind and updateMacAddress treat null as
     * "no such device".
     */
    public DeviceInfo findDeviceInfoByMacAddress(String macAddress) {
        for (DeviceInfo info : deviceInfoList) {
            if (isMacAddressMatch(info.getMacAddress(), macAddress)) {
                return info;
            }
        }

        return null;
    }

    /**
     * 解绑设备
     *
     * @param macAddress 设备地址，为空时按通过字段解绑
     * @param passed        根据通过字段解绑，"true" 或 "false"
     */
    public void unbind(String macAddress, String passed) {
        Iterator<DeviceInfo> iterator = deviceInfoList.iterator();

        // With a non-blank address, only the first matching entry is removed and the passed
        // argument is ignored.
        if (!StringUtils.isBlank(macAddress)) {
            while (iterator.hasNext()) {
                DeviceInfo info = iterator.next();
                if (isMacAddressMatch(info.getMacAddress(), macAddress)) {
                    iterator.remove();
                    break;
                }
            }

            return;
        }

        // 地址为空的话，就按通过状态解除
        while (iterator.hasNext()) {
            DeviceInfo info = iterator.next();
            if (!info.isPassed() && "false".equals(passed)) {
                iterator.remove();
            }
            // The two conditions exclude each other, so iterator.remove runs at most once per
            // element.
            if (info.isPassed() && "true".equals(passed)) {
                iterator.remove();
            }
        }
    }

    /**
     * 激活设备
     *
     * @param macAddress 地址
     * @param deviceName 名称
     */
    public void bind(String macAddress, String deviceName) {
        // If either argument is blank, every device in the list is approved, whatever address was
        // given.
        if (StringUtils.isBlank(macAddress) || StringUtils.isBlank(deviceName)) {
            for (DeviceInfo info : deviceInfoList) {
                info.setPassed(true);
            }
        } else {
            // An existing entry keeps its current name, and only a new entry takes deviceName.
            // addDeviceInfo then appends, since the lookup has just found no match.
            DeviceInfo info = findDeviceInfoByMacAddress(macAddress);
            if (info != null) {
                info.setPassed(true);
            } else {
                DeviceInfo deviceInfo = new DeviceInfo(macAddress, deviceName, true);
                addDeviceInfo(deviceInfo);
            }
        }
    }

    public void updateMacAddress(String oldmac, String newmac) {
        // A blank old address changes nothing. newmac is stored as given, without checking whether
        // another entry already uses it.
        if (StringUtils.isBlank(oldmac)) {
            return;
        }

        DeviceInfo info = findDeviceInfoByMacAddress(oldmac);
        if (info != null) {
            info.setMacAddress(newmac);
        }
    }

    public JSONArray toJSONArray() throws JSONException {
        JSONArray ja = new JSONArray();
        for (DeviceInfo info : deviceInfoList) {
            ja.put(info.toJSONObject());
        }

        return ja;
    }

    public void readXML(XMLableReader reader) {
        // The list is cleared at the reader's attribute stage, before the child DeviceInfo
        // elements are appended below, so reading into a reused object does not keep older
        // devices.
        if (reader.isAttr()) {
            deviceInfoList.clear();
        }

        if (reader.isChildNode() && reader.getTagName().equals(XML_TAG)) {
            this.username = reader.getAttrAsString("username", null);

            // Each DeviceInfo child becomes a new entry, appended without the duplicate-address
            // check that addDeviceInfo performs.
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && reader.getTagName().equals(DeviceInfo.XML_TAG)) {
                        DeviceInfo info = new DeviceInfo();
                        info.readXML(reader);
                        deviceInfoList.add(info);
                    }
                }
            });

        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // username is written even when null; readXML reads it back with a null default.
        writer.attr("username", username);
        for (DeviceInfo info : deviceInfoList) {
            info.writeXML(writer);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        // The list and its items are copied, so changes to the clone's devices stay separate.
        UserDevice cloned = (UserDevice) super.clone();
        cloned.deviceInfoList = new ArrayList<DeviceInfo>();
        for (DeviceInfo info : deviceInfoList) {
            cloned.deviceInfoList.add((DeviceInfo) info.clone());
        }
        return cloned;
    }

    public boolean equals(Object obj) {
        return obj instanceof UserDevice && ComparatorUtils.equals((( UserDevice ) obj).username, this.username);
    }

    public int hashCode() {
        // Precondition: username must be non-null here, because calling hashCode on a null
        // reference throws NullPointerException.
        return username.hashCode();
    }

    /**
     * Case-insensitive comparison through ComparatorUtils.equalsIgnoreCase; for example, "aa-bb"
     * and "AA-BB" match.
     */
    private boolean isMacAddressMatch(String mac1,
                                      String mac2) {
        return ComparatorUtils.equalsIgnoreCase(mac1, mac2);
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }
}
