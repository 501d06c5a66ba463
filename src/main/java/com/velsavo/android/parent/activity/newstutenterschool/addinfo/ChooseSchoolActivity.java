/*
 * Lets the user pick a region and a school level, then lists the matching schools grouped under
 * letters. The region picker and the type picker write into the static fields of ShowBottomMenu.
 * The completion handlers copy those fields into provinId, cityId, districtId and schoolType and
 * call getData. getData sends a signed request, and on success builds a fresh adapter and calls
 * letterDisplay to expand the groups and bind the letter sidebar. Leaving by the header button or
 * the back key returns RESULT_OK with flag "failure". A receiver for "CLOSE_EDIT_ACTIVITY" is
 * registered in setView and unregistered in onDestroy.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pinyin.AssortView;
import com.android.widgets.ShowBottomMenu;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.adaper.ChooseSchoolAdapter;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.GetEduDataSchoolBean;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.GetEduDataSchoolInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.activity.newstutenterschool.http.GetEduDataSchoolReq;
import com.velsavo.android.parent.activity.schoolnotice.ProvinceCityActivity;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.OnWheelChangedListener;
import com.velsavo.jujianglibs.widget.WheelView;

import java.util.ArrayList;

public class ChooseSchoolActivity extends ProvinceCityActivity implements OnWheelChangedListener{
	private ExpandableListView eListView;
	private ImageButton back;
	private AddInfoSuccessReceiver broadcast;
	protected String[] mnumber;
	private TextView schooltype,rl_mycity;
	private ChooseSchoolAdapter myAdapter;
	private View parent;
	private ArrayList<GetEduDataSchoolInfo> mList;
	private AssortView assortView;
	private String provinId,cityId,districtId,schoolType,type;
	@Override
	public void setView() {
		setContentView(R.layout.choose_school_activity);
		EduBar bar=new EduBar(4,this);
		bar.setTitle("\u9009\u62e9\u5b66\u6821");
		// The type extra is not read here; it is handed unchanged to each new ChooseSchoolAdapter.
		type=getIntent().getStringExtra("type");
		initReceive();
	}
	/***
	 * 初始化receive
	 */
	private void initReceive(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("CLOSE_EDIT_ACTIVITY");
		broadcast = new AddInfoSuccessReceiver();
		// Registering in setView pairs with the unregister in onDestroy, so the receiver lives for
		// the whole activity.
		this.registerReceiver(broadcast, myIntentFilter);
	}
	@Override
	public void onDestroy() {
		this.unregisterReceiver(broadcast);
		super.onDestroy();
	}
	@Override
	public void initView() {
		schooltype=(TextView) findViewById(R.id.tv_school_type);
		rl_mycity=(TextView) findViewById(R.id.provinces_city_tv);
		parent=findViewById(R.id.chooseschool_id);
		eListView=(ExpandableListView) findViewById(R.id.mychooseschool_list);
		assortView=(AssortView) findViewById(R.id.myschooseschool_assort);
		
		back=(ImageButton) findViewById(R.id.header_back);
		// The empty view shows until a request succeeds, and again whenever the result has no
		// schools.
		eListView.setEmptyView(findViewById(R.id.tv_csa_nodata));
	}
	@Override
	public void setListener() {
		super.setListener();
		onClick();
	}
	private void onClick(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A cancel is marked by the "failure" extra, not by the result code, which is
				// RESULT_OK in both cases.
				Intent intent=new Intent();
				intent.putExtra("flag","failure");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		rl_mycity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ShowBottomMenu.showProvincesComponent(ChooseSchoolActivity.this, parent);
				// Handlers are attached to ShowBottomMenu's static buttons each time the popup
				// opens, replacing whatever was attached before.
				ShowBottomMenu.close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						ShowBottomMenu.provinpopu.dismiss();
						
					}
				});
				ShowBottomMenu.complete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The three selected names are joined with commas, for example "A,B,C".
						String area=ShowBottomMenu.mCurrentProviceName+","+ShowBottomMenu.mCurrentCityName+","+ShowBottomMenu.mCurrentDistrictName;
						 provinId=ShowBottomMenu.proviceId;
						 cityId=ShowBottomMenu.cityId;
						 districtId=ShowBottomMenu.districtId;
						 rl_mycity.setTextColor(getResources().getColor(R.color.black));
						 rl_mycity.setText(area);
						// Picking a region always refetches, even before a school type is chosen,
						// because getData defaults the type to "1".
						getData();
						ShowBottomMenu.provinpopu.dismiss();
					}
				});
				
			}
		});
		schooltype.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] number=new String[]{"\u5c0f\u5b66","\u521d\u4e2d","\u9ad8\u4e2d"};
				if(mnumber!=null){
					mnumber=new String[]{};
				}
				mnumber=number;
				ShowBottomMenu.showMenu(ChooseSchoolActivity.this, parent, mnumber);
				ShowBottomMenu.sa_complete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						schooltype.setText(ShowBottomMenu.mpeopelnum);
						// getCurrentItem is 0-based, so adding 1 gives a 1-based string: the third
						// item gives "3".
						schoolType=ShowBottomMenu.mViewDeparment.getCurrentItem()+1+"";
						// With no province and city chosen yet, no request is sent. The stored
						// type is used by the next region pick.
						if(cityId!=null&&provinId!=null){
							getData();
						}
						ShowBottomMenu.popu.dismiss();
					}
				});
				ShowBottomMenu.sa_close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShowBottomMenu.popu.dismiss();
					}
				});
			}
		});
	}
	public void letterDisplay(int groupCount){
		// Every group is expanded so that all schools show under their letter headers.
		for (int i = 0; i < groupCount; i++) {
			eListView.expandGroup(i);
		}
		assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			View layoutView = LayoutInflater.from(ChooseSchoolActivity.this).inflate(
					R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);
			PopupWindow popupWindow;

			@Override
			public void onTouchAssortListener(String str) {
				// indexOfKey gives -1 for a letter with no group. The list then stays where it is,
				// but the letter is still shown.
				int index = myAdapter.getAssort().getHashList().indexOfKey(str);
				if (index != -1)
					eListView.setSelectedGroup(index);
				if (popupWindow != null)
					text.setText(str);
				else {
					// One 155×175 popup is created at the start of each touch and reused while the
					// finger moves, showing the current letter in the centre.
					popupWindow = new PopupWindow(layoutView, 155,
							175, false);
					popupWindow.showAtLocation(getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
				}
				text.setText(str);
			}
			
			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Cleared on release so the next touch creates a new popup.
				popupWindow = null;
			}
		});
	}

	/***
	 * 获取网络数据
	 * 
	 */
	private void getData(){
		GetEduDataSchoolReq req = new GetEduDataSchoolReq();
		req.city=cityId;
		// A null district is sent as an empty string, so it also adds nothing after "district" in
		// the sign string.
		if(districtId==null){
			req.district="";
		}else{
			req.district=districtId;
		}
		req.province=provinId;
		if(schoolType==null){
			schoolType="1";
		}
		req.schoolType=schoolType;
		// Keys and values are concatenated in a fixed order. For example, city "2", district "",
		// province "1" and type "1" give "city2districtprovince1schoolType1".
		req.setSign("city"+req.city+"district"+req.district+"province"+req.province+"schoolType"+req.schoolType);
		new DoNetWork(ChooseSchoolActivity.this,mHttpConfig,GetEduDataSchoolBean.class,req, new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean success, Object arg) {
						if (success) {
							GetEduDataSchoolBean bean = (GetEduDataSchoolBean) arg;
							mList = bean.getResult();
							// Each successful response replaces both the list and the adapter.
							myAdapter = new ChooseSchoolAdapter(ChooseSchoolActivity.this,mList,schoolType,type);	
							eListView.setAdapter(myAdapter);	
							letterDisplay(myAdapter.getGroupCount());
						} 
					}
		}).request(true);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the same result as the header back button. The method returns false
		// for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.putExtra("flag","failure");
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatches by wheel. Province refreshes the cities, city refreshes the areas, district
		// stores its name and id, and the department wheel calls upData.
		if (wheel == ShowBottomMenu.mViewProvince) {
			ShowBottomMenu.updateCities(this);
		} else if (wheel == ShowBottomMenu. mViewCity) {
			ShowBottomMenu.updateAreas(this);
		} else if (wheel == ShowBottomMenu. mViewDistrict) {
			// newValue indexes the current city's district array. The id is then looked up by that
			// district's name.
			ShowBottomMenu.mCurrentDistrictName = ShowBottomMenu.mDistrictDatasMap.get(ShowBottomMenu.mCurrentCityName)[newValue];
			ShowBottomMenu.districtId = ShowBottomMenu.mZipcodeDatasMap.get(ShowBottomMenu.mCurrentDistrictName);
		}else if (wheel == ShowBottomMenu.mViewDeparment) {
			ShowBottomMenu.upData();
		}
		
	}
}
