/*
 * Parses and builds the bracketed [dy...] markup of rich messages: image tags, voice tags (a sound
 * tag nested in an image tag), phone and game tags, plus bare URLs. Each tag pattern requires
 * bracket-free content between fixed open and close tags. Parse methods return TagMatch entries
 * holding offsets into the original text and the content between the tags. The class also maps
 * URLs to cache paths by their last segment and checks whether a cached file decodes as an image.
 */
package com.melvirex.duowan.mobile.im.media;

import android.graphics.BitmapFactory;

import com.melvirex.duowan.mobile.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RichTextMarkup {

    private static final String IMG_OPEN_TAG = "[dyimg]";
    private static final String IMG_CLOSE_TAG = "[/dyimg]";
    private static final String IMG_VOICE_OPEN_TAG = "[dyimg][dysnd]";
    private static final String IMG_VOICE_CLOSE_TAG = "[/dysnd][/dyimg]";
    private static final String PHONE_OPEN_TAG = "[dyphone]";
    private static final String PHONE_CLOSE_TAG = "[/dyphone]";
    private static final String GAME_OPEN_TAG = "[dygame]";
    private static final String GAME_CLOSE_TAG = "[/dygame]";

    /**
     * Forbidding brackets keeps each match inside one tag pair. So
     * "[dyimg][dysnd]x[/dysnd][/dyimg]" matches only VOICE_PATTERN, because IMG_PATTERN needs a
     * non-bracket character right after "[dyimg]".
     */
    private static final String CONTENT_REGEX = "[^\\[\\]]+";
    /**
     * The pattern is greedy and unanchored: any "[dy" followed later by "]" counts, even a lone
     * unclosed "[dyimg]".
     */
    private static final String ANY_TAG_REGEX = "\\[dy.+\\]";

    private static final Pattern PHONE_PATTERN = buildTagPattern(PHONE_OPEN_TAG, PHONE_CLOSE_TAG);
    private static final Pattern IMG_PATTERN = buildTagPattern(IMG_OPEN_TAG, IMG_CLOSE_TAG);
    private static final Pattern VOICE_PATTERN = buildTagPattern(IMG_VOICE_OPEN_TAG, IMG_VOICE_CLOSE_TAG);
    private static final Pattern GAME_PATTERN = buildTagPattern(GAME_OPEN_TAG, GAME_CLOSE_TAG);
    /**
     * This match is case-insensitive and may begin with "(". Its last character cannot be one of
     * ?!:,.; so a sentence's trailing full stop is left out.
     */
    public static final Pattern URL_PATTERN = Pattern.compile("\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]", Pattern.CASE_INSENSITIVE );
    public static final String URL_REGEX = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

    private static String wrapImageTag(String path) {
        return IMG_OPEN_TAG + path + IMG_CLOSE_TAG;
    }

    public static boolean isHttpUrl(String text) {
        if (text == null)
            return false;

        return Pattern.matches("^\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]$", text);
    }

    private static List<TagMatch> parseTags(String text, Matcher matcher, String openTag, String closeTag) {
        List<TagMatch> matches = new ArrayList<TagMatch>();
        while (matcher.find()) {
            String content = extractContent(text, matcher.start(), matcher.end(), openTag, closeTag);
            matches.add(new TagMatch(matcher.start(), matcher.end(), content));
        }

        return matches;
    }

    private static String escapeBrackets(String tag) {
        return tag.replace("[", "\\[").replace("]", "\\]");
    }

    private static Pattern buildTagPattern(String openTag, String closeTag) {
        return Pattern.compile(escapeBrackets(openTag) + CONTENT_REGEX + escapeBrackets(closeTag));
    }

    private static String extractContent(String text, int matchStart, int matchEnd, String openTag, String closeTag) {
        // This relies on each pattern matching the open tag at the very start and the close tag at
        // the very end of the match.
        return text.substring(matchStart + openTag.length(), matchEnd - closeTag.length());
    }

    public static boolean hasNoTags(String text) {
        return !Pattern.compile(ANY_TAG_REGEX).matcher(text).find();
    }

    private static boolean hasPhoneTag(String text) {
        return PHONE_PATTERN.matcher(text).find();
    }

    /**
     * Reads only the first phone tag. "[dyphone]12:345[/dyphone]" gives 12, while no colon, or an
     * empty, non-numeric or out-of-range part, leaves 0.
     */
    private static int parsePhoneId(String text) {
        int id = 0;
        Matcher m = PHONE_PATTERN.matcher(text);
        if (m.find()) {
            String content = extractContent(text, m.start(), m.end(), PHONE_OPEN_TAG, PHONE_CLOSE_TAG);
            if (content != null) {
                int separatorIndex = content.indexOf(":");
                if (separatorIndex != -1) {
                    String sid = content.substring(0, separatorIndex);
                    if (sid != null) {
                        try {
                            id = Integer.valueOf(sid);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }

        return id;
    }

    /**
     * This is the inverse of parsePhoneId and parsePhoneValue: (12, 345) gives
     * "[dyphone]12:345[/dyphone]".
     */
    private static String buildPhoneTag(int id, int startTime) {
        return PHONE_OPEN_TAG + id + ":" + startTime + PHONE_CLOSE_TAG;
    }

    private static int parsePhoneValue(String text) {
        int value = 0;
        Matcher m = PHONE_PATTERN.matcher(text);
        if (m.find()) {
            String content = extractContent(text, m.start(), m.end(), PHONE_OPEN_TAG, PHONE_CLOSE_TAG);
            if (content != null) {
                int separatorIndex = content.indexOf(":");
                if (separatorIndex != -1) {
                    // Takes everything after the first colon, so "1:2:3" gives "2:3", which fails
                    // to parse and leaves 0.
                    String sValue = content.substring(separatorIndex + 1, content.length());
                    if (sValue != null) {
                        try {
                            value = Integer.valueOf(sValue);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }

        return value;
    }

    private static boolean hasImageTag(String text) {
        return IMG_PATTERN.matcher(text).find();
    }

    private static List<TagMatch> parseGameTags(String text) {
        Matcher matcher = GAME_PATTERN.matcher(text);
        return parseTags(text, matcher, GAME_OPEN_TAG, GAME_CLOSE_TAG);
    }

    public static List<TagMatch> parseImageTags(String text) {
        Matcher matcher = IMG_PATTERN.matcher(text);
        return parseTags(text, matcher, IMG_OPEN_TAG, IMG_CLOSE_TAG);
    }

    private static boolean hasVoiceTag(String text) {
        return VOICE_PATTERN.matcher(text).find();
    }

    public static List<TagMatch> parseVoiceTags(String text) {
        Matcher matcher = VOICE_PATTERN.matcher(text);
        return parseTags(text, matcher, IMG_VOICE_OPEN_TAG, IMG_VOICE_CLOSE_TAG);
    }

    private static List<TagMatch> parseUrls(String input) {
        List<TagMatch> urls = new ArrayList<TagMatch>();
        Matcher matcher = URL_PATTERN.matcher(input);
        while (matcher.find()) {
            // A leading "(" allowed by the pattern is kept in both the offsets and the text.
            urls.add(new TagMatch(matcher.start(), matcher.end(), input.substring(matcher.start(), matcher.end())));
        }

        return urls;
    }

    private static String fileNameOf(String path) {
        return path != null ? path.substring(path.lastIndexOf(File.separator) + 1) : null;
    }

    private static String protraitPath(String url) {
        return FileUtils.getCacheRoot() + "/Protrait/" + fileNameOf(url);
    }

    public static String imagePath(String url) {
        return FileUtils.getCacheRoot() + "/Image/" + fileNameOf(url);
    }

    public static String voicePath(String url) {
        return FileUtils.getCacheRoot() + "/Voice/" + fileNameOf(url);
    }

    public static boolean isImageFile(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // obtain image's width and height.
        BitmapFactory.decodeFile(file, options);

        // Returns true only when the header decodes to a positive width and height, so a missing
        // or non-image file gives false without loading any pixels.
        return options.outHeight > 0 && options.outWidth > 0;
    }
}
