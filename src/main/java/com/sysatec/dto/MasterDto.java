/*
 * Carries one lead's customer data between the screens, the local tables and the upload; fields
 * are set one by one and start as null, or 0 for _id. Every value but _id is a String, including
 * flags and numbers, so callers pass them as text, such as "False" and "0" in the tests'
 * storeLead.
 */
package com.sysatec.dto;

/**
 * Plain holder for one master (customer) row of a lead.
 */
public class MasterDto {
    private int _id;
    private String fname;
    private String lname;
    private String phno;
    private String email_id;
    /**
     * The lead's key: the SelectedServiceDto rows of the same lead carry the same value in their
     * auto_id, and getAllSelectedServices(autoId) finds a lead's services by it.
     */
    private String auto_id;
    private String accNo;
    private String status;
    /**
     * Kept as preformatted text; storeLead writes it with the pattern M/d/yyyy h:m a in Locale.US,
     * where hours and minutes are not zero-padded.
     */
    private String sendDate;
    private String acomment;
    private String addressOne;
    private String addressTwo;
    private String city;
    private String state;
    /**
     * A text flag, not a boolean: storeLead sets "False" with a capital F.
     */
    private String isOffline;
    /**
     * Set only through setUserName; storeLead passes the user to addMaterEntryMethod as a separate
     * argument and leaves this field null.
     */
    private String userName;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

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

    public String getPhno() {
        return phno;
    }

    public void setPhno(String phno) {
        this.phno = phno;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(String auto_id) {
        this.auto_id = auto_id;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getAcomment() {
        return acomment;
    }

    public void setAcomment(String acomment) {
        this.acomment = acomment;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public void setAddressOne(String addressOne) {
        this.addressOne = addressOne;
    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo) {
        this.addressTwo = addressTwo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
