/*
 * Binds a channel's PlayBill list to rows, marking the airing program, past programs that can be
 * replayed, and one selected row. setData replaces the list and picks a starting row with
 * getPlayingPosition, matching either a search PlayBill's end time or curPlayBillId. A match goes
 * through doClickPlaybill; with no match, the listener is asked to scroll to the airing row.
 * getPlaybillType classifies a row as catch-up or current from the time helpers and the catch-up
 * config. Only those two types move mSelection, which getView uses for icons and text colour.
 */
package com.huawei.odin.plugable.livevideo.view.live.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.util.ArrayList;
import java.util.List;

public class ProgramListViewAdapter extends BaseAdapter {

    private static final String TAG = "ProgramListViewAdapter";

    private List<PlayBill> programList = new ArrayList<PlayBill>();

    /**
     * Selected row, -1 for none; reset by each setData.
     */
    private int mSelection = -1;

    private Activity activity;

    /**
     * Id of the program to preselect when setData gets no usable search time; it must be set
     * before setData to take effect.
     */
    private String curPlayBillId;

    private ListViewSelectionListener mSelectionListener;

    /**
     * Selected-row and default text colours, resolved once from resources in the constructor.
     */
    private int mColorOne;

    private int mColorSix;


    public ProgramListViewAdapter(Activity activity) {
        this.activity = activity;
        mColorSix = ContextCompat.getColor(activity, R.color.c6);
        mColorOne = ContextCompat.getColor(activity, R.color.c1);
    }

    public void setCurPlayBillId(String curPlayBillId) {
        this.curPlayBillId = curPlayBillId;

    }

    public void setListViewSelectionListener(ListViewSelectionListener listener) {
        mSelectionListener = listener;
    }

    public void setData(List<PlayBill> playbillList, SearchData searchData) {

        Logger.d(TAG, "##setData : " + playbillList);
        // Resetting first matters because getPlaybillType returns -1 for the row equal to
        // mSelection; without it, a reload that matches the same index would not be selected
        // again.
        mSelection = -1;
        programList.clear();
        programList.addAll(playbillList);
        String endTime = null;
        if (searchData != null && searchData.getPlayBill()!=null) {
            endTime = searchData.getPlayBill().getEndtime();
        }
        int index = getPlayingPosition(endTime);
        // No match: redraw, and if some program is airing now, ask the listener to scroll to it.
        if (index == -1) {
            int livePosition = getLivePosition();
            notifyDataSetChanged();
            if (livePosition!=-1 && mSelectionListener != null) {
                mSelectionListener.scroolToLiveIndex(livePosition);
            }
        } else {

            // doClickPlaybill already redraws when it selects a catch-up or current row, so the
            // redraw here covers only the other types.
            int playBillType = doClickPlaybill(index);
            boolean isSetSelection = playBillType == LiveVideoUtils.PLAYBILL_CATCHUP_TV
                    || playBillType == LiveVideoUtils.PLAYBILL_CURRENT_TV;
            if (!isSetSelection) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the index of the first program for which isPlaying returns true, or -1.
     */
    private int getLivePosition() {
        if (programList != null) {
            for (int i = 0; i < programList.size(); i++) {
                PlayBill playBill = programList.get(i);
                String starttime = playBill.getStarttime();
                String endtime = playBill.getEndtime();
                if (LiveVideoUtils.isPlaying(starttime, endtime)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return programList == null ? 0 : programList.size();
    }

    public List<PlayBill> getProgramList() {
        return programList;
    }

    @Override
    public Object getItem(int position) {
        return programList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positionInList, View convertView, ViewGroup parent) {
        PlayBillHolder playBillHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_playbill, parent, false);
            playBillHolder = new PlayBillHolder();
            playBillHolder.playbillStartTime = (TextView) convertView
                    .findViewById(R.id.tv_playbill_startTime);
            playBillHolder.playbillName = (TextView) convertView.findViewById(R.id.tv_playbill_name);
            playBillHolder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
            playBillHolder.liveIcon = (ImageView) convertView.findViewById(R.id.live_icon);
            convertView.setTag(playBillHolder);
        } else {
            playBillHolder = (PlayBillHolder) convertView.getTag();
        }

        PlayBill playBill = programList.get(positionInList);
        // playBackFree is never changed, so the replay icon depends only on the istvod value.
        boolean playBackFree = true;
        boolean isPlaying = false;
        boolean hasPlayed = false;
        int isTvod = 0;

        String startTime = playBill.getStarttime();
        isPlaying = LiveVideoUtils.isPlaying(playBill.getStarttime(), playBill.getEndtime());
        // Airing rows show the live icon and use the selected colour only when they are the
        // selected row.
        if (isPlaying) {
            Logger.d(TAG, "Program at position of " + positionInList + " is playing!");
            playBillHolder.playIcon.setVisibility(View.GONE);
            playBillHolder.liveIcon.setVisibility(View.VISIBLE);
            playBillHolder.liveIcon.setImageResource(R.mipmap.live_live3x);
            playBillHolder.playbillName
                    .setTextColor(positionInList == getSelection() ? mColorOne : mColorSix);
            playBillHolder.playbillStartTime
                    .setTextColor(positionInList == getSelection() ? mColorOne : mColorSix);
        } else {
            hasPlayed = LiveVideoUtils.hasPlayed(playBill.getEndtime());
            // Past rows offer replay when istvod parses to 1; the selected one shows the pause
            // image instead of play.
            if (hasPlayed) {
                Logger.d(TAG, "Program at position of " + positionInList + " is not playing!");
                isTvod = parseInt(playBill.getIstvod());
                if (playBackFree&&isTvod == 1) {
                    playBillHolder.playIcon
                            .setImageResource(positionInList == getSelection()
                                    ? R.mipmap.live_pause_g_n3x
                                    : R.mipmap.live_play_n3x);
                    playBillHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    playBillHolder.playIcon.setVisibility(View.GONE);
                }
                playBillHolder.liveIcon.setVisibility(View.GONE);
                playBillHolder.playbillName
                        .setTextColor(positionInList == getSelection() ? mColorOne : mColorSix);
                playBillHolder.playbillStartTime
                        .setTextColor(positionInList == getSelection() ? mColorOne : mColorSix);

            } else {
                // Future rows get no icons and always the default colour, since getPlaybillType
                // never lets doClickPlaybill select them.
                playBillHolder.playIcon.setVisibility(View.GONE);
                playBillHolder.liveIcon.setVisibility(View.GONE);
                playBillHolder.playbillName
                        .setTextColor(ContextCompat.getColor(activity, R.color.c6));
                playBillHolder.playbillStartTime
                        .setTextColor(ContextCompat.getColor(activity, R.color.c6));
            }
        }
        // The start time is shown as hour and minute via parseDateToHHmm.
        startTime = LiveVideoUtils.parseDateToHHmm(startTime);
        playBillHolder.playbillStartTime.setText(startTime);
        playBillHolder.playbillName.setText(playBill.getName());

        return convertView;
    }

    /**
     * Returns 0 for null or non-numeric text, after printing the stack trace, so such rows count
     * as not replayable.
     */
    private int parseInt(String is) {
        int i = 0;
        try {
            i = Integer.parseInt(is);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    public int getSelection() {
        return mSelection;
    }

    /**
     * Selects the row and redraws only for catch-up or current programs, and returns the type
     * either way. Calling it on the already-selected row returns -1 and changes nothing.
     */
    public int doClickPlaybill(int position) {
        int playBillType = getPlaybillType(position);
        boolean isClickable = playBillType == LiveVideoUtils.PLAYBILL_CATCHUP_TV
                || playBillType == LiveVideoUtils.PLAYBILL_CURRENT_TV;
        if (isClickable) {

            mSelection = position;
            notifyDataSetChanged();
        }
        return playBillType;
    }

    /**
     * Returns null when the position is out of range, for example -1 or size().
     */
    public PlayBill getPlaybillByPosition(int position) {
        PlayBill result = null;
        if (programList != null) {
            if (position < programList.size() && position >= 0) {
                result = programList.get(position);
            }
        }

        return result;
    }

    /**
     * Yields -1 for the selected row, an out-of-range position, a future program, or a past one
     * unless istvod is 1 and catch-up is enabled in global config. A past program with istvod 1
     * and catch-up enabled is catch-up; one for which isPlaying returns true is current.
     */
    private int getPlaybillType(int position) {
        int result = -1;
        if (position != mSelection) {
            if (position < programList.size() && position >= 0) {
                PlayBill playBill = programList.get(position);
                String startTime = playBill.getStarttime();
                String endTime = playBill.getEndtime();
                boolean hasPlayed = LiveVideoUtils.hasPlayed(endTime);
                if (hasPlayed) {
                    boolean isCatchupTVSuport = GlobalConfigWrapper.getInstance().getSupportCatchupTv();
                    result = parseInt(playBill.getIstvod()) == 1 && isCatchupTVSuport ? LiveVideoUtils.PLAYBILL_CATCHUP_TV : result;
                } else {
                    boolean isLivePlay = LiveVideoUtils.isPlaying(startTime, endTime);
                    result = isLivePlay ? LiveVideoUtils.PLAYBILL_CURRENT_TV : result;
                }
            }
        }
        return result;
    }
    /**
     * When the given time is non-empty and isAftercurTime returns false for it, the first program
     * whose range holds that time wins. Otherwise the first program whose id equals curPlayBillId
     * wins. Returns -1 if nothing matches or neither key is set.
     */
    public int getPlayingPosition(
            String openCatchupTimeOfMiniFE) {
        int playingPosition = -1;
        if (programList != null) {
            String endTime;
            String startTime;
            boolean isPlaying;
            for (int i = 0; i < programList.size(); i++) {
                isPlaying = false;
                PlayBill playBill = programList.get(i);
                startTime = playBill.getStarttime();
                endTime = playBill.getEndtime();
                if (!TextUtils.isEmpty(openCatchupTimeOfMiniFE)
                        && !LiveVideoUtils.isAftercurTime(openCatchupTimeOfMiniFE)) {
                    isPlaying = LiveVideoUtils.isPlayingOfTime(startTime, endTime,
                            openCatchupTimeOfMiniFE);
                } else {
                    if (!TextUtils.isEmpty(curPlayBillId)
                            && curPlayBillId.equals(playBill.getId())) {
                        isPlaying = true;
                    }
                }
                if (isPlaying) {
                    playingPosition = i;
                    break;
                }

            }
        }
        return playingPosition;
    }

    /**
     * Caches one row's views for recycling.
     */
    public static class PlayBillHolder {

        TextView playbillStartTime;

        TextView playbillName;

        ImageView playIcon;

        ImageView liveIcon;

    }

    /**
     * Told which row is airing so the list can scroll to it when setData finds no row to
     * preselect.
     */
    public interface ListViewSelectionListener {

        void scroolToLiveIndex(int curPos);
    }

}
