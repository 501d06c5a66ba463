/*
 * Host screen with two tabs that swap a RankListFragment and an OutsideSchoolFragment in the same
 * container, starting on the rank list. The search icon is visible only on the outside-performance
 * tab. The search icon opens FilterTimeActivity with the student row hidden and the current range
 * passed along. A RESULTCODE_WITH_FILTER reply stores the new range and sets filterSuccess through
 * setTime. The public accessors expose addSuccess, filterSuccess and the range to other code; this
 * class sets them but never reads addSuccess or filterSuccess itself.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.fragment.OutsideSchoolFragment;
import com.velsavo.android.parent.activity.outsideschoolperformance.fragment.RankListFragment;

public class OutsideSchoolActivity extends BaseActivity {

    private TextView mTabLeft;
    private TextView mTabRight;
    private ImageButton back;
    private FragmentManager fmmManager;
    private ImageView search;

    /**
     * Changed only through setAddSuccess.
     */
    private boolean addSuccess = false;
    private boolean filterSuccess = false;


    /**
     * Both fragments are created once in initView and reused on every tab switch, so each tab
     * always shows the same instance.
     */
    private OutsideSchoolFragment outsideSchoolFragment;
    private RankListFragment rankListFragment;

    /**
     * Request code for the filter screen; onActivityResult matches on the result code instead.
     */
    public static final int REQUESTCODE = 100;
    /**
     * Result code that AddPerfermanceActivity returns after a successful submit.
     */
    public static final int RESULTCODE_WITH_ADD = 101;

    // 起始时间
    private String startTime;
    // 结束时间
    private String stopTime;

    @Override
    public void setView() {

        setContentView(R.layout.activity_outside_school);
    }

    @Override
    public void initView() {

        mTabLeft = (TextView) findViewById(R.id.tab_left);
        mTabRight = (TextView) findViewById(R.id.tab_right);
        search = (ImageView) findViewById(R.id.iv_header_search);
        back = (ImageButton) findViewById(R.id.ib_header_backs);
        fmmManager = getSupportFragmentManager();
        rankListFragment = new RankListFragment();
        outsideSchoolFragment = new OutsideSchoolFragment();

        // selectRankList below repeats this same replace while also setting the tab and
        // search-icon state.
        fmmManager.beginTransaction().replace(R.id.ll_outside_performance_parent, rankListFragment).commit();

        // Tab clicks are wired before the initial tab state is applied.
        selectPro();
        selectRankList();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(new Back());
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutsideSchoolActivity.this, FilterTimeActivity.class);
                // The range is passed only when a start or stop time exists. Both go along, even
                // if one of them is empty.
                if(!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(stopTime)){
                    intent.putExtra("start_time", startTime);
                    intent.putExtra("stop_time", stopTime);
                }
                // false hides the student-name row on the filter screen.
                intent.putExtra(FilterTimeActivity.NEED_SEARCH_STUDENT_NAME, false);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    @Override
    public void doRequest() {

    }

    /**
     * 返回
     */
    class Back implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    private void selectPro() {
        mTabLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectRankList();
            }
        });
        mTabRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectOutsidePerfermance();
            }
        });
    }

    private void selectRankList() {
        // The search icon is hidden on the rank tab, so filtering is reachable only from the other
        // tab.
        search.setVisibility(View.GONE);
        mTabLeft.setSelected(true);
        mTabRight.setSelected(false);
        fmmManager.beginTransaction().replace(R.id.ll_outside_performance_parent, rankListFragment).commit();
    }

    private void selectOutsidePerfermance() {
        search.setVisibility(View.VISIBLE);
        mTabLeft.setSelected(false);
        mTabRight.setSelected(true);
        fmmManager.beginTransaction().replace(R.id.ll_outside_performance_parent, outsideSchoolFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == FilterTimeActivity.RESULTCODE_WITH_FILTER) {
            // FilterTimeActivity always attaches an intent when it returns this code. The values
            // may be empty strings after a reset there, and they then replace the stored range.
            setTime(true, data.getStringExtra("start_time"), data.getStringExtra("stop_time"));
        }
    }

    public void setAddSuccess(boolean addSuccess) {
        this.addSuccess = addSuccess;
    }

    public boolean isAddSuccess() {
        return addSuccess;
    }

    /**
     * Sets the flag and both bounds together, so the range is updated as a whole.
     */
    public void setTime(boolean filterSuccess, String startTime, String stopTime) {
        this.filterSuccess = filterSuccess;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public void setFilterSuccess(boolean filterSuccess) {
        this.filterSuccess = filterSuccess;
    }

    public boolean isFilterSuccess() {
        return filterSuccess;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

}
