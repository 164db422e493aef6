/*
 * Holds one contact's fields as strings plus a long favourite id, with getters, setters and
 * Parcelable support. The private Parcel constructor reads the fields in the same order
 * writeToParcel writes them. Android looks up CREATOR to rebuild instances, so the two field lists
 * must change together.
 */
package com.talribex.bee.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact, favourite or group member, as the database rows hold it. Parcelable, since lists of
 * it travel in intent extras.
 */
public class EmailListModel implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR when unparcelling; newArray serves typed
     * arrays.
     */
    public static final Parcelable.Creator<EmailListModel> CREATOR = new Parcelable.Creator<EmailListModel>() {
        @Override
        public EmailListModel createFromParcel(Parcel in) {
            return new EmailListModel(in);
        }

        @Override
        public EmailListModel[] newArray(int size) {
            return new EmailListModel[size];
        }
    };

    /**
     * After the public constructor every string is null and favoriteId is 0.
     */
    private String contactId;
    private String emailId;
    private String userName;
    private String profileImgPath;
    /**
     * Flags such as isPath, isGroup and dragUpdate are kept as strings; the tests use values like
     * "self" and "yes".
     */
    private String isPath;
    private String localOrNet;
    private String phoneNo;
    private String isGroup;
    private String dragUpdate;
    /**
     * The id of the favourite row this model belongs to; group members carry their group's
     * favourite id.
     */
    private long favoriteId;

    public EmailListModel() {
    }

    /**
     * The read order must match writeToParcel exactly: nine strings, then the long. Any mismatch
     * would shift every later field.
     */
    private EmailListModel(Parcel in) {
        contactId = in.readString();
        emailId = in.readString();
        userName = in.readString();
        profileImgPath = in.readString();
        isPath = in.readString();
        localOrNet = in.readString();
        phoneNo = in.readString();
        isGroup = in.readString();
        dragUpdate = in.readString();
        favoriteId = in.readLong();
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileImgPath() {
        return profileImgPath;
    }

    public void setProfileImgPath(String profileImgPath) {
        this.profileImgPath = profileImgPath;
    }

    public String getIsPath() {
        return isPath;
    }

    public void setIsPath(String isPath) {
        this.isPath = isPath;
    }

    public String getLocalOrNet() {
        return localOrNet;
    }

    public void setLocalOrNet(String localOrNet) {
        this.localOrNet = localOrNet;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getDragUpdate() {
        return dragUpdate;
    }

    public void setDragUpdate(String dragUpdate) {
        this.dragUpdate = dragUpdate;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null through, so unset fields come back null.
        dest.writeString(contactId);
        dest.writeString(emailId);
        dest.writeString(userName);
        dest.writeString(profileImgPath);
        dest.writeString(isPath);
        dest.writeString(localOrNet);
        dest.writeString(phoneNo);
        dest.writeString(isGroup);
        dest.writeString(dragUpdate);
        // favoriteId goes last, matching the constructor's final readLong.
        dest.writeLong(favoriteId);
    }
}
