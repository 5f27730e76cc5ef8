/*
 * Mutable bean grouping address details, company and user identifiers, uploader and handler
 * strings, and login fields. Each field has a plain getter and setter with no checks, so unset
 * strings read as null and User_Info_Id reads as 0.
 */
package com.sysatec.dto;

public class UserDto {

    /**
     * Is_Address is a String, not a boolean, so it holds whatever text the caller stores.
     */
    private String Is_Address,AD_Customer_Detail,Company_Id,AD_ZipCode,AD_Commnet;

    public String getIs_Address() {
        return Is_Address;
    }

    public void setIs_Address(String is_Address) {
        Is_Address = is_Address;
    }

    public String getAD_Customer_Detail() {
        return AD_Customer_Detail;
    }

    public void setAD_Customer_Detail(String AD_Customer_Detail) {
        this.AD_Customer_Detail = AD_Customer_Detail;
    }

    public String getCompany_Id() {
        return Company_Id;
    }

    public void setCompany_Id(String company_Id) {
        Company_Id = company_Id;
    }

    public String getAD_ZipCode() {
        return AD_ZipCode;
    }

    public void setAD_ZipCode(String AD_ZipCode) {
        this.AD_ZipCode = AD_ZipCode;
    }

    public String getAD_Commnet() {
        return AD_Commnet;
    }

    public void setAD_Commnet(String AD_Commnet) {
        this.AD_Commnet = AD_Commnet;
    }

    /**
     * Declared after the address accessors, and still 0 until setUser_Info_Id is called.
     */
    private int User_Info_Id;

    public int getUser_Info_Id() {
        return User_Info_Id;
    }

    public void setUser_Info_Id(int user_Info_Id) {
        User_Info_Id = user_Info_Id;
    }

    /**
     * handler, imageUploader and audioUploader are free-form strings, and nothing in this class
     * gives them meaning.
     */
    private String handler;

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    private String imageUploader;

    public String getImageUploader() {
        return imageUploader;
    }

    public void setImageUploader(String imageUploader) {
        this.imageUploader = imageUploader;
    }

    private String audioUploader;

    public String getAudioUploader() {
        return audioUploader;
    }

    public void setAudioUploader(String audioUploader) {
        this.audioUploader = audioUploader;
    }

    /**
     * Keep_Me_Logged_In is also stored as a String, so callers must agree on its text values.
     */
    private String  Company_Key,User_Name,password,Keep_Me_Logged_In;

    public String getKeep_Me_Logged_In() {
        return Keep_Me_Logged_In;
    }

    public void setKeep_Me_Logged_In(String keep_Me_Logged_In) {
        Keep_Me_Logged_In = keep_Me_Logged_In;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the password exactly as given, so getPassword returns the same value.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getCompany_Key() {
        return Company_Key;
    }

    public void setCompany_Key(String company_Key) {
        Company_Key = company_Key;
    }

}
