/*
 * Robolectric tests of private chat and of the two pickers a topic composer opens, each reached as
 * the app reaches it. The chat test first records the privacy agreement and starts the SDKs, then
 * signs in, waits for the chat fragment and sends through its editor dialog. The picker tests tap
 * an entry and check that ReleaseTopicActivity is started with the topic type and the picked data
 * in its extras.
 */
package com.eltevik.ddfm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.EmptyActivity;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.activities.SelectLiveActivity;
import com.eltevik.ddfm.activities.setting.ChatActivity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.view.CleanEditDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Private chat and the pickers a topic's composer opens (sound of an album, live), as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ChatAndPickersTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }


    @Test
    public void privateChatSendsALetterAndShowsIt() {
        // a user who agreed to the privacy policy earlier: the app starts its SDKs (IM) at launch
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE; commit() writes synchronously, so the agreement is stored before
        // initAppSDK is called on the next line.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("AgreeUserPolicy", true).commit();
        com.eltevik.ddfm.utils.InitUtils.initAppSDK();
        AppHarness.signIn("13800000000", "123456");
        ChatActivity.open("林一", "h1");
        ChatActivity chat = AppHarness.launch(ChatActivity.class);
        // ChatActivity adds its C2cFragment to fl_content after launch, so the container is polled
        // until that fragment is there.
        assertTrue(AppHarness.waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof C2cFragment, 10000));
        C2cFragment c2c = (C2cFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        chat.findViewById(R.id.iv_release_comment).performClick();
        // The click only queues the editor dialog's fragment transaction; idling runs it so the
        // editor can be found.
        AppHarness.idle();
        CleanEditDialogFragment editor = null;
        // The editor is a child of the chat fragment, not of the activity, so it is searched in
        // c2c's child fragment manager.
        for (Fragment f : c2c.getChildFragmentManager().getFragments()) {
            if (f instanceof CleanEditDialogFragment) editor = (CleanEditDialogFragment) f;
        }
        assertNotNull(editor);
        // Up to five digits of nanoTime make this run's letter distinct from earlier ones in the
        // chat list.
        String text = "你好，林一 " + System.nanoTime() % 100000;
        ((EditText) editor.getDialog().findViewById(R.id.et_input)).setText(text);
        editor.getDialog().findViewById(R.id.send).performClick();
        AppHarness.assertShows(chat, text);
    }

    @Test
    public void albumSoundPickerSharesTheTappedSoundInANewTopic() {
        // Opened with these arguments, EmptyActivity lists the sounds of album a1 for community
        // cm1.
        EmptyActivity.open("", "a1", "cm1");
        EmptyActivity picker = AppHarness.launch(EmptyActivity.class);
        AppHarness.assertShows(picker, "城市故事 第1集");
        AppHarness.clickText(picker.getWindow().getDecorView(), "城市故事 第1集");
        Intent compose = AppHarness.nextStarted();
        assertEquals(ReleaseTopicActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("sound", compose.getStringExtra(ReleaseTopicActivity.TOPIC_TYPE));
        // The tapped sound travels whole as a Serializable extra under "sound_data", so its name
        // is read back from that bean.
        assertEquals("城市故事 第1集", ((SoundBean) compose.getSerializableExtra("sound_data")).getFName());
    }

    @Test
    public void livePickerSharesTheTappedLiveInANewTopic() {
        // The community id handed to the picker must come through unchanged to the composer as
        // F_COMMUNITY_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLiveActivity.class).putExtra("community_id", "cm1");
        SelectLiveActivity picker = Robolectric.buildActivity(SelectLiveActivity.class, intent).setup().get();
        AppHarness.assertShows(picker, "本机测试直播");
        AppHarness.clickText(picker.getWindow().getDecorView(), "本机测试直播");
        Intent compose = AppHarness.nextStarted();
        assertEquals(ReleaseTopicActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("live", compose.getStringExtra(ReleaseTopicActivity.TOPIC_TYPE));
        assertEquals("cm1", compose.getStringExtra(ReleaseTopicActivity.F_COMMUNITY_ID));
    }
}
