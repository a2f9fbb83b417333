/*
 * Wraps the com.iflytek.cloud speech recognizer in one of two modes, chosen at construction.
 * CUSTOM creates a SpeechRecognizer with no UI, which the caller drives with start_Listener and
 * stop_Listener. PROTOGENESIS creates the SDK's RecognizerDialog and shows it at once. Both modes
 * pass JSON recognition fragments to resultResolve, which appends the recognised words to the
 * shared result string. In CUSTOM mode, speech events and the final text go to the
 * I_VoiceDictation callback, which must be set through setResult_bake before listening starts.
 */
package cherish.fitcome.net.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import cherish.fitcome.net.i.I_VoiceDictation;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.File;

import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceDictationPopWindow {
    public Context aty;

    /**
     * 语音听写对象
     */
    private SpeechRecognizer mIat;
    private RecognizerDialog iatDialog;
    /**
     * 引擎类型
     */
    private String mEngineType = "cloud";
    /**
     * state==0 自定义UI，state==1 系统UI
     */
    public static final int CUSTOM = 0;
    public static final int PROTOGENESIS = 1;
    /**
     * Decides which SDK object exists: mIat only in CUSTOM mode, iatDialog only in PROTOGENESIS
     * mode. So popWindowShow needs PROTOGENESIS, and start_Listener and stop_Listener need CUSTOM.
     */
    public int state = 1;
    /**
     * Text built up over successive onResult calls; in CUSTOM mode it is cleared when speech
     * begins.
     */
    private String result = "";

    public VoiceDictationPopWindow(Context con, int state) {
        aty = con;
        // Must be assigned before setParameter runs, because setParameter switches on state.
        this.state = state;
        switch (state) {
            case CUSTOM: {
                mIat = SpeechRecognizer.createRecognizer(con,null);
                setParameter();
                break;
            }
            case PROTOGENESIS: {
                // 初始化听写Dialog，如果只使用有UI听写功能，无需创建SpeechRecognizer
                iatDialog = new RecognizerDialog(con,null);
                setParameter();
                iatDialog.setListener(recognizerDialogListener);
                iatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                // The dialog opens during construction; popWindowShow can open it again later.
                iatDialog.show();
                break;
            }
        }

    }

    /**
     * 参数设置
     */
    private void setParameter() {
        // CUSTOM mode gets the full configuration (engine, JSON results, endpoint timeouts, no
        // punctuation, audio saved as WAV under external storage). The dialog gets only the
        // domain, language and accent.
        switch (state) {
            case CUSTOM: {
                mIat.setParameter("domain", "iat");
                // 设置语言
                mIat.setParameter("language", "zh_cn");
                // 设置语言区域
                mIat.setParameter("accent", "mandarin ");

                mIat.setParameter("engine_type", mEngineType);
                // 设置返回结果格式
                mIat.setParameter("result_type", "json");

                // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
                mIat.setParameter("vad_bos", "400000");
                // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
                // 自动停止录音
                mIat.setParameter("vad_eos", "200000");
                // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
                mIat.setParameter("asr_ptt", "0");
                // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
                mIat.setParameter("audio_format", "wav");
                mIat.setParameter("asr_audio_path",
                        Environment.getExternalStorageDirectory() + File.separator + "cherish/audio");
                break;
            }
            case PROTOGENESIS: {
                iatDialog.setParameter("domain", "iat");
                // 设置语言
                iatDialog.setParameter("language", "zh_cn");
                // 设置语言区域
                iatDialog.setParameter("accent", "mandarin ");

                break;
            }
        }

    }

    /**
     * 显示会话框
     */
    public void popWindowShow() {
        iatDialog.show();
    }

    public void start_Listener() {
        mIat.startListening(mRecoListener);
    }

    public void stop_Listener() {
        mIat.stopListening();
    }

    private I_VoiceDictation result_bake;
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 开始说话
            LogUtils.e("开始语音", "开始录音");
            result = "";
            result_bake.onBeginOfSpeech();
        }

        @Override
        public void onError(SpeechError error) {
            // 说话错误
            LogUtils.e("语音错误", error.getErrorCode() + "");
            result_bake.onError(error);
        }

        @Override
        public void onEndOfSpeech() {
            // 说话结束
            LogUtils.e("结束录音", "开结束录音");
            result_bake.onEndOfSpeech();
        }

        // Partial and final fragments are both appended. The callback receives the text only after
        // the last fragment, and only when something was recognised.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            LogUtils.e("Result:", results.getResultString());
            if (!isLast) {// 语音未说完时
                resultResolve(results.getResultString().toString());
            } else {
                resultResolve(results.getResultString().toString());
                if (!result.equalsIgnoreCase("")) {
                    result_bake.get_back(result);
                }
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }
    };

    /**
     * Walks the "ws" array and each entry's "cw" array, appending every "w" string. For example,
     * {"ws":[{"cw":[{"w":"A"}]},{"cw":[{"w":"B"}]}]} appends "AB". On a JSON error the trace is
     * printed, and words appended before the failure are kept.
     */
    private void resultResolve(String resultString) {
        try {
            JSONObject resultJsonObject = new JSONObject(resultString);

            JSONArray words = resultJsonObject.getJSONArray("ws");
            if (words != null && words.length() > 0) {
                for (int i = 0; i < words.length(); i++) {
                    JSONArray wordsresult = words.getJSONObject(i).getJSONArray("cw");

                    if (wordsresult != null && wordsresult.length() > 0) {
                        for (int m = 0; m < wordsresult.length(); m++) {
                            JSONObject dataObjectresult = wordsresult.getJSONObject(m);
                            result += dataObjectresult.getString("w");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化语音识别框监听。
     */
    RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        // Only non-final fragments are appended to result here; the last-fragment branch does
        // nothing with the text.
        public void onResult(RecognizerResult results, boolean isLast) {
            LogUtils.e("Result:", results.getResultString());
            if (!isLast) {// 语音未说完时
                resultResolve(results.getResultString().toString());
            } else {
                if (!result.equalsIgnoreCase("")) {
                }
            }
        }

        public void onError(SpeechError error) {
        }

    };

    /**
     * Must be called before speech events arrive in CUSTOM mode, since the recognizer listener
     * calls this object directly.
     */
    public void setResult_bake(I_VoiceDictation result_bake) {
        this.result_bake = result_bake;
    }


}
