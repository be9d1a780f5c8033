/*
 * A Parcelable value object for one exercise in a workout: its identity and order, display text,
 * media names and resource ids, and timing (duration, repetition count, rest). Instances cross
 * Android component boundaries through the Parcel constructor and writeToParcel, which must handle
 * the twelve fields in the same order and with the same types. setDataFromProjectBean and
 * setAction overwrite fields in place from another source instead of building a new object.
 * CourseProvider fills these objects from repository records and then sets the rest, repetitions
 * and duration for each part.
 */
package com.home.abs.workout.model.courses;

import android.os.Parcel;
import android.os.Parcelable;

import com.home.abs.workout.train.bean.ProjectBean;

public class Action implements Parcelable {

    private Long id;

    private int actionIndex;

    private String projectName;
    //每个动作的持续时间，单位：毫秒
    private long continuedTime;

    /**
     * This is the repetition count; in CourseProvider.loadCourse a positive value replaces
     * continuedTime at 2000 ms per repetition, so 15 repetitions give 30000.
     */
    private int actionTimes;

    private String description;

    private String videoName;

    private String imageName;

    private String videoUrl;

    /**
     * Both resource ids default to 1 rather than 0, and only their setters and the Parcel
     * constructor change them; the field-wise constructor and setAction leave them as they are.
     */
    private int videoResId = 1;

    private int thumbnailResId = 1;

    /**
     * loadCourse sets this from the part's rest, and the last action of a part gets the day's
     * partRest instead.
     */
    private int rest;

    public Action() {
    }

    /**
     * Android uses this to rebuild single Actions and typed lists, for example Part's
     * createTypedArrayList(Action.CREATOR).
     */
    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * Reads the twelve fields in exactly the order writeToParcel writes them; adding or moving a
     * field on one side without the other shifts every later read.
     */
    protected Action(Parcel in) {
        // readLong returns a primitive, so an Action rebuilt from a Parcel always has a non-null
        // id.
        id = in.readLong();
        actionIndex = in.readInt();
        projectName = in.readString();
        continuedTime = in.readLong();
        actionTimes = in.readInt();
        description = in.readString();
        videoName = in.readString();
        imageName = in.readString();
        videoUrl = in.readString();
        videoResId = in.readInt();
        thumbnailResId = in.readInt();
        rest = in.readInt();
    }

    /**
     * Leaves videoResId and thumbnailResId at 1 and rest at 0.
     */
    public Action(Long id, int actionIndex, String projectName, long continuedTime, int actionTimes, String description, String videoName, String imageName, String videoUrl) {
        this.id = id;
        this.actionIndex = actionIndex;
        this.projectName = projectName;
        this.continuedTime = continuedTime;
        this.actionTimes = actionTimes;
        this.description = description;
        this.videoName = videoName;
        this.imageName = imageName;
        this.videoUrl = videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is unboxed here, so it must be set before the Action is parcelled; a null id throws
        // NullPointerException.
        dest.writeLong(id);
        dest.writeInt(actionIndex);
        dest.writeString(projectName);
        dest.writeLong(continuedTime);
        dest.writeInt(actionTimes);
        dest.writeString(description);
        dest.writeString(videoName);
        dest.writeString(imageName);
        dest.writeString(videoUrl);
        dest.writeInt(videoResId);
        dest.writeInt(thumbnailResId);
        dest.writeInt(rest);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies only the name, duration, description and video name; id, index, repetitions, image,
     * URL, resource ids and rest keep their current values.
     */
    public void setDataFromProjectBean(ProjectBean pb) {
        this.projectName = pb.getProjectName();
        this.continuedTime = pb.getContinuedTime();
        this.description = pb.getDescription();
        this.videoName = pb.getVideoName();
    }

    public int getVideoResID() {
        return videoResId;
    }

    public void setVideoResID(int videoResId) {
        this.videoResId = videoResId;
    }

    public int getThumbnailResID() {
        return thumbnailResId;
    }

    public void setThumbnailResID(int thumbnailResId) {
        this.thumbnailResId = thumbnailResId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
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

    public int getActionTimes() {
        return actionTimes;
    }

    public void setActionTimes(int actionTimes) {
        this.actionTimes = actionTimes;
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

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    /**
     * Copies the nine fields the field-wise constructor takes; videoResId, thumbnailResId and rest
     * are not taken from the other action.
     */
    public void setAction(Action action) {
        this.id = action.getId();
        this.actionIndex = action.getActionIndex();
        this.projectName = action.getProjectName();
        this.continuedTime = action.getContinuedTime();
        this.actionTimes = action.getActionTimes();
        this.description = action.getDescription();
        this.videoName = action.getVideoName();
        this.imageName = action.getImageName();
        this.videoUrl = action.getVideoUrl();
    }
}
