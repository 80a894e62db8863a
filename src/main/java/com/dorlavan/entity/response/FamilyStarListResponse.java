/*
 * Combines three integer totals (money, income and star_count) with a paged list of
 * FamilyStarData. The int fields default to 0 when they are never set, so a value of 0 cannot be
 * told apart from an absent value.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.BasePageData;
import com.dorlavan.entity.FamilyStarData;

import java.util.List;

public class FamilyStarListResponse {

    private int money;
    private int income;
    private int star_count;
    private FamilyStarListData list;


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

    public int getStar_count() {
        return star_count;
    }

    public void setStar_count(int star_count) {
        this.star_count = star_count;
    }

    public FamilyStarListData getList() {
        return list;
    }

    public void setList(FamilyStarListData list) {
        this.list = list;
    }

    /**
     * Inner rather than static, so each instance is tied to an enclosing FamilyStarListResponse.
     * Creating one therefore needs an outer instance, as in outer.new FamilyStarListData().
     */
    public class FamilyStarListData extends BasePageData {

        private List<FamilyStarData> data;

        public List<FamilyStarData> getData() {
            return data;
        }

        public void setData(List<FamilyStarData> data) {
            this.data = data;
        }
    }
}
