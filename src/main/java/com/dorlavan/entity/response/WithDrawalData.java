/*
 * Describes withdrawal state in three fields: the bound account string, an int flag telling
 * whether a withdrawal is in progress, and a list of CashConfig entries. The flag can be read as a
 * boolean through hasCashing.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.CashConfig;

import java.util.List;

public class WithDrawalData {
    /**
     * TYPE_NOT_CASHING and TYPE_CASHING name the 0 and 1 values that is_cashing takes.
     */
    public static final int TYPE_NOT_CASHING = 0;
    public static final int TYPE_CASHING = 1;
    private String alipay_account;             //绑定的账号

    private int is_cashing;             //是否在提现中
    private List<CashConfig> cash_conf;

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public int getIs_cashing() {
        return is_cashing;
    }

    public void setIs_cashing(int is_cashing) {
        this.is_cashing = is_cashing;
    }

    public List<CashConfig> getCash_conf() {
        return cash_conf;
    }

    public void setCash_conf(List<CashConfig> cash_conf) {
        this.cash_conf = cash_conf;
    }

    /**
     * Returns true only when is_cashing equals 1. A value of 0, or any other value such as 2,
     * yields false.
     */
    public boolean hasCashing() {
        return is_cashing == 1;
    }
}
