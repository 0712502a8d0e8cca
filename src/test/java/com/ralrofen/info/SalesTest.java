package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lorriVik.activity.AddEsaleActivity;
import com.lorriVik.activity.AddIndentActivity;
import com.lorriVik.activity.ChioceMainActivity;
import com.lorriVik.activity.EsaleActivity;
import com.lorriVik.activity.EsalseMinuteActivity;
import com.lorriVik.activity.IndentInfoActivity;
import com.lorriVik.activity.Indent_Hunt_MainActivity;
import com.lorriVik.activity.MyIndentActivity;
import com.lorriVik.activity.ProdcutActivity;
import com.lorriVik.activity.SaleTargetsActivity;
import com.lorriVik.activity.ShowProDuctMainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Orders and their products, sales activities and sales performance, from the launcher. */
public class SalesTest extends AppTest {

	/** Taps the first row whose texts contain {@code text}; rowId is the row's clickable part. */
	private <T extends Activity> T openRow(Activity a, int rowId, String text, int... ids) {
		List<String> rows = rows(a, ids);
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) {
			adapter(a).getView(i, null, (ListView) a.findViewById(R.id.lsNewsList)).findViewById(rowId).performClick();
			return next(a);
		}
		throw new AssertionError("no row " + text + " in " + rows);
	}

	/** Pull-to-refresh (the list's header) and the "more" footer. */
	private void refresh(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lsNewsList);
		lv.getAdapter().getView(0, null, lv).performClick();
		settle();
	}

	private void more(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lsNewsList);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.tvNewsFooter).performClick();
		settle();
	}

	/** Picks the spinner item shown as {@code text}, once the spinner has it. */
	private void pick(Activity a, int id, String text) {
		Spinner s = (Spinner) a.findViewById(id);
		assertTrue(text + " never offered", waitFor(() -> index(s, text) >= 0));
		s.setSelection(index(s, text));
		settle();
	}

	private int index(Spinner s, String text) {
		for (int i = 0; i < s.getCount(); i++) if (String.valueOf(s.getItemAtPosition(i)).equals(text)) return i;
		return -1;
	}

	private String shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof Spinner ? String.valueOf(((Spinner) v).getSelectedItem()) : ((TextView) v).getText().toString();
	}

	/** Opens the item of the popup menu that the button shows. */
	private <T extends Activity> T menuItem(Activity a, int button, int index) {
		click(a, button);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, index, index);
		return next(a);
	}

	@Test
	public void ordersListOpensAnOrderWithItsProductLines() {
		login("lisi");
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button1);
		MainActivity office = next(chioce);
		MyIndentActivity list = open(office, R.id.kqjl_1);
		assertTrue(rows(list, R.id.daa, R.id.dddddd).contains("客户 名称：上海明达贸易有限公司 | 总金额:45000.00元"));
		refresh(list);
		assertEquals("刷新完成", toast());
		more(list);
		assertEquals("没有信息啦!", toast());

		IndentInfoActivity order = openRow(list, R.id.lv, "总金额:45000.00元", R.id.daa, R.id.dddddd);
		waitFor(() -> shown(order, R.id.textView3).contains("SO"));
		assertEquals("订单编号:SO202404100002", shown(order, R.id.textView3));
		assertEquals("订单联系人:陈明", shown(order, R.id.textView4));
		assertTrue(shown(order, R.id.status).endsWith("订单金额:45000.00"));
		for (int i = 3; i <= 22; i++) // 22 lines: "more" brings the last two
			server.db.add("orderline", "orderid", "2", "productName", "配件" + i, "unitPrice", "0", "quantity", "1", "amount", "0");
		ShowProDuctMainActivity lines = open(order, R.id.info);
		assertEquals(20, rows(lines, R.id.txtApprovalTitle).size());
		assertEquals(List.of("产品名称：笔记本电脑", "产品名称：激光打印机"), rows(lines, R.id.txtApprovalTitle).subList(0, 2));
		more(lines);
		assertEquals(List.of("产品名称：配件21", "产品名称：配件22"), rows(lines, R.id.txtApprovalTitle).subList(20, 22));
		refresh(lines); // back to the first page, and "more" goes on from there
		assertEquals(20, rows(lines, R.id.txtApprovalTitle).size());
		more(lines);
		more(lines);
		assertEquals("没有信息了", toast());
		more(lines); // tapped again after the last page: nothing is listed twice
		assertEquals(22, rows(lines, R.id.txtApprovalTitle).size());
	}

	@Test
	public void searchFindsMyOrdersByCustomerName() {
		MyIndentActivity list = open(crmMenu("lisi"), R.id.btnbox2);
		EditText box = (EditText) list.findViewById(R.id.jieguoinfo);
		shadowOf(list).setCurrentFocus(box); // the host tracks no window focus
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入名字", toast());

		box.setText("华信");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Indent_Hunt_MainActivity found = next(list);
		waitFor(() -> adapter(found) != null);
		List<String> rows = rows(found, R.id.daa);
		assertTrue(rows.size() >= 2 && rows.stream().allMatch(r -> r.equals("客户 名称：北京华信科技有限公司")));
		refresh(found);
		assertEquals(rows, rows(found, R.id.daa));
		click(list, R.id.sousuo); // the search button searches as the keyboard's key does
		assertEquals("华信", next(list).getIntent().getStringExtra("IndentInfo"));
	}

	@Test
	public void addOrderWithTwoProductLines() {
		EsaleActivity esale = open(crmMenu("lisi"), R.id.btnbox6);
		AddIndentActivity add = menuItem(esale, R.id.btnPost, 1);
		pick(add, R.id.edit1, "上海明达贸易有限公司");
		pick(add, R.id.gongsimingzi, "陈明");
		type(add, R.id.txtQJStarttime, "分公司设备采购");
		type(add, R.id.spinnerType, "2025-01-15");
		int orders = server.db.t("order").size();
		click(add, R.id.btnSave);
		assertEquals("\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\u03f8\ufffd\ufffd", toast());
		assertEquals(orders, server.db.t("order").size());

		click(add, R.id.layoutAddDetails);
		ProdcutActivity item = next(add);
		pick(item, R.id.txtCGPinMing, "激光打印机");
		type(item, R.id.txtPinPai, "惠普");
		type(item, R.id.txtDanWei, "台");
		type(item, R.id.txtCGAmount, "2");
		type(item, R.id.txtCGPrice, "2500");
		click(item, R.id.btnSave);
		assertEquals("请输入规格!", toast());
		type(item, R.id.txtCGGuiGe, "M404dn");
		type(item, R.id.txtCGAmount, "1000000"); // too large: the amount check clears quantity and price
		click(item, R.id.btnSave);
		assertEquals("请输入数量!", toast());
		type(item, R.id.txtCGAmount, "."); // not a number: asked again
		type(item, R.id.txtCGPrice, "2500");
		click(item, R.id.btnSave);
		assertEquals("请输入数量!", toast());
		type(item, R.id.txtCGAmount, "7");
		type(item, R.id.txtCGPrice, "99999.99");
		View count = item.findViewById(R.id.txtCGCount);
		count.getOnFocusChangeListener().onFocusChange(count, false);
		assertEquals("699999.93", shown(item, R.id.txtCGCount));
		type(item, R.id.txtCGAmount, "2");
		type(item, R.id.txtCGPrice, "2500");
		type(item, R.id.txtCGDetailsRemark, "含,税");
		click(item, R.id.btnSave);
		assertEquals("添加成功!", toast());
		pick(item, R.id.txtCGPinMing, "交换机");
		type(item, R.id.txtCGGuiGe, "S5735");
		type(item, R.id.txtPinPai, "华为");
		type(item, R.id.txtDanWei, "台");
		type(item, R.id.txtCGAmount, "1");
		type(item, R.id.txtCGPrice, "6000");
		click(item, R.id.btnSave);
		click(item, R.id.btnClose);
		shadowOf(add).receiveResult(item.getIntent(), shadowOf(item).getResultCode(), null);
		click(add, R.id.btnSave);
		assertTrue(waitFor(() -> "添加成功".equals(toast()) && add.isFinishing()));

		MyIndentActivity list = open(crmMenu("lisi"), R.id.btnbox2);
		IndentInfoActivity order = openRow(list, R.id.lv, "上海明达贸易有限公司 | 总金额:11000.00元", R.id.daa, R.id.dddddd);
		waitFor(() -> shown(order, R.id.textView5).contains("2025"));
		assertEquals("订单日期:2025-01-15", shown(order, R.id.textView5));
		ShowProDuctMainActivity lines = open(order, R.id.info);
		assertEquals(List.of("产品名称：激光打印机 | 品牌型号：惠普 M404dn | 单价：2500元/台", "产品名称：交换机 | 品牌型号：华为 S5735 | 单价：6000元/台"),
				rows(lines, R.id.txtApprovalTitle, R.id.txtApprovalDate, R.id.txtApprovalStatus));
		assertEquals(1, server.db.count("orderline", "remark", "含，税"));
	}

	@Test
	public void deleteAnOrder() {
		server.db.add("order", "uid", "2", "CustomerID", "2", "ContactID", "3", "OrderNo", "SO-DEL-9", "OrderTitle", "待删除",
				"OrderDate", "2025-06-01", "TotalAmount", "777.00", "OrderStatus", "未确认");
		MyIndentActivity list = open(crmMenu("lisi"), R.id.btnbox2);
		IndentInfoActivity order = openRow(list, R.id.lv, "总金额:777.00元", R.id.dddddd);
		click(order, R.id.delete);
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		assertTrue(order.isFinishing());
		MyIndentActivity again = open(crmMenu("lisi"), R.id.btnbox2);
		assertFalse(rows(again, R.id.dddddd).contains("总金额:777.00元"));
	}

	@Test
	public void listOpenEditAndDeleteASalesActivity() {
		server.db.add("customer", "uid", "2", "CustomerName", "尚无联系人贸易行");
		Map<String, String> row = server.db.add("activity", "uid", "2", "ActivityTypeID", "3", "CustomerID", "2", "ContactID", "3",
				"ActivityDate", "2025-02-10", "StartTime", "10:00:00", "EndTime", "11:30:00", "SpendTime", "90", "Remark", "待修改",
				"Status", "计划", "LocationInfo", "");
		EsaleActivity list = open(crmMenu("lisi"), R.id.btnbox6);
		EsalseMinuteActivity edit = openRow(list, R.id.layoutNewsCon, "产品演示                联系人：陈明 | 客户名称:上海明达贸易有限公司",
				R.id.txtApprovalTitle, R.id.txtApprovalDate);
		waitFor(() -> shown(edit, R.id.text1).equals("待修改") && shown(edit, R.id.txtApprovalStatus).equals("陈明")
				&& shown(edit, R.id.txtWorkFlowStatus).equals("产品演示"));
		assertEquals("2025-02-10", shown(edit, R.id.txtQJStarttime));
		assertEquals("上海明达贸易有限公司", shown(edit, R.id.txtApprovalDepart));
		pick(edit, R.id.txtApprovalDepart, "尚无联系人贸易行");
		click(edit, R.id.update);
		assertEquals("请选择联系人", toast());
		pick(edit, R.id.txtApprovalDepart, "上海明达贸易有限公司");
		pick(edit, R.id.txtApprovalStatus, "陈明");

		type(edit, R.id.txtQJStarttime, "");
		click(edit, R.id.jiabanQJHours);
		assertEquals("对不起你没有填写,日期信息", toast());
		type(edit, R.id.txtQJStarttime, "2025-02-11");
		pick(edit, R.id.starttime, "09:00:00");
		pick(edit, R.id.endtime, "10:30:00");
		click(edit, R.id.jiabanQJHours);
		assertEquals("90", shown(edit, R.id.text));
		type(edit, R.id.text, ""); // no time spent: the screen stays with the edits
		click(edit, R.id.update);
		assertFalse(edit.isFinishing());
		click(edit, R.id.jiabanQJHours);
		type(edit, R.id.text1, "已修改备注");
		click(edit, R.id.update);
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		assertEquals(List.of("2025-02-11", "09:00:00", "10:30:00", "已修改备注", "3", "2", "3"), List.of(row.get("ActivityDate"),
				row.get("StartTime"), row.get("EndTime"), row.get("Remark"), row.get("ActivityTypeID"), row.get("CustomerID"), row.get("ContactID")));

		EsalseMinuteActivity again = openRow(open(crmMenu("lisi"), R.id.btnbox6), R.id.layoutNewsCon, "产品演示", R.id.txtApprovalTitle);
		deleteAfterCancel(again, "activity", row.get("id"));
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		assertNull(server.db.get("activity", row.get("id")));
	}

	@Test
	public void addSalesActivityAppearsInTheList() {
		EsaleActivity list = open(crmMenu("lisi"), R.id.btnbox6);
		server.db.add("customer", "uid", "2", "CustomerName", "新开户未建联系人公司");
		AddEsaleActivity add = menuItem(list, R.id.btnPost, 0);
		pick(add, R.id.edit1, "新开户未建联系人公司");
		click(add, R.id.btnSave);
		assertEquals("请选择联系人", toast());
		assertFalse(add.isFinishing());
		pick(add, R.id.edit1, "北京华信科技有限公司");
		pick(add, R.id.gongsimingzi, "刘芳");
		pick(add, R.id.txtWorkFlowStatus, "邮件跟进");
		pick(add, R.id.starttime, "14:00:00");
		pick(add, R.id.endtime, "15:00:00");
		type(add, R.id.txtQJStarttime, "2025-03-03");
		type(add, R.id.txtQJReason, "寄送报价单");
		click(add, R.id.btnSave);
		assertTrue(waitFor(() -> "添加成功".equals(toast()) && add.isFinishing()));
		refresh(list);
		assertEquals("活动主题：邮件跟进                联系人：刘芳 | 客户名称:北京华信科技有限公司",
				rows(list, R.id.txtApprovalTitle, R.id.txtApprovalDate).get(0));
	}

	@Test
	public void salesPerformanceFromMyOrders() {
		SaleTargetsActivity targets = open(crmMenu("lisi"), R.id.btnbox4);
		assertTrue(rows(targets, R.id.txtApprovalTitle, R.id.txtApprovalDate, R.id.txtApprovalStatus).contains(
				"用户名:李四  销售额：64500元    时间: 2024-4 | 新增客户：1人      利润率是：20% | 订单数量：2个"));
	}
}
