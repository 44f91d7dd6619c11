/*
 * Checks four screens whose jobs depended on layout: a special topic's ad module, changing the
 * phone number, deleting downloads, and the player's picture-article link. Taps go through `tap`,
 * which sends touch events through the window to where layout placed the view, not through
 * `performClick`. The download tests share `downloadedEarlier` to seed a finished Aria download
 * and `downloaded` to look it up by URL. `setUp` binds the audio service, starts the server and
 * sets up a plain `AppCompatActivity` before any test opens its screen.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.ChangePhoneNumActivity;
import com.eltevik.ddfm.activities.album.GraphicActivity;
import com.eltevik.ddfm.activities.subject.SpecialActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.FileUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs that hung on a layout: a special topic's ad module, changing the phone, deleting a download, the player's picture-article link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LayoutJobsTest {

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.startServer();
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    /** A finger tap on the centre of the view's shown part, through the window. */
    private static void tap(View view) {
        AppHarness.touchThroughWindow(view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    @Test
    public void specialTopicShowsItsAdModuleAndTheAdOpensItsTarget() {
        // Edits the server's stored data for subject `zt1` in place, so the `finally` below has to
        // take the added module out again.
        JsonArray modules = AppHarness.serverFind("subjects", "fId", "zt1").getAsJsonArray("modules");
        // `deepCopy` lets the layout and picture fields be changed on the copy only; the original
        // first info of the first module stays as it was.
        JsonObject info = modules.get(0).getAsJsonObject().getAsJsonArray("infos").get(0).getAsJsonObject().deepCopy();
        info.addProperty("fLayout", 4);
        info.addProperty("fPicInfo", "750,300;");
        JsonObject ad = new JsonObject();
        ad.addProperty("fId", "ztm-ad");
        ad.addProperty("fType", 2);
        ad.addProperty("fInfoNums", 1);
        ad.add("infos", new JsonArray());
        ad.getAsJsonArray("infos").add(info);
        // The new module, of type 2 with the one modified info, is added after the existing
        // modules.
        modules.add(ad);
        try {
            SpecialActivity.open("zt1");
            SpecialActivity page = AppHarness.launch(SpecialActivity.class);
            // Waits both for the topic text and for the ad image to exist, since the ad module is
            // laid out after the data arrives.
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(page, "专题话题 1") && page.findViewById(R.id.iv_special_ad) != null, 10000));
            tap(page.findViewById(R.id.iv_special_ad));
            Intent topic = AppHarness.nextStarted();
            assertEquals(TopicDetailNewActivity.class.getName(), topic.getComponent().getClassName());
            // The ad must open the topic named by the copied info, `t1`.
            assertEquals("t1", topic.getStringExtra("topicid"));
        } finally {
            modules.remove(ad);
        }
    }

    @Test
    public void changingThePhoneToAnExistingAccountsAsksForItsPassword() {
        // Two new users are created and the second stays signed in, so the phone number typed
        // below belongs to a different, existing account.
        String existing = AppHarness.signInNewUser("原号用户");
        AppHarness.signInNewUser("换号用户");
        ChangePhoneNumActivity.open();
        ChangePhoneNumActivity form = AppHarness.launch(ChangePhoneNumActivity.class);
        form.etBindPhone.setText(existing);
        form.btnPhoneCode.performClick();
        // The code is read back from the harness once the server has issued one for that number.
        assertTrue(AppHarness.waitFor(() -> AppHarness.smsCode(existing) != null, 10000));
        form.etIdentifyCode.setText(AppHarness.smsCode(existing));
        // Once the code is entered, the password field must be visible, because the number already
        // has an account.
        assertTrue(form.etRegisterPassword.isShown());
        form.btnBindFinish.performClick();
        // Finishing without a password must stop with the password toast and leave the form open.
        assertEquals("请输入密码", AppHarness.lastToast());
        assertFalse(form.isFinishing());
    }

    /** My downloads after the sound was downloaded earlier, as the album's download screen stores one; returns its url. */
    private static String downloadedEarlier(String soundId, String file) {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        JsonObject sound = AppHarness.serverFind("sounds", "fId", soundId);
        String url = sound.get("fDownloadUrl").getAsString();
        // Stores the download as the album screen does: the file goes into the music folder, and
        // the sound's JSON is kept in the extend field, which the downloads screen then shows.
        Aria.download(RuntimeEnvironment.getApplication()).load(url)
                .setFilePath(new java.io.File(FileUtil.getMusicFile(), file).getAbsolutePath())
                .setExtendField(sound.toString()).start();
        // Up to 20000 ms for the download to move into Aria's completed tasks.
        assertTrue(AppHarness.waitFor(() -> downloaded(url), 20000));
        return url;
    }

    @Test
    public void aTickedDownloadIsDeleted() {
        String url = downloadedEarlier("s2", "城市故事第2集");
        MyDownloadActivity.open();
        MyDownloadActivity mine = AppHarness.launch(MyDownloadActivity.class);
        AppHarness.assertShows(mine, "城市故事 第2集");
        assertFalse(AppHarness.shows(mine, "删除")); // the edit bar shows only while managing
        AppHarness.clickText(mine.getWindow().getDecorView(), "管理");
        AppHarness.shows(mine, "城市故事 第2集"); // a frame: the rows show their boxes
        // The title's parent is taken as the row, so the row's own checkbox can be found.
        View row = (View) AppHarness.findText(mine.getWindow().getDecorView(), "城市故事 第2集").getParent();
        tap(row.findViewById(R.id.checkBox));
        AppHarness.clickText(mine.getWindow().getDecorView(), "删除");
        // Deleting must remove the URL from the completed tasks; `downloaded` turns false once it
        // does.
        assertTrue(AppHarness.waitFor(() -> !downloaded(url), 10000));
    }

    @Test
    public void selectAllDeletesEveryDownload() {
        String url = downloadedEarlier("s3", "城市故事第3集");
        MyDownloadActivity.open();
        MyDownloadActivity mine = AppHarness.launch(MyDownloadActivity.class);
        AppHarness.assertShows(mine, "城市故事 第3集");
        AppHarness.clickText(mine.getWindow().getDecorView(), "管理");
        AppHarness.shows(mine, "全选");
        // Ticking select-all must tick each row, which the check on the row's box confirms before
        // deleting.
        tap(mine.findViewById(R.id.allSelectCb));
        AppHarness.shows(mine, "城市故事 第3集"); // a frame: the rows show their new state
        View row = (View) AppHarness.findText(mine.getWindow().getDecorView(), "城市故事 第3集").getParent();
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.checkBox)).isChecked());
        AppHarness.clickText(mine.getWindow().getDecorView(), "删除");
        assertTrue(AppHarness.waitFor(() -> !downloaded(url), 10000));
    }

    /**
     * Looks only at completed tasks and matches them by exact URL.
     */
    private static boolean downloaded(String url) {
        for (DownloadEntity task : Aria.download(RuntimeEnvironment.getApplication()).getAllCompleteTask()) {
            if (url.equals(task.getUrl())) return true;
        }
        return false;
    }

    @Test
    public void playerOpensThePictureArticleOfAPictureArticleSound() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // else the player asks for it over the page
        PlayProgramActivity.open("s1");
        PlayProgramActivity page = AppHarness.launch(PlayProgramActivity.class);
        ImageView link = page.findViewById(R.id.graphicIv);
        assertTrue(AppHarness.waitFor(link::isShown, 10000)); // once the sound's info has arrived
        // The link must have an image as well as being shown.
        assertNotNull(link.getDrawable());
        tap(link);
        Intent article = AppHarness.nextStarted();
        assertEquals(GraphicActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the picture-article address built for sound `s1`.
        assertTrue(article.getStringExtra("url").endsWith("/wx/audioText?audioId=s1"));
    }
}
