/*
 * Static helpers for the live-video screens: parsing "yyyyMMddHHmmss" program times and testing
 * them against the current clock, picking poster or logo URLs for channels and search results, and
 * building Twitter and Facebook shares from a configured text template. Most time checks go
 * through parseDateByString, which returns null when parsing fails. Resource lookups use a plugin
 * context that is read once, when the class loads.
 */
package com.huawei.odin.plugable.livevideo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.config.LiveVideoConfig;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.videosdk.data.ChannelLogo;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PhysicalChannel;
import com.elrotec.plugable.api.videosdk.data.Picture;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

public class LiveVideoUtils {

    private static final String TAG = "LiveVideoUtils";
    /**
     * Captured once at class initialization, so the plugin context must already be set in
     * LiveVideoConfig before this class is first used.
     */
    private static final Context M_CONTEXT = LiveVideoConfig.getInstance().getPluginContext();
    private static final float ROUNDING_OFFSET = 0.5f;
    private static final long SECOND_TO_MS = 1000;
    public static final int PLAYBILL_CURRENT_TV = 1;
    public static final int PLAYBILL_CATCHUP_TV = 2;
    public static final String DEFAULT_FETCHER_SIZE = "5";
    public static final int DEFAULT_SEQ_FETCHER_SIZE = 5;

    private static final String SEARCH_PROGRAM_PIC_URL = "pictureurl";
    private static final String SEARCH_PROGRAM_PIC_TYPE = "picturetype";
    private static final String SEARCH_PROGRAM_PIC_TYPE_LOGO = "channellogo";
    private static final String SEARCH_PROGRAM_PIC_TYPE_POSTER = "programposter";

    /**
     * Indexed by month number minus one; each entry is a format string that takes the day of the
     * month.
     */
    private static final int[] M_MONTH_RES = new int[] {R.string.m_january, R.string.m_february, R.string.m_march,
            R.string.m_april, R.string.m_may, R.string.m_june, R.string.m_july, R.string.m_august, R.string.m_september,
            R.string.m_october, R.string.m_november, R.string.m_december};

    /**
     * string to int
     *
     * @param str
     *            string inNetPayStat
     * @return int net pay state
     */
    public static int stringToInt(String str) {
        // Returns -1 when parsing fails, which cannot be told apart from an input of "-1".
        int i = -1;
        try {
            i = Integer.parseInt(str);
        } catch (java.lang.NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * is integer
     *
     * @param value
     * @return boolean true or false
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * convert String("yyyyMMddHHmmss") to Date
     *
     * @param time
     *            in lenght 14'y':year,'M':month,'d':day,'H':hour,'m':minute,'s':second
     * @return Date and return as null if parse failed
     */
    public static Date parseDateByString(String time) {
        // A new formatter is built on each call, so these static methods share no formatter state
        // between threads. Parsing uses the default time zone and the default lenient mode.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date;
    }

    /**
     * convert String("yyyyMMddHHmmss") to millsecond
     *
     * @param time
     *            in lenght 14'y':year,'M':month,'d':day,'H':hour,'m':minute,'s':second
     * @return long milliseconds,return 0 if parse failed
     */
    public static long convertTimeStringToMills(String time) {
        // Returns 0 when parsing fails, so callers cannot tell a failure from the epoch itself.
        long milliseconds = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = simpleDateFormat.parse(time);
            if (date == null) {
                return milliseconds;
            } else {
                milliseconds = date.getTime();
                return milliseconds;
            }
        } catch (ParseException e) {
            return milliseconds;
        }

    }

    /**
     * convert String(yyyyMMddHHmmss) To HHmm
     *
     * @param time
     * @return String 'HHmm' time in String
     */
    public static String parseDateToHHmm(String time) {
        // Output uses a 24-hour clock: a time of 213000 in the input becomes "21:30".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = parseDateByString(time);
        return sdf.format(date);
    }

    /**
     * build program info as start time ('HH:mm') followed by the program name
     *
     * @param playbill
     * @return String program info, or the "unknown" text if playbill is null
     */
    public static String parseProgramInfo(PlayBill playbill) {
        String resource = M_CONTEXT.getResources().getString(R.string.m_unknown);
        if (playbill != null) {
            String startTime = playbill.getStarttime();
            if (startTime != null) {
                startTime = parseDateToHHmm(startTime);
            }
            resource = startTime + " " + playbill.getName();
        }
        return resource;
    }

    /**
     * convert String(yyyyMMddHHmmss) to "HH:mm" followed by the localized month and day
     * 
     * @param time
     * @return the formatted date, or "" if time is empty or no context is available
     */
    public static String parseDateToHHmmDthM(String time) {
        // For "MM-dd-HH:mm" output such as "07-15-21:30", the split gives the month "07", which
        // selects M_MONTH_RES[6]; the day "15" is formatted into that string, and the result is
        // "21:30" followed by a space and the localized date.
        String date = "";
        if (time == null || "".equals(time)) {
            return date;
        }
        Date startTime = parseDateByString(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-HH:mm");
        String tempDate = sdf.format(startTime);
        Logger.d(TAG, "" + tempDate);

        String[] temps = tempDate.split("-");
        // A month that does not parse as a number falls back to 1, which selects the first entry.
        int temMonth = MathUtils.parseInt(temps[0], 1);
        int resource = M_MONTH_RES[temMonth - 1];

        String dateResource = "";
        if (M_CONTEXT != null) {
            dateResource = M_CONTEXT.getString(resource, temps[1]);
            date = temps[2] + " " + dateResource;
        }

        return date;
    }

    /**
     * Prefers the current playbill's poster and falls back to the logical channel's logo URL. In
     * both cases only the first non-empty comma-separated entry is kept, and "" is returned when
     * neither is available.
     */
    public static String getChannelPicByChannelData(ChannelData channelData) {

        String channelPic = "";
        if (channelData == null) {
            return channelPic;
        }
        PlayBill playBill = channelData.getCurrentPlayBill();
        if (playBill != null && playBill.getPicture() != null && playBill.getPicture().getPoster() != null) {
            channelPic = spliteString(playBill.getPicture().getPoster(), ",");
        } else {
            LogicalChannel logicalChannel = channelData.getLogicalChannel();
            if (logicalChannel == null) {
                return channelPic;
            }
            if (logicalChannel.getLogo() == null) {
                return channelPic;
            }
            channelPic = spliteString(logicalChannel.getLogo().getUrl(), ",");
        }
        return channelPic;
    }

    /**
     * Returns the first non-empty piece after splitting on the regular expression: ",a.jpg,b.jpg"
     * gives "a.jpg", while ",,," splits to an empty array and gives "".
     */
    public static String spliteString(String input, String expression) {
        String result = "";
        if (TextUtils.isEmpty(input)) {
            return result;
        } else {
            String[] picurls = input.split(expression);
            if (picurls.length > 0) {
                for (String pic : picurls) {
                    if (!TextUtils.isEmpty(pic)) {
                        result = pic;
                        break;
                    }
                }
            } else {
                return result;
            }
        }
        return result;

    }

    /**
     * Builds a two-entry map that holds a picture type and a URL. The poster is used whenever the
     * playbill has a picture object, even if the poster itself is null. The channel logo is used
     * otherwise, and null is returned when there is no logo.
     */
    public static Map getSearchProgramPicBySearchData(SearchData searchData) {
        if (searchData == null) {
            return null;
        } else {
            Map itemPicUrl = new HashMap();
            Picture picture = searchData.getPlayBill().getPicture();
            if (picture == null) {
                ChannelLogo logo = searchData.getLogicalChannel().getLogo();
                if (logo == null) {
                    return null;
                } else {
                    itemPicUrl.put(SEARCH_PROGRAM_PIC_TYPE, SEARCH_PROGRAM_PIC_TYPE_LOGO);
                    itemPicUrl.put(SEARCH_PROGRAM_PIC_URL, logo.getUrl());
                }
            } else {
                itemPicUrl.put(SEARCH_PROGRAM_PIC_TYPE, SEARCH_PROGRAM_PIC_TYPE_POSTER);
                itemPicUrl.put(SEARCH_PROGRAM_PIC_URL, picture.getPoster());
            }

            return itemPicUrl;
        }

    }

    public static int dip2px(float dip) {
        float scale = M_CONTEXT.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 +
        // 0.5 = 8.
        return (int) (dip * scale + ROUNDING_OFFSET);
    }

    /**
     * 当前节目是否已经播放
     * 
     * @param startTimeStr
     *            start time
     * @return true if program is play, otherwise, false
     */
    public static boolean isProgramStart(String startTimeStr) {
        Date startDate = LiveVideoUtils.parseDateByString(startTimeStr);
        Date currentDate = new Date(System.currentTimeMillis());
        // Strict comparison: a program that starts exactly now does not count as started yet.
        if (currentDate.after(startDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前节目是否正在播放
     * 
     * @param startTimeStr
     *            start time
     * @param endTimeStr
     *            end time
     * @return true if the program is playing , otherwise, false
     */
    public static boolean isPlaying(String startTimeStr, String endTimeStr) {
        Date startDate = LiveVideoUtils.parseDateByString(startTimeStr);
        Date endDate = LiveVideoUtils.parseDateByString(endTimeStr);
        Date currentDate = new Date(System.currentTimeMillis());
        // Both bounds are exclusive, so at the exact start or end instant the program does not
        // count as playing.
        if (currentDate.before(endDate) && currentDate.after(startDate)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAftercurTime(String endTimeStr) {
        Date endDate = LiveVideoUtils.parseDateByString(endTimeStr);
        Date currentDate = new Date(System.currentTimeMillis());
        if (endDate.after(currentDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前节目是否正在播放
     *
     * @param startTimeStr
     *            start time
     * @param endTimeStr
     *            end time
     * @return true if the program is playing , otherwise, false
     */
    public static boolean isPlayingOfTime(String startTimeStr, String endTimeStr, String currentTimeStr) {
        try {
            // Inputs are numeric strings on one shared scale; the current time must be in the
            // half-open range (start, end]. Any parse failure is logged and gives false.
            long startTime = Long.parseLong(startTimeStr);

            long endTime = Long.parseLong(endTimeStr);

            long currentTime = Long.parseLong(currentTimeStr);

            if (currentTime > startTime && currentTime <= endTime) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Logger.e(TAG, "isPlayingOfTime, parse time exception:" + e.getMessage());
            return false;
        }

    }

    /**
     * 当前节目是否已经播放过了
     *
     * @param endTimeStr
     *            end time
     * @return true if program is play, otherwise, false
     */
    public static boolean hasPlayed(String endTimeStr) {
        Date endDate = LiveVideoUtils.parseDateByString(endTimeStr);
        Date currentDate = new Date(System.currentTimeMillis());
        // True only once the current time is strictly after the end.
        if (currentDate.after(endDate)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isYesterday(String inDateStr) {
        Date inDate = LiveVideoUtils.parseDateByString(inDateStr);
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy:MM:dd");
        Logger.d(TAG, "isYesterday | inDate : " + dayFormat.format(inDate) + "nowDate : " + dayFormat.format(nowDate));
        // Counts as yesterday when year, month and day match the day before today, also across a
        // month's or year's end.
        if (dayFormat.format(inDate).equals(dayFormat.format(DateUtils.addDays(nowDate, -1)))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isToday(String inDateStr) {
        Date inDate = LiveVideoUtils.parseDateByString(inDateStr);
        Date nowDate = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy:MM:dd");
        Logger.d(TAG, "isToday | inDate : " + dayFormat.format(inDate) + " , nowDate : " + dayFormat.format(nowDate));
        // Compares only year, month and day in the default time zone, so any time on the current
        // calendar day matches.
        if (dayFormat.format(inDate).equals(dayFormat.format(nowDate))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTomorrow(String inDateStr) {
        Date inDate = LiveVideoUtils.parseDateByString(inDateStr);
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy:MM:dd");
        Logger.d(TAG, "isTomorrow | inDate : " + dayFormat.format(inDate) + "nowDate : " + dayFormat.format(nowDate));
        // Year, month and day must match the day after today, also across a month's or year's end.
        if (dayFormat.format(inDate).equals(dayFormat.format(DateUtils.addDays(nowDate, 1)))) {
            return true;
        } else {
            return false;
        }
    }

    public static int getPlayingProgress(PlayBill playBill) {

        int progress = 0;
        if (playBill == null) {
            return progress;
        } else {
            Date startDate = LiveVideoUtils.parseDateByString(playBill.getStarttime());
            Date endDate = LiveVideoUtils.parseDateByString(playBill.getEndtime());
            Date dateNow = new Date(System.currentTimeMillis());

            // The start must come before the end and the current time must lie strictly between
            // them; otherwise the result is 0.
            if (startDate.before(endDate) && startDate.before(dateNow) && dateNow.before(endDate)) {
                double useTime = dateNow.getTime() - startDate.getTime();
                double totalTime = endDate.getTime() - startDate.getTime();
                double scale = useTime / totalTime;
                // Truncated percentage of the elapsed time: with a start at 20:00, an end at 21:00
                // and the time now 20:45, the scale is 45 / 60 = 0.75, which gives 75.
                progress = (int) (scale * 100);
                return progress;
            } else {

                return progress;
            }
        }
    }

    /**
     * shareToTwitter
     */
    public static void shareToTwitter(Context context, String programName) {
        String twUrl = GlobalConfigWrapper.getInstance().getLiveTWShareUrl();
        String curLanguage = GlobalConfigWrapper.getInstance().getCurrentLanguage();
        String shareTemplateStr = GlobalConfigWrapper.getInstance().getLiveShareText(curLanguage);
        String shareDesc = "";
        // A template without the ${ProgramName} placeholder leaves the description empty rather
        // than using the template text.
        if (shareTemplateStr != null && shareTemplateStr.contains("${ProgramName}")) {
            shareDesc = shareTemplateStr.replace("${ProgramName}", programName);
        }
        Logger.d(TAG, "@@@@shareDesc:" + shareDesc);
        Logger.d(TAG, "@@@@TWUrl:" + twUrl);

        // The text is cut to its first 140 characters.
        if (shareDesc.length() > 140) {
            shareDesc = shareDesc.substring(0, 140);
        }

        URL url = null;
        try {
            url = new URL(twUrl);
        } catch (MalformedURLException e) {
            Logger.d(TAG, "shareToTwitter, MalformedURLException:" + e);
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(context).text(shareDesc);
        if (url != null) {
            builder.url(url);
        }
        builder.show();
    }

    /**
     * shareToFacebook
     */
    public static void shareToFacebook(Context context, String programName, String imgURL) {
        String fbUrlStr = GlobalConfigWrapper.getInstance().getLiveFBShareUrl();
        String curLanguage = GlobalConfigWrapper.getInstance().getCurrentLanguage();
        String shareTemplateStr = GlobalConfigWrapper.getInstance().getLiveShareText(curLanguage);
        String shareDesc = "";
        if (shareTemplateStr != null && shareTemplateStr.contains("${ProgramName}")) {
            shareDesc = shareTemplateStr.replace("${ProgramName}", programName);
        }
        Logger.d(TAG, "@@@@shareDesc:" + shareDesc);
        Logger.d(TAG, "@@@@FBUrl:" + fbUrlStr);

        ShareLinkContent.Builder facebookBuilder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(fbUrlStr)) {
            facebookBuilder.setContentUrl(Uri.parse(fbUrlStr));
        }
        if (!TextUtils.isEmpty(imgURL)) {
            facebookBuilder.setImageUrl(Uri.parse(imgURL));
        }

        facebookBuilder.setContentTitle(programName);

        // Longer descriptions become 297 characters plus "...", exactly 300 in total.
        if(shareDesc.length() > 300) {
            String tempDesc = shareDesc.substring(0, 297) + "...";
            facebookBuilder.setContentDescription(tempDesc);
        } else {
            facebookBuilder.setContentDescription(shareDesc);
        }

        ShareLinkContent shareLinkContent = facebookBuilder.build();
        // The dialog needs an Activity, so with any other context nothing is shown.
        if (context instanceof Activity) {
            if (shareLinkContent != null) {
                ShareDialog.show((Activity) context, shareLinkContent);
            }
        }
    }

    /**
     * index of the currently playing program
     *
     * @param programList
     * @return the index, or -1 if none is playing
     */
    public static int getCurrentPlayingIndex(List<PlayBill> programList) {
        // Scans in list order and returns the first entry that isPlaying accepts; null entries are
        // skipped.
        if (programList == null || programList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < programList.size(); i++) {
            PlayBill temp = programList.get(i);
            if (temp != null) {
                if (isPlaying(temp.getStarttime(), temp.getEndtime())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * id of the currently playing program
     *
     * @param programList
     * @return the id, or "" if none is playing
     */
    public static String getCurrentPlayingPlayBillId(List<PlayBill> programList) {
        if (programList == null || programList.isEmpty()) {
            return "";
        }
        // Same scan as getCurrentPlayingIndex, but returns the playbill id.
        for (int i = 0; i < programList.size(); i++) {
            PlayBill temp = programList.get(i);
            if (temp != null) {
                if (isPlaying(temp.getStarttime(), temp.getEndtime())) {
                    return temp.getId();
                }
            }
        }
        return "";
    }

    /**
     * check the channel data is valid
     * 
     * @param channelData
     * @return true if the channel data is valid
     */
    public static boolean isValid(ChannelData channelData) {
        if (channelData == null) {
            Logger.d(TAG, "invalid channelData, channelData is null");
            return false;
        }

        if (channelData.getCurrentPlayBill() == null) {
            Logger.d(TAG, "invalid channelData, CurrentPlayBill is null");
            return false;
        }

        LogicalChannel logicalChannel = channelData.getLogicalChannel();
        if (logicalChannel == null) {
            Logger.d(TAG, "invalid channelData, LogicalChannel is null");
            return false;
        }
        if (logicalChannel.getContentId() == null) {
            Logger.d(TAG, "invalid channelData, LogicalChannel's content id is null");
            return false;
        }

        // Only the first physical channel's media id is checked; later entries are not inspected.
        List<PhysicalChannel> physicalChannelList = logicalChannel.getPhysicalChannels();
        if (physicalChannelList == null || physicalChannelList.isEmpty()) {
            Logger.d(TAG, "invalid channelData, physicalChannelList is null or empty");
            return false;
        }
        if (physicalChannelList.get(0).getMediaId() == null) {
            Logger.d(TAG, "invalid channelData, physicalChannel's MediaId is null");
            return false;
        }

        return true;
    }

    /**
     * The price string must parse as a double. A price of -1 shows the VIP icon only when the live
     * label contains "svod", and a price of 0 shows the free icon only when it contains "free".
     * Otherwise those cases clear the image with resource 0, and any other price leaves the view
     * unchanged.
     */
    public static void setChargeIcon(String priceStr, ImageView chargeIV){
        String vodlable = GlobalConfigWrapper.getInstance().getLivelable();
        Logger.d(TAG, "vodlable:"+vodlable);
        if (TextUtils.isEmpty(priceStr) || chargeIV == null || vodlable == null) {
            return;
        }
        if (Double.parseDouble(priceStr) == -1) {
            if (!vodlable.contains("svod")) {
                chargeIV.setImageResource(0);
            } else {
                chargeIV.setImageResource(R.mipmap.common_vip);
            }
        } else if (Double.parseDouble(priceStr) == 0) {
            if (!vodlable.contains("free")) {
                chargeIV.setImageResource(0);
            } else {
                chargeIV.setImageResource(R.mipmap.common_free);
            }
        }
    }

    /**
     * 天数转成毫秒
     * @param days
     * @return milliseconds
     */
    public static long convertDaysToMilliseconds(int days) {
        // 86400000 is 24 × 60 × 60 × 1000; the long literal keeps the product in long, so 30 days
        // gives 2,592,000,000, which is beyond the int range.
        return 86400000L * days;
    }
}
