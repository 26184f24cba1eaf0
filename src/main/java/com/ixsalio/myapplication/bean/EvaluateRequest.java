/*
 * Write-only request body: setters fill it and there are no getters, so it is only read by
 * serialization.
 */
package com.ixsalio.myapplication.bean;

import java.util.List;

/**
 * Body of teacherEvaluate; Gson writes the field names as the JSON keys.
 */
public class EvaluateRequest {

    private String teacherId;
    private String teacherName;
    /**
     * int fields left unset are sent as 0, while unset strings and lists stay null, and Gson omits
     * null fields by default.
     */
    private int tutorialClassId;
    private int classHourNum;
    /**
     * Student ids are sent as strings even though the class id is an int.
     */
    private List<String> stuIds;
    private int evaluateLevel;
    private String remark;
    private List<String> imgUrls;

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTutorialClassId(int tutorialClassId) {
        this.tutorialClassId = tutorialClassId;
    }

    public void setClassHourNum(int classHourNum) {
        this.classHourNum = classHourNum;
    }

    public void setStuIds(List<String> stuIds) {
        this.stuIds = stuIds;
    }

    public void setEvaluateLevel(int evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
