/*
 * Shows the parent's contacts screen with two lists: chat groups and classes. It first renders
 * whatever ContactGroupData ImHelper already holds, then refreshes through a chain of calls:
 * requestContacts, removeExcessContacts, requestGroupAndUserData, saveAndNotifyChange, and finally
 * notifi and updateView. That chain normalises the fetched members, drops stale database rows,
 * rewrites class-member nicknames, persists the result and publishes it back to ImHelper.
 * Pull-to-refresh instead calls ImHelper.syncContacts and waits for the SyncContactsService
 * listener, which is registered in initView and removed in onDestroy. Both the network path and
 * the listener path end in updateView, which rebuilds the adapter-backed lists from ImHelper's
 * data.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pinyin.PinYinTools;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.adapter.ContactsGroupAdapter;
import com.velsavo.android.parent.activity.im.adapter.NewGroupAdapter;
import com.velsavo.android.parent.activity.im.bean.ContactGroupData;
import com.velsavo.android.parent.activity.im.bean.ContactGroupDataBean;
import com.velsavo.android.parent.activity.im.bean.UserAndGroupDataBean;
import com.velsavo.android.parent.activity.im.bean.UserBean;
import com.velsavo.android.parent.activity.im.service.SyncContactsService;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.reply.GetGroupAndUserLogoReq;
import com.velsavo.android.parent.http.reply.GetImContactsReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.MessageDialog;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.widget.UnScrollListView;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.ImGroup;
import com.hyphenate.easeui.domain.ImPerson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;

/**
 * 通讯录首页
 */
@ContentViewInject(ContentViewId = R.layout.im_contacts_main_activity)
public class ContactsMainActivity extends BaseActivity {

  /**
   * Loading panel; it is hidden as soon as complete cached data exists, or when either refresh
   * path finishes.
   */
  private LinearLayout mLlLoading;

  private AbPullToRefreshView pullRefresh;

  private UnScrollListView mLvGroup;

  private NewGroupAdapter mGroupAdapter;

  private TextView mEmptyView;

  private UnScrollListView mLvClasses;

  private ContactsGroupAdapter mClassesAdapter;

  /**
   * Backing list shared with mGroupAdapter; updateView clears and refills it in place so the
   * adapter keeps the same reference.
   */
  private final List<ImGroup> mGroupList = new ArrayList<>();

  /**
   * Backing list shared with mClassesAdapter, refilled in place by updateView just like
   * mGroupList.
   */
  private final List<ImGroup> mClassesList = new ArrayList<>();

  private LinearLayout mLlSearch;
  private TextView mTvGroupLabel;
  private TextView mTvClassesLabel;

    /**
     * Looked up after initData runs, and used only by disableAutoScrollToBottom.
     */
    private ScrollView mScrollView;

  /**
   * Intentionally empty; loading starts from initView through initData instead.
   */
  @Override
  public void doRequest() {

  }

  @Override
  public void initView() {
    new EduBar(4, this)
        .setTitle(getString(R.string.home_contacts));
      mLlLoading = (LinearLayout) getView(R.id.llyt_loading);
    pullRefresh = (AbPullToRefreshView) getView(R.id.pull_refresh);
    mTvGroupLabel = (TextView) getView(R.id.tv_group_label);
    mTvClassesLabel = (TextView) getView(R.id.tv_classes_label);
    mLvGroup = (UnScrollListView) getView(R.id.lv_contacts_group);
    mLvClasses = (UnScrollListView) getView(R.id.lv_contacts_classes);
    mEmptyView = (TextView) getView(R.id.empty_view);
    mGroupAdapter = new NewGroupAdapter(this, mGroupList);
    mClassesAdapter = new ContactsGroupAdapter(this, mClassesList);
    mLvGroup.setAdapter(mGroupAdapter);
    mLvClasses.setAdapter(mClassesAdapter);
    // Only the header refresh is used; the contact lists are never paged.
    pullRefresh.setLoadMoreEnable(false);
    pullRefresh.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(final AbPullToRefreshView view) {
            // The header spinner is not stopped here; it is stopped by
            // pullRefresh.onHeaderRefreshFinish in mSyncContactsListener or in notifi.
            ImHelper.getInstance().syncContacts();
        }
    });
      mLlSearch = (LinearLayout) getView(R.id.ll_list_search);
    // Paired with removeSyncContactsListener in onDestroy, so callbacks stop once the activity is
    // destroyed.
    SyncContactsService.addSyncContactsListener(mSyncContactsListener);
    initData();
      mScrollView = (ScrollView) getView(R.id.scrollview);
      // Must run after mScrollView is assigned on the previous line, otherwise it would
      // dereference null.
      disableAutoScrollToBottom();

  }
    /**
     * 禁止回到底部
     */
    private void disableAutoScrollToBottom() {
        // Letting the ScrollView take focus before its children keeps focus on the container.
        // Without this, a focused child list could make the ScrollView scroll to bring it into
        // view when the data changes.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch moves focus back to the ScrollView itself, so a descendant cannot
                // keep focus between refreshes.
                v.requestFocusFromTouch();
                // Returns false so the touch event is not consumed and normal scrolling still
                // happens.
                return false;
            }
        });
    }
  /**
   * 获取通讯录监听者
   */
  private SyncContactsService.OnSyncContactsListener mSyncContactsListener = new SyncContactsService.OnSyncContactsListener() {
    @Override
    public void onSyncContactsComplete(final boolean isSuccess) {
      // Views are updated only inside runOnUiThread, whatever thread delivers the sync result.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          updateView();
          pullRefresh.onHeaderRefreshFinish();
          // A failure is reported only when ImHelper lacks either list. If a complete cached copy
          // exists, the failed sync leaves the old lists on screen without any message.
          if (!isSuccess) {
            ContactGroupData contactGroupData = ImHelper.getInstance().getContactGroupData();
            if (contactGroupData == null || contactGroupData.getGroupList() == null
                || contactGroupData.getClasses() == null) {
              // This path shows a modal dialog, whereas notifi reports the same failure with a
              // toast.
              new MessageDialog(null, "获取通讯录失败，请稍后重试", null, "确定").show(getFragmentManager(), "sync_fail");
            }
          }
            mLlLoading.setVisibility(View.GONE);
        }
      });
    }
  };

  /**
   * Ends the network chain of this class. It refreshes the lists, stops the header spinner and
   * hides the loading panel, and shows a toast only when a failure leaves ImHelper without
   * complete data.
   */
  private void notifi(boolean isSuccess) {
		  updateView();
		  pullRefresh.onHeaderRefreshFinish();
		  if (!isSuccess) {
			ContactGroupData contactGroupData = ImHelper.getInstance().getContactGroupData();
			if (contactGroupData == null || contactGroupData.getGroupList() == null
					|| contactGroupData.getClasses() == null) {
				ToastUtils.showLongMes(this, "获取通讯录失败，请稍后重试");
			}
		  }
      mLlLoading.setVisibility(View.GONE);
  }

  private void initData() {
    // Draws any cached data immediately, before the network reply arrives.
    updateView();

    ContactGroupData contactGroupData = ImHelper.getInstance().getContactGroupData();
    // The loading panel stays visible unless both the group list and the class list are already
    // cached; otherwise it waits for notifi or the sync listener.
    if (contactGroupData != null && contactGroupData.getGroupList() != null && contactGroupData
        .getClasses() != null) {
        mLlLoading.setVisibility(View.GONE);
    }
    // The request is always sent, even when cached data was just shown.
    requestContacts();
  }

  /**
   * 获取所有联系人，通讯录
   */
  private synchronized void requestContacts() {
    GetImContactsReq getImContactsReq = new GetImContactsReq();
    LoginInfo loginInfo = EbmApplication.getInstance().getLoginInfo();
    // With no login info the request is still sent, but parentId and userId are left unset.
    if (loginInfo != null) {
      getImContactsReq.parentId = loginInfo.getParentId();
      getImContactsReq.userId = loginInfo.getUserId();
    }
    DoNetWork ebmDoNetWork = new DoNetWork(this, mHttpConfig, ContactGroupDataBean.class,
        getImContactsReq, new DoNetWork.MsgCallback() {
      @Override
      public void onResult(boolean success, Object obj) {
        if (success && obj != null) {
          try {
            List<UserBean> userBeanList = new ArrayList<>();
            ContactGroupDataBean contactGroupDataBean = (ContactGroupDataBean) obj;
            ContactGroupData dataBeans = contactGroupDataBean.getResult();
            List<ImGroup> dataBeanClasses = dataBeans.getClasses();
            // 给班级赋值备注
            if (dataBeanClasses != null) {
              for (ImGroup classData : dataBeanClasses) {
                List<ChildrenInfo> list = EbmApplication.getInstance().getListChildInfo();
                if (list != null && list.size() > 0) {
                  StringBuffer stringBuffer = new StringBuffer();
                  if (classData != null && !TextUtils.isEmpty(classData.getGroupId())) {
                    for (ChildrenInfo childrenInfo : list) {
                      if (childrenInfo != null && childrenInfo.getChildClazz() != null) {
                        if (classData.getGroupId() != null && classData.getGroupId()
                                .equals(String.valueOf(childrenInfo.getChildClazz().getCid()))) {
                          if (stringBuffer.length() > 0) {
                            stringBuffer.append("、");
                          }
                          stringBuffer.append(childrenInfo.getName());
                        }
                      }
                    }
                  }
                  if (stringBuffer.length() != 0) {
                    classData.setRemark("(" + stringBuffer.toString() + ")");
                  }
                }
                // The contactsType "class" is what removeExcessContacts later uses to pair stored
                // rows with this list.
                classData.setContactsType("class");
                if (classData.getMembers() != null) {
                  for (ImPerson dataBean : classData.getMembers()) {
                    if (dataBean != null) {
                      // A member's id is its imid, or "p_" plus its userId when the imid is empty.
                      // For example, userId 7 with no imid becomes "p_7".
                      if (TextUtils.isEmpty(dataBean.getImid())) {
                        dataBean.setId("p_" + dataBean.getUserId());
                      } else {
                        dataBean.setId(dataBean.getImid());
                      }
                      // A missing userType defaults to "2". Type "2" members with no stuName then
                      // fall back to their userName.
                      if (TextUtils.isEmpty(dataBean.getUserType())) {
                        dataBean.setUserType("2");
                      }
                      if ("2".equals(dataBean.getUserType()) && TextUtils
                          .isEmpty(dataBean.getStuName())) {
                        dataBean.setStuName(dataBean.getUserName());
                      }
                      dataBean.setNickName(dataBean.getUserName());
                      dataBean.setGroupId(classData.getGroupId());
                      dataBean.setGroupName(classData.getGroupName());
                      // The pinyin initials come from userName for type "1" and from stuName for
                      // every other type.
                      dataBean.setSimpleSpelling(
                          PinYinTools.getSimpleChar("1".equals(dataBean.getUserType()) ? dataBean
                              .getUserName() : dataBean.getStuName()));
                      dataBean.setContactsType("class");
                      // Every non-null class member adds an entry carrying only its imid, which
                      // may be empty. These entries become the users payload of the logo request.
                      UserBean userBean = new UserBean();
                      userBean.setImid(dataBean.getImid());
                      userBeanList.add(userBean);
                    }
                  }
                }
                classData.setSimpleSpelling(PinYinTools.getSimpleChar(classData.getGroupName()));
              }
            }
            // Group remarks are matched on the group's classId, not its groupId, but they are
            // still skipped when the groupId is empty.
            List<ImGroup> dataBeanGroups = dataBeans.getGroupList();
            if (dataBeanGroups != null) {
              for (ImGroup groupData : dataBeanGroups) {
                List<ChildrenInfo> list = EbmApplication.getInstance().getListChildInfo();
                if (list != null && list.size() > 0) {
                  StringBuffer stringBuffer = new StringBuffer();
                  if (groupData != null && !TextUtils.isEmpty(groupData.getGroupId())) {

                    for (ChildrenInfo childrenInfo : list) {
                      if (childrenInfo != null && childrenInfo.getChildClazz() != null) {
                        if (groupData.getClassId() != null && groupData.getClassId()
                                .equals(String.valueOf(childrenInfo.getChildClazz().getCid()))) {
                          if (stringBuffer.length() > 0) {
                            stringBuffer.append("、");
                          }
                          stringBuffer.append(childrenInfo.getName());
                        }
                      }
                    }
                  }
                  if (stringBuffer.length() != 0) {
                    groupData.setRemark("(" + stringBuffer.toString() + ")");
                  }
                }
                groupData.setContactsType("group");
                if (groupData.getMembers() != null) {
                  for (ImPerson dataBean : groupData.getMembers()) {
                    if (dataBean != null) {
                      // Group member ids are prefixed with the group id, so the same person in two
                      // groups gets two distinct ids. For example, group "g1" and imid "u5" give
                      // "g1@u5"; class members use the bare imid instead.
                      dataBean.setId(groupData.getGroupId() + "@" + dataBean.getImid());
                      dataBean.setGroupId(groupData.getGroupId());
                      dataBean.setGroupName(groupData.getGroupName());
                      dataBean.setSimpleSpelling(
                          PinYinTools.getSimpleChar("1".equals(dataBean.getUserType()) ? dataBean
                              .getUserName() : dataBean.getStuName()));
                      dataBean.setNickName(dataBean.getUserName());
                      dataBean.setContactsType("group");
                      if (TextUtils.isEmpty(dataBean.getStuName())) {
                        dataBean.setStuName(dataBean.getUserName());
                      }
                    }
                  }
                }
                groupData.setSimpleSpelling(PinYinTools.getSimpleChar(groupData.getGroupName()));
              }
            }
            // Continues the chain with the normalised data and the collected imid entries.
            removeExcessContacts(dataBeans, userBeanList);
          } catch (Exception e) {
            e.printStackTrace();
            notifi(false);
          }
        } else {
			notifi(false);
        }
      }
    });
    ebmDoNetWork.setDialogEnable(false);
    ebmDoNetWork.request(false);
  }

  /**
   * Reconciles the local database with the fresh data. A stored group or class row whose
   * contactsType is "group" or "class" and that does not equal any fresh entry is deleted. For
   * rows that do match, stored members missing from the fresh member list are deleted. Rows with
   * any other contactsType are left alone. Database errors are printed, and the chain always
   * continues to requestGroupAndUserData.
   */
  private void removeExcessContacts(ContactGroupData dataBeans, List<UserBean> userBeanList) {
    DbManager dbManager = EbmApplication.getInstance().getDbManager();
    if (dataBeans != null && dbManager != null) {
      List<ImGroup> dataBeanClasses = dataBeans.getClasses();
      List<ImGroup> dataBeanGroups = dataBeans.getGroupList();
      try {
        List<ImGroup> removeGroups = new ArrayList<>();
        List<ImPerson> removePersons = new ArrayList<>();
        List<ImGroup> selectContactGroups = dbManager.selector(ImGroup.class)
            .findAll();
        if (selectContactGroups != null) {
          Iterator<ImGroup> it = selectContactGroups.iterator();
          while (it.hasNext()) {
            ImGroup next = it.next();
            if (next != null) {
              List<ImGroup> temps = null;
              if ("group".equals(next.getContactsType())) {
                temps = dataBeanGroups;
              } else if ("class".equals(next.getContactsType())) {
                // The contactsType values set in requestContacts decide which fresh list a stored
                // row is compared against.
                temps = dataBeanClasses;
              } else {
                continue;
              }
              boolean containsContact = false;
              if (temps != null) {
                for (ImGroup temp : temps) {
                  if (temp != null) {
                    // Matching relies on ImGroup.equals, and member matching relies on
                    // ImPerson.equals through contains.
                    if (temp.equals(next)) {
                      containsContact = true;
                      List<ImPerson> selectPersons = next.getMembers();
                      if (selectPersons != null) {
                        // When the fresh group has no member list, every stored member of that
                        // group is queued for deletion.
                        if (temp.getMembers() == null) {
                          removePersons.addAll(selectPersons);
                        } else {
                          for (ImPerson selectPerson : selectPersons) {
                            if (selectPerson != null) {
                              if (!temp.getMembers().contains(selectPerson)) {
                                removePersons.add(selectPerson);
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
              if (!containsContact) {
                removeGroups.add(next);
                // Removing through the iterator changes only the local query result; the database
                // row is removed by the delete below.
                it.remove();
              }
            }
          }
          // Deletes run only when the query returned a list; an empty list of removals is still
          // passed through.
          dbManager.delete(removeGroups);
          dbManager.delete(removePersons);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Runs whether or not the cleanup succeeded.
    requestGroupAndUserData(dataBeans, userBeanList);
  }

  /**
   * 获取家长和班级数据
   */
  private synchronized void requestGroupAndUserData(final ContactGroupData dataBean,
      List<UserBean> userBeanList) {
    GetGroupAndUserLogoReq getGroupAndUserLogoReq = new GetGroupAndUserLogoReq();
    // The users are sent as a JSON array of objects that each carry an imid.
    getGroupAndUserLogoReq.users = new Gson().toJson(userBeanList);
    DoNetWork ebmDoNetWork = new DoNetWork(this, mHttpConfig, UserAndGroupDataBean.class,
        getGroupAndUserLogoReq, new DoNetWork.MsgCallback() {
      @Override
      public void onResult(boolean success, final Object obj) {
        // On success, the class-member nicknames are rewritten off the main thread and then saved
        // in onPostExecute. On failure, the unmodified data is still saved and published, but with
        // isSuccess false.
        if (success) {
          new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
              try {
                UserAndGroupDataBean userAndGroupDataBean = (UserAndGroupDataBean) obj;
                List<UserAndGroupDataBean.UserGroupBean.UserLogosBean> userLogosBeanList = userAndGroupDataBean
                    .getResult()
                    .getUserLogos();
                if (userLogosBeanList != null && !userLogosBeanList
                    .isEmpty()) {
                  // Only class members get new nicknames; members of chat groups keep the userName
                  // set earlier.
                  List<ImGroup> dataBeanClasses = dataBean.getClasses();
                  if (dataBeanClasses != null) {
                    for (ImGroup classData : dataBeanClasses) {
                      StringBuffer stringBuffer = new StringBuffer();
                      if (classData.getMembers() != null) {
                        // This loop variable shadows the ContactGroupData parameter of the same
                        // name. The parameter is still the object passed to saveAndNotifyChange
                        // below.
                        for (ImPerson dataBean : classData.getMembers()) {
                          if (dataBean != null) {
                            dataBean.setNickName(getNickName(userLogosBeanList, dataBean));
                          }
                        }
                      }
                      classData.setSimpleSpelling(PinYinTools.getSimpleChar(classData.getGroupName()));
                    }
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
              super.onPostExecute(aVoid);
              saveAndNotifyChange(dataBean, true);
            }
          }.execute();
        } else {
          saveAndNotifyChange(dataBean, false);
        }
      }
    });
    ebmDoNetWork.setDialogEnable(false);
    ebmDoNetWork.request(false);
  }

  /**
   * 保存数据并刷新界面
   */
  private void saveAndNotifyChange(ContactGroupData dataBean, boolean isSuccess) {
    // Writes the groups and classes first, then the members of both combined into one list. A
    // database error is printed, and the data is still published to ImHelper and shown.
    if (dataBean != null) {
      DbManager dbManager = EbmApplication.getInstance().getDbManager();
      if (dbManager != null) {
        try {
          List<ImGroup> imGroupList = new ArrayList<>();
          if (dataBean.getGroupList() != null) {
            imGroupList.addAll(dataBean.getGroupList());
          }
          if (dataBean.getClasses() != null) {
            imGroupList.addAll(dataBean.getClasses());
          }
          dbManager.saveOrUpdate(imGroupList);
          List<ImPerson> personList = new ArrayList<>();
          for (ImGroup group : imGroupList) {
            if (group != null && group.getMembers() != null) {
              personList.addAll(group.getMembers());
            }
          }
          dbManager.saveOrUpdate(personList);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Replaces ImHelper's shared data, which updateView reads inside notifi. The next updateView
    // and the sync failure checks therefore see this object.
    ImHelper.getInstance().setContactGroupData(dataBean);
    notifi(isSuccess);
  }

  /**
   * 获取显示的名字
   */
  private String getNickName(List<UserAndGroupDataBean.UserGroupBean.UserLogosBean> userLogosBeanList,
      ImPerson dataBean) {
    try {
      for (UserAndGroupDataBean.UserGroupBean.UserLogosBean userLogosBean : userLogosBeanList) {
        if (userLogosBean != null && !TextUtils.isEmpty(dataBean.getImid()) && dataBean.getImid()
            .equals(userLogosBean.getImid())) {
          if (userLogosBean.getDetail() != null) {
            StringBuilder stringBuilderStuName = new StringBuilder();
            if (!TextUtils.isEmpty(userLogosBean.getUsername())) {
              stringBuilderStuName.append(userLogosBean.getUsername());
              if (userLogosBean.getDetail() != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // 拼接学生名
                for (int i = 0;
                    i < userLogosBean.getDetail().size(); i++) {
                  UserAndGroupDataBean.UserGroupBean.UserLogosBean.DetailBean detailBean = userLogosBean
                      .getDetail().get(i);
                  if (detailBean != null) {
                    if (i > 0) {
                      stringBuilder.append("、");
                    }
                    stringBuilder.append(detailBean.getStuName());
                  }
                }
                // When no student names were collected, the parentheses and the relation are left
                // out, leaving only the username.
                if (stringBuilder.length() > 0) {
                  stringBuilderStuName.append("(");
                  stringBuilderStuName.append(stringBuilder.toString());
                  if (!TextUtils.isEmpty(userLogosBean.getRelation())) {
                    stringBuilderStuName.append("的").append(userLogosBean.getRelation());
                  }
                  stringBuilderStuName.append(")");
                }
              }
              return stringBuilderStuName.toString();
            }
          } else {
            // Returned even when the username is empty.
            return userLogosBean.getUsername();
          }
        }
      }
      return "1".equals(dataBean.getUserType()) ? dataBean.getUserName() : dataBean.getStuName();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void setView() {
  }

  @Override
  public void setListener() {
    mLlSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ContactsMainActivity.this, ContactsSearchActivity.class);
        startActivity(intent);
      }
    });
    mLvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImGroup groupBean = mGroupAdapter.getItem(position);
        if (groupBean != null) {
          Intent tempIntent = new Intent(ContactsMainActivity.this, ChatActivity.class);
          // The group id is passed under the "userId" extra, together with chatType 2.
          tempIntent.putExtra("userId", groupBean.getGroupId());
          tempIntent.putExtra("chatType", 2);
          startActivity(tempIntent);
        }
        // The analytics event is sent even when the item is null and no chat is opened.
        MobclickAgentUtils.onEvent("kUMEvent_IM_Addressbook_Chose_SystemGroup");
      }
    });
    mLvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the class member list, passing the class groupId and name, or shows a data-error
        // toast when the item cannot be resolved.
        Intent intent = new Intent(ContactsMainActivity.this, AllGroupMemberActivity.class);
        if (mClassesAdapter != null) {
          ImGroup item = mClassesAdapter.getItem(position);
          if (item != null) {
            intent.putExtra("class_id", item.getGroupId());
            intent.putExtra("title", item.getGroupName());
            startActivity(intent);
          } else {
            Tools.showToast(R.string.oa_contacts_data_error, getApplicationContext());
          }
        } else {
          Tools.showToast(R.string.oa_contacts_data_error, getApplicationContext());
        }
        MobclickAgentUtils.onEvent("kUMEvent_IM_Addressbook_Chose_CustomGroup_Class");
      }
    });
  }

  /**
   * diffChild becomes true when any child's class cid differs from the first child's; children
   * without class info are skipped. For example, cids 3, 3, 5 set it at index 2. Remarks are shown
   * only in that case. When ImHelper holds no data, the lists and their visibility are left
   * unchanged.
   */
  private void updateView() {
    List<ChildrenInfo> list = app.getListChildInfo();
    boolean diffChild = false;
    if (list != null && list.size() > 1) {
      ChildrenInfo first = list.get(0);
      for (int i = 1; i < list.size(); i++) {
        ChildrenInfo c = list.get(i);
        if (c != null && c.getChildClazz() != null && first != null
            && first.getChildClazz() != null) {
          if (first.getChildClazz().getCid() != c.getChildClazz().getCid()) {
            diffChild = true;
            break;
          }
        }
      }
    }
    ContactGroupData contactGroupData = ImHelper.getInstance().getContactGroupData();
    if (contactGroupData != null) {
      mGroupList.clear();
      mClassesList.clear();
      if (contactGroupData.getGroupList() != null && contactGroupData.getGroupList().size() > 0) {
        mGroupList.addAll(contactGroupData.getGroupList());
        mGroupAdapter.setShowRemark(diffChild);
        mTvGroupLabel.setVisibility(View.VISIBLE);
          mLvGroup.setVisibility(View.VISIBLE);
      } else {
        // Notifies the adapter so it drops the rows that were just cleared before its list is
        // hidden.
        mGroupAdapter.notifyDataSetChanged();
        mTvGroupLabel.setVisibility(View.GONE);
          mLvGroup.setVisibility(View.GONE);
      }
      if (contactGroupData.getClasses() != null && contactGroupData.getClasses().size() > 0) {
        mTvClassesLabel.setVisibility(View.VISIBLE);
          mLvClasses.setVisibility(View.VISIBLE);
        mClassesList.addAll(contactGroupData.getClasses());
        mClassesAdapter.setShowRemark(diffChild);
      } else {
        mClassesAdapter.notifyDataSetChanged();
        mTvClassesLabel.setVisibility(View.GONE);
          mLvClasses.setVisibility(View.GONE);
      }
    }
    // The empty view appears only when both lists are hidden. Before any data exists, this depends
    // on the visibility set in the layout.
    if (mLvGroup.getVisibility() == View.GONE && mLvClasses.getVisibility() == View.GONE) {
      mEmptyView.setVisibility(View.VISIBLE);
    } else {
      mEmptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the listener added in initView.
    SyncContactsService.removeSyncContactsListener(mSyncContactsListener);
  }
}
