// Stand-in for com.android.widgets.ShowBottomMenu: bottom pop-up pickers built in code. showMenu,
// showMenu2 and showMenu3 offer one wheel of choices (the choice goes to mpeopelnum, mpeopelnum2 or
// mpeopelnum3), showProvincesComponent offers province, city and district wheels over a small
// table of regions with their division codes. The callers set the listeners of the static
// buttons after showing, and read the static fields.
package com.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsavo.jujianglibs.widget.OnWheelChangedListener;
import com.velsavo.jujianglibs.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShowBottomMenu {

    // ---- one wheel of choices ----
    public static PopupWindow popu;
    public static TextView sa_complete;
    public static TextView sa_close;
    public static WheelView mViewDeparment;
    public static String mpeopelnum = "";
    public static String mpeopelnum2 = "";
    public static String mpeopelnum3 = "";

    // ---- province, city, district ----
    public static PopupWindow provinpopu;
    public static TextView complete;
    public static TextView close;
    public static WheelView mViewProvince;
    public static WheelView mViewCity;
    public static WheelView mViewDistrict;
    public static String mCurrentProviceName;
    public static String mCurrentCityName;
    public static String mCurrentDistrictName = "";
    public static String proviceId;
    public static String cityId;
    public static String districtId;
    public static String[] mProvinceDatas;
    /** Province name to its city names. */
    public static Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** City name to its district names. */
    public static Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /** District name to its division code. */
    public static Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    private static final Map<String, String> sProvinceIds = new HashMap<String, String>();
    private static final Map<String, String> sCityIds = new HashMap<String, String>();

    /**
     * The regions: province name and code, then per city its name and code followed by district
     * name and code pairs.
     */
    private static final String[][][] REGIONS = {
            {{"北京市", "110000"},
                    {"北京市", "110100", "东城区", "110101", "西城区", "110102", "朝阳区", "110105", "海淀区", "110108"}},
            {{"上海市", "310000"},
                    {"上海市", "310100", "黄浦区", "310101", "徐汇区", "310104", "浦东新区", "310115"}},
            {{"福建省", "350000"},
                    {"福州市", "350100", "鼓楼区", "350102", "台江区", "350103", "仓山区", "350104"},
                    {"厦门市", "350200", "思明区", "350203", "湖里区", "350206", "集美区", "350211"},
                    {"泉州市", "350500", "鲤城区", "350502", "丰泽区", "350503"}},
            {{"广东省", "440000"},
                    {"广州市", "440100", "越秀区", "440104", "天河区", "440106"},
                    {"深圳市", "440300", "罗湖区", "440303", "福田区", "440304", "南山区", "440305"}},
    };

    private static final int MENU_1 = 1;
    private static final int MENU_2 = 2;
    private static final int MENU_3 = 3;

    public static void showMenu(Context context, View parent, String[] items) {
        showChoices(context, parent, items, MENU_1);
    }

    public static void showMenu2(Context context, View parent, String[] items) {
        showChoices(context, parent, items, MENU_2);
    }

    public static void showMenu3(Context context, View parent, String[] items) {
        showChoices(context, parent, items, MENU_3);
    }

    /** Copies the choice of the menu wheel to mpeopelnum. */
    public static void upData() {
        if (mViewDeparment != null && mViewDeparment.getCurrentText() != null) {
            mpeopelnum = mViewDeparment.getCurrentText();
        }
    }

    private static void showChoices(Context context, View parent, String[] items, final int menu) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        TextView[] bar = addButtonBar(context, panel);
        sa_close = bar[0];
        sa_complete = bar[1];
        mViewDeparment = new WheelView(context);
        mViewDeparment.setVisibleItems(5);
        mViewDeparment.setItems(items);
        mViewDeparment.setCurrentItem(0);
        String first = items != null && items.length > 0 ? items[0] : "";
        setChoice(menu, first);
        mViewDeparment.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setChoice(menu, wheel.getCurrentText());
            }
        });
        if (menu == MENU_1 && context instanceof OnWheelChangedListener) {
            mViewDeparment.addChangingListener((OnWheelChangedListener) context);
        }
        panel.addView(mViewDeparment, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popu = show(context, parent, panel);
        sa_close.setOnClickListener(dismissing(popu));
        sa_complete.setOnClickListener(dismissing(popu));
    }

    private static void setChoice(int menu, String value) {
        if (menu == MENU_1) {
            mpeopelnum = value;
        } else if (menu == MENU_2) {
            mpeopelnum2 = value;
        } else {
            mpeopelnum3 = value;
        }
    }

    /**
     * Shows the three region wheels, starting at the first province. The context (when it is an
     * OnWheelChangedListener) hears of each wheel change and calls updateCities and updateAreas.
     */
    public static void showProvincesComponent(Context context, View parent) {
        initProvinceDatas();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        TextView[] bar = addButtonBar(context, panel);
        close = bar[0];
        complete = bar[1];
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mViewProvince = new WheelView(context);
        mViewCity = new WheelView(context);
        mViewDistrict = new WheelView(context);
        for (WheelView wheel : new WheelView[]{mViewProvince, mViewCity, mViewDistrict}) {
            wheel.setVisibleItems(5);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewProvince.setItems(mProvinceDatas);
        updateCities(context);
        if (context instanceof OnWheelChangedListener) {
            OnWheelChangedListener listener = (OnWheelChangedListener) context;
            mViewProvince.addChangingListener(listener);
            mViewCity.addChangingListener(listener);
            mViewDistrict.addChangingListener(listener);
        }
        provinpopu = show(context, parent, panel);
        close.setOnClickListener(dismissing(provinpopu));
        complete.setOnClickListener(dismissing(provinpopu));
    }

    /** Takes the chosen province and shows its cities, from the first one. */
    public static void updateCities(Context context) {
        int index = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[index];
        proviceId = sProvinceIds.get(mCurrentProviceName);
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mViewCity.setItems(cities);
        mViewCity.setCurrentItem(0);
        updateAreas(context);
    }

    /** Takes the chosen city and shows its districts, choosing the first one. */
    public static void updateAreas(Context context) {
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities[mViewCity.getCurrentItem()];
        cityId = sCityIds.get(mCurrentCityName);
        String[] districts = mDistrictDatasMap.get(mCurrentCityName);
        mViewDistrict.setItems(districts);
        mViewDistrict.setCurrentItem(0);
        mCurrentDistrictName = districts.length > 0 ? districts[0] : "";
        districtId = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    /**
     * The names of a province, city and district given by their codes, joined by commas as the
     * pickers show them ("福建省,厦门市,思明区"); unknown codes are left out.
     */
    public static String getNameById(Context context, String provinceId, String cityId, String districtId) {
        initProvinceDatas();
        List<String> names = new ArrayList<String>();
        addName(names, sProvinceIds, provinceId);
        addName(names, sCityIds, cityId);
        addName(names, mZipcodeDatasMap, districtId);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private static void addName(List<String> names, Map<String, String> idsByName, String id) {
        if (id == null) {
            return;
        }
        for (Map.Entry<String, String> e : idsByName.entrySet()) {
            if (id.equals(e.getValue())) {
                names.add(e.getKey());
                return;
            }
        }
    }

    private static synchronized void initProvinceDatas() {
        if (mProvinceDatas != null) {
            return;
        }
        Map<String, String> provinces = new LinkedHashMap<String, String>();
        for (String[][] province : REGIONS) {
            String provinceName = province[0][0];
            provinces.put(provinceName, province[0][1]);
            String[] cityNames = new String[province.length - 1];
            for (int c = 1; c < province.length; c++) {
                String[] city = province[c];
                cityNames[c - 1] = city[0];
                sCityIds.put(city[0], city[1]);
                String[] districts = new String[(city.length - 2) / 2];
                for (int d = 0; d < districts.length; d++) {
                    districts[d] = city[2 + d * 2];
                    mZipcodeDatasMap.put(districts[d], city[3 + d * 2]);
                }
                mDistrictDatasMap.put(city[0], districts);
            }
            mCitisDatasMap.put(provinceName, cityNames);
        }
        sProvinceIds.putAll(provinces);
        mProvinceDatas = provinces.keySet().toArray(new String[provinces.size()]);
    }

    /** Adds the bar with "取消" (index 0) and "完成" (index 1) at the top of the panel. */
    private static TextView[] addButtonBar(Context context, LinearLayout panel) {
        int pad = dp(context, 12);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        TextView done = new TextView(context);
        done.setText("完成");
        done.setPadding(pad, pad, pad, pad);
        done.setGravity(Gravity.RIGHT);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TextView[]{cancel, done};
    }

    private static PopupWindow show(Context context, View parent, View content) {
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View anchor = parent;
        // a view that is not on screen has no window to show over: use the activity's
        if ((anchor == null || anchor.getWindowToken() == null) && context instanceof Activity) {
            anchor = ((Activity) context).getWindow().getDecorView();
        }
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return window;
    }

    private static View.OnClickListener dismissing(final PopupWindow window) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        };
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
