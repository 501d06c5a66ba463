/*
 * Drives the class space screens with Robolectric: each test logs in, taps the class entry on the
 * home grid and checks the screens reached from there against rows in host.server's tables. Deeper
 * screens are reached through open and openItem. These click a view or a list row, take the next
 * started activity, fail if none comes, and settle before returning it. Actions such as uploads,
 * deletes and honour saves are checked twice: in the server tables and in what the screen still
 * shows. Photos are found and counted by inflating each group row of an album's list and reading
 * the grid inside it.
 */
package com.velsavo.android.parent.classlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.ClassAlbumInfoActivity;
import com.velsavo.android.parent.activity.classlist.ClassBigEventDetailActivity;
import com.velsavo.android.parent.activity.classlist.ClassChildAlbumInfoActivity;
import com.velsavo.android.parent.activity.classlist.ClassHonorAddActivity;
import com.velsavo.android.parent.activity.classlist.ClassHonorInfoActivity;
import com.velsavo.android.parent.activity.classlist.ClassPhotoPreviewActivity;
import com.velsavo.jujianglibs.view.SimpleWheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer;

/**
 * The class space, from the home grid's 班级空间 on: the class's introduction, its
 * albums and photos, honours, big events, attendants and comparison.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSpaceTest {

    /**
     * A new host for each test; it provides login, screen navigation and the server tables that
     * the assertions read and edit.
     */
    private AppHost host;
    /**
     * The class space screen opened in setUp, where every test starts its navigation.
     */
    private Activity space;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        Activity home = host.logIn();
        // Taps the grid entry whose label is the string resource, then waits up to 5000 for the
        // started screen, which is longer than the 3000 the helpers below allow.
        AppHost.tapHome(home, home.getString(R.string.home_class));
        space = host.nextScreen(5000);
        host.settle(800);
    }

    @After
    public void tearDown() {
        // Each test gets its own host from setUp, so the one used here is stopped when the test
        // ends.
        host.stop();
    }

    @Test
    public void showsTheClassSpaceOfTheCurrentChild() throws Exception {
        // The last check requires that another class's introduction is absent, so the space shown
        // is the current child's class and not just any class.
        List<String> texts = AppHost.texts(space);
        assertTrue(texts.contains("三年级(1)班"));
        assertTrue(texts.contains("三年级(1)班共42名同学，团结友爱，积极向上。"));
        assertTrue(texts.contains("人人爱读书，个个懂礼貌。"));
        assertTrue(texts.contains("按时到校，认真听讲，爱护公物。"));
        assertFalse(texts.contains("一年级(2)班是一个快乐的新集体。"));
    }

    @Test
    public void browsesAlbumsSubAlbumsAndPhotos() throws Exception {
        // The album list must show the listed titles and must not show 开学第一课.
        Activity albums = open(space, R.id.iv_ablum);
        List<String> texts = AppHost.texts(albums);
        assertTrue(texts.containsAll(list("春游", "三年级(1)班春游合影", "运动会")));
        assertFalse(texts.contains("开学第一课"));

        Activity album = openItem((ListView) albums.findViewById(R.id.listview), "春游");
        assertTrue(album instanceof ClassAlbumInfoActivity);
        assertTrue(AppHost.texts(album).containsAll(list("春游", "植物园", "春游第二站")));
        // photoCount adds up the grid items of every group row, so 3 is the total across all of
        // the album's groups.
        assertEquals(3, photoCount(album));

        Activity garden = openItem((ListView) album.findViewById(R.id.child_listview), "植物园");
        assertTrue(garden instanceof ClassChildAlbumInfoActivity);
        assertTrue(AppHost.texts(garden).contains("植物园"));
        // The sub-album shows only its own single photo, not the parent album's three.
        assertEquals(1, photoCount(garden));
    }

    @Test
    public void loadingMorePhotosKeepsTheSubAlbumsOnce() throws Exception {
        // Adds 16 copies of the 出发啦 photo with ids 100 to 115, so a footer load has more photos to
        // bring in. deepCopy leaves the original row unchanged when its id is overwritten.
        for (int i = 0; i < 16; i++) {
            JsonObject photo = host.server.find("albumPhotos", "remark", "出发啦").get(0).deepCopy();
            photo.addProperty("id", 100 + i);
            host.server.table("albumPhotos").add(photo);
        }
        Activity album = openItem((ListView) open(space, R.id.iv_ablum).findViewById(R.id.listview), "春游");
        ListView children = (ListView) album.findViewById(R.id.child_listview);
        // There is one sub-album row before loading more.
        assertEquals(1, children.getAdapter().getCount());
        ((ClassAlbumInfoActivity) album).onFooterLoad(null);
        // After the footer load, the album shows 3 original photos plus 16 added ones, 19 in all.
        // The sub-album list still has one row, so loading more must not append the sub-albums a
        // second time.
        host.settle(800);
        assertEquals(19, photoCount(album));
        assertEquals(1, children.getAdapter().getCount());
    }

    @Test
    public void previewsAPhotoAndDeletesOnlyItsOwn() throws Exception {
        Activity album = openItem((ListView) open(space, R.id.iv_ablum).findViewById(R.id.listview), "春游");
        // The delete button is hidden in the preview of 出发啦 and shown in the preview of 野餐时间. The
        // first preview is finished before the second one opens.
        Activity preview = openPhoto(album, "出发啦");
        assertTrue(preview instanceof ClassPhotoPreviewActivity);
        assertTrue(AppHost.texts(preview).contains("出发啦"));
        assertFalse(preview.findViewById(R.id.iv_viewpager_del).isShown());
        preview.finish();

        preview = openPhoto(album, "野餐时间");
        assertTrue(AppHost.texts(preview).contains("野餐时间"));
        assertTrue(preview.findViewById(R.id.iv_viewpager_del).isShown());
        // Deleting removes the row with id 13 from albumPhotos, and the remark disappears from the
        // preview.
        preview.findViewById(R.id.iv_viewpager_del).performClick();
        host.settle(800);
        assertTrue(host.server.find("albumPhotos", "id", "13").isEmpty());
        assertFalse(AppHost.texts(preview).contains("野餐时间"));
    }

    @Test
    public void uploadsAPickedPhotoToTheAlbum() throws Exception {
        Activity album = openItem((ListView) open(space, R.id.iv_ablum).findViewById(R.id.listview), "春游");
        Activity upload = open(album, R.id.btn_upload_photo);
        // Saving before any photo is picked only shows the prompt toast.
        upload.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择要上传的照片", ShadowToast.getTextOfLatestToast());

        // findGrid digs the GridView out of the image_pick view. Tapping its last item opens a
        // popup, and the 从相册选择 entry there starts the activity that is captured as the chooser.
        GridView pick = findGrid(upload.findViewById(R.id.image_pick));
        pick.performItemClick(null, pick.getAdapter().getCount() - 1, 0);
        click(shadowOf(host.app).getLatestPopupWindow().getContentView(), "从相册选择");
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        // Writes a 40 by 30 PNG into the cache directory and hands its file Uri back as the
        // chooser's RESULT_OK data, the same shape a picked image returns.
        File picture = new File(upload.getCacheDir(), "class.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Settles longer here, for 1500, after the picked image comes back.
        host.settle(1500);

        ((EditText) upload.findViewById(R.id.et_content)).setText("放风筝");
        // With a photo and a remark, save finishes the screen and adds exactly one row with that
        // remark, linked to album 1 and user p1001.
        upload.findViewById(R.id.tv_save).performClick();
        host.settle(800);
        assertTrue(upload.isFinishing());
        List<JsonObject> added = host.server.find("albumPhotos", "remark", "放风筝");
        assertEquals(1, added.size());
        assertEquals("1", added.get(0).get("albumId").getAsString());
        assertEquals("p1001", added.get(0).get("userId").getAsString());
    }

    @Test
    public void deletesMyPhotosThatAreNotYetApproved() throws Exception {
        Activity mine = open(space, R.id.tv_my_ablum);
        ListView list = (ListView) mine.findViewById(R.id.view_ablum_mine_list);
        // My album list has two rows. The delete view on the 春游 row must not be visible. Clicking
        // delete on the 運動会 row removes albumPhotos id 15, shows the success toast and leaves one
        // row.
        assertEquals(2, list.getAdapter().getCount());
        View approved = AppHost.row(list, "春游");
        assertFalse(approved.findViewById(R.id.tv_item_ablum_delete).getVisibility() == View.VISIBLE);
        AppHost.row(list, "运动会").findViewById(R.id.tv_item_ablum_delete).performClick();
        host.settle(800);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.find("albumPhotos", "id", "15").isEmpty());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void listsHonoursAndShowsOne() throws Exception {
        Activity honours = open(space, R.id.tv_class_honor);
        // The honour list shows two titles and must not show 三月卫生标兵班.
        assertTrue(AppHost.texts(honours).containsAll(list("区作文比赛一等奖", "荣获2024学年文明班级称号")));
        assertFalse(AppHost.texts(honours).contains("三月卫生标兵班"));
        Activity info = openItem((ListView) honours.findViewById(R.id.listview), "区作文比赛一等奖");
        assertTrue(info instanceof ClassHonorInfoActivity);
        List<String> texts = AppHost.texts(info);
        // Passing texts.toString() as the message prints the whole screen's texts if the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(list("个人奖项", "区级", "区教育局", "王小明")));
    }

    @Test
    public void addsAnHonourForChosenStudents() throws Exception {
        // openHonourAdd goes through the template screen and arrives at the add form.
        Activity add = openHonourAdd();
        ((EditText) add.findViewById(R.id.edt_honor_add_title)).setText("朗诵比赛二等奖");
        // Index 1 is picked on both wheels. The saved row checked below shows that this gives the
        // personal award type and the district level.
        choose(add, R.id.layout_honor_add_type, 1);
        choose(add, R.id.layout_honor_add_level, 1);
        // Choosing students happens on a separate screen. Two rows are tapped and confirmed there,
        // and giveBack then hands that screen's result to the add form.
        add.findViewById(R.id.layout_honor_add_student).performClick();
        Activity students = host.nextScreen(3000);
        host.settle(500);
        ListView list = (ListView) students.findViewById(R.id.view_class_student_choose);
        AppHost.clickItem(list, "刘洋");
        AppHost.clickItem(list, "赵悦");
        students.findViewById(R.id.tv_class_student_confirm).performClick();
        host.giveBack(add, students);
        ((EditText) add.findViewById(R.id.edt_honor_add_org)).setText("区少年宫");
        ((EditText) add.findViewById(R.id.edt_honor_add_content)).setText("声情并茂地朗诵了《春》");
        add.findViewById(R.id.edu_bar_massage).performClick();
        host.settle(800);

        // Saving finishes the form and stores a row holding the title, content, type, level,
        // agency and the class id.
        assertTrue(add.isFinishing());
        JsonObject h = host.server.find("classHonours", "title", "朗诵比赛二等奖").get(0);
        assertEquals("声情并茂地朗诵了《春》", h.get("content").getAsString());
        assertEquals("个人奖项", h.get("type").getAsString());
        assertEquals("区级", h.get("level").getAsString());
        assertEquals("区少年宫", h.get("agency").getAsString());
        assertEquals("c3001", h.get("classId").getAsString());
        // ids flattens the stored student list, so this checks that both chosen students are
        // saved, in order, as their ids.
        assertEquals("[\"u2011\",\"u2012\"]", ids(h));
    }

    @Test
    public void honourNeedsATitleStudentsForAPersonalAwardAndAnAgency() throws Exception {
        Activity add = openHonourAdd();
        View save = add.findViewById(R.id.edu_bar_massage);
        // The save checks run in this order: title first, then students while type index 1 is
        // chosen, then agency once type index 0 hides the student row.
        save.performClick();
        assertEquals("获奖内容不得为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_honor_add_title)).setText("朗诵比赛二等奖");
        choose(add, R.id.layout_honor_add_type, 1);
        save.performClick();
        assertEquals("学生不能为空！", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.layout_honor_add_type, 0);
        assertFalse(add.findViewById(R.id.layout_honor_add_student).isShown());
        save.performClick();
        assertEquals("颁奖机构不得为空！", ShadowToast.getTextOfLatestToast());
        // Counting the rows before saving lets the check below confirm that the class award adds
        // exactly one row.
        int before = host.server.table("classHonours").size();
        // a class award needs no students
        ((EditText) add.findViewById(R.id.edt_honor_add_org)).setText("实验小学");
        save.performClick();
        host.settle(800);
        assertEquals(before + 1, host.server.table("classHonours").size());
        assertTrue(add.isFinishing());
    }

    @Test
    public void showsMyHonoursAndDeletesAnUnapprovedOne() throws Exception {
        Activity honours = open(space, R.id.tv_class_honor);
        Activity mine = open(honours, R.id.tv_class_honor_mine);
        ListView list = (ListView) mine.findViewById(R.id.listview);
        // My honours list has two rows. The delete view of 春季运动会团体第二名 is not visible. 数学竞赛三等奖 is
        // deleted from both the server table and the list.
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(AppHost.row(list, "春季运动会团体第二名").findViewById(R.id.tv_class_honor_delete).getVisibility() == View.VISIBLE);
        AppHost.row(list, "数学竞赛三等奖").findViewById(R.id.tv_class_honor_delete).performClick();
        host.settle(800);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.find("classHonours", "title", "数学竞赛三等奖").isEmpty());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void showsTheBigEventsAndOneInDetail() throws Exception {
        Activity events = open(space, R.id.tv_class_big_event);
        // Besides the titles, the list shows the date parts 04/01 and 2025年. The title 开学第一课 must
        // be absent.
        assertTrue(AppHost.texts(events).containsAll(list("春游植物园", "04/01", "2025年", "春季运动会", "新学期开学")));
        assertFalse(AppHost.texts(events).contains("开学第一课"));
        Activity detail = openItem((ListView) events.findViewById(R.id.listview), "春季运动会");
        assertTrue(detail instanceof ClassBigEventDetailActivity);
        assertTrue(AppHost.texts(detail).containsAll(list("春季运动会", "班级获得团体第二名。")));
    }

    @Test
    public void showsThisAndNextWeeksAttendants() throws Exception {
        Activity duty = open(space, R.id.tv_class_attendant);
        List<String> texts = AppHost.texts(duty);
        // Finds 周一 and expects the next three texts to be that day's two names followed by 周二, so
        // each day's attendants come right after the day label.
        int monday = texts.indexOf("周一");
        assertTrue(texts.toString(), monday >= 0);
        assertEquals(list("王小明", "刘洋", "周二"), texts.subList(monday + 1, monday + 4));
        assertFalse(texts.contains("王小红"));

        // Switching to next week selects the tab, requires that a getDutyDetailsList request was
        // received, and then shows 周五.
        duty.findViewById(R.id.tv_next_week).performClick();
        host.settle(800);
        assertTrue(duty.findViewById(R.id.tv_next_week).isSelected());
        SchoolServer.Call last = null;
        // Keeps the last matching call; the test only checks that one exists.
        for (SchoolServer.Call c : host.server.received) {
            if (c.path.equals("/ijinbu/brand/getDutyDetailsList")) {
                last = c;
            }
        }
        assertNotNull(last);
        assertTrue(AppHost.texts(duty).contains("周五"));
    }

    @Test
    public void showsTheClassComparison() throws Exception {
        Activity rating = open(space, R.id.tv_class_comparison);
        List<String> texts = AppHost.texts(rating);
        // The rating screen must show the week label, the rated items and their grades.
        assertTrue(texts.toString(), texts.containsAll(list("第五周", "纪律", "纪律星", "卫生", "满分", "两操", "礼仪")));
    }

    // ---- the screens as a person uses them

    private Activity open(Activity screen, int id) throws Exception {
        // Clicks the view and requires a next screen within 3000, so a screen that never opens
        // fails right here instead of as a null later. It settles for 800 before returning the
        // screen.
        screen.findViewById(id).performClick();
        Activity next = host.nextScreen(3000);
        assertNotNull(next);
        host.settle(800);
        return next;
    }

    /**
     * Works like open, but clicks the list row that holds the text.
     */
    private Activity openItem(ListView list, String text) throws Exception {
        AppHost.clickItem(list, text);
        Activity next = host.nextScreen(3000);
        assertNotNull(next);
        host.settle(800);
        return next;
    }

    /** Taps the photo with the remark in the album's photo grid. */
    private Activity openPhoto(Activity album, String remark) throws Exception {
        // Inflates each group row with getView(i, null, groups) to reach its grid. A photo matches
        // when its Gson JSON contains the remark, so any field holding that text counts as a
        // match. The first match is clicked. If nothing matches, the test fails and names the
        // remark.
        ListView groups = (ListView) album.findViewById(R.id.listview);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            GridView grid = (GridView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.grid_view);
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                Object photo = grid.getAdapter().getItem(j);
                if (new com.google.gson.Gson().toJson(photo).contains(remark)) {
                    grid.performItemClick(null, j, j);
                    Activity next = host.nextScreen(3000);
                    host.settle(500);
                    return next;
                }
            }
        }
        throw new AssertionError("no photo " + remark);
    }

    /**
     * Uses the same walk as openPhoto but adds up the grid counts instead; for example, groups
     * holding 2 and 1 photos give 3.
     */
    private static int photoCount(Activity album) {
        ListView groups = (ListView) album.findViewById(R.id.listview);
        int n = 0;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            n += ((GridView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.grid_view)).getAdapter().getCount();
        }
        return n;
    }

    private Activity openHonourAdd() throws Exception {
        Activity honours = open(space, R.id.tv_class_honor);
        // The add icon must be visible before it is clicked.
        assertTrue(honours.findViewById(R.id.img_class_honor_add).isShown());
        Activity model = open(honours, R.id.img_class_honor_add);
        android.support.v7.widget.RecyclerView recycler =
                (android.support.v7.widget.RecyclerView) model.findViewById(R.id.view_honor_model_recycler);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at 480 by 1600 first. Without this, click would find no 使用模板二 row.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        click(recycler, "使用模板二");
        Activity add = host.nextScreen(3000);
        assertTrue(add instanceof ClassHonorAddActivity);
        return add;
    }

    /** Opens the type or level picker and confirms the item at the index. */
    private void choose(Activity add, int row, int index) {
        // The row click opens a popup; the latest popup window the app showed is taken, its wheel
        // is set to the index, and the choice is confirmed.
        add.findViewById(row).performClick();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ((SimpleWheelView) popup.getContentView().findViewById(R.id.view_light_class_picker)).setCurrentItem(index);
        popup.getContentView().findViewById(R.id.view_light_class_confirm).performClick();
    }

    private static void click(View root, String text) {
        // Works depth first: it clicks the TextView whose text equals the given text exactly.
        // Otherwise it descends into the first child whose texts contain it. It fails if that
        // branch has no exact match, even when a later child would have one.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (AppHost.texts(child).contains(text)) {
                    click(child, text);
                    return;
                }
            }
        }
        throw new AssertionError("nothing to click: " + text);
    }

    private static GridView findGrid(View view) {
        // Searches depth first and returns the first GridView found, or null if there is none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) view).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    private static String ids(JsonObject honour) {
        List<String> ids = new ArrayList<String>();
        // Reads stuIds, or stus if stuIds is not an array; only the first of the two that is an
        // array is used. Its elements may be objects carrying stuId or plain values. The result is
        // a JSON array string such as ["u2011","u2012"], and [] when neither key holds an array.
        for (String key : new String[]{"stuIds", "stus"}) {
            if (honour.has(key) && honour.get(key).isJsonArray()) {
                for (JsonElement e : honour.getAsJsonArray(key)) {
                    ids.add(e.isJsonObject() ? e.getAsJsonObject().get("stuId").getAsString() : e.getAsString());
                }
                break;
            }
        }
        return new com.google.gson.Gson().toJson(ids);
    }

    private static List<String> list(String... items) {
        // Builds a mutable list for the containsAll and equals checks.
        List<String> out = new ArrayList<String>();
        for (String s : items) {
            out.add(s);
        }
        return out;
    }
}
