/*
 * Carries one requested service of a lead, tied to its customer by auto_id, with optional photo
 * and voice-note file names and an upload status. The tests fill it with setters and save it
 * through addSlectedServicesMethod. Every field but _id is text and stays null until set.
 */
package com.sysatec.dto;

/**
 * Plain holder for one service row of a lead.
 */
public class SelectedServiceDto {
    private int _id;
    private String auto_id;
    private String serviceName;
    private String service_Id;
    private String comment;
    private String urgency;
    /**
     * A file name inside the album folder from CommanFunction.getFileLocation, such as IMG_1.jpg
     * in the tests; an empty string means no photo, and the same holds for audioName.
     */
    private String imageName;
    private String audioName;
    private String acNo;
    /**
     * storeLead stores "false" and then calls setStatusTrue for a ready lead; in the upload test,
     * a lead left at "false" is not sent.
     */
    private String status;
    private String unm;
    /**
     * Sent along with the service; in the upload test, a service stored under company id "2" is
     * refused by the server while its master still arrives.
     */
    private String company_Id;
    private String zipcode;
    private String date;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(String auto_id) {
        this.auto_id = auto_id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getService_Id() {
        return service_Id;
    }

    public void setService_Id(String service_Id) {
        this.service_Id = service_Id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUrgency() {
        return urgency;
    }

    public void setUrgency(String urgency) {
        this.urgency = urgency;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public String getCompany_Id() {
        return company_Id;
    }

    public void setCompany_Id(String company_Id) {
        this.company_Id = company_Id;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
