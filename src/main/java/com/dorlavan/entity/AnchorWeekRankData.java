package com.dorlavan.entity;

/**
 * The anchor's weekly income rank: this week's and last week's rank and score, and how the
 * income is paid out (cash_out_type 0 自提现, 1 工会发放).
 */
public class AnchorWeekRankData {

    private WeekRank this_week;
    private WeekRank last_week;
    private int cash_out_type;

    public WeekRank getThis_week() {
        return this_week;
    }

    public WeekRank getLast_week() {
        return last_week;
    }

    public int getCash_out_type() {
        return cash_out_type;
    }

    /**
     * One week's place in the rank (num 0 means not ranked) and its score.
     */
    public static class WeekRank {

        private int num;
        private int score;

        public int getNum() {
            return num;
        }

        public int getScore() {
            return score;
        }
    }
}
