/*
 * Holds one member record: its uid, a mentor uid, an agent flag, user info and a nested block of
 * income and activity counters. FamilyStarInfo is a non-static inner class, so each instance is
 * tied to an enclosing FamilyStarData; outside this class it must be created as data.new
 * FamilyStarInfo(). All values are kept exactly as set, with no derived totals or cross-checks.
 */
package com.dorlavan.entity;

public class FamilyStarData {

    private int uid;
    /**
     * mentor_uid is a separate int from uid; the class does not check that the two differ or that
     * either one is set.
     */
    private int mentor_uid;
    /**
     * is_agent is an int flag; no constant in this class defines its values.
     */
    private int is_agent;
    private AnchorEntity user_info;
    private FamilyStarInfo family_star_info;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMentor_uid() {
        return mentor_uid;
    }

    public void setMentor_uid(int mentor_uid) {
        this.mentor_uid = mentor_uid;
    }

    public int getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(int is_agent) {
        this.is_agent = is_agent;
    }

    public AnchorEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(AnchorEntity user_info) {
        this.user_info = user_info;
    }

    public FamilyStarInfo getFamily_star_info() {
        return family_star_info;
    }

    public void setFamily_star_info(FamilyStarInfo family_star_info) {
        this.family_star_info = family_star_info;
    }


    /**
     * The counters are independent ints that all start at 0. Nothing checks that answer_count and
     * no_answer_count add up to call_count, or relates any counter to another.
     */
    public class FamilyStarInfo {
        private int money;
        private int income;
        private int point;
        private int greet_count;
        private int msg_count;
        private int answer_count;
        private int no_answer_count;
        private int call_count;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getIncome() {
            return income;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getGreet_count() {
            return greet_count;
        }

        public void setGreet_count(int greet_count) {
            this.greet_count = greet_count;
        }

        public int getMsg_count() {
            return msg_count;
        }

        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
        }

        public int getAnswer_count() {
            return answer_count;
        }

        public void setAnswer_count(int answer_count) {
            this.answer_count = answer_count;
        }

        public int getNo_answer_count() {
            return no_answer_count;
        }

        public void setNo_answer_count(int no_answer_count) {
            this.no_answer_count = no_answer_count;
        }

        public int getCall_count() {
            return call_count;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

    }
}
