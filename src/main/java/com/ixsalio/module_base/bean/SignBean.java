/*
 * Holds ids, an address string, an image URL string, a coordinate pair and a type number as plain
 * fields, each read and written by its own accessor with no checks.
 */
package com.ixsalio.module_base.bean;

public class SignBean {

    /**
     * teacherId is a String while teachId and tutorialClassId are ints; these are separate fields,
     * and nothing links or converts them.
     */
    private String teacherId;
    private String signAddress;
    /**
     * longitude and latitude are doubles that default to 0.0, so an object whose coordinates were
     * never set reports the point 0.0, 0.0 rather than no location.
     */
    private double longitude;
    private String imgUrl;
    private int configId;
    private double latitude;
    private int signType;
    private int tutorialClassId;
    private int teachId;


    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }


    public int getTutorialClassId() {
        return tutorialClassId;
    }

    public void setTutorialClassId(int tutorialClassId) {
        this.tutorialClassId = tutorialClassId;
    }

    public int getTeachId() {
        return teachId;
    }

    public void setTeachId(int teachId) {
        this.teachId = teachId;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }
}
