package com.home.abs.workout.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A daily tip article (table DAILY_TIPS_DATA_MODEL), shaped like sevenday.model.DietModel. id is
 * the database key; articleId is a separate field. The id is not parcelled.
 */
public class DailyTipsDataModel implements Parcelable {
    /**
     * A boxed Long, so the id can be null. It is never parcelled, so a model rebuilt from a Parcel
     * always has a null id.
     */
    private Long id;
    private long articleId;
    private String cid, imgThum, jsonConfig, title, intro, content;
    private long updateTime;
    private boolean isShow;
    private long postTime;

    public DailyTipsDataModel(Long id, long articleId, String cid, String imgThum, String jsonConfig, String title,
                              String intro, String content, long updateTime, boolean isShow, long postTime) {
        this.id = id;
        this.articleId = articleId;
        this.cid = cid;
        this.imgThum = imgThum;
        this.jsonConfig = jsonConfig;
        this.title = title;
        this.intro = intro;
        this.content = content;
        this.updateTime = updateTime;
        this.isShow = isShow;
        this.postTime = postTime;
    }

    /**
     * Leaves every field at its default: a null id, zero times and articleId, null texts and
     * isShow false.
     */
    public DailyTipsDataModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any field added, removed or
     * moved in one must change in the other, or every later value shifts.
     */
    protected DailyTipsDataModel(Parcel in) {
        articleId = in.readLong();
        cid = in.readString();
        imgThum = in.readString();
        jsonConfig = in.readString();
        title = in.readString();
        intro = in.readString();
        content = in.readString();
        updateTime = in.readLong();
        // Any non-zero byte reads as true, not only the 1 written below.
        isShow = in.readByte() != 0;
        postTime = in.readLong();
    }

    public static final Creator<DailyTipsDataModel> CREATOR = new Creator<DailyTipsDataModel>() {
        @Override
        public DailyTipsDataModel createFromParcel(Parcel in) {
            return new DailyTipsDataModel(in);
        }

        @Override
        public DailyTipsDataModel[] newArray(int size) {
            return new DailyTipsDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay the same as the read order in the Parcel constructor.
        dest.writeLong(articleId);
        dest.writeString(cid);
        dest.writeString(imgThum);
        dest.writeString(jsonConfig);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(content);
        dest.writeLong(updateTime);
        // Parcel has no boolean write used here, so isShow travels as the byte 1 or 0.
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeLong(postTime);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImgThum() {
        return imgThum;
    }

    public void setImgThum(String imgThum) {
        this.imgThum = imgThum;
    }

    /**
     * The accessor keeps the json_config spelling while the field is jsonConfig.
     */
    public String getJson_config() {
        return jsonConfig;
    }

    public void setJson_config(String json_config) {
        this.jsonConfig = json_config;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }
}
