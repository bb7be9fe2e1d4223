package com.wellavan.tools;

/**
 * 设备信息: screen, notch and OAID, filled by BaseActivity and read by the JS bridge
 */
public class DeviceInfo {
    private static DeviceInfo ins;

    /**
     * Fields hold Java defaults (false, 0, null) until they are filled.
     */
    public boolean isCutout;
    public int cutoutSize;
    public int screenSizeW;
    public int screenSizeH;
    public String oaid;

    public static DeviceInfo getInstance() {
        if (ins == null)
            ins = new DeviceInfo();
        return ins;
    }
}
