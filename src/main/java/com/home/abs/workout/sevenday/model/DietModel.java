/*
 * Holds one diet article record with plain accessors and Parcelable support: a nullable record
 * key, article fields, two timestamps and a visibility flag. The record key is what getId and
 * setId expose and what DietLoader stores through the DAO. It is not written to the parcel, so an
 * instance rebuilt from a Parcel has a null key. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.home.abs.workout.sevenday.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DietModel implements Parcelable {
    /**
     * Boxed so it can be null until a key is assigned; getId and setId access this field, not
     * articleId.
     */
    private Long recordId;
    private long articleId;
    private String cid, imgThum, intro, jsonConfig, title, content;
    private long updateTime; //更新时间
    private boolean isShow;
    private long postTime;

    /**
     * Reads in the same order writeToParcel writes: articleId, cid, imgThum, jsonConfig, title,
     * intro, content, updateTime, isShow, postTime. Reordering either side shifts every later
     * field.
     */
    protected DietModel(Parcel in) {
        articleId = in.readLong();
        cid = in.readString();
        imgThum = in.readString();
        jsonConfig = in.readString();
        title = in.readString();
        intro = in.readString();
        content = in.readString();
        updateTime = in.readLong();
        // The boolean travels as a single byte; any non-zero value means true.
        isShow = in.readByte() != 0;
        postTime = in.readLong();
    }

    /**
     * Parcelable requires this so Android can rebuild single instances and typed arrays.
     */
    public static final Creator<DietModel> CREATOR = new Creator<DietModel>() {
        @Override
        public DietModel createFromParcel(Parcel in) {
            return new DietModel(in);
        }

        @Override
        public DietModel[] newArray(int size) {
            return new DietModel[size];
        }
    };

    /**
     * The only constructor that sets the record key directly.
     */
    public DietModel(Long recordId, long articleId, String cid, String imgThum, String jsonConfig, String title,String intro,String content,long updateTime,boolean isShow,long postTime) {
        this.recordId = recordId;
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
     * Leaves every field at its default: null key and strings, zero numbers and a false flag.
     */
    public DietModel() {
    }

    public Long getId() {
        return this.recordId;
    }

    public void setId(Long id) {
        this.recordId = id;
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
     * These accessors read and write the jsonConfig field under the json_config spelling.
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

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(articleId);
        dest.writeString(cid);
        dest.writeString(imgThum);
        dest.writeString(jsonConfig);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(content);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeLong(postTime);
    }

    public boolean getIsShow() {
        return this.isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
