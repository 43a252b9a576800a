/*
 * Runs a voice search screen for housing prices. A tap on the voice button starts the iFlytek
 * recognizer. Each recognition result is parsed from its JSON, stripped of command words and added
 * to a per-session buffer, and the buffer text is sent to a city, district or community price
 * query. Each query runs through AsyncTaskService: doInBack builds and sends the request, and
 * onPost updates the views and passes a summary sentence to speak(). The loadtast field holds the
 * running task, so each new query cancels the one before it, and isVoice, toggled by the select
 * layout, decides whether the sentence is also read aloud.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CityMarket;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.SearchSeq;
import com.meltazo.zhjjr.bean.request.location.GetCommunityRequest;
import com.meltazo.zhjjr.bean.request.postmanager.CityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.analysis.CityAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.analysis.CommunityAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.analysis.DistrictAnalysisActivity;
import com.meltazo.zhjjr.ui.adapter.CommunityListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the view references, the recognizer and synthesizer, and the search state shared by the
 * click handler, the recognizer callbacks and the three search methods.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class VoiceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VoiceActivity";
    /**
     * Speech recognizer created in onCreate. setParam() must run before each startListening,
     * because it first clears all parameters and then sets them again.
     */
    private SpeechRecognizer mIat;
    private Button voice_btn;
    private ImageView return_btn;
    private ImageView select;
    private LinearLayout selectLayout;
    private TextView depict, title, result, city_analysis, voice_btn_title,
            district_name;
    private ImageView animationImageView2, animationImageView;
    private RelativeLayout xzq_fj_btn, city_fj_btn;
    /**
     * District id from the last successful district search. It stays null until searchDis gets a
     * result, and the district button passes it to DistrictAnalysisActivity.
     */
    private String selectXZQ;
    private ListView searchListView;
    private View view;
    /**
     * The query currently running, if any. Each search method cancels it before storing its own
     * task, and searchCom later replaces it with its chained market task.
     */
    private AsyncTaskService.LoadTast loadtast = null;
    private Gson gson = new Gson();
    /**
     * Backing list of community matches. The adapter holds this same list, so every clear or
     * addAll here is followed by notifyDataSetChanged.
     */
    private List<CommunityInfo> mSearchList = new ArrayList<CommunityInfo>();
    private CommunityListAdapter mCommunityListAdapter;
    /**
     * True by default. When false, results are only displayed, because speak() skips synthesis.
     */
    private boolean isVoice = true;
    /**
     * Drives the two pulsing microphone images. Message 0 animates the first image and message 1
     * the second. onBeginOfSpeech sends message 1 500 ms after message 0, so the pulses run out of
     * step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                animationImageView
                        .setImageResource(R.drawable.voice_anim);
                // A fresh Animation is loaded for each message, so each image runs its own
                // instance with a linear interpolator.
                Animation operatingAnim = AnimationUtils.loadAnimation(
                        VoiceActivity.this, R.anim.zoom_shade);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                if (operatingAnim != null) {
                    animationImageView.startAnimation(operatingAnim);
                }
            } else if (msg.what == 1) {
                // Same pulse as message 0, applied to the second image.
                animationImageView2
                        .setImageResource(R.drawable.voice_anim);
                Animation operatingAnim = AnimationUtils.loadAnimation(
                        VoiceActivity.this, R.anim.zoom_shade);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                if (operatingAnim != null) {
                    animationImageView2.startAnimation(operatingAnim);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both engines are created before the layout is inflated. Their init results arrive later
        // through mInitListener and mTtsInitListener.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        setContentView(R.layout.voice);
        result = (TextView) findViewById(R.id.result);
        city_analysis = (TextView) findViewById(R.id.city_analysis);
        view = (RelativeLayout) findViewById(R.id.id_voice);
        depict = (TextView) findViewById(R.id.depict);
        title = (TextView) findViewById(R.id.title);
        voice_btn_title = (TextView) findViewById(R.id.voice_btn_title);
        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectLayout.setOnClickListener(this);
        select = (ImageView) findViewById(R.id.select);
        voice_btn = (Button) findViewById(R.id.voice_btn);
        voice_btn.setOnClickListener(this);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        district_name = (TextView) findViewById(R.id.district_name);
        xzq_fj_btn = (RelativeLayout) findViewById(R.id.xzq_fj_btn);
        city_fj_btn = (RelativeLayout) findViewById(R.id.city_fj_btn);
        xzq_fj_btn.setOnClickListener(this);
        city_fj_btn.setOnClickListener(this);
        searchListView = (ListView) findViewById(R.id.search_list);
        // The adapter wraps mSearchList directly instead of a copy, which is why the list is only
        // changed in place.
        mCommunityListAdapter = new CommunityListAdapter(VoiceActivity.this,
                mSearchList);
        searchListView.setAdapter(mCommunityListAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the analysis screen for the tapped match. The id and name are turned into
                // strings with + "" so that both extras are Strings.
                Intent intent = new Intent(VoiceActivity.this,
                        CommunityAnalysisActivity.class);
                intent.putExtra(
                        "mCommunityId",
                        mSearchList.get(position).getCommunityId()
                                + "");
                intent.putExtra(
                        "communityName",
                        mSearchList.get(position).getCommunityname()
                                + "");
                startActivity(intent);
            }
        });
        animationImageView = (ImageView) findViewById(R.id.voice_img);
        animationImageView2 = (ImageView) findViewById(R.id.voice_img2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the current city id is "2301", a fixed multi-line hint and heading are shown. For
        // any other city, both texts are built from the current city name.
        if (!StringUtil.getCurrentCity(this).getCITY_ID().equals("2301")) {
            depict.setText(StringUtil.getCurrentCity(this).getCITY_NAME() + "房价");
            city_analysis.setText(StringUtil.getCurrentCity(this).getCITY_NAME() + "最新房价");
        } else {
            depict.setText("哈尔滨市房价" + "\n" + "南岗区房价" + "\n" + "观江国际房价" + "\n......");
            city_analysis.setText("哈尔滨市最新房价");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city_fj_btn:
                // The city analysis screen is opened without extras.
                Intent intent = new Intent(this, CityAnalysisActivity.class);
                startActivity(intent);
                break;
            case R.id.xzq_fj_btn:
                Intent intent2 = new Intent(this, DistrictAnalysisActivity.class);
                // selectXZQ is null here unless a district search has already succeeded in this
                // activity.
                intent2.putExtra("selectXZQ", selectXZQ);
                startActivity(intent2);
                break;
            case R.id.return_btn:
                finish();
                break;
            case R.id.voice_btn:
                // Hides the previous answer, buttons and hint so that only the listening prompt
                // and animation remain during recognition.
                city_fj_btn.setVisibility(View.GONE);
                xzq_fj_btn.setVisibility(View.GONE);
                title.setText("请说话我正在听。。。。。");
                depict.setVisibility(View.GONE);
                result.setVisibility(View.GONE);
                voice_btn_title.setVisibility(View.GONE);
                // Stops any answer still being read, so playback does not overlap the new
                // listening session.
                if (mTts.isSpeaking()) {
                    mTts.stopSpeaking();
                }
                FlowerCollector.onEvent(this, "iat_recognize");
                // Clears the old community matches before a new session, and refreshes the adapter
                // so the list empties at once.
                mSearchList.clear();
                mCommunityListAdapter.notifyDataSetChanged();
                setParam();
                // Starts a fresh buffer for this session. printResult appends each recognized
                // chunk to it, so the later searches in one session see the accumulated text.
                resultBuffer = new StringBuffer("");
                mIat.startListening(new RecognizerListener() {

                    @Override
                    public void onVolumeChanged(int arg0, byte[] arg1) {
                    }

                    @Override
                    public void onResult(RecognizerResult results, boolean isLast) {
                        // Every result, the final one included, is passed on. Each one starts a new
                        // search on the text collected so far, and that search cancels the one before it.
                        printResult(results);
                    }

                    @Override
                    public void onEvent(int eventType, int arg1, int arg2,
                                        Bundle obj) {
                    }

                    @Override
                    public void onError(SpeechError error) {
                        // On a recognition error, the SDK's description replaces the listening
                        // prompt, and both images are cleared so the pulse stops.
                        title.setText(error.getErrorDescription() + "");
                        animationImageView.clearAnimation();
                        animationImageView
                                .setImageResource(android.R.color.transparent);
                        animationImageView2.clearAnimation();
                        animationImageView2
                                .setImageResource(android.R.color.transparent);
                    }

                    @Override
                    public void onEndOfSpeech() {
                        // When the recognizer detects the end of speech, the animations stop and
                        // the button caption is shown again. Results may still arrive after this
                        // through onResult.
                        animationImageView.clearAnimation();
                        animationImageView
                                .setImageResource(android.R.color.transparent);
                        animationImageView2.clearAnimation();
                        animationImageView2
                                .setImageResource(android.R.color.transparent);
                        voice_btn_title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBeginOfSpeech() {
                        // Starts the first pulse at once and the second after 500 ms through the
                        // handler.
                        handler.sendEmptyMessage(0);
                        handler.sendEmptyMessageDelayed(1, 500);

                    }
                });
                break;
            case R.id.select_layout:
                // Toggles spoken output. Going from true to false shows the select image, and the
                // reverse shows select_on.
                if (isVoice) {
                    select.setImageResource(R.drawable.select);
                } else {
                    select.setImageResource(R.drawable.select_on);
                }
                isVoice = !isVoice;
                break;
            default:
                break;
        }
    }

    /**
     * 语音初始化监听。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (StringUtil.SHOW_LOG) {
                Log.d(TAG, "SpeechRecognizer init() code = " + code);
            }
            // Only a failed initialization is shown to the user; success is logged only when
            // StringUtil.SHOW_LOG is set.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(VoiceActivity.this,
                        "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 1.听写参数设置
     */
    @SuppressLint({"SdCardPath", "ShowToast"})
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // The accent value is kept in a local variable; the language is fixed to zh_cn on the next
        // line.
        String lag = "mandarin";
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, lag);

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "5000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recorded audio is written to msc/iat.wav under the external storage directory.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,
                Environment.getExternalStorageDirectory()
                        + "/msc/iat.wav");
    }

    /**
     * Spoken text gathered over one recognition session. It is replaced on each voice button tap
     * and read by printResult to choose and feed the search.
     */
    private StringBuffer resultBuffer;

    /**
     * Turns one recognizer result into a search. It takes the first candidate word of each
     * segment, drops command words, appends the rest to resultBuffer, and sends the whole buffer
     * to searchCity, searchDis or searchCom.
     */
    private void printResult(RecognizerResult results) {
        String text = results.getResultString();
        List<String> mTempIatResults = new ArrayList<String>();
        try {
            JSONTokener tokener = new JSONTokener(text);
            JSONObject joResult = new JSONObject(tokener);

            // The result JSON holds a "ws" array of segments. Each segment has a "cw" array of
            // candidates, and each candidate's text is under "w".
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first, top-ranked candidate of each segment is used.
                JSONObject obj = items.getJSONObject(0);
                mTempIatResults.add(obj.getString("w"));
            }

        } catch (Exception e) {
            // If parsing fails partway, the words collected before the failure are still processed
            // below, and an unparseable result adds nothing.
            e.printStackTrace();
        }
        for (String temp : mTempIatResults) {
            // A word is dropped whole if it contains any listed command or topic word. For
            // example, ["查询","南岗区","房价"] adds only "南岗区" to the buffer.
            if (!temp.equals("") && !temp.contains("搜")
                    && !temp.contains("搜索") && !temp.contains("搜一下")
                    && !temp.contains("查") && !temp.contains("查询")
                    && !temp.contains("查一下") && !temp.contains("查看")
                    && !temp.contains("房源") && !temp.contains("行情")
                    && !temp.contains("房价") && !temp.contains("价格")
                    && !temp.contains("分析")) {

                resultBuffer.append(temp);
            }

        }
        // The whole buffer is used, not just this result, so later chunks refine the earlier
        // query.
        String speak = resultBuffer.toString();
        title.setText("您搜索的是" + speak);
        // Routing is checked in order. Text goes to the city search if it contains "市" or the
        // current city name without its last character (for "哈尔滨市" that is "哈尔滨"). Otherwise it
        // goes to the district search if it contains "区" or one of the listed district names. So
        // "哈尔滨南岗区" goes to the city search.
        if (speak.contains("市")
                || speak.contains(StringUtil.getCurrentCity(this).getCITY_NAME()
                .substring(0,
                        StringUtil.getCurrentCity(this).getCITY_NAME().length() - 1))) {
            searchCity(speak);
        } else if (speak.contains("区") || speak.contains("道里")
                || speak.contains("南岗") || speak.contains("道外")
                || speak.contains("平房") || speak.contains("松北")
                || speak.contains("香坊") || speak.contains("呼兰")
                || speak.contains("阿城") || speak.contains("双城")) {
            // Text with a district marker but no city marker is looked up by district name.
            searchDis(speak);
        } else {
            // Any other text is treated as a community name.
            searchCom(speak);
        }

    }

    /**
     * Queries the current city's residential market and shows and speaks the first entry. The
     * spoken text only helps choose this branch; the query itself uses only the current city id.
     */
    private void searchCity(final String speak) {
        if (loadtast != null) {
            loadtast.cancel();
        }
        // The confirmation repeats the same city-id check as onResume, using the fixed heading for
        // "2301" and the city name otherwise.
        if (!StringUtil.getCurrentCity(this).getCITY_ID().equals("2301")) {
            title.setText("您说的是查询" + StringUtil.getCurrentCity(this).getCITY_NAME() + "房价");
        } else {
            title.setText("您说的是查询哈尔滨市房价");
        }
        // The task is built with the activity's root layout as its ViewGroup and started at once.
        // Storing it in loadtast lets the next search cancel it.
        loadtast = new AsyncTaskService(VoiceActivity.this, (ViewGroup) view) {

            @Override
            public BaseResultBean doInBack() {
                // Requests page 1 with page size 2 and order type 2 for residential use. Only the
                // first returned entry is used.
                CityMarketListRequest cityMarketListRequest = new CityMarketListRequest();
                cityMarketListRequest.setCity_id(StringUtil.getCurrentCity(VoiceActivity.this).getCITY_ID() + "");
                cityMarketListRequest.setPurpose("住宅");
                cityMarketListRequest.setP(1);
                cityMarketListRequest.setPsize(2);
                cityMarketListRequest.setOrderByType(2);
                cityMarketListRequest.setMm("");
                return PostManager.getCityMarketList(
                        VoiceActivity.this, cityMarketListRequest);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // The result data is cast to a CityMarket list, and only its first element is
                // read. An empty list leaves mCityMarket null and takes the else branch.
                List<CityMarket> tempList = (List<CityMarket>) brb.getData();
                StringBuffer speakText = new StringBuffer("");
                CityMarket mCityMarket = null;
                if (tempList.size() > 0) {
                    mCityMarket = tempList.get(0);
                }
                if (mCityMarket != null) {
                    speakText.append(mCityMarket.getCITY_NAME() + "平均房价");
                    // A price of 0 is reported as unknown, and the per-square-metre unit is
                    // appended only after a real price.
                    if (mCityMarket.getSALESQMPRICE() != 0) {
                        speakText.append(mCityMarket.getSALESQMPRICE());
                        speakText.append("元每平方米，");
                    } else {
                        speakText.append("未知");
                    }
                    speakText.append("环比上月");
                    // The month-on-month rate is written with at most two fraction digits. Its
                    // sign picks the rise or fall word, and the absolute value is printed. For
                    // example, -1.234 gives "下降1.23%" and 0.5 gives "上升0.5%". A rate of exactly 0
                    // is reported as unknown.
                    if (mCityMarket.getLINKRATE() != 0) {
                        NumberFormat numberFormat = NumberFormat
                                .getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = Double.valueOf(mCityMarket.getLINKRATE());
                        if (i >= 0) {
                            speakText.append("上升"
                                    + numberFormat.format(Math.abs(i))
                                    + "%");
                        } else {
                            speakText.append("下降"
                                    + numberFormat.format(Math.abs(i))
                                    + "%");
                        }
                    } else {
                        speakText.append("未知");
                    }
                    // Shows the city analysis button, and only that one, next to the answer.
                    xzq_fj_btn.setVisibility(View.GONE);
                    city_fj_btn.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    depict.setVisibility(View.GONE);
                    result.setVisibility(View.VISIBLE);
                    result.setText(speakText.toString());
                    speak(speakText.toString());
                } else {
                    // With no market data, the hint returns, and nothing is spoken or shown as a
                    // result.
                    title.setVisibility(View.VISIBLE);
                    depict.setVisibility(View.VISIBLE);
                    result.setVisibility(View.GONE);
                }
            }

        }.start();
    }

    /**
     * Looks up communities whose name matches the spoken text and lists up to five. It then
     * fetches and speaks the market summary of the first match in a second, chained task.
     */
    private void searchCom(final String speak) {
        if (loadtast != null) {
            loadtast.cancel();
        }
        title.setText("您说的是查询" + speak + "房价");
        // The list is cleared before the lookup starts, so results from an earlier chunk in the
        // same session are not mixed in.
        mSearchList.clear();
        mCommunityListAdapter.notifyDataSetChanged();
        xzq_fj_btn.setVisibility(View.GONE);
        city_fj_btn.setVisibility(View.GONE);
        loadtast = new AsyncTaskService(VoiceActivity.this, (ViewGroup) view) {

            @Override
            public BaseResultBean doInBack() {
                // The community lookup sends the whole spoken text as the name. District,
                // coordinates and range are left empty, and page size is 5.
                GetCommunityRequest getCommunityRequest = new GetCommunityRequest();
                getCommunityRequest.setCity_id(StringUtil.getCurrentCity(VoiceActivity.this).getCITY_ID());
                getCommunityRequest.setDistrict_id("");
                getCommunityRequest.setCommunity_name(speak);
                getCommunityRequest.setLng("");
                getCommunityRequest.setLat("");
                getCommunityRequest.setRange("");
                getCommunityRequest.setP(1);
                getCommunityRequest.setPsize(5);
                return LocationService.getcommunity(VoiceActivity.this, getCommunityRequest);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // The result data is cast to SearchSeq. A null or empty result list counts as not
                // found.
                SearchSeq mSearchSeq = (SearchSeq) brb.getData();
                List<CommunityInfo> mTempSearchList = mSearchSeq.getResultList();
                if (mTempSearchList != null && mTempSearchList.size() > 0) {
                    mSearchList.addAll(mTempSearchList);
                    mCommunityListAdapter.notifyDataSetChanged();
                    // This inner task is stored in loadtast, so a later search's cancel() stops it.
                    // The first match's id is read here, on the main thread.
                    final String firstCommunityId = mSearchList.get(0).getCommunityId() + "";
                    VoiceActivity.this.loadtast = new AsyncTaskService(VoiceActivity.this,
                            (ViewGroup) view) {

                        @Override
                        public BaseResultBean doInBack() {
                            CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
                            communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(VoiceActivity.this).getCITY_ID());
                            communityMarketListRequest.setDistrict_id("");
                            // Uses the id of the first match, read before this task started.
                            communityMarketListRequest.setCommunity_id(firstCommunityId);
                            communityMarketListRequest.setCommunity_name("");
                            communityMarketListRequest.setPurpose("住宅");
                            communityMarketListRequest.setAreaOrderBy("");
                            communityMarketListRequest.setP(1);
                            communityMarketListRequest.setPsize(2);
                            communityMarketListRequest.setLat("");
                            communityMarketListRequest.setLng("");
                            communityMarketListRequest.setOrderByType(2);
                            communityMarketListRequest.setMm("");
                            return PostManager.getCommunityMarketList(
                                    VoiceActivity.this, communityMarketListRequest);

                        }

                        @Override
                        public void onPost(BaseResultBean brb) {
                            // Only the first market entry for the chosen community is used.
                            List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
                            if (tempList != null && tempList.size() > 0) {
                                String hbText;
                                if (tempList.get(0).getLINKRATE() != 0) {
                                    NumberFormat numberFormat = NumberFormat.getInstance();
                                    numberFormat.setMaximumFractionDigits(2);
                                    double i = tempList.get(0).getLINKRATE();
                                    if (i >= 0) {
                                        hbText = "上升" + numberFormat.format(Math.abs(i)) + "%";
                                    } else {
                                        hbText = "下降" + numberFormat.format(Math.abs(i)) + "%";
                                    }

                                } else {
                                    hbText = "未知";
                                }
                                // The sentence joins the community name, its price and the rate
                                // text built above.
                                String speakText = tempList.get(0).getCOMMUNITY_NAME() + "平均房价" + tempList.get(0).getSALESQMPRICE() + "元每平方米,环比上月" + hbText;
                                depict.setVisibility(View.GONE);
                                result.setVisibility(View.VISIBLE);
                                result.setText(speakText.toString());
                                city_fj_btn.setVisibility(View.GONE);
                                speak(speakText);
                            } else {
                                // The community was found but has no market entry, so an apology
                                // is spoken and the hint is shown again.
                                String speakText = "抱歉，该小区暂时没有行情信息";
                                depict.setVisibility(View.VISIBLE);
                                result.setVisibility(View.GONE);
                                speak(speakText);
                            }
                        }
                    }.start();
                } else {
                    // The not-found message echoes the spoken text, is shown in the title and is
                    // also spoken.
                    title.setText("抱歉 ,未找到" + speak
                            + "!请尝试重新说一下.");
                    depict.setVisibility(View.VISIBLE);
                    result.setVisibility(View.GONE);
                    speak("抱歉 ,未找到" + speak + "!请尝试重新说一下.");
                }
            }

        }.start();
    }

    /**
     * Queries the district market by the spoken text. It shows and speaks the first entry and
     * remembers its id for the district analysis button.
     */
    private void searchDis(final String speak) {
        if (loadtast != null) {
            loadtast.cancel();
        }
        title.setText("您说的是查询" + speak + "房价");
        loadtast = new AsyncTaskService(VoiceActivity.this, (ViewGroup) view) {

            @Override
            public BaseResultBean doInBack() {
                DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();
                districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(VoiceActivity.this).getCITY_ID());
                districtMarketListRequest.setDistrict_id("");
                // The whole spoken text is sent as the district name, and the district id is left
                // empty.
                districtMarketListRequest.setDistrict_name(speak);
                districtMarketListRequest.setPurpose("住宅");
                districtMarketListRequest.setAreaOrderBy("");
                districtMarketListRequest.setP(1);
                districtMarketListRequest.setPsize(2);
                districtMarketListRequest.setOrderByType(2);
                districtMarketListRequest.setMm("");
                return PostManager.getDistrictMarketList(
                        VoiceActivity.this, districtMarketListRequest);

            }

            @Override
            public void onPost(BaseResultBean brb) {
                // As in searchCity, only the first entry is used, and an empty list takes the
                // no-data branch.
                List<DistrictMarket> tempList = (List<DistrictMarket>) brb.getData();
                DistrictMarket mDistrictMarket = null;
                if (tempList.size() > 0) {
                    mDistrictMarket = tempList.get(0);
                }
                if (mDistrictMarket != null) {
                    // Saved here so the district button opened after this answer shows the same
                    // district.
                    selectXZQ = mDistrictMarket.getDISTRICT_ID();
                    StringBuffer speakText = new StringBuffer("");
                    speakText.append(mDistrictMarket.getDISTRICT_NAME()
                            + "平均房价");
                    // A zero price is reported as unknown. The unit on the next line is appended
                    // in either case.
                    if (mDistrictMarket.getSALESQMPRICE() != 0) {
                        speakText.append(mDistrictMarket.getSALESQMPRICE());
                    } else {
                        speakText.append("未知");
                    }
                    speakText.append("元每平方米,");

                    speakText.append("环比上月");
                    // Same rate formatting as searchCity: sign chooses the word, absolute value
                    // printed with at most two decimals, and zero reported as unknown.
                    if (mDistrictMarket.getLINKRATE() != 0) {
                        NumberFormat numberFormat = NumberFormat
                                .getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = mDistrictMarket.getLINKRATE();
                        if (i >= 0) {
                            speakText.append("上升"
                                    + numberFormat.format(Math.abs(i))
                                    + "%");
                        } else {
                            speakText.append("下降"
                                    + numberFormat.format(Math.abs(i))
                                    + "%");
                        }
                    } else {
                        speakText.append("未知");
                    }
                    city_fj_btn.setVisibility(View.GONE);
                    // The district button's label names the district that was found.
                    district_name.setText(mDistrictMarket.getDISTRICT_NAME() + "最新房价");
                    xzq_fj_btn.setVisibility(View.VISIBLE);
                    depict.setVisibility(View.GONE);
                    result.setVisibility(View.VISIBLE);
                    result.setText(speakText.toString());
                    speak(speakText.toString());
                } else {
                    // No market data for the spoken district, so an apology is spoken and the hint
                    // is restored.
                    String speakText = "抱歉，该行政区暂时没有行情信息";
                    depict.setVisibility(View.VISIBLE);
                    result.setVisibility(View.GONE);
                    speak(speakText.toString());
                }
            }

        }.start();

    }

    // ///////////////////////////科大讯飞:语音合成/////////////////////////////
    private SpeechSynthesizer mTts;
    /**
     * Engine type shared by setParam and setParam2. With "cloud", both use the online engine.
     */
    private String mEngineType = "cloud";
    /**
     * Online voice name passed to the synthesizer in setParam2.
     */
    private String voicer = "xiaoyan";

    /**
     * 语音初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // The synthesizer init code is only logged. Unlike the recognizer listener, a failure
            // shows no toast.
            if (StringUtil.SHOW_LOG) {
                Log.d("city", "InitListener init() code = "
                        + code);
            }
        }
    };

    /**
     * Stops any current speech first, so only the newest answer plays. New text is synthesized
     * only while isVoice is true, so turning voice off still stops an answer already playing.
     */
    private void speak(String speak) {
        if (mTts.isSpeaking()) {
            mTts.stopSpeaking();
        }
        if (isVoice) {
            FlowerCollector.onEvent(this, "tts_play");
            setParam2();
            mTts.startSpeaking(speak, mTtsListener);
        }
    }

    /**
     * 语音合成参数设置
     */
    private void setParam2() {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            // Online synthesis with the chosen voice, and speed, pitch and volume all set to 50.
            mTts.setParameter(SpeechConstant.ENGINE_TYPE,
                    SpeechConstant.TYPE_CLOUD);
            // 设置在线合成发音人
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
            // 设置合成语速
            mTts.setParameter(SpeechConstant.SPEED, 50 + "");
            // 设置合成音调
            mTts.setParameter(SpeechConstant.PITCH, 50 + "");
            // 设置合成音量
            mTts.setParameter(SpeechConstant.VOLUME, 50 + "");
        } else {
            // Local synthesis with an empty voice name.
            mTts.setParameter(SpeechConstant.ENGINE_TYPE,
                    SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人 voice_name。
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        // 设置音频保存路径
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The synthesized audio is written to msc/tts.wav under the external storage directory.
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH,
                Environment.getExternalStorageDirectory()
                        + "/msc/tts.wav");
    }

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
        }

        // No action on completion; the next speak() call or the lifecycle methods stop playback.
        @Override
        public void onCompleted(SpeechError error) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected void onPause() {

        // Speech stops when the screen leaves the foreground; recognition is not stopped here.
        if (mTts.isSpeaking()) {
            mTts.stopSpeaking();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both engines are cancelled or stopped and then destroyed before the activity goes away;
        // the null checks cover failed creation.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
        super.onDestroy();
    }

}
