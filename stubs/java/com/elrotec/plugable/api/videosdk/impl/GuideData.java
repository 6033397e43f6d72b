/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): the data of the stand-in
 * programme-guide server, read from a JSON file, and the programmes made from it.
 *
 * The file is the one named by the system property "videosdk.data" (a file path), else the
 * class-path resource "/guide.json" (shipped as stubs/data/guide.json). Its form:
 *
 *   {
 *     "category": {"id": "live", "name": "Live", "children": [{"id": "a", "name": "A"}, ...]},
 *     "channels": [
 *       {"id": "c1", "number": "101", "name": "One", "logo": "https://...", "price": "0",
 *        "order": 1, "categories": ["a"],
 *        "physical": {"id": "c1-hd", "format": "HLS", "codec": "H264"},
 *        "schedule": [{"start": "0000", "end": "0600", "name": "Night", "istvod": 1,
 *                      "picture": "https://..."}, ...]},
 *       ...
 *     ]
 *   }
 *
 * A category may hold "children" of its own. A channel's "schedule" is the same every day: its
 * slots, in start order, cover the day from "0000" to "2400" (HHmm, local time). Each day of each
 * slot is one programme, with the id <channel id>_<yyyyMMdd>_<slot index>.
 */
package com.elrotec.plugable.api.videosdk.impl;

import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.ChannelLogo;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PhysicalChannel;
import com.elrotec.plugable.api.videosdk.data.Picture;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class GuideData {
    static final String DATA_PROPERTY = "videosdk.data";

    static final String DEFAULT_RESOURCE = "/guide.json";

    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    private static final String DAY_FORMAT = "yyyyMMdd";

    private final JSONObject rootCategory;

    /**
     * The channels of the file, sorted by their "order".
     */
    private final List<JSONObject> channels = new ArrayList<JSONObject>();

    private GuideData(JSONObject json) throws JSONException {
        rootCategory = json.getJSONObject("category");
        JSONArray array = json.getJSONArray("channels");
        for (int i = 0; i < array.length(); i++) {
            channels.add(array.getJSONObject(i));
        }
        Collections.sort(channels, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject left, JSONObject right) {
                return Integer.compare(left.optInt("order"), right.optInt("order"));
            }
        });
    }

    /**
     * Reads the data file anew, so a run may change the property between requests.
     */
    static GuideData load() throws IOException, JSONException {
        String path = System.getProperty(DATA_PROPERTY);
        InputStream in;
        if (path != null && path.length() > 0) {
            in = new FileInputStream(path);
        } else {
            in = GuideData.class.getResourceAsStream(DEFAULT_RESOURCE);
            if (in == null) {
                throw new IOException("no resource " + DEFAULT_RESOURCE + " on the class path");
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new GuideData(new JSONObject(out.toString("UTF-8")));
        } finally {
            in.close();
        }
    }

    /**
     * The category with this id anywhere in the tree, or null.
     */
    JSONObject findCategory(String id) {
        return findCategory(rootCategory, id);
    }

    private JSONObject findCategory(JSONObject node, String id) {
        if (id.equals(node.optString("id"))) {
            return node;
        }
        JSONArray children = node.optJSONArray("children");
        if (children == null) {
            return null;
        }
        for (int i = 0; i < children.length(); i++) {
            JSONObject found = findCategory(children.optJSONObject(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    List<Category> childrenOf(JSONObject node) {
        List<Category> result = new ArrayList<Category>();
        JSONArray children = node.optJSONArray("children");
        if (children == null) {
            return result;
        }
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            Category category = new Category();
            category.setId(child.optString("id"));
            category.setName(child.optString("name"));
            result.add(category);
        }
        return result;
    }

    /**
     * The channels that name this category, in their order.
     */
    List<JSONObject> channelsOf(String categoryId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject channel : channels) {
            JSONArray categories = channel.optJSONArray("categories");
            if (categories == null) {
                continue;
            }
            for (int i = 0; i < categories.length(); i++) {
                if (categoryId.equals(categories.optString(i))) {
                    result.add(channel);
                    break;
                }
            }
        }
        return result;
    }

    List<JSONObject> allChannels() {
        return channels;
    }

    JSONObject findChannel(String id) {
        for (JSONObject channel : channels) {
            if (id.equals(channel.optString("id"))) {
                return channel;
            }
        }
        return null;
    }

    LogicalChannel toLogicalChannel(JSONObject channel) {
        LogicalChannel logicalChannel = new LogicalChannel();
        logicalChannel.setContentId(channel.optString("id"));
        logicalChannel.setChanNo(channel.optString("number"));
        logicalChannel.setName(channel.optString("name"));
        logicalChannel.setPrice(channel.optString("price", "0"));
        ChannelLogo logo = new ChannelLogo();
        logo.setUrl(channel.optString("logo"));
        logicalChannel.setLogo(logo);
        List<PhysicalChannel> physicalChannels = new ArrayList<PhysicalChannel>();
        JSONObject physical = channel.optJSONObject("physical");
        if (physical != null) {
            PhysicalChannel physicalChannel = new PhysicalChannel();
            physicalChannel.setMediaId(physical.optString("id"));
            physicalChannel.setFileFormat(physical.optString("format"));
            physicalChannel.setVideoCodec(physical.optString("codec"));
            physicalChannels.add(physicalChannel);
        }
        logicalChannel.setPhysicalChannels(physicalChannels);
        return logicalChannel;
    }

    /**
     * The programmes of the channel that start at or after from and at or before to, in start
     * order.
     */
    List<PlayBill> programmes(JSONObject channel, Date from, Date to) {
        List<PlayBill> result = new ArrayList<PlayBill>();
        JSONArray schedule = channel.optJSONArray("schedule");
        if (schedule == null) {
            return result;
        }
        Calendar day = startOfDay(from);
        while (!day.getTime().after(to)) {
            for (int slot = 0; slot < schedule.length(); slot++) {
                PlayBill playBill = programme(channel, day, slot);
                Date start = parseTime(playBill.getStarttime());
                if (!start.before(from) && !start.after(to)) {
                    result.add(playBill);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Collections.sort(result, new Comparator<PlayBill>() {
            @Override
            public int compare(PlayBill left, PlayBill right) {
                return left.getStarttime().compareTo(right.getStarttime());
            }
        });
        return result;
    }

    /**
     * The programme of this id (channel id, day and slot index joined by "_"), or null when the
     * id names no channel, no day or no slot of this data.
     */
    PlayBill findProgramme(String id) {
        int slotSeparator = id.lastIndexOf('_');
        int daySeparator = slotSeparator > 0 ? id.lastIndexOf('_', slotSeparator - 1) : -1;
        if (daySeparator <= 0) {
            return null;
        }
        JSONObject channel = findChannel(id.substring(0, daySeparator));
        if (channel == null) {
            return null;
        }
        JSONArray schedule = channel.optJSONArray("schedule");
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_FORMAT);
        dayFormat.setLenient(false);
        try {
            Date date = dayFormat.parse(id.substring(daySeparator + 1, slotSeparator));
            int slot = Integer.parseInt(id.substring(slotSeparator + 1));
            if (schedule == null || slot < 0 || slot >= schedule.length()) {
                return null;
            }
            return programme(channel, startOfDay(date), slot);
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }

    private PlayBill programme(JSONObject channel, Calendar day, int slot) {
        JSONObject entry = channel.optJSONArray("schedule").optJSONObject(slot);
        String channelId = channel.optString("id");
        PlayBill playBill = new PlayBill();
        playBill.setId(channelId + "_" + new SimpleDateFormat(DAY_FORMAT).format(day.getTime()) + "_" + slot);
        playBill.setChannelid(channelId);
        playBill.setName(entry.optString("name"));
        playBill.setStarttime(timeOfDay(day, entry.optString("start")));
        playBill.setEndtime(timeOfDay(day, entry.optString("end")));
        playBill.setIstvod(String.valueOf(entry.optInt("istvod")));
        Picture picture = new Picture();
        picture.setPoster(entry.optString("picture", null));
        playBill.setPicture(picture);
        return playBill;
    }

    /**
     * The day at hhmm ("2400" is midnight at the end of the day), as yyyyMMddHHmmss.
     */
    private static String timeOfDay(Calendar day, String hhmm) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        time.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2, 4)));
        return new SimpleDateFormat(TIME_FORMAT).format(time.getTime());
    }

    static Calendar startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * yyyyMMddHHmmss in local time, or null when the text is not such a time.
     */
    static Date parseTime(String text) {
        if (text == null || text.length() != TIME_FORMAT.length()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
