/*
 * Lets the user pick one of four household registration types and opens the matching detail
 * screen. The types are the strings "0" to "3". Choosing "0" opens MainLandHouseHoldActivity, and
 * "1", "2" or "3" opens NonMainLandHouseHoldActivity with that string in the "type" extra. When
 * AllInfo.isModify is set, initView highlights the frame of the saved type. In that mode
 * chooseHouseHoldOnClick navigates only if the tapped type equals the saved one; otherwise it
 * passes both types to a DialogUtils dialog. A receiver for CLOSE_EDIT_ACTIVITY is registered in
 * setView and removed in onDestroy.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.util.DialogUtils;
import com.velsavo.jujianglibs.util.EduBar;

public class HouseholdInfoActivity extends BaseActivity {

    private AddInfoSuccessReceiver broadcast;
    /**
     * Captured once when the activity object is created and read by both initView and the click
     * handler.
     */
    private AllInfo allInfo = AllInfo.getInStance();
    @Override
    public void setView() {
        setContentView(R.layout.activity_house_hold_info_layout);
        EduBar eduBar = new EduBar(4, HouseholdInfoActivity.this);
        eduBar.setTitle(getString(R.string.house_hold_info_label));
        initReceive();
    }

    private void initReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_EDIT_ACTIVITY");
        broadcast = new AddInfoSuccessReceiver();
        registerReceiver(broadcast, filter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.selecte_house_hold_bg1);
        FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.selecte_house_hold_bg2);
        FrameLayout frameLayout3 = (FrameLayout) findViewById(R.id.selecte_house_hold_bg3);
        FrameLayout frameLayout4 = (FrameLayout) findViewById(R.id.selecte_house_hold_bg4);
        // In modify mode exactly one of the four frames gets a highlighted background and the
        // others keep their layout default; getHouseholdType() must not be null here, because
        // equals is called on it.
        if(AllInfo.isModify){
            if(allInfo.getHouseHoldInfo().getHouseholdType().equals("0")){
                frameLayout.setBackgroundResource(R.drawable.land_bg);
            }else if(allInfo.getHouseHoldInfo().getHouseholdType().equals("1")){
                frameLayout2.setBackgroundResource(R.drawable.hk_bg);
            }else if(allInfo.getHouseHoldInfo().getHouseholdType().equals("2")){
                frameLayout3.setBackgroundResource(R.drawable.taiwan_bg);
            }else{
                frameLayout4.setBackgroundResource(R.drawable.foreign_bg);
            }
        }
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcast);
        super.onDestroy();
    }

    public void chooseHouseHoldOnClick(View v) {
        // One intent serves every branch: each case sets its target class and extra before
        // starting it, and the dialog branches never start it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.land_house_hold:
                //大陆户口处理
                if (AllInfo.isModify){
                    // Editing a record whose saved type differs from the tapped one does not
                    // navigate; the dialog receives the saved type and the tapped one, for example
                    // saved "2" and tapped "0".
                    if(!allInfo.getHouseHoldInfo().getHouseholdType().equals("0")){
                        DialogUtils.getInstance().HouseHoldChooseDialog(HouseholdInfoActivity.this,allInfo.getHouseHoldInfo().getHouseholdType(),"0");
                    }else{
                        intent.setClass(HouseholdInfoActivity.this, MainLandHouseHoldActivity.class);
                        startActivity(intent);
                    }
                }else{
                    // A new record goes straight to the mainland screen without any extra, since
                    // that screen always saves the type as "0".
                    intent.setClass(HouseholdInfoActivity.this, MainLandHouseHoldActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.hk_house_hold:
                //香港户口处理
                if (AllInfo.isModify){
                    if(!allInfo.getHouseHoldInfo().getHouseholdType().equals("1")){
                        DialogUtils.getInstance().HouseHoldChooseDialog(HouseholdInfoActivity.this,allInfo.getHouseHoldInfo().getHouseholdType(),"1");
                    }else{
                        intent.setClass(HouseholdInfoActivity.this, NonMainLandHouseHoldActivity.class);
                        // The "type" extra tells NonMainLandHouseHoldActivity which of the three
                        // non-mainland kinds was picked.
                        intent.putExtra("type","1");
                        startActivity(intent);
                    }
                }else{
                    intent.setClass(HouseholdInfoActivity.this, NonMainLandHouseHoldActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                }

                break;
            case R.id.taiwan_house_hold:
                //台湾户口处理
                if (AllInfo.isModify){
                    if(!allInfo.getHouseHoldInfo().getHouseholdType().equals("2")){
                        // Same rule as the other cases: a differing saved type goes to the dialog
                        // with "2" as the requested type.
                        DialogUtils.getInstance().HouseHoldChooseDialog(HouseholdInfoActivity.this,allInfo.getHouseHoldInfo().getHouseholdType(),"2");
                    }else{
                        intent.setClass(HouseholdInfoActivity.this, NonMainLandHouseHoldActivity.class);
                        intent.putExtra("type","2");
                        startActivity(intent);
                    }
                }else{
                    intent.setClass(HouseholdInfoActivity.this, NonMainLandHouseHoldActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }

                break;
            case R.id.foreign_house_hold:
                //外籍户口处理
                if(AllInfo.isModify){
                    // Same pattern again, with "3" as both the comparison value and the extra.
                    if(!allInfo.getHouseHoldInfo().getHouseholdType().equals("3")){
                        DialogUtils.getInstance().HouseHoldChooseDialog(HouseholdInfoActivity.this,allInfo.getHouseHoldInfo().getHouseholdType(),"3");
                    }else{
                        intent.setClass(HouseholdInfoActivity.this, NonMainLandHouseHoldActivity.class);
                        intent.putExtra("type","3");
                        startActivity(intent);
                    }
                }else{
                    intent.setClass(HouseholdInfoActivity.this, NonMainLandHouseHoldActivity.class);
                    intent.putExtra("type","3");
                    startActivity(intent);
                }
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
