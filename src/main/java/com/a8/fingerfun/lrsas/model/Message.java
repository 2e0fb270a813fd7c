/*
 * Message entity stored by greenDAO through MessageDao and passed between components as a
 * Parcelable. CREATOR uses the all-argument constructor. MessageDao.readEntity uses the empty
 * constructor and then fills the fields through the setters. writeToParcel and createFromParcel
 * must keep the same field order, because Parcel values are read back by position.
 */
package com.a8.fingerfun.lrsas.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 推送消息，存于SQLite的MESSAGE表（MessageDao）。
 */
@Entity
public class Message implements Parcelable {
    /**
     * The id is null until the entity is inserted; the database then assigns it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String msgID;
    private String msgTitle;
    private String msgSubTitle;
    private String msgDesc;
    private String msgUrl;
    private String msgPhotoUrl;
    /**
     * Primitive, so never null; it matches the NOT NULL IS_READ column.
     */
    private boolean isRead;
    /**
     * Milliseconds, as the message list formats it with DateFormat.
     */
    private long time;

    public Message(Long id, String msgID, String msgTitle, String msgSubTitle, String msgDesc, String msgUrl,
            String msgPhotoUrl, boolean isRead, long time) {
        this.id = id;
        this.msgID = msgID;
        this.msgTitle = msgTitle;
        this.msgSubTitle = msgSubTitle;
        this.msgDesc = msgDesc;
        this.msgUrl = msgUrl;
        this.msgPhotoUrl = msgPhotoUrl;
        this.isRead = isRead;
        this.time = time;
    }

    public Message() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgSubTitle() {
        return msgSubTitle;
    }

    public void setMsgSubTitle(String msgSubTitle) {
        this.msgSubTitle = msgSubTitle;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getMsgPhotoUrl() {
        return msgPhotoUrl;
    }

    public void setMsgPhotoUrl(String msgPhotoUrl) {
        this.msgPhotoUrl = msgPhotoUrl;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because id may be null; it writes a type tag, and readValue in
        // CREATOR reads it back, null included.
        dest.writeValue(id);
        dest.writeString(msgID);
        dest.writeString(msgTitle);
        dest.writeString(msgSubTitle);
        dest.writeString(msgDesc);
        dest.writeString(msgUrl);
        dest.writeString(msgPhotoUrl);
        // Written as one byte, 1 or 0; any nonzero byte reads back as true.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeLong(time);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads run in write order: id, the six
            // strings, the read flag, then time.
            return new Message((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readByte() != 0,
                    in.readLong());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
