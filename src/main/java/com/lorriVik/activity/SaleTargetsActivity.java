/*
 * Shows a personal sales-performance list fetched from a remote endpoint. onCreate reads the
 * access token and user id from shared preferences, binds the views, then starts a background
 * HttpTask whose reply goes to contentHandler. On success the parsed SaleTargets list is given to
 * a SaleTargetAdapter and pull-to-refresh is wired up; a refresh reruns the same request through
 * topRefreshNewsListHandler. Every handler treats msg.arg1 == 1 as success, with the response body
 * as a StringBuffer in msg.obj. A pop menu opens other activities for result, chosen by item
 * index.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.SaleTargets;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.LinxirenAdapter;
import com.adapter.SaleTargetAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.LinxiRen;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

public class SaleTargetsActivity extends Activity implements  PopMenu.OnItemClickListener{

    // API接口地址
    private static final String SalesPerformanceUrl = "http://sales.example/AndroidServer/CRM/GetSalesPerformancePersonal.aspx";

    /**
     * Holds "0" only until onCreate runs; after that it holds the stored "UID" value, or an empty
     * string when none is stored.
     */
    private String uid = "0";
    /**
     * Appended to the query string exactly as stored, with no URL encoding.
     */
    private String access_token = "";
    private LinxirenAdapter LinxirenAdapter;
    /**
     * Advanced by each footer click and reset to 1 by moreHandler when a page comes back empty;
     * once it passes 10, moreHandler keeps the footer text hidden.
     */
    private int pageCount = 1;
    private TextView tvNewsFooter;
    /**
     * Filled by contentHandler before setupContent runs, because setupContent passes it straight
     * to the adapter.
     */
    private ArrayList<SaleTargets> listContent;
    ProgressBar pbNewfooter;
    private LinearLayout layoutConsultTitle;
    Button mBtnCategory1;
    Button mBtnCategory2;
    Button mBtnCategory3;
    Button mBtnCategory4;
    Button mBtnCategory5;
    Button mBtnCategory6;
    Button mBtnCategory7;

    int cid = 0;
    String CrmId = null;
    String getCategory1;
    String getCategory2;
    String getCategory3;
    String getCategory4;
    String getCategory5;
    String getCategory6;
    String getCategory7;
    /**
     * Built with an empty item array, so which screen an index opens depends entirely on the
     * branches in onItemClick.
     */
    private PopMenu popMenu;

    /**
     * Stays null until the first successful load reaches setupContent, which is why the refresh
     * handlers check it before use.
     */
    private SaleTargetAdapter kehuaAdapter;

    private PullToRefreshListView lsNewsList;

    ProgressBar pbProcess;
    private LinearLayout layoutContainer;
    private ViewPager viewPager;
    private ArrayList<SaleTargetAdapter> picContent;
    Intent intent = null;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_targets);
        intent = getIntent();

        intent.getExtras();
        SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
        access_token = sp.getString("AccessToken", "");
        // Both keys fall back to an empty string when missing, so the request URL still builds
        // with empty parameters.
        uid = sp.getString("UID", "");

        setView();
        // The request runs asynchronously, so the list appears only later, when contentHandler
        // receives the reply.
        pollContentData();
        SharedPreferences.Editor ed = sp.edit();
        // CrmId is still null here, because nothing in this class assigns it.
        ed.putString("id",CrmId);
        ed.commit();

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v)
            {
                SaleTargetsActivity.this.finish();
            }
        });
       popMenu  = new PopMenu(this);
       popMenu.addItems(new String[0]);
       popMenu.setOnItemClickListener( this);




    }


    /* 加载数据  */
    private void pollContentData() {
        // With access_token "abc" and uid "7", this gives
        // "...GetSalesPerformancePersonal.aspx?access_token=abc&uid=7".
        String contentUrl = SalesPerformanceUrl + "?access_token=" + access_token + "&uid=" + uid;

        // Logs only the base URL, so the token does not reach the log.
        Log.d("admin","contentUrl---"+SalesPerformanceUrl);

        // Each load gets its own thread; the Handler was created on the main thread, so its
        // handleMessage runs there and may touch views.
        Thread myThread = new Thread(new HttpTask(contentUrl, this.contentHandler));
        myThread.start();
    }

    private Handler contentHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();

                // The stored list becomes the adapter's data once pollTitleData calls
                // setupContent.
                listContent = ParseJson.parseSaleTargetsinfo(resultStr);

                // Runs only on success, so the list, its footer and the pull-to-refresh listener
                // are set up only after a first good response.
                pollTitleData();
            } else {
                // On failure the spinner is hidden but the container stays hidden, leaving only
                // the toast.
                pbProcess.setVisibility(View.GONE);
                Toast.makeText(SaleTargetsActivity.this, "加载失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    /* 初始化 */
    private void setView(){

        // Does the same lookups as setupViews; these fields must be bound before any handler uses
        // them.
        pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
        lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
    }
    @Override
    public void onItemClick(int index) {

        // Indexes 0 to 4 each open a different activity, all with request code 1; any other index
        // does nothing.
        if(index==0){

            final Intent intent=new Intent(SaleTargetsActivity.this,AddcrmInfoActivity.class);
            startActivityForResult(intent,1);
        }
        else if(index==1){

            final Intent intent=new Intent(SaleTargetsActivity.this,ShowLinxiRenActivity.class);
            startActivityForResult(intent,1);
        }
        else if(index==2){


            final Intent intent=new Intent(SaleTargetsActivity.this,PostChuChaiActivity.class);
            startActivityForResult(intent,1);
        }
        else if(index==3){


            final Intent intent=new Intent(SaleTargetsActivity.this,PostBaoXiaoActivity.class);
            startActivityForResult(intent,1);
        }
        else if(index==4){
            final Intent intent=new Intent(SaleTargetsActivity.this,PostCaiGouActivity.class);
            startActivityForResult(intent,1);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the opened activities get no handling beyond the superclass call.
        super.onActivityResult(requestCode, resultCode, data);

    }


    /****
     * 定义构造控件函数
     *****/
    private void setupViews() {
        pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
        lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
    }

    /****
     * 数据加载完成后显示列表
     *****/
    private void pollTitleData() {

        // The adapter and footer are attached before the container becomes visible, so the list
        // never shows without an adapter.
        setupContent();

        addHeaderFreshEvent();

        pbProcess.setVisibility(View.GONE);
        layoutContainer.setVisibility(View.VISIBLE);
    }

    /****
     * 刷新列表信息
     *****/
    private void refreshNewsList() {
       // Sends the same request as the first load, so a refresh replaces the whole list instead of
       // fetching a later page.
       String contentUrl = SalesPerformanceUrl + "?access_token=" + access_token + "&uid=" + uid;
        Thread myThread = new Thread(new HttpTask(contentUrl, this.topRefreshNewsListHandler));
        myThread.start();

    }

    /****
     * 信息刷新<br>
     *****/
    private Handler topRefreshNewsListHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {

            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();
                Log.d("admin", "resultStr--=" + resultStr);
                ArrayList<SaleTargets> newsList = ParseJson.parseSaleTargetsinfo(resultStr);

                // The list is swapped in place on the existing adapter, which keeps the scroll
                // view and footer intact.
                if (kehuaAdapter != null) {
                    kehuaAdapter.setApplyDataList(newsList);
                    kehuaAdapter.notifyDataSetChanged();
                }

                refreshHeaderPic();

            } else {
                // Both the success path, through refreshHeaderPic, and this failure path end the
                // pull-to-refresh animation, so the header never stays stuck.
                lsNewsList.onRefreshComplete();
            }

        }
    };

    /****
     * 刷新完成后操作<br>
     *****/
    private void refreshHeaderPic() {
        lsNewsList.onRefreshComplete();
    }

    /****
     * 构造内容信息<br>
     * 说明: 初始化信息列表。<br>
     ****/
    private void setupContent() {
        // The footer holds a tap-to-load text and a small progress bar, which the footer click
        // listener and moreHandler toggle.
        View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
        lsNewsList.addFooterView(footView);
        kehuaAdapter = new SaleTargetAdapter(SaleTargetsActivity.this, listContent);
        lsNewsList.setAdapter(kehuaAdapter);

        // 构造footer的事件
        tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
        pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
        tvNewsFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v) {
                // Hides both footer views while a page is pending; moreHandler shows the text
                // again when a reply arrives.
                tvNewsFooter.setVisibility(View.GONE);
                pbNewfooter.setVisibility(View.GONE);

                pageCount++;
            }

        });

    }


    /**
     * Replaces the adapter data with a freshly parsed list, then hides the list entirely when that
     * list is empty.
     */
    private Handler switchTitleHandler = new Handler() {

        @Override
        public void handleMessage( Message msg) {

            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();

                // This local list shadows the listContent field, so the field keeps the data from
                // the first load.
                ArrayList<SaleTargets> listContent = ParseJson.parseSaleTargetsinfo(resultStr);

                if (kehuaAdapter != null) {
                    kehuaAdapter.setApplyDataList(listContent);
                    kehuaAdapter.notifyDataSetChanged();
                }

                if (listContent.size() > 0) {
                    pbProcess.setVisibility(View.GONE);
                    lsNewsList.setVisibility(View.VISIBLE);
                } else {
                    pbProcess.setVisibility(View.GONE);
                    lsNewsList.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Same flow as switchTitleHandler, but for contact entries parsed by ParseJson.parseLinxinRen
     * and shown through the LinxirenAdapter field.
     */
    private Handler LinxirenHandler = new Handler() {

        @Override
        public void handleMessage( Message msg) {

            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();

                ArrayList<LinxiRen> listContent = ParseJson.parseLinxinRen(resultStr);

                if (LinxirenAdapter!= null) {
                    LinxirenAdapter.setLinLinxirenList(listContent);
                    LinxirenAdapter.notifyDataSetChanged();
                }

                if (listContent.size() > 0) {
                    pbProcess.setVisibility(View.GONE);
                    lsNewsList.setVisibility(View.VISIBLE);
                } else {
                    pbProcess.setVisibility(View.GONE);
                    lsNewsList.setVisibility(View.GONE);
                }
            }
        }
    };

    private Handler httpHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            // Only the 404 and 408 codes in msg.what show a toast; any other code is ignored.
            switch (msg.what) {
                case 404:
                    Toast.makeText(SaleTargetsActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
                    break;
                case 408:
                    Toast.makeText(SaleTargetsActivity.this, "\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /****
     * 增加翻页<br>
     *****/
    private Handler moreHandler = new Handler() {

        @Override
        public void handleMessage( Message msg) {

            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();
                Log.d("admin", " resultStr--" + resultStr);
                ArrayList<SaleTargets> moreDataList = ParseJson.parseSaleTargetsinfo(resultStr);
                // A null or empty page counts as the end of the data: a toast is shown and
                // pageCount goes back to 1.
                if (moreDataList != null && moreDataList.size() >= 1) {
                    kehuaAdapter.addApplyDataList(moreDataList);
                    kehuaAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(SaleTargetsActivity.this, "没有信息了", Toast.LENGTH_SHORT).show();
                    pbNewfooter.setVisibility(View.GONE);
                    pageCount = 1;
                }
                // The footer text returns after every successful reply, whether or not the page
                // had rows.
                tvNewsFooter.setVisibility(View.VISIBLE);
                pbNewfooter.setVisibility(View.GONE);
                // For example, after eleven footer clicks pageCount is 12, so the text stays
                // hidden and no further clicks are possible.
                if (pageCount > 10) {
                    tvNewsFooter.setVisibility(View.GONE);
                }

            }
        }
    };
    @Override
    public void onResume() {
        Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
        super.onResume();
        // The statistics service's onResume and onPause calls are paired in these two lifecycle
        // methods, so each visible period of this screen is counted.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }
    /****
     * 加入刷新事件，滑动到顶部后刷新
     *****/
    private void addHeaderFreshEvent() {
        // Installed only from pollTitleData, so pulling before the first successful load triggers
        // no refresh.
        lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNewsList();
            }
        });
    }
}
