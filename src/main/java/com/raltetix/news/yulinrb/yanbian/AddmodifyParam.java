/*
 * Built with setters only and sent as a request body. Fields left unset keep Java defaults: null
 * for text and 0 for Sex and Age, so an unset Sex reads as male.
 */
package com.raltetix.news.yulinrb.yanbian;

/** Request body of a volunteer sign-up: the applicant's details (sex 0 male, 1 female). */
public class AddmodifyParam {
    private String ApplyName;
    private int Sex;
    private int Age;
    private String Tel;
    private String IDNumber;
    private String CompanyName;

    public void setApplyName(String applyName) {
        ApplyName = applyName;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setAge(int age) {
        Age = age;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setIDNumber(String iDNumber) {
        IDNumber = iDNumber;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
}
