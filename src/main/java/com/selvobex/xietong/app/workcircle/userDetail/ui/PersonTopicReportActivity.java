/*
 * Hosts two tabs of another user's topics in a swipeable pager, with two header labels that switch
 * pages and are recoloured to mark the current one. The target user id comes from the launching
 * intent (0 if absent) and goes into each page's arguments. Both pages use the same fragment
 * class, and the adapter tells them apart only by topic type. A tap on a label recolours the
 * labels and moves the pager, and a swipe recolours them through onPageSelected.
 */
package com.selvobex.xietong.app.workcircle.userDetail.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonTopicReportActivity extends BaseToolBarActivity implements View.OnClickListener {
    private TextView tvShare;
    private TextView tvReport;
    private TextView tvNoData;
    private LinearLayout sharell;
    private LinearLayout reportll;
    private ViewPager viewPager;
    private PersonProfileTopicFragment personProfileShare;
    private PersonProfileTopicFragment personTopicReport;
    /**
     * Holds the two fragment instances the adapter hands out, so the pager never creates pages
     * itself.
     */
    private List<android.support.v4.app.Fragment> listDates;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private long targetUserId;
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail_work_share);
        // Read before initView installs the adapter, whose getItem copies this field into each
        // page's arguments.
        targetUserId = getIntent().getLongExtra("targetUserId", 0);
        initActionBarView();
        initView();
        sharell.setOnClickListener(this);
        reportll.setOnClickListener(this);
        // The pager opens on page 0, and the page listener is only attached after setAdapter, so
        // no onPageSelected arrives for the first page. The share label is coloured here by hand.
        tvShare.setTextColor(Color.parseColor("#4496F0"));
    }

    private void initView() {
        sharell = (LinearLayout) findViewById(R.id.sharell);
        reportll = (LinearLayout) findViewById(R.id.reportll);
        tvReport = (TextView) findViewById(R.id.report);
        tvShare = (TextView) findViewById(R.id.allNews);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        listDates = new ArrayList<Fragment>();
        personProfileShare = new PersonProfileTopicFragment();
        personTopicReport = new PersonProfileTopicFragment();
        listDates.add(personProfileShare);
        listDates.add(personTopicReport);

        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Arguments are attached before the pager adds the fragment, because the fragment
                // reads them in its own onCreate.
                Fragment fragment = listDates.get(position);
                Bundle bundleShare = new Bundle();
                // The page position maps to topic type, so page 0 asks for type 1 and page 1 asks
                // for type 2.
                bundleShare.putInt("topicType", position + 1);
                bundleShare.putLong("targetUserId", targetUserId);
                fragment.setArguments(bundleShare);
                return fragment;
            }

            @Override
            public int getCount() {
                // Always 2, since exactly two fragments are added above.
                return listDates.size();
            }
        };
        viewPager.setAdapter(mFragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected label turns blue (#4496F0) and the other turns grey (#666666),
                // which keeps the labels in step after a swipe.
                switch (position) {
                    case 0:
                        tvShare.setTextColor(Color.parseColor("#4496F0"));
                        tvReport.setTextColor(Color.parseColor("#666666"));
                        break;
                    case 1:
                        tvReport.setTextColor(Color.parseColor("#4496F0"));
                        tvShare.setTextColor(Color.parseColor("#666666"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initActionBarView() {
        setActionBarTitle("他的分享", "返回");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sharell:
                tvShare.setTextColor(Color.parseColor("#4496F0"));
                tvReport.setTextColor(Color.parseColor("#666666"));
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // applies the same colours again.
                viewPager.setCurrentItem(0);
                break;
            case R.id.reportll:
                tvReport.setTextColor(Color.parseColor("#4496F0"));
                tvShare.setTextColor(Color.parseColor("#666666"));
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
