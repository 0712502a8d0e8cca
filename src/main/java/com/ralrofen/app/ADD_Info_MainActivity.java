/*
 * Shows a pull-to-refresh list of entries fetched from a remote server for the stored user, plus a
 * button that opens ADD_MainActivity. onCreate reads credentials and a day filter from shared
 * preferences. Each request runs HttpTask on a new thread, and the reply comes back to one of the
 * Handler fields, which parses it with ParseJson and updates the views on the main thread. The
 * first load builds the adapter and footer. Pull-to-refresh and onResume replace the list and
 * reset paging, while the footer link appends the next page; pageCount is shared between these
 * paths.
 */
package com.ralrofen.app;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.info;
import com.adapter.adminAdpater;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.util.ArrayList;

public class ADD_Info_MainActivity extends Activity {

    private static final String titleUrl = "http://www.infoserver.example/apps/app/category.aspx?uid=xxx";

    /**
     * Prefix of every list request; callers append access_token, uid and Today, and the footer
     * request also adds page.
     */
    private static final String contentUrlPre = "http://www.infoserver.example/AndroidServer/RemindInfo.aspx?";

    private ViewPager viewPager;
    private LinearLayout layoutContainer;
    private ProgressBar pbProcess, pbNewsFooter;
    private LinearLayout layoutConsultTitle;
    private PullToRefreshListView lsNewsList;
    private adminAdpater adapter;

    /**
     * Value sent as the Today parameter, read from the preference key "a".
     */
    private String cid = "" ;
    private TextView tvNewsFooter;

    private String uid = "0";
    private String token = "";

    /**
     * Last page requested through the footer: 1 for the first load, reset to 1 by a successful
     * refresh and rolled back by a failed footer request.
     */
    private int pageCount = 1;
    private Button btnAdd;

    /**
     * Result of the first load; null until contentHandler runs, then passed to the adapter by
     * setupContent.
     */
    private ArrayList<info>  listContent;
    private ArrayList<info> picContent = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w("Baidu Mobstat", "NewsActivity.OnCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__info__main);
        //接受传过来的参数
        Intent intent = getIntent();
        intent.getExtras();

        btnAdd = (Button) findViewById(R.id.btnjh);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ADD_Info_MainActivity.this,ADD_MainActivity.class);
                startActivity(intent);

            }
        });

        // All three values default to empty strings when missing, and requests are still built
        // with those empty parameters.
        SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
        token = sp.getString("AccessToken", "");
        uid = sp.getString("UID", "");
        cid = sp.getString("a","");
        // Views must be looked up before pollContentData, because its handler uses pbProcess and
        // lsNewsList.
        setupViews();
        pollContentData();

        final Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void setupViews(){
        pbProcess = (ProgressBar)findViewById(R.id.pbProcess);
        layoutContainer = (LinearLayout)findViewById(R.id.layoutContainer);
        layoutConsultTitle = (LinearLayout)findViewById(R.id.layoutConsultTitle);
        lsNewsList = (PullToRefreshListView)findViewById(R.id.lsNewsList);
    }



    /**
     * Starts the first load on a background thread; contentHandler receives the reply and builds
     * the list.
     */
    private void pollContentData(){

        String contentUrl = contentUrlPre + "access_token=" + token+"&uid="+uid+"&Today="+cid;

        // the access token is left out of the log
        Log.d("admin","contentUrl =="+contentUrlPre+"uid="+uid+"&Today="+cid);
        Thread myThread = new Thread(new HttpTask (contentUrl,contentHandler));
        myThread.start();
    }



    private void pollPicData(){
        pollTitleData();
    }

    /**
     * Builds the list from listContent, then swaps the spinner for the content container.
     */
    private void pollTitleData(){
        setupContent();
        addHeaderFreshEvent();
        pbProcess.setVisibility(View.GONE);
        layoutContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Requests the first page again without a page parameter; topRefreshNewsListHandler replaces
     * the list. onResume also calls this right after onCreate, so its reply may arrive before the
     * adapter exists.
     */
    private void refreshNewsList(){
        String contentUrl = contentUrlPre + "access_token=" +token+"&uid="+uid+ "&Today="+cid;
        Log.d("admin","contentUrl12345=="+contentUrlPre+"uid="+uid+"&Today="+cid);
        Thread myThread = new Thread(new HttpTask(contentUrl,topRefreshNewsListHandler));
        myThread.start();
    }

    private void refreshHeaderPic() {
        lsNewsList.onRefreshComplete();
    }

    /**
     * Each call adds another footer view and a new adapter, so it runs once, after the first load
     * succeeds.
     */
    private void setupContent() {
        View footView = LayoutInflater.from(this).inflate(R.layout.news_footer, null);
        lsNewsList.addFooterView(footView);
        adapter = new adminAdpater(this,listContent);
        lsNewsList.setAdapter(adapter);
        tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
        pbNewsFooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
        // The footer text stays hidden and its spinner shown until moreHandler answers. Example:
        // after two taps pageCount is 3 and the URL ends with &page=3.
        tvNewsFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNewsFooter.setVisibility(View.GONE);
                pbNewsFooter.setVisibility(View.VISIBLE);
                pageCount = pageCount + 1;
                String contentUrl = contentUrlPre + "access_token="+token+"&uid="+uid+ "&Today="+cid+"&page="+pageCount;
                Thread myThread = new Thread(new HttpTask(contentUrl,moreHandler));
                myThread.start();
            }
        });
    }




    private void addHeaderFreshEvent() {
        // A pull gesture reloads the first page.
        lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNewsList();
            }
        });
    }

    @Override
    public void onResume() {
        Log.w("Baidu Mobstat", "NewsActivity.OnResume()");
        super.onResume();
        // Runs every time the screen comes to the foreground, including on return from
        // ADD_MainActivity.
        refreshNewsList();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        Log.w("Baidu Mobstat", "NewsActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }


    /**
     * Created on the main thread, so handleMessage runs there and may touch views. arg1 == 1 marks
     * a successful reply whose obj is a StringBuffer holding the response body.
     */
    private Handler contentHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 1){
                StringBuffer result = (StringBuffer)msg.obj;
                String resultStr = result.toString();
                listContent = ParseJson.parseAddContent(resultStr);
                pollPicData();
            }else{
                // On failure the adapter and footer are never built, so later refresh replies skip
                // the list update.
                pbProcess.setVisibility(View.GONE);
                Toast.makeText(ADD_Info_MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    private Handler picHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 1){
                StringBuffer result = (StringBuffer)msg.obj;
                result.toString();
                pollTitleData();
            }
        }
    };

    /**
     * Same steps as pollTitleData, run only on a successful reply.
     */
    private Handler titleHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                setupContent();
                addHeaderFreshEvent();
                pbProcess.setVisibility(View.GONE);
                layoutContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Appends one page of results below the current list.
     */
    private Handler moreHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 1){
                StringBuffer result = (StringBuffer)msg.obj;
                String resultStr = result.toString();
                ArrayList<info> moreDataList =ParseJson.parseAddContent(resultStr);

                if(moreDataList != null && moreDataList.size() >= 1){
                    adapter.addinfoList(moreDataList);
                    adapter.notifyDataSetChanged();
                    tvNewsFooter.setVisibility(View.VISIBLE);
                    pbNewsFooter.setVisibility(View.GONE);
                    // Caps paging: after page 11 loads, pageCount is 11 and the footer text stays
                    // hidden, so no more pages can be requested.
                    if(pageCount > 10){
                        tvNewsFooter.setVisibility(View.GONE);
                    }
                }else{
                    // An empty or null page leaves the footer text hidden and pageCount
                    // incremented, so the footer offers no further page.
                    Toast.makeText(ADD_Info_MainActivity.this,"没有新信息啦!", Toast.LENGTH_SHORT).show();
                    pbNewsFooter.setVisibility(View.GONE);
                }
            }else{
                // Undoes the footer's increment so the next tap asks for the same page again; a
                // failed request for page 3 sets pageCount back to 2.
                pageCount = pageCount - 1;
                tvNewsFooter.setVisibility(View.VISIBLE);
                pbNewsFooter.setVisibility(View.GONE);
            }
        }
    };

    private Handler switchTitleHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 1){
                StringBuffer result = (StringBuffer)msg.obj;
                String resultStr = result.toString();
                // This local shadows the field, so listContent keeps the data from the first load.
                ArrayList<info> listContent = ParseJson.parseAddContent(resultStr);
                adapter.setinfoList(listContent);
                adapter.notifyDataSetChanged();
                pbProcess.setVisibility(View.GONE);
                lsNewsList.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Handles replies from both pull-to-refresh and onResume; after a successful replace paging
     * restarts, so the next footer tap requests page 2.
     */
    private Handler topRefreshNewsListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 1){
                StringBuffer result = (StringBuffer)msg.obj;
                String resultStr = result.toString();
                ArrayList<info> newsList = ParseJson.parseAddContent(resultStr);
                // the first content load may not have created the adapter yet
                if(adapter != null){
                    adapter.setinfoList(newsList);
                    adapter.notifyDataSetChanged();
                    pageCount = 1;
                }
                // Ends the pull-to-refresh animation whether or not the adapter existed.
                refreshHeaderPic();
            }else{
                lsNewsList.onRefreshComplete();
            }
        }
    };

    private Handler picRefershHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            lsNewsList.onRefreshComplete();
        }
    };


}
