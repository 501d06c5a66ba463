/*
 * Attendance home screen with two pages in a ViewPager: entry and exit records (AccessRecordFrag,
 * page 0) and class attendance (ClassrAttendaceFrag, page 1). Tapping a tab only moves the pager.
 * MyOnPageChangeListener then stores the page in mSelectPosition and calls changeSelectItemView,
 * which swaps the tab icons, shows or hides the search and customer-service views, and records a
 * user event. The search button forwards to the access fragment only while page 0 is shown. A
 * banner can be shown through showLlytUpElectric and is hidden by its close icon, and the
 * customer-service text opens a dialog that can start the phone dialer.
 */
package com.velsavo.android.parent.activity.attendance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.attendance.adapter.MyFragPagerAdapter;
import com.velsavo.android.parent.activity.attendance.fragment.AccessRecordFrag;
import com.velsavo.android.parent.activity.attendance.fragment.ClassrAttendaceFrag;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.ZhuGeUtil;

import java.util.ArrayList;

/**
 * 考勤的主页面的activity
 */
public class AttendanceFragActivity extends BaseActivity {

    private ImageButton mIbBack;
    private TextView mTvCustomerServices;

    public TextView mTvTitle;
    private ViewPager mViewPager;
    private ImageButton mImgBtnSearch;
    private ArrayList<Fragment> mFragments;
    private AccessRecordFrag mAccessRecordFrag;
    private ClassrAttendaceFrag mClassrAttendaceFrag;
    private RelativeLayout mRlItemAccess;
    private RelativeLayout mRlItemClass;
    private ImageView mIvItemAccess;
    private ImageView mIvItemClass;
    private LinearLayout llytUpElectric;
    private ImageView ivCloseUpElectric;

    /**
     * Page indices; they must match the order in which init adds the fragments to mFragments.
     */
    private final int TAG_ACCESS = 0;
    private final int TAG_CLASS_ATTENDANCE = 1;
    /**
     * Index of the page being shown. Tab clicks and onPageSelected write it, and the search button
     * reads it.
     */
    private int mSelectPosition = TAG_ACCESS;

    @Override
    public void setView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the fullscreen, no-action-bar theme
        // applies to the layout being inflated.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.attendance_frag_activity);
        init();
        onClick();
    }

    public void init() {
        mIbBack = (ImageButton) findViewById(R.id.course_header_backs);
        mImgBtnSearch = (ImageButton) findViewById(R.id.imbtn_atten_search);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.attendance));
        mViewPager = (ViewPager) findViewById(R.id.vp_contain);
        mRlItemAccess = (RelativeLayout) findViewById(R.id.rl_item_access);
        mRlItemClass = (RelativeLayout) findViewById(R.id.rl_item_class);
        mIvItemAccess = (ImageView) findViewById(R.id.iv_item_access);
        mIvItemClass = (ImageView) findViewById(R.id.iv_item_class);
        llytUpElectric = (LinearLayout)findViewById(R.id.llyt_up_electric);
        ivCloseUpElectric = (ImageView)findViewById(R.id.iv_close_up_electric);
        mTvCustomerServices = (TextView)findViewById(R.id.tv_customer_services);
        // The order of the adds sets each page's index: access records first (TAG_ACCESS, 0),
        // class attendance second (TAG_CLASS_ATTENDANCE, 1).
        mFragments = new ArrayList<>();
        mAccessRecordFrag = new AccessRecordFrag();
        mClassrAttendaceFrag = new ClassrAttendaceFrag();
        mFragments.add(mAccessRecordFrag);
        mFragments.add(mClassrAttendaceFrag);

        mViewPager.setAdapter(new MyFragPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The pager already starts on page 0, so selecting it here reports no page change to the
        // listener; the event for the first page is therefore recorded directly on the next line.
        mViewPager.setCurrentItem(TAG_ACCESS);
        ZhuGeUtil.recordUserEvent("出入校记录");
    }

    /**
     * Any position other than TAG_ACCESS is treated as the class-attendance page. On that page the
     * search button and customer-service entry are hidden, and both come back when the access page
     * is selected again.
     */
    private void changeSelectItemView(int position){
        if(position == TAG_ACCESS){
            ZhuGeUtil.recordUserEvent("出入校记录");
            mTvCustomerServices.setVisibility(View.VISIBLE);
            mImgBtnSearch.setVisibility(View.VISIBLE);
            mIvItemAccess.setImageResource(R.drawable.btn_access_select);
            mIvItemClass.setImageResource(R.drawable.btn_class_attendance_unselect);
        }else {
            ZhuGeUtil.recordUserEvent("课堂考勤");
            mTvCustomerServices.setVisibility(View.GONE);
            mImgBtnSearch.setVisibility(View.GONE);
            mIvItemAccess.setImageResource(R.drawable.btn_access_unselect);
            mIvItemClass.setImageResource(R.drawable.btn_class_attendance_select);
        }
    }
    /**
     * Public so the banner can be shown from outside this class; only the close icon in onClick
     * hides it again.
     */
    public void showLlytUpElectric(){
        llytUpElectric.setVisibility(View.VISIBLE);
    }
    private void onClick() {
        ivCloseUpElectric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llytUpElectric.setVisibility(View.GONE);
            }
        });
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Search only acts on the access page. On the class page the button is hidden by
               // changeSelectItemView anyway.
               if(mSelectPosition == TAG_ACCESS){
                   mAccessRecordFrag.doSearch();
               }
            }
        });
        mRlItemAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips re-selecting the page already shown. The pager then calls
                // onPageSelected, which updates the tab icons and records the event.
                if(mSelectPosition != TAG_ACCESS){
                    mSelectPosition = TAG_ACCESS;
                    mViewPager.setCurrentItem(mSelectPosition);
                }
            }
        });
        mRlItemClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectPosition != TAG_CLASS_ATTENDANCE){
                    mSelectPosition = TAG_CLASS_ATTENDANCE;
                    mViewPager.setCurrentItem(mSelectPosition);
                }
            }
        });
        mTvCustomerServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerService();
            }
        });
    }

    /**
     * Builds a two-button dialog. The positive button dismisses it, then opens the dialer with the
     * number filled in through ACTION_DIAL, which lets the user place the call rather than dialing
     * at once. The negative button only dismisses.
     */
    private void callCustomerService(){
        final AlertDialog mAlertDialog = new AlertDialog(this);
        mAlertDialog.builder();
        mAlertDialog.setMsg("联系我们   \n \n 4001234567\n");
        mAlertDialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri data = Uri.parse("tel:4001234567");
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                mAlertDialog.dismiss();
                startActivity(intent);
            }
        });
        mAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    @Override
    public void doRequest() {
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Links the pager to the tab bar, so a swipe and a tab tap end in the same state.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {//页面选择响应函数
            // Keeps mSelectPosition in step with swipes, so the tab-click guards and the search
            // check see the page actually shown.
            mSelectPosition = position;
            changeSelectItemView(mSelectPosition);
            mViewPager.setCurrentItem(mSelectPosition);
        }
    }
}
