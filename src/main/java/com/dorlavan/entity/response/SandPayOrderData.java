/*
 * Carries a payment order's parameters as nineteen string fields, among them merchant and order
 * identifiers, an amount, times, URLs, a sign and a sign_type. Every field is a String, order_amt
 * and the times included, so values are kept exactly as set with no parsing, range check or format
 * check. A caller that turns order_amt into a number must handle malformed or empty text. Getters
 * and setters pass references only, and nothing links sign to the other fields, so changing any
 * field after it is set leaves sign unchanged.
 */
package com.dorlavan.entity.response;

public class SandPayOrderData {

    private String version;
    private String mer_no;
    private String mer_order_no;
    private String create_ip;
    private String store_id;
    private String goods_name;
    private String pay_extra;
    /**
     * The creation time is plain text, and this class neither parses it nor compares it with
     * expire_time.
     */
    private String create_time;
    private String mer_key;
    /**
     * The expiry time is plain text, so an expire_time that comes before create_time is not
     * rejected here.
     */
    private String expire_time;
    /**
     * notify_url is stored as plain text and is not parsed as a URL, so malformed values pass
     * through unchanged; return_url is handled the same way.
     */
    private String notify_url;
    private String product_code;
    /**
     * This flag is held as a String rather than a boolean, so the setter accepts any text.
     */
    private String accsplit_flag;
    private String return_url;
    private String clear_cycle;
    /**
     * The amount is kept as text; for example, a value of "10.00" stays that exact string, and
     * nothing here converts it to a number.
     */
    private String order_amt;
    /**
     * The jump scheme is stored as given and is not checked against any format.
     */
    private String jump_scheme;
    /**
     * sign_type names the method that goes with sign. Both are stored as given, and nothing in
     * this class computes or verifies sign.
     */
    private String sign_type;
    private String sign;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMer_no() {
        return mer_no;
    }

    public void setMer_no(String mer_no) {
        this.mer_no = mer_no;
    }

    public String getMer_order_no() {
        return mer_order_no;
    }

    public void setMer_order_no(String mer_order_no) {
        this.mer_order_no = mer_order_no;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPay_extra() {
        return pay_extra;
    }

    public void setPay_extra(String pay_extra) {
        this.pay_extra = pay_extra;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMer_key() {
        return mer_key;
    }

    public void setMer_key(String mer_key) {
        this.mer_key = mer_key;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getAccsplit_flag() {
        return accsplit_flag;
    }

    public void setAccsplit_flag(String accsplit_flag) {
        this.accsplit_flag = accsplit_flag;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getClear_cycle() {
        return clear_cycle;
    }

    public void setClear_cycle(String clear_cycle) {
        this.clear_cycle = clear_cycle;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getJump_scheme() {
        return jump_scheme;
    }

    public void setJump_scheme(String jump_scheme) {
        this.jump_scheme = jump_scheme;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
