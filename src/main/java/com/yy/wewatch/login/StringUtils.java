/*
 * Text helpers for Chinese and mixed strings. They cover pinyin conversion through pinyin4j, a
 * length count that weighs CJK characters as two, truncation by that weighted length or by fixed
 * character limits, and character-class checks. It also holds clipboard and network helpers that
 * read system services from a Context or the application instance.
 */
package com.yy.wewatch.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.yy.wewatch.WeWatchApplication;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class StringUtils
{
  /**
   * Character limits for truncateByType; each type allows one more character for odd-length
   * strings than for even ones.
   */
  private static final int FIRST_LIMIT_EVEN = 16;
  private static final int FIRST_LIMIT_ODD = 17;
  private static final int SECOND_LIMIT_EVEN = 10;
  private static final int SECOND_LIMIT_ODD = 11;
  public static final int TYPE_FIRST = 1;
  public static final int TYPE_SECOND = 2;

  // formats seconds as HH:mm:ss
  private static String formatDuration(int paramInt)
  {
    // Example: 3725 gives "01:02:05"; hours above 99 keep all their digits, so 360000 gives
    // "100:00:00".
    return (paramInt / 3600 > 9 ? "" + paramInt / 3600 : "0" + paramInt / 3600) + ":"
        + (paramInt % 3600 / 60 > 9 ? "" + paramInt % 3600 / 60 : "0" + paramInt % 3600 / 60) + ":"
        + (paramInt % 3600 % 60 > 9 ? "" + paramInt % 3600 % 60 : "0" + paramInt % 3600 % 60);
  }

  private static String getFirstPinyinInitial(String paramString)
  {
    // An empty string throws StringIndexOutOfBoundsException here. A character with no reading,
    // such as a digit, is kept as it is before upper-casing.
    char c = paramString.charAt(0);
    String[] arrayOfString = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
    String str;
    if (arrayOfString != null)
      str = "" + arrayOfString[0].charAt(0);
    else
      str = "" + c;
    return str.toUpperCase();
  }

  // Chinese characters and punctuation count as two
  public static int getByteLength(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int j = 0;
    // Example: "ab中" counts 1 + 1 + 2 = 4.
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      if (isChineseChar(arrayOfChar[i]))
        j += 2;
      else
        j++;
    }
    return j;
  }

  public static String getPinyinAbbreviation(String paramString)
  {
    String str = "";
    for (int i = 0; i < paramString.length(); i++)
    {
      char c = paramString.charAt(i);
      String[] arrayOfString = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
      // Only the first reading is used, and characters with no reading are copied unchanged, so
      // "中a" becomes "za" and then "ZA".
      if (arrayOfString != null)
        str = str + arrayOfString[0].charAt(0);
      else
        str = str + c;
    }
    return str.toUpperCase();
  }

  private static boolean isAllSpecialChars(String paramString)
  {
    // matches() tests the whole string against a single-character class, so only a one-character
    // digit, Latin letter or ideograph in that range returns false; "ab" returns true.
    return (!Pattern.compile("[0-9]").matcher(paramString).matches()) && (!Pattern.compile("[a-zA-Z]").matcher(paramString).matches()) && (!Pattern.compile("[\u4e00-\u9fa5]").matcher(paramString).matches());
  }

  private static boolean isChineseChar(char paramChar)
  {
    Character.UnicodeBlock localUnicodeBlock = Character.UnicodeBlock.of(paramChar);
    // Halfwidth and fullwidth forms also match, so fullwidth Latin letters such as "Ａ" weigh two
    // as well.
    return (localUnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (localUnicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || (localUnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) || (localUnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) || (localUnicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) || (localUnicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) || (localUnicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION);
  }

  private static String toPinyin(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat localb = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
    localb.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
    localb.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
    // Output is lowercase without tone marks and writes ü as v; each ideograph keeps only its
    // first reading, so "中国a" gives "zhongguoa".
    localb.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
    int i = arrayOfChar.length;
    String str1 = "";
    int j = 0;
    while (j < i)
    {
      try
      {
        if (Character.toString(arrayOfChar[j]).matches("[\\u4E00-\\u9FA5]+"))
          str1 = str1 + net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(arrayOfChar[j], localb)[0];
        else
          str1 = str1 + Character.toString(arrayOfChar[j]);
        j++;
      }
      catch (BadHanyuPinyinOutputFormatCombination localBadHanyuPinyinOutputFormatCombination)
      {
        localBadHanyuPinyinOutputFormatCombination.printStackTrace();
        // On a format error the loop stops and the pinyin built so far is returned.
        break;
      }
    }
    return str1;
  }

  public static void copyToClipboard(Context paramContext, String paramString)
  {
    // Only API levels above HONEYCOMB use the content ClipboardManager with a "copy" label;
    // HONEYCOMB and older use the text-only android.text.ClipboardManager.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
      ((ClipboardManager)paramContext.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copy", paramString));
    else
      ((android.text.ClipboardManager)paramContext.getSystemService("clipboard")).setText(paramString);
  }

  /**
   * Whether the device has a connected network now.
   */
  public static boolean hasInternet()
  {
    ConnectivityManager manager = (ConnectivityManager) WeWatchApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  public static boolean containsSpecialChar(String paramString)
  {
    int i = paramString.length();
    for (int j = 0; j < i; j++)
    {
      String str = paramString.substring(j, j + 1);
      // Checks one character at a time and stops at the first one that is not a digit, Latin
      // letter or ideograph in that range: "ab_1" returns true at "_", and an empty string returns
      // false.
      if ((!Pattern.compile("[0-9]").matcher(str).matches()) && (!Pattern.compile("[a-zA-Z]").matcher(str).matches()) && (!Pattern.compile("[\u4e00-\u9fa5]").matcher(str).matches()))
        return true;
    }
    return false;
  }

  public static String truncateByByteLength(String paramString, int paramInt)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    int j = 0;
    for (; i < arrayOfChar.length; i++)
    {
      if (isChineseChar(arrayOfChar[i]))
        j += 2;
      else
        j++;
      // The character that crosses the limit is dropped: "ab中c" with limit 3 reaches 4 at "中", so
      // "ab" is returned. If the limit is never crossed, i ends at the length and the whole string
      // comes back.
      if (j > paramInt)
        break;
    }
    return paramString.substring(0, i);
  }

  public static String truncateByType(String paramString, int paramInt)
  {
    // Limits count characters, not weighted length: type 1 cuts 20 characters to 16 and 19 to 17
    // and leaves 17 unchanged, and an unknown type never truncates.
    int j = FIRST_LIMIT_EVEN;
    boolean bool;
    switch (paramInt)
    {
    case TYPE_FIRST:
      if (paramString.length() % 2 == 0)
      {
        bool = paramString.length() > FIRST_LIMIT_EVEN;
        break;
      }
      j = FIRST_LIMIT_ODD;
      bool = paramString.length() > FIRST_LIMIT_ODD;
      break;
    case TYPE_SECOND:
      if (paramString.length() % 2 == 0)
        j = SECOND_LIMIT_EVEN;
      else
        j = SECOND_LIMIT_ODD;
      bool = paramString.length() > j;
      break;
    default:
      j = 0;
      bool = false;
      break;
    }
    if (bool)
      paramString = paramString.substring(0, j);
    return paramString;
  }
}
