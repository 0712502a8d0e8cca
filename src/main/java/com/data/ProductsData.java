/*
 * Serializable holder for one product record: twenty-five private String fields, each reached
 * through a plain getter and setter with no validation, conversion or copying. Every value,
 * including those named as counts, rates or amounts, is kept as text, so any parsing into numbers
 * is left to the code that reads it.
 */
package com.data;

import java.io.Serializable;

public class ProductsData implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from rejecting earlier streams over a
	 * computed UID mismatch; if a field is added later, old data still reads and the new field is
	 * left null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start with an uppercase letter while setter parameters start lowercase, so
	 * assignments like ProductID = productID work without this.; renaming a parameter to the
	 * field's exact name would turn it into a self-assignment that leaves the field unchanged.
	 */
	private String ProductID;
	private String ProductName;
	private String ShouTuoRen;
	private String GuanLiRen;
	private String ProductType;
	private String Description;
	private String ZiJinYingYong;
	private String FengXianTuoShi;
	private String CunXuQi;
	private String CreateTime;
	/**
	 * Rate, GuiMo and StartMoney are plain strings; nothing here checks that they hold numbers,
	 * and null is accepted.
	 */
	private String Rate;
	private String  Remark;
	private String GuiMo;
	private String StartMoney;
	private String ImageUrl;
	private String Color;
	private String Status;
	/**
	 * The counters from ReservationNum through EmailsNum are strings too, so a caller that
	 * increments one must parse it, add, and store the result back as text.
	 */
	private String ReservationNum;
	private String ReadNum;
	private String LikeNum;
	private String FavoriteNum;
	private String ShareNum;
	private String CommentsNum;
	private String EmailsNum;
	private String WebUrl;

	/**
	 * Getters return the stored reference as is, so a field that was never set comes back as null.
	 */
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getShouTuoRen() {
		return ShouTuoRen;
	}
	public void setShouTuoRen(String shouTuoRen) {
		ShouTuoRen = shouTuoRen;
	}
	public String getGuanLiRen() {
		return GuanLiRen;
	}
	public void setGuanLiRen(String guanLiRen) {
		GuanLiRen = guanLiRen;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getZiJinYingYong() {
		return ZiJinYingYong;
	}
	public void setZiJinYingYong(String ziJinYingYong) {
		ZiJinYingYong = ziJinYingYong;
	}
	public String getFengXianTuoShi() {
		return FengXianTuoShi;
	}
	public void setFengXianTuoShi(String fengXianTuoShi) {
		FengXianTuoShi = fengXianTuoShi;
	}
	public String getCunXuQi() {
		return CunXuQi;
	}
	public void setCunXuQi(String cunXuQi) {
		CunXuQi = cunXuQi;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getRate() {
		return Rate;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getGuiMo() {
		return GuiMo;
	}

	public void setGuiMo(String guiMo) {
		GuiMo = guiMo;
	}

	public String getStartMoney() {
		return StartMoney;
	}

	public void setStartMoney(String startMoney) {
		StartMoney = startMoney;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getReservationNum() {
		return ReservationNum;
	}
	public void setReservationNum(String reservationNum) {
		ReservationNum = reservationNum;
	}
	public String getReadNum() {
		return ReadNum;
	}
	public void setReadNum(String readNum) {
		ReadNum = readNum;
	}
	public String getLikeNum() {
		return LikeNum;
	}
	public void setLikeNum(String likeNum) {
		LikeNum = likeNum;
	}
	public String getFavoriteNum() {
		return FavoriteNum;
	}
	public void setFavoriteNum(String favoriteNum) {
		FavoriteNum = favoriteNum;
	}
	public String getShareNum() {
		return ShareNum;
	}
	public void setShareNum(String shareNum) {
		ShareNum = shareNum;
	}
	public String getCommentsNum() {
		return CommentsNum;
	}
	public void setCommentsNum(String commentsNum) {
		CommentsNum = commentsNum;
	}
	public String getEmailsNum() {
		return EmailsNum;
	}
	public void setEmailsNum(String emailsNum) {
		EmailsNum = emailsNum;
	}
	public String getWebUrl() {
		return WebUrl;
	}

	public void setWebUrl(String webUrl) {
		WebUrl = webUrl;
	}
}
