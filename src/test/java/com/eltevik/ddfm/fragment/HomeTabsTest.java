package com.eltevik.ddfm.fragment;

import static com.eltevik.ddfm.testsupport.AppHarness.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.NewDetailActivity2;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.activities.SoundListActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** The phone home's content tabs (recommend feed, audio, short videos, web tabs), in NewMainActivity as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTabsTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    private static ChildsBean tab(int type, String url) {
        // The tests use type 1 for the recommend feed, 2 short videos, 4 hosts, 5 community, 6
        // audio and 10 the shop page.
        ChildsBean tab = new ChildsBean(type * 10, "tab" + type, null, 0, 1, type, 1);
        if (url != null) {
            tab.setfExtObj("{\"url\":\"" + url + "\"}");
        }
        return tab;
    }

    /**
     * Saves the given tabs, or an empty list when none are given, before building the activity, so
     * its setup finds them; idle then lets the first loads finish.
     */
    private static NewMainActivity home(ChildsBean... tabs) {
        SharedPreferenceUtils.putListData(RuntimeEnvironment.getApplication()
                .getSharedPreferences("common_sp", Context.MODE_PRIVATE), "home_tab_list", Arrays.asList(tabs));
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        AppHarness.idle();
        return activity;
    }

    private static View waitText(NewMainActivity activity, String text) {
        // The failure message carries AppHarness.dump of the screen; the decor view is returned so
        // a clickText call can follow.
        assertTrue("no \"" + text + "\" shown" + AppHarness.dump(activity), MainTabsTest.shows(activity, text));
        return activity.getWindow().getDecorView();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // A null intent compares as null, so a screen that never started fails with the expected
        // class name in the message.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The system web view the X5 page of the fragment runs on here (its field: a loading skeleton stands in its place until the page finishes). */
    private static WebView web(Fragment page) {
        try {
            // getDeclaredField sees only fields declared on the fragment's own class, so webView
            // must be declared there and not inherited.
            java.lang.reflect.Field field = page.getClass().getDeclaredField("webView");
            field.setAccessible(true);
            // The field holds the smtt WebView; getView gives the android WebView that
            // Robolectric's shadows work on.
            return (WebView) ((com.tencent.smtt.sdk.WebView) field.get(page)).getView();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void callBridge(WebView view, String name, String method, Object... args) throws Exception {
        // Looks up the object the page registered under this bridge name, then invokes the first
        // declared method with that name on it, passing args as given.
        Object bridge = shadowOf(view).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        // Fails the test when the bridge declares no method of that name.
        throw new AssertionError("no " + method);
    }

    @Test
    public void recommendFeedShowsTheServersModulesAndRoutesTapsToAlbumRadioAndNewsModules() {
        NewMainActivity activity = home(tab(1, null));
        // The feed's module title must appear before its items are tapped.
        waitText(activity, "精选声音");
        clickText(waitText(activity, "城市故事 第1集"), "城市故事 第1集");
        Intent album = AppHarness.nextStarted();
        assertScreen(AlbumDetailActivity.class, album);

        // The live module switches the bottom bar to the radio tab instead of starting a screen.
        clickText(waitText(activity, "正在直播"), "正在直播");
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rb_radio)).isChecked());
        // Back to the home tab so the news module can be reached.
        activity.findViewById(R.id.rb_home).performClick();
        AppHarness.idle();
        clickText(waitText(activity, "本机测试新闻一"), "本机测试新闻一");
        AppHarness.idle();
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rb_news)).isChecked());
        // A news item switches to the news tab and shows its fragment, tagged "NewNewsFragment".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("NewNewsFragment").isVisible());
    }

    @Test
    public void recommendFeedPopsUpTheServersAdAndATapOpensItsObjectAndIsCounted() {
        // A server ad for position 0 with object type 10 and id a1; the test expects a tap to open
        // album a1's detail screen.
        JsonObject ad = new JsonObject();
        ad.addProperty("fId", "adHome");
        ad.addProperty("position", "0");
        ad.addProperty("fIcon", "http://127.0.0.1:18080/img/ad-1.png");
        ad.addProperty("fInterval", 30);
        ad.addProperty("fObjType", 10);
        ad.addProperty("fObjId", "a1");
        List<Object> ads = AppHarness.serverTable("ads");
        List<Object> clicks = AppHarness.serverTable("adClicks");
        // Click count before the tap, so one new record can be told from existing ones.
        int clicked = clicks.size();
        ads.add(ad);
        try {
            NewMainActivity activity = home(tab(1, null));
            // The ad view is added some time after setup, so its id is polled up to 10 seconds.
            assertTrue(AppHarness.waitFor(() -> activity.findViewById(R.id.iv_ad_image) != null, 10000));
            activity.findViewById(R.id.iv_ad_image).performClick();
            assertScreen(AlbumDetailActivity.class, AppHarness.nextStarted());
            // The tap must reach the server as exactly one more adClicks record.
            assertTrue(AppHarness.waitFor(() -> clicks.size() == clicked + 1, 10000));
        } finally {
            // Only the ad is removed; the click record stays in the table.
            ads.remove(ad);
        }
    }

    @Test
    public void audioTabShowsTheServersSoundBlocksAndOpensTheirAlbumsAndList() {
        NewMainActivity activity = home(tab(6, null));
        waitText(activity, "有声书");
        // The "最新声音" block title opens the full sound list.
        clickText(waitText(activity, "最新声音"), "最新声音");
        assertScreen(SoundListActivity.class, AppHarness.nextStarted());
        clickText(activity.getWindow().getDecorView(), "城市故事");
        Intent album = AppHarness.nextStarted();
        assertScreen(AlbumDetailActivity.class, album);
    }

    @Test
    public void shortVideoTabListsVideosPlaysOneAndSendsAGuestPosterToLogin() {
        NewMainActivity activity = home(tab(2, null));
        clickText(waitText(activity, "话题内容 3：今天的节目大家喜欢吗？"), "话题内容 3：今天的节目大家喜欢吗？");
        assertScreen(ShortVideoPlayActivity.class, AppHarness.nextStarted());
        // A guest tapping the post button is sent to login.
        activity.findViewById(R.id.iv_release_video_topic).performClick();
        assertScreen(LoginActivity.class, AppHarness.nextStarted());
    }

    @Test
    public void shortVideoTabLikeReachesTheServer() {
        AppHarness.signIn("13800000000", "123456");
        String user = LoginUserUtil.getLoginUser().getUser_id();
        NewMainActivity activity = home(tab(2, null));
        waitText(activity, "话题内容 3：今天的节目大家喜欢吗？");
        RecyclerView grid = activity.findViewById(R.id.rv_video);
        // Index of the last child row showing topic t3's text; -1 until one matches.
        int row = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppHarness.findText(grid.getChildAt(i), "话题内容 3：今天的节目大家喜欢吗？") != null) row = i;
        }
        // The like state is read before the tap, since a tap on a liked topic removes the like and
        // shows a different toast.
        boolean liked = AppHarness.serverRelations("praise", user).contains("t3");
        grid.getChildAt(row).findViewById(R.id.tv_like).performClick();
        String done = liked ? "点赞取消成功" : "点赞成功";
        assertTrue(AppHarness.waitFor(() -> done.equals(AppHarness.lastToast()), 10000));
        // The server's praise relation for t3 must have flipped.
        assertEquals(!liked, AppHarness.serverRelations("praise", user).contains("t3"));
    }

    @Test
    public void shortVideoPostGoesFromThePickersCameraToRecordingAndOnToTheTopicEditor() {
        AppHarness.signIn("13800000000", "123456");
        NewMainActivity activity = home(tab(2, null));
        // Drains the intents signing in queued, so the next one read is the picker's.
        while (AppHarness.nextStarted() != null) {
            // what signing in started
        }
        activity.findViewById(R.id.iv_release_video_topic).performClick();
        com.ypx.imagepicker.activity.MultiImagePickerActivity picker =
                AppHarness.launch(com.ypx.imagepicker.activity.MultiImagePickerActivity.class);
        // Camera and microphone are granted before the camera cell is tapped, so recording starts
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        RecyclerView grid = firstList(picker.getWindow().getDecorView());
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 5000));
        AppHarness.clickItem(grid, 0); // the camera cell
        Intent record = AppHarness.nextStarted();
        assertScreen(com.eltevik.ddfm.activities.video.VideoRecordActivity.class, record);

        com.eltevik.ddfm.bean.VideoBean clip = new com.eltevik.ddfm.bean.VideoBean("/sdcard/DCIM/clip.mp4", 3000, 1000, 720, 1280);
        // The recording result is delivered to the home activity with the clip under
        // Constants.CHECK_VIDEO; the topic editor must then receive the same path under
        // "check_video".
        shadowOf(activity).receiveResult(record, android.app.Activity.RESULT_OK,
                new Intent().putExtra(com.eltevik.ddfm.nets.Constants.CHECK_VIDEO, clip));
        Intent editor = AppHarness.nextStarted();
        assertScreen(com.eltevik.ddfm.activities.ReleaseTopicActivity.class, editor);
        assertEquals("/sdcard/DCIM/clip.mp4", editor.<com.eltevik.ddfm.bean.VideoBean>getParcelableExtra("check_video").getPath());
    }

    @Test
    public void shortVideoRecordingStartsOnceTheCameraAndMicrophoneAreGranted() {
        AppHarness.signIn("13800000000", "123456");
        NewMainActivity activity = home(tab(2, null));
        while (AppHarness.nextStarted() != null) {
            // what signing in started
        }
        activity.findViewById(R.id.iv_release_video_topic).performClick();
        com.ypx.imagepicker.activity.MultiImagePickerActivity picker =
                AppHarness.launch(com.ypx.imagepicker.activity.MultiImagePickerActivity.class);
        RecyclerView grid = firstList(picker.getWindow().getDecorView());
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 5000));
        AppHarness.clickItem(grid, 0); // the camera cell: the app asks for the camera and the microphone
        // No permissions were granted, so the tap leaves a request that is answered by hand below.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Drains the intents the permission requests queued.
        while (AppHarness.nextStarted() != null) {
            // the permission requests
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Answers with one PERMISSION_GRANTED per permission for the two that the request asks
        // for.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        AppHarness.idle();
        // Recording must start once the grant arrives.
        assertScreen(com.eltevik.ddfm.activities.video.VideoRecordActivity.class, AppHarness.nextStarted());
    }

    /**
     * Depth-first search in child order; returns the first RecyclerView met, or null when the tree
     * holds none.
     */
    private static RecyclerView firstList(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = firstList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void newsModuleLoadsTheServersNewsPageAndOpensLinksInTheReader() {
        NewMainActivity activity = home();
        activity.findViewById(R.id.rb_news).performClick();
        AppHarness.idle();
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag("NewNewsFragment");
        // Waits up to 10 seconds for the news fragment's page to load the server's /wx/news
        // address.
        assertTrue(AppHarness.waitFor(() -> "http://127.0.0.1:18080/wx/news".equals(shadowOf(web(news)).getLastLoadedUrl()), 10000));
        WebView view = web(news);
        // A link followed inside the news page must open NewDetailActivity2 with the link under
        // "url".
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/wx/news?id=n1");
        Intent reader = AppHarness.nextStarted();
        assertScreen(NewDetailActivity2.class, reader);
        assertEquals("http://127.0.0.1:18080/wx/news?id=n1", reader.getStringExtra("url"));
    }

    @Test
    public void inquiryModuleSendsAGuestToLoginAndHandsASignedInUserToThePage() throws Exception {
        NewMainActivity guest = home();
        guest.findViewById(R.id.rb_inquiry).performClick();
        AppHarness.idle();
        WebView page = web(guest.getSupportFragmentManager().findFragmentByTag("InquiryFragment"));
        // A guest asking through AppIsLogin gets the "请先登录" toast and the login screen.
        callBridge(page, "android", "AppIsLogin");
        assertEquals("请先登录", AppHarness.lastToast());
        assertScreen(LoginActivity.class, AppHarness.nextStarted());

        AppHarness.signIn("13800000000", "123456");
        // A second activity is built after signing in, so its page starts from the signed-in
        // state.
        NewMainActivity user = home();
        user.findViewById(R.id.rb_inquiry).performClick();
        AppHarness.idle();
        WebView signedIn = web(user.getSupportFragmentManager().findFragmentByTag("InquiryFragment"));
        callBridge(signedIn, "android", "AppIsLogin");
        AppHarness.idle();
        String script = shadowOf(signedIn).getLastLoadedUrl();
        // A signed-in user is handed to the page as a javascript: call to xyAuth.appAuth with
        // "yes" and the user id; only that prefix is checked.
        assertTrue(script, script.startsWith("javascript:xyAuth.appAuth(\"yes\",\"" + LoginUserUtil.getLoginUser().getUser_id() + "\""));
    }

    @Test
    public void inquiryModuleHandsTheUserToNoOtherSiteTheUserFollowsALinkTo() throws Exception {
        AppHarness.signIn("13800000000", "123456");
        WebView page = inquiryPage(home());
        String inquiry = shadowOf(page).getLastLoadedUrl();
        // The page now reports a start on another site, so the bridge call below must load no new
        // URL.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://elsewhere.example/", null);
        callBridge(page, "android", "AppIsLogin");
        AppHarness.idle();
        assertEquals(inquiry, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shopTabSendsAGuestToLoginAndGivesASignedInUserTheShopToken() throws Exception {
        String shop = "http://127.0.0.1:18080/wx/shop";
        NewMainActivity guest = home(tab(10, shop));
        WebView page = shopWeb(guest);
        // A guest's shop page is loaded with from_app=1 appended to the tab's url.
        assertEquals(shop + "?from_app=1", shadowOf(page).getLastLoadedUrl());
        // The page must be on a shop address before the bridge answers, so a page start there is
        // reported first.
        shadowOf(page).getWebViewClient().onPageStarted(page, shop + "?from_app=1", null);
        callBridge(page, "android", "shopAppIsLogin");
        assertEquals("请先登录", AppHarness.lastToast());
        assertScreen(LoginActivity.class, AppHarness.nextStarted());

        AppHarness.signIn("13800000000", "123456");
        WebView signedIn = shopWeb(home(tab(10, shop)));
        // When a signed-in user's page finishes loading, it must reload and hold a cookie with a
        // token for the shop address.
        shadowOf(signedIn).getWebViewClient().onPageFinished(signedIn, shop + "?from_app=1");
        assertTrue(AppHarness.waitFor(() -> shadowOf(signedIn).getReloadInvocations() > 0, 10000));
        String cookie = android.webkit.CookieManager.getInstance().getCookie(shop + "?from_app=1");
        assertTrue(cookie, cookie != null && cookie.contains("token="));
    }

    /** The nearest view at or above the view that holds a view with this id (a list row). */
    private static View rowOf(View view, int id) {
        // findViewById also matches the view itself, so the result is the view or the nearest
        // ancestor holding the id; some ancestor must hold it.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void radioHostsTabFollowsAHostAndOpensTheirPage() {
        AppHarness.signIn("13800000000", "123456");
        String user = LoginUserUtil.getLoginUser().getUser_id();
        NewMainActivity activity = home(tab(4, null));
        waitText(activity, "周舟");
        View row = rowOf(AppHarness.findText(activity.getWindow().getDecorView(), "周舟"), R.id.btn_host_focuse);
        // The follow state is read first, since tapping a followed host unfollows and shows a
        // different toast.
        boolean followed = AppHarness.serverRelations("like", user).contains("h2");
        row.findViewById(R.id.btn_host_focuse).performClick();
        String done = followed ? "取消关注成功" : "关注成功";
        assertTrue(AppHarness.waitFor(() -> done.equals(AppHarness.lastToast()), 10000));
        // The server's like relation for host h2 must have flipped.
        assertEquals(!followed, AppHarness.serverRelations("like", user).contains("h2"));
        row.findViewById(R.id.avator_item_host).performClick();
        Intent page = AppHarness.nextStarted();
        assertScreen(com.eltevik.ddfm.activities.UserHomePageActivity.class, page);
        // The avatar opens the host's home page with h2 under "hostId".
        assertEquals("h2", page.getStringExtra("hostId"));
    }

    private static boolean shownTextStarting(View root, String prefix) {
        // isShown is false if the view or any ancestor is hidden, so text on a hidden page does
        // not match.
        if (root.isShown() && root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().startsWith(prefix)) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shownTextStarting(((android.view.ViewGroup) root).getChildAt(i), prefix)) return true;
            }
        }
        return false;
    }

    @Test
    public void communityTabShowsHostsToFollowHotTopicsAndOpensAHotCommunity() {
        NewMainActivity activity = home(tab(5, null));
        waitText(activity, "周舟");
        activity.findViewById(R.id.radioButtonHotTopic).performClick();
        assertTrue("no hot topic shown" + AppHarness.dump(activity), AppHarness.waitFor(() -> {
            // Called only to lay the screen out on each poll; an empty text is passed as the
            // search and its result is not used.
            AppHarness.layOutAndFindText(activity.getWindow().getDecorView(), "");
            // Any shown text starting with "话题内容 " counts as a hot topic.
            return shownTextStarting(activity.getWindow().getDecorView(), "话题内容 ");
        }, 10000));
        activity.findViewById(R.id.radioButtonHotCommunity).performClick();
        // A hot community opens CommunityDetailActivity.
        clickText(waitText(activity, "城市之声社区"), "城市之声社区");
        Intent community = AppHarness.nextStarted();
        assertScreen(com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity.class, community);
    }

    /** Opens the inquiry tab and returns the web view of its page. */
    private static WebView inquiryPage(NewMainActivity activity) {
        activity.findViewById(R.id.rb_inquiry).performClick();
        AppHarness.idle();
        return web(activity.getSupportFragmentManager().findFragmentByTag("InquiryFragment"));
    }

    /** With the camera and storage granted, the page asks for a file of this type; the reference gets what is picked. */
    private static java.util.concurrent.atomic.AtomicReference<android.net.Uri[]> chooseFile(WebView page, String type) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.util.concurrent.atomic.AtomicReference<android.net.Uri[]> picked = new java.util.concurrent.atomic.AtomicReference<>();
        // picked::set is the page's callback, so the reference stays null until the app returns a
        // choice.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, picked::set, new android.webkit.WebChromeClient.FileChooserParams() {
            // The chooser is asked for a single file of the given type, with capture off and no
            // title, filename hint or intent.
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public int getMode() { return MODE_OPEN; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        return picked;
    }

    @Test
    public void inquiryPagePlaysItsVideosAndRecordsOneForAnUpload() throws Exception {
        NewMainActivity activity = home();
        WebView page = inquiryPage(activity);
        // The inquiry page's video bridge opens MediaPlayerActivity for the given address.
        callBridge(page, "android", "wenZhengPlayVideo", "http://127.0.0.1:18080/media/video-3-3s.wav");
        Intent player = AppHarness.nextStarted();
        assertScreen(com.eltevik.ddfm.activities.MediaPlayerActivity.class, player);

        chooseFile(page, "video/*");
        AppHarness.idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Asking for video shows a sheet offering local video and recording on the phone; the
        // second opens VideoRecordActivity.
        assertTrue(AppHarness.findText(sheet.getWindow().getDecorView(), "本地视频") != null);
        clickText(sheet.getWindow().getDecorView(), "手机拍摄");
        assertScreen(com.eltevik.ddfm.activities.video.VideoRecordActivity.class, AppHarness.nextStarted());
    }

    @Test
    public void inquiryPageUploadsAPhotoTakenWithTheCamera() {
        NewMainActivity activity = home();
        WebView page = inquiryPage(activity);
        java.util.concurrent.atomic.AtomicReference<android.net.Uri[]> picked = chooseFile(page, "image/*");
        AppHarness.idle();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机拍照");
        Intent camera = AppHarness.nextStarted();
        // Taking a photo starts the system image capture action.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // a camera app that also returns a (thumbnail) result intent
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(picked.get() != null && picked.get().length == 1);
        // The page must get exactly one Uri, the EXTRA_OUTPUT the app put into the capture intent.
        assertEquals(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), picked.get()[0]);
    }

    @Test
    public void shopBridgeServesOnlyShopPagesOpensWeChatLinksAndSavesPosters() throws Exception {
        String shop = "http://127.0.0.1:18080/wx/shop";
        WebView page = shopWeb(home(tab(10, shop)));
        // On a non-shop page the login bridge must start nothing, not even the login screen a
        // guest gets on the shop page.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://other.example/page", null);
        callBridge(page, "android", "shopAppIsLogin");
        assertEquals(null, AppHarness.nextStarted());

        // A weixin: link is taken over (true returned) and opened as ACTION_VIEW on the same
        // address.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
        Intent wechat = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", wechat.getDataString());

        // Back on a shop address, the poster bridge must save the image and toast a message
        // starting with "成功保存到".
        shadowOf(page).getWebViewClient().onPageStarted(page, shop + "?from_app=1", null);
        callBridge(page, "android", "downLoadPosters", "http://127.0.0.1:18080/img/ad-1.png");
        assertTrue(AppHarness.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("成功保存到"), 10000));
    }

    private static WebView shopWeb(NewMainActivity activity) {
        // Waits up to 5 seconds for the shop view; the wait's result is not checked.
        AppHarness.waitFor(() -> activity.findViewById(R.id.ding_dong_shop) != null, 5000);
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.ding_dong_shop);
        return (WebView) x5.getView();
    }
}
