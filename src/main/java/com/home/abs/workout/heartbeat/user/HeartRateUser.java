/*
 * Carries one heart-rate entry: a nullable Long id plus four strings named time, content, heart
 * and record, editable through getters and setters. Instances can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.home.abs.workout.heartbeat.user;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateUser implements Parcelable {
    private Long id;
    private String time;
    private String content;
    private String heart;
    private String record;
    public HeartRateUser(Long id, String time, String content, String heart,
                         String record) {
        this.id = id;
        this.time = time;
        this.content = content;
        this.heart = heart;
        this.record = record;
    }

    public HeartRateUser() {
        super();

    }
    /**
     * Reads fields in exactly the order writeToParcel wrote them: a presence byte, then the id
     * only if that byte was non-zero, then time, content, heart and record. Changing one side
     * without the other shifts every later read.
     */
    protected HeartRateUser(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        time = in.readString();
        content = in.readString();
        heart = in.readString();
        record = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel cannot hold a null long, so a leading byte marks the id: 0 means null and
        // nothing follows, 1 means a long follows. For example, id 42 is written as byte 1 and
        // then 42.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(time);
        dest.writeString(content);
        dest.writeString(heart);
        dest.writeString(record);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<HeartRateUser> CREATOR = new Creator<HeartRateUser>() {
        @Override
        public HeartRateUser createFromParcel(Parcel in) {
            return new HeartRateUser(in);
        }

        @Override
        public HeartRateUser[] newArray(int size) {
            return new HeartRateUser[size];
        }
    };

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
