/*
 * Mutable bean for one lead service's name, description and numeric ID, with a plain getter and
 * setter for each field. No value is checked, so unset strings stay null and the ID stays 0.
 */
package com.sysatec.dto;

public class ServiceDto {
    private String Lead_Service_Name,Lead_Service_Desc;
    private int Lead_Service_ID;

    public String getLead_Service_Name() {
        return Lead_Service_Name;
    }

    public void setLead_Service_Name(String lead_Service_Name) {
        Lead_Service_Name = lead_Service_Name;
    }

    public int getLead_Service_ID() {
        return Lead_Service_ID;
    }

    public void setLead_Service_ID(int lead_Service_ID) {
        Lead_Service_ID = lead_Service_ID;
    }

    public String getLead_Service_Desc() {
        return Lead_Service_Desc;
    }

    public void setLead_Service_Desc(String lead_Service_Desc) {
        Lead_Service_Desc = lead_Service_Desc;
    }
}
