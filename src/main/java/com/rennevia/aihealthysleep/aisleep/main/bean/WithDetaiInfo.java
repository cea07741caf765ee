/*
 * Holds two questionnaire results side by side: an integer rsi and sasdq value, plus a nested
 * record for each questionnaire with its answer strings, ids, time and scores. The class has only
 * getters and a toString. Nothing in it assigns a field, so every value stays at its default (0 or
 * null) until it is set from outside.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

public class WithDetaiInfo {

    int rsi;
    int sasdq;
    InquirySasdq inquirySasdq;
    InquiryRsi inquiryRsi;

    public InquiryRsi getInquiryRsi() {
        return inquiryRsi;
    }

    public InquirySasdq getInquirySasdq() {
        return inquirySasdq;
    }

    public int getRsi() {
        return rsi;
    }

    public int getSasdq() {
        return sasdq;
    }

    @Override
    public String toString() {
        // The nested objects do not override toString, so they print in the default Object form
        // (class name and hash), not with their answers.
        return "WithDetaiInfo{" +
                "rsi=" + rsi +
                ", sasdq=" + sasdq +
                ", inquirySasdq=" + inquirySasdq +
                ", inquiryRsi=" + inquiryRsi +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing WithDetaiInfo and
     * cannot be created without one. It carries fourteen answer strings, q1 to q14, alongside its
     * ids and scores.
     */
    public class InquirySasdq {
        public String getInvestTime() {
            return investTime;
        }

        /**
         * Only investTime and standardScore have getters; every other field is public and read
         * directly.
         */
        public int getStandardScore() {
            return standardScore;
        }

        public String q1;
        public String q2;
        public String q3;
        public String q4;
        public String q5;
        public String q6;
        public String q7;
        public String q8;
        public String q9;
        public String q10;
        public String q11;
        public String q12;
        public String q13;
        public String q14;
        public int doctorId;
        public int deptId;
        public int userId;
        public String orgId;
        public int childFlag;
        public int id;
        public String investTime;
        public int totalScore;
        public int againFlag;
        public int standardScore;
    }

    /**
     * This has the same shape as InquirySasdq but holds nine answer strings and no orgId or
     * childFlag. It is also a non-static inner class that needs an outer instance.
     */
    public class InquiryRsi {
        public String getInvestTime() {
            return investTime;
        }

        public int getStandardScore() {
            return standardScore;
        }

        public String q1;
        public String q2;
        public String q3;
        public String q4;
        public String q5;
        public String q6;
        public String q7;
        public String q8;
        public String q9;
        public int doctorId;
        public int deptId;
        public int userId;
        public int id;
        public String investTime;
        public int totalScore;
        public int againFlag;
        public int standardScore;
    }
}
