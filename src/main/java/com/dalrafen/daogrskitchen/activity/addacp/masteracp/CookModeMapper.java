/*
 * Converts between cooking-mode labels and numeric mode codes for three kinds of appliance, in
 * both directions. getModeCode finds a code from a device-type label and a mode label. getModeName
 * finds a label from a numeric device code and a mode code. Both are static lookups with no shared
 * state, and unmatched input gives -1 or an empty string rather than an exception.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

public class CookModeMapper {
    /**
     * Codes depend on the device: the label "烧烤" gives 6 under "烤箱" but 4 under "蒸烤箱". A null
     * deviceType makes the string switch throw NullPointerException, and so does a null modeName
     * for those two devices.
     */
    public static int getModeCode(String deviceType,String modeName){
        // -1 is returned for an unknown device label, or for an unknown mode label under a known
        // device.
        int mode=-1;
        switch (deviceType){
            case "烤箱":
                switch (modeName){
                    case "快热":
                        mode=1;
                        break;
                    case "风焙烤":
                        mode=2;
                        break;
                    case "焙烤":
                        mode=3;
                        break;
                    case "底加热":
                        mode=4;
                        break;
                    case "风扇烤":
                        mode=5;
                        break;
                    case "烧烤":
                        mode=6;
                        break;
                    case "强烧烤":
                        mode=7;
                        break;
                    case "增强烧烤":
                        mode=8;
                        break;
                }
                break;
            case "蒸箱":
                // This device has a single mode, so modeName is never examined and any value, even
                // null, gives 1.
                mode=1;
                break;
            case "蒸烤箱":
                switch (modeName){
                    case "普通蒸":
                        mode=1;
                        break;
                    case "高温蒸":
                        mode=2;
                        break;
                    case "加湿烤":
                        mode=3;
                        break;
                    case "烧烤":
                        mode=4;
                        break;
                    case "快烧烤":
                        mode=5;
                        break;
                    case "风扇烤":
                        mode=6;
                        break;
                    case "烘焙烤":
                        mode=7;
                        break;
                    case "解冻":
                        mode=8;
                        break;
                }
                break;
        }
        return mode;
    }

    /**
     * Takes a numeric device code, not a label. The lists under 11 and 21 hold the same labels
     * that getModeCode numbers for "烤箱" and "蒸烤箱", so the two methods round-trip:
     * getModeCode("蒸烤箱","解冻") is 8, and getModeName(21, 8) is "解冻".
     */
    public static String getModeName(int deviceCode,int modeCode){
        // Stays empty for any device code other than 11, 20 or 21, and for a mode code outside
        // that device's cases.
        String modeName="";
        switch (deviceCode){
            case 11:
                switch (modeCode){
                    case 1:
                        modeName="快热";
                        break;
                    case 2:
                        modeName="风焙烤";
                        break;
                    case 3:
                        modeName="焙烤";
                        break;
                    case 4:
                        modeName="底加热";
                        break;
                    case 5:
                        modeName="风扇烤";
                        break;
                    case 6:
                        modeName="烧烤";
                        break;
                    case 7:
                        modeName="强烧烤";
                        break;
                    case 8:
                        modeName="增强烧烤";
                        break;
                }
                break;
            case 20:
                // Only mode 1 has a name here, matching the fixed 1 that getModeCode gives for
                // "蒸箱".
                switch (modeCode){
                    case 1:
                        modeName="普通蒸";
                        break;
                }
                break;
            case 21:
                switch (modeCode){
                    case 1:
                        modeName="普通蒸";
                        break;
                    case 2:
                        modeName="高温蒸";
                        break;
                    case 3:
                        modeName="加湿烤";
                        break;
                    case 4:
                        modeName="烧烤";
                        break;
                    case 5:
                        modeName="快烧烤";
                        break;
                    case 6:
                        modeName="风扇烤";
                        break;
                    case 7:
                        modeName="烘焙烤";
                        break;
                    case 8:
                        modeName="解冻";
                        break;
                }
                break;
        }
        return modeName;
    }
}
