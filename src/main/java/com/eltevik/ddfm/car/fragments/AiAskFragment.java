/*
 * Runs an AI chat screen: typed or dictated questions go to ChatClient, each streamed answer fills
 * the trailing AI bubble of a RecyclerView, earlier sessions are reloaded through
 * StreamChatClient, and any answer can be read aloud by a speech synthesizer. The two arguments,
 * checked in onCreate, pick one of three entry modes: a blank chat, reopening a known session, or
 * asking a question straight away. Voice input goes from the mic button through a permission
 * request to runAsr_Audio, which starts ASR and AudioRecorderManager. Recorder buffers reach ASR
 * through onAudioData, results are written into the input box by mAsrCallbacks, and a one-second
 * timer ends recording at MAX_SECONDS. Read-aloud cuts long text into chunks, speaks the first in
 * speakingCentext and chains the rest from mTtsListener.onCompleted; chatMessages is the list
 * AiChatAdapter displays, so edits to it are paired with adapter notify calls.
 */
package com.eltevik.ddfm.car.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.iflytek.sparkchain.core.asr.Segment;
import com.iflytek.sparkchain.core.asr.Transcription;
import com.iflytek.sparkchain.core.asr.Vad;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.car.adapters.AiChatAdapter;
import com.eltevik.ddfm.car.bean.AiChatMessage;
import com.eltevik.ddfm.car.bean.AiChatRecord;
import com.eltevik.ddfm.car.https.ChatClient;
import com.eltevik.ddfm.car.https.StreamChatClient;
import com.eltevik.ddfm.car.utils.AudioRecorderManager;
import com.eltevik.ddfm.car.utils.BubblePopup;
import com.eltevik.ddfm.car.utils.SessionStorage;
import com.eltevik.ddfm.car.utils.SimpleRotationUtils;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.tencent.imsdk.base.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class AiAskFragment extends Fragment implements AudioRecorderManager.AudioDataCallback
{
	/**
	 * Recording limit in timer ticks; the timer runnable counts one tick per second and calls
	 * stopAsr when seconds reaches this value.
	 */
	public static final int MAX_SECONDS = 60;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String TAG = "AiAskFragment";
	private RecyclerView chatRecycleView;
	private EditText aiInput;
	private List<AiChatMessage> chatMessages = new ArrayList<>();
	private AiChatAdapter chatAdapter;
	private ChatClient chatClient;
	private String sessionID;
	private boolean isAuth = false;
	private ImageButton ibSend;
	/**
	 * "AUDIO" once the mic button starts a recording, reset to "NONE" by stopAsr and the ASR error
	 * callback; stopAsr picks the stop(false) path only in "AUDIO" mode.
	 */
	private String startMode = "NONE";
	/**
	 * True from a successful mAsr.start until stopAsr or the ASR error callback; it blocks
	 * sending, keeps the timer ticking and makes the mic button act as a stop button.
	 */
	private boolean isrun = false;

	/**
	 * Set to true on every recognition start, so results replace the dictated part of the input
	 * box instead of being appended.
	 */
	private boolean isdws = false;
	private ASR mAsr = null;
	/**
	 * Incremented before each recognition start and passed as its tag, so runs are tagged "1",
	 * "2", and so on.
	 */
	int count = 0;
	private AudioRecorderManager audioRecorderManager;
	/**
	 * Gate for forwarding recorder buffers to ASR; cleared after the first failed write and set
	 * again on the next start.
	 */
	private AtomicBoolean isWrite = new AtomicBoolean(false);
	/**
	 * Session list read once in onCreate; the quick-ask path searches it for a session with the
	 * same first question.
	 */
	private List<SessionStorage.SessionItem> orignalSessionItems;
	/**
	 * Text that was in the input box when the current dictation produced its first result; later
	 * results are shown after it.
	 */
	private String cacheInfo = "";
	private String mParamQuestion;
	private String mParamSessionID;

	private boolean hadQuestion;
	private boolean isNewChat;
	private boolean isLastChat;
	private boolean kuaiWenKuaiDa;

	private BubblePopup bubblePopup;

	private FrameLayout flAiTopLogo;
	private RelativeLayout rlAiLoading;
	private AppCompatImageView aiLoadingImg;
	private SpeechSynthesizer mTts;
	private boolean mIsReading;
	private String mEngineType = "cloud";
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;
	/**
	 * Chunks of the message being read aloud, rebuilt for each new reading.
	 */
	private List<String> mStrXuFeiReadList;
	/**
	 * Ticks counted by the timer runnable during the current recording; reset only once isrun is
	 * false.
	 */
	private int seconds = 0;
	/**
	 * Adapter position of the message being read; the synthesizer callbacks update this item's
	 * reading flag.
	 */
	private int playingPosition;
	/**
	 * Runs the recording timer; pending ticks are removed in startTimer and onDestroy.
	 */
	private Handler handler = new Handler();
	private Runnable timerRunnable;

	private View view;

	/**
	 * param1 is the question and param2 the session ID; onCreate calls isEmpty on the question,
	 * and on the session ID when the question is not empty, so callers pass non-null strings.
	 */
	public static AiAskFragment newInstance(String param1, String param2) {
		AiAskFragment fragment = new AiAskFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParamQuestion = getArguments().getString(ARG_PARAM1);
			mParamSessionID = getArguments().getString(ARG_PARAM2);
			// Mode choice: an empty question opens a blank chat; a question with a session ID
			// reopens that session; a question with an empty session ID is asked at once, or
			// matched to a stored session in onViewCreated.
			if (mParamQuestion.isEmpty()){
				isNewChat = true;
			}else if(!mParamSessionID.isEmpty()){
				isLastChat = true;
			}else if(mParamSessionID.isEmpty()){
				kuaiWenKuaiDa = true;
			}
		}
		// Read before any question is sent, so sessions created by this fragment are not in this
		// list.
		orignalSessionItems = SessionStorage.getAllSessions(getActivity());
		setUpChatClient();
		// The synthesizer is created here and destroyed in onDestroy; initialisation errors only
		// reach the init listener, which logs them.
		mTts = SpeechSynthesizer.createSynthesizer(getActivity(), mTtsInitListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_ai_ask, container, false);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// Loads that session's stored messages into the list and hides the top logo, since the
		// chat is not empty.
		if (isLastChat){
			sessionID = mParamSessionID;
			getAiChatHistory(sessionID, mParamQuestion);
			flAiTopLogo.setVisibility(View.GONE);
		}
		if (kuaiWenKuaiDa){
			// Reuse an existing session whose first question matches, otherwise start a new chat
			sessionID = UUID.randomUUID().toString();
			// The first stored session whose first question equals the argument exactly wins; its
			// history is loaded instead of asking again.
			for (int i = 0; i < orignalSessionItems.size(); i++) {
				SessionStorage.SessionItem item = orignalSessionItems.get(i);
				String question = item.getFirstQuestion();
				if (question.equals(mParamQuestion)){
					sessionID = item.sessionID;
					hadQuestion = true;
					getAiChatHistory(sessionID, question);
					flAiTopLogo.setVisibility(View.GONE);
					break;
				}
			}
			// With no match, isNewChat makes sendMessage replace the random ID with a fresh UUID
			// and store the new session.
			if (!hadQuestion){
				isNewChat = true;
				sendMessage(mParamQuestion, false);
			}
		}
		// Builds the timer runnable only; nothing ticks until startTimer runs after a recognition
		// start.
		initTimerRunnable();
	}

	private void initViews(View view) {
		chatRecycleView = view.findViewById(R.id.recycler_view_chat_list);
		aiInput = view.findViewById(R.id.etAiInput);
		rlAiLoading = view.findViewById(R.id.rl_ai_loading);
		aiLoadingImg = view.findViewById(R.id.iv_ai_loading);
		flAiTopLogo = view.findViewById(R.id.fl_ai_logo);
		iVAudioInput = view.findViewById(R.id.ivSpeakingInput);
		aiInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ibSend = view.findViewById(R.id.btnAction);
		// Order of checks: a login page is opened if the user must log in, a toast is shown while
		// recording is in progress, and only otherwise is the typed text sent.
		ibSend.setOnClickListener(v -> {
			if (LoginUserUtil.getLoginUser().isNeedLogin()){
				SecretLoginActivity.open();
			}else {
				if (isrun){
					ToastUtils.showShort("\u6b63\u5728\u91c7\u96c6\u58f0\u97f3\u4fe1\u606f");
				}else{
					hideKeyboard();
					String question = aiInput.getText().toString();
					// Ends the streaming flag of the previous last message before new items are
					// added after it.
					if (!chatMessages.isEmpty()){
						chatMessages.get(chatMessages.size() - 1).setStreaming(false);
					}
					sendMessage(question, false);
					// Clears the dictation prefix and last result so the next dictation starts
					// from an empty box.
					cacheInfo = "";
					result = "";
				}
			}
		});
		// Regenerate callback: resends the question with isRegenerate true, which reuses the
		// trailing AI bubble, and stops any reading so its state is not left on a stale item.
		chatAdapter = new AiChatAdapter(chatMessages, question -> {
			hideRegenerate();
			sendMessage(question, true);
			if (mTts != null) {
				mTts.stopSpeaking();
				if (mIsReading){
					mIsReading = false;
					chatMessages.get(playingPosition).setReading(mIsReading);
					chatAdapter.notifyItemChanged(playingPosition);
				}
				// -1 marks that no message is being read, so a later read-aloud tap on any message
				// starts a fresh reading.
				playingPosition = -1;
			}
		},(msg, position) -> {
			// Read-aloud callback: "<br>" tags from rendered history are removed before speaking;
			// tapping the message being read toggles pause and resume, and tapping another message
			// stops the current reading and starts the new one.
			String text = msg.replaceAll("<br>","");
			if(chatMessages.get(position).isStreaming()){
				chatMessages.get(position).setStreaming(false);
			}
			if (playingPosition == position) {
				if (mIsReading){
					mTts.pauseSpeaking();
				}else {
					mTts.resumeSpeaking();
					// After the last chunk has finished, resuming has nothing left to play, so the
					// text is read again from its first chunk.
					if (mReadCompleted) {
						speakingCentext(text, position);
					}
				}
			}else{
				// The old item's reading flag is cleared here, since stopping does not go through
				// the pause callback.
				if (mIsReading){
					mTts.stopSpeaking();
					chatMessages.get(playingPosition).setReading(false);
					chatAdapter.notifyItemChanged(playingPosition);
				}
				speakingCentext(text, position);
			}
		});
		// Predictive item animations are switched off for this list, so the frequent change
		// notifications during streaming skip that pre-layout pass.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()){
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		};
		linearLayoutManager.setReverseLayout(false);
		chatRecycleView.setLayoutManager(linearLayoutManager);
		chatRecycleView.setHasFixedSize(false);
		chatRecycleView.setItemViewCacheSize(20);
		chatRecycleView.setDrawingCacheEnabled(true);
		chatRecycleView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		chatRecycleView.setAdapter(chatAdapter);


		// The mic button toggles: a running recognition is stopped, otherwise audio mode is set
		// and permission is requested before starting.
		iVAudioInput.setOnClickListener(v ->{
			if (isrun) {
				stopAsr();
			} else {
				startMode = "AUDIO";
				getPermission();
			}
		});
	}

	/**
	 * Sets up a new reading of one message: resets chunk tracking, splits the text, applies
	 * synthesizer parameters and speaks only the first chunk; onCompleted speaks the rest in
	 * order.
	 */
	private void speakingCentext(String msg, int position) {
		playingPosition = position;
		// A new reading starts from its first chunk
		beginIndex = 1;
		mReadCompleted = false;
		if (mStrXuFeiReadList == null){
			mStrXuFeiReadList = new ArrayList<>();
		}
		mStrXuFeiReadList.clear();
		getStringList(msg, mStrXuFeiReadList);
		// Removes tts_pcmFile.pcm from the external cache directory before each reading.
		File floder = new File(getActivity().getExternalCacheDir().getAbsolutePath(), "tts_pcmFile.pcm");
		floder.delete();
		// Must run before startSpeaking because setParam first clears all synthesizer parameters.
		setParam();
		// getStringList adds at least one entry even for empty text, so chunk 0 is spoken whenever
		// a reading starts.
		if (mStrXuFeiReadList.size() >= 1){
			int code = mTts.startSpeaking(mStrXuFeiReadList.get(0), mTtsListener);
			if (code != ErrorCode.SUCCESS) {
				LogUtils.e("\u8bed\u97f3\u5408\u6210\u5931\u8d25,\u9519\u8bef\u7801: " + code + ",\u8bf7\u70b9\u51fb\u7f51\u5740https://www.xfyun.cn/document/error-code\u67e5\u8be2\u89e3\u51b3\u65b9\u6848");
			}
		}
	}

	private void jump(Class<?> cls) {
		try {
			Intent intent = new Intent(getActivity(), cls);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recognition starts only when every requested permission is granted; a partial grant only
	 * logs the granted names.
	 */
	private void getPermission() {
		XXPermissions.with(getActivity())
				.permission(Permission.RECORD_AUDIO)
				.request(new OnPermission() {
					@Override
					public void hasPermission(List<String> granted, boolean all) {
						Log.d(TAG, "SDK\u83b7\u53d6\u7cfb\u7edf\u6743\u9650\u6210\u529f" + ":" + all);
						for (int i = 0; i < granted.size(); i++) {
							Log.d(TAG, "\u83b7\u53d6\u5230\u7684\u6743\u9650\u6709\uff1a" + granted.get(i));
						}
						if (all) {
							runAsr_Audio();
						}
					}

					@Override
					public void noPermission(List<String> denied, boolean never) {
						if (never) {
							Log.e(TAG, "onDenied:\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u6743\u9650");
							// Open the system settings page so the user can grant the permission manually
							XXPermissions.startPermissionActivity(getActivity(), denied);
						} else {
							Log.e(TAG, "onDenied:\u6743\u9650\u83b7\u53d6\u5931\u8d25");
						}
					}
				});
	}

	/**
	 * Starts dictation: the ASR object is created lazily, configured before each start, and only
	 * on a zero return code are audio capture, buffer forwarding and the timer started.
	 */
	private void runAsr_Audio() {
		if (isrun) {
			Log.d(TAG,"runAsr_Audio:\u6b63\u5728\u8bc6\u522b\u4e2d\uff0c\u8bf7\u52ff\u91cd\u590d\u5f00\u542f\u3002\n");
		} else {
			if (mAsr == null) {
				initASR();
			}
			ThreadUtils.runOnUiThread(() -> {
				Log.d(TAG,"run: \u5df2\u5f00\u542f\u5f55\u97f3\uff0c\u8bf4\u5b8c\u540e\u8bf7\u70b9\u51fb\u505c\u6b62\u8bc6\u522b\uff0c\u5373\u53ef\u83b7\u5f97\u6700\u7ec8\u7ed3\u679c\n");
				iVAudioInput.setImageResource(R.drawable.car_speaking_input);
				AnimationDrawable drawable = (AnimationDrawable) iVAudioInput.getDrawable();
				if (drawable != null) {
					drawable.start();
				}
			});
			// Language, domain, accent and dynamic-correction options are set on every start,
			// before mAsr.start reads them.
			mAsr.language("zh_cn");
			mAsr.domain("iat");
			mAsr.accent("mandarin");
			mAsr.vinfo(true);
			mAsr.dwa("wpgs");
			isdws = true;
			int ret;

			count++;

			ret = mAsr.start(count + "");

			// On failure the mic icon goes back to its default image and isrun stays false, so the
			// next tap retries the start.
			if (ret != 0) {
				ThreadUtils.runOnUiThread(() -> {
					iVAudioInput.setImageResource(R.mipmap.car_speak_input_default);
				});
				isrun = false;
				Log.d(TAG,"runAsr_Audio: \u8bc6\u522b\u5f00\u542f\u5931\u8d25\uff0c\u9519\u8bef\u7801:" + ret + "\n");
			} else {
				isrun = true;
				isWrite.set(true);
				if (audioRecorderManager == null) {
					audioRecorderManager = AudioRecorderManager.getInstance();
				}
				// The recorder is started before this fragment is registered for its buffers, and
				// onAudioData forwards them only while isWrite is true.
				audioRecorderManager.startRecord();
				audioRecorderManager.registerCallBack(this);
				startTimer();
			}
		}
	}

	/**
	 * Creates the ASR object once and registers mAsrCallbacks, so results and errors from every
	 * later start arrive there.
	 */
	private void initASR() {
		if (mAsr == null) {
			mAsr = new ASR();
			mAsr.registerCallbacks(mAsrCallbacks);
		}
	}

	/**
	 * Stops dictation if it is running: audio mode stops and releases the recorder before calling
	 * mAsr.stop(false); other modes call mAsr.stop(true).
	 */
	private void stopAsr() {
		if (isrun) {
			if ("AUDIO".equals(startMode)) {
				if (mAsr != null) {
					if (audioRecorderManager != null) {
						audioRecorderManager.stopRecord();
						audioRecorderManager = null;
					}
					mAsr.stop(false);
					Log.d(TAG,"stopAsr:\n\u5df2\u505c\u6b62\u5f55\u97f3\u3002\n");
				}
			} else {
				if (mAsr != null) {
					mAsr.stop(true);
					Log.d(TAG,"stopAsr: \n\u5df2\u505c\u6b62\u8bc6\u522b\u3002\n");
				}
			}
			// State is cleared before resetTimer because resetTimer zeroes the seconds only when
			// isrun is already false.
			this.startMode = "NONE";
			ThreadUtils.runOnUiThread(() -> {
				iVAudioInput.setImageResource(R.mipmap.car_speak_input_default);
			});
			isrun = false;
			resetTimer();
		} else {
			Log.d(TAG,"stopAsr: \n\u5df2\u505c\u6b62\u8bc6\u522b\u3002\n");
		}
	}

	private void setUpChatClient(){
		chatClient = new ChatClient();
	}

	/**
	 * Sends a question and streams the reply into the last AI bubble; null or empty text does
	 * nothing. A new question appends a user item (type 0) and an empty AI item (type 1), while a
	 * regenerate clears the existing last item and reuses it.
	 */
	private void sendMessage(String userQuestion, boolean isRegenerate) {
		if (userQuestion != null && !userQuestion.isEmpty()) {
			flAiTopLogo.setVisibility(View.GONE);
			rlAiLoading.setVisibility(View.VISIBLE);
			SimpleRotationUtils.startSimpleRotation(aiLoadingImg,3000L);
			// Regenerate adds no items and creates no session; the last message must be the AI
			// reply being redone.
			if (isRegenerate){
				chatMessages.get(chatMessages.size()-1).setContent("");
				chatAdapter.notifyItemChanged(chatMessages.size()-1);
			}else{
				AiChatMessage userMsg = new AiChatMessage(userQuestion, 0);
				chatMessages.add(userMsg);
				chatAdapter.notifyItemInserted(chatMessages.size() - 1);
				scrollToBottom();
				// Empty AI message that is filled as the answer streams in
				AiChatMessage aiMsg = new AiChatMessage("", 1);
				aiMsg.setStreaming(false);
				chatMessages.add(aiMsg);
				hideRegenerate();
				chatAdapter.notifyItemInserted(chatMessages.size() - 1);
				scrollToBottom();
				String nowTime = System.currentTimeMillis()+"";
				// The first question of a new chat creates and stores the session, announces it on
				// EventBus, and clears the flag so later questions reuse this sessionID.
				if (isNewChat){
					sessionID = UUID.randomUUID().toString();
					SessionStorage.SessionItem item = new SessionStorage.SessionItem(sessionID, userQuestion,nowTime);
					SessionStorage.addSession(getActivity(), item);
					EventBus.getDefault().post(EventString.CHANGE_AI_QUESTION);
					isNewChat = false;
				}
			}
			// The send button shows the pause image while a reply streams; onError and onComplete
			// restore the send image.
			ibSend.setImageResource(R.mipmap.icon_ai_pause);
			// The listener methods wrap UI work in runOnUiThread and skip it once the fragment has
			// no activity.
			chatClient.sendMessage(sessionID, userQuestion, new ChatClient.ChatListener() {
				@Override
				public void onUserMessage(String content) {

				}

				@Override
				public void onAiMessageUpdate(String htmlContent, String content) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(() -> {
							if (!chatMessages.isEmpty()) {
								hideAiLoading();
								AiChatMessage lastMsg = chatMessages.get(chatMessages.size() - 1);
								// Streaming updates go only into a trailing AI message, and
								// htmlContent replaces the text rather than being appended.
								if (lastMsg.getType() == 1) {
									lastMsg.setContent(htmlContent);
									lastMsg.setQuestion(userQuestion);
									lastMsg.setStreaming(true);
									chatAdapter.notifyItemChanged(chatMessages.size() - 1);
									scrollToBottom();
								}
							}
						});
					}
				}

				@Override
				public void onError(String errorMessage) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(() -> {
							hideAiLoading();
							if (!chatMessages.isEmpty()) {
								AiChatMessage lastMsg = chatMessages.get(chatMessages.size() - 1);
								lastMsg.setError(true);
								lastMsg.setStreaming(false);
								chatAdapter.notifyItemChanged(chatMessages.size() - 1);
							}
							ibSend.setImageResource(R.mipmap.icon_ai_plice_send);
						});
					}
				}

				@Override
				public void onComplete() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(() -> {
							if (!chatMessages.isEmpty()) {
								forceScrollToBottom();
							}
						});
						ibSend.setImageResource(R.mipmap.icon_ai_plice_send);
					}
				}

				@Override
				public void onStatusUpdates(String status) {
				}
			});
			// Cleared right after dispatch; the question text is already captured in the listener.
			aiInput.setText("");
		}
	}

	/**
	 * Loads stored messages of a session and appends them after any current items; records from
	 * the user become type 0 items, all others type 1 items tagged with the given question for
	 * regeneration.
	 */
	private void getAiChatHistory(String sessionId, String question) {
		StreamChatClient client = new StreamChatClient(JNTV.LKE_API_URL);

		client.getChatHistory(sessionId,data -> {
			// Expects a "Records" array in the response data; each record's content is rendered
			// from Markdown to HTML before display.
			List<AiChatRecord> aiChatRecords = JSONObject.parseArray(data.getJSONArray("Records").toJSONString(), AiChatRecord.class);

			for (int i = 0; i < aiChatRecords.size(); i++) {
				AiChatRecord record = aiChatRecords.get(i);
				String recordAnswer = renderMarkdown(record.getContent());
				AiChatMessage aiChatMessage;
				if (record.isIsFromSelf()){
					aiChatMessage = new AiChatMessage(recordAnswer,0);
				}else{
					aiChatMessage = new AiChatMessage(recordAnswer,1);
					aiChatMessage.setQuestion(question);
				}
				chatMessages.add(aiChatMessage);
			}
			// The whole list is refreshed once after all records are appended.
			chatAdapter.notifyDataSetChanged();
			scrollToBottom();
		});

	}

	private void hideAiLoading(){
		rlAiLoading.setVisibility(View.GONE);
		SimpleRotationUtils.stopSimpleRotation(aiLoadingImg);
	}

	/**
	 * Posted to the RecyclerView so scrolling happens after pending adapter changes are laid out;
	 * the size is read when the post runs.
	 */
	private void scrollToBottom() {
		chatRecycleView.post(() -> {
			if (!chatMessages.isEmpty()) {
				chatRecycleView.scrollToPosition(chatMessages.size() - 1);
			}
		});
	}

	/**
	 * Scrolls at once, without posting.
	 */
	private void forceScrollToBottom() {
		if (chatMessages.size() > 0) {
    		chatRecycleView.scrollToPosition(chatMessages.size() - 1);
		}
	}

	/**
	 * Rebinds the item three from the end, which after a question and reply are appended is the
	 * previous AI reply; with 6 messages it refreshes index 3, and with fewer than 3 nothing
	 * happens.
	 */
	private void hideRegenerate(){
		if (chatAdapter != null && chatMessages.size() >= 3){
			chatAdapter.notifyItemChanged(chatMessages.size() - 3);
		}
	}

	/**
	 * Converts basic Markdown (headings, lists, line breaks) to HTML.
	 */
	private String renderMarkdown(String content) {
		// Headings go from ### down to # because the single-# pattern would also match the tail of
		// "### ", and each heading needs a trailing newline, which it consumes.
		content = content.replaceAll("### (.*?)\\n", "<h3>$1</h3>");
		content = content.replaceAll("## (.*?)\\n", "<h2>$1</h2>");
		content = content.replaceAll("# (.*?)\\n", "<h1>$1</h1>");
		// Only lines preceded by a newline are changed; for example "Hi\n- a\n- b" becomes "Hi\n•
		// a\n• b" here and "Hi<br>• a<br>• b" after the final step.
		content = content.replaceAll("\\n- (.*?)(?=\\n|$)", "\n\u2022 $1");
		content = content.replaceAll("\\n(\\d+)\\. (.*?)(?=\\n|$)", "\n$1. $2");
		// Runs last so the list patterns above can still see the newline that starts each line.
		content = content.replaceAll("\\n", "<br>");

		return content;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(aiInput.getWindowToken(), 0);
	}

	/**
	 * Moves the cursor to the end of the input and scrolls it so the last line is visible, on the
	 * UI thread since ASR callbacks call it.
	 */
	public void toend() {
		ThreadUtils.runOnUiThread(() -> {
			aiInput.setSelection(aiInput.getText().length());
			// Offset is the top of the line after the last one minus the view height; when the
			// text is taller than the view it is scrolled that far plus 10 pixels.
			int offset = aiInput.getLayout().getLineTop(aiInput.getLineCount()) - aiInput.getHeight();
			if(offset > 0) {
				aiInput.scrollTo(0, offset + 10);
			}
		});


	}

	@Override
	public void onAudioData(byte[] buffer, int size) {
		if (isWrite.get()) {
			int ret = mAsr.write(buffer);
			if (ret != 0) {
				isWrite.set(false);
			}
		}
	}

	@Override
	public void onAudioVolume(double vol, int size) {

	}

	/**
	 * Receives recognition output for every run started by runAsr_Audio; status 0 is the first
	 * result, 2 the last, any other value an intermediate one.
	 */
	AsrCallbacks mAsrCallbacks = new AsrCallbacks() {

		@Override
		public void onResult(ASR.ASRResult asrResult, Object usrTag) {
			Log.e(TAG,"result:"+asrResult.getStatus());
			int begin = asrResult.getBegin();
			int end = asrResult.getEnd();
			int status = asrResult.getStatus();
			// Stored in a field because the UI-thread lambdas below read it; the send button also
			// clears it.
			result = asrResult.getBestMatchText();
			String sid = asrResult.getSid();
			List<Vad> vads = asrResult.getVads();
			List<Transcription> transcriptions = asrResult.getTranscriptions();
			for (Vad vad : vads) {
				Log.d(TAG, "vad={begin:" + vad.getBegin() + ",end:"+ vad.getEnd() + "}");
			}
			for (Transcription transcription : transcriptions){
				List<Segment> segments = transcription.getSegments();
				for (Segment segment : segments){
					segment.getText();
				}
			}

			Log.d(TAG, "result={begin:" + begin + ",end:" + end + ",status:" + status + ",result:" + result
					+ ",sid:" + sid + "}");
			// The first result snapshots the box as cacheInfo, so each result replaces only the
			// dictated tail: with "hello " typed and results "wor" then "world", the box shows
			// "hello wor" then "hello world".
			if (status == 0) {
				if (isdws){
					cacheInfo = aiInput.getText().toString();
					ThreadUtils.runOnUiThread(()->{
						aiInput.setText(cacheInfo + result);
					});
				}
			} else if (2 == status) {
				// The final result is written like an intermediate one in correction mode,
				// appended to the box otherwise, and then recording is stopped.
				if (isdws){
					ThreadUtils.runOnUiThread(()->{
						aiInput.setText(cacheInfo + result);
					});
				}else{
					Log.d(TAG, "onResult:" + result + "\n");
					ThreadUtils.runOnUiThread(()->{
						aiInput.append(result);
					});
				}
				AiAskFragment.this.stopAsr();
			}else{
				if (isdws){
					ThreadUtils.runOnUiThread(()->{
						aiInput.setText(cacheInfo + result);
					});
				}
			}
			toend();
		}

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onError(ASR.ASRError error, Object usrTag) {
			// An error ends the run: the recorder is stopped and released, state is cleared and
			// the timer count reset, with isrun cleared first so resetTimer zeroes the seconds.
			Log.d(TAG, "error={code:" + error.getCode() + ",msg:" + error.getErrMsg() + ",sid:" + error.getSid() + "}");
			ThreadUtils.runOnUiThread(()->{
				iVAudioInput.setImageResource(R.mipmap.car_speak_input_default);
			});
			if (audioRecorderManager != null) {
				audioRecorderManager.stopRecord();
				audioRecorderManager = null;
			}
			startMode = "NONE";
			isrun = false;
			resetTimer();
		}

		@Override
		public void onEndOfSpeech() {
		}
	};

	/**
	 * Latest best-match text from ASR.
	 */
	private String result;
	private ImageView iVAudioInput;

	/**
	 * Resets synthesizer parameters and applies cloud or local engine settings, output stream,
	 * focus request and a PCM output file; speakingCentext calls it before each reading.
	 */
	private void setParam() {
		mTts.setParameter(SpeechConstant.PARAMS, null);
		if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			mTts.setParameter(SpeechConstant.TTS_DATA_NOTIFY, "1");
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

			mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");

			mTts.setParameter(SpeechConstant.SPEED, "50");

			mTts.setParameter(SpeechConstant.PITCH, "50");

			mTts.setParameter(SpeechConstant.VOLUME, "50");

		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}

		mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");

		mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "false");

		mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");

		// Synthesized audio is saved as tts.pcm under the app's external "msc" files directory.
		mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, getActivity().getExternalFilesDir("msc").getAbsolutePath() + "/tts.pcm");
	}

	/**
	 * Only logs the init result; a failed init leaves mTts in place and later calls are made on it
	 * as usual.
	 */
	private InitListener mTtsInitListener = code -> {
		Log.d(TAG, "InitListener init() code = " + code);
		if (code != ErrorCode.SUCCESS) {
			LogUtils.e("\u521d\u59cb\u5316\u5931\u8d25,\u9519\u8bef\u7801\uff1a" + code + ",\u8bf7\u70b9\u51fb\u7f51\u5740https://www.xfyun.cn/document/error-code\u67e5\u8be2\u89e3\u51b3\u65b9\u6848");
		}
	};

	/**
	 * Set once the last chunk finishes; the read-aloud callback then restarts the reading instead
	 * of only resuming.
	 */
	private boolean mReadCompleted = false;
	/**
	 * Callbacks for every chunk; start, pause and resume copy mIsReading into the message at
	 * playingPosition and refresh it, so the adapter can show its reading state.
	 */
	private final SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			LogUtils.d("\u5f00\u59cb\u64ad\u653e");
			mIsReading = true;
			chatMessages.get(playingPosition).setReading(mIsReading);
			chatAdapter.notifyItemChanged(playingPosition);
		}

		@Override
		public void onSpeakPaused() {
			LogUtils.d("\u6682\u505c\u64ad\u653e");
			mIsReading = false;
			chatMessages.get(playingPosition).setReading(mIsReading);
			chatAdapter.notifyItemChanged(playingPosition);
		}

		@Override
		public void onSpeakResumed() {
			LogUtils.d("\u7ee7\u7eed\u64ad\u653e");
			mIsReading = true;
			chatMessages.get(playingPosition).setReading(mIsReading);
			chatAdapter.notifyItemChanged(playingPosition);
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
									 String info) {
			// Buffer and playback percentages are kept so each progress callback can log both
			// together.
			mPercentForBuffering = percent;
			LogUtils.d(String.format(getString(R.string.tts_toast_format),
					mPercentForBuffering, mPercentForPlaying));
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			mPercentForPlaying = percent;
			LogUtils.d(String.format(getString(R.string.tts_toast_format),
					mPercentForBuffering, mPercentForPlaying));

			int count = 100/mStrXuFeiReadList.size();
			if ((beginIndex - 1) == 0){
				int displayVoiceCount = percent/mStrXuFeiReadList.size();
			}else{
				int displayVoiceCount = percent/mStrXuFeiReadList.size();
			}
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Continue with the next chunk of a long text
			if (mStrXuFeiReadList != null && mStrXuFeiReadList.size() > 1
					&& beginIndex < mStrXuFeiReadList.size()){
				String readMsg = mStrXuFeiReadList.get(beginIndex);
				mTts.startSpeaking(readMsg, mTtsListener);
			}

			// With 3 chunks, beginIndex starts at 1: chunk 0 ends and chunk 1 starts (index 2),
			// chunk 1 ends and chunk 2 starts (index 3), then chunk 2 ends, 3 >= 3 marks the
			// reading complete, and the index becomes 4.
			if (beginIndex >= mStrXuFeiReadList.size()){
				mIsReading = false;
				mReadCompleted = true;
				chatMessages.get(playingPosition).setReading(mIsReading);
				chatAdapter.notifyItemChanged(playingPosition);
			}
			beginIndex ++;
			if (error != null) {
				LogUtils.d(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			if (SpeechEvent.EVENT_SESSION_ID == eventType) {
				String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
				Log.d(TAG, "session id =" + sid);
			}
			if (SpeechEvent.EVENT_TTS_BUFFER == eventType) {
				byte[] buf = obj.getByteArray(SpeechEvent.KEY_EVENT_TTS_BUFFER);
				Log.e(TAG, "EVENT_TTS_BUFFER = " + buf.length);
			}
		}
	};
	/**
	 * Index of the next chunk to speak; speakingCentext resets it to 1 because it speaks chunk 0
	 * itself.
	 */
	private int beginIndex = 1;

	/**
	 * Splits text longer than 2048 characters into chunks the synthesizer can read one after another.
	 * @param bigStr
	 * @param strList
	 */
	private static void getStringList(String bigStr, List<String> strList) {
		// Text of 2048 characters or fewer stays whole; longer text is cut into 2047-character
		// pieces, so 5000 characters give chunks of 2047, 2047 and 906.
		if (bigStr.length() > 2048){
			strList.add(bigStr.substring(0, 2047));
			getStringList(bigStr.substring(2047),strList);
		}else {
			strList.add(bigStr);
		}
	}

	/**
	 * Counts recording seconds, warns near the limit and stops recognition at MAX_SECONDS.
	 */
	private void initTimerRunnable() {
			// Each tick adds a second and reposts itself one second later while recording; once
			// isrun is false the chain ends without reposting.
			timerRunnable = new Runnable() {
				@Override
				public void run() {
					if (isrun) {
						seconds++;
						int countSec = MAX_SECONDS - seconds;

						// Bubbles appear when 10, 6 and 3 seconds remain, that is at ticks 50, 54
						// and 57; the popup is created on first use.
						if (countSec <= 10 && countSec >= 0) {
							ThreadUtils.runOnUiThread(() -> {
								if (bubblePopup == null) {
									bubblePopup = new BubblePopup(getActivity());
								}
								if (countSec == 10 || countSec == 6 || countSec == 3) {
									bubblePopup.show(iVAudioInput, countSec + "\u79d2\u540e\u5c06\u505c\u6b62\u8bc6\u522b");
								}
							});
							Log.d(TAG, "run: ******************" + countSec);
						}

						// The first tick runs as soon as startTimer posts it, so the 60th tick,
						// which stops recognition, comes about 59 seconds after the start.
						if (seconds >= MAX_SECONDS) {
							stopAsr();
						} else {
							handler.postDelayed(this, 1000);
						}
					}
				}
			};
	}

	/**
	 * Pending ticks are removed first so only one tick chain runs even if recording restarts
	 * quickly.
	 */
	private void startTimer() {
		if (isrun) {
			handler.removeCallbacks(timerRunnable);
			handler.post(timerRunnable);
		}
	}

	private void stopTimer() {



	}

	/**
	 * Called only after isrun has been cleared, so the next recording counts from zero.
	 */
	private void resetTimer() {
		if (!isrun){
			seconds = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The synthesizer created in onCreate is stopped whenever the fragment pauses and is
		// destroyed in onDestroy.
		if (mTts != null) {
			mTts.stopSpeaking();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d(TAG, "onHiddenChanged: " + hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopAsr only logs when nothing is recording, so calling it here is harmless when
		// dictation is idle.
		stopAsr();
		// Removes any queued tick so the timer runnable does not run after the fragment is
		// destroyed.
		handler.removeCallbacks(timerRunnable);
		if (mTts != null) {
			mTts.destroy();
		}
	}
}
