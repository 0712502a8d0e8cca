/*
 * Shows one order's details and sends delete requests for it. onCreate takes the Indent passed in
 * the Intent, keeps its order number and id, loads the access token and UID from the
 * "Cloudin_RalroFen" preferences, and starts a background HttpTask for the order-detail URL.
 * Replies come back through Handlers bound to the main thread: switchTitleHandler parses the order
 * into datainfo and fills the header views via showText, while the delete and update handlers
 * parse a result code into resultinfo and let showall pick a toast. Tapping the info row opens the
 * product screen, and onActivityResult then reads and URL-encodes the product details it left in
 * preferences.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.Customer;
import com.Entity.Indent;
import com.Entity.Lin;
import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class IndentInfoActivity extends Activity implements
		View.OnClickListener {
	private Button CrmDelete;
	private ArrayAdapter<String> alladapter ;
	private TextView textview3, textview4, textview5, textview6, textview7,
			textview8,textview9;
	private TextView tags1, tags2, tags3, tags4, tags5, tags6, tags7, tags8,
			tags9, tags10, tags11, tags12;
	private EditText address,ShouStatus ,FahuoStatus;
	private EditText mApplyDate, mApprovalStatus, mApprovalDepart,
			mApplyUser, mWorkFlowStatus;
	private TextView mTitle;
	private EditText txt;
	private EditText txtDetails1;
	private TextView txtDetails4, txtDetails5, txtDetails6, txtDetails7,
	txtDetails8, txtDetails9, txtDetails10, txtDetails11, txtDetails12;
	/**
	 * Shared "Cloudin_RalroFen" preferences; onCreate reads the token and UID from it, and the
	 * product screen's details are read from it on return.
	 */
	SharedPreferences sp ;
	private String strAccessToken ;
	private String strGetUID ;
	private static final String KeHuInfo = "http://www.order-portal.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	private static final String Linxiren = "http://www.order-portal.example/AndroidServer/CRM/GetContactInfo.aspx";
	private static final String OrderInfoDelete = " http://www.order-portal.example/AndroidServer/CRM/OrderDelete.aspx";
	private static final String OrderInfoUpdate = " http://www.order-portal.example/AndroidServer/CRM/OrderModify.aspx";
	private String ProductList;
	/**
	 * Request URLs get the token and UID appended as query parameters, so both must be loaded
	 * before any request is built.
	 */
	private String strGetApplyID;
	private static final String OrderDetailInfo ="http://www.order-portal.example/AndroidServer/CRM/OrderDetailForBasic.aspx";
	private static final int DIALOG = 1;
	private static final int DIALOGchaigou = 1;
	private static final int DIALOGbaoxiao = 2;
	private RelativeLayout rl1; 
	private RelativeLayout rl10 ;
	private RelativeLayout rl11 ;
	private RelativeLayout rl12 ;
	private RelativeLayout rl2 ;
	private RelativeLayout rl3 ;
	private RelativeLayout rl4 ;
	private RelativeLayout rl5 ;
	private RelativeLayout rl6 ;
	private RelativeLayout rl7 ;
	private RelativeLayout rl8 ;
	private RelativeLayout rl9;
		 private Button CrmUpdate;
		private String strGetAllDetails  ;
		private String strGetType ;
		ArrayList<Lin> listIndent = new ArrayList<Lin>();
		private ArrayList<Customer> lstApproval = new ArrayList<Customer>();
		/**
		 * Result code parsed from a delete or update reply; showall compares it against "1", "2"
		 * and "5".
		 */
		String resultinfo =null;
		/**
		 * Order number from the passed Indent; used as Orderno for the product screen and the
		 * delete request.
		 */
		String sOrderNo =null;
		/**
		 * Order id from the passed Indent; the detail request sends it as orderid.
		 */
		String sid  = null;
		/**
		 * Parsed detail reply; it stays null until switchTitleHandler runs, and showText reads it.
		 */
		Indent datainfo = null;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnCreate()");
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.activity_indent_info);
	    	// The launching Intent must carry a serializable Indent under "OrderContent"; its
	    	// getters are called on it directly.
	    	Indent data = (Indent) this.getIntent().getSerializableExtra("OrderContent");
	    	sOrderNo = data.getOrderNo();
	    	sid  = data.getId();
	    	Log.d("admin", "sOrderNo--"+sOrderNo);
	    	sp= getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
	    	strAccessToken = sp.getString("AccessToken", "");
			strGetUID = sp.getString("UID", "");
			// Both cached product keys are blanked so onActivityResult cannot pick up details left
			// by an earlier order.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("CaiGouAllDetails1","");
			editor.putString("CaiGouAllMoney1", "");
			editor.commit();
			
	    	// The request starts before the views below are looked up, but the handler is bound to
	    	// the main thread's looper and so cannot handle the reply until onCreate has returned
	    	// and textview1 to textview9 are set.
	    	showKehuInfo();
	    	textview1 = (TextView)findViewById(R.id.status);
	    	textview2 = (TextView)findViewById(R.id.title);
	    	
	    	textview3 = (TextView)findViewById(R.id.textView3);
	    	textview4= (TextView)findViewById(R.id.textView4);
	    	textview5 = (TextView)findViewById(R.id.textView5);
	    	textview6 = (TextView)findViewById(R.id.tags1);
	    	textview9 = (TextView)findViewById(R.id.tags4);
	    	textview7 = (TextView)findViewById(R.id.tags2);
	    	textview8 =(TextView)findViewById(R.id.tags3);
	    	this.mTitle = (TextView) this.findViewById(R.id.txtTitle);
	        this.mApplyUser = (EditText) this.findViewById(R.id.txtApplyUser);
	        this.mApplyDate = (EditText) this.findViewById(R.id.txtApplyDate);
	        this.mApprovalStatus = (EditText) this.findViewById(R.id.txtApprovalStatus);
	        this.mApprovalDepart = (EditText) this.findViewById(R.id.txtApprovalDepart);
	        address = (EditText)findViewById(R.id.text1);
	        txt = (EditText)findViewById(R.id.text);
	        
	        this.txtDetails1 = (EditText)findViewById(R.id.txtDetails1);
	        this.txtDetails4 = (TextView)findViewById(R.id.txtDetails4);

	        this.txtDetails5 = (TextView)findViewById(R.id.txtDetails5);

	        this.txtDetails6 = (TextView)findViewById(R.id.txtDetails6);

	        this.txtDetails7 = (TextView)findViewById(R.id.txtDetails7);

	        this.txtDetails8 = (TextView)findViewById(R.id.txtDetails8);

	        this.txtDetails9 = (TextView)findViewById(R.id.txtDetails9);

	        this.txtDetails10 = (TextView)findViewById(R.id.txtDetails10);

	        this.txtDetails11 = (TextView)findViewById(R.id.txtDetails11);

	        this.txtDetails12 = (TextView)findViewById(R.id.txtDetails12);

	        RelativeLayout mLayoutAdd = (RelativeLayout) this.findViewById(R.id.info);
		 	  // Opens the product screen for this order number with request code 1; the reply
		 	  // lands in onActivityResult.
		 	  mLayoutAdd.setOnClickListener(new View.OnClickListener() {
					  
					  @Override
					  public void onClick(View v) {
						  Log.d("admin", "我进来了！！！");
						  Intent i = new Intent();
						  Bundle bundle = new Bundle();
						  bundle.putString("Orderno", sOrderNo);
						  i.putExtras(bundle);
						  i.setClass(IndentInfoActivity.this,ShowProDuctMainActivity.class);
			              startActivityForResult(i, 1);
						  
					  }
				  });
	        this.mWorkFlowStatus = (EditText) this.findViewById(R.id.txtWorkFlowStatus);
	        this.rl2 =  (RelativeLayout) this.findViewById(R.id.rl2);
	        this.rl3 =  (RelativeLayout) this.findViewById(R.id.rl3);
	        this.rl4 =  (RelativeLayout) this.findViewById(R.id.rl4);
	        this.rl5 =  (RelativeLayout) this.findViewById(R.id.rl5);
	        this.rl6 =  (RelativeLayout) this.findViewById(R.id.rl6);
	        this.rl7 =  (RelativeLayout) this.findViewById(R.id.rl7);
	        this.rl8 =  (RelativeLayout) this.findViewById(R.id.rl8);
	        this.rl9 =  (RelativeLayout) this.findViewById(R.id.rl9);
	        this.rl10 =  (RelativeLayout) this.findViewById(R.id.rl10);
	        this.rl11 =  (RelativeLayout) this.findViewById(R.id.rl11);
	        this.rl12 =  (RelativeLayout) this.findViewById(R.id.rl12);
		
	    	Button btnBack = (Button) this.findViewById(R.id.btnBack);
	    	btnBack.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			IndentInfoActivity.this.finish();
	    		}
	    	});
	    }
	    

		
		/**
		 * The request code is not checked, so any RESULT_OK return reads CaiGouAllDetails1. If the
		 * encoding call throws, ProductList keeps its previous value, which is null the first
		 * time.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			if (resultCode == RESULT_OK) {
				SharedPreferences spGetInfoOne = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
				strGetAllDetails = spGetInfoOne.getString(
						"CaiGouAllDetails1", "");
				try {
					ProductList = URLEncoder.encode(strGetAllDetails,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				}
			super.onActivityResult(requestCode, resultCode, data);
		}


		 /**
		  * Gets the order-detail reply; only arg1 == 1 is handled, and any other value leaves the
		  * screen unchanged. The reply is a StringBuffer in msg.obj, parsed into an Indent and
		  * then drawn by showText.
		  */
		 private Handler switchTitleHandler = new Handler() {
		    	@Override
		    	public void handleMessage(Message msg) {
		    		if (msg.arg1 == 1 ) {
		    			StringBuffer result = (StringBuffer) msg.obj;
		    			String resultStr = result.toString();
		    			 datainfo = ParseJson.parseOrderInfo(resultStr);
		    			 Log.d("admin", "datainfo--"+datainfo.toString());
		    			 
		    			 showText();
		    			
		    		}
		    		
		    	}
		    };
		    
		    /** 
	         * 删除
	         */
		   private Handler deletInfoHandler = new Handler() {
			    
		    	@Override
		    	public void handleMessage(Message msg) {
		    		if (msg.arg1 == 1) {
		    			StringBuffer result = (StringBuffer) msg.obj;
		    			String resultStr = result.toString();
		    			resultinfo = ParseJson.parseKehuDelete(resultStr);
		    			Log.d("admin", "resultinfo--"+resultinfo);
		    		showall();
		    		}
		    		
		    	}
		  };
		  
		  /** 
	         * 修改
	         */
		   private Handler updateInfoHandler = new Handler() {
			    
		    	@Override
		    	public void handleMessage(Message msg) {
		    		if (msg.arg1 == 1) {
		    			StringBuffer result = (StringBuffer) msg.obj;
		    			String resultStr = result.toString();
		    			resultinfo = ParseJson.parseKehuDelete(resultStr);
		    			Log.d("admin", "resultinfo--"+resultinfo);
		    		showall();
		    		}
		    		
		    	}
		  };
		    
		    /**
		     * textview1 holds the status line and textview2 the title line; onCreate assigns both.
		     */
		    TextView textview = null,textview1 = null,textview2 = null;
			/**
			 * Branches on msg.what as an HTTP-style status: 404 and 408 each show their own long
			 * toast, and any other value is ignored.
			 */
			private Handler httpHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// 此处可以根据服务器返回的不同字段进行分支处理
					switch (msg.what) {

					case 404:
						Toast.makeText(IndentInfoActivity.this, "请求失败", Toast.LENGTH_LONG)
								.show();
						break;
					case 408:
						Toast.makeText(IndentInfoActivity.this, "连接失败", Toast.LENGTH_LONG)
								.show();
						break;

					}
				}
			};
			 /**
			  * Needs datainfo set and all the header views looked up; it is called only from
			  * switchTitleHandler after parsing. The first line joins order status and total
			  * amount, and each other view gets a label and one field.
			  */
			 private void showText(){
				    Log.d("info", "datainfo.getCustomerName()=="+datainfo.getCustomerName());
				    Log.d("info", "datainfo.getShouKuanStatus()=="+datainfo.getShouKuanStatus());
				    Log.d("info", "datainfo.getTotalAmount()=="+datainfo.getTotalAmount());
				    
				    textview1.setText("订单状态："+datainfo.getOrderStatus() +"           订单金额:"+datainfo.getTotalAmount());
				    textview2.setText("客户名称："+datainfo.getCustomerName());
			    	textview3.setText("订单编号:"+datainfo.getOrderNo() );
			    	textview4.setText("订单联系人:"+datainfo.getContactName());
			    	textview5.setText("订单日期:"+datainfo.getOrderDate());
			    	textview6.setText("收货日期:"+datainfo.getShipmentDate());
			    	textview7.setText("地址:"+datainfo.getShipmentAddress());
			    	textview8.setText("发货状态:"+datainfo.getFaHuoStatus());
			    	textview9.setText("收货状态:"+datainfo.getShouKuanStatus());
			    }
			      /**
			       * Maps resultinfo to a toast: "1" and "2" each have their own message, "5"
			       * reports an empty id, and any other string falls to the generic message.
			       */
			      private void showall(){
			    	  if (resultinfo.equals("1")) {
			    		  Toast.makeText(IndentInfoActivity.this, "操作成功", Toast.LENGTH_LONG).show();
					}else if (resultinfo.equals("2")) {
						 Toast.makeText(IndentInfoActivity.this, "操作失败", Toast.LENGTH_LONG).show();
					}else if (resultinfo.equals("5")) {
						 Toast.makeText(IndentInfoActivity.this, "id为空", Toast.LENGTH_LONG).show();
					}else{
						 Toast.makeText(IndentInfoActivity.this, "异常情况", Toast.LENGTH_LONG).show();
					}
			      }
			      
				 /**
				  * Builds the detail URL by plain concatenation; for example, a sid of 42 makes
				  * the query end in "&orderid=42". HttpTask runs on a new thread and reports back
				  * through switchTitleHandler.
				  */
				 void showKehuInfo() {
						String contentUrl = OrderDetailInfo + "?access_token="
								+ strAccessToken + "&uid=" + strGetUID + "&orderid="+sid;
						Thread myThread = new Thread(new HttpTask(contentUrl,
								switchTitleHandler));
						myThread.start();
					}
				/**
				 * StatService.onResume here and StatService.onPause below follow the Activity
				 * lifecycle, so each resume is paired with a pause call.
				 */
				@Override
				  public void onResume() {
				    Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnResume()");
				        super.onResume();
				        StatService.onResume(this);
				
			        
				    }
				  @Override
				  public void onPause() {
				    Log.w("Baidu Mobstat", "ApplyDetailsActivity.onPause()");
				        super.onPause();
				        StatService.onPause(this);
				       
				    }



			    	/**
			    	 * Dispatches on view id, so it only reacts to views that use this Activity as
			    	 * their listener. Delete sends the order number as Orderno and starts the
			    	 * request on its own thread. finish() then runs at once, so the screen closes
			    	 * without waiting; the reply is still handled by deletInfoHandler on the main
			    	 * thread.
			    	 */
			    	@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.delete:
						String DeleteUrl = " http://www.order-portal.example/AndroidServer/CRM/OrderDelete.aspx" + "?access_token="
								+ strAccessToken + "&uid=" + strGetUID + "&Orderno="+sOrderNo;
						Thread deleteThread = new Thread(new HttpTask(DeleteUrl,
								deletInfoHandler));
						deleteThread.start();
						finish();
						break;
					case R.id.update:
						
						// getUpdate is declared to throw UnsupportedEncodingException, so the call
						// must be wrapped; the exception is only printed and the screen still
						// finishes.
						try {
							getUpdate();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						finish();
						break;
					}
				
			}

			private void getUpdate() throws UnsupportedEncodingException {
				
			}
}
