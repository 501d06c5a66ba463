/*
 * Robolectric tests that walk the new-student enrolment screens in the order the app starts them.
 * They type into forms by layout position, pick regions on ShowBottomMenu's static wheels and
 * press buttons found by their text. Results are read from the screens shown, toasts, the AllInfo
 * singleton the forms fill, and the stub SchoolServer's tables and recorded requests. Each test
 * begins with a fresh AppHost and an emptied AllInfo, and stops the host afterwards.
 * AddInfoSuccessReceiver registrations are removed before a submit, and some tests change seed
 * rows on the server before they use them.
 */
package com.velsavo.android.parent.newstutenterschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.widgets.ShowBottomMenu;
import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.activity.newstutenterschool.NewStudentHomeActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.ByodVideoShowActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.EditGuardianInfoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.EditStudentInfoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.MainLandHouseHoldActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.OtherInfoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.ParentPromiseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.login.NewStudentResetSuccessActivity;
import com.velsavo.android.parent.activity.newstutenterschool.login.RegisterSuccessActivity;
import com.velsavo.android.parent.activity.newstutenterschool.onsiteregistration.ApplyDetailActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.AdoptDetailsActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.QueryProcessActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.RefuseResonseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadForeignCountryActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadHongKongMacaoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadMainlandActivity;
import com.velsavo.jujianglibs.util.JPushMD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import static org.robolectric.Shadows.shadowOf;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer;

/**
 * New-student enrolment, through the screens as the app joins them: the parent login
 * screen's "新生入学报名" link, the enrolment login, register and password reset, the home screen's
 * three entries, the application forms, the process list, the on-site registration and the
 * documents of a household kind.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStudentTest {

    /** Seed enrolment accounts (enrolment.json): f5001 has a refused and an unuploaded application, f5002 approved ones. */
    private static final String FAMILY = "13900000001";
    /**
     * Both seed accounts log in with 123456 in the tests below; a different password is refused.
     */
    private static final String APPROVED = "13900000002";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // AllInfo is a single shared instance that the forms fill, so it is cleared before every
        // test; otherwise one test's student, household and guardian data would reach the next,
        // and the guardian count checked in clearedSecondGuardianIsLeftOut would not hold.
        AllInfo.getInStance().clearAllInfo();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The enrolment login screen, reached from the parent login screen's link. */
    private Activity enrolmentLogin() throws Exception {
        Activity login = host.launch(LoginActivity.class, new Intent());
        // The protocol is agreed before the enrolment link is clicked, and the screen the link
        // starts is returned as the enrolment login.
        host.agreeProtocol();
        login.findViewById(R.id.linear_student_regist).performClick();
        return host.nextScreen(3000);
    }

    /**
     * Returns whatever screen the login button starts, or null when none starts, so callers check
     * its type.
     */
    private Activity logIn(String phone, String password) throws Exception {
        Activity login = enrolmentLogin();
        ((EditText) login.findViewById(R.id.username_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return host.nextScreen(5000);
    }

    /** Clicks the button with this text (the home screen's entries, the promise's commit). */
    private static void press(Activity screen, String text) {
        // Walks every TextView under the decor view, parents before children, and clicks the first
        // whose text matches exactly; Buttons are included because Button extends TextView.
        for (TextView view : all(screen.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Presses the entry by its text and returns the screen it started after letting it settle.
     */
    private Activity open(Activity home, String entry) throws Exception {
        press(home, entry);
        Activity next = host.nextScreen(3000);
        host.settle(800);
        return next;
    }

    /**
     * Reads the code the stub server stored for this phone when the code button was pressed; the
     * first row is used, and the call fails when no code row exists.
     */
    private String code(String phone) {
        return host.server.find("freshmenSmsCodes", "phone", phone).get(0).get("code").getAsString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Collects the text of every TextView in the tree, parents before children, into out.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Same walk as collect, but keeps views of the given class; it returns the list it was given,
     * so callers can pass a new ArrayList inline.
     */
    private static <T extends View> List<T> all(View view, Class<T> cls, List<T> out) {
        if (cls.isInstance(view)) {
            out.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    /** Picks 福建省, 厦门市, 思明区 on the region wheels that the click opened. */
    private void pickXiamenSiming(View opener) {
        opener.performClick();
        // The wheels are static fields of ShowBottomMenu, so they belong to the menu the click
        // just opened; the third wheel is left where it stands before complete accepts the choice.
        ShowBottomMenu.mViewProvince.setCurrentItem(2);
        ShowBottomMenu.mViewCity.setCurrentItem(1);
        ShowBottomMenu.complete.performClick();
    }

    /** The home screen's "填写报名信息": region and school type picked, 滨海小学 clicked. */
    private Activity chooseSchool(Activity home) throws Exception {
        // The region is picked first; the school list is then filtered by that region, and the
        // settle lets it reload.
        Activity choose = open(home, "填写报名信息");
        pickXiamenSiming(choose.findViewById(R.id.provinces_city_tv));
        host.settle(800);
        ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.mychooseschool_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> schools = new ArrayList<String>();
        View chosen = null;
        // Every child row of every group is built with getChildView, its texts gathered for the
        // checks below, and the TextView reading 滨海小学 kept; if the adapter is null no rows are
        // read and the next assertion fails.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                List<String> texts = new ArrayList<String>();
                collect(row, texts);
                schools.addAll(texts);
                for (TextView name : all(row, TextView.class, new ArrayList<TextView>())) {
                    if ("滨海小学".equals(name.getText().toString())) {
                        chosen = name;
                    }
                }
            }
        }
        // The region filter is checked both ways: both Siming schools are shown, the two others
        // absent, and each failure message is the full list found.
        assertTrue(schools.toString(), schools.contains("滨海小学") && schools.contains("思明第二实验小学"));
        assertTrue(schools.toString(), !schools.contains("筼筜中学") && !schools.contains("湖里实验小学"));
        // The clicked view comes from getChildView and is not attached to the list, so the next
        // screen starts only if the adapter set a click listener on that name view itself.
        chosen.performClick();
        return host.nextScreen(3000);
    }

    /** The student form's row k (0 name .. 12 birth place): its input view. */
    private static TextView field(Activity form, int layoutId, int k) {
        ViewGroup layout = (ViewGroup) form.findViewById(layoutId);
        // Rows sit at the layout's even child indices, and each row's input is its second child;
        // for k = 5 this reads child 10 of the layout and then its child 1.
        return (TextView) ((ViewGroup) layout.getChildAt(2 * k)).getChildAt(1);
    }

    private void fillStudent(Activity form, String idcard) {
        String[] values = {"李小乐", null, "2017-09-01", "无", null, idcard, "健康", "05925551234", "钢琴",
                "TZ2024900", "福建厦门", "361000", "福建厦门"};
        // Rows 1 and 4 are left null and skipped because they are not typed: the first radio
        // button is clicked for one, and row 4 opens a bottom picker whose current choice
        // sa_complete accepts. The submit test expects sex "1" and nations "汉族" from these.
        for (int k = 0; k < values.length; k++) {
            if (values[k] != null) {
                field(form, R.id.studentInfoLayout, k).setText(values[k]);
            }
        }
        // The id card goes in row 5, so the validation test can pass a short number and leave
        // every other field valid.
        all(form.findViewById(R.id.studentInfoLayout), RadioButton.class, new ArrayList<RadioButton>()).get(0).performClick();
        field(form, R.id.studentInfoLayout, 4).performClick();
        ShowBottomMenu.sa_complete.performClick();
    }

    private void fillGuardian(Activity form, String mobile) {
        // Row 0 of the first guardian is a picker, accepted at its current choice; the submit test
        // expects relation "父亲" from it.
        field(form, R.id.guardianLayout1, 0).performClick();
        ShowBottomMenu.sa_complete.performClick();
        String[] values = {null, "李大山", mobile, "厦门港务", "350203198505051234", "职员"};
        // The loop starts at 1 because row 0 was set by the picker above; rows 2 and 4 hold the
        // mobile number and id card, which the validation test later changes on their own.
        for (int k = 1; k < values.length; k++) {
            field(form, R.id.guardianLayout1, k).setText(values[k]);
        }
    }

    private void fillHousehold(Activity form) {
        // The household form picks a region twice, for the registered area and the current area,
        // each through its own bottom menu.
        pickXiamenSiming(form.findViewById(R.id.land_house_hold_choose_area));
        ((EditText) form.findViewById(R.id.land_house_hold_detail_place)).setText("思明区湖滨北路1号");
        pickXiamenSiming(form.findViewById(R.id.land_house_hold_choose_now_area));
        ((EditText) form.findViewById(R.id.land_house_hold_street_place)).setText("滨海街道");
        ((EditText) form.findViewById(R.id.land_house_hold_cunweihuil_place)).setText("滨海社区");
        ((EditText) form.findViewById(R.id.land_house_hold_now_detail_place)).setText("思明区环岛路9号");
    }

    /**
     * The forms' AddInfoSuccessReceiver casts the context it hears with to the activity; Android
     * hands a registered receiver the activity that registered it, Robolectric its ContextImpl,
     * so those receivers are taken off before the broadcast that closes the forms.
     */
    private void formsStayOpenUnderRobolectric() {
        for (ShadowApplication.Wrapper w : shadowOf(host.app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof AddInfoSuccessReceiver) {
                // Each receiver is unregistered from the context stored with it in the wrapper,
                // the one it was registered with.
                w.context.unregisterReceiver(w.broadcastReceiver);
            }
        }
    }

    private static void next(Activity form) {
        form.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        Activity login = enrolmentLogin();
        login.findViewById(R.id.register).performClick();
        Activity regist = host.nextScreen(3000);
        ((EditText) regist.findViewById(R.id.regist_phone)).setText("13911112222");
        // Pressing the code button makes the stub server store a code for this phone, which code()
        // then reads back.
        regist.findViewById(R.id.getcode_btn).performClick();
        host.settle(800);
        ((EditText) regist.findViewById(R.id.authcode_edittext)).setText(code("13911112222"));
        ((EditText) regist.findViewById(R.id.regist_pw)).setText("abc123");
        regist.findViewById(R.id.regist_btn).performClick();
        Activity done = host.nextScreen(5000);

        assertTrue(done instanceof RegisterSuccessActivity);
        assertTrue(AppHost.texts(done).toString(), AppHost.texts(done).contains("用户名：13911112222"));
        JsonObject account = host.server.find("freshmenAccounts", "userAccount", "13911112222").get(0);
        // The server keeps the JPushMD5 digest of the password, so the check compares digests, not
        // the typed text.
        assertEquals(JPushMD5.getMD5("abc123"), account.get("userPassword").getAsString());
    }

    @Test
    public void logInOpensTheEnrolmentHome() throws Exception {
        Activity home = logIn(FAMILY, "123456");
        assertTrue(home instanceof NewStudentHomeActivity);
        assertTrue(AppHost.texts(home).contains("填写报名信息"));
    }

    @Test
    public void theLeaveQuestionKeepsItsTextsWhenTheScreenRotates() throws Exception {
        Activity home = logIn(FAMILY, "123456");
        // Back on the enrolment home opens a leave question as a DialogFragment tagged "save";
        // after recreation the fragment manager restores it, and its dialog must still show the
        // logout question and the yes label.
        home.onBackPressed();
        host.settle(300);
        home = host.recreate(home);
        host.settle(300);
        DialogFragment box = (DialogFragment) home.getFragmentManager().findFragmentByTag("save");
        List<String> shown = AppHost.texts(box.getDialog().getWindow().getDecorView());
        assertTrue(shown.contains(home.getString(R.string.login_out_new_student_enter_school)));
        assertTrue(shown.contains(home.getString(R.string.yes_label)));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Activity login = enrolmentLogin();
        // The reset follows the same stub code flow as register; afterwards the FAMILY account
        // holds the MD5 digest of the new password.
        login.findViewById(R.id.forget_password).performClick();
        Activity forget = host.nextScreen(3000);
        ((EditText) forget.findViewById(R.id.phone_num)).setText(FAMILY);
        forget.findViewById(R.id.getcode_btn).performClick();
        host.settle(800);
        ((EditText) forget.findViewById(R.id.authcode_edittext)).setText(code(FAMILY));
        forget.findViewById(R.id.regist_next).performClick();
        Activity reset = host.nextScreen(5000);
        ((EditText) reset.findViewById(R.id.reset_pw)).setText("new654321");
        reset.findViewById(R.id.reset_sure).performClick();

        assertTrue(host.nextScreen(5000) instanceof NewStudentResetSuccessActivity);
        assertEquals(JPushMD5.getMD5("new654321"),
                host.server.find("freshmenAccounts", "userAccount", FAMILY).get(0).get("userPassword").getAsString());
    }

    @Test
    public void chooseSchoolOpensTheStudentForm() throws Exception {
        Activity form = chooseSchool(logIn(FAMILY, "123456"));
        assertTrue(form instanceof EditStudentInfoActivity);
        // The chosen school's id reaches the student form as the schoolId intent extra.
        assertEquals("350231", form.getIntent().getStringExtra("schoolId"));
    }

    @Test
    public void fillInAllInfoAcceptThePromiseAndSubmit() throws Exception {
        Activity home = logIn(FAMILY, "123456");
        Activity student = chooseSchool(home);
        // A full 18-digit id card passes the form's check; the validation test below uses a
        // 14-digit one to be refused.
        fillStudent(student, "350203201709010011");
        next(student);
        Activity household = host.nextScreen(3000);
        assertTrue(household instanceof MainLandHouseHoldActivity);
        fillHousehold(household);
        next(household);
        Activity guardian = host.nextScreen(3000);
        assertTrue(guardian instanceof EditGuardianInfoActivity);
        fillGuardian(guardian, "13912345678");
        next(guardian);
        Activity other = host.nextScreen(3000);
        assertTrue(other instanceof OtherInfoActivity);
        // Every radio group on the other-info form gets its second child clicked; the saved
        // extinfo then has isArmy "0".
        for (RadioGroup group : all(other.findViewById(R.id.otherInfoLayout), RadioGroup.class, new ArrayList<RadioGroup>())) {
            group.getChildAt(1).performClick();
        }
        next(other);
        Activity promise = host.nextScreen(3000);
        assertTrue(promise instanceof ParentPromiseActivity);
        // The receivers must be gone before the commit, since the commit's broadcast would
        // otherwise close the form activities.
        formsStayOpenUnderRobolectric();
        press(promise, "同意并提交");
        Activity process = host.nextScreen(5000);
        host.settle(800);

        assertTrue(process instanceof QueryProcessActivity);
        JsonObject saved = null;
        // The new student is found in the freshmenStudents table by name; if several rows match,
        // the last one is kept.
        for (JsonObject row : host.server.table("freshmenStudents")) {
            if ("李小乐".equals(row.getAsJsonObject("student").get("name").getAsString())) {
                saved = row;
            }
        }
        assertNotNull(saved);
        assertEquals("350231", saved.get("schoolId").getAsString());
        // The saved row joins what each form gave: the picked sex and nation, the county of the
        // picked region, the first guardian's mobile and relation, and the other-info answers.
        assertEquals("1", saved.getAsJsonObject("student").get("sex").getAsString());
        assertEquals("汉族", saved.getAsJsonObject("student").get("nations").getAsString());
        assertEquals("350203", saved.getAsJsonObject("household").get("householdCounty").getAsString());
        assertEquals("13912345678", saved.getAsJsonArray("guardian").get(0).getAsJsonObject().get("mobile").getAsString());
        assertEquals("父亲", saved.getAsJsonArray("guardian").get(0).getAsJsonObject().get("relation").getAsString());
        assertEquals("0", saved.getAsJsonObject("extinfo").get("isArmy").getAsString());
        // AppHost.row finds the list row containing the name; the new application shows its
        // documents as not yet uploaded.
        View row = AppHost.row((ListView) process.findViewById(R.id.listview_queryprocess), "李小乐");
        assertEquals("未上传", ((TextView) row.findViewById(R.id.tv_attach)).getText().toString());
    }

    @Test
    public void theByodPagesShowAgainAfterTheScreenIsLeft() throws Exception {
        logIn(FAMILY, "123456");
        // The video screen is launched directly after login; leaveAndReturn takes it away and
        // back, after which its WebView must be visible, not destroyed, and must have a loaded
        // URL.
        Activity byod = host.launch(ByodVideoShowActivity.class, new Intent());
        host.settle(1000);
        host.leaveAndReturn(byod);
        WebView video = (WebView) byod.findViewById(R.id.wb_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertFalse(shadowOf(video).wasDestroyCalled());
        assertNotNull(shadowOf(video).getLastLoadedUrl());
    }

    /** Each required field of the student form is checked, with its own message, before going on. */
    @Test
    public void studentFormRefusesMissingFields() throws Exception {
        Activity form = chooseSchool(logIn(FAMILY, "123456"));
        // Each press of next is followed by fixing one more field, so each check after that is
        // reached in turn: empty name, sex not chosen, an id card of 14 digits, then an empty id
        // card.
        next(form);
        assertEquals("请输入姓名", toast());
        field(form, R.id.studentInfoLayout, 0).setText("李小乐");
        next(form);
        assertEquals(form.getString(R.string.choose_sex_label), toast());
        fillStudent(form, "35020320170901");
        next(form);
        assertEquals("请输入正确的身份证号码", toast());
        field(form, R.id.studentInfoLayout, 5).setText("");
        next(form);
        assertEquals("请输入身份证号", toast());
        // After all these refusals no screen has started.
        assertEquals(null, host.nextScreen(300));
    }

    /** The household form wants both areas and addresses; the guardian form a full first guardian with a real mobile number. */
    @Test
    public void householdAndGuardianFormsRefuseMissingFields() throws Exception {
        Activity student = chooseSchool(logIn(FAMILY, "123456"));
        fillStudent(student, "350203201709010011");
        next(student);
        Activity household = host.nextScreen(3000);
        ((EditText) household.findViewById(R.id.land_house_hold_detail_place)).setText("思明区湖滨北路1号");
        // With only the detail address typed, next gives warning 2; with it cleared again, next
        // gives warning 1, and no screen starts.
        next(household);
        assertEquals(household.getString(R.string.household_complete_address_warnning2), toast());
        ((EditText) household.findViewById(R.id.land_house_hold_detail_place)).setText("");
        next(household);
        assertEquals(household.getString(R.string.household_complete_address_warnning1), toast());
        assertEquals(null, host.nextScreen(300));

        fillHousehold(household);
        next(household);
        Activity guardian = host.nextScreen(3000);
        // next on an empty guardian form starts no screen.
        next(guardian);
        assertEquals(null, host.nextScreen(300));
        // A 10-digit mobile gets the phone message; then a valid mobile with a 10-digit id card
        // gets the id message, and still no screen starts.
        fillGuardian(guardian, "1391234567");
        next(guardian);
        assertEquals(guardian.getString(R.string.choose_identyfy_phone_label), toast());
        field(guardian, R.id.guardianLayout1, 2).setText("13912345678");
        field(guardian, R.id.guardianLayout1, 4).setText("3502031985");
        next(guardian);
        assertEquals(guardian.getString(R.string.choose_identyfy_id_label), toast());
        assertEquals(null, host.nextScreen(300));
    }

    /** A second guardian begun and cleared again is left out: one guardian goes on. */
    @Test
    public void clearedSecondGuardianIsLeftOut() throws Exception {
        Activity student = chooseSchool(logIn(FAMILY, "123456"));
        fillStudent(student, "350203201709010011");
        next(student);
        Activity household = host.nextScreen(3000);
        fillHousehold(household);
        next(household);
        Activity guardian = host.nextScreen(3000);
        fillGuardian(guardian, "13912345678");
        // Typing a name into the second guardian's row 1 and clearing it leaves that block empty
        // again; next still goes on, and AllInfo holds one guardian.
        field(guardian, R.id.guardianLayout2, 1).setText("王丽");
        field(guardian, R.id.guardianLayout2, 1).setText("");
        next(guardian);
        assertTrue(host.nextScreen(3000) instanceof OtherInfoActivity);
        assertEquals(1, AllInfo.getInStance().getGuardianInfos().size());
    }

    @Test
    public void wrongPasswordAndTakenNumberAreRefused() throws Exception {
        Activity login = enrolmentLogin();
        ((EditText) login.findViewById(R.id.username_edit)).setText(FAMILY);
        ((EditText) login.findViewById(R.id.password_edit)).setText("654321");
        // 654321 is not the seed password, so login shows the error toast and starts no screen.
        login.findViewById(R.id.login_button).performClick();
        host.settle(800);
        assertEquals("账号或密码错误", toast());
        assertEquals(null, host.nextScreen(300));

        // APPROVED already has an account, so asking for a code on the register screen gives the
        // error toast and no code row is stored for that phone.
        login.findViewById(R.id.register).performClick();
        Activity regist = host.nextScreen(3000);
        ((EditText) regist.findViewById(R.id.regist_phone)).setText(APPROVED);
        regist.findViewById(R.id.getcode_btn).performClick();
        host.settle(800);
        assertEquals(regist.getString(R.string.new_student_auth_code_error), toast());
        assertTrue(host.server.find("freshmenSmsCodes", "phone", APPROVED).isEmpty());
    }

    @Test
    public void applyOnSiteShowsTheApplicationAndTheWaitingNumber() throws Exception {
        Activity onsite = open(logIn(APPROVED, "123456"), "现场报名");
        // The row of the approved application is found by the student's name, and its apply button
        // opens that application's detail.
        View row = AppHost.row((ListView) onsite.findViewById(R.id.listview_localapply), "吴浩然");
        row.findViewById(R.id.btn_apply).performClick();
        Activity detail = host.nextScreen(3000);
        host.settle(800);

        assertTrue(detail instanceof ApplyDetailActivity);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("您的报名编号：A004") && texts.contains("滨海小学"));
        // A003 is the only earlier number of the day not handled yet
        assertTrue(texts.toString(), texts.contains("当前您前面只有1位家长，请做好报名准备！"));
    }

    @Test
    public void followTheProcessToAnAdoption() throws Exception {
        Activity process = open(logIn(APPROVED, "123456"), "查询报名进程");
        View row = AppHost.row((ListView) process.findViewById(R.id.listview_queryprocess), "黄子涵");
        assertEquals("审核通过", ((TextView) row.findViewById(R.id.tv_check)).getText().toString());
        // For an approved row the check button opens the adoption details, which must show number
        // A003 and the registration place.
        row.findViewById(R.id.btn_queryprocess_check).performClick();
        Activity adopt = host.nextScreen(3000);
        host.settle(800);

        assertTrue(adopt instanceof AdoptDetailsActivity);
        String shown = AppHost.texts(adopt).toString();
        assertTrue(shown, shown.contains("A003") && shown.contains("行政楼二楼新生报名处"));
    }

    /** The refused application's upload screen, reached from the process list and the refusal. */
    private Activity refusedUpload(Activity home, String name) throws Exception {
        // Shared path to the upload screen: the named row's check button opens the refusal, whose
        // modify button opens the upload screen of the application's household kind; the longer
        // settle lets its documents load.
        Activity process = open(home, "查询报名进程");
        AppHost.row((ListView) process.findViewById(R.id.listview_queryprocess), name)
                .findViewById(R.id.btn_queryprocess_check).performClick();
        Activity refuse = host.nextScreen(3000);
        host.settle(800);
        assertTrue(refuse instanceof RefuseResonseActivity);
        refuse.findViewById(R.id.btn_modify).performClick();
        Activity upload = host.nextScreen(3000);
        host.settle(1500);
        return upload;
    }

    /** The save request the server received: its params. */
    private JsonObject savedParams() {
        // Scans the requests the stub server recorded and takes the first whose path ends in
        // /saveUploadInfo; with none, the test fails.
        for (SchoolServer.Call call : host.server.received) {
            if (call.path.endsWith("/saveUploadInfo")) {
                // The request's params parameter is parsed as a JSON object.
                return new com.google.gson.JsonParser().parse(call.param("params")).getAsJsonObject();
            }
        }
        throw new AssertionError("no saveUploadInfo request");
    }

    private boolean closeSent() {
        // True when any broadcast the app sent carries the AddInfoSuccessReceiver action; the
        // intent is still recorded after the receivers have been removed.
        for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
            if (AddInfoSuccessReceiver.RECEIVER_ACTION.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A refusal shows its reason and opens the upload screen of its household kind with its
     * documents; sending them again (the save warning confirmed) puts the application back to audit.
     */
    @Test
    public void followTheProcessToARefusalAndUploadTheDocumentsAgain() throws Exception {
        Activity home = logIn(FAMILY, "123456");
        Activity process = open(home, "查询报名进程");
        View row = AppHost.row((ListView) process.findViewById(R.id.listview_queryprocess), "林小川");
        // 林小川's refused application opens the refusal screen, which shows the server's refusal
        // reason.
        row.findViewById(R.id.btn_queryprocess_check).performClick();
        Activity refuse = host.nextScreen(3000);
        host.settle(800);
        assertTrue(refuse instanceof RefuseResonseActivity);
        assertTrue(AppHost.texts(refuse).contains("户籍证明照片不清晰，请重新上传港澳居民来往内地通行证"));

        refuse.findViewById(R.id.btn_modify).performClick();
        Activity upload = host.nextScreen(3000);
        host.settle(1500);
        assertTrue(upload instanceof UploadHongKongMacaoActivity);
        // the household kind's documents of the application are loaded into their pickers
        List<String> shown = AppHost.texts(upload);
        // Four × marks are expected, one for each document loaded, matching the four attachments
        // the save sends below.
        assertEquals(shown.toString(), 4, java.util.Collections.frequency(shown, "×"));

        // Upload first shows the save warning; the receivers are removed before it is confirmed,
        // because confirming sends the closing broadcast.
        upload.findViewById(R.id.tv_upload).performClick();
        host.settle(300);
        formsStayOpenUnderRobolectric();
        AppHost.pressInDialog(upload.getString(R.string.new_student_save_file_warn_ok));
        host.settle(1500);

        assertEquals(upload.getString(R.string.save_success), toast());
        // The screen finishes itself and the close broadcast is sent even though no receiver hears
        // it now.
        assertTrue(upload.isFinishing() && closeSent());
        JsonObject params = savedParams();
        // isSubmit "1" marks a submission for audit: the server then holds four attachments for
        // student 6002, and the process list opened again shows the application under audit.
        assertEquals("1", params.get("isSubmit").getAsString());
        assertEquals(4, params.getAsJsonArray("attachments").size());
        assertEquals(4, host.server.find("freshmenAttachments", "studentId", "6002").size());
        View again = AppHost.row((ListView) open(home, "查询报名进程").findViewById(R.id.listview_queryprocess), "林小川");
        assertEquals("审核中", ((TextView) again.findViewById(R.id.tv_check)).getText().toString());
    }

    /**
     * The mainland screen asks whether the basic info needs changing too: then the documents are
     * kept without going back to audit, and the parent is sent to the web site.
     */
    @Test
    public void mainlandUploadThatNeedsTheBasicInfoChangedStaysRefused() throws Exception {
        // The seed row of student 6001 is changed in place to a refused state with a reason, so
        // its check button leads to the refusal; the same object is read again at the end.
        JsonObject refused = host.server.find("freshmenStudents", "studentId", "6001").get(0);
        refused.addProperty("auditStatus", "2");
        refused.addProperty("refuseReason", "请补充户口簿户主页");
        Activity upload = refusedUpload(logIn(FAMILY, "123456"), "林小雨");
        assertTrue(upload instanceof UploadMainlandActivity);

        // The mainland screen's upload asks whether the basic info needs changing; pressing that
        // answer saves without going back to audit.
        upload.findViewById(R.id.tv_upload).performClick();
        host.settle(300);
        formsStayOpenUnderRobolectric();
        AppHost.pressInDialog(upload.getString(R.string.need_modify_basice_info_result1));
        host.settle(1500);

        // The save is sent with isSubmit "0": two attachments are stored for 6001, and auditStatus
        // stays "2".
        assertEquals("0", savedParams().get("isSubmit").getAsString());
        assertEquals(2, host.server.find("freshmenAttachments", "studentId", "6001").size());
        assertEquals("2", refused.get("auditStatus").getAsString());
        // the screen stays open under the web-site notice until its button is pressed
        assertTrue(!upload.isFinishing());
        // The notice's texts are read from the latest dialog's window, and it must ask the parent
        // to change the info on the web site.
        List<String> notice = new ArrayList<String>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notice);
        assertTrue(notice.toString(), notice.contains(upload.getString(R.string.please_login_web_modify_info)));
        // Pressing the notice's OK button is what finishes the screen.
        AppHost.pressInDialog(upload.getString(R.string.new_student_save_file_warn_ok));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void uploadRefusesMissingRequiredDocuments() throws Exception {
        Activity process = open(logIn(FAMILY, "123456"), "查询报名进程");
        View row = AppHost.row((ListView) process.findViewById(R.id.listview_queryprocess), "林小溪");
        // 林小溪's row offers the upload button directly, and it opens the foreign-country upload
        // screen.
        row.findViewById(R.id.btn_queryprocess_upload_attach).performClick();
        Activity upload = host.nextScreen(3000);
        assertTrue(upload instanceof UploadForeignCountryActivity);
        // Upload with no document chosen gives the empty-file toast, and no attachment is stored
        // for 6004.
        upload.findViewById(R.id.tv_upload).performClick();
        assertEquals(upload.getString(R.string.new_student_save_fileinfo_empty), toast());
        assertTrue(host.server.find("freshmenAttachments", "studentId", "6004").isEmpty());
    }
}
