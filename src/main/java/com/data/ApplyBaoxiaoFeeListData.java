package com.data;

import java.io.Serializable;

import com.util.Config;

/**
 * One line of a reimbursement (报销) application, held in ApplyBaoxiaoData's FeeList; toString() is the text shown for it.
 */
public class ApplyBaoxiaoFeeListData implements Serializable {
	private String ExpenseDate;
	private String ExpenseType;
	private String ExpenseFee;
	private String ExpenseRemark;
	private String CreateDate;

	public void setExpenseDate(String expenseDate) {
		ExpenseDate = expenseDate;
	}
	public void setExpenseType(String expenseType) {
		ExpenseType = expenseType;
	}
	public void setExpenseFee(String expenseFee) {
		ExpenseFee = expenseFee;
	}
	public void setExpenseRemark(String expenseRemark) {
		ExpenseRemark = expenseRemark;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	@Override
	public String toString() {
		return "日期:"+ExpenseDate
				+"\t | 类型:"+ExpenseType
				+"\t | 金额:"+Config.NUmberFormat(ExpenseFee)
				+"\n备注:"+ExpenseRemark;
	}
}
