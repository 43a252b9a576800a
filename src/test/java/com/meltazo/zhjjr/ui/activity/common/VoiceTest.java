/*
 * Drives the home-screen voice price lookup under Robolectric. Each test logs in against the local
 * backend, opens the voice page and supplies the spoken sentence through the stub.speech.text
 * system property. The say helper waits until the answer is handed to the synthesizer's static
 * text field, then returns the answer shown on screen, so tests can compare what is shown with
 * what is spoken. Tests also follow the answer's buttons and list rows into the city, district and
 * community analysis pages and check the extras those pages receive.
 */
package com.meltazo.zhjjr.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.analysis.CityAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.analysis.CommunityAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.analysis.DistrictAnalysisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 首页语音找房价。 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	private VoiceActivity voice;

	@Before
	public void open() throws Exception {
		AppHost.startBackend();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		main.findViewById(R.id.voice_btn).performClick();
		voice = AppHost.await(VoiceActivity.class);
	}

	@After
	public void stop() {
		AppHost.stopBackend();
		// Cleared after each test so a sentence set by say does not carry into the next test.
		System.clearProperty("stub.speech.text");
	}

	/** 说一句话，等到答复交给语音合成；返回屏上的答复。 */
	private String say(String words) {
		System.setProperty("stub.speech.text", words);
		// Reset to null first, so the wait below ends only when a new answer reaches the
		// synthesizer and not on the previous step's text.
		SpeechSynthesizer.text = null;
		voice.findViewById(R.id.voice_btn).performClick();
		AppHost.until(() -> SpeechSynthesizer.text != null, "the spoken answer");
		return text(R.id.result);
	}

	private String text(int id) {
		return ((TextView) voice.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return voice.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void spokenCityOrCommunityGetsItsPriceAndOpensAnalysis() {
		String answer = say("查询 哈尔滨市 房价");
		// [1-9]\d* requires a positive whole price with no leading zero: 12345 matches, 0 or 0123
		// does not. This city answer expects the full-width comma ，, while the community and
		// district answers below expect an ASCII comma.
		assertTrue(answer, answer.matches("哈尔滨市平均房价[1-9]\\d*元每平方米，环比上月.+"));
		assertEquals(answer, SpeechSynthesizer.text);
		voice.findViewById(R.id.city_fj_btn).performClick();
		AppHost.await(CityAnalysisActivity.class);
		AppHost.back();
		AppHost.await(VoiceActivity.class);

		answer = say("学府家园 行情");
		assertTrue(answer, answer.matches("学府家园平均房价[1-9]\\d*元每平方米,环比上月.+"));
		assertEquals(answer, SpeechSynthesizer.text);
		ListView list = (ListView) voice.findViewById(R.id.search_list);
		// Clicks the first search-result row, rendered fresh by the adapter; the page it opens
		// must receive community 10004.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		CommunityAnalysisActivity analysis = AppHost.await(CommunityAnalysisActivity.class);
		assertEquals("10004", analysis.getIntent().getStringExtra("mCommunityId"));
		assertEquals("学府家园", analysis.getIntent().getStringExtra("communityName"));
	}

	@Test
	public void districtByShortNameCommunityWithoutDataAndNoMatch() {
		String answer = say("道里 房价");
		// The short name 道里 is answered as 道里区, and its analysis page must receive district code
		// 230102.
		assertTrue(answer, answer.matches("道里区平均房价[1-9]\\d*元每平方米,环比上月.+"));
		voice.findViewById(R.id.xzq_fj_btn).performClick();
		DistrictAnalysisActivity district = AppHost.await(DistrictAnalysisActivity.class);
		assertEquals("230102", district.getIntent().getStringExtra("selectXZQ"));
		AppHost.back();
		AppHost.await(VoiceActivity.class);

		// 写字楼没有住宅行情
		say("滨江大厦");
		assertEquals("抱歉，该小区暂时没有行情信息", SpeechSynthesizer.text);
		// With no data, the description view is shown and the result view is hidden.
		assertTrue(shown(R.id.depict) && !shown(R.id.result));

		say("火星 花园");
		// The space in the spoken words is gone in the reply: 火星 花园 becomes 火星花园.
		assertEquals("抱歉 ,未找到火星花园!请尝试重新说一下.", text(R.id.title));
		assertEquals(text(R.id.title), SpeechSynthesizer.text);
	}
}
