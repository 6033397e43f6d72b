/*
 * Stand-in for the host's player plug-in (not served anywhere): a player view that decodes
 * nothing. It is a TextView showing what it was told: live or catch-up, the channel name, the
 * programme with its start time, and whether it plays, is paused or has ended.
 *
 * A catch-up programme plays for its length (end - start, on the main Handler, so it follows the
 * clock of the run; pausing holds it); then the view calls the callback's catchUpTvPlayOver with
 * the channel data given to the player when it began. A tap on the view calls the callback's
 * onFinish, as a real player's close does.
 */
package com.elrotec.plugable.api.player.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.player.data.ChannelInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.player.view.IPlayerView;
import com.elrotec.plugable.api.player.view.IPlayerViewCallback;
import com.elrotec.plugable.api.videosdk.data.PlayBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerView implements IPlayerView {
    private static final String TAG = "PlayerView";

    private static final String PLAYING = "Playing";

    private static final String PAUSED = "Paused";

    private static final String ENDED = "Ended";

    private final PlayerService service;

    private final String name;

    private final TextView textView;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private IPlayerViewCallback callback;

    private PlayerInfo playerInfo;

    /**
     * The channel data shared by the player when the catch-up playback began.
     */
    private ChannelData catchupChannelData;

    private String state;

    /**
     * Time left of the catch-up programme while paused; when it ends while playing.
     */
    private long remainingMillis;

    private long endUptimeMillis;

    private final Runnable catchupEnd = new Runnable() {
        @Override
        public void run() {
            remainingMillis = 0;
            state = ENDED;
            render();
            Logger.i(TAG, name + ": catch-up ended, " + playerInfo.getCurPlayBill());
            if (callback != null) {
                callback.catchUpTvPlayOver(playerInfo.getChannelInfo(), catchupChannelData);
            }
        }
    };

    PlayerView(Activity activity, PlayerService service, String name) {
        this.service = service;
        this.name = name;
        textView = new TextView(activity);
        textView.setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(24, 24, 24, 24);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, name + ": closed by a tap");
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        render();
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public void setDataSource(PlayerInfo info) {
        handler.removeCallbacks(catchupEnd);
        playerInfo = info;
        service.setCurrentPlayerInfo(info);
        state = PLAYING;
        remainingMillis = 0;
        catchupChannelData = null;
        if (info != null && info.getPlayerType() == PlayerType.CATCHUP_TV) {
            catchupChannelData = service.getCurChannelData();
            remainingMillis = length(info.getCurPlayBill());
            startCatchupClock();
        }
        Logger.i(TAG, name + ": play " + describe());
        render();
    }

    @Override
    public void clear() {
        handler.removeCallbacks(catchupEnd);
        playerInfo = null;
        catchupChannelData = null;
        remainingMillis = 0;
        render();
    }

    @Override
    public void pause() {
        if (playerInfo == null || !PLAYING.equals(state)) {
            return;
        }
        if (remainingMillis > 0) {
            handler.removeCallbacks(catchupEnd);
            remainingMillis = Math.max(1, endUptimeMillis - SystemClock.uptimeMillis());
        }
        state = PAUSED;
        render();
    }

    @Override
    public void resume() {
        if (playerInfo == null || !PAUSED.equals(state)) {
            return;
        }
        state = PLAYING;
        startCatchupClock();
        render();
    }

    @Override
    public void destroy() {
        clear();
        callback = null;
    }

    @Override
    public void switchView(boolean isShow) {
        if (isShow) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void setMiniPlayerCallback(IPlayerViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setCurChannelData(ChannelData channelData) {
        service.setCurChannelData(channelData);
    }

    @Override
    public void updateCurLiveProgram(ChannelInfo channelInfo) {
        if (playerInfo == null || playerInfo.getPlayerType() != PlayerType.Live || channelInfo == null
                || playerInfo.getChannelInfo() == null) {
            return;
        }
        String playingChanNo = playerInfo.getChannelInfo().getChanNo();
        if (playingChanNo != null && playingChanNo.equals(channelInfo.getChanNo())) {
            playerInfo.setChannelInfo(channelInfo);
            ChannelData channelData = service.getCurChannelData();
            if (channelData != null) {
                playerInfo.setCurPlayBill(channelData.getCurrentPlayBill());
                playerInfo.setNextPlayBill(channelData.getNextPlayBill());
            }
            render();
        }
    }

    @Override
    public int getLivePager() {
        return service.getLivePager();
    }

    @Override
    public void setLivePager(int livePager) {
        service.setLivePager(livePager);
    }

    private void startCatchupClock() {
        if (remainingMillis > 0) {
            endUptimeMillis = SystemClock.uptimeMillis() + remainingMillis;
            handler.postDelayed(catchupEnd, remainingMillis);
        }
    }

    /**
     * The programme's length in ms, 0 when unknown.
     */
    private static long length(PlayBill playBill) {
        if (playBill == null) {
            return 0;
        }
        Date start = parse(playBill.getStarttime());
        Date end = parse(playBill.getEndtime());
        if (start == null || end == null) {
            return 0;
        }
        return Math.max(0, end.getTime() - start.getTime());
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private String describe() {
        if (playerInfo == null) {
            return "Nothing playing";
        }
        ChannelInfo channelInfo = playerInfo.getChannelInfo();
        String channelName = "";
        String programme = "";
        String startTime = "";
        if (channelInfo != null) {
            channelName = text(channelInfo.getChannelName());
            programme = text(channelInfo.getCurProgramName());
            startTime = text(channelInfo.getCurProgramStartTime());
        }
        Date start = parse(startTime);
        if (start != null) {
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start);
        }
        String kind = playerInfo.getPlayerType() == PlayerType.CATCHUP_TV ? "Catch-up" : "Live";
        return kind + ": " + channelName + "\n" + startTime + " " + programme + "\n" + state;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void render() {
        textView.setText(describe());
    }
}
