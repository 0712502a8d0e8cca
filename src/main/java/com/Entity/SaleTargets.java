/*
 * Holds one sales-target row for a person and period: year, month and real name, then counts of
 * new and intentional customers, order count, sales amount, profit rate and a remark. Every value
 * is a String, numeric ones included, so callers must parse them and handle null or malformed text
 * themselves. It has only Java's default constructor, so each field starts null until its setter
 * is called.
 */
package com.Entity;

import java.io.Serializable;

public class SaleTargets implements Serializable {
    /**
     * Year and Month are separate strings, and nothing here checks that Month is in range.
     */
    String Year,Month,RealName;
    /**
     * ProfitRate is stored exactly as given, and nothing here fixes whether it holds a fraction or
     * a percentage.
     */
    String NewCustomerCount,IntentionalCustomerCount,OrderCount,SalesAmount,ProfitRate,Remark;

    public String getYear() {
        return Year;
    }
    public void setYear(String year) {
        Year = year;
    }
    public String getMonth() {
        return Month;
    }
    public void setMonth(String month) {
        Month = month;
    }
    public String getRealName() {
        return RealName;
    }
    public void setRealName(String realName) {
        RealName = realName;
    }
    public String getNewCustomerCount() {
        return NewCustomerCount;
    }
    public void setNewCustomerCount(String newCustomerCount) {
        NewCustomerCount = newCustomerCount;
    }
    public String getIntentionalCustomerCount() {
        return IntentionalCustomerCount;
    }
    public void setIntentionalCustomerCount(String intentionalCustomerCount) {
        IntentionalCustomerCount = intentionalCustomerCount;
    }
    public String getOrderCount() {
        return OrderCount;
    }
    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }
    public String getSalesAmount() {
        return SalesAmount;
    }
    public void setSalesAmount(String salesAmount) {
        SalesAmount = salesAmount;
    }
    public String getProfitRate() {
        return ProfitRate;
    }
    public void setProfitRate(String profitRate) {
        ProfitRate = profitRate;
    }
    public String getRemark() {
        return Remark;
    }
    public void setRemark(String remark) {
        Remark = remark;
    }

}
