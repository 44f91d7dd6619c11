/*
 * Covers two contest flows: picking a sound stored on the device through the chooser and picker
 * screens, and naming a text entry on `ActivitySubmitActivity` after it was sent. The activities
 * started for a result are built by hand from the recorded intent. Their results are relayed back
 * with `receiveResult`, so the chooser and picker talk to each other only through those intents.
 * `setUp` resets AppHarness before starting the server, and every test runs on a 360dp by 2000dp
 * screen.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Song;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Picking a local sound for a contest entry, and naming an entry after it was sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContestWorkScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    /**
     * The same open contest, with id `ac1`, for both tests.
     */
    private static WonderfulItemEntity contest() {
        WonderfulItemEntity entity = new WonderfulItemEntity();
        entity.setFId("ac1");
        entity.setFName("声音征集活动");
        entity.setFActivityType(1);
        entity.setfWorkNumLimit(3);
        entity.setfSignEndTime(4102358400000L);
        return entity;
    }

    @Test
    public void localSoundIsPickedForTheSoundEntry() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Inserts one audio row into the media store so the picker's list has a known entry to
        // show.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "我的录音.mp3");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        ChoosePickSoundTypeActivity.open(contest());
        ChoosePickSoundTypeActivity chooser = AppHarness.launch(ChoosePickSoundTypeActivity.class);
        chooser.findViewById(R.id.localPictureTv).performClick();
        // The click records an activity start for a result instead of running it; this request
        // holds the intent the picker must be built from.
        ShadowActivity.IntentForResult request = shadowOf(chooser).getNextStartedActivityForResult();
        // Building the picker from the recorded intent hands it whatever extras the chooser put
        // there.
        PickLocalSoundActivity picker = Robolectric.buildActivity(PickLocalSoundActivity.class, request.intent).setup().get();
        assertTrue(AppHarness.waitForText(picker, "我的录音.mp3"));
        // Clicking the first row must finish the picker, which means it has set a result.
        AppHarness.clickItem(picker.findViewById(R.id.base_recycler_view), 0);
        assertTrue(picker.isFinishing());

        // Passes the picker's result code and data back to the chooser as its result. The chooser
        // must then start the sound-entry screen with a `Song` under `song` that carries the
        // picked file's name.
        shadowOf(chooser).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent entry = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SubmitWorkSoundActivity.class.getName(), entry.getComponent().getClassName());
        Song song = entry.getExtras().getParcelable("song");
        assertEquals("我的录音.mp3", song.getFileName());
    }

    @Test
    public void sentEntryIsNamedOnTheWorkInfoScreen() {
        AppHarness.signIn("13800000000", "123456");
        SubmitWorkTextActivity.open(contest());
        SubmitWorkTextActivity text = AppHarness.launch(SubmitWorkTextActivity.class);
        ((EditText) text.findViewById(R.id.workContentEt)).setText("参赛文字 " + System.nanoTime());
        text.findViewById(R.id.btn).performClick();
        Intent[] next = new Intent[1];
        // Sending the text starts the info screen; its intent is caught here and used to build
        // that screen.
        assertTrue(AppHarness.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        ActivitySubmitActivity info = Robolectric.buildActivity(ActivitySubmitActivity.class, next[0]).setup().get();

        // The send button on the info screen starts disabled while the name is empty.
        assertFalse(info.findViewById(R.id.btn).isEnabled());
        String name = "作品名 " + System.nanoTime();
        ((EditText) info.findViewById(R.id.workNameEt)).setText(name);
        ((EditText) info.findViewById(R.id.workIntroEt)).setText("作品简介");
        info.findViewById(R.id.btn).performClick();
        // The row must carry both the exact quoted name and the intro, which shows that the info
        // screen updated the stored entry.
        assertTrue(AppHarness.waitFor(() -> {
            for (Object row : AppHarness.serverTable("works").toArray()) {
                if (row.toString().contains("\"fName\":\"" + name + "\"") && row.toString().contains("作品简介")) return true;
            }
            return false;
        }, 10000));
    }
}
