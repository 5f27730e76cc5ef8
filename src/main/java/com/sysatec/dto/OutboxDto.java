/*
 * Carries one outbox entry for a lead: names, account number, send date, auto id, status and
 * comment. Every field is text and stays null until its setter runs; nothing here checks or
 * converts a value.
 */
package com.sysatec.dto;

/**
 * Plain holder for one lead waiting in the outbox.
 */
public class OutboxDto {
    private String fname;
    private String lname;
    private String accNo;
    /**
     * The date stays the text it was given; nothing here parses it.
     */
    private String sendDate;
    private String userName;
    /**
     * Holds the lead's auto id, which MasterDto and SelectedServiceDto keep in a field named
     * auto_id.
     */
    private String autoId;
    private String status;
    private String comment;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
