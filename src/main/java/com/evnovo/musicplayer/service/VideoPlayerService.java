/*
 * Shows a web-based video player in a system overlay window that can be expanded to fill the
 * screen or shrunk to a small draggable popup, and keeps a media-style foreground notification in
 * step with it. onStartCommand dispatches on the intent action: the play-web action builds the
 * popup and the notification, and the other actions come from the notification buttons. The
 * popup's controls, the notification actions and the page's state reports all end up in the same
 * handful of methods (playPause, stepForward, stepBackward, setPlayingStatus). Those methods move
 * through a shared related-videos list by index and push the chosen video to the page as script. A
 * static reference to the running instance lets other classes reach the service between onCreate
 * and closePopup.
 */
package com.evnovo.musicplayer.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnovo.musicplayer.MainActivity;
import com.evnovo.musicplayer.R;
import com.evnovo.musicplayer.adapter.RelatedVideoArrayAdapter;
import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.service.listener.HomeButtonWatcher;
import com.evnovo.musicplayer.service.listener.OnHomePressedListener;
import com.evnovo.musicplayer.service.webplayer.WebPlayer;
import com.evnovo.musicplayer.task.RelatedVideoTask;
import com.evnovo.musicplayer.utility.MusicRepoStringUtility;
import com.evnovo.musicplayer.utility.YTPlayerState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Runs as a started service that also hands itself out through ServiceBinder, and listens for its
 * own view clicks. All window and view fields are created in createVideoPopup and stay null until
 * the play-web action has been handled at least once.
 */
public class VideoPlayerService extends Service implements View.OnClickListener{

    /**
     * Set in onCreate and cleared in closePopup, so getVideoPlayerService returns null before the
     * service exists and after the popup is closed.
     */
    private static VideoPlayerService playerService = null;

    public static VideoPlayerService getVideoPlayerService() {
        return playerService;
    }
    /**
     * Raised when the page reports UNSTARTED and consumed on the next PLAYING report, so the
     * notification-content script runs once per newly loaded video.
     */
    private  boolean nextVid = false;
    private  boolean replayVid = false;
    private  boolean replayPlaylist = false;
    /**
     * Keeps the loop-playlist script from being sent again on every PLAYING report once it has
     * been sent for this service instance.
     */
    private  boolean isLoopSetPlayList = false;
    private RelatedVideoTask relatedVideoTask;
    private SharedPreferences sharedPref;
    private ArrayList<VideoItem> relatedVideosList;
    private RelatedVideoArrayAdapter rvItemAdapter;
    private int noItemsInPlaylist;
    /**
     * Playback position in seconds, used as seek bar progress; written by setCurrentTime, by a
     * user seek and reset to 0 by setVideoDetails.
     */
    private int currentTime;
    /**
     * Position of videoItem in relatedVideosList; next, previous, end-of-video and list clicks all
     * move it, and it wraps at both ends.
     */
    private int videoItemIndex = 0;
    /**
     * Playlist position and size as set by the page through the setters; compare reads both.
     */
    private int currVideoIndex;

    //Binder given to clients
    private final IBinder binder = new ServiceBinder();
    private WindowManager windowManager;
    private RelativeLayout playerLayout;
    private RelativeLayout expandedWindowBarLayout;
    private RelativeLayout closingBarLayout;
    private LinearLayout playerView;
    private WindowManager.LayoutParams param_player;
    /**
     * WindowManager params captured when switching to full screen, so startAgain can re-add the
     * popup with the same geometry.
     */
    private WindowManager.LayoutParams playerViewParams;
    private FrameLayout webPlayerFrame;
    private ImageView closingBarImageView;
    private ListView relatedVideosListView;
    private Handler handler = new Handler();

    /**
     * Views of video player
     */
    private ImageButton btnFullScreenButtonOnExpandedLayout;
    private ImageButton btnPlayPause;
    private ImageButton btnStepForward;
    private ImageButton btnStepBackward;
    private Button btnBack;
    private ImageButton btnMinimize;
    private Button btnClose;
    private SeekBar seekBar;
    private TextView tvPlayerCurrentTime;
    private TextView tvPlayerEndTime;
    private WebPlayer webPlayer;
    private HomeButtonWatcher homeButtonWatcher;
    private String notificationChannelId;
    private NotificationCompat.Builder notificationBuilder;
    private MediaSessionCompat mediaSessionCompat;
    private boolean isNotificationBuilt = false;
    // Picasso holds a target weakly, so the thumbnail's target is kept here until it loads.
    private Target target;

    /**
     * True while the full-screen activity owns playback; the overlay windows are then detached, so
     * createVideoPopup must not try to remove them.
     */
    private boolean fullScreenModOn;

    private WindowManager.LayoutParams parWebView;
    private WindowManager.LayoutParams closingBarWMLayoutParams;

    /**
     * Full physical display size from getRealMetrics, including system bars; used for the closing
     * bar, the minimized corner and the vertical drag limit.
     */
    private int realScrnHeight, realScrnWidth;
    /**
     * Display size from Display.getSize, which can leave out system decorations; used for the
     * first placement, the expanded player height and the horizontal drag limit.
     */
    private int scrnHeight, scrnWidth;
    private int statusBarHeight, navigationBarHeight;

    /**
     * Minimized popup size in pixels, converted from 195 by 110 dp on each start command; at a
     * density of 2.0 that is 390 by 220 px.
     */
    private int popupWidth, popupHeight;
    private VideoItem videoItem;
    private YTPlayerState playerState;
    /**
     * True while the user's finger is on the seek bar, so the polling runnable does not move the
     * thumb under the finger.
     */
    private boolean isSeeking;
    /**
     * Set when the popup is closed so that a pending polling runnable stops asking the page for
     * the time and does not reschedule itself.
     */
    private boolean isClosed;
    private Runnable runnable;
    private Notification notification;

    private Context mContext;

    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Registers the screen on and off receiver for the service's whole life; onDestroy unregisters
     * it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        playerService = this;
        mContext = getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenStateBroadcastReceiver, filter);
    }

    /**
     * Builds the ongoing media-style notification for the current videoItem, so videoItem must
     * already be set (createVideoPopup does this first). Every button sends an explicit intent
     * back to this service, and onStartCommand maps the action strings to playPause, stepForward,
     * stepBackward and closePopup.
     */
    public void buildNotification() {

        notificationChannelId = "evnoVoPlayerServiceChannel";

        // Channels exist only from API 26 on. Low importance keeps the notification silent, and
        // secret lock-screen visibility keeps it off the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(notificationChannelId, getString(R.string.app_name), importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.setShowBadge(false);
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // All four PendingIntents use request code 0, but each intent carries a different action,
        // so the system keeps them as four separate PendingIntents instead of merging them.
        Intent prevIntent = new Intent(this, VideoPlayerService.class);
        prevIntent.setAction("com.evnovo.musicplayer.action.prev");
        PendingIntent prevPendingIntent = PendingIntent.getService(this, 0, prevIntent, 0);

        Intent nextIntent = new Intent(this, VideoPlayerService.class);
        nextIntent.setAction("com.evnovo.musicplayer.action.next");
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent playIntent = new Intent(this, VideoPlayerService.class);
        playIntent.setAction("com.evnovo.musicplayer.action.play");
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);

        Intent stopIntent = new Intent(this, VideoPlayerService.class);
        stopIntent.setAction("com.evnovo.musicplayer.action.stopplayingweb");
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        // The session token is attached to the MediaStyle so the system treats the notification as
        // media controls.
        mediaSessionCompat = new MediaSessionCompat(this, "evnoVoSession");
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // The builder is kept in a field so updateNotification and the thumbnail callback can
        // change title, text or icon and rebuild without starting over.
        notificationBuilder = new NotificationCompat.Builder(mContext, notificationChannelId);
        notification = notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .addAction(R.drawable.ic_skip_previous, "Previous", prevPendingIntent) // #0
                .addAction(R.drawable.ic_play_pause, "Play/Pause", playPendingIntent)// #1
                .addAction(R.drawable.ic_skip_next, "Next", nextPendingIntent)     // #2
                // Apply the media style template
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(stopPendingIntent)
                        .setMediaSession(mediaSessionCompat.getSessionToken()))
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setShowWhen(false)
                .setOngoing(true)
                .setContentTitle(videoItem.getTitle())
                .setContentText(videoItem.getOwner())
                .build();

        // From here on, updateNotification and the thumbnail callback are allowed to re-post the
        // notification under the foreground id.
        isNotificationBuilt = true;

        // The thumbnail loads asynchronously, so the first notification has no large icon; the
        // Target callback adds the icon later.
        getBitmapFromURL(videoItem.getThumbnailUrl());
    }

    /**
     * Expects an intent with a non-null action, because the play branch calls getAction().equals
     * directly. START_NOT_STICKY means the system does not recreate the service with a null intent
     * after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recomputed on every start command from the current display metrics, so a density change
        // is picked up the next time a command arrives.
        popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195, getResources().getDisplayMetrics());
        popupHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        // The play-web action builds the popup first, because buildNotification reads videoItem,
        // which createVideoPopup takes from the extras. startForeground then posts that
        // notification under the id that updateNotification reuses.
        if ("com.evnovo.musicplayer.action.playingweb".equals(intent.getAction())) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Constants.repeatType = sharedPref.getInt(getString(R.string.repeat_type), 0);
            createVideoPopup(intent);
            buildNotification();
            startForeground(23987,
                    notification);
        } else if ("com.evnovo.musicplayer.action.stopplayingweb".equals(intent.getAction())) {
            closePopup();
        } else if (intent.getAction().equals("com.evnovo.musicplayer.action.play")) {
            playPause();
        } else if ("com.evnovo.musicplayer.action.next".equals(intent.getAction())) {
            stepForward();
        } else if ("com.evnovo.musicplayer.action.prev".equals(intent.getAction())) {
            stepBackward();
        }
        // Every action shares this return value, including the notification button actions that
        // only forward to player controls.
        return START_NOT_STICKY;
    }

    /**
     * Takes the numeric state the page reports, compares it with the YTPlayerState values and
     * stores the matching enum. Codes that match no state leave playerState unchanged.
     */
    public void setPlayingStatus(int playingStatus) {
        if (playingStatus == YTPlayerState.UNSTARTED.getValue()) {
            nextVid = true;
            playerState = YTPlayerState.UNSTARTED;
        } else if (playingStatus == YTPlayerState.BUFFERING.getValue()) {
            // Each time the player starts buffering, the stored preferred quality is sent to the
            // page again.
            String playbackQuality = Constants.getPlaybackQuality();
            webPlayer.loadScript(JavaScript.resetPlaybackQuality(playbackQuality));
            playerState = YTPlayerState.BUFFERING;
        } else if (playingStatus == YTPlayerState.PLAYING.getValue()) {
            playerState = YTPlayerState.PLAYING;
            updatePlayPauseButtonImage();

            // Starts a poll that runs every 250 ms. While the popup is open and no seek is in
            // progress, each tick asks the page for the current time and moves the seek bar to the
            // last known currentTime. It reschedules only while the state is still PLAYING, so a
            // pause or end report lets the loop stop.
            handler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    if (!isClosed && webPlayer != null && webPlayer.getPlayer() != null && !isSeeking) {
                        webPlayer.loadScript(JavaScript.getCurrentTime());
                        updateSeekBarProgress();
                    }
                    if (!isClosed && webPlayer != null && webPlayer.getPlayer() != null && playerState == YTPlayerState.PLAYING) {
                        handler.postDelayed(this, 250);
                    }
                }
            };
            runnable.run();

            // Runs the notification-content script only on the first PLAYING report after an
            // UNSTARTED one, for example after startVideo loads a new id.
            if (nextVid) {
                nextVid = false;
                webPlayer.loadScript(JavaScript.getVidUpdateNotiContent());
            }

            // Only for playlist links (linkType 1) with repeat type 1, read from preferences in
            // onStartCommand, and only once per service instance.
            if (Constants.linkType == 1 && Constants.repeatType == 1 && !isLoopSetPlayList) {
                webPlayer.loadScript(JavaScript.setLoopPlaylist());
                isLoopSetPlayList = true;
            }
        } else if (playingStatus == YTPlayerState.PAUSED.getValue()) {
            playerState = YTPlayerState.PAUSED;
            updatePlayPauseButtonImage();
        } else if (playingStatus == YTPlayerState.ENDED.getValue()) {
            playerState = YTPlayerState.ENDED;
            updatePlayPauseButtonImage();
            updateSeekBarProgress();

            videoItemIndex += 1;
            if(videoItemIndex >= relatedVideosList.size()) {
                videoItemIndex = 0;
            }
            videoItem = relatedVideosList.get(videoItemIndex);
            startVideo();
            setVideoDetails();

        } else if (playingStatus == YTPlayerState.CUED.getValue()) {
            playerState = YTPlayerState.CUED;
        }
    }

    /**
     * Only PLAYING and the PAUSED or ENDED states change the icon. BUFFERING, CUED and UNSTARTED
     * keep whatever icon is showing, and a call before the popup exists does nothing.
     */
    public void updatePlayPauseButtonImage() {
        if (playerState == null || btnPlayPause == null) {
            return;
        }
        if (playerState == YTPlayerState.PLAYING) {
            btnPlayPause.setImageResource(R.drawable.pause);
            Log.d("PLAYPAUSEBUTTON1", String.valueOf(playerState.getValue()));

        } else if (playerState == YTPlayerState.PAUSED || playerState == YTPlayerState.ENDED) {
            btnPlayPause.setImageResource(R.drawable.play);
            Log.d("PLAYPAUSEBUTTON2", String.valueOf(playerState.getValue()));

        }
    }

    /**
     * During playback the thumb follows currentTime; on ENDED it is pinned to the maximum and the
     * current-time label is reset to zero.
     */
    private void updateSeekBarProgress() {
        if (seekBar != null) {
            if (playerState == YTPlayerState.PLAYING) {
                seekBar.setProgress(currentTime);
            } else if (playerState == YTPlayerState.ENDED) {
                seekBar.setProgress(seekBar.getMax());
                tvPlayerCurrentTime.setText(MusicRepoStringUtility.convertDurationToShow(0));
            }
        }
    }

    private void destroyServiceOnFinish () {
        stopForeground(true);
        stopSelf();
    }

    /**
     * Asks the page whether the playlist has ended; the script is sent and nothing is returned
     * here.
     */
    public void isPlaylistEnded(){
        webPlayer.loadScript(JavaScript.isPlaylistEnded());
    }

    /**
     * These setters write through the static instance, which is this same service from onCreate
     * until closePopup clears it.
     */
    public void setNoItemsInPlaylist(int noItemsInPlaylist) {
        playerService.noItemsInPlaylist = noItemsInPlaylist;
    }

    public void setCurrVideoIndex(int currentVidIndex) {
        playerService.currVideoIndex = currentVidIndex;
    }

    public void setCurrentTime(int currentTime) {
        playerService.currentTime = currentTime;
    }

    public Context getAppContext() {
        return mContext;
    }

    /**
     * Marks the playlist for replay when the current index is the last one, for example index 4
     * with 5 items, since 4 + 1 == 5.
     */
    public void compare() {
        if ((playerService.currVideoIndex + 1) == playerService.noItemsInPlaylist) {
            replayPlaylist = true;
        }
    }

    /**
     * Sends only the load script for videoItem's id. The labels, seek bar and notification are
     * refreshed separately by setVideoDetails, so callers invoke both.
     */
    public void startVideo() {
        webPlayer.loadScript(
                JavaScript.loadVideoScript(videoItem.getVideoId()));
    }

    /**
     * Fills the detail labels and resets the time display for the new videoItem. The seek bar
     * maximum is the video's duration in seconds, so progress and currentTime use the same unit.
     */
    private void setVideoDetails() {

        ((TextView) playerView.findViewById(R.id.video_detail_title)).setText(videoItem.getTitle());

        ((TextView) playerView.findViewById(R.id.view_detail_count)).setText(videoItem.getViewCount());

        ((TextView) playerView.findViewById(R.id.video_detail_owner)).setText(videoItem.getOwner());

        tvPlayerEndTime.setText(MusicRepoStringUtility.convertDurationToShow(videoItem.getDurationInSeconds()));

        // Resetting currentTime here makes the polling runnable start the new video from zero
        // rather than from the previous video's position.
        currentTime = 0;
        tvPlayerCurrentTime.setText(MusicRepoStringUtility.convertDurationToShow(0));
        seekBar.setProgress(0);
        seekBar.setMax(videoItem.getDurationInSeconds());

        updateNotification();
    }

    /**
     * Does nothing until buildNotification has run, so calls made while createVideoPopup runs,
     * before the first notification exists, are skipped.
     */
    private void updateNotification() {
        if (isNotificationBuilt) {
            // The text update below is posted at once; the new thumbnail arrives later through the
            // Target, and until then the previous video's icon stays in the builder.
            getBitmapFromURL(videoItem.getThumbnailUrl());
            notification =
                    notificationBuilder.setContentTitle(videoItem.getTitle())
                    .setContentText(videoItem.getOwner())
                    .build();
            NotificationManagerCompat notificationManager
                    = NotificationManagerCompat.from(this);
            // Reusing the foreground id replaces the notification shown by startForeground instead
            // of adding a second one.
            notificationManager.notify(23987, notification);
        }
    }

    /**
     * Loads the image at url with Picasso into the field-held target. When it arrives, the large
     * icon is set and the notification is re-posted under the same id.
     */
    private void getBitmapFromURL(String url) {

        try {
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (isNotificationBuilt) {
                        notification =
                                notificationBuilder
                                        .setLargeIcon(bitmap)
                                        .build();

                        NotificationManagerCompat notificationManager
                                = NotificationManagerCompat.from(VideoPlayerService.this);
                        notificationManager.notify(23987, notification);
                    }
                }

                // On a failed load nothing changes, so the notification keeps its current icon or
                // none.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // If starting the load throws, the exception is caught and the notification is simply
            // left as it is.
            Picasso.with(this).load(url).into(target);
        } catch (Exception e) {
        }
    }

    /**
     * Builds both overlay windows (the player and the closing bar at the bottom), loads the player
     * page and wires every control. The final size and position come later from the global layout
     * listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createVideoPopup(Intent intent) {

        Bundle extras = intent.getExtras();
        isClosed = false;
        if (extras != null) {
            videoItem = (VideoItem) extras.getSerializable("videoItem");
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // New LayoutParams objects are made for every popup, so any earlier geometry is dropped
        // here.
        initParams();

        // A popup that still shows goes, with its home watcher and page, before the new one.
        if (playerView != null && !fullScreenModOn) {
            windowManager.removeView(playerView);
            windowManager.removeView(closingBarLayout);
            homeButtonWatcher.stopWatch();
            webPlayer.destroy();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        playerView = (LinearLayout) inflater.inflate(R.layout.player_webview, null, false);
        closingBarLayout = (RelativeLayout) inflater.inflate(R.layout.popup_closing_bar, null, false);
        closingBarImageView = closingBarLayout.findViewById(R.id.closing_bar_imageview);

        playerLayout = (RelativeLayout) playerView.findViewById(R.id.player_layout);
        expandedWindowBarLayout = (RelativeLayout) playerView.findViewById(R.id.expanded_window_bar_layout);

        webPlayerFrame = (FrameLayout) playerView.findViewById(R.id.web_player_frame);

        tvPlayerCurrentTime = (TextView) playerView.findViewById(R.id.player_current_time);
        tvPlayerEndTime = (TextView) playerView.findViewById(R.id.player_end_time);

        // The WebView is created and set up before it is added, and the popup touch listener is
        // attached to it, because the WebView covers the player area where the user drags.
        webPlayer = new WebPlayer(this);
        webPlayer.setupPlayer();
        playerLayout.addView(webPlayer.getPlayer(), parWebView);
        webPlayer.getPlayer().setOnTouchListener(new VideoPopupTouchListener());

        // Playlist links load the playlist page. Single videos first store the id in
        // ConstantStrings and then load the video page built from it. Both pages are loaded with
        // the player API URL as their base.
        if (Constants.linkType == 1) {
            webPlayer.loadDataWithUrl("https://www.youtube.com/player_api", ConstantStrings.getPlayListHTML(), "text/html", null, null);
        } else {
            ConstantStrings.setVideoId(videoItem.getVideoId());
            webPlayer.loadDataWithUrl("https://www.youtube.com/player_api", ConstantStrings.getVideoHTML(0), "text/html", null, null);
        }

        WindowManager displayWindowManager =
                (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        navigationBarHeight = 0;
        // The navigation bar height counts only when the device lacks a hardware back or home key;
        // otherwise it stays 0. A missing resource id also leaves it at 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            if (!hasBackKey || !hasHomeKey)
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        statusBarHeight = 0;
        int resourceIdStatus = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceIdStatus > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceIdStatus);
        }

        // Both the real and the usable display sizes are read, because the positioning code mixes
        // them.
        DisplayMetrics rMetrics = new DisplayMetrics();
        displayWindowManager.getDefaultDisplay().getRealMetrics(rMetrics);
        realScrnHeight = rMetrics.heightPixels;
        realScrnWidth = rMetrics.widthPixels;
        Log.d("GETREALMETRICS", String.valueOf(rMetrics.heightPixels));

        // getSize can report less than getRealMetrics when system bars take space, for example
        // 1794 against 1920 pixels high.
        Display display = displayWindowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        scrnWidth = size.x;
        scrnHeight = size.y;

        //playerView size and position are set once the layout has been measured
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once, because the listener removes itself first. It moves the popup to the
            // bottom-right using its measured size, then immediately expands it to full screen and
            // starts fetching related videos.
            public void onGlobalLayout() {
                playerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                param_player.x = scrnWidth - playerView.getMeasuredWidth();
                param_player.y = scrnHeight - playerView.getMeasuredHeight();
                windowManager.updateViewLayout(playerView, param_player);
                expandWindow(true);
            }
        });

        // This listener stays registered and re-centres the closing bar on every layout pass. Its
        // y is the real height minus the bar's own height and both system bar heights, which puts
        // it just above the navigation bar.
        closingBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                closingBarWMLayoutParams.x = (realScrnWidth - closingBarLayout.getMeasuredWidth()) / 2;
                closingBarWMLayoutParams.y =
                        realScrnHeight
                                - closingBarLayout.getMeasuredHeight()
                                - statusBarHeight
                                - navigationBarHeight;
                windowManager.updateViewLayout(closingBarLayout, closingBarWMLayoutParams);
            }
        });

        // Both windows are added at the top-left first; the layout listeners above reposition them
        // once they have been measured.
        param_player.gravity = Gravity.TOP | Gravity.LEFT;
        param_player.x = 0;
        param_player.y = 0;
        windowManager.addView(playerView, param_player);

        closingBarWMLayoutParams.gravity = Gravity.TOP;
        closingBarWMLayoutParams.x = 0;
        closingBarWMLayoutParams.y = 0;
        windowManager.addView(closingBarLayout, closingBarWMLayoutParams);

        btnFullScreenButtonOnExpandedLayout = (ImageButton) playerView.findViewById(R.id.fullScreenButton);
        btnFullScreenButtonOnExpandedLayout.setOnClickListener(this);

        // The popup buttons call the same methods as the notification actions, so both paths
        // behave the same.
        btnPlayPause = (ImageButton) playerView.findViewById(R.id.btn_play_pause);
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPause();
            }
        });

        btnStepForward = (ImageButton) playerView.findViewById(R.id.btn_step_forward);
        btnStepForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepForward();
            }
        });

        btnStepBackward = (ImageButton) playerView.findViewById(R.id.btn_step_backward);
        btnStepBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepBackward();
            }
        });

        seekBar = (SeekBar) playerView.findViewById(R.id.player_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the currentTime held when the event fires, so after a user drag
                // it catches up on the next progress change. User drags seek the page to progress,
                // in seconds, and update currentTime.
                tvPlayerCurrentTime.setText(MusicRepoStringUtility.convertDurationToShow(currentTime));
                if (fromUser) {
                    webPlayer.loadScript(JavaScript.seekTo(progress));
                    currentTime = progress;
                }
            }

            // Together with onStopTrackingTouch, this stops the polling loop from fighting the
            // user's drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }
        });

        btnMinimize = (ImageButton) playerView.findViewById(R.id.btn_minimize);
        btnMinimize.setOnClickListener(this);

        btnClose = (Button) playerView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        btnBack = (Button) playerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        // setVideoDetails needs the labels and seek bar found above, so it runs after all views
        // are bound.
        setVideoDetails();

        // The home-key watcher starts last, after btnBack exists, because its listener reads the
        // button's visibility.
        homeButtonWatcher = new HomeButtonWatcher(this);
        homeButtonWatcher.setOnHomePressedListener(new HomeButtonListener());
        homeButtonWatcher.startWatch();
    }

    /**
     * Wraps below zero to the last item, so with 5 items index 0 becomes 4. It then loads the
     * video and refreshes the labels, seek bar and notification.
     */
    private void stepBackward() {
        updatePlayPauseButtonImage();
        updateSeekBarProgress();

        videoItemIndex-=1;
        if(videoItemIndex < 0) {
            videoItemIndex = relatedVideosList.size() - 1;
        }
        videoItem = relatedVideosList.get(videoItemIndex);
        startVideo();
        setVideoDetails();
    }

    private void stepForward() {
        updatePlayPauseButtonImage();
        updateSeekBarProgress();

        videoItemIndex+=1;
        if(videoItemIndex >= relatedVideosList.size()) {
            videoItemIndex = 0;
        }
        videoItem = relatedVideosList.get(videoItemIndex);
        startVideo();
        setVideoDetails();
    }

    /**
     * Sends a pause or play script based on the last state the page reported. The icon changes
     * later, when the page reports the new state, and no script is sent while the state is null,
     * buffering, cued or unstarted.
     */
    private void playPause() {
        if(playerState != null ){
            if (playerState == YTPlayerState.PLAYING) {
                webPlayer.loadScript(JavaScript.pauseVideoScript());
            } else if (playerState == YTPlayerState.PAUSED || playerState == YTPlayerState.ENDED) {
                webPlayer.loadScript(JavaScript.playVideoScript());
            }
        }
    }

    /**
     * Creates the WebView params and both window params. The overlay type is chosen by API level,
     * because TYPE_APPLICATION_OVERLAY is required from API 26 on.
     */
    private void initParams() {
        parWebView = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        int LAYOUT_TYPE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath, and
        // FLAG_WATCH_OUTSIDE_TOUCH delivers touches outside the popup to it as outside events.
        param_player = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT
                , LAYOUT_TYPE
                , WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);

        closingBarWMLayoutParams =new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
                , LAYOUT_TYPE
                , WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
    }

    /**
     * Injects the page-side script that listens for player state changes.
     */
    public void addStateChangeListener (){
        webPlayer.loadScript(JavaScript.onPlayerStateChangeListener());
    }

    /**
     * Re-attaches both overlay windows after full screen and resumes playback. It relies on the
     * full-screen branch of onClick having removed the views and saved playerViewParams.
     */
    public void startAgain() {
        windowManager.addView(playerView,playerViewParams);
        windowManager.addView(closingBarLayout, closingBarWMLayoutParams);
        webPlayer.loadScript(JavaScript.playVideoScript());

    }

    /**
     * Fills the screen with the player window. The video area's height is set from the screen
     * width, and the expanded details, window bar and back button are shown. fetchVideoList is
     * true only on the first layout, which builds the list and starts the related-video task; a
     * tap on the minimized popup passes false and keeps the existing list.
     */
    private void expandWindow(boolean fetchVideoList) {


        param_player.x = 0;
        param_player.y = 0;
        param_player.width = WindowManager.LayoutParams.MATCH_PARENT;
        param_player.height = WindowManager.LayoutParams.MATCH_PARENT;

        windowManager.updateViewLayout(playerView, param_player);

        ViewGroup.LayoutParams webPlayerFrameLayoutParams = webPlayerFrame.getLayoutParams();
        webPlayerFrameLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        webPlayerFrame.setLayoutParams(webPlayerFrameLayoutParams);

        ViewGroup.LayoutParams playerLayoutParams = playerLayout.getLayoutParams();
        playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is width × 30 / 53 with integer division, so a 1080-pixel-wide screen gives 32400
        // / 53 = 611 pixels.
        playerLayoutParams.height = ((scrnWidth * 30) / 53);
        playerLayout.setLayoutParams(playerLayoutParams);

        ViewGroup.LayoutParams wvPlayerLayoutParams = webPlayer.getPlayer().getLayoutParams();
        wvPlayerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        playerLayout.updateViewLayout(webPlayer.getPlayer(), wvPlayerLayoutParams);
        playerView.findViewById(R.id.expandedLayout).setVisibility(View.VISIBLE);

        // The adapter and list are created before the task, which receives both.
        if (fetchVideoList) {
            setVideoListView();
            relatedVideoTask = (RelatedVideoTask) new RelatedVideoTask(videoItem.getVideoId(), getApplicationContext(), rvItemAdapter, relatedVideosList).execute();
        }

        // btnBack being visible is what the rest of the class treats as the expanded state.
        expandedWindowBarLayout.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the details and shrinks every nested layout to the popup size, then moves the window
     * to the bottom-right with a 20 px margin. For example, 1080 − 390 − 20 = 670 for x, and 1920
     * − 220 − 0 − 48 − 20 = 1632 for y.
     */
    public void minimizeWindow() {
        playerView.findViewById(R.id.expandedLayout).setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams playerViewLayoutParams = playerView.getLayoutParams();
        playerViewLayoutParams.height = popupHeight;
        playerViewLayoutParams.width = popupWidth;
        playerView.setLayoutParams(playerViewLayoutParams);

        ViewGroup.LayoutParams webPlayerFrameLayoutParams = webPlayerFrame.getLayoutParams();
        webPlayerFrameLayoutParams.width = popupWidth;
        webPlayerFrame.setLayoutParams(webPlayerFrameLayoutParams);

        ViewGroup.LayoutParams wvPlayerLayoutParams = webPlayer.getPlayer().getLayoutParams();
        wvPlayerLayoutParams.width = popupWidth;

        ViewGroup.LayoutParams playerLayoutParams = playerLayout.getLayoutParams();
        playerLayoutParams.width = popupWidth;
        playerLayoutParams.height = popupHeight;
        playerLayout.setLayoutParams(playerLayoutParams);

        playerLayout.updateViewLayout(webPlayer.getPlayer(), wvPlayerLayoutParams);

        param_player.x = realScrnWidth - popupWidth - 20;
        param_player.y = realScrnHeight - popupHeight - navigationBarHeight - statusBarHeight - 20;

        windowManager.updateViewLayout(playerView, param_player);

        // Hiding btnBack marks the minimized state, which shrinkPlayerOnBackPressed and the home
        // listener check.
        expandedWindowBarLayout.setVisibility(View.GONE);
        btnBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Minimizes only from the expanded state, so a second back press does not re-run the layout
     * changes.
     */
    public void shrinkPlayerOnBackPressed() {
        if (btnBack.getVisibility() == View.VISIBLE) {
            minimizeWindow();
        }
    }

    public boolean isBackButtonVisible() {
        return btnBack.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes a fresh list seeded with the current video at index 0, which matches videoItemIndex's
     * starting value of 0. The list view shows whatever the adapter holds.
     */
    private void setVideoListView() {

        relatedVideosList = new ArrayList<VideoItem>();
        rvItemAdapter = new RelatedVideoArrayAdapter(this, relatedVideosList);
        relatedVideosListView = (ListView) playerView.findViewById(R.id.relatedVideoList);
        relatedVideosListView.setAdapter(rvItemAdapter);
        relatedVideosListView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        relatedVideosList.add(videoItem);

        relatedVideosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {

                // A tapped row becomes the current video, and its position becomes the index that
                // next and previous continue from.
                videoItem = relatedVideosList.get(position);
                startVideo();
                setVideoDetails();
                videoItemIndex = position;
            }

        });
    }

    /**
     * Stops the home watcher and the foreground state and asks the service to stop. Once the
     * service is destroyed, onDestroy removes the windows and the page.
     */
    public void closePopup() {
        homeButtonWatcher.stopWatch();
        stopForeground(true);
        stopSelf();

        // Makes any polling tick that is already queued skip its work and not reschedule.
        isClosed = true;

        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }

        // From here on, getVideoPlayerService returns null, so other classes can no longer reach
        // this instance through the static field.
        playerService = null;

        // Removes only the runnable from the most recent PLAYING report, on the handler that
        // posted it.
        handler.removeCallbacks(runnable);
    }

    /**
     * Starts MainActivity again with the intent stored on its static context.
     */
    public void backToApp() {
        Intent restartIntent = MainActivity.context.getIntent();
        MainActivity.context.startActivity(restartIntent);
    }

    /**
     * Handles close, back, minimize and full-screen taps; the play, next and previous buttons use
     * their own listeners.
     */
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.btn_close:
                    closePopup();
                    break;
                case R.id.btn_back:
                    minimizeWindow();
                    backToApp();
                    break;
                case R.id.btn_minimize:
                    minimizeWindow();
                    break;
                case R.id.fullScreenButton:
                    // Set first so that createVideoPopup, if it runs while the full-screen
                    // activity is open, does not try to remove windows that are already detached.
                    fullScreenModOn = true;
                    webPlayer.loadScript(JavaScript.pauseVideoScript());
                    Intent fullScreenIntent = new Intent(getAppContext(), FullScreenVideoPlayer.class);
                    fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    windowManager.removeView(playerView);
                    windowManager.removeView(closingBarLayout);
                    // Saved before the activity starts so startAgain can add the popup back with
                    // the same params. FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                    // started from a non-activity context.
                    playerViewParams = (WindowManager.LayoutParams) playerView.getLayoutParams();
                    mContext.startActivity(fullScreenIntent);
                    break;
        }
    }

    /**
     * Resets linkType to 0 and unregisters the screen receiver. If a popup was built, it also
     * closes an active full-screen player, detaches both windows, destroys the page and advances
     * the stored view counter.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenStateBroadcastReceiver);
        Constants.linkType = 0;
        if (playerView != null) {
            FullScreenVideoPlayer f = FullScreenVideoPlayer.getFullScreenVideoPlayer();
            if(f != null && f.isActive()) {
                f.onBackPressed();
            }

            windowManager.removeView(playerView);
            windowManager.removeView(closingBarLayout);

            webPlayer.destroy();

            int viewCount = PreferenceManager.getDefaultSharedPreferences(getAppContext())
                    .getInt(getString(R.string.video_view_count), 5);
            if (viewCount < 15) {
                ++viewCount;
                // Advances a stored counter that cycles 0 to 4. A stored 3 becomes 4, a stored 4
                // becomes 5 and then 0, and a missing value defaults to 5 and also ends as 0.
                // Values of 15 or more are left untouched.
                viewCount = viewCount > 4 ? 0 : viewCount;
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(this.getString(R.string.video_view_count), viewCount);
                editor.commit();
            }
        }

        stopForeground(true);
    }

    public WebPlayer getWebPlayer() {
        return webPlayer;
    }

    /**
     * Uses the same bottom-right corner as minimizeWindow, raised by the keyboard height; for
     * example, a 600 px keyboard moves y from 1632 to 1032.
     */
    public void moveWindowForKeyboard(int keyboardHeigth) {
        param_player.x = realScrnWidth - popupWidth - 20;
        param_player.y = realScrnHeight - popupHeight - navigationBarHeight - statusBarHeight - 20 - keyboardHeigth;

        windowManager.updateViewLayout(playerView, param_player);
    }

    public boolean isFullScreenModOn() {
        return fullScreenModOn;
    }

    public void setFullScreenModOn(boolean fullScreenModOn) {
        this.fullScreenModOn = fullScreenModOn;
    }

    /**
     * Lets a bound client get the service instance directly, since it runs in the same process.
     */
    public class ServiceBinder extends Binder {
        public VideoPlayerService getService() {
            return VideoPlayerService.this;
        }
    }

    /**
     * Treats both a home press and a long menu press as a request to leave full screen and
     * minimize the popup.
     */
    private class HomeButtonListener implements OnHomePressedListener {

        public void onHomePressed() {
            minimize();
        }

        public void onMenuLongPressed() {
            minimize();
        }

        /**
         * Closes an active full-screen player first, then shrinks the popup only if it is
         * expanded.
         */
        private void minimize(){

            if(FullScreenVideoPlayer.getFullScreenVideoPlayer() != null && FullScreenVideoPlayer.getFullScreenVideoPlayer().isActive()){
                FullScreenVideoPlayer.getFullScreenVideoPlayer().onBackPressed();
            }
            if (btnBack.getVisibility() == View.VISIBLE) {
                minimizeWindow();
            }
        }
    }

    /**
     * Lets the minimized popup be dragged, tapped to expand, or dropped on the closing bar to
     * close. Start positions are kept between events of one gesture.
     */
    private class VideoPopupTouchListener implements View.OnTouchListener {

        int paramX, paramY, startX, startY, endX, endY;
        long actionDownTime, actionUpTime;

        /**
         * A press counts as a tap when it lasts under 200 ms and moves less than 12 px on each
         * axis.
         */
        final int MAX_DOWN_DURATION_FOR_CLICK = 200;
        final int MAX_DISTANCE_FOR_CLICK = 12;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // While expanded, touches go to the WebView instead of moving the window.
            if (playerView.findViewById(R.id.expandedLayout).getVisibility() == View.VISIBLE)
                return false;

            switch (event.getAction()) {
                // Records the raw screen point and the window's position so that later moves are
                // applied as offsets from the start of the gesture.
                case MotionEvent.ACTION_DOWN:
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    paramX = param_player.x;
                    paramY = param_player.y;
                    actionDownTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:
                    endX = (int) event.getRawX();
                    endY = (int) event.getRawY();

                    actionUpTime = System.currentTimeMillis();

                    // Dropping the popup over the closing bar closes it; in every case the closing
                    // bar is hidden again on release.
                    if (closingBarImageView.getVisibility() == View.VISIBLE && isPlayerInBoundsOfClosingBar()) {
                        closingBarImageView.setVisibility(View.GONE);
                        closePopup();
                    } else {
                        closingBarImageView.setVisibility(View.GONE);
                        // Example: a press at (100, 100) released at (105, 108) after 150 ms is a
                        // tap, so the popup expands and keeps its existing related list.
                        if (isClickEvent(startX, startY, endX, endY, actionDownTime, actionUpTime)) {
                            expandWindow(false);
                        }
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    int deltaX = ((int) event.getRawX()) - startX;
                    int deltaY = ((int) event.getRawY()) - startY;
                    long actionMoveActionTime = System.currentTimeMillis();

                    // The drag starts once the finger moves past 12 px or is held longer than 200
                    // ms. The closing bar then appears and turns red while the popup covers it.
                    if (Math.abs(deltaX) > MAX_DISTANCE_FOR_CLICK
                            || Math.abs(deltaY) > MAX_DISTANCE_FOR_CLICK
                            || (actionMoveActionTime - actionDownTime) > MAX_DOWN_DURATION_FOR_CLICK) {
                        closingBarImageView.setVisibility(View.VISIBLE);
                        if (isPlayerInBoundsOfClosingBar()) {
                            closingBarImageView.setImageResource(R.drawable.closing_circle_red);
                        } else {
                            closingBarImageView.setImageResource(R.drawable.closing_circle);
                        }

                        param_player.x = paramX + deltaX;
                        param_player.y = paramY + deltaY;

                        // Keeps the popup inside the screen width: with a 1080-pixel screen and a
                        // 390-pixel popup, x stays between 0 and 690.
                        if (param_player.x < 0)
                            param_player.x = 0;
                        else if ((param_player.x + popupWidth) > scrnWidth) {
                            param_player.x = scrnWidth - popupWidth;
                        }

                        // Keeps the popup above the navigation bar: y stays between 0 and the real
                        // height minus the popup height and both system bar heights.
                        if (param_player.y < 0) {
                            param_player.y = 0;
                        } else if ((param_player.y + popupHeight) > (realScrnHeight - statusBarHeight - navigationBarHeight)) {
                            param_player.y = realScrnHeight - popupHeight - statusBarHeight - navigationBarHeight;
                        }
                        windowManager.updateViewLayout(playerView, param_player);
                    }
                    break;
            }
            return true;
        }

        /**
         * The thresholds are exclusive here: a move of exactly 12 px or a hold of exactly 200 ms
         * is not a tap.
         */
        private boolean isClickEvent(int startX, int startY, int endX, int endY, long startTime, long endTime) {
            int differenceX = Math.abs(endX - startX);
            int differenceY = Math.abs(endY - startY);
            return !(differenceX >= MAX_DISTANCE_FOR_CLICK || differenceY >= MAX_DISTANCE_FOR_CLICK
                    || endTime - startTime >= MAX_DOWN_DURATION_FOR_CLICK);
        }

        /**
         * @return true if player view holds the ImageClosing View rectangle, false if not
         **/
        private boolean isPlayerInBoundsOfClosingBar() {

            // Each array holds two screen points: [0] is the top-left corner and [1] the
            // bottom-right corner.
            int[][] rectCloseButton = new int[2][2];
            int[][] rectPlayerView = new int[2][2];

            //Upper left coordinate of the close button
            closingBarImageView.getLocationOnScreen(rectCloseButton[0]);
            //Upper left coordinate of the player view
            playerView.getLocationOnScreen(rectPlayerView[0]);

            rectCloseButton[1][0] = rectCloseButton[0][0] + closingBarImageView.getWidth();
            rectCloseButton[1][1] = rectCloseButton[0][1] + closingBarImageView.getHeight();

            rectPlayerView[1][0] = rectPlayerView[0][0] + playerView.getWidth();
            rectPlayerView[1][1] = rectPlayerView[0][1] + playerView.getHeight();

            // Horizontally, the player must span the whole icon strictly: its left edge lies left
            // of the icon's left edge and its right edge lies right of the icon's right edge.
            boolean areSidesTouching =
                    rectPlayerView[0][0] < rectCloseButton[0][0] && rectPlayerView[1][0] > rectCloseButton[1][0];
            // Vertically, the player's bottom must reach more than 60% of the icon's height below
            // the icon's top; with a 100-pixel icon, that means more than 60 px.
            boolean isInBoundsY = (rectPlayerView[1][1] - rectCloseButton[0][1]) > (closingBarImageView.getHeight() * 0.6);

            return areSidesTouching && isInBoundsY;
        }
    }


    /**
     * Pauses the page when the screen turns off, but only while it is playing or buffering.
     * Screen-on events are received but ignored.
     */
    private BroadcastReceiver screenStateBroadcastReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (webPlayer != null) {
                    if (playerState == YTPlayerState.PLAYING || playerState == YTPlayerState.BUFFERING) {
                        webPlayer.loadScript(JavaScript.pauseVideoScript());
                    }
                }
            }
        }
    };

}
