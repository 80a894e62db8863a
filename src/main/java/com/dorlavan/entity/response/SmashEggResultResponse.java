/*
 * Holds the result of a smash-egg draw as a mutable bean with three fields: a list of record
 * entries, the account info and the draw data. Each field has a getter and a setter named after
 * it, underscores included.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.AccountInfo;
import com.dorlavan.entity.SmashEggLootingData;
import com.dorlavan.entity.SmashEggRecordData;

import java.util.List;

public class SmashEggResultResponse {
    private List<SmashEggRecordData> record_list;
    private AccountInfo account_info;
    /**
     * The field is spelled lotting_draw although its type is SmashEggLootingData. The getter and
     * setter use the same spelling, so renaming one without the others breaks the pairing.
     */
    private SmashEggLootingData lotting_draw;

    public List<SmashEggRecordData> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(List<SmashEggRecordData> record_list) {
        this.record_list = record_list;
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }

    public SmashEggLootingData getLotting_draw() {
        return lotting_draw;
    }

    public void setLotting_draw(SmashEggLootingData lotting_draw) {
        this.lotting_draw = lotting_draw;
    }
}
