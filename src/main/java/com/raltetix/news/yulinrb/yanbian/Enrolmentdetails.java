/*
 * A read-only view of a lookup answer: getters return Message and a Data block with the same six
 * fields a sign-up sends in AddmodifyParam. Data is null when the answer carries none.
 */
package com.raltetix.news.yulinrb.yanbian;

/** The answer to the applicant-details lookup: Message "返回成功" with the details the member signed up with before. */
public class Enrolmentdetails {
    private String Message;
    /**
     * The field shares its name with its nested type; Java tells them apart by where the name
     * appears.
     */
    private Data Data;

    public String getMessage() {
        return Message;
    }

    public Data getData() {
        return Data;
    }

    public static class Data {
        private String ApplyName;
        private int Sex;
        private int Age;
        private String Tel;
        private String IDNumber;
        private String CompanyName;

        public String getApplyName() {
            return ApplyName;
        }

        public int getSex() {
            return Sex;
        }

        public int getAge() {
            return Age;
        }

        public String getTel() {
            return Tel;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public String getCompanyName() {
            return CompanyName;
        }
    }
}
