/*
 * Collects the household and current-residence details for a child whose household is outside the
 * mainland, with one screen serving three household kinds chosen by the "type" intent extra. A
 * single TextWatcher on all five inputs switches the Next button between its enabled and greyed
 * looks. In edit mode the fields are filled from the stored household record, but only when that
 * record has the same kind. The region picker lives in the static state of ShowBottomMenu, and its
 * confirm handler copies the chosen region ids into this activity. Next builds a HouseHoldInfo,
 * stores it in the AllInfo singleton and opens EditGuardianInfoActivity.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 新生入学 --》外地户口(港澳户口、台湾户口、外国户口都算外地户口)
 */
public class NonMainLandHouseHoldActivity extends BaseActivity implements
		OnWheelChangedListener
{
	/**
	 * Besides choosing the title, this value is saved as the household type and is compared with
	 * the stored record's type before prefilling; ParentPromiseActivity later routes on the same
	 * "1"/"2"/"3" codes.
	 */
	private String type; // 用来区分是哪个页面 1:港澳的  2：台湾的  3：外国的

	private NonMainLandHouseHoldActivity context;

	private View layout;

	private Button btnNext;
	private EditText etHouseHoldPlace; // 户口所在地
	private TextView tvNowArea; // 现住所地区
	private EditText etNowDetailPlace; // 现居住详细地点
	private EditText etNowDetailStreet; // 街道
	private EditText etCunWeiHui; // 居委会/行政村

	/**
	 * The region ids come either from the stored record during prefill or from the picker's
	 * confirm handler, and Next saves them as they are.
	 */
	private String provinId;
	private String cityId;
	private String districtId;
	/**
	 * Kept so that onDestroy can unregister the same instance that setView registered.
	 */
	private AddInfoSuccessReceiver broadcast;

	// 输入框监听器
	private TextWatcher textWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			String houseHoldPlace = etHouseHoldPlace.getText().toString().trim(); // 户口所在地
			String nowArea = tvNowArea.getText().toString().trim(); // 现住所地区
			String nowDetailPlace = etNowDetailPlace.getText().toString().trim(); // 现居住详细地点
			String nowDetailStreet = etNowDetailStreet.getText().toString().trim(); // 街道
			String cunWeiHui = etCunWeiHui.getText().toString().trim(); // 居委会/行政村

			// The area is a TextView showing a placeholder label until a region is picked, so it
			// counts as filled only when its text differs from that label, not when it is
			// non-empty.
			if (!nowArea.equals(getString(R.string.please_choose_label))
					&& !TextUtils.isEmpty(houseHoldPlace)
					&& !TextUtils.isEmpty(nowDetailPlace)
					&& !TextUtils.isEmpty(nowDetailStreet)
					&& !TextUtils.isEmpty(cunWeiHui))
			{
				btnNext.setClickable(true);
				btnNext.setBackgroundResource(R.drawable.btn_login_selected);
				btnNext.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				// Greyed look for an incomplete form; setClickable(false) also blocks nextOnClick
				// from the button.
				btnNext.setClickable(false);
				btnNext.setTextColor(Color.parseColor("#C7C7C7"));
				btnNext.setBackgroundResource(R.drawable.btn_next_bg);
			}
		}
	};


	@Override
	public void setView()
	{
		setContentView(R.layout.activity_hk_and_marco_household_layout);
		EduBar eduBar = new EduBar(4, this);
		this.context = this;
		type = getIntent().getStringExtra("type");
		// Any value other than "1", "2" or "3" leaves the default bar title.
		if(type.equals("1")){
			eduBar.setTitle(getString(R.string.hongkong_and_macao_household_label));
		}else if(type.equals("2")){
			eduBar.setTitle(getString(R.string.taiwan_household_label));
		}else if(type.equals("3")){
			eduBar.setTitle(getString(R.string.foreign_household_label));
		}
		// Listens for the CLOSE_EDIT_ACTIVITY action, which ParentPromiseActivity broadcasts after
		// a successful new submission.
		initReceive();
	}

	private void initReceive() {
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CLOSE_EDIT_ACTIVITY");
		broadcast = new AddInfoSuccessReceiver();
		registerReceiver(broadcast, intentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(broadcast);
		super.onDestroy();
	}

	@Override
	public void initView()
	{
		btnNext = (Button) findViewById(R.id.btn_next);
		layout = findViewById(R.id.hk_layout);

		// 输入框监听
		etHouseHoldPlace = (EditText) findViewById(R.id.hk_house_hold_place); // 户口所在地
		etHouseHoldPlace.addTextChangedListener(textWatcher);
		tvNowArea = (TextView) findViewById(R.id.hk_house_hold_choose_now_area); // 现住所地区
		// The area TextView gets the watcher too, because the picker's confirm handler changes its
		// text programmatically.
		tvNowArea.addTextChangedListener(textWatcher);
		etNowDetailPlace = (EditText) findViewById(R.id.hk_house_hold_now_detail_place); // 现居住详细地点
		etNowDetailPlace.addTextChangedListener(textWatcher);
		etNowDetailStreet = (EditText) findViewById(R.id.hk_house_hold_street_place); // 街道
		etNowDetailStreet.addTextChangedListener(textWatcher);
		etCunWeiHui = (EditText) findViewById(R.id.hk_house_hold_cunweihuil_place); // 居委会/行政村
		etCunWeiHui.addTextChangedListener(textWatcher);

		AllInfo allInfo = AllInfo.getInStance();
		// Prefill happens only when editing and the stored type matches this page; for example, a
		// stored "2" opened on a type "1" page leaves every field blank.
		if (AllInfo.isModify
				&& allInfo.getHouseHoldInfo() != null
				&& type.equals(allInfo.getHouseHoldInfo().getHouseholdType()))
		{
			// Each setText fires the watcher, so the button state is updated by the prefill. Any
			// exception is swallowed, which keeps whatever fields were already set.
			try
			{
				HouseHoldInfo houseHoldInfo = allInfo.getHouseHoldInfo();
				etHouseHoldPlace.setText(houseHoldInfo.getHouseholdAddress());
				etNowDetailPlace.setText(houseHoldInfo.getResidenceAddress());
				etCunWeiHui.setText(houseHoldInfo.getResidenceVillage());
				etNowDetailStreet.setText(houseHoldInfo.getResidenceStreet());
				provinId = houseHoldInfo.getResidenceProvince();
				cityId = houseHoldInfo.getResidenceCity();
				districtId = houseHoldInfo.getResidenceCounty();
				// Turns the stored province, city and county ids back into a display name for the
				// area field.
				String houseHoldPlace = ShowBottomMenu.getNameById(this, allInfo.getHouseHoldInfo().getResidenceProvince(),
						allInfo.getHouseHoldInfo().getResidenceCity(), allInfo.getHouseHoldInfo().getResidenceCounty());
				tvNowArea.setText(houseHoldPlace);
			} catch (Exception e)
			{

			}
		}
	}

	/**
	 * Repeats the watcher's completeness check. An empty household place shows the first warning,
	 * and any other missing field shows the second.
	 */
	public void nextOnClick(View view)
	{
		// 输入框内容
		String houseHoldPlace = etHouseHoldPlace.getText().toString().trim(); // 户口所在地
		String nowArea = tvNowArea.getText().toString().trim(); // 现住所地区
		String nowDetailPlace = etNowDetailPlace.getText().toString().trim(); // 现居住详细地点
		String nowDetailStreet = etNowDetailStreet.getText().toString().trim(); // 街道
		String cunWeiHui = etCunWeiHui.getText().toString().trim(); // 居委会/行政村

		if(!TextUtils.isEmpty(houseHoldPlace) && !TextUtils.isEmpty(nowDetailPlace) && !TextUtils.isEmpty(nowDetailStreet) && !TextUtils.isEmpty(cunWeiHui) && !nowArea.equals(getString(R.string.please_choose_label))){
			// A new object replaces whatever household record AllInfo held before.
			HouseHoldInfo houseHoldInfo = new HouseHoldInfo();
			houseHoldInfo.setHouseholdType(type); //设置户口类型
			houseHoldInfo.setHouseholdAddress(houseHoldPlace); //设置户口所在地
			houseHoldInfo.setResidenceProvince(provinId);
			houseHoldInfo.setResidenceCity(cityId); //设置现住所地区市级id
			houseHoldInfo.setResidenceCounty(districtId); //设置现住所地区区县级id
			houseHoldInfo.setResidenceStreet(nowDetailStreet); //设置现住所地区街道
			houseHoldInfo.setResidenceVillage(cunWeiHui); //设置现住所地区村
			houseHoldInfo.setResidenceAddress(nowDetailPlace); //设置现居住详细住所
			// When editing, the existing record's id and the student's id are carried over, since
			// a fresh object has neither. Both stored objects must exist at this point.
			if (AllInfo.isModify)
			{
				houseHoldInfo.setId(AllInfo.getInStance().getHouseHoldInfo()
						.getId());
				houseHoldInfo.setStudentId(AllInfo.getInStance().getStudentInfo()
						.getId());
			}
			AllInfo.getInStance().setHouseHoldInfo(houseHoldInfo);
			startActivity(new Intent(context,
					EditGuardianInfoActivity.class));
		}else if(TextUtils.isEmpty(houseHoldPlace)){
			Tools.showToast(getString(R.string.household_complete_address_warnning1), context);
		}else{
			Tools.showToast(getString(R.string.household_complete_address_warnning2), context);
		}
	}


	/**
	 * 选择现住所地区
	 */
	public void chooseNowCity(View view)
	{
		// The close and confirm listeners are set on ShowBottomMenu's static views each time the
		// picker opens, so they always point at this activity's fields.
		ShowBottomMenu.showProvincesComponent(context, layout);

		// 关闭选择框
		ShowBottomMenu.close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ShowBottomMenu.provinpopu.dismiss();
			}
		});

		// 确认选择
		ShowBottomMenu.complete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String proviceName = ShowBottomMenu.mCurrentProviceName;
				String cityName = ShowBottomMenu.mCurrentCityName;
				String districtName = ShowBottomMenu.mCurrentDistrictName;

				// Builds the area text as names joined by commas, so "A", "B" and "C" become
				// "A,B,C".
				String provinceStr = new StringBuilder()
						.append(proviceName).append(",").append(cityName)
						.append(",").append(districtName).toString();

				// The ids are read from the picker's static fields at confirm time, and they match
				// the names shown in the area text.
				provinId = ShowBottomMenu.proviceId;
				cityId = ShowBottomMenu.cityId;
				districtId = ShowBottomMenu.districtId;

				tvNowArea.setText(provinceStr);
				ShowBottomMenu.provinpopu.dismiss();
			}
		});

	}

	@Override
	public void doRequest()
	{
	}

	@Override
	public void setListener()
	{
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// The wheels cascade: a province change reloads the cities and a city change reloads the
		// districts. A district change sets the current district name and its id directly.
		if (wheel == ShowBottomMenu.mViewProvince)
		{
			ShowBottomMenu.updateCities(this);
		} else if (wheel == ShowBottomMenu.mViewCity)
		{
			ShowBottomMenu.updateAreas(this);
		} else if (wheel == ShowBottomMenu.mViewDistrict)
		{
			// The new position indexes the current city's district array, so newValue 2 picks that
			// city's third district; the district id is then looked up by that name.
			ShowBottomMenu.mCurrentDistrictName = ShowBottomMenu.mDistrictDatasMap
					.get(ShowBottomMenu.mCurrentCityName)[newValue];
			ShowBottomMenu.districtId = ShowBottomMenu.mZipcodeDatasMap
					.get(ShowBottomMenu.mCurrentDistrictName);
		} else if (wheel == ShowBottomMenu.mViewDeparment)
		{
			ShowBottomMenu.upData();

		}

	}

}
