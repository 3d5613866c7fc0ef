/*
 * Holds one row of the HISTORY table as plain fields with getters and setters. HistoryDao fills it
 * from a cursor through the full constructor or the setters, and reads it back through the getters
 * when binding statements. Every field uses a boxed or reference type, so null stands for a NULL
 * column.
 */
package com.belrero.manager.dao;

/**
 * Entity mapped to table "HISTORY".
 */
public class History {

    /**
     * Primary key, stored as TEXT; the caller must set it before insert, because the column is NOT
     * NULL and the DAO never takes SQLite's row id.
     */
    private String _id;
    /**
     * Kept as text, unlike the two Date fields, which are stored as milliseconds.
     */
    private String ts;
    private Integer numOfPeople;
    private Integer orderStatus;
    private String reason;
    private String restoId;
    private String restoName;
    private String restoPic;
    private String userId;
    private String fullname;
    private String username;
    private String userProfilePicture;
    /**
     * Stored as epoch milliseconds, so the instant survives a round trip but any time zone does
     * not.
     */
    private java.util.Date bookingDate;
    private java.util.Date visitDate;

    /**
     * Lets code build an empty entity and fill it through the setters.
     */
    public History() {
    }

    /**
     * Sets only the key; saving such an object leaves every other column NULL.
     */
    public History(String _id) {
        this._id = _id;
    }

    /**
     * Argument order matches column positions 0 to 13 as HistoryDao.readEntity passes them, so
     * adding or reordering fields means changing both together.
     */
    public History(String _id, String ts, Integer numOfPeople, Integer orderStatus, String reason, String restoId, String restoName, String restoPic, String userId, String fullname, String username, String userProfilePicture, java.util.Date bookingDate, java.util.Date visitDate) {
        this._id = _id;
        this.ts = ts;
        this.numOfPeople = numOfPeople;
        this.orderStatus = orderStatus;
        this.reason = reason;
        this.restoId = restoId;
        this.restoName = restoName;
        this.restoPic = restoPic;
        this.userId = userId;
        this.fullname = fullname;
        this.username = username;
        this.userProfilePicture = userProfilePicture;
        this.bookingDate = bookingDate;
        this.visitDate = visitDate;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public Integer getNumOfPeople() {
        return numOfPeople;
    }

    public void setNumOfPeople(Integer numOfPeople) {
        this.numOfPeople = numOfPeople;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getRestoName() {
        return restoName;
    }

    public void setRestoName(String restoName) {
        this.restoName = restoName;
    }

    public String getRestoPic() {
        return restoPic;
    }

    public void setRestoPic(String restoPic) {
        this.restoPic = restoPic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserProfilePicture() {
        return userProfilePicture;
    }

    public void setUserProfilePicture(String userProfilePicture) {
        this.userProfilePicture = userProfilePicture;
    }

    public java.util.Date getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(java.util.Date bookingDate) {
        this.bookingDate = bookingDate;
    }

    public java.util.Date getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(java.util.Date visitDate) {
        this.visitDate = visitDate;
    }

}
