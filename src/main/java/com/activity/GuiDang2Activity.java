/*
 * Shows a paged, pull-to-refresh list of archive entries for one category, with a row of category
 * tabs above it. Startup runs as a fixed chain: onCreate fetches page one for the category given
 * in the intent, contentHandler stores the parsed list and then requests the category titles, and
 * titleHandler builds the adapter, the tabs and the refresh listener before revealing the layout.
 * Each request runs HttpTask on a new thread and reports back through a Handler, where arg1 equal
 * to 1 marks success and obj carries a StringBuffer body. The fields cid and pageCount are shared
 * by every request path and decide which category and page the next URL asks for.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adapter.GuiDangAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.GuiDangData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class GuiDang2Activity extends Activity {
    private ProgressBar pbProcess;
    private LinearLayout layoutContainer;
    private ViewPager viewPager;
    private LinearLayout layoutConsultTitle;
    private PullToRefreshListView lsNewsList;

    private ArrayList<GuiDangData> listContent;

    /**
     * Category id sent as the type parameter. onCreate replaces it with the intent extra, and a
     * tab click replaces it again.
     */
    private int cid = 1;
    private String uid = "0";
    private String token = "";

    private TextView tvNewsFooter;
    private ProgressBar pbNewsFooter;

    /**
     * One-based page of the last content request. The footer click raises it, a failed or empty
     * load lowers it again, and tab switches and pull refresh reset it to 1.
     */
    private int pageCount = 1;

    private GuiDangAdapter adapter;

    private static final String titleUrl = "http://www.docarchive.example/apps/archive/category.aspx?uid=xxx";
    private static final String contentUrlPre = "http://www.docarchive.example/AndroidServer/ApplicationHistory.aspx?platform=android";

    private ArrayList<GuiDangData> picContent;

    public void onCreate(Bundle savedInstanceState) {
        Log.w("Baidu Mobstat", "GuiDangActivity.OnCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidang);

        Intent intent = getIntent();
        // The CID extra must be present and hold a numeric string, or this line throws and
        // onCreate stops here.
        int iGetID = Integer.parseInt(intent.getExtras().getString("CID"));
        cid = iGetID;

        // An absent key yields an empty string, which is still put into every request URL.
        SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
                Activity.MODE_PRIVATE);
        token = sp.getString("AccessToken", "");
        uid = sp.getString("UID", "");

        // Views are looked up before the first request so the handlers can reach pbProcess and
        // layoutContainer when results arrive.
        setupViews();

        pollContentData();

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViews() {
        pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
        lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
    }

    private void pollContentData() {
        String contentUrl = contentUrlPre;
        // Example: with cid 3 and pageCount 1, the query gains access_token, uid, type=3 and
        // page=1, appended in that order.
        contentUrl += "&access_token=" + token + "&uid=" + uid + "&type="
                + cid + "&page=" + pageCount;
        // The access token is left out of the logged URL
        Log.e("URL***", contentUrlPre + "&uid=" + uid + "&type=" + cid
                + "&page=" + pageCount);
        Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
        myThread.start();
    }

    private void pollTitleData() {
        Thread myThread = new Thread(new HttpTask(titleUrl, titleHandler));
        myThread.start();
    }

    /**
     * Always asks for page 1 of the current category, so a pull refresh replaces all loaded pages.
     * topRefreshNewsListHandler then resets pageCount to match.
     */
    private void refreshNewsList() {
        String contentUrl = contentUrlPre;
        contentUrl += "&access_token=" + token + "&uid=" + uid + "&type="
                + cid + "&page=" + 1;
        Thread myThread = new Thread(new HttpTask(contentUrl,
                topRefreshNewsListHandler));
        myThread.start();
    }

    /**
     * Called from titleHandler after contentHandler has filled listContent, so the adapter starts
     * with the first page of results.
     */
    private void setupContent() {
        View footView = LayoutInflater.from(this).inflate(
                R.layout.news_footer, null);
        lsNewsList.addFooterView(footView);

        adapter = new GuiDangAdapter(this, listContent);
        lsNewsList.setAdapter(adapter);

        tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
        pbNewsFooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);

        tvNewsFooter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tvNewsFooter.setVisibility(View.GONE);
                pbNewsFooter.setVisibility(View.VISIBLE);

                // The page is advanced before the request is sent. moreHandler undoes this if the
                // page comes back empty or the request fails.
                pageCount++;

                String contentUrl = contentUrlPre;
                contentUrl += "&access_token=" + token + "&uid=" + uid
                        + "&type=" + cid + "&page=" + pageCount;
                Thread myThread = new Thread(new HttpTask(contentUrl,
                        moreHandler));
                myThread.start();
            }
        });
    }

    /**
     * Splits the comma-separated title string into one fixed-width tab per part. Example: "A,B,C"
     * gives three tabs, and clicking them selects categories 1, 2 and 3.
     */
    private void setupTitle(String titles) {
        String[] titleArray = titles.split(",");
        int titleLen = titleArray.length;
        final TextView[] tvArray = new TextView[titleLen];
        for (int i = 0; i < titleLen; i++) {
            TextView tvTitle = new TextView(this);
            tvTitle.setText(titleArray[i]);
            tvTitle.setTextColor(0xff585656);
            tvTitle.setWidth(100);
            tvTitle.setGravity(Gravity.CENTER);

            layoutConsultTitle.addView(tvTitle);
            tvArray[i] = tvTitle;
        }

        // Tab position i selects category id type[i], which is i plus 1.
        final int[] type = { 1, 2, 3, 4, 5, 6, 7 };

        int selectIndex = 0;

        // The tab whose mapped id equals the current cid becomes selected. If none matches,
        // selectIndex stays 0 and the first tab is highlighted.
        for (int i = 0; i < titleLen; i++) {
            final int tempIndex = i;
            if (cid == type[tempIndex]) {
                selectIndex = tempIndex;
            }

            tvArray[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    changeTitleBgColor(tvArray, tempIndex);

                    pbProcess.setVisibility(View.VISIBLE);
                    lsNewsList.setVisibility(View.GONE);

                    // Switching tabs restarts paging at page 1 of the new category. The list stays
                    // hidden until switchTitleHandler replaces its data.
                    cid = type[tempIndex];
                    pageCount = 1;

                    String contentUrl = contentUrlPre;
                    contentUrl += "&access_token=" + token + "&uid=" + uid
                            + "&type=" + cid + "&page=" + pageCount;
                    Thread myThread = new Thread(new HttpTask(contentUrl,
                            switchTitleHandler));
                    myThread.start();
                }

            });
        }
        changeTitleBgColor(tvArray, selectIndex);
    }

    /**
     * Gives only the tab at index flag the dark background and white text, and resets every other
     * tab to a clear background with dark text.
     */
    private void changeTitleBgColor(TextView[] tvArray, int flag) {
        int len = tvArray.length;
        for (int i = 0; i < len; i++) {
            if (flag == i) {
                tvArray[i].setBackgroundColor(-7829368);
                tvArray[i].setTextColor(0xffffffff);
            } else {
                tvArray[i].setBackgroundColor(0);
                tvArray[i].setTextColor(-7829368);
            }
        }
    }

    /**
     * Wired only after setupContent has created the adapter, since the refresh result is written
     * into it.
     */
    private void addHeaderFreshEvent() {
        lsNewsList
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    public void onRefresh() {
                        refreshNewsList();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private Handler contentHandler = new Handler() {
        public void handleMessage(Message msg) {
            // On success, only the parsed list is kept here, because the adapter is not built
            // until the titles also arrive. On failure the spinner is hidden, no titles request is
            // made and the layout stays hidden.
            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();
                // 解析消息列表内容
                listContent = ParseJson.parseGuiDangSearch(resultStr);
                // 解析消息分类内容
                pollTitleData();
            } else {
                pbProcess.setVisibility(View.GONE);
            }
        }
    };

    @SuppressWarnings("unchecked")
    private Handler titleHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();

                String titles = ParseJson.parseTitle(resultStr);
                // Builds the adapter and footer first, then the tabs with their click handlers,
                // then the refresh listener. Both the tabs and the refresh feed the adapter
                // created here.
                setupContent();
                setupTitle(titles);
                addHeaderFreshEvent();

                // 将进度条隐藏，并将基本内容显示
                pbProcess.setVisibility(View.GONE);
                layoutContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    @SuppressWarnings("unchecked")
    private Handler moreHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();

                ArrayList<GuiDangData> moreDataList = ParseJson
                        .parseGuiDangSearch(resultStr);
                // A null or empty page counts as a failed load and falls through to the rollback
                // below. The next footer click then requests the same page number again.
                if (moreDataList != null && moreDataList.size() >= 1) {
                    adapter.addGuiDangDataList(moreDataList);
                    adapter.notifyDataSetChanged();
                    tvNewsFooter.setVisibility(View.VISIBLE);
                    pbNewsFooter.setVisibility(View.GONE);

                    // Once a page beyond 10 has loaded, the footer text stays hidden, so no
                    // further pages can be requested from the footer.
                    if (pageCount > 10) {
                        tvNewsFooter.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            // On a failed or empty load, the page counter is restored and the footer text comes
            // back so the user can retry.
            pageCount--;
            tvNewsFooter.setVisibility(View.VISIBLE);
            pbNewsFooter.setVisibility(View.GONE);
        }
    };

    @SuppressWarnings("unchecked")
    private Handler switchTitleHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();

                // This local listContent shadows the field, so the field keeps the startup page
                // while the adapter shows the new category.
                ArrayList<GuiDangData> listContent = ParseJson
                        .parseGuiDangSearch(resultStr);
                adapter.setGuiDangDataList(listContent);
                adapter.notifyDataSetChanged();

                // 将进度条隐藏，并将基本内容显示
                pbProcess.setVisibility(View.GONE);
                lsNewsList.setVisibility(View.VISIBLE);
            } else {
                pbProcess.setVisibility(View.GONE);
            }
        }
    };

    private Handler topRefreshNewsListHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();
                ArrayList<GuiDangData> newsList = ParseJson
                        .parseGuiDangSearch(resultStr);
                adapter.setGuiDangDataList(newsList);
                adapter.notifyDataSetChanged();
                // A successful refresh resets paging, so the next footer click asks for page 2.
                pageCount = 1;
            }
            // Runs on success and failure alike, so the pull indicator always stops.
            lsNewsList.onRefreshComplete();
        }
    };

    public void onResume() {
        Log.w("Baidu Mobstat", "GuiDangActivity.OnResume()");
        super.onResume();
        // The statistics service is told of each resume and pause so it can time the visit to this
        // screen.
        StatService.onResume(this);
    }

    public void onPause() {
        Log.w("Baidu Mobstat", "GuiDangActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }

}
