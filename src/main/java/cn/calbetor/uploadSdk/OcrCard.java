package cn.calbetor.uploadSdk;

/**
 * A recognised business card.
 */
public class OcrCard {
	public String uuid;
	public String name;
	public String duty;
	public String mobile1;
	public String mobile2;
	public String email;
	public String tel1;
	public String tel2;
	public String cname;
	public String address;
	public String fax;
	public String website;
}
