/*
 * Response wrapper with code and msg strings and one DataInfo object holding seven money and
 * payment fields. Every amount is a string, so callers must parse it before any arithmetic, and it
 * keeps whatever formatting the source used.
 */
package com.tx.gt.responsemodel;

import java.io.Serializable;

public class BalanceModel implements Serializable {

    private String code;
    private String msg;
    /**
     * Null until set, so callers reading balance values must check it first.
     */
    private DataInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    /**
     * Static nested, so DataInfo can be built and serialized on its own without a BalanceModel.
     */
    public static class DataInfo implements Serializable {

        /**
         * Amounts stay as text, so a value such as "12.50" keeps its exact digits instead of
         * passing through a double.
         */
        private String money_balance;
        private String money_integral;
        private String pay_balance;
        /**
         * pay_type and pay_class are plain strings; no allowed values are defined here.
         */
        private String pay_type;
        private String pay_class;
        private String money_pay;
        private String money_fen;

        public String getMoney_balance() {
            return money_balance;
        }

        public void setMoney_balance(String money_balance) {
            this.money_balance = money_balance;
        }

        public String getMoney_integral() {
            return money_integral;
        }

        public void setMoney_integral(String money_integral) {
            this.money_integral = money_integral;
        }

        public String getPay_balance() {
            return pay_balance;
        }

        public void setPay_balance(String pay_balance) {
            this.pay_balance = pay_balance;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPay_class() {
            return pay_class;
        }

        public void setPay_class(String pay_class) {
            this.pay_class = pay_class;
        }

        public String getMoney_pay() {
            return money_pay;
        }

        public void setMoney_pay(String money_pay) {
            this.money_pay = money_pay;
        }

        public String getMoney_fen() {
            return money_fen;
        }

        public void setMoney_fen(String money_fen) {
            this.money_fen = money_fen;
        }
    }
}
