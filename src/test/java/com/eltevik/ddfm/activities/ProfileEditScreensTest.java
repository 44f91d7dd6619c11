/*
 * Tests the profile editor's text editors for nickname, signature and brief, plus the old user
 * centre, its shop link and the home-page avatar preview. `profile` builds the profile screen and
 * waits until it shows the user's name. `edit` follows the editor round trip: a row click starts
 * an editor for a result, the editor is built from that intent, text goes into its `nick_etv`
 * field, and commit is clicked. The result is passed back to the profile only when the editor
 * finished. The user centre tests sign in through AppHarness and build their screen directly from
 * an intent.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.history.ListenHistoryActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The text editors that profile editing opens (nickname, signature, brief), and the old user centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProfileEditScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    /**
     * Built directly from an intent; the shown name proves the signed-in user's profile has
     * loaded.
     */
    private ProfileEditActivity profile(String name) {
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(app, ProfileEditActivity.class)).setup().get();
        AppHarness.assertShows(edit, name);
        return edit;
    }

    /** Opens the editor the profile row starts, types the text and saves; hands the result back to the profile. */
    private <T extends Activity> T edit(ProfileEditActivity profile, int row, Class<T> editor, String text) {
        profile.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // Fails early if the row opened a different editor than the one expected.
        assertEquals(editor.getName(), request.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(editor, request.intent).setup().get();
        ((EditText) screen.findViewById(R.id.nick_etv)).setText(text);
        screen.findViewById(R.id.bt_commit_edit).performClick();
        // A rejected input leaves the editor open with no result, so nothing is passed back and
        // the profile keeps its old value.
        if (screen.isFinishing()) {
            shadowOf(profile).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    @Test
    public void newNicknameIsShownAndSaved() {
        String phone = AppHarness.signInNewUser("旧昵称");
        ProfileEditActivity profile = profile("旧昵称");
        edit(profile, R.id.nickNameStv, NickNameEditActivity.class, "新昵称");
        AppHarness.assertShows(profile, "新昵称");
        // The new nickname reaches the server only after the profile's own commit; the profile
        // must then finish, and the user's `fName` must change.
        profile.findViewById(R.id.bt_commit_change).performClick();
        assertTrue(AppHarness.waitFor(profile::isFinishing, 10000));
        assertEquals("新昵称", AppHarness.serverFind("users", "fPhone", phone).get("fName").getAsString());
    }

    @Test
    public void signatureEditorReturnsTheNewSignature() {
        AppHarness.signInNewUser("签名用户");
        ProfileEditActivity profile = profile("签名用户");
        edit(profile, R.id.signStv, EditSignActivity.class, "每天听一点");
        AppHarness.assertShows(profile, "每天听一点");
    }

    @Test
    public void editorsKeepTheirLengthLimits() {
        AppHarness.signInNewUser("简介用户");
        ProfileEditActivity profile = profile("简介用户");
        // An empty nickname keeps the editor open, with the 1–30 character toast.
        NickNameEditActivity nickname = edit(profile, R.id.nickNameStv, NickNameEditActivity.class, "");
        assertFalse(nickname.isFinishing());
        assertEquals("请输入1-30个字符", AppHarness.lastToast());
        // A three-character brief is rejected, while the five-character brief below is accepted
        // and shown.
        BriefIntroActivity brief = edit(profile, R.id.briefIntroStv, BriefIntroActivity.class, "太短了");
        assertFalse(brief.isFinishing());
        edit(profile, R.id.briefIntroStv, BriefIntroActivity.class, "喜欢听广播");
        AppHarness.assertShows(profile, "喜欢听广播");
    }

    @Test
    public void oldUserCentreShowsTheUserAndItsMenuOpensTheHistory() {
        AppHarness.signIn("13800000000", "123456");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class)).setup().get();
        AppHarness.assertShows(centre, "测试用户", "收听历史");
        AppHarness.clickText(centre.getWindow().getDecorView(), "收听历史");
        assertEquals(ListenHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldUserCentreShowsTheGradeOfAUserSignedInAfterOneWithout() {
        String phone = AppHarness.signInNewUser("零级用户");
        // Sets the new user's level to 0 in the server data before the centre loads it.
        AppHarness.serverFind("users", "fPhone", phone).addProperty("fLevel", 0);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class)).setup().get();
        AppHarness.assertShows(centre, "零级用户");
        // With level 0, the grade label stays hidden.
        assertFalse(centre.findViewById(R.id.tv_user_grade).isShown());
        AppHarness.signIn("13800000000", "123456");
        // Signing in as the test account on the same open screen must update the name and show
        // grade `LV2` without rebuilding the centre.
        AppHarness.assertShows(centre, "测试用户", "LV2");
    }

    @Test
    public void oldUserCentreOpensTheShopSignedInOnItsAddress() {
        AppHarness.signIn("13800000000", "123456");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class)).setup().get();
        AppHarness.idle();
        centre.findViewById(R.id.tv_user_act).performClick();
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent, so any intents started before the shop are
        // passed over until the shop's appears.
        assertTrue(AppHarness.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && DingDongShopActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000));
        DingDongShopActivity shop = Robolectric.buildActivity(DingDongShopActivity.class, next[0]).setup().get();
        AppHarness.assertShows(shop, "叮咚商城");
        com.tencent.smtt.sdk.WebView page = shop.findViewById(R.id.ding_dong_shop);
        // The shop page must load the shop address with `from_app=1`; the URL is the failure
        // message.
        assertTrue(page.getUrl(), page.getUrl().endsWith("/wx/shop?from_app=1"));
    }

    @Test
    public void avatarOnTheHomePageOpensFullScreen() {
        UserHomePageActivity.open("h1");
        Activity home = AppHarness.launch(UserHomePageActivity.class);
        AppHarness.assertShows(home, "林一");
        home.findViewById(R.id.avatar_user).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        com.eltevik.ddfm.image_download.ImagePreviewActivity screen = Robolectric.buildActivity(
                com.eltevik.ddfm.image_download.ImagePreviewActivity.class, preview).setup().get();
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.vp_image_preview);
        // The preview holds exactly one page, the avatar, and clicking that page closes the
        // preview.
        assertEquals(1, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
