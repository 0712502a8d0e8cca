/*
 * Turns JSON reply text into plain strings, lists and entity objects for the rest of the app. Each
 * method is static and stands alone. It parses the whole text with JSONObject, takes one named
 * array (mostly "List", otherwise "CategoryList", "GetInformation", "ProductList" or "username"),
 * and reads either its first element or every element by fixed keys. Many list readers take a
 * first element whose id or applyid is "0", or a top-level result of "0", to mean no records. A
 * JSONException is caught and printed, and the method returns whatever it had built by then, so
 * callers must expect null, empty or half-filled results.
 */
package com.util;

import android.util.Log;

import com.Entity.ApplyZdy;
import com.Entity.Business;
import com.Entity.Completed;
import com.Entity.EngineerInfo;
import com.Entity.EngineerRecord;
import com.Entity.EngineerTargets;
import com.Entity.Esale;
import com.Entity.Indent;
import com.Entity.JobLogg;
import com.Entity.Message;
import com.Entity.Product;
import com.Entity.SaleTargets;
import com.Entity.SignInfo;
import com.Entity.Sign_in;
import com.Entity.Sign_info_Main;
import com.Entity.WeekDay;
import com.Entity.WorkPlan;
import com.Entity.info;
import com.Entity.testSign;
import com.data.ApplyBaoxiaoData;
import com.data.ApplyBaoxiaoFeeListData;
import com.data.ApplyCaigouFeeListData;
import com.data.ApplyChaigouData;
import com.data.ApplyData;
import com.data.ApplychuchaiData;
import com.data.ApplyjiabanData;
import com.data.ApplyqingjiaData;
import com.data.ApprovalData;
import com.data.AuthorizeData;
import com.data.GuiDangData;
import com.data.KehuInfoData;
import com.data.LinxiRen;
import com.data.NewsData;
import com.data.OrderData;
import com.data.ProductsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every member is a static method, so no state carries from one call to the next
 * and the methods can be called in any order.
 */
public class ParseJson {
	
	/**
	 * Returns the name of the first CategoryList entry, so
	 * {"CategoryList":[{"name":"A"},{"name":"B"}]} gives "A" and later entries are ignored. Text
	 * that is not a JSON object, a missing array, an empty array or a missing name key all end in
	 * the catch, and the method returns null.
	 */
	public static String parseTitle(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("CategoryList");
			// getJSONObject(0) throws JSONException on an empty array, which is why an empty
			// CategoryList yields null rather than an index error.
			excute = jsonArray.getJSONObject(0).getString("name");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	
	/**
	 * Packs four values from the first GetInformation entry into one '#'-separated string in the
	 * order Province, City, RealName, Password. For example, "P", "C", "N" and "W" give "P#C#N#W".
	 * Callers split on '#' and rely on those positions, so a value that itself contains '#' shifts
	 * every later field.
	 */
	public static String parseUserinformation(String result) {
		String excute=null;
		String Province,City,RealName,Password;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("GetInformation");
			Province = jsonArray.getJSONObject(0).getString("Province");
			City = jsonArray.getJSONObject(0).getString("City");
			RealName = jsonArray.getJSONObject(0).getString("RealName");
			Password = jsonArray.getJSONObject(0).getString("Password");
			// The join runs only after all four reads succeed, so a reply missing any one key
			// returns null instead of a string with a gap.
			excute=Province+"#"+City+"#"+RealName+"#"+Password;
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	
	/**
	 * Reads the first List entry of a login reply and flattens sixteen values into one '#'-joined
	 * string. After a split the positions are: 0 access_token, 1 uid, 2 error, 3 username, 4
	 * realname, 5 companyname, 6 departmentname, 7 positionname, 8 to 11 the work and lunch start
	 * and end times, 12 QianDaoFlag, 13 QianTuiFlag, 14 AuthorityFlag_CRM and 15 BossFlag. Adding
	 * or reordering a field here moves every later index for all callers.
	 */
	public static String parseUserLogin(String result) {
		String excute=null;
		String token,uid,username,code;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			token = jsonArray.getJSONObject(0).getString("access_token");
			uid = jsonArray.getJSONObject(0).getString("uid");
			// The error key sits in the same first entry as the token. All sixteen keys must be
			// present, because one missing key throws before the join.
			code=jsonArray.getJSONObject(0).getString("error");
			username=jsonArray.getJSONObject(0).getString("username");     //登陆名
			String realname=jsonArray.getJSONObject(0).getString("realname"); //真实名
			String companyname=jsonArray.getJSONObject(0).getString("companyname");    //公司名
			String departmentname=jsonArray.getJSONObject(0).getString("departmentname");//部门名
			String positionname=jsonArray.getJSONObject(0).getString("positionname");//职位名
			String worktimestart=jsonArray.getJSONObject(0).getString("worktimestart");//上班时间
			String worktimeend=jsonArray.getJSONObject(0).getString("worktimeend");//下班时间
			String lunchtimestart=jsonArray.getJSONObject(0).getString("lunchtimestart");//午休开始时间
			String lunchtimeend=jsonArray.getJSONObject(0).getString("lunchtimeend");  //午休结束时间
			String QianDaoFlag=jsonArray.getJSONObject(0).getString("QianDaoFlag");  
			String QianTuiFlag=jsonArray.getJSONObject(0).getString("QianTuiFlag"); 
			String AuthorityFlag_CRM=jsonArray.getJSONObject(0).getString("AuthorityFlag_CRM");
			String BossFlag=jsonArray.getJSONObject(0).getString("BossFlag");//BossFlag 是不是老总
			// Logs the BossFlag value under the admin tag on each parse that gets this far.
			Log.d("admin", "BossFlag12345--"+BossFlag);
			// Built as the last step, so excute stays null unless every read above succeeded. A
			// partial login reply never produces a string with too few fields.
			excute=token+"#"+uid+"#"+code+"#"+username+"#"+realname+"#"+companyname+"#"+departmentname+"#"+positionname+"#"+worktimestart
					+"#"+worktimeend+"#"+lunchtimestart+"#"+lunchtimeend+"#"+QianDaoFlag+"#"+QianTuiFlag+"#"+AuthorityFlag_CRM+"#"+BossFlag;
		}catch (JSONException e) {
			e.printStackTrace();

		}
		return excute;
		
	}
	
	/**
	 * Returns the status string of the first List entry. It returns null when the text, the array
	 * or the key is missing, or when the array is empty. parseBuyServiceUrl, parseUserRegister,
	 * parseAddCrmInfo, parseKehuDelete and parseEngineerInfo read the same shape the same way.
	 */
	public static String parsePostDataUrl(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			excute = jsonArray.getJSONObject(0).getString("status");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Collects the typetitle of every List entry in array order, so
	 * [{"typetitle":"A"},{"typetitle":"B"}] gives [A, B]. The list exists before parsing starts,
	 * so callers never get null. An empty List gives an empty list.
	 */
	public static ArrayList<String> parseType(String result) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int len = jsonArray.length();	
			for (int i = 0; i < len; i++) {
				// If entry k lacks typetitle, the throw ends the loop there and the k titles
				// already added are still returned.
				list.add(jsonArray.getJSONObject(i).getString("typetitle"));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	/**
	 * Returns leavehours of the first List entry as text, or null on any failure or an empty
	 * array. The caller converts it to a number itself.
	 */
	public static String GetHours(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			excute = jsonArray.getJSONObject(0).getString("leavehours");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * The array here is keyed "username" instead of "List", and the realname of its first element
	 * is returned. For example, {"username":[{"realname":"R"}]} gives "R", and any failure gives
	 * null.
	 */
	public static String parsePostDataUrl2(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			// A reply that carries its data under "List" fails here and returns null.
			JSONArray jsonArray = jsonObj.getJSONArray("username");
			excute = jsonArray.getJSONObject(0).getString("realname");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Returns a two-slot list. Slot 0 is a '#'-joined string of applicationcount, approvalcount,
	 * historycount and newscount. Slot 1 is the rebackinfo JSONArray of the first entry. Both
	 * slots are added only after all five reads succeed, so on any failure the list is empty and a
	 * caller that calls get(0) or get(1) without checking size gets an index error.
	 */
	public static ArrayList parseWorkFlowCounUrl(String result) {
		// A raw list is used because its two slots hold different types, a String and a JSONArray;
		// callers cast each slot themselves.
		ArrayList array_list=new ArrayList();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			String res1 =jsonArray.getJSONObject(0).getString("applicationcount");
			String res2 =jsonArray.getJSONObject(0).getString("approvalcount");
	        String res3 =jsonArray.getJSONObject(0).getString("historycount");
	        String res4 =jsonArray.getJSONObject(0).getString("newscount");
	        // getJSONArray requires rebackinfo to be a JSON array. A missing key or a plain string
	        // value throws, and neither slot is added.
	        JSONArray Agentjsonarray = jsonArray.getJSONObject(0).getJSONArray("rebackinfo");
			// Counts of 3, 1, 10 and 0 give "3#1#10#0", so a caller splitting on '#' finds the
			// approval count at index 1.
			String excute=res1+"#"+res2+"#"+res3+"#"+res4;
			array_list.add(excute);
			array_list.add(Agentjsonarray);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return array_list;
		
	}
	/**
	 * Reads rebackinfo from every List entry as a string and keeps array order. In contrast,
	 * parseWorkFlowCounUrl takes rebackinfo from the first entry only and keeps it as an array.
	 * Entries read before a failing one stay in the returned list.
	 */
	public static ArrayList<String> parseRebackAuthority(String result) {
		ArrayList<String> original_list = new ArrayList<String>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int len = jsonArray.length();	
			for (int i = 0; i < len; i++) {
				original_list.add(jsonArray.getJSONObject(i).getString("rebackinfo"));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return original_list;
		
	}
	
	/**
	 * Joins nine count fields of the first List entry with '#' in a fixed order: leavecount,
	 * overtimecount, travelcount, reimbursementcount, purchasingcount, onboardingcount,
	 * offboardingcount, contractcount, customizecount. If every count is 0 except travelcount 2,
	 * the result is "0#0#2#0#0#0#0#0#0", and the caller finds travel at index 2.
	 */
	public static String parseApprovalCounUrl(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			String res1 =jsonArray.getJSONObject(0).getString("leavecount");
			String res2 =jsonArray.getJSONObject(0).getString("overtimecount");
	        String res3 =jsonArray.getJSONObject(0).getString("travelcount");
	        String res4 =jsonArray.getJSONObject(0).getString("reimbursementcount");
	        String res5 =jsonArray.getJSONObject(0).getString("purchasingcount");
	        String res6 =jsonArray.getJSONObject(0).getString("onboardingcount");
	        String res7 =jsonArray.getJSONObject(0).getString("offboardingcount");
	        String res8 =jsonArray.getJSONObject(0).getString("contractcount");
	        String res9 =jsonArray.getJSONObject(0).getString("customizecount");
	        // Logs only the travel count, under the admin tag.
	        Log.d("admin", "strGetResult3="+res3);
			// Nothing is joined until all nine reads have passed, so a reply missing any count
			// returns null instead of a shorter string.
			excute=res1+"#"+res2+"#"+res3+"#"+res4+"#"+res5+"#"+res6+"#"+res7+"#"+res8+"#"+res9;
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Returns the EncriptPassword field of the first List entry as given, with no decoding here,
	 * or null on any failure.
	 */
	public static String parseEncriptPasswordUrl(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			excute = jsonArray.getJSONObject(0).getString("EncriptPassword");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Joins status and verifyCode with '=' instead of the '#' used by the other joiners. Status
	 * "1" and verifyCode "k" become "1=k", so callers must split on '='.
	 */
	public static String parsePasswordUrl(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			String res1 =jsonArray.getJSONObject(0).getString("status");
			String res2 =jsonArray.getJSONObject(0).getString("verifyCode");
			// If verifyCode itself contains '=', a plain split returns more than two parts, so the
			// status is safe to read only from the first part.
			excute=res1+"="+res2;
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Same shape as parsePostDataUrl: the status of the first List entry, or null when parsing
	 * fails or the array is empty.
	 */
	public static String parseBuyServiceUrl(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			excute = jsonArray.getJSONObject(0).getString("status");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Returns the status of the first List entry of a registration reply, or null on any parse
	 * failure.
	 */
	public static String parseUserRegister(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			excute = jsonArray.getJSONObject(0).getString("status");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Returns the status of the first List entry of an add-record reply, or null if it cannot be
	 * read.
	 */
	public static String parseAddCrmInfo(String result) {
		String excute=null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			excute = jsonArray.getJSONObject(0).getString("status");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	/**
	 * Returns status and CustomerID joined with '#'. Its failure value is "" rather than null, so
	 * callers test for emptiness.
	 */
	public static String parseAddinfo(String result) {
		String excute="";
		String res1,res2;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			res1 = jsonArray.getJSONObject(0).getString("status");
			res2=jsonArray.getJSONObject(0).getString("CustomerID");
			// CustomerID passes through Integer.parseInt, so status "1" with CustomerID "007"
			// gives "1#7". A value such as "" or "12.5" raises NumberFormatException, which is not
			// a JSONException and so leaves this method.
			excute=res1+"#"+Integer.parseInt(res2);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSON failure leaves excute at "", which never contains '#', so a split of it yields
		// one element.
		return excute;
		
	}
/**
 * Reads Score from the first GetInformation entry, the same array parseUserinformation uses, and
 * returns it as text, or null on failure.
 */
public static String parseUserScore(String result) {
	String excute=null;
	try {
		JSONObject jsonObj = new JSONObject(result);
		JSONArray jsonArray = jsonObj.getJSONArray("GetInformation");
		excute = jsonArray.getJSONObject(0).getString("Score");
	}catch (JSONException e) {
		e.printStackTrace();
	}
	return excute;
	
}
	/**
	 * Returns the status of the first List entry but falls back to "" instead of null. A caller
	 * can therefore call equals on the result without a null check.
	 */
	public static String parseContentReaded(String result) {
		String excute="";
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			excute = jsonArray.getJSONObject(0).getString("status");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return excute;
		
	}
	
	/**
	 * Builds one NewsData per List entry, with id, title, category, content, date and hasread all
	 * stored as strings. The output keeps array order. The first entry that lacks any of the six
	 * keys stops the loop, and earlier entries stay in the list.
	 */
	public static ArrayList<NewsData> parseContent(String result) {
		ArrayList<NewsData> list = new ArrayList<NewsData>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int len = jsonArray.length();	
			for (int i = 0; i < len; i++) {
				NewsData data = new NewsData();
				// getJSONObject(i) is looked up again for each field; every call returns the same
				// element, so all six setters read one entry.
				data.setId(jsonArray.getJSONObject(i).getString("id"));
				data.setTitle(jsonArray.getJSONObject(i).getString("title"));
				data.setCategory(jsonArray.getJSONObject(i).getString("category"));
				data.setContent(jsonArray.getJSONObject(i).getString("content"));
				data.setDate(jsonArray.getJSONObject(i).getString("date"));
				// hasread is the only key this method reads that parseContentPictures does not.
				data.setHasRead(jsonArray.getJSONObject(i).getString("hasread"));
				list.add(data);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	/**
	 * Builds info records only when the top-level result equals the string "1". Any other value,
	 * such as "0", returns the empty list created at the start.
	 */
	public static ArrayList<info> parseAddContent(String result) {
		ArrayList<info> list = new ArrayList<info>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			// List is fetched before result, so a reply without List ends in the catch and returns
			// an empty list even when result is "1".
			String jsonString = jsonObj.getString("result");
			int len = jsonArray.length();	
			// The length is taken before this check but used only inside it, so when result is not
			// "1" the array is never walked.
			if(jsonString.equals("1")){
			for (int i = 0; i < len; i++) {
				info data = new info();
				// The id is converted with Integer.parseInt. A non-numeric id throws
				// NumberFormatException, which the JSONException catch does not cover.
				data.setId(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
				data.setTitle(jsonArray.getJSONObject(i).getString("title"));
				data.setRemindcontent(jsonArray.getJSONObject(i).getString("remindcontent"));
				data.setStarttime(jsonArray.getJSONObject(i).getString("starttime"));
				data.setEndtime(jsonArray.getJSONObject(i).getString("endtime"));
				list.add(data);
			}}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	/**
	 * Maps each List entry to a Message with username, realname, departmentname, positionname and
	 * Mobile, in array order. Entries read before a failing one are kept.
	 */
	public static ArrayList<Message> messageContent(String result) {
		ArrayList<Message> list = new ArrayList<Message>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int len = jsonArray.length();	
			for (int i = 0; i < len; i++) {
				Message data = new Message();
				data.setUsername(jsonArray.getJSONObject(i).getString("username"));
				data.setRealname(jsonArray.getJSONObject(i).getString("realname"));
				data.setDepartmentname(jsonArray.getJSONObject(i).getString("departmentname"));
				data.setPositionname(jsonArray.getJSONObject(i).getString("positionname"));
				// The key is Mobile with a capital M while the other keys here are lower case.
				// JSON keys are case-sensitive, so the reply must use exactly this spelling.
				data.setMobile(jsonArray.getJSONObject(i).getString("Mobile"));
				list.add(data);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	/**
	 * Same as parseContent but without hasread. It reads id, title, category, content and date for
	 * each List entry, so replies that lack hasread still parse.
	 */
	public static ArrayList<NewsData> parseContentPictures(String result) {
		ArrayList<NewsData> list = new ArrayList<NewsData>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int len = jsonArray.length();	
			for (int i = 0; i < len; i++) {
				NewsData data = new NewsData();
				data.setId(jsonArray.getJSONObject(i).getString("id"));
				data.setTitle(jsonArray.getJSONObject(i).getString("title"));
				data.setCategory(jsonArray.getJSONObject(i).getString("category"));
				data.setContent(jsonArray.getJSONObject(i).getString("content"));
				data.setDate(jsonArray.getJSONObject(i).getString("date"));
				list.add(data);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	/**
	 * Reads every ProductList entry into a ProductsData with twenty-five string fields, running
	 * from Id and ProductName through to WebUrl. Every key must exist in every entry. The first
	 * missing key ends the loop, and the products already built are returned.
	 */
	public static ArrayList<ProductsData> parseProducts(String result) {//产品介绍
		ArrayList<ProductsData> list = new ArrayList<ProductsData>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("ProductList");
			int len = jsonArray.length();	
			for (int i = 0; i < len; i++) {
				ProductsData data = new ProductsData();
				data.setProductID(jsonArray.getJSONObject(i).getString("Id"));
				data.setProductName(jsonArray.getJSONObject(i).getString("ProductName"));
				data.setShouTuoRen(jsonArray.getJSONObject(i).getString("ShouTuoRen"));
				data.setGuanLiRen(jsonArray.getJSONObject(i).getString("GuanLiRen"));
				data.setProductType(jsonArray.getJSONObject(i).getString("ProductType"));
				data.setDescription(jsonArray.getJSONObject(i).getString("Description"));
				data.setZiJinYingYong(jsonArray.getJSONObject(i).getString("ZiJinYingYong"));
				data.setFengXianTuoShi(jsonArray.getJSONObject(i).getString("FengXianTuoShi"));
				data.setCunXuQi(jsonArray.getJSONObject(i).getString("CunXuQi"));
				data.setCreateTime(jsonArray.getJSONObject(i).getString("CreateTime"));
				data.setRate(jsonArray.getJSONObject(i).getString("Rate"));
				data.setRemark(jsonArray.getJSONObject(i).getString("Remark"));
				data.setGuiMo(jsonArray.getJSONObject(i).getString("GuiMo"));
				data.setStartMoney(jsonArray.getJSONObject(i).getString("StartMoney"));
				// The reply key is Image, but it feeds setImageUrl.
				data.setImageUrl(jsonArray.getJSONObject(i).getString("Image"));
				data.setColor(jsonArray.getJSONObject(i).getString("Color"));
				data.setStatus(jsonArray.getJSONObject(i).getString("Status"));
				// The counters from ReservationNum to EmailsNum, and WebUrl, are read only by this
				// method and not by parseProductsPictures.
				data.setReservationNum(jsonArray.getJSONObject(i).getString("ReservationNum"));
				data.setReadNum(jsonArray.getJSONObject(i).getString("ReadNum"));
				data.setLikeNum(jsonArray.getJSONObject(i).getString("LikeNum"));
				data.setFavoriteNum(jsonArray.getJSONObject(i).getString("FavoriteNum"));
				data.setShareNum(jsonArray.getJSONObject(i).getString("ShareNum"));
				data.setCommentsNum(jsonArray.getJSONObject(i).getString("CommentsNum"));
				data.setEmailsNum(jsonArray.getJSONObject(i).getString("EmailsNum"));
				data.setWebUrl(jsonArray.getJSONObject(i).getString("WebUrl"));
				list.add(data);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	
	
	/**
	 * Reads the same ProductList entries as parseProducts but stops at Status, seventeen fields in
	 * all. Replies without the counters and WebUrl still parse, and the returned objects have
	 * those setters uncalled.
	 */
	public static ArrayList<ProductsData> parseProductsPictures(String result) {//有没有图片的信息
		ArrayList<ProductsData> list = new ArrayList<ProductsData>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("ProductList");
			int len = jsonArray.length();	
			for (int i = 0; i < len; i++) {
				ProductsData data = new ProductsData();
				data.setProductID(jsonArray.getJSONObject(i).getString("Id"));
				data.setProductName(jsonArray.getJSONObject(i).getString("ProductName"));
				data.setShouTuoRen(jsonArray.getJSONObject(i).getString("ShouTuoRen"));
				data.setGuanLiRen(jsonArray.getJSONObject(i).getString("GuanLiRen"));
				data.setProductType(jsonArray.getJSONObject(i).getString("ProductType"));
				data.setDescription(jsonArray.getJSONObject(i).getString("Description"));
				data.setZiJinYingYong(jsonArray.getJSONObject(i).getString("ZiJinYingYong"));
				data.setFengXianTuoShi(jsonArray.getJSONObject(i).getString("FengXianTuoShi"));
				data.setCunXuQi(jsonArray.getJSONObject(i).getString("CunXuQi"));
				data.setCreateTime(jsonArray.getJSONObject(i).getString("CreateTime"));
				data.setRate(jsonArray.getJSONObject(i).getString("Rate"));
				data.setRemark(jsonArray.getJSONObject(i).getString("Remark"));
				data.setGuiMo(jsonArray.getJSONObject(i).getString("GuiMo"));
				data.setStartMoney(jsonArray.getJSONObject(i).getString("StartMoney"));
				data.setImageUrl(jsonArray.getJSONObject(i).getString("Image"));
				data.setColor(jsonArray.getJSONObject(i).getString("Color"));
				data.setStatus(jsonArray.getJSONObject(i).getString("Status"));
				list.add(data);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	
	
	//审批显示
		public static ArrayList<ApprovalData> parseApproval(String result) {
		// Takes a first entry with applyid "0" as the no-records marker and returns an empty list.
		// Otherwise every entry, the first included, becomes an ApprovalData with eleven fields.
		// Only entry 0 is tested, so a later entry with applyid "0" is kept as an ordinary row.
		ArrayList<ApprovalData> list = new ArrayList<ApprovalData>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int len = jsonArray.length();	
			// getJSONObject(0) runs before the loop, so an empty List throws here and the empty
			// list created above is returned.
			if(!jsonArray.getJSONObject(0).getString("applyid").equals("0"))
			{
			
				for (int i = 0; i < len; i++) {
				ApprovalData data = new ApprovalData();
				data.setapplyid(jsonArray.getJSONObject(i).getString("applyid"));
				// The reply names this field type; its value feeds setapplytype.
				data.setapplytype(jsonArray.getJSONObject(i).getString("type"));
				data.setworkflowid(jsonArray.getJSONObject(i).getString("workflowid"));
				data.setapplytitle(jsonArray.getJSONObject(i).getString("applytitle"));
				data.setapplyuser(jsonArray.getJSONObject(i).getString("applyuser"));
				data.setapplyrealname(jsonArray.getJSONObject(i).getString("applyrealname"));
				data.setapplydate(jsonArray.getJSONObject(i).getString("applydate"));
				data.setworkflowstate(jsonArray.getJSONObject(i).getString("workflowstate"));
				data.setapprovaluser(jsonArray.getJSONObject(i).getString("approvaluser"));
				data.setapprovalstate(jsonArray.getJSONObject(i).getString("approvalstate"));
				data.setdepartmentname(jsonArray.getJSONObject(i).getString("departmentname"));
				list.add(data);
			}
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	//历史记录
			public static ArrayList<ApplyData> parseApply(String result) {
			// Reads history entries with the same applyid "0" marker as parseApproval, using ten
			// keys per entry. applyrealname is not read here.
			ArrayList<ApplyData> list = new ArrayList<ApplyData>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int len = jsonArray.length();	
				// With List [{"applyid":"0"}] this test fails and zero rows come back. With
				// [{"applyid":"4",...},{"applyid":"9",...}] both rows are read.
				if(!jsonArray.getJSONObject(0).getString("applyid").equals("0"))
				{
				
					for (int i = 0; i < len; i++) {
					ApplyData data = new ApplyData();
					data.setapplyid(jsonArray.getJSONObject(i).getString("applyid"));
					data.setapplytype(jsonArray.getJSONObject(i).getString("type"));
					data.setworkflowid(jsonArray.getJSONObject(i).getString("workflowid"));
					data.setapplytitle(jsonArray.getJSONObject(i).getString("applytitle"));
					data.setapplyuser(jsonArray.getJSONObject(i).getString("applyuser"));
					data.setapplydate(jsonArray.getJSONObject(i).getString("applydate"));
					data.setworkflowstate(jsonArray.getJSONObject(i).getString("workflowstate"));
					data.setapprovaluser(jsonArray.getJSONObject(i).getString("approvaluser"));
					data.setapprovalstate(jsonArray.getJSONObject(i).getString("approvalstate"));
					data.setdepartmentname(jsonArray.getJSONObject(i).getString("approvalrealname"));
					
					
					
					
					
					list.add(data);
				}
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
		}
		
		/**
		 * Fills one ApplyqingjiaData from the first List entry. The object is created before
		 * parsing, so the caller always gets a non-null object. Keys mix lower case (id,
		 * workflowid, applytitle) with capitalised ones from LeaveType onward, and each must match
		 * exactly.
		 */
		public static ApplyqingjiaData parseApplyqingjiaDetails(String result) {
			ApplyqingjiaData data = new ApplyqingjiaData();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				// When a key is missing, the setters after it are skipped and those fields keep
				// whatever the constructor gave them.
				data.setId(jsonArray.getJSONObject(0).getString("id"));
				data.setWorkflowid(jsonArray.getJSONObject(0).getString("workflowid"));
				data.setApplytitle(jsonArray.getJSONObject(0).getString("applytitle"));
				data.setLeaveType(jsonArray.getJSONObject(0).getString("LeaveType"));
				data.setUsername(jsonArray.getJSONObject(0).getString("Username"));
				data.setRealName(jsonArray.getJSONObject(0).getString("RealName"));
				data.setLeaveReason(jsonArray.getJSONObject(0).getString("LeaveReason"));
				data.setLeaveStartTime(jsonArray.getJSONObject(0).getString("LeaveStartTime"));
				data.setLeaveEndTime(jsonArray.getJSONObject(0).getString("LeaveEndTime"));
				data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				data.setApplyDate(jsonArray.getJSONObject(0).getString("ApplyDate"));
				data.setWorkFlowState(jsonArray.getJSONObject(0).getString("WorkFlowState"));	
				// LeaveHours is read last, so it is the first value lost if any earlier key is
				// absent.
				data.setLeaveHours(jsonArray.getJSONObject(0).getString("LeaveHours"));
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * Fills one overtime record from List entry 0 with the same early-created, possibly
		 * partial result as the leave reader.
		 */
		public static ApplyjiabanData parseApplyjiabanDetails(String result) {
			ApplyjiabanData data = new ApplyjiabanData();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				data.setID(jsonArray.getJSONObject(0).getString("id"));
				data.setWorkFlowID(jsonArray.getJSONObject(0).getString("workflowid"));
				data.setApplyTitle(jsonArray.getJSONObject(0).getString("applytitle"));
				// The reply key is OvertimeType; its value feeds setOverTimeType.
				data.setOverTimeType(jsonArray.getJSONObject(0).getString("OvertimeType"));
				data.setUsername(jsonArray.getJSONObject(0).getString("Username"));
				data.setRealName(jsonArray.getJSONObject(0).getString("RealName"));
				data.setOvertimeReason(jsonArray.getJSONObject(0).getString("OvertimeReason"));
				data.setOvertimeStartTime(jsonArray.getJSONObject(0).getString("OvertimeStartTime"));
				data.setOvertimeEndTime(jsonArray.getJSONObject(0).getString("OvertimeEndTime"));
				data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				data.setApplyDate(jsonArray.getJSONObject(0).getString("ApplyDate"));
				data.setWorkFlowState(jsonArray.getJSONObject(0).getString("WorkFlowState"));
				// OvertimeHours comes last, so it is left unset whenever any key above it is
				// missing.
				data.setOvertimeHours(jsonArray.getJSONObject(0).getString("OvertimeHours"));

			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * Fills one travel record from List entry 0 with the common header fields plus travel
		 * type, transport, location, start and end times, days and fee.
		 */
		public static ApplychuchaiData parseApplychuchaiDetails(String result) {
			ApplychuchaiData data = new ApplychuchaiData();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				data.setID(jsonArray.getJSONObject(0).getString("id"));
				data.setWorkFlowID(jsonArray.getJSONObject(0).getString("workflowid"));
				data.setApplyTitle(jsonArray.getJSONObject(0).getString("applytitle"));
				data.setOnTravelType(jsonArray.getJSONObject(0).getString("OnTravelType"));
				data.setUsername(jsonArray.getJSONObject(0).getString("Username"));
				data.setRealName(jsonArray.getJSONObject(0).getString("RealName"));
				data.setTransformation(jsonArray.getJSONObject(0).getString("Transformation"));
				data.setTravelStartTime(jsonArray.getJSONObject(0).getString("TravelStartTime"));
				data.setTravelLocation(jsonArray.getJSONObject(0).getString("TravelLocation"));
				data.setTravelEndTime(jsonArray.getJSONObject(0).getString("TravelEndTime"));
				data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				data.setApplyDate(jsonArray.getJSONObject(0).getString("ApplyDate"));
				data.setWorkFlowState(jsonArray.getJSONObject(0).getString("WorkFlowState"));
				
				// TravelDays and TravelFee are read after WorkFlowState, so a reply missing
				// WorkFlowState also leaves both unset.
				data.setTravelDays(jsonArray.getJSONObject(0).getString("TravelDays"));
				data.setTravelFee(jsonArray.getJSONObject(0).getString("TravelFee"));								
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * Fills one custom application from List entry 0. Besides the common fields it reads
		 * filename, applyContent, Unapproved and Approved, all kept as strings.
		 */
		public static ApplyZdy parseApplyZDYDetails(String result) {
			ApplyZdy data = new ApplyZdy();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				data.setId(jsonArray.getJSONObject(0).getString("id"));
				data.setWorkflowid(jsonArray.getJSONObject(0).getString("workflowid"));
				data.setApplytitle(jsonArray.getJSONObject(0).getString("applytitle"));
				data.setUsername(jsonArray.getJSONObject(0).getString("Username"));
				data.setRealname(jsonArray.getJSONObject(0).getString("RealName"));
				data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				data.setApplyDate(jsonArray.getJSONObject(0).getString("ApplyDate"));
				data.setWorkFlowState(jsonArray.getJSONObject(0).getString("WorkFlowState"));
				// filename and applyContent are lower-case keys, unlike the capitalised Username,
				// RealName and Remark read just above.
				data.setFileName(jsonArray.getJSONObject(0).getString("filename"));
				data.setApplyContent(jsonArray.getJSONObject(0).getString("applyContent"));
				data.setUnapproved(jsonArray.getJSONObject(0).getString("Unapproved"));
				data.setApproved(jsonArray.getJSONObject(0).getString("Approved"));
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * Reads the reimbursement header from List entry 0, then expands the FeeList string into
		 * ApplyBaoxiaoFeeListData rows. FeeList is one flat text field in which '|' separates rows
		 * and ',' separates the five columns of each row.
		 */
		public static ApplyBaoxiaoData parseApplybaoxiaoDetails(String result) {
			ApplyBaoxiaoData data = new ApplyBaoxiaoData();
			// Rows go into this list and are attached to data only after every row has been
			// parsed.
			ArrayList<ApplyBaoxiaoFeeListData> alist = new ArrayList<ApplyBaoxiaoFeeListData>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");				
				data.setID(jsonArray.getJSONObject(0).getString("id"));
				data.setWorkFlowID(jsonArray.getJSONObject(0).getString("workflowid"));
				data.setApplyTitle(jsonArray.getJSONObject(0).getString("applytitle"));
				data.setCurrency(jsonArray.getJSONObject(0).getString("Currency"));
				data.setUsername(jsonArray.getJSONObject(0).getString("Username"));
				data.setRealName(jsonArray.getJSONObject(0).getString("RealName"));
				data.setReimbursementType(jsonArray.getJSONObject(0).getString("ReimbursementType"));
				data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				data.setApplyDate(jsonArray.getJSONObject(0).getString("ApplyDate"));
				data.setWorkFlowState(jsonArray.getJSONObject(0).getString("WorkFlowState"));

				data.setTotalFee(jsonArray.getJSONObject(0).getString("TotalFee"));

				//报销
				String getstrfeelist=jsonArray.getJSONObject(0).getString("FeeList");
				// An empty FeeList skips expansion and setFeeList is never called, so data keeps
				// the fee list it was constructed with. "d1,t1,10,r1,c1|d2,t2,5,r2,c2" gives two
				// rows, each mapped by position to date, type, fee, remark and create date.
				if(getstrfeelist.length()>0){
					// split takes a regular expression, so the pipe is escaped. An unescaped "|"
					// matches the empty string and would split between every character.
					String[] feelist = getstrfeelist.split("\\|");
					for (int i=0; i<feelist.length; i++) {
						// Each row needs five comma parts. String.split drops trailing empty
						// strings, so "d,t,10,," yields three parts and index 3 throws
						// ArrayIndexOutOfBoundsException, which is not caught here. A comma inside
						// a remark shifts every later column.
						String[] feelarray = feelist[i].split(",");
						ApplyBaoxiaoFeeListData abfd = new ApplyBaoxiaoFeeListData();
						abfd.setExpenseDate(feelarray[0]);
						abfd.setExpenseType(feelarray[1]);
						abfd.setExpenseFee(feelarray[2]);
						abfd.setExpenseRemark(feelarray[3]);
						abfd.setCreateDate(feelarray[4]);
						alist.add(abfd);
					}
					// Attached once, after the loop, so the object never holds a half-built fee
					// list from this call.
					data.setFeeList(alist);
				}								
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * The purchasing counterpart of parseApplybaoxiaoDetails. It reads the same header fields
		 * except that PurchasingType takes the place of ReimbursementType, and its FeeList rows
		 * carry seven comma-separated columns instead of five.
		 */
		public static ApplyChaigouData parseApplycaigouDetails(String result) {
			ApplyChaigouData data = new ApplyChaigouData();
			ArrayList<ApplyCaigouFeeListData> alist = new ArrayList<ApplyCaigouFeeListData>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");				
				data.setID(jsonArray.getJSONObject(0).getString("id"));
				data.setWorkFlowID(jsonArray.getJSONObject(0).getString("workflowid"));
				data.setApplyTitle(jsonArray.getJSONObject(0).getString("applytitle"));
				data.setCurrency(jsonArray.getJSONObject(0).getString("Currency"));
				data.setUsername(jsonArray.getJSONObject(0).getString("Username"));
				data.setRealName(jsonArray.getJSONObject(0).getString("RealName"));
				data.setPurchasingType(jsonArray.getJSONObject(0).getString("PurchasingType"));
				data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				data.setApplyDate(jsonArray.getJSONObject(0).getString("ApplyDate"));
				data.setWorkFlowState(jsonArray.getJSONObject(0).getString("WorkFlowState"));

				data.setTotalFee(jsonArray.getJSONObject(0).getString("TotalFee"));

				//采购
				String getstrfeelist=jsonArray.getJSONObject(0).getString("FeeList");
				// For a row "pen,m1,3,2,6,none,c" the columns map to product name, model, amount
				// 3, unit price 2, total 6, remark and create date. The total is copied as given
				// and not recomputed from amount and price.
				if(getstrfeelist.length()>0){
					String[] feelist = getstrfeelist.split("\\|");
					for (int i=0; i<feelist.length; i++) {
						ApplyCaigouFeeListData abfd = new ApplyCaigouFeeListData();
						// A row with fewer than seven parts, after trailing empty strings are
						// dropped, throws ArrayIndexOutOfBoundsException outside the JSONException
						// catch.
						String[] feelarray = feelist[i].split(",");
						abfd.setProductName(feelarray[0]);
						abfd.setProductModel(feelarray[1]);
						abfd.setPurchaseAmount(feelarray[2]);
						abfd.setUnitPrice(feelarray[3]);
						abfd.setTotalSum(feelarray[4]);
						abfd.setRemark(feelarray[5]);
						abfd.setCreateDate(feelarray[6]);
						alist.add(abfd);
					}
					// Attached only after all rows succeed; an empty FeeList leaves the
					// constructed list in place.
					data.setFeeList(alist);
				}																
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * Maps each List entry to an AuthorizeData with eight fields. No marker check is made, so
		 * every entry is returned whatever its id.
		 */
		public static ArrayList<AuthorizeData> parseAuthorize(String result) {
			ArrayList<AuthorizeData> list = new ArrayList<AuthorizeData>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int len = jsonArray.length();	
				for (int i = 0; i < len; i++) {
					AuthorizeData data = new AuthorizeData();
					// The generic id key feeds setauthorizeid.
					data.setauthorizeid(jsonArray.getJSONObject(i).getString("id"));
					data.setagentusername(jsonArray.getJSONObject(i).getString("agentusername"));
					data.setagentrealname(jsonArray.getJSONObject(i).getString("agentrealname"));
					data.setauthorizedusername(jsonArray.getJSONObject(i).getString("authorizedusername"));
					data.setagentstarttime(jsonArray.getJSONObject(i).getString("agentstarttime"));
					// The reply key agentendtime feeds the setter spelled setgentendtime.
					data.setgentendtime(jsonArray.getJSONObject(i).getString("agentendtime"));
					data.setauthorizedate(jsonArray.getJSONObject(i).getString("authorizedate"));
					data.setHasread(jsonArray.getJSONObject(i).getString("hasread"));
					list.add(data);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
		}
		
		/**
		 * Each List entry becomes an OrderData with eight string fields, and its id is stored as
		 * the order id. Counts and prices stay as text, and nothing here checks that totalprice
		 * equals buycount times unitprice.
		 */
		public static ArrayList<OrderData> parseMyOrders(String result) {
			ArrayList<OrderData> list = new ArrayList<OrderData>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int len = jsonArray.length();	
				for (int i = 0; i < len; i++) {
					OrderData data = new OrderData();
					data.setorderid(jsonArray.getJSONObject(i).getString("id"));
					data.setorderno(jsonArray.getJSONObject(i).getString("orderno"));
					data.setservicename(jsonArray.getJSONObject(i).getString("servicename"));
					data.setbuycount(jsonArray.getJSONObject(i).getString("buycount"));
					data.setunitprice(jsonArray.getJSONObject(i).getString("unitprice"));
					data.settotalprice(jsonArray.getJSONObject(i).getString("totalprice"));
					data.setbuydate(jsonArray.getJSONObject(i).getString("buydate"));
					data.setpaymentstate(jsonArray.getJSONObject(i).getString("paymentstate"));
					list.add(data);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
		}
		
		/**
		 * Reads archive search results with the applyid "0" marker, like parseApproval. Unlike
		 * parseApply it reads both applyrealname and approvalrealname, eleven keys per entry.
		 */
		public static ArrayList<GuiDangData> parseGuiDangSearch(String result) {
		ArrayList<GuiDangData> list = new ArrayList<GuiDangData>();
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int len = jsonArray.length();	
			// Only the first entry is tested for the marker, and an empty List throws here, so
			// either case returns the empty list.
			if(!jsonArray.getJSONObject(0).getString("applyid").equals("0"))
			{
			
				for (int i = 0; i < len; i++) {
				GuiDangData data = new GuiDangData();
				data.setapplyid(jsonArray.getJSONObject(i).getString("applyid"));
				data.setapplytype(jsonArray.getJSONObject(i).getString("type"));
				data.setworkflowid(jsonArray.getJSONObject(i).getString("workflowid"));
				data.setapplytitle(jsonArray.getJSONObject(i).getString("applytitle"));
				data.setapplyuser(jsonArray.getJSONObject(i).getString("applyuser"));
				data.setapplyrealname(jsonArray.getJSONObject(i).getString("applyrealname"));
				data.setapplydate(jsonArray.getJSONObject(i).getString("applydate"));
				data.setworkflowstate(jsonArray.getJSONObject(i).getString("workflowstate"));
				data.setapprovaluser(jsonArray.getJSONObject(i).getString("approvaluser"));
				data.setapprovalstate(jsonArray.getJSONObject(i).getString("approvalstate"));
				// approvalrealname has its own setter here, separate from applyrealname.
				data.setapprovalrealname(jsonArray.getJSONObject(i).getString("approvalrealname"));
				
				
				
				
				
				list.add(data);
			}
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
}
		
		/**
		 * Reads one customer and its contact fields from List entry 0 into a KehuInfoData. It also
		 * logs the array text and the parsed remark under the admin tag.
		 */
		public static KehuInfoData parseKeinfo(String result) {
			Log.d("admin", "开始解析json");
			// Created before parsing, so the caller never gets null. A missing key returns the
			// object partly filled.
			KehuInfoData data = new KehuInfoData();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				Log.d("admin", "jsonArray--"+jsonArray.toString());
					data.setId(jsonArray.getJSONObject(0).getString("id"));
					data.setCustomerName(jsonArray.getJSONObject(0).getString("CustomerName"));
					data.setCustomerCode(jsonArray.getJSONObject(0).getString("CustomerCode"));
					data.setTelephone(jsonArray.getJSONObject(0).getString("Telephone"));
					data.setFax(jsonArray.getJSONObject(0).getString("Fax"));
					data.setEmail(jsonArray.getJSONObject(0).getString("Email"));
					data.setAddress(jsonArray.getJSONObject(0).getString("Address"));
					data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
					data.setContactName(jsonArray.getJSONObject(0).getString("ContactName"));
					data.setDepartment(jsonArray.getJSONObject(0).getString("Department"));
					data.setContactName(jsonArray.getJSONObject(0).getString("ContactName"));
					data.setMobile(jsonArray.getJSONObject(0).getString("Mobile"));
					data.setContactEmail(jsonArray.getJSONObject(0).getString("ContactEmail"));
					Log.d("admin", "data.getRemark()--"+data.getRemark());


			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * Returns null if the text or List cannot be read, because the Indent is created only
		 * after getJSONArray succeeds. Once it exists, a missing key or an empty List returns it
		 * partly filled or empty. There is no id "0" check, so a marker entry comes back as an
		 * ordinary order.
		 */
		public static Indent parseOrderInfo(String result) {
			Indent data = null;
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				Log.d("admin", "jsonLen--");
				// Placed after the array lookup; this order is what separates a null result
				// (unreadable reply) from a partial one (missing field).
				data = new Indent();
				data.setId(jsonArray.getJSONObject(0).getString("id"));
				data.setOrderNo(jsonArray.getJSONObject(0).getString("OrderNo"));
				data.setCustomerName(jsonArray.getJSONObject(0).getString("CustomerName"));
				data.setContactName(jsonArray.getJSONObject(0).getString("ContactName"));
				data.setOrderDate(jsonArray.getJSONObject(0).getString("OrderDate"));
				data.setShipmentDate(jsonArray.getJSONObject(0).getString("ShipmentDate"));
				data.setTotalAmount(jsonArray.getJSONObject(0).getString("TotalAmount"));
				data.setOrderStatus(jsonArray.getJSONObject(0).getString("OrderStatus"));
				data.setFaHuoStatus(jsonArray.getJSONObject(0).getString("FaHuoStatus"));
				data.setShouKuanStatus(jsonArray.getJSONObject(0).getString("ShouKuanStatus"));
				data.setGrossProfitRate(jsonArray.getJSONObject(0).getString("GrossProfitRate"));
				data.setNetProfitRate(jsonArray.getJSONObject(0).getString("NetProfitRate"));
				data.setOrderTitle(jsonArray.getJSONObject(0).getString("OrderTitle"));
				data.setShipmentAddress(jsonArray.getJSONObject(0).getString("ShipmentAddress"));
				data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				Log.d("admin", "解析完了");


			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
		}
		
		/**
		 * Reads the order list for display. A first entry with id "0" means no orders: that case
		 * is logged and an empty list is returned. Otherwise each entry yields an Indent with
		 * twelve summary fields. OrderTitle, ShipmentAddress and Remark are read only by
		 * parseOrderInfo.
		 */
		public static ArrayList<Indent> parseIndentInfo(String result) {
			ArrayList<Indent> listorder = new ArrayList<Indent>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", "jsonLen--"+jsonLen);
				// With List [{"id":"0"}] the else branch logs the case and nothing is added. With
				// two real orders both are read and the size 2 is logged.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					Log.d("admin", "订单显示11");
					Indent data = new Indent();
					data.setId(jsonArray.getJSONObject(i).getString("id"));
					data.setOrderNo(jsonArray.getJSONObject(i).getString("OrderNo"));
					data.setCustomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
					data.setContactName(jsonArray.getJSONObject(i).getString("ContactName"));
					data.setOrderDate(jsonArray.getJSONObject(i).getString("OrderDate"));
					data.setShipmentDate(jsonArray.getJSONObject(i).getString("ShipmentDate"));
					data.setTotalAmount(jsonArray.getJSONObject(i).getString("TotalAmount"));
					data.setOrderStatus(jsonArray.getJSONObject(i).getString("OrderStatus"));
					data.setFaHuoStatus(jsonArray.getJSONObject(i).getString("FaHuoStatus"));
					data.setShouKuanStatus(jsonArray.getJSONObject(i).getString("ShouKuanStatus"));
					data.setGrossProfitRate(jsonArray.getJSONObject(i).getString("GrossProfitRate"));
					data.setNetProfitRate(jsonArray.getJSONObject(i).getString("NetProfitRate"));
					listorder.add(data);
					Log.d("admin", "订单显示22");
				}
				Log.d("admin", "解析完了");
				Log.d("admin", "list---+"+listorder.size());}
				else{
					Log.d("admin", "订单个数判断错误");
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return listorder;
			
		}
		
		/**
		 * Reads the product list with the id "0" marker. Each entry yields six string fields: id,
		 * name, brand, model, unit and unit price.
		 */
		public static ArrayList<Product> parseProDuctInfo(String result) {
			ArrayList<Product> listorder = new ArrayList<Product>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", "jsonLen--"+jsonLen);
				// An empty List throws at this getJSONObject(0) and an empty list is returned, the
				// same as for the marker.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				for (int i = 0; i< jsonLen; i++){
					Log.d("admin", "产品的信息11");
					Product data = new Product();
					data.setId(jsonArray.getJSONObject(i).getString("id"));
					data.setProductName(jsonArray.getJSONObject(i).getString("ProductName"));
					data.setProductBrand(jsonArray.getJSONObject(i).getString("ProductBrand"));
					data.setProductModel(jsonArray.getJSONObject(i).getString("ProductModel"));
					data.setUnit(jsonArray.getJSONObject(i).getString("Unit"));
					data.setUnitPrice(jsonArray.getJSONObject(i).getString("UnitPrice"));
					listorder.add(data);
					Log.d("admin", "订单显示22");
				}
				Log.d("admin", "解析完了");
				Log.d("admin", "list---+"+listorder.size());}
				else{
					Log.d("admin", "订单个数判断错误");
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return listorder;
			
		}
		
		/**
		 * Reads a single product from entry 0. On the id "0" marker it returns the empty Product
		 * created at the start, not null. Callers cannot use null to detect that no product exists
		 * and must inspect the fields.
		 */
		public static Product parseJIProDuctInfo(String result) {
			Product data = new Product();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", "jsonLen--"+jsonLen);
				// The fields are filled only on this branch; the else branch merely logs.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
					data.setId(jsonArray.getJSONObject(0).getString("id"));
					data.setProductName(jsonArray.getJSONObject(0).getString("ProductName"));
					data.setProductBrand(jsonArray.getJSONObject(0).getString("ProductBrand"));
					data.setProductModel(jsonArray.getJSONObject(0).getString("ProductModel"));
					data.setUnit(jsonArray.getJSONObject(0).getString("Unit"));
					data.setUnitPrice(jsonArray.getJSONObject(0).getString("UnitPrice"));
					Log.d("admin", "解析完了");}
				else{
					Log.d("admin", "订单个数判断错误");
				
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
		
	}
		
		/**
		 * Reads the sales activity list with the id "0" marker. Each entry has nine fields, from
		 * id to OwnerName, all kept as strings.
		 */
		public static ArrayList<Esale> parseSalesInfo(String result) {
			ArrayList<Esale> listorder = new ArrayList<Esale>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", "jsonLen--"+jsonLen);
				// Only the first entry is checked. A later entry whose id is "0" is kept like any
				// other row.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					Log.d("admin", "订单显示11");
					Esale data = new Esale();
					data.setId(jsonArray.getJSONObject(i).getString("id"));
					data.setCategory(jsonArray.getJSONObject(i).getString("Category"));
					data.setActivityType(jsonArray.getJSONObject(i).getString("ActivityType"));
					data.setCustomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
					data.setContactName(jsonArray.getJSONObject(i).getString("ContactName"));
					data.setActivityDate(jsonArray.getJSONObject(i).getString("ActivityDate"));
					data.setSpendTime(jsonArray.getJSONObject(i).getString("SpendTime"));
					data.setRemark(jsonArray.getJSONObject(i).getString("Remark"));
					data.setOwnerName(jsonArray.getJSONObject(i).getString("OwnerName"));
					listorder.add(data);
					Log.d("admin", "订单显示22");
				}
				Log.d("admin", "解析完了");
				Log.d("admin", "list---+"+listorder.size());}
				else{
					Log.d("admin", "订单个数判断错误");
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return listorder;
			
	}

		
		/**
		 * Reads a single sales activity from entry 0 with the same nine keys as parseSalesInfo but
		 * no marker check.
		 */
		public static Esale parseSalesActivityInfo(String result) {
			Esale data = null;
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", "jsonLen--"+jsonLen);
					// data is created after the array lookup but before getJSONObject(0). A
					// missing List returns null, while an empty List returns this new, unfilled
					// Esale.
					data = new Esale();
					data.setId(jsonArray.getJSONObject(0).getString("id"));
					data.setCategory(jsonArray.getJSONObject(0).getString("Category"));
					data.setActivityType(jsonArray.getJSONObject(0).getString("ActivityType"));
					data.setCustomerName(jsonArray.getJSONObject(0).getString("CustomerName"));
					data.setContactName(jsonArray.getJSONObject(0).getString("ContactName"));
					data.setActivityDate(jsonArray.getJSONObject(0).getString("ActivityDate"));
					data.setSpendTime(jsonArray.getJSONObject(0).getString("SpendTime"));
					data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
					data.setOwnerName(jsonArray.getJSONObject(0).getString("OwnerName"));
					Log.d("admin", "订单显示22");
					Log.d("admin", "解析完了");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
		//客户机会信息显示
		
		
		public static ArrayList<Business> parseBusinessOpportunityInfo(String result) {
			// Reads the customer opportunity list with the id "0" marker. Each entry yields nine
			// fields from id through CloseDate, in array order.
			ArrayList<Business> listBusinesses = new ArrayList<Business>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", "jsonLen--"+jsonLen);
				// For an empty List or a marker first entry the method returns the empty list; the
				// marker case is also logged.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					Log.d("admin", "客户机会显示11");
					Business data = new Business();
					data.setId(jsonArray.getJSONObject(i).getString("id"));
					data.setTitle(jsonArray.getJSONObject(i).getString("Title"));
					data.setCustomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
					data.setBusinessType(jsonArray.getJSONObject(i).getString("BusinessType"));
					data.setOwner(jsonArray.getJSONObject(i).getString("Owner"));
					data.setStage(jsonArray.getJSONObject(i).getString("Stage"));
					data.setProbability(jsonArray.getJSONObject(i).getString("Probability"));
					data.setAmount(jsonArray.getJSONObject(i).getString("Amount"));
					data.setCloseDate(jsonArray.getJSONObject(i).getString("CloseDate"));
					listBusinesses.add(data);

				}
				Log.d("admin", "解析完了1111");
				Log.d("admin", "list---+"+listBusinesses.size());}
				else{
					Log.d("admin", "客户信息个数判断错误");
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return listBusinesses;
			
	}
		/**
		 * Reads a single opportunity. It returns null both on the id "0" marker and on a failure
		 * before the object exists, so null here means no record or an unreadable reply. It reads
		 * Description where the list version reads CloseDate.
		 */
		public static Business parseBusinessInfo(String result) {
			Business data = null;
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", "jsonLen--"+jsonLen);
				// An empty List throws in this condition before data is created, so it also yields
				// null.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				data = new Business();
					data.setId(jsonArray.getJSONObject(0).getString("id"));
					data.setTitle(jsonArray.getJSONObject(0).getString("Title"));
					data.setCustomerName(jsonArray.getJSONObject(0).getString("CustomerName"));
					data.setBusinessType(jsonArray.getJSONObject(0).getString("BusinessType"));
					data.setOwner(jsonArray.getJSONObject(0).getString("Owner"));
					data.setStage(jsonArray.getJSONObject(0).getString("Stage"));
					data.setProbability(jsonArray.getJSONObject(0).getString("Probability"));
					data.setAmount(jsonArray.getJSONObject(0).getString("Amount"));
					data.setDescription(jsonArray.getJSONObject(0).getString("Description"));
				Log.d("admin", "解析完了");
				Log.d("admin", "list---+");}
				else{
					Log.d("admin", "客户信息个数判断错误");
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
		
		/**
		 * Reads work plans, gated on the top-level result rather than a marker inside List: any
		 * result other than "0" lets every List entry through. Each entry gives WorkID, WorkTitle,
		 * WorkDescription, WorkDate and Category as strings.
		 */
		public static ArrayList<WorkPlan> parseWorkinfo(String result) {
			ArrayList<WorkPlan> list = new ArrayList<WorkPlan>();
			Log.d("admin", "日工计划");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				// get is cast to String, so result must be a JSON string. A numeric result such as
				// 1 raises ClassCastException, which the JSONException catch does not handle.
				String jsonString = (String)jsonObj.get("result");

				int jsonLen = jsonArray.length();	
				// The length of result is used only for the log line below.
				int jsonLen1= jsonString.length();
				Log.d("admin", " jsonLen1--"+jsonLen1);
				// With result "0" the List is never walked, even if it has entries.
				if(!jsonString.equals("0")){
				Log.d("admin", "日工计划进入口");
				for (int i = 0; i < jsonLen; i++) {
					WorkPlan data = new WorkPlan();
					data.setWorkID(jsonArray.getJSONObject(i).getString("WorkID"));
					data.setWorkTitle(jsonArray.getJSONObject(i).getString("WorkTitle"));
					data.setWorkDescription(jsonArray.getJSONObject(i).getString("WorkDescription"));
					data.setWorkDate(jsonArray.getJSONObject(i).getString("WorkDate"));
					data.setCategory(jsonArray.getJSONObject(i).getString("Category"));
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		
		/**
		 * Reads monthly sales targets. The no-data marker here is a first entry with an empty
		 * RealName rather than an id of "0". Each entry has nine fields, all kept as text.
		 */
		public static ArrayList<SaleTargets> parseSaleTargetsinfo(String result) {
			ArrayList<SaleTargets> list = new ArrayList<SaleTargets>();
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				// A first entry missing RealName throws here, and the empty list is returned, as
				// it is for the marker.
				if(!jsonArray.getJSONObject(0).getString("RealName").equals("")){
				for (int i = 0; i < jsonLen; i++) {
					SaleTargets data = new SaleTargets();
					data.setYear(jsonArray.getJSONObject(i).getString("Year"));
					data.setMonth(jsonArray.getJSONObject(i).getString("Month"));
					data.setRealName(jsonArray.getJSONObject(i).getString("RealName"));
					data.setNewCustomerCount(jsonArray.getJSONObject(i).getString("NewCustomerCount"));
					data.setIntentionalCustomerCount(jsonArray.getJSONObject(i).getString("IntentionalCustomerCount"));
					data.setOrderCount(jsonArray.getJSONObject(i).getString("OrderCount"));
					data.setSalesAmount(jsonArray.getJSONObject(i).getString("SalesAmount"));
					data.setProfitRate(jsonArray.getJSONObject(i).getString("ProfitRate"));
					data.setRemark(jsonArray.getJSONObject(i).getString("Remark"));
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		
		
		
		
		
		/**
		 * Reads the job log list with the id "0" marker. The id is converted with
		 * Integer.parseInt, and the other ten fields stay strings.
		 */
		public static ArrayList<JobLogg> parseJobLogginfo(String result) {
			ArrayList<JobLogg> list = new ArrayList<JobLogg>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				// An empty List throws at this first-entry check and returns the empty list.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				Log.d("admin", "带完任务");
				for (int i = 0; i < jsonLen; i++) {
					JobLogg data = new JobLogg();
					// Integer.parseInt accepts only an optional sign and digits, so "12" becomes
					// 12 while "12.0" throws NumberFormatException, which escapes this method.
					data.setId(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
					data.setOrderID(jsonArray.getJSONObject(i).getString("OrderID"));
					data.setOrderNo(jsonArray.getJSONObject(i).getString("OrderNo"));
					data.setCategory(jsonArray.getJSONObject(i).getString("Category"));
					data.setWorkTitle(jsonArray.getJSONObject(i).getString("WorkTitle"));
					data.setEngineerCount(jsonArray.getJSONObject(i).getString("EngineerCount"));
					data.setHours(jsonArray.getJSONObject(i).getString("Hours"));
					data.setWorkStartDate(jsonArray.getJSONObject(i).getString("WorkStartDate"));
					data.setWorkEndDate(jsonArray.getJSONObject(i).getString("WorkEndDate"));
					data.setWorkStatus(jsonArray.getJSONObject(i).getString("WorkStatus"));
					data.setWorkDescription(jsonArray.getJSONObject(i).getString("WorkDescription"));
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		
		
		
		
		
		/**
		 * Reads the same eleven keys as parseJobLogginfo into Completed objects, with the same
		 * marker and the same integer id rule.
		 */
		public static ArrayList<Completed> parseCompletedinfo(String result) {
			ArrayList<Completed> list = new ArrayList<Completed>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				Log.d("admin", "带完任务");
				for (int i = 0; i < jsonLen; i++) {
					Completed data = new Completed();
					data.setId(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
					data.setOrderID(jsonArray.getJSONObject(i).getString("OrderID"));
					data.setOrderNo(jsonArray.getJSONObject(i).getString("OrderNo"));
					data.setCategory(jsonArray.getJSONObject(i).getString("Category"));
					data.setWorkTitle(jsonArray.getJSONObject(i).getString("WorkTitle"));
					data.setEngineerCount(jsonArray.getJSONObject(i).getString("EngineerCount"));
					data.setHours(jsonArray.getJSONObject(i).getString("Hours"));
					data.setWorkStartDate(jsonArray.getJSONObject(i).getString("WorkStartDate"));
					data.setWorkEndDate(jsonArray.getJSONObject(i).getString("WorkEndDate"));
					data.setWorkStatus(jsonArray.getJSONObject(i).getString("WorkStatus"));
					data.setWorkDescription(jsonArray.getJSONObject(i).getString("WorkDescription"));
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		
		/**
		 * The detail view of one job log reads the eleven list keys plus OrderTitle from entry 0.
		 * A non-null JobLogg is returned unless an exception other than JSONException escapes. On
		 * the marker it comes back untouched.
		 */
		public static JobLogg parseJobLoggMaininfo(String result) {
			Log.d("admin", "我竟来了呀11");
			JobLogg data = new JobLogg();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				// An empty List throws here, leaving the JobLogg as constructed.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
					
							data.setId(Integer.parseInt(jsonArray.getJSONObject(0).getString("id")));
							data.setOrderID(jsonArray.getJSONObject(0).getString("OrderID"));
							data.setOrderNo(jsonArray.getJSONObject(0).getString("OrderNo"));
							data.setCategory(jsonArray.getJSONObject(0).getString("Category"));
							data.setWorkTitle(jsonArray.getJSONObject(0).getString("WorkTitle"));
							data.setEngineerCount(jsonArray.getJSONObject(0).getString("EngineerCount"));
							data.setHours(jsonArray.getJSONObject(0).getString("Hours"));
							data.setWorkStartDate(jsonArray.getJSONObject(0).getString("WorkStartDate"));
							data.setWorkEndDate(jsonArray.getJSONObject(0).getString("WorkEndDate"));
							data.setWorkStatus(jsonArray.getJSONObject(0).getString("WorkStatus"));
							data.setWorkDescription(jsonArray.getJSONObject(0).getString("WorkDescription"));
							// OrderTitle is read only by this single-record reader, not by the
							// list version.
							data.setOrderTitle(jsonArray.getJSONObject(0).getString("OrderTitle"));
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
			/**
			 * Reads a single Completed record from entry 0 with the list's eleven keys but without
			 * OrderTitle, and returns the pre-built object on the marker or on failure.
			 */
			public static Completed parseCompletedMaininfo(String result) {
			Log.d("admin", "我竟来了呀11");
			Completed data = new Completed();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
					
							data.setId(Integer.parseInt(jsonArray.getJSONObject(0).getString("id")));
							data.setOrderID(jsonArray.getJSONObject(0).getString("OrderID"));
							data.setOrderNo(jsonArray.getJSONObject(0).getString("OrderNo"));
							data.setCategory(jsonArray.getJSONObject(0).getString("Category"));
							data.setWorkTitle(jsonArray.getJSONObject(0).getString("WorkTitle"));
							data.setEngineerCount(jsonArray.getJSONObject(0).getString("EngineerCount"));
							data.setHours(jsonArray.getJSONObject(0).getString("Hours"));
							data.setWorkStartDate(jsonArray.getJSONObject(0).getString("WorkStartDate"));
							data.setWorkEndDate(jsonArray.getJSONObject(0).getString("WorkEndDate"));
							data.setWorkStatus(jsonArray.getJSONObject(0).getString("WorkStatus"));
							data.setWorkDescription(jsonArray.getJSONObject(0).getString("WorkDescription"));
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
		/**
		 * Reads engineer records with the id "0" marker. Each record keeps its integer id and,
		 * separately, WorkID as a string.
		 */
		public static ArrayList<EngineerRecord> parseEngineerRecordinfo(String result) {
			ArrayList<EngineerRecord> list = new ArrayList<EngineerRecord>();
				Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					EngineerRecord data = new EngineerRecord();
					// A non-numeric id throws NumberFormatException from parseInt, which is not
					// caught here.
					data.setId(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
					data.setCategory(jsonArray.getJSONObject(i).getString("Category"));
					data.setWorkTitle(jsonArray.getJSONObject(i).getString("WorkTitle"));
					data.setCustomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
					data.setWorkDescription(jsonArray.getJSONObject(i).getString("WorkDescription"));
					data.setWorkStartDate(jsonArray.getJSONObject(i).getString("WorkStartDate"));
					data.setWorkEndDate(jsonArray.getJSONObject(i).getString("WorkEndDate"));
					data.setWorkid(jsonArray.getJSONObject(i).getString("WorkID"));//主要用来删除
					data.setHours(jsonArray.getJSONObject(i).getString("Hours"));
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		/**
		 * Reads a single engineer record from entry 0. Hours is set before WorkID here, the
		 * reverse of the list version, so a reply missing Hours also leaves WorkID unset.
		 */
		public static EngineerRecord parseEngineerRecordMaininfo(String result) {
			EngineerRecord data = new EngineerRecord();
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
					data.setId(Integer.parseInt(jsonArray.getJSONObject(0).getString("id")));
					data.setCategory(jsonArray.getJSONObject(0).getString("Category"));
					data.setWorkTitle(jsonArray.getJSONObject(0).getString("WorkTitle"));
					data.setCustomerName(jsonArray.getJSONObject(0).getString("CustomerName"));
					data.setWorkDescription(jsonArray.getJSONObject(0).getString("WorkDescription"));
					data.setWorkStartDate(jsonArray.getJSONObject(0).getString("WorkStartDate"));
					data.setWorkEndDate(jsonArray.getJSONObject(0).getString("WorkEndDate"));
					// This read comes before WorkID, so if Hours is missing the lines below are
					// skipped.
					data.setHours(jsonArray.getJSONObject(0).getString("Hours"));
					data.setWorkid(jsonArray.getJSONObject(0).getString("WorkID"));//主要用来删除
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
		
		/**
		 * Reads the customer summary list with the id "0" marker. It reads seven of the keys
		 * parseKeinfo reads, leaving out CustomerCode, Fax, Address, Remark and ContactEmail.
		 */
		public static ArrayList<KehuInfoData> parseKeHuBasicinfo(String result) {
			ArrayList<KehuInfoData> list = new ArrayList<KehuInfoData>();
				Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				// Only entry 0 decides whether the list is empty, so a reply with a marker first
				// entry and real rows after it returns none of them.
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					KehuInfoData data = new KehuInfoData();
					data.setId(jsonArray.getJSONObject(i).getString("id"));
					data.setCustomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
					data.setTelephone(jsonArray.getJSONObject(i).getString("Telephone"));
					data.setEmail(jsonArray.getJSONObject(i).getString("Email"));
					data.setContactName(jsonArray.getJSONObject(i).getString("ContactName"));		
					data.setMobile(jsonArray.getJSONObject(i).getString("Mobile"));
					data.setDepartment(jsonArray.getJSONObject(i).getString("Department"));			        
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		
		
		/**
		 * Reads sign records, gated on result not equal to "0". Each entry pairs two events,
		 * Category1/WorkTime1/Address1 and Category2/WorkTime2/Address2, with Interval, RealName
		 * and Username.
		 */
		public static ArrayList<SignInfo> parseSigninfo(String result) {
			ArrayList<SignInfo> list = new ArrayList<SignInfo>();
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				String jsonString = jsonObj.getString("result");
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", " jsonLen---+"+jsonLen);
				// result values other than "0", such as "2", still pass this test.
				// TestparseSigninfo accepts only "1".
				if(!jsonString.equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					SignInfo data = new SignInfo();
					data.setCategory1(jsonArray.getJSONObject(i).getString("Category1"));
					data.setCategory2(jsonArray.getJSONObject(i).getString("Category2"));
					data.setWorkTime1(jsonArray.getJSONObject(i).getString("WorkTime1"));
					data.setWorkTime2(jsonArray.getJSONObject(i).getString("WorkTime2"));
					data.setAddress1(jsonArray.getJSONObject(i).getString("Address1"));		
					data.setAddress2(jsonArray.getJSONObject(i).getString("Address2"));
					data.setRealname(jsonArray.getJSONObject(i).getString("RealName"));			        
					data.setInterval(jsonArray.getJSONObject(i).getString("Interval"));
					data.setUsername(jsonArray.getJSONObject(i).getString("Username"));
					list.add(data);
				}
				
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		/**
		 * Reads the same sign fields as parseSigninfo plus Mobile and Email into testSign objects.
		 * Entries are read only when result is exactly "1".
		 */
		public static ArrayList<testSign> TestparseSigninfo(String result) {
			ArrayList<testSign> list = new ArrayList<testSign>();
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				String jsonString = jsonObj.getString("result");
				Log.d("admin", "reslt"+jsonString);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				Log.d("admin", " jsonLen---+"+jsonLen);
				// For result "2", parseSigninfo would read the entries but this method returns an
				// empty list.
				if(jsonString.equals("1")){
				for (int i = 0; i < jsonLen; i++) {
					testSign data = new testSign();
					data.setCategory1(jsonArray.getJSONObject(i).getString("Category1"));
					data.setCategory2(jsonArray.getJSONObject(i).getString("Category2"));
					data.setWorkTime1(jsonArray.getJSONObject(i).getString("WorkTime1"));
					data.setWorkTime2(jsonArray.getJSONObject(i).getString("WorkTime2"));
					data.setAddress1(jsonArray.getJSONObject(i).getString("Address1"));		
					data.setAddress2(jsonArray.getJSONObject(i).getString("Address2"));
					data.setRealname(jsonArray.getJSONObject(i).getString("RealName"));			        
					data.setInterval(jsonArray.getJSONObject(i).getString("Interval"));
					data.setUsername(jsonArray.getJSONObject(i).getString("Username"));
					data.setRealname(jsonArray.getJSONObject(i).getString("RealName"));	
					data.setMobile(jsonArray.getJSONObject(i).getString("Mobile"));	
					data.setEmail(jsonArray.getJSONObject(i).getString("Email"));	
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		/**
		 * Reads ButtonFlag into the QianDaoFlag slot of a Sign_in. It returns null when result is
		 * "0", when List is empty, or when parsing fails before the loop.
		 */
		public static Sign_in parseSign_in_info(String result) {
			Log.d("admin", "我竟来了呀11");
			Sign_in data = null;
			try {
				JSONObject jsonObj = new JSONObject(result);
				String jsonString = jsonObj.getString("result");
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				if(!jsonString.equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					// Each pass replaces data, so with several entries only the last entry's
					// ButtonFlag is returned.
					data = new Sign_in();
					data.setQianDaoFlag(jsonArray.getJSONObject(i).getString("ButtonFlag"));
				}
				// This guard covers an empty List, where the loop never runs and data is still
				// null.
				if(data!=null){
				Log.d("admin", "list---+"+data.getQianDaoFlag());
				Log.d("admin", "list---+"+data.getQianTuiFlag());}}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
		/**
		 * Reads engineer monthly targets with the same empty-RealName marker as
		 * parseSaleTargetsinfo, but only Year, Month, RealName, OrderCount and Remark per entry.
		 */
		public static ArrayList<EngineerTargets> parseEngineerTargetsinfo(String result) {
			ArrayList<EngineerTargets> list = new ArrayList<EngineerTargets>();
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				// A first entry that lacks RealName throws here and leaves the list empty.
				if(!jsonArray.getJSONObject(0).getString("RealName").equals("")){
				for (int i = 0; i < jsonLen; i++) {
					EngineerTargets data = new EngineerTargets();
					data.setYear(jsonArray.getJSONObject(i).getString("Year"));
					data.setMonth(jsonArray.getJSONObject(i).getString("Month"));
					data.setRealName(jsonArray.getJSONObject(i).getString("RealName"));
					data.setOrderCount(jsonArray.getJSONObject(i).getString("OrderCount"));
					data.setRemark(jsonArray.getJSONObject(i).getString("Remark"));				
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		
		
		
		
		/**
		 * Reads a single engineer task from entry 0. It uses the eleven job-log keys plus Address
		 * and the same integer id rule, and returns the pre-built object on the marker.
		 */
		public static EngineerInfo parseEngineerMaininfo(String result) {
			Log.d("admin", "我竟来了呀11");
			EngineerInfo data = new EngineerInfo();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){					
							data.setId(Integer.parseInt(jsonArray.getJSONObject(0).getString("id")));
							data.setOrderID(jsonArray.getJSONObject(0).getString("OrderID"));
							data.setOrderNo(jsonArray.getJSONObject(0).getString("OrderNo"));
							data.setCategory(jsonArray.getJSONObject(0).getString("Category"));
							data.setWorkTitle(jsonArray.getJSONObject(0).getString("WorkTitle"));
							data.setEngineerCount(jsonArray.getJSONObject(0).getString("EngineerCount"));
							data.setHours(jsonArray.getJSONObject(0).getString("Hours"));
							data.setWorkStartDate(jsonArray.getJSONObject(0).getString("WorkStartDate"));
							data.setWorkEndDate(jsonArray.getJSONObject(0).getString("WorkEndDate"));
							data.setWorkStatus(jsonArray.getJSONObject(0).getString("WorkStatus"));
							data.setWorkDescription(jsonArray.getJSONObject(0).getString("WorkDescription"));
							// Address is read last, so any earlier missing key leaves it unset.
							data.setAddress(jsonArray.getJSONObject(0).getString("Address"));

				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
		
		/**
		 * The list form of parseEngineerMaininfo, with the same twelve keys per entry and the id
		 * "0" marker on the first entry.
		 */
		public static ArrayList<EngineerInfo> parseEngineerinfo(String result) {
			ArrayList<EngineerInfo> list = new ArrayList<EngineerInfo>();
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					EngineerInfo data = new EngineerInfo();
					data.setId(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
					data.setOrderID(jsonArray.getJSONObject(i).getString("OrderID"));
					data.setOrderNo(jsonArray.getJSONObject(i).getString("OrderNo"));
					data.setCategory(jsonArray.getJSONObject(i).getString("Category"));
					data.setWorkTitle(jsonArray.getJSONObject(i).getString("WorkTitle"));
					data.setEngineerCount(jsonArray.getJSONObject(i).getString("EngineerCount"));
					data.setHours(jsonArray.getJSONObject(i).getString("Hours"));
					data.setWorkStartDate(jsonArray.getJSONObject(i).getString("WorkStartDate"));
					data.setWorkEndDate(jsonArray.getJSONObject(i).getString("WorkEndDate"));
					data.setWorkStatus(jsonArray.getJSONObject(i).getString("WorkStatus"));
					data.setWorkDescription(jsonArray.getJSONObject(i).getString("WorkDescription"));
					data.setAddress(jsonArray.getJSONObject(i).getString("Address"));
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
		}

			/**
			 * Reads seven per-day plan counts, WorkPlanCount1 to WorkPlanCount7, from every List
			 * entry. There is no marker check, so an empty List gives an empty list and every
			 * entry present is returned.
			 */
			public static ArrayList<WeekDay> parseEngineerWeekEdinfo(String result) {
			ArrayList<WeekDay> list = new ArrayList<WeekDay>();
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				int jsonLen = jsonArray.length();	
				// Unlike most list readers here, this loop is reached even for an empty array,
				// because nothing calls getJSONObject(0) beforehand.
				for (int i = 0; i < jsonLen; i++) {
					WeekDay data = new WeekDay();
					data.setWorkPlanCount1(jsonArray.getJSONObject(i).getString("WorkPlanCount1"));
					data.setWorkPlanCount2(jsonArray.getJSONObject(i).getString("WorkPlanCount2"));
					data.setWorkPlanCount3(jsonArray.getJSONObject(i).getString("WorkPlanCount3"));
					data.setWorkPlanCount4(jsonArray.getJSONObject(i).getString("WorkPlanCount4"));
					data.setWorkPlanCount5(jsonArray.getJSONObject(i).getString("WorkPlanCount5"));
					data.setWorkPlanCount6(jsonArray.getJSONObject(i).getString("WorkPlanCount6"));
					data.setWorkPlanCount7(jsonArray.getJSONObject(i).getString("WorkPlanCount7"));
					list.add(data);
				}
				Log.d("admin", "list---+"+list.size());}
			catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}
		
		/**
		 * Reads one contact from entry 0, or returns null when the text or List cannot be read.
		 */
		public static LinxiRen parseLinxireninfo(String result) {
			LinxiRen data =null;
			Log.d("admin", "我竟来了呀11");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				Log.d("admin", "jsonArray--"+jsonArray.toString());
					// Once this object exists, an empty List or a missing key returns it partly
					// filled instead of null.
					data = new LinxiRen();
					data.setID(jsonArray.getJSONObject(0).getString("id"));
					data.setCustomerName(jsonArray.getJSONObject(0).getString("CustomerName"));
					data.setContactName(jsonArray.getJSONObject(0).getString("ContactName"));
					data.setContactTitle(jsonArray.getJSONObject(0).getString("ContactTitle"));
					data.setDepartment(jsonArray.getJSONObject(0).getString("Department"));
					data.setMobile(jsonArray.getJSONObject(0).getString("Mobile"));
					data.setEmail(jsonArray.getJSONObject(0).getString("Email"));
					data.setHobby(jsonArray.getJSONObject(0).getString("Hobby"));
					data.setRemark(jsonArray.getJSONObject(0).getString("Remark"));
				}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
			
	}
		
		/**
		 * Returns the status of the first List entry of a customer delete reply, or null on
		 * failure.
		 */
		public static String parseKehuDelete(String result) {
			String excute=null;
			Log.d("admin", "我竟来了呀22");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				excute = jsonArray.getJSONObject(0).getString("status");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return excute;
			
		}
		
		/**
		 * Returns the status string of the first List entry, or null; no engineer fields are read.
		 */
		public static String parseEngineerInfo(String result) {
			String excute=null;
			Log.d("admin", "我竟来了呀22");
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				excute = jsonArray.getJSONObject(0).getString("status");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return excute;
			
		}
		/**
		 * Reads sign locations, gated on result not being "0". Each entry gives Title, Address and
		 * an integer id.
		 */
		public static ArrayList<Sign_info_Main> parseSign_info_Main_Info(String result) {
			Log.d("admin", "我竟来了呀11");
			ArrayList<Sign_info_Main> list = new ArrayList<Sign_info_Main>();
			try {
				JSONObject jsonObj = new JSONObject(result);
				String jsonString = jsonObj.getString("result");
				JSONArray jsonArray = jsonObj.getJSONArray("List");
				 
				int jsonLen = jsonArray.length();	
				// When result is "0" the List is fetched but never read, and the empty list is
				// returned.
				if(!jsonString.equals("0")){
				for (int i = 0; i < jsonLen; i++) {
					Sign_info_Main data = new Sign_info_Main();
					data.setTitle(jsonArray.getJSONObject(i).getString("Title"));
					data.setAddress(jsonArray.getJSONObject(i).getString("Address"));
					// A non-numeric id throws NumberFormatException, which is not caught here, so
					// the call fails instead of returning the rows read so far.
					data.setId(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
					list.add(data);
				}
				Log.d("admin", "list--"+list.size());}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
			
	}

	// 联系人信息
	public static ArrayList<LinxiRen> parseLinxinRen(String result){
		// Reads the contact list with the id "0" marker. Each entry has ten fields, including
		// IsPrimaryContact and the office and family telephones that the single-contact readers
		// skip.
		ArrayList<LinxiRen> list = new ArrayList<LinxiRen>();
		Log.d("admin", "我竟来了呀11");
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int jsonLen = jsonArray.length();	
			// An empty List throws here and the empty list is returned.
			if(!jsonArray.getJSONObject(0).getString("id").equals("0")){
			for (int i = 0; i < jsonLen; i++) {
			LinxiRen data = new LinxiRen();      
			data.setID(jsonArray.getJSONObject(i).getString("id"));
			data.setCustomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
			data.setContactName(jsonArray.getJSONObject(i).getString("ContactName"));
			data.setContactTitle(jsonArray.getJSONObject(i).getString("ContactTitle"));
			data.setIsPrimaryContact(jsonArray.getJSONObject(i).getString("IsPrimaryContact"));
			data.setDepartment(jsonArray.getJSONObject(i).getString("Department"));		
			data.setMobile(jsonArray.getJSONObject(i).getString("Mobile"));
			data.setOfficeTelephone(jsonArray.getJSONObject(i).getString("OfficeTelephone"));
			data.setFamilyTelephone(jsonArray.getJSONObject(i).getString("FamilyTelephone"));			        
			data.setEmail(jsonArray.getJSONObject(i).getString("Email"));
			list.add(data);
			}
			Log.d("admin", "list---+"+list.size());}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
}
	
	
	/**
	 * Returns the id, ContactName and Mobile of the first contact. On the id "0" marker it sets id
	 * "0" and a single space for name and mobile, so display code gets printable values instead of
	 * null.
	 */
	public static LinxiRen parseLinxinReninfo(String result){
		LinxiRen data = null;
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			  data = new LinxiRen();  
			  // Created before this test, so both branches fill the same object.
			  if(jsonArray.getJSONObject(0).getString("id").equals("0")){
			  data.setID("0");
			  data.setContactName(" ");
			  data.setMobile(" ");
		}
		else{
			  data.setID(jsonArray.getJSONObject(0).getString("id"));
			  data.setContactName(jsonArray.getJSONObject(0).getString("ContactName"));
			  data.setMobile(jsonArray.getJSONObject(0).getString("Mobile"));
			  
			}
		  
			  // data is already built when this log line runs. If ContactName or Mobile is
			  // missing, the lookup throws, the catch prints it, and the filled object is still
			  // returned.
			  Log.d("admin", "ContactName--"+jsonArray.getJSONObject(0).getString("ContactName")+"Mobile="+jsonArray.getJSONObject(0).getString("Mobile"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
		
}
	
}
