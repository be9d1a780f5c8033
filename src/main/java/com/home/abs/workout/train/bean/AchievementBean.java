/*
 * Carries one achievement's state (type, index, two image strings, name, completion time and three
 * flags) and makes it Parcelable so it can be passed between Android components. writeToParcel and
 * the Parcel constructor mirror each other field by field, and CREATOR is the entry point Android
 * uses to rebuild instances from a Parcel. The remaining members are plain getters and setters
 * with no checks.
 */
package com.home.abs.workout.train.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AchievementBean implements Parcelable {
    private Long id;
    private int type;
    private int index;
    private String normalImg;
    private String competeImg;
    private String achievementName;
    private long completeTime;
    private boolean isComplete;
    private boolean isNewTag;
    private boolean isActive;

    /**
     * Takes index before type, while the parcel order is type before index, so keep the argument
     * order and the parcel order apart when editing either.
     */
    public AchievementBean(Long id, int index, int type, String normalImg, String competeImg, String achievementName, long completeTime, boolean isComplete, boolean isNewTag, boolean isActive) {
        this.id = id;
        this.index = index;
        this.type = type;
        this.normalImg = normalImg;
        this.competeImg = competeImg;
        this.achievementName = achievementName;
        this.completeTime = completeTime;
        this.isComplete = isComplete;
        this.isNewTag = isNewTag;
        this.isActive = isActive;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any field added, removed or moved must
     * change both methods, or later values are read from the wrong positions.
     */
    protected AchievementBean(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        index = in.readInt();
        normalImg = in.readString();
        competeImg = in.readString();
        achievementName = in.readString();
        completeTime = in.readLong();
        // Booleans travel as bytes: 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        isComplete = in.readByte() != 0;
        isNewTag = in.readByte() != 0;
        isActive = in.readByte() != 0;
    }

    public AchievementBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a boxed Long that is unboxed here, so it must be set before the bean is parcelled.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(index);
        dest.writeString(normalImg);
        dest.writeString(competeImg);
        dest.writeString(achievementName);
        dest.writeLong(completeTime);
        dest.writeByte((byte) (isComplete ? 1 : 0));
        dest.writeByte((byte) (isNewTag  ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a bean and newArray to size typed arrays when
     * unparcelling lists of them.
     */
    public static final Creator<AchievementBean> CREATOR = new Creator<AchievementBean>() {
        @Override
        public AchievementBean createFromParcel(Parcel in) {
            return new AchievementBean(in);
        }

        @Override
        public AchievementBean[] newArray(int size) {
            return new AchievementBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNormalImg() {
        return normalImg;
    }

    public void setNormalImg(String normalImg) {
        this.normalImg = normalImg;
    }

    public String getCompeteImg() {
        return competeImg;
    }

    public void setCompeteImg(String competeImg) {
        this.competeImg = competeImg;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public boolean getIsNewTag() {
        return isNewTag;
    }

    public void setIsNewTag(boolean isNewTag) {
        this.isNewTag = isNewTag;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
