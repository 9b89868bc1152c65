/*
 * Holds a fixed table of emoticons as four parallel arrays, where index i gives the bracketed
 * shortcut text, the same text without brackets, a PNG resource id and a GIF resource id. The
 * constructor copies shortcut-to-GIF pairs into an insertion-ordered map, and getSmilyGifResID
 * looks shortcuts up in that map. getInstance creates one shared instance on its first call and
 * returns that same instance afterwards.
 */
package com.selvobex.xietong.component;

import com.selvobex.xietong.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SmilyManager {

	/**
	 * Stays null until the first getInstance call.
	 */
	private static SmilyManager instance;

	/**
	 * Position matters: entry i here must match entry i in the meanings, PNG and GIF arrays,
	 * because the constructor pairs them by index alone.
	 */
	public String[] newSmilyShortCuts = { "[微笑]", "[害羞]", "[淘气]",
			"[幸灾乐祸]", "[帅哥]", "[大笑]", "[激动]", "[献吻]", "[被安慰]", "[拥抱]",
			"[奋斗]", "[ok]", "[赞扬]", "[一口亲下去]", "[爱慕]", "[美女]", "[17搜索]",
			"[大喊]", "[計較錢]", "[錢打臉]", "[有新主意]", "[鬼臉]", "[再見]", "[好餓]",
			"[白日夢]", "[流鼻血]", "[發呆]", "[沉思]", "[NO]", "[疑問]", "[沒錢]",
			"[苦惱]", "[吃驚]", "[噓]", "[不好意思]", "[沒辦法]", "[感冒]", "[黑線]",
			"[汗]", "[哭笑不得]", "[暈倒]", "[姚明臉]", "[寂寞]", "[睡覺]", "[驚呆]",
			"[賣萌]", "[挖鼻孔]", "[生氣]", "[大哭]", "[抱歉]", };

	public String[] newSmilyMeanings = { "微笑", "害羞", "淘气", "幸灾乐祸", "帅哥",
			"大笑", "激动", "献吻", "被安慰", "拥抱", "奋斗", "ok", "赞扬", "一口亲下去",
			"爱慕", "美女", "17搜索", "大喊", "計較錢", "錢打臉", "有新主意", "鬼臉", "再見",
			"好餓", "白日夢", "流鼻血", "發呆", "沉思", "NO", "疑問", "沒錢", "苦惱",
			"吃驚", "噓", "不好意思", "沒辦法", "感冒", "黑線", "汗", "哭笑不得", "暈倒",
			"姚明臉", "寂寞", "睡覺", "驚呆", "賣萌", "挖鼻孔", "生氣", "大哭", "抱歉" };

	/**
	 * The PNG ids are not put into the map; callers reach them only through getNewSmilyPngResID.
	 */
	public int[] newSmilyPngResID = { R.mipmap.bn01_png, R.mipmap.bn02_png,
			R.mipmap.bn03_png, R.mipmap.bn04_png, R.mipmap.bn05_png,
			R.mipmap.bn06_png, R.mipmap.bn07_png, R.mipmap.bn08_png,
			R.mipmap.bn09_png, R.mipmap.bn10_png, R.mipmap.bn11_png,
			R.mipmap.bn12_png, R.mipmap.bn13_png, R.mipmap.bn14_png,
			R.mipmap.bn15_png, R.mipmap.bn16_png, R.mipmap.bn17_png,
			R.mipmap.bn18_png, R.mipmap.bn19_png, R.mipmap.bn20_png,
			R.mipmap.bn21_png, R.mipmap.bn22_png, R.mipmap.bn23_png,
			R.mipmap.bn24_png, R.mipmap.bn25_png, R.mipmap.bn26_png,
			R.mipmap.bn27_png, R.mipmap.bn28_png, R.mipmap.bn29_png,
			R.mipmap.bn30_png, R.mipmap.bn31_png, R.mipmap.bn32_png,
			R.mipmap.bn33_png, R.mipmap.bn34_png, R.mipmap.bn35_png,
			R.mipmap.bn36_png, R.mipmap.bn37_png, R.mipmap.bn38_png,
			R.mipmap.bn39_png, R.mipmap.bn40_png, R.mipmap.bn41_png,
			R.mipmap.bn42_png, R.mipmap.bn43_png, R.mipmap.bn44_png,
			R.mipmap.bn45_png, R.mipmap.bn46_png, R.mipmap.bn47_png,
			R.mipmap.bn48_png, R.mipmap.bn49_png, R.mipmap.bn50_png, };

	public int[] newSmilyGifResID = { R.mipmap.bn01_gif, R.mipmap.bn02_gif,
			R.mipmap.bn03_gif, R.mipmap.bn04_gif, R.mipmap.bn05_gif,
			R.mipmap.bn06_gif, R.mipmap.bn07_gif, R.mipmap.bn08_gif,
			R.mipmap.bn09_gif, R.mipmap.bn10_gif, R.mipmap.bn11_gif,
			R.mipmap.bn12_gif, R.mipmap.bn13_gif, R.mipmap.bn14_gif,
			R.mipmap.bn15_gif, R.mipmap.bn16_gif, R.mipmap.bn17_gif,
			R.mipmap.bn18_gif, R.mipmap.bn19_gif, R.mipmap.bn20_gif,
			R.mipmap.bn21_gif, R.mipmap.bn22_gif, R.mipmap.bn23_gif,
			R.mipmap.bn24_gif, R.mipmap.bn25_gif, R.mipmap.bn26_gif,
			R.mipmap.bn27_gif, R.mipmap.bn28_gif, R.mipmap.bn29_gif,
			R.mipmap.bn30_gif, R.mipmap.bn31_gif, R.mipmap.bn32_gif,
			R.mipmap.bn33_gif, R.mipmap.bn34_gif, R.mipmap.bn35_gif,
			R.mipmap.bn36_gif, R.mipmap.bn37_gif, R.mipmap.bn38_gif,
			R.mipmap.bn39_gif, R.mipmap.bn40_gif, R.mipmap.bn41_gif,
			R.mipmap.bn42_gif, R.mipmap.bn43_gif, R.mipmap.bn44_gif,
			R.mipmap.bn45_gif, R.mipmap.bn46_gif, R.mipmap.bn47_gif,
			R.mipmap.bn48_gif, R.mipmap.bn49_gif, R.mipmap.bn50_gif, };
	/**
	 * Keyed by the full bracketed shortcut; LinkedHashMap keeps the array order when iterated.
	 */
	private Map<String, Integer> mGifSmilyMap = new LinkedHashMap<String, Integer>();

	public SmilyManager() {
		// The loop runs over the shortcut count and uses the same i on the GIF array, so the GIF
		// array must be at least as long. A repeated shortcut would keep only the later GIF id.
		for (int i = 0; i < newSmilyShortCuts.length; ++i)
			mGifSmilyMap.put(newSmilyShortCuts[i], newSmilyGifResID[i]);
	}

	public static SmilyManager getInstance() {
		if (instance == null)
			instance = new SmilyManager();
		return instance;
	}

	/**
	 * Any text that is not an exact key gives -1, including null. For example, "[微笑]" gives
	 * R.mipmap.bn01_gif, while "微笑" gives -1.
	 */
	public int getSmilyGifResID(String smilyShortCuts) {
		return mGifSmilyMap.containsKey(smilyShortCuts) ? mGifSmilyMap
				.get(smilyShortCuts) : -1;
	}

	/**
	 * These getters return the live arrays and map, so a caller that writes into them changes what
	 * later callers see. Writes to the map also change what getSmilyGifResID finds.
	 */
	public String[] getNewSmilyShortCuts() {
		return newSmilyShortCuts;
	}

	public String[] getNewSmilyMeanings() {
		return newSmilyMeanings;
	}

	public int[] getNewSmilyPngResID() {
		return newSmilyPngResID;
	}

	public Map<String, Integer> getmGifSmilyMap() {
		return mGifSmilyMap;
	}

}
