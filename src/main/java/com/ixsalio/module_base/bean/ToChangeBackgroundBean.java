/*
 * Holds one flat response of twenty fields: a message and return code, user and module strings,
 * and file details kept under names like originalFileName, fileSavedPath, fileExtName, fileSize,
 * width and height. Each field has a getter and setter that only read or assign it. The nested
 * DataEntity declares no members.
 */
package com.ixsalio.module_base.bean;

public class ToChangeBackgroundBean {

    private String msg;
    private String originalFileName;
    /**
     * fileTime, fileSize, width, height and returnCode are ints that read 0 when unset and top out
     * at Integer.MAX_VALUE, 2147483647, so a larger value cannot be stored in them.
     */
    private int fileTime;
    /**
     * filePreviewPath, filePreviewPathFull and fileSavedPath are separate strings. None is built
     * from another here, so each must be set on its own.
     */
    private String filePreviewPath;
    /**
     * DataEntity has no fields, so this holds at most an empty instance or null, and no values can
     * be read through it.
     */
    private DataEntity data;
    private String operateKey;
    private String userId;
    private String schId;
    private int returnCode;
    private String fileSavedName;
    private String nameCode;
    private String filePreviewPathFull;
    private int fileSize;
    private String codeModule;
    private String fileSavedPath;
    private int width;
    /**
     * key and operateKey are distinct fields with no link between them in this class.
     */
    private String key;
    /**
     * fileExtName is kept apart from fileSavedName and originalFileName, and nothing here extracts
     * an extension from a name.
     */
    private String fileExtName;
    private int height;
    private String nameUser;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }

    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    public void setFilePreviewPath(String filePreviewPath) {
        this.filePreviewPath = filePreviewPath;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setOperateKey(String operateKey) {
        this.operateKey = operateKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setFileSavedName(String fileSavedName) {
        this.fileSavedName = fileSavedName;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public void setFilePreviewPathFull(String filePreviewPathFull) {
        this.filePreviewPathFull = filePreviewPathFull;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setCodeModule(String codeModule) {
        this.codeModule = codeModule;
    }

    public void setFileSavedPath(String fileSavedPath) {
        this.fileSavedPath = fileSavedPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFileExtName(String fileExtName) {
        this.fileExtName = fileExtName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMsg() {
        return msg;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public int getFileTime() {
        return fileTime;
    }

    public String getNameUser() {
        return nameUser;
    }

    public String getFilePreviewPath() {
        return filePreviewPath;
    }

    public DataEntity getData() {
        return data;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getSchId() {
        return schId;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getFileSavedName() {
        return fileSavedName;
    }

    public String getNameCode() {
        return nameCode;
    }

    public String getFilePreviewPathFull() {
        return filePreviewPathFull;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getCodeModule() {
        return codeModule;
    }

    public String getFileSavedPath() {
        return fileSavedPath;
    }

    public int getWidth() {
        return width;
    }

    public String getKey() {
        return key;
    }

    public String getFileExtName() {
        return fileExtName;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Non-static and empty; creating one outside this class needs an enclosing instance, as in
     * bean.new DataEntity().
     */
    public class DataEntity {
    }
}
