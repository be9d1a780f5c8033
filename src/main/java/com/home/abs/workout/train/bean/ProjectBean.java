/*
 * Describes one training video item within a class plan: its name, duration, description, video
 * name, two resource ids, and where it sits by stage, day and position inside that day. It is
 * Parcelable, with writeToParcel and the Parcel constructor kept in the same field order, and
 * CREATOR rebuilding instances on the receiving side. Everything else is unchecked getters and
 * setters.
 */
package com.home.abs.workout.train.bean;

import android.os.Parcel;
import android.os.Parcelable;

/****
 * 训练视频项目的实体类
 */
public class ProjectBean implements Parcelable {
    private Long id;
    private String className;//隶属班级
    private String projectName;//项目名称
    private long continuedTime;//训练项目持续时间
    private String description;//项目描述
    private String videoName;//视频名称
    /**
     * Both resource ids start at 1; the full constructor never sets them, so they stay 1 unless
     * the setters change them, and that value is what gets parcelled.
     */
    private int videoResID = 1;//视频id
    private int thumbnailResID = 1;//小图
    private int stage;//训练阶段
    private int whichDay;//训练的哪一个day
    private int index;//day方案下module的顺序

    public ProjectBean() {
    }

    /**
     * The parcel order differs from the declaration order: className is read after the two
     * resource ids, matching writeToParcel, so both methods must change together.
     */
    protected ProjectBean(Parcel in) {
        id = in.readLong();
        projectName = in.readString();
        continuedTime = in.readLong();
        description = in.readString();
        videoName = in.readString();
        videoResID = in.readInt();
        thumbnailResID = in.readInt();
        className = in.readString();
        stage = in.readInt();
        whichDay = in.readInt();
        index = in.readInt();
    }

    /**
     * Used by Android to recreate ProjectBean objects, and arrays of them, from a Parcel.
     */
    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            return new ProjectBean(in);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };

    /**
     * Unlike the parcel order, className comes right after videoName here; stage, whichDay and
     * index place the item in the plan.
     */
    public ProjectBean(Long id, String projectName, long continuedTime, String description, String videoName, String className, int stage, int whichDay, int index) {
        this.id = id;
        this.projectName = projectName;
        this.continuedTime = continuedTime;
        this.description = description;
        this.videoName = videoName;
        this.className = className;
        this.stage = stage;
        this.whichDay = whichDay;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id is unboxed to a long, so it must be non-null when the bean is written.
        parcel.writeLong(id);
        parcel.writeString(projectName);
        parcel.writeLong(continuedTime);
        parcel.writeString(description);
        parcel.writeString(videoName);
        parcel.writeInt(videoResID);
        parcel.writeInt(thumbnailResID);
        // className sits here, after the resource ids, in the written layout; the Parcel
        // constructor reads it at the same point.
        parcel.writeString(className);
        parcel.writeInt(stage);
        parcel.writeInt(whichDay);
        parcel.writeInt(index);

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getContinuedTime() {
        return continuedTime;
    }

    public void setContinuedTime(long continuedTime) {
        this.continuedTime = continuedTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoResID(int videoResID) {
        this.videoResID = videoResID;
    }

    public int getThumbnailResID() {
        return thumbnailResID;
    }

    public void setThumbnailResID(int thumbnailResID) {
        this.thumbnailResID = thumbnailResID;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getWhichDay() {
        return whichDay;
    }

    public void setWhichDay(int whichDay) {
        this.whichDay = whichDay;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
