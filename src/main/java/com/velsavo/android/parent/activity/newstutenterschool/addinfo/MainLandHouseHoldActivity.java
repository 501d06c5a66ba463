/*
 * Collects the mainland household registration address and the current residence address, stores
 * them as a HouseHoldInfo of type "0" and then opens EditGuardianInfoActivity. Each address has an
 * area, picked in the ShowBottomMenu province/city/district popup, plus typed details. The picker
 * callbacks copy the chosen ids into fields that nextOnClick later writes out. One shared
 * TextWatcher on all six inputs enables the next button only when both areas are chosen and every
 * text field is non-empty. In modify mode initView preloads everything from AllInfo, and a
 * CLOSE_EDIT_ACTIVITY receiver is registered from setView until onDestroy.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widgets.ShowBottomMenu;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.HouseHoldInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.OnWheelChangedListener;
import com.velsavo.jujianglibs.widget.WheelView;

public class MainLandHouseHoldActivity extends BaseActivity implements OnWheelChangedListener {
    private TextView tvHouseHoldArea;
    /**
     * Household detail, residence detail and residence village inputs; nextOnClick writes the
     * village through setResidenceVillage.
     */
    private EditText etHouseHoldDetailPlace, etNowDetailPlace,etCunWeiHui;
    private TextView etNowDetailStree;
    private Button btnNext;
    /**
     * Set to this activity in setView; nextOnClick and both area pickers use it, so they depend on
     * setView having run first.
     */
    private Context context;

    /**
     * Refreshed from the views on each nextOnClick and used only inside that call.
     */
    private String houseHoldArea;
    private String houseHoldDetailPlace;
    private String nowArea;

    private String nowDetailPlace;
    private LinearLayout layout;
    /**
     * Ids of the registration area, written by the household picker's complete button or preloaded
     * in modify mode; for a new record they stay null until an area is chosen.
     */
    private String houseHoldProvinId, houseHoldCityId, houseHoldDistrictId;
    /**
     * Ids of the current residence area, written by the residence picker's complete button or
     * preloaded in modify mode.
     */
    private String provinId, cityId, districtId;
    private TextView tvNowArea;
    private AddInfoSuccessReceiver broadcast;

    @Override
    public void setView() {
        setContentView(R.layout.activity_land_household_layout);

        EduBar eduBar = new EduBar(4, MainLandHouseHoldActivity.this);
        eduBar.setTitle(getString(R.string.mainland_household_label));
        context = MainLandHouseHoldActivity.this;
        initReceive();
    }

    private void initReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_EDIT_ACTIVITY");
        broadcast = new AddInfoSuccessReceiver();
        registerReceiver(broadcast, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcast);
        super.onDestroy();
    }


    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        btnNext = (Button) findViewById(R.id.btn_next);
        layout = (LinearLayout) findViewById(R.id.choose_city_layout);
        tvHouseHoldArea = (TextView) findViewById(R.id.land_house_hold_choose_area);
        // All six inputs share one watcher, so editing any of them re-checks the whole form;
        // textWatcher is a field initializer, so it already exists here even though it is declared
        // further down.
        tvHouseHoldArea.addTextChangedListener(textWatcher);
        etHouseHoldDetailPlace = (EditText) findViewById(R.id.land_house_hold_detail_place);
        etHouseHoldDetailPlace.addTextChangedListener(textWatcher);
        tvNowArea = (TextView) findViewById(R.id.land_house_hold_choose_now_area);
        tvNowArea.addTextChangedListener(textWatcher);
        etNowDetailPlace = (EditText) findViewById(R.id.land_house_hold_now_detail_place);
        etNowDetailPlace.addTextChangedListener(textWatcher);
        etNowDetailStree = (EditText) findViewById(R.id.land_house_hold_street_place);
        etNowDetailStree.addTextChangedListener(textWatcher);
        etCunWeiHui = (EditText) findViewById(R.id.land_house_hold_cunweihuil_place);
        etCunWeiHui.addTextChangedListener(textWatcher);

        AllInfo allInfo = AllInfo.getInStance();
        if (AllInfo.isModify) {
            if (allInfo.getHouseHoldInfo() != null) {
                // An exception while loading stops the remaining fields from being filled and is
                // dropped, leaving the screen open with whatever was set so far.
                try {
                    HouseHoldInfo house = allInfo.getHouseHoldInfo();
                    // keep the saved area ids so an unchanged area is not lost on "next"
                    houseHoldProvinId = house.getHouseholdProvice();
                    houseHoldCityId = house.getHouseholdCity();
                    houseHoldDistrictId = house.getHouseholdCounty();
                    provinId = house.getResidenceProvince();
                    cityId = house.getResidenceCity();
                    districtId = house.getResidenceCounty();
                    // getNameById turns the stored ids back into display text; each setText here
                    // fires the shared watcher, so a fully loaded record leaves the next button
                    // enabled.
                    tvHouseHoldArea.setText(ShowBottomMenu.getNameById(MainLandHouseHoldActivity.this,
                            allInfo.getHouseHoldInfo().getHouseholdProvice(), allInfo.getHouseHoldInfo()
                                            .getHouseholdCity(),
                            allInfo.getHouseHoldInfo().getHouseholdCounty()));
                    etHouseHoldDetailPlace.setText(house.getHouseholdAddress());
                    tvNowArea.setText(ShowBottomMenu.getNameById(MainLandHouseHoldActivity.this,
                            allInfo.getHouseHoldInfo().getResidenceProvince(), allInfo.getHouseHoldInfo()
                                    .getResidenceCity(),
                            allInfo.getHouseHoldInfo().getResidenceCounty()));
                    etNowDetailPlace.setText(house.getResidenceAddress());
                    etHouseHoldDetailPlace.setText(house.getHouseholdAddress());
                    etCunWeiHui.setText(house.getResidenceVillage());
                    etNowDetailStree.setText(house.getResidenceStreet());
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void doRequest() {

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An area view counts as chosen once its text no longer equals the please_choose_label
            // string; the four typed fields only need to be non-empty, and because nothing is
            // trimmed here, text of only spaces also passes.
            if (!tvHouseHoldArea.getText().toString().equals(getString(R.string.please_choose_label)) && !tvNowArea.getText().toString().equals(getString(R.string.please_choose_label))
                    && !TextUtils.isEmpty(etNowDetailPlace.getText().toString()) && !TextUtils.isEmpty(etHouseHoldDetailPlace.getText().toString())&&
                    !TextUtils.isEmpty(etCunWeiHui.getText().toString())&&!TextUtils.isEmpty(etNowDetailStree.getText().toString())) {
                btnNext.setClickable(true);
                btnNext.setBackgroundResource(R.drawable.btn_login_selected);
                btnNext.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnNext.setClickable(false);
                btnNext.setTextColor(Color.parseColor("#C7C7C7"));
                btnNext.setBackgroundResource(R.drawable.btn_next_bg);
            }
        }
    };

    /**
     * Button clickability already follows the watcher, but this method checks the two areas and
     * the two detail places again; village and street are checked only by the watcher.
     */
    public void nextOnClick(View v) {
        houseHoldArea = tvHouseHoldArea.getText().toString().trim();
        houseHoldDetailPlace = etHouseHoldDetailPlace.getText().toString().trim();
        nowArea = tvNowArea.getText().toString();
        nowDetailPlace = etNowDetailPlace.getText().toString().trim();
        // Outcomes: with both details filled and both areas chosen, the record is saved; a filled
        // household detail with an unchosen household area shows warning2; every other failure,
        // such as an empty household detail, shows warning1.
        if (!TextUtils.isEmpty(houseHoldDetailPlace) && !houseHoldArea.equals(getString(R.string.please_choose_label)) && !TextUtils.isEmpty(nowDetailPlace) && !nowArea.equals(getString(R.string.please_choose_label))) {
            HouseHoldInfo houseHoldInfo = new HouseHoldInfo();
            // This screen always records type "0", and it saves the area ids held in the fields
            // rather than the displayed names.
            houseHoldInfo.setHouseholdType("0");
            houseHoldInfo.setHouseholdAddress(houseHoldDetailPlace);
            houseHoldInfo.setHouseholdProvice(houseHoldProvinId);
            houseHoldInfo.setHouseholdCity(houseHoldCityId);
            houseHoldInfo.setHouseholdCounty(houseHoldDistrictId);
            houseHoldInfo.setResidenceProvince(provinId);
            houseHoldInfo.setResidenceCity(cityId);
            houseHoldInfo.setResidenceCounty(districtId);
            houseHoldInfo.setResidenceAddress(nowDetailPlace);
            houseHoldInfo.setResidenceVillage(etCunWeiHui.getText().toString().trim());
            houseHoldInfo.setResidenceStreet(etNowDetailStree.getText().toString().trim());
            // An edited record keeps its stored id and is linked to the stored student's id, while
            // a new record leaves both unset; modify mode needs a stored HouseHoldInfo and
            // StudentInfo here, since their getters are called directly.
            if (AllInfo.isModify){
                houseHoldInfo.setId(AllInfo.getInStance().getHouseHoldInfo().getId());
                houseHoldInfo.setStudentId( AllInfo.getInStance().getStudentInfo().getId());
            }
            // Replaces the stored household info before the guardian screen opens.
            AllInfo.getInStance().setHouseHoldInfo(houseHoldInfo);
            Intent intent = new Intent(context, EditGuardianInfoActivity.class);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(houseHoldDetailPlace) && houseHoldArea.equals(getString(R.string.please_choose_label))) {
            Tools.showToast(getString(R.string.household_complete_address_warnning2), context);
        } else {
            Tools.showToast(getString(R.string.household_complete_address_warnning1), context);
        }
    }

    public void chooseHouseHoldCity(View v) {
        // Closes the soft keyboard through the tapped view's window token before the popup
        // appears.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        ShowBottomMenu.showProvincesComponent(this, layout);
        // close and complete are static members of ShowBottomMenu shared by both pickers, so each
        // call replaces their listeners, and the picker opened last decides which fields the
        // complete button fills.
        ShowBottomMenu.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBottomMenu.provinpopu.dismiss();
            }
        });
        ShowBottomMenu.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The display text joins the current province, city and district names with
                // commas, as in "P,C,D", and the matching ids are copied at the same moment so the
                // text and the ids stay in step.
                String text = ShowBottomMenu.mCurrentProviceName + "," + ShowBottomMenu.mCurrentCityName + "," + ShowBottomMenu.mCurrentDistrictName;
                houseHoldProvinId = ShowBottomMenu.proviceId;
                houseHoldCityId = ShowBottomMenu.cityId;
                houseHoldDistrictId = ShowBottomMenu.districtId;
                tvHouseHoldArea.setText(text);
                ShowBottomMenu.provinpopu.dismiss();
            }
        });
    }

    public void chooseNowCity(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        ShowBottomMenu.showProvincesComponent(this, layout);
        ShowBottomMenu.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBottomMenu.provinpopu.dismiss();
            }
        });
        ShowBottomMenu.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the household picker, but the result goes to the residence ids and
                // tvNowArea.
                String text = ShowBottomMenu.mCurrentProviceName + "," + ShowBottomMenu.mCurrentCityName + "," + ShowBottomMenu.mCurrentDistrictName;
                provinId = ShowBottomMenu.proviceId;
                cityId = ShowBottomMenu.cityId;
                districtId = ShowBottomMenu.districtId;
                tvNowArea.setText(text);
                ShowBottomMenu.provinpopu.dismiss();
            }
        });
    }

    /**
     * The popup's wheels report here: a province change reloads the city list and a city change
     * reloads the district list. A district change looks up the name at position newValue in the
     * current city's array, then that district's id in mZipcodeDatasMap.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == ShowBottomMenu.mViewProvince) {
            ShowBottomMenu.updateCities(this);
        } else if (wheel == ShowBottomMenu.mViewCity) {
            ShowBottomMenu.updateAreas(MainLandHouseHoldActivity.this);
        } else if (wheel == ShowBottomMenu.mViewDistrict) {
            // newValue must be a valid index into the current city's district array; for example,
            // newValue 2 picks the third name.
            ShowBottomMenu.mCurrentDistrictName = ShowBottomMenu.mDistrictDatasMap.get(ShowBottomMenu.mCurrentCityName)[newValue];
            ShowBottomMenu.districtId = ShowBottomMenu.mZipcodeDatasMap.get(ShowBottomMenu.mCurrentDistrictName);
        } else if (wheel == ShowBottomMenu.mViewDeparment) {
            ShowBottomMenu.upData();
        }
    }

}
