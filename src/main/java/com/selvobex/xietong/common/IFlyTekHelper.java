/*
 * Wraps the iFlytek speech SDK to turn spoken input into text for edit fields and to upload user
 * names as a recognition lexicon. init must run first, since it builds the recognizer, the dialog
 * and the toast that the other methods use. Each listening session clears the shared mIatResults
 * map, sets recognizer parameters (audio saved to a given or fixed path) and shows a
 * RecognizerDialog whose listener gathers partial results by their sn key and joins them in
 * arrival order. The startListening variants push the text into a given EditText and time the
 * recording to show or hide a playback widget, while the onClick variants write into the focused
 * EditText and notify the IRecordListener.
 */
package com.selvobex.xietong.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.util.UserWords;
import com.selvobex.xietong.app.iFlyTek.IRecordListener;
import com.selvobex.xietong.app.task.add.ui.ExectorRecorderFinish;
import com.selvobex.xietong.app.task.add.ui.RecorderFinish;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.JsonParser;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.Millis2TimeStrUtil;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.playPCMSound.PlayPcmSoundWeight;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IFlyTekHelper {

	//创建语音识别对象
	private SpeechRecognizer mIat;
	//创建语音识别对话框
	private RecognizerDialog mIatDialog;
	// 引擎类型
	private String mEngineType = "cloud";
	/**
	 * Single toast reused by showTip, so a new tip replaces the text of the previous one; it is
	 * created in init, so showTip must not run before init.
	 */
	private Toast mToast;
	private Context mContext;

	/**
	 * Receives the final text in the onClick flow; it must be set through setmRecordListener
	 * before an onClick session finishes.
	 */
	private IRecordListener mRecordListener;
	/**
	 * The EditText that had focus when onClick ran; null when none had focus, in which case only
	 * the listener gets the text.
	 */
	private EditText mResultHolderView;
	private RecordDialog mrecordDialog;

	/**
	 * Returns the current dialog, which the eight-argument startListening replaces with a new
	 * instance on every call.
	 */
	public RecognizerDialog getmIatDialog() {
		return mIatDialog;
	}

	public void setmRecordListener(IRecordListener mRecordListener) {
		this.mRecordListener = mRecordListener;
	}

	/**
	 * 初始化讯飞语音操作， 包括 语音转换文字的 SpeechRecognizer和对话框  RecognizerDialog，语音转文字的dialog
	 */
	public void init(Context context){
		mContext = context;
		mToast = Toast.makeText(mContext,"",Toast.LENGTH_SHORT);
		//使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);

		//使用UI听写功能，请根据sdk文件目录下的notice.txt,放置布局文件和图片资源
		mIatDialog = new RecognizerDialog(context, mInitListener);
		mrecordDialog = new RecordDialog(context, mInitListener);
	}

	public SpeechRecognizer getmIat() {
		return mIat;
	}

	/**
	 * Last joined transcript built by printResult(results, boolean), kept between callbacks.
	 */
	private String recordResult;


	private void showTip(String str) {
		mToast.setText(str);
		mToast.show();
	}

	/**
	 * Holds the return code of the last updateLexicon call in uploadContact.
	 */
	int ret = 0;// 函数调用返回值

	/**
	 * Starts a session that writes recognised text into et_edit (or only gathers it when
	 * needShowText is false), saves audio to fileName and, after the last result, reports length
	 * and text to the optional callbacks. needShowText must be non-null, and so must
	 * needRecordExector whenever recorderFinish or exectorRecorderFinish is non-null, since both
	 * are unboxed.
	 */
	public void startListening(final EditText et_edit, final Boolean needShowText, String  fileName, final PlayPcmSoundWeight soundWeight, final RecorderFinish recorderFinish, final Boolean needRecordExector,final ExectorRecorderFinish exectorRecorderFinish, final NeedDissmissPlayBtn needDissmissPlayBtn)
	{
		// Does nothing while a dialog is already open, so a second tap cannot start an overlapping
		// session.
		if (mIatDialog != null && mIatDialog.isShowing()) {
			return;
		}
		// A fresh dialog per session means only this session's cancel listener and result listener
		// are attached.
		mIatDialog =  new RecognizerDialog(mContext, mInitListener);
		LogD.output("exectorRecorderFinish+null=" + (exectorRecorderFinish == null));
		if(mIatDialog != null) {
			// On cancel the playback widget is hidden and the play button dismissed, the same
			// handling as a recording of one second or less.
			mIatDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					LogD.output("soundWeight+null=" + (soundWeight == null));
					if (soundWeight != null) {
						LogD.output("needDissmissPlayBtn+null=" + (needDissmissPlayBtn == null));
						if(needDissmissPlayBtn != null) {
							LogD.output("dismissButt执行了");
							needDissmissPlayBtn.dismissPlayBtn();
						}
						soundWeight.setVisibility(View.GONE);
					}
				}
			});
		}
		if (mIatDialog.isShowing()) {
			return;
		}
		// Clears parts from any earlier session so the transcript starts empty.
		mIatResults.clear();
		setParam(fileName);
		// One-element array because the anonymous listener cannot assign a captured local; it
		// holds the time of the last result.
		final long[] endTime = new long[1];
		LogD.output("exectorRecorderFinish+null++" + (exectorRecorderFinish == null));
		LogD.output("~~ filename = " + fileName);
		final long startTime = System.currentTimeMillis();
		RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
			//返回结果
			@Override
			public void onResult(RecognizerResult results, boolean isLast) {

				if (needShowText) {
					printResult(results, et_edit);
				} else {
					// Still stores the part in mIatResults so PCMText below can return the full
					// text; with showText false nothing is written or reported here.
					printResult(results, false);
				}
				LogD.output("~~sound onResult"+ PCMText(results));
				if (isLast) {
					endTime[0] = System.currentTimeMillis();
					if (soundWeight != null) {
						soundWeight.setSoundLength(Millis2TimeStrUtil.formatLongToTimeStr(endTime[0] - startTime));
						// Recordings longer than one second show the playback widget with their
						// length; e.g. start at 10,000 ms and last result at 10,800 ms gives 800
						// ms, so the widget is hidden and the play button dismissed.
						if ((endTime[0] - startTime) > 1000) {
							soundWeight.setVisibility(View.VISIBLE);
						} else {
							soundWeight.setVisibility(View.GONE);
							if (needDissmissPlayBtn != null) {
								needDissmissPlayBtn.dismissPlayBtn();
							}
						}
						}
					// The title callback and the text callback both fire only when
					// needRecordExector is true.
					if (recorderFinish != null&& needRecordExector) {
						recorderFinish.recorderTitleFinish();
					}
					LogD.output("exectorRecorderFinish+null===In" + (exectorRecorderFinish == null?true:false));
					if (exectorRecorderFinish != null && needRecordExector) {
						LogD.output("result0ftext"+ PCMText(results));
						// PCMText re-puts the same sn key, so calling it again does not duplicate
						// text.
						exectorRecorderFinish.exectorRecorderFinish(PCMText(results));
					}

				}
			}

			//识别回调错误.
			@Override
			public void onError(SpeechError error) {
				ToastUtil.showMessage(error.getPlainDescription(true));
				if (soundWeight != null) {
					soundWeight.setVisibility(View.GONE);
				}
			}
		};

		mIatDialog.setListener(recognizerDialogListener);
		mIatDialog.show();
	}

	/**
	 * Shorter variant that reuses the dialog built in init instead of creating one, so init must
	 * have run; it has no finish callbacks and no play-button handling.
	 */
	public void startListening(final EditText et_edit, final Boolean needShowText, String  fileName, final PlayPcmSoundWeight soundWeight)
	{
		if(mIatDialog != null) {
			mIatDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (soundWeight != null) {
						soundWeight.setVisibility(View.GONE);
					}
				}
			});
		}

		// Returns before touching the transcript if a session is open, though the cancel listener
		// above has already been replaced by then.
		if (mIatDialog.isShowing()) {
			return;
		}
		mIatResults.clear();
		setParam(fileName);
		final long[] endTime = new long[1];
		LogD.output("~~ filename = " + fileName);
		et_edit.getText().toString();
		final long startTime = System.currentTimeMillis();
		RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
			//返回结果
			@Override
			public void onResult(RecognizerResult results, boolean isLast) {

				LogD.output("edit_null" + (et_edit == null));
				if (needShowText) {
					printResult(results, et_edit);
				} else {
					// Without needShowText the field is set to a single space and the part is not
					// stored in mIatResults.
					et_edit.setText(" ");
				}
				LogD.output("~~ sound onResult"+ results);
				if (isLast) {
					endTime[0] = System.currentTimeMillis();
					if (soundWeight != null) {
						LogD.output("timelength" +Millis2TimeStrUtil.formatLongToTimeStr(endTime[0] - startTime));
						soundWeight.setSoundLength(Millis2TimeStrUtil.formatLongToTimeStr(endTime[0] - startTime));
						// Same one-second threshold as the longer variant, without dismissing a
						// play button.
						if ((endTime[0] - startTime) > 1000) {
							soundWeight.setVisibility(View.VISIBLE);
						} else {
							soundWeight.setVisibility(View.GONE);
						}
					}
				}
			}

			//识别回调错误.
			@Override
			public void onError(SpeechError error) {
				ToastUtil.showMessage(error.getPlainDescription(true));
				if (soundWeight != null) {
					soundWeight.setVisibility(View.GONE);
				}
			}
		};

		mIatDialog.setListener(recognizerDialogListener);
		mIatDialog.show();
	}
	/**
	 * Stores this part under its sn key, joins all stored parts in arrival order and drops one
	 * leading ASCII or full-width comma; e.g. parts "，今天" and "开会" give "今天开会".
	 */
	private String PCMText(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If the JSON cannot be parsed, sn stays null and the part goes under the null key, which
		// the map accepts; a later unparseable part overwrites it.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		String result = resultBuffer.toString();
		// The emptiness check guards substring(0, 1) against an empty transcript.
		if (!TextUtils.isEmpty(result)) {
			if (",".equals(result.substring(0, 1))
					|| "，".equals(result.substring(0, 1))) {
				result = result.substring(1, result.length());
			}
		}
		return result;
	}
	/**
	 * Stores and joins the part like PCMText, without comma stripping, and keeps the result in
	 * recordResult; only once the dialog has closed and showText is true does it fill
	 * mResultHolderView and notify mRecordListener.
	 */
	private void printResult(RecognizerResult results,boolean showText) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		LogD.output("record result：" + resultBuffer);


		recordResult = resultBuffer.toString();
		LogD.output("recordResult    = "+recordResult);

		// While the dialog is open only the text is gathered; delivery waits for a call made after
		// it closes.
		if(mIatDialog.isShowing()){
			return;
		}

		if(showText) {
			if (mResultHolderView != null) {
				mResultHolderView.setText(recordResult);
				mRecordListener.recordFinish(recordResult);
			} else {
				mRecordListener.recordFinish(recordResult);
			}
		}
		LogD.output("mResultHolderView==null?" + (mResultHolderView == null));
	}
	/**
	 * Replaces the whole content of et_edit with the joined transcript and moves the cursor to the
	 * end.
	 */
	private void printResult(RecognizerResult results, EditText et_edit) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		String result = resultBuffer.toString();
		// A leading comma is dropped only when the field already holds at least one character.
		if (et_edit.getText().length() >= 1) {
			if (!TextUtils.isEmpty(result)) {
				if (",".equals(result.substring(0, 1))
						|| "，".equals(result.substring(0, 1))) {
					result = result.substring(1, result.length());
				}
			}
		}
		et_edit.setText(result);
		et_edit.setSelection(et_edit.length());
	}
	/**
	 * Parameters for the onClick flow without a path; audio is saved under the app's save
	 * directory at a fixed file name.
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		String lag = "mandarin";
		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, lag);

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, "2000");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, "1");

		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,FileManager.getSaveFilePath()+"iflytek/wavaudio.pcm");
		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter(SpeechConstant.ASR_DWA, "1");
	}

	/**
	 * Same settings as setParam(), but the audio is saved to fileName. Clearing PARAMS first drops
	 * anything set earlier, such as the text encoding from uploadContact.
	 */
	public void setParam(String fileName){
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		String lag = "mandarin";
		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, lag);

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, "2000");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, "1");

		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,fileName);
		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter(SpeechConstant.ASR_DWA, "1");
	}

	/**
	 * Parts of the current transcript keyed by sn; LinkedHashMap keeps insertion order so joining
	 * follows arrival order, and a repeated sn replaces its earlier text in place. Shared by every
	 * session and cleared when one starts.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();


	/**
	 * 初始化语音识别监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			LogD.output("SpeechRecognizer init() code = " + code);
			// Shared by the recognizer and the dialogs; any code other than ErrorCode.SUCCESS is
			// shown with the code through the toast from init.
			if (code != ErrorCode.SUCCESS) {
				showTip("语音初始化失败，错误码：" + code);
			}
		}
	};

/**
 * 语音识别回调
 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Used by both onClick variants; printResult does the delivery once the dialog is
			// closed.
			printResult(results,true);
			LogD.output("NewTaskActivity   Record  Callback");
		}

		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}
	};


	/**
	 * Lets the caller hide its play button when a recording is cancelled or lasts one second or
	 * less.
	 */
	public interface NeedDissmissPlayBtn{
		public void dismissPlayBtn();

	}


	/**
	 * 触发语音识别转文字。
	 */
	public void onClick(List<EditText> editTextList) {
		// 聊一句音键
		mResultHolderView = getFocusEditText(editTextList);
		// This starts a fresh transcript.
		mIatResults.clear();
		// 设置参数
		setParam();
		// 显示听写对话框
		mIatDialog.setListener(recognizerDialogListener);
		// Reuses the dialog from init or from the last startListening call.
		mIatDialog.show();
		showTip("请开始说话…");

	}

	/**
	 * Same as onClick(List) but saves the audio to filePath.
	 */
	public void onClick(List<EditText> editTextList,String  filePath) {
		// 聊一句音键
		mResultHolderView = getFocusEditText(editTextList);
		mIatResults.clear();
		// 设置参数
		setParam(filePath);
		// 显示听写对话框
		mIatDialog.setListener(recognizerDialogListener);
		mIatDialog.show();
		showTip("请开始说话…");
	}

	/**
	 * 获取焦点的EditText
	 * @return
	 */
	private EditText getFocusEditText( List<EditText> editTextList){
		// Returns the first focused EditText, or null when the list is null or none has focus.
		EditText editText = null;
		if(editTextList != null){
		for(int i = 0; i< editTextList.size();i++){
			if(editTextList.get(i).isFocused()){
				editText  = editTextList.get(i);
				break;
			}
		}
		}
		return editText;
	}

	/**
	 * Cancels any running session before releasing the recognizer; the helper cannot listen again
	 * until init runs.
	 */
	public void onDestroy() {

		// 退出时释放语音识别
		mIat.cancel();
		mIat.destroy();

	}

	/**
	 * 上传最新联系人，用于语音识别联系人
	 *
	 *@param context
	 */
	public void uploadContact(Context context) {
		// Rebuilds the recognizer and dialogs so the upload works even if init was not called
		// before.
		init(context);
		UserWords userWords = new UserWords();
		// Nothing is uploaded when the user map is null or empty.
		Map<String, User> memberList = WJBDataManager.getUserInfo();
		if (memberList != null && memberList.size() > 0) {
			for (Map.Entry<String, User> entry : memberList.entrySet()) {
				// Each entry pairs the map key with that user's work nickname in the word list.
				userWords.putWord(entry.getKey(), entry.getValue().getWorkNick());
			}

			String contents = userWords.toString();
			LexiconListener lexiconListener = new LexiconListener() {
				  @Override
				  public void onLexiconUpdated(String lexiconId, SpeechError error){
					if (error != null) {
						LogD.output("讯飞上传用户通讯录失败：" + error.toString());
					} else {
						LogD.output("讯飞上传用户通讯录成功!" + lexiconId);
					}
				}
			};

			mIat.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
			mIat.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
			// updateLexicon returns at once; the listener above logs the final outcome, while a
			// non-success return code here is logged separately.
			ret = mIat.updateLexicon("userword", contents, lexiconListener);
			if (ret != ErrorCode.SUCCESS) {
				LogD.output("上传用户词表失败:" + ret);
			}
		}

	}


	}
