/*
 * Holds a response made of a list of DataDTO records, a message, an int state and a success flag.
 * Every value is read and written through plain getters and setters, with no checks or conversion.
 * The nested DataDTO holds the many fields of one record in the same way. Nothing here derives or
 * validates a value, so an unset int reads as 0, the boolean as false, and a string or list as
 * null.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model;

import java.util.List;

public class CrmsUploadFileResult {

    /**
     * The setter stores the given list reference and the getter returns that same reference. A
     * change made through one is therefore seen through the other, and a null list stays null.
     */
    private List<DataDTO> data;
    private String message;
    /**
     * state and success are separate fields and nothing here keeps them in agreement. A caller
     * that checks one cannot infer the other from it.
     */
    private int state;
    private boolean success;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One record holding strings, ints and a long, with one getter and one setter per field and no
     * logic beyond storing and returning. Every field stays mutable after construction, and only
     * the shown setters change it.
     */
    public static class DataDTO {
        private String previewDomain;
        /**
         * id is a long, while catalogId, resourceId, parentId, workflowId and sourceSystemId are
         * ints. Only id can therefore hold a value above 2147483647.
         */
        private long id;
        private String userFixName;
        private String catalogName;
        private int pushFlag;
        private int folderOrder;
        private int thirdImportFlag;
        private String description;
        private String smartdata;
        private int ossFlag;
        private String modifyUser;
        /**
         * fileSize is an int, so its largest value is 2147483647. A size beyond that does not fit
         * this field.
         */
        private int fileSize;
        private int examineFlag;
        private int workflowId;
        private String title;
        private String stuff;
        private String addUserId;
        private String addUserRealname;
        private String contentSourceId;
        private int lineStatus;
        private String expectedUsername;
        private int catalogId;
        private int total;
        private String tenantid;
        private int offline;
        private int sourceSystemId;
        private int adminStatus;
        private int transcodeStatus;
        private String tag;
        private int maxRate;
        private String eduExtend;
        private String storageId;
        private int resourceId;
        /**
         * addTime and modifyTime are kept as raw strings; nothing here parses them or checks their
         * format.
         */
        private String addTime;
        private int type;
        private String aiType;
        private int status;
        private int pubStatus;
        private String esKeyword;
        private String addUser;
        private String keyFrame;
        private int editStatus;
        private String modifyTime;
        private int parentId;
        private int importStatus;
        private String extendinfo;
        private String prop1;
        private String prop2;
        private String prop3;
        private int editFlag;
        private String shortTitle;
        private String srcUrl;
        /**
         * The element type is unknown, so reading an element yields Object. Callers must check and
         * cast each element themselves.
         */
        private List<?> children;
        private String eduAudioText;
        private String flowId;

        public String getStorageId() {
            return storageId;
        }

        public void setStorageId(String storageId) {
            this.storageId = storageId;
        }

        public String getPreviewDomain() {
            return previewDomain;
        }

        public void setPreviewDomain(String previewDomain) {
            this.previewDomain = previewDomain;
        }

        /**
         * The getter and setter for resourceUrl come before the field's declaration further down.
         * Java allows a field to be declared anywhere in the class body, so these behave like the
         * other accessors.
         */
        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        /**
         * This is declared among the methods rather than with the other fields, but it is an
         * ordinary instance field that starts as null like the other strings.
         */
        private String resourceUrl;
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUserFixName() {
            return userFixName;
        }

        public void setUserFixName(String userFixName) {
            this.userFixName = userFixName;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        /**
         * Returns the stored list itself, not a copy, and returns null if the list was never set.
         */
        public List<?> getChildren() {
            return children;
        }

        public void setChildren(List<?> children) {
            this.children = children;
        }

        public int getPushFlag() {
            return pushFlag;
        }

        public void setPushFlag(int pushFlag) {
            this.pushFlag = pushFlag;
        }

        public int getFolderOrder() {
            return folderOrder;
        }

        public void setFolderOrder(int folderOrder) {
            this.folderOrder = folderOrder;
        }

        public int getThirdImportFlag() {
            return thirdImportFlag;
        }

        public void setThirdImportFlag(int thirdImportFlag) {
            this.thirdImportFlag = thirdImportFlag;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSmartdata() {
            return smartdata;
        }

        public void setSmartdata(String smartdata) {
            this.smartdata = smartdata;
        }

        public int getOssFlag() {
            return ossFlag;
        }

        public void setOssFlag(int ossFlag) {
            this.ossFlag = ossFlag;
        }

        public String getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(String modifyUser) {
            this.modifyUser = modifyUser;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public int getExamineFlag() {
            return examineFlag;
        }

        public void setExamineFlag(int examineFlag) {
            this.examineFlag = examineFlag;
        }

        public int getWorkflowId() {
            return workflowId;
        }

        public void setWorkflowId(int workflowId) {
            this.workflowId = workflowId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStuff() {
            return stuff;
        }

        public void setStuff(String stuff) {
            this.stuff = stuff;
        }

        public String getAddUserId() {
            return addUserId;
        }

        public void setAddUserId(String addUserId) {
            this.addUserId = addUserId;
        }

        public String getAddUserRealname() {
            return addUserRealname;
        }

        public void setAddUserRealname(String addUserRealname) {
            this.addUserRealname = addUserRealname;
        }

        public String getContentSourceId() {
            return contentSourceId;
        }

        public void setContentSourceId(String contentSourceId) {
            this.contentSourceId = contentSourceId;
        }

        public int getLineStatus() {
            return lineStatus;
        }

        public void setLineStatus(int lineStatus) {
            this.lineStatus = lineStatus;
        }

        public String getExpectedUsername() {
            return expectedUsername;
        }

        public void setExpectedUsername(String expectedUsername) {
            this.expectedUsername = expectedUsername;
        }

        /**
         * catalogId and catalogName are stored independently. Nothing here checks that they
         * describe the same catalog.
         */
        public int getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(int catalogId) {
            this.catalogId = catalogId;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getTenantid() {
            return tenantid;
        }

        public void setTenantid(String tenantid) {
            this.tenantid = tenantid;
        }

        public int getOffline() {
            return offline;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        public int getSourceSystemId() {
            return sourceSystemId;
        }

        public void setSourceSystemId(int sourceSystemId) {
            this.sourceSystemId = sourceSystemId;
        }

        public int getAdminStatus() {
            return adminStatus;
        }

        public void setAdminStatus(int adminStatus) {
            this.adminStatus = adminStatus;
        }

        public int getTranscodeStatus() {
            return transcodeStatus;
        }

        public void setTranscodeStatus(int transcodeStatus) {
            this.transcodeStatus = transcodeStatus;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getMaxRate() {
            return maxRate;
        }

        public void setMaxRate(int maxRate) {
            this.maxRate = maxRate;
        }

        public String getEduAudioText() {
            return eduAudioText;
        }

        public void setEduAudioText(String eduAudioText) {
            this.eduAudioText = eduAudioText;
        }

        public String getEduExtend() {
            return eduExtend;
        }

        public void setEduExtend(String eduExtend) {
            this.eduExtend = eduExtend;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        /**
         * type, status and the other int flags accept any int value without a range check. The
         * meaning of each value is not defined in this class.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAiType() {
            return aiType;
        }

        public void setAiType(String aiType) {
            this.aiType = aiType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPubStatus() {
            return pubStatus;
        }

        public void setPubStatus(int pubStatus) {
            this.pubStatus = pubStatus;
        }

        public String getEsKeyword() {
            return esKeyword;
        }

        public void setEsKeyword(String esKeyword) {
            this.esKeyword = esKeyword;
        }

        public String getAddUser() {
            return addUser;
        }

        public void setAddUser(String addUser) {
            this.addUser = addUser;
        }

        public String getKeyFrame() {
            return keyFrame;
        }

        public void setKeyFrame(String keyFrame) {
            this.keyFrame = keyFrame;
        }

        public int getEditStatus() {
            return editStatus;
        }

        public void setEditStatus(int editStatus) {
            this.editStatus = editStatus;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getImportStatus() {
            return importStatus;
        }

        public void setImportStatus(int importStatus) {
            this.importStatus = importStatus;
        }

        /**
         * extendinfo is stored as an unparsed string, and any structure inside it is left to
         * callers.
         */
        public String getExtendinfo() {
            return extendinfo;
        }

        public void setExtendinfo(String extendinfo) {
            this.extendinfo = extendinfo;
        }

        /**
         * prop1, prop2 and prop3 are three separate string slots that are handled identically.
         */
        public String getProp1() {
            return prop1;
        }

        public void setProp1(String prop1) {
            this.prop1 = prop1;
        }

        public String getProp2() {
            return prop2;
        }

        public void setProp2(String prop2) {
            this.prop2 = prop2;
        }

        public String getProp3() {
            return prop3;
        }

        public void setProp3(String prop3) {
            this.prop3 = prop3;
        }

        public int getEditFlag() {
            return editFlag;
        }

        public void setEditFlag(int editFlag) {
            this.editFlag = editFlag;
        }

        public String getShortTitle() {
            return shortTitle;
        }

        public void setShortTitle(String shortTitle) {
            this.shortTitle = shortTitle;
        }

        /**
         * srcUrl, resourceUrl and previewDomain are separate strings; nothing here joins them into
         * one address.
         */
        public String getSrcUrl() {
            return srcUrl;
        }

        public void setSrcUrl(String srcUrl) {
            this.srcUrl = srcUrl;
        }
    }
}
