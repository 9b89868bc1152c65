package com.selvobex.xietong.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import java.util.regex.Pattern;

public class WorkCircleEmotionUtil
{

	private static Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");


	/**
	 * wrap the String Value in a SpannableString which can display by TextView
	 * 
	 * @param context
	 * @param contentInfo
	 * @param tv
	 * @return
	 */
	public static SpannableString toDecodeEmotion(Context context, String contentInfo, final TextView tv)
	{
		// Returns the text as a SpannableString for a TextView; context and tv are not used here.
		SpannableString value = SpannableString.valueOf(contentInfo);
		return value;
	}
}
