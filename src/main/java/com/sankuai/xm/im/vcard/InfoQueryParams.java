/*
 * Mutable holder for the fields of one info query, filled by two factory methods, a few setters or
 * a field-by-field copy. It has no equals or hashCode, so two instances with equal fields are
 * still different objects.
 */
package com.sankuai.xm.im.vcard;

public class InfoQueryParams {
    public long uid;
    public int chatType;
    public short businessType;
    public String extInfo;
    public String sourceTag;
    public int sceneType;
    public long seq;

    /**
     * Leaves extInfo null and seq 0; set them directly or through copyFrom.
     */
    public static InfoQueryParams create(long uid, int chatType, short businessType, String sourceTag, int sceneType) {
        InfoQueryParams params = new InfoQueryParams();
        params.uid = uid;
        params.chatType = chatType;
        params.businessType = businessType;
        params.sourceTag = sourceTag;
        params.sceneType = sceneType;
        return params;
    }

    /**
     * Reuses chatType as sceneType and leaves sourceTag and extInfo null and seq 0. For example,
     * createSimple(42, 2, (short) 1) gives sceneType 2.
     */
    public static InfoQueryParams createSimple(long uid, int chatType, short businessType) {
        InfoQueryParams params = new InfoQueryParams();
        params.uid = uid;
        params.chatType = chatType;
        params.businessType = businessType;
        params.sceneType = chatType;
        return params;
    }

    public long getUid() {
        return uid;
    }

    public int getChatType() {
        return chatType;
    }

    public short getBusinessType() {
        return businessType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public long getSeq() {
        return seq;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Overwrites all seven fields of this object from queryParams and returns this for chaining. A
     * null argument throws NullPointerException.
     */
    public InfoQueryParams copyFrom(InfoQueryParams queryParams) {
        this.uid = queryParams.uid;
        this.chatType = queryParams.chatType;
        this.businessType = queryParams.businessType;
        this.sourceTag = queryParams.sourceTag;
        this.sceneType = queryParams.sceneType;
        this.seq = queryParams.seq;
        this.extInfo = queryParams.extInfo;
        return this;
    }
}
