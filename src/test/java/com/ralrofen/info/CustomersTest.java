package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.AddLinxiRenActivity;
import com.activity.AddcrmInfoActivity;
import com.activity.CrmActivity;
import com.activity.CrmMinuteInfoActivity;
import com.activity.LanxiRenActivity;
import com.activity.MainActivity;
import com.activity.ShowLinxiRenActivity;
import com.data.KehuInfoData;
import com.lorriVik.activity.ChioceMainActivity;
import com.lorriVik.activity.HuntMainActivity;
import com.lorriVik.activity.Lian_Xi_Ren_Hunt_MainActivity;
import com.ralrofen.dk.Demo_MainActivity;
import com.ralrofen.dk.ShowResultActivity;

import cn.calbetor.uploadSdk.OcrActivityCamera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ocr.OcrCloud;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** Customers and contacts from the launcher, the local customer cache, a customer from a business card. */
public class CustomersTest extends AppTest {

	// ---- steps through the app's screens

	/** Launcher → office menu → rl_1 → the customer list, loaded. */
	private CrmActivity crm(String user) {
		login(user);
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button1);
		MainActivity menu = next(chioce);
		click(menu, R.id.rl_1);
		CrmActivity crm = next(menu);
		loaded(crm);
		return crm;
	}

	/** Launcher → CRM menu (sales) → btnbox5 → the contact list, loaded. */
	private LanxiRenActivity contacts() {
		login("lisi");
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button2);
		Activity sales = next(chioce);
		click(sales, R.id.btnbox5);
		LanxiRenActivity list = next(sales);
		loaded(list);
		return list;
	}

	private void loaded(Activity a) {
		assertTrue(waitFor(() -> a.findViewById(R.id.layoutContainer).getVisibility() == View.VISIBLE));
	}

	private ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lsNewsList);
	}

	/** The list's rows (views of the row layout; the pull header and "more" footer left out). */
	private List<View> rows(Activity a) {
		ListView list = list(a);
		List<View> out = new ArrayList<View>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v.findViewById(R.id.layoutNewsCon) != null) out.add(v);
		}
		return out;
	}

	private static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private String shown(Activity a) {
		StringBuilder b = new StringBuilder();
		for (View r : rows(a)) b.append(text(r)).append('\n');
		return b.toString();
	}

	private <T extends Activity> T open(Activity a, String part) {
		for (View r : rows(a)) if (text(r).contains(part)) {
			r.findViewById(R.id.layoutNewsCon).performClick();
			return next(a);
		}
		throw new AssertionError(part + " not in " + shown(a));
	}

	/** Pull to refresh: the list's header. */
	private void refresh(Activity a) {
		list(a).getAdapter().getView(0, null, list(a)).performClick();
		waitFor(() -> "点击刷新".equals(((TextView) list(a).getAdapter().getView(0, null, list(a))).getText().toString()));
	}

	/** The "more" footer. */
	private void more(Activity a) {
		ListView l = list(a);
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.tvNewsFooter).performClick();
	}

	/** btnPost, then the popup menu's item. */
	private void menu(Activity a, int index) {
		click(a, R.id.btnPost);
		PopupWindow p = shadowOf((Application) app()).getLatestPopupWindow();
		ListView items = (ListView) p.getContentView();
		items.performItemClick(null, index, index);
		settle();
	}

	private String value(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Map<String, String> customerNamed(String name) {
		List<Map<String, String>> rows = server.db.where("customer", "CustomerName", name);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	// ---- customers

	@Test
	public void customerListIsCachedRefreshedAndPaged() {
		CrmActivity crm = crm("lisi");
		assertTrue(shown(crm).contains("北京华信科技有限公司"));
		assertTrue(shown(crm).contains("王建国        13900000001"));
		List<?> cache = new DBTOOls(crm).query();
		assertEquals(rows(crm).size(), cache.size());
		List<String> cached = new ArrayList<String>();
		for (Object o : cache) cached.add(((KehuInfoData) o).getCustomerName());
		assertTrue(cached.contains("上海明达贸易有限公司"));
		refresh(crm);
		assertEquals("刷新完成", toast());
		more(crm);
		assertTrue(waitFor(() -> "没有信息啦!".equals(toast())));
	}

	@Test
	public void searchCustomersByNameOpensOneResultList() {
		CrmActivity crm = crm("lisi");
		EditText box = (EditText) crm.findViewById(R.id.jieguo);
		shadowOf(crm).setCurrentFocus(box);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入名字", toast());
		box.setText("宏图");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		HuntMainActivity hunt = next(crm);
		loaded(hunt);
		assertEquals(1, rows(hunt).size());
		assertTrue(shown(hunt).contains("客户名称:广州宏图机电设备有限公司"));
		CrmMinuteInfoActivity details = open(hunt, "宏图");
		assertTrue(waitFor(() -> value(details, R.id.crmpass).equals("广州宏图机电设备有限公司")));
		// a hardware ENTER (key down and up) opens the results once
		shadowOf((Application) app()).clearNextStartedActivities();
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertNotNull(started(crm));
		assertNull(started(crm));
		click(crm, R.id.sousuo); // the search button searches as the keyboard's key does
		assertEquals("宏图", started(crm).getStringExtra("infoText"));
	}

	@Test
	public void customerDetailsShowContactAndCallOrText() {
		CrmActivity crm = crm("lisi");
		CrmMinuteInfoActivity details = open(crm, "北京华信科技有限公司");
		assertTrue(waitFor(() -> value(details, R.id.lianMoblie).equals("13911110001")));
		assertEquals("王建国", value(details, R.id.crmusername));
		assertEquals("北京市海淀区中关村大街1号", value(details, R.id.lianAddress));
		assertEquals("重点客户", value(details, R.id.lianRmark));
		click(details, R.id.btnphone);
		Intent call = started(details);
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13911110001", call.getDataString());
		click(details, R.id.btnduan);
		assertEquals("smsto:13911110001", started(details).getDataString());

		CrmMinuteInfoActivity shortNumber = open(crm, "深圳创远电子有限公司");
		assertTrue(waitFor(() -> value(shortNumber, R.id.lianMoblie).equals("8008")));
		shadowOf((Application) app()).clearNextStartedActivities();
		click(shortNumber, R.id.btnphone);
		assertEquals("电话号码有误", toast());
		assertNull(started(shortNumber));
	}

	@Test
	public void addCustomerByHandThenItIsListedAndFound() {
		CrmActivity crm = crm("lisi");
		menu(crm, 1);
		AddcrmInfoActivity add = next(crm);
		type(add, R.id.txtApplyUser, "苏州新锐光电有限公司");
		type(add, R.id.txtPhone, "0512-6688");
		click(add, R.id.btnSave);
		assertEquals("你输入手机号码不正确！", toast());
		type(add, R.id.txtPhone, "13822223333");
		type(add, R.id.txtApprovalDepart, "xr@xinrui.example");
		type(add, R.id.txtApprovalStatus, "0512-66880001");
		type(add, R.id.txtAddress, "苏州工业园区星湖街 1 号");
		type(add, R.id.Rmail, "展会认识");
		click(add, R.id.btnSave);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("申请成功！", toast());
		Map<String, String> c = customerNamed("苏州新锐光电有限公司");
		assertEquals("xr@xinrui.example", c.get("Email"));
		assertEquals("0512-66880001", c.get("Fax"));
		assertEquals("苏州工业园区星湖街 1 号", c.get("Address"));
		assertEquals("展会认识", c.get("Remark"));
		refresh(crm);
		assertTrue(shown(crm).contains("苏州新锐光电有限公司"));

		// the same name again, from the search results' menu
		EditText box = (EditText) crm.findViewById(R.id.jieguo);
		shadowOf(crm).setCurrentFocus(box);
		box.setText("新锐");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		HuntMainActivity hunt = next(crm);
		loaded(hunt);
		assertTrue(shown(hunt).contains("苏州新锐光电有限公司"));
		menu(hunt, 0);
		AddcrmInfoActivity again = next(hunt);
		type(again, R.id.txtApplyUser, "苏州新锐光电有限公司");
		type(again, R.id.txtPhone, "13822224444");
		click(again, R.id.btnSave);
		assertTrue(waitFor(() -> "公司名已存在!".equals(toast())));
		assertFalse(again.isFinishing());
	}

	@Test
	public void editCustomerShowsInListAndDetails() {
		server.db.add("customer", "uid", "2", "CustomerName", "待修改贸易公司", "Telephone", "13933334444", "Fax", "", "Email",
				"old@x.example", "Address", "旧地址", "Remark", "");
		CrmActivity crm = crm("lisi");
		CrmMinuteInfoActivity details = open(crm, "待修改贸易公司");
		assertTrue(waitFor(() -> value(details, R.id.lianMoblie).equals("13933334444")));
		click(details, R.id.update);
		assertEquals("13933334444", value(details, R.id.lianMoblie)); // call and SMS keep the customer's number
		com.ralrofen.info.CrmUpdateMainActivity edit = next(details);
		assertEquals("待修改贸易公司", value(edit, R.id.txtApplyUser));
		assertEquals("old@x.example", value(edit, R.id.txtApprovalDepart));
		type(edit, R.id.txtPhone, "1393333");
		click(edit, R.id.btnSaveinfo);
		assertEquals("你输入手机号码不正确！", toast());
		type(edit, R.id.txtPhone, "13933335555");
		type(edit, R.id.txtApplyUser, "已修改贸易公司");
		type(edit, R.id.txtAddress, "新地址 8 号");
		click(edit, R.id.btnSaveinfo);
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("修改成功！", toast());
		CrmActivity again = next(edit);
		loaded(again);
		assertTrue(shown(again).contains("已修改贸易公司"));
		assertFalse(shown(again).contains("待修改贸易公司"));
		CrmMinuteInfoActivity changed = open(again, "已修改贸易公司");
		assertTrue(waitFor(() -> value(changed, R.id.lianAddress).equals("新地址 8 号")));
		assertEquals("13933335555", value(changed, R.id.lianMoblie));
	}

	@Test
	public void deleteCustomerOnlyWhenConfirmed() {
		String id = server.db.add("customer", "uid", "2", "CustomerName", "待删除科技公司", "Telephone", "13944445555").get("id");
		server.db.add("contact", "CustomerID", id, "ContactName", "随客户删除", "IsPrimaryContact", "1");
		CrmActivity crm = crm("lisi");
		assertEquals(1, new DBTOOls(crm).Quey(Integer.parseInt(id)).size());
		CrmMinuteInfoActivity details = open(crm, "待删除科技公司");
		deleteAfterCancel(details, "customer", id);
		assertTrue(details.isFinishing());
		assertTrue(waitFor(() -> "操作成功,点击刷新".equals(toast())));
		assertNull(server.db.get("customer", id));
		assertEquals(0, server.db.count("contact", "CustomerID", id));
		assertEquals(0, new DBTOOls(crm).Quey(Integer.parseInt(id)).size());
		refresh(crm);
		assertFalse(shown(crm).contains("待删除科技公司"));
	}

	// ---- a customer from a business card

	/** The device's camera: the picture it takes is a printed business card (drawn with java.awt). */
	@Implements(Camera.class)
	public static class CardCamera extends ShadowCamera {
		@RealObject
		Camera real;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			System.setProperty("java.awt.headless", "true");
			BufferedImage img = new BufferedImage(1000, 420, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 1000, 420);
			g.setColor(Color.BLACK);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
			String[] lines = { "Li Mingyuan", "Purchasing Manager", "Cardking Trading Co., Ltd.", "Mobile: 13866667777",
					"Email: sales@cardking.com" };
			for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 60, 70 + i * 70);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "jpg", out);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			jpeg.onPictureTaken(out.toByteArray(), real);
		}
	}

	@Test
	@Config(shadows = CardCamera.class)
	public void businessCardPictureBecomesCustomer() throws Exception {
		OcrCloud.start(8081);
		CrmActivity crm = crm("lisi");
		menu(crm, 0);
		Demo_MainActivity demo = next(crm);
		click(demo, R.id.calbetor_authenticate_btn);
		assertTrue(waitFor(() -> "认证成功".equals(toast())));
		click(demo, R.id.calbetor_take_pic_btn);
		OcrActivityCamera camera = next(demo);
		SurfaceView surface = camera.drWindow.getSurfaceView();
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getHolder());
		View shutter = ((ViewGroup) ((ViewGroup) surface.getParent()).getChildAt(1)).getChildAt(0);
		assertEquals("拍照", ((TextView) shutter).getText().toString());
		shutter.performClick();
		assertTrue(waitFor(() -> String.valueOf(toast()).startsWith("识别完成")));
		camera.finish();
		shadowOf(demo).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		click(demo, R.id.calbetor_get_some_data_btn);
		ListView cards = (ListView) demo.findViewById(R.id.calbetor_data_list);
		assertTrue(waitFor(() -> cards.getAdapter().getCount() == 1));
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		CardDetailActivity detail = next(demo);
		assertTrue(waitFor(() -> customerNamed("Li Mingyuan") != null));
		assertEquals("Li Mingyuan", value(detail, R.id.calbetor_card_detail_name_et));
		Map<String, String> c = customerNamed("Li Mingyuan");
		assertEquals("13866667777", c.get("Telephone"));
		assertEquals("sales@cardking.com", c.get("Email"));
		assertEquals(List.of("", ""), List.of(c.get("Fax"), c.get("Address"))); // not on the card
		refresh(crm);
		assertTrue(shown(crm).contains("Li Mingyuan"));
	}


	@Test
	public void vCardBecomesCustomerWithContact() {
		login("lisi");
		String vcf = "BEGIN:VCARD\nVERSION:2.1\nN;CHARSET=UTF-8:张;卡片;;;\nFN;CHARSET=UTF-8:张卡片\n"
				+ "ORG;CHARSET=UTF-8:名片测试有限公司;\nTEL;CELL:13855556666\nEMAIL;WORK:zkp@card.example\n"
				+ "ADR;WORK;CHARSET=UTF-8:;;中关村大街27号;北京市;北京;100080;中国\nEND:VCARD";
		Intent intent = new Intent(app(), ShowResultActivity.class).putExtra("result_vcf", vcf);
		ShowResultActivity card = start(ShowResultActivity.class, intent);
		assertEquals("名片测试有限公司", value(card, R.id.editText1));
		click(card, R.id.button1);
		assertTrue(waitFor(() -> customerNamed("名片测试有限公司") != null && server.db.count("contact", "ContactName", "张卡片") > 0));
		Map<String, String> c = customerNamed("名片测试有限公司");
		assertEquals("13855556666", c.get("Telephone"));
		assertEquals("zkp@card.example", c.get("Email"));
		assertEquals("中国北京市中关村大街27号", c.get("Address"));
		assertEquals(1, server.db.count("contact", "CustomerID", c.get("id"), "ContactName", "张卡片", "Mobile", "13855556666"));
		assertTrue(waitFor(() -> shadowOf((Application) app()).peekNextStartedActivity() != null));
		CrmActivity crm = next(card);
		loaded(crm);
		assertTrue(shown(crm).contains("名片测试有限公司"));
		ShowResultActivity twice = start(ShowResultActivity.class, intent);
		click(twice, R.id.button1);
		assertTrue(waitFor(() -> "公司名已存在!".equals(toast())));
		// a card with a Latin company name and an address without postcode or country
		String plain = "BEGIN:VCARD\nVERSION:2.1\nORG;CHARSET=UTF-8:ACME Ltd;\nADR;WORK;CHARSET=UTF-8:;;中关村大街27号;北京市;;;\nEND:VCARD";
		ShowResultActivity other = start(ShowResultActivity.class, new Intent(app(), ShowResultActivity.class).putExtra("result_vcf", plain));
		assertEquals("ACME Ltd", value(other, R.id.editText1));
		assertEquals("北京市中关村大街27号", value(other, R.id.editText3));
	}

	// ---- contacts

	@Test
	public void contactListAndSearchByName() {
		LanxiRenActivity list = contacts();
		assertTrue(shown(list).contains("联系人：王建国"));
		assertTrue(shown(list).contains("客户名称：上海明达贸易有限公司"));
		click(list, R.id.sousuo);
		assertEquals("请输入名字", toast());
		type(list, R.id.jieguo, "黄志");
		click(list, R.id.sousuo);
		Lian_Xi_Ren_Hunt_MainActivity found = next(list);
		assertTrue(waitFor(() -> rows(found).size() > 0));
		assertEquals(1, rows(found).size());
		assertTrue(shown(found).contains("联系人：黄志强"));
	}

	@Test
	public void addContactToChosenCustomer() {
		LanxiRenActivity list = contacts();
		menu(list, 0);
		AddLinxiRenActivity add = next(list);
		Spinner customers = (Spinner) add.findViewById(R.id.Spinner);
		assertTrue(waitFor(() -> customers.getCount() > 0));
		int pick = -1;
		for (int i = 0; i < customers.getCount(); i++) if (customers.getItemAtPosition(i).toString().equals("上海明达贸易有限公司")) pick = i;
		customers.setSelection(pick);
		settle();
		type(add, R.id.edit1, "赵新");
		type(add, R.id.txtQJTitle, "13977778888");
		click(add, R.id.btnSave);
		assertEquals("请输入职位名称名！", toast());
		type(add, R.id.gongsimingzi, "采购专员");
		type(add, R.id.Department, "采购部");
		click(add, R.id.btnSave);
		assertTrue(waitFor(add::isFinishing));
		assertEquals("申请成功！", toast());
		assertEquals(1, server.db.count("contact", "CustomerID", "2", "ContactName", "赵新", "ContactTitle", "采购专员", "Mobile", "13977778888"));
	}

	@Test
	public void viewContactThenCallOrText() {
		LanxiRenActivity list = contacts();
		ShowLinxiRenActivity show = open(list, "联系人：陈明");
		assertTrue(waitFor(() -> value(show, R.id.offTelephone).equals("13900000003")));
		assertEquals("总经理", value(show, R.id.txtApplyDate));
		assertEquals("高尔夫", value(show, R.id.Address));
		click(show, R.id.btnphone1);
		dialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("tel:13900000003", started(show).getDataString());
		click(show, R.id.btnphone1);
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("smsto:13900000003", started(show).getDataString());
	}

	@Test
	public void editContactKeepsItsCustomer() {
		String id = server.db.add("contact", "CustomerID", "3", "ContactName", "待改联系人", "ContactTitle", "工程师", "IsPrimaryContact", "0",
				"Mobile", "13966667777").get("id");
		LanxiRenActivity list = contacts();
		ShowLinxiRenActivity show = open(list, "联系人：待改联系人");
		Spinner customers = (Spinner) show.findViewById(R.id.txtApplyUser);
		assertTrue(waitFor(() -> value(show, R.id.txtDetails1).equals("待改联系人") && customers.getCount() > 0));
		type(show, R.id.txtDetails1, "");
		click(show, R.id.update);
		assertEquals("对不起，你没填写联系人名字", toast());
		assertFalse(show.isFinishing());
		type(show, R.id.txtDetails1, "已改联系人");
		type(show, R.id.txtApplyDate, "高级工程师");
		click(show, R.id.update);
		assertTrue(show.isFinishing());
		assertTrue(waitFor(() -> "已改联系人".equals(server.db.get("contact", id).get("ContactName"))));
		assertEquals("高级工程师", server.db.get("contact", id).get("ContactTitle"));
		assertEquals("3", server.db.get("contact", id).get("CustomerID"));
	}

	@Test
	public void deleteContactWhenConfirmed() {
		String id = server.db.add("contact", "CustomerID", "5", "ContactName", "待删联系人", "ContactTitle", "助理", "IsPrimaryContact", "0").get("id");
		LanxiRenActivity list = contacts();
		ShowLinxiRenActivity show = open(list, "联系人：待删联系人");
		click(show, R.id.delete);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(show.isFinishing());
		assertTrue(waitFor(() -> server.db.get("contact", id) == null));
		refresh(list);
		assertFalse(shown(list).contains("待删联系人"));
	}
}
