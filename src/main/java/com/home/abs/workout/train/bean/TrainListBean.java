/*
 * Describes one row of the training list: images for the chosen and list states, video path,
 * exercise type, name, duration, description, item type and an optional ad View. It is Parcelable,
 * with writeToParcel and the Parcel constructor mirroring each other, and CREATOR rebuilding
 * instances. Only the parcelling carries logic; the rest are plain accessors.
 */
package com.home.abs.workout.train.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/****
 * 训练视频项目的实体类
 */
public class TrainListBean implements Parcelable {
    private int choosePicRes;//选中时的图片
    private String videoPath;//训练视频的路径
    private int exerciseType;//类型
    private String projectName;//列表显示的项目名称
    private int listPicRes;//列表图片id
    private int trainImg;//训练视频图片id
    private long actionDelay;//训练项目持续时间
    private String decribe;//训练项目描述
    /**
     * spare has no accessors; it is set only by the Parcel constructor and written back out by
     * writeToParcel.
     */
    private int spare;//备用
    private int itemType;//Item类型
    private View adView;//广告入口

    public TrainListBean() {
    }

    public int getChoosePicRes() {
        return choosePicRes;
    }

    public void setChoosePicRes(int choosePicRes) {
        this.choosePicRes = choosePicRes;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getListPicRes() {
        return listPicRes;
    }

    public void setListPicRes(int listPicRes) {
        this.listPicRes = listPicRes;
    }

    public int getTrainImg() {
        return trainImg;
    }

    public void setTrainImg(int trainImg) {
        this.trainImg = trainImg;
    }

    public long getActionDelay() {
        return actionDelay;
    }

    public void setActionDelay(long actionDelay) {
        this.actionDelay = actionDelay;
    }

    public String getDecribe() {
        return decribe;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    public int getItemType() {
        return itemType;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View ad_view) {
        this.adView = ad_view;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here defines the written layout; the Parcel constructor must read the same
        // sequence, for example spare, then itemType, then the View slot.
        parcel.writeInt(choosePicRes);
        parcel.writeString(videoPath);
        parcel.writeInt(exerciseType);
        parcel.writeString(projectName);
        parcel.writeInt(listPicRes);
        parcel.writeInt(trainImg);
        parcel.writeLong(actionDelay);
        parcel.writeString(decribe);
        parcel.writeInt(spare);
        parcel.writeInt(itemType);
        // Only a View that also implements Parcelable is written; any other View, or no View, is
        // written as null.
        parcel.writeParcelable(adView instanceof Parcelable ? (Parcelable) adView : null, i);
    }

    protected TrainListBean(Parcel parcel) {
        choosePicRes = parcel.readInt();
        videoPath = parcel.readString();
        exerciseType = parcel.readInt();
        projectName = parcel.readString();
        listPicRes = parcel.readInt();
        trainImg = parcel.readInt();
        actionDelay = parcel.readLong();
        decribe = parcel.readString();
        spare = parcel.readInt();
        itemType = parcel.readInt();
        // Reads the View slot with View's class loader and casts the result; when null was
        // written, adView comes back null, so a plain View does not survive the trip and must be
        // set again with setAdView.
        adView = (View) parcel.readParcelable(View.class.getClassLoader());
    }

    /**
     * Lets Android rebuild TrainListBean objects, or size arrays of them, from a Parcel.
     */
    public static final Creator<TrainListBean> CREATOR = new Creator<TrainListBean>() {
        @Override
        public TrainListBean createFromParcel(Parcel parcel) {
            return new TrainListBean(parcel);
        }

        @Override
        public TrainListBean[] newArray(int i) {
            return new TrainListBean[i];
        }
    };
}
