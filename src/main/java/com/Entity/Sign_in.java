/*
 * Holds two string flags, QianDaoFlag and QianTuiFlag, with plain accessors; both start null, and
 * nothing here limits their values.
 */
package com.Entity;

import java.io.Serializable;

public class Sign_in implements Serializable {
    String QianDaoFlag;
    String QianTuiFlag;

    public String getQianDaoFlag() {
        return QianDaoFlag;
    }

    public void setQianDaoFlag(String qianDaoFlag) {
        QianDaoFlag = qianDaoFlag;
    }

    public String getQianTuiFlag() {
        return QianTuiFlag;
    }

    public void setQianTuiFlag(String qianTuiFlag) {
        QianTuiFlag = qianTuiFlag;
    }

}
