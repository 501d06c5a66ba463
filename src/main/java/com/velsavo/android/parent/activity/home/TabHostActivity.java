package com.velsavo.android.parent.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.home.fragment.BaseTabHostFragment;
import com.velsavo.android.parent.activity.home.fragment.FaxianFragment;
import com.velsavo.android.parent.activity.home.fragment.HomeFragment;
import com.velsavo.android.parent.activity.home.fragment.MineMainFragment;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.bean.ContactGroupData;
import com.velsavo.android.parent.activity.im.bean.GroupBean;
import com.velsavo.android.parent.activity.im.service.SyncContactsService;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.service.AdService;
import com.velsavo.android.parent.util.ActivityManagerUtils;
import com.velsavo.android.parent.util.BindMobilePhoneDialog;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.model.TabItem;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.JujiangTabHost;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.domain.EaseUser;
import com.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@ContentViewInject(ContentViewId = R.layout.tabhost_activity)
public class TabHostActivity extends BaseActivity implements JujiangTabHost.OnTabClickListener {

    public static boolean engineIsInit = false;
    private ContactGroupData mContactsData;
    private Map<String, EaseUser> userData;
    long firstTime;
    private EbmApplication app;
    private final ArrayList<TabItem> tabs = new ArrayList<TabItem>();
    private JujiangTabHost mTabLayout;
    private ViewPager mViewPager;
    private LoginConflictBroadCast mLoginConflictBroadCast;
    private List<GroupBean> groupList = new ArrayList<GroupBean>();

    @Override
    public void initView() {
        mTabLayout = (JujiangTabHost) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (EbmApplication) getApplication();
        initView();
        initData();
        startAdCacheService();
        checkBindMobile();
        ImHelper.getInstance().loginIM(this, false);
        mLoginConflictBroadCast = new LoginConflictBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velsavo.jujianglibs.login_conflict.parent");
        filter.addAction("com.velsavo.jujianglibs.parent.im_logout");
        registerReceiver(mLoginConflictBroadCast, filter);
        SyncContactsService.addSyncContactsListener(mSyncContactsListener);
        ImHelper.getInstance().updateContact();
        ImHelper.getInstance().syncContacts();
        zhuGeIdentify();
    }

    private void zhuGeIdentify() {
        if (Common.ZHUGE_IO_ENABLE) {
            LoginInfo loginInfo = EbmApplication.getInstance().getLoginInfo();
            if (loginInfo != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", loginInfo.getUserName());
                    jsonObject.put("家长姓名", loginInfo.getUserName());
                    StringBuffer stringBuffer = new StringBuffer();
                    Set<String> schoolNames = new HashSet<>();
                    if (loginInfo.getChildren() != null) {
                        for (ChildrenInfo childrenInfo : loginInfo.getChildren()) {
                            if (childrenInfo != null && childrenInfo.getChildClazz() != null && !TextUtils.isEmpty(childrenInfo.getChildClazz().getSchoolName())) {
                                if (schoolNames.add(childrenInfo.getChildClazz().getSchoolName())) {
                                    if (stringBuffer.length() > 0) {
                                        stringBuffer.append(",");
                                    }
                                    stringBuffer.append(childrenInfo.getChildClazz().getSchoolName());
                                }
                            }
                        }
                    }
                    jsonObject.put("学校", stringBuffer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 数据初始化,包括tab内容,ViewPager内容
     */
    public void initData() {
        tabs.add(new TabItem(R.drawable.portal_button_home_selector,
                R.string.home, HomeFragment.class));
        tabs.add(new TabItem(R.drawable.portal_button_faxian_selector,
                R.string.found, FaxianFragment.class));
        tabs.add(new TabItem(R.drawable.portal_button_mine_selector,
                R.string.mime, MineMainFragment.class));

        mTabLayout.initData(tabs, this);
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(4);

        mViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        mTabLayout.setCurrentTab(position);
                        TabItem tabItem = tabs.get(position % tabs.size());
                        ZhuGeUtil.recordUserEvent(getResources().getString(tabItem.lableResId));
                        Fragment fragment = tabItem.getInstance();
                        if (fragment != null && fragment instanceof BaseTabHostFragment) {
                            ((BaseTabHostFragment) fragment).updateMsgCount();
                        }
                    }
                });

        mTabLayout.setCurrentTab(0);
        mViewPager.setCurrentItem(0);

        ZhuGeUtil.recordUserEvent(getResources().getString(tabs.get(0).lableResId));
    }


    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).getInstance();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }



    @Override
    public void onTabClick(TabItem item) {
        mViewPager.setCurrentItem(tabs.indexOf(item));
    }


    private void checkBindMobile() {
        if (app.getLoginInfo() != null) {
            if (!app.getLoginInfo().isBindMoblie()) {
                new BindMobilePhoneDialog().show(getFragmentManager(), "bindmobile");
            }
        }
    }

    private void startAdCacheService() {
        startService(new Intent(this, AdService.class));
    }

    @Override
    public void setView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doRequest() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 3000) {
                firstTime = secondTime;
                Tools.showToast("再按一次就退出", getApplicationContext());
                return true;
            } else {
                ActivityManagerUtils.getInstance().AppExit(this);
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Boolean b = intent.getBooleanExtra("login", false);
            if (b) {
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
        }
    }


    @Override
    public void onDestroy() {
        if (mLoginConflictBroadCast != null) {
            unregisterReceiver(mLoginConflictBroadCast);
        }
        SyncContactsService.removeSyncContactsListener(mSyncContactsListener);
        super.onDestroy();
    }

    public class LoginConflictBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.velsavo.jujianglibs.parent.im_logout".equals(intent.getAction())) {
                //收到退出IM广播，退出IM
                Logger.d("收到退出IM广播");
                ImHelper.getInstance().logout(false, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger.d("退出IM成功");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger.d("退出IM失败");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } else if ("com.velsavo.jujianglibs.login_conflict.parent".equals(intent.getAction())) {
                //登录冲突，TabHostActivity弹出LoginActivity
                Intent loginIntent = new Intent();
                loginIntent.setClass(TabHostActivity.this, TabHostActivity.class);
                loginIntent.putExtra("login", true);
                startActivity(loginIntent);
            }
        }
    }

    private SyncContactsService.OnSyncContactsListener mSyncContactsListener = new SyncContactsService.OnSyncContactsListener() {
        @Override
        public void onSyncContactsComplete(boolean success) {

        }
    };
}
