/*
 * Shows the current room as a draggable floating badge with a spinning cover image, the room name
 * and the room id. Taps on the cover or text, and taps on close that get past the call and game
 * checks, are passed to a FloatClickListener and then hide the badge. Touch handling is split
 * between onInterceptTouchEvent, which lets taps reach the children until the finger moves past
 * dragSlop, and onTouchEvent, which moves the badge by translation. Both methods share
 * lastRawX/lastRawY so that the drag continues smoothly from one to the other. The host calls
 * onResume to fill in and show the badge and start the spin, and calls onStop to stop the spin and
 * hide it.
 */
package com.vellara.app.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.game.IGameService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.kerry.AppInstallHelper;
import com.vellara.app.R;
import com.vellara.app.glide.GlideLoader;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.baseview.BaseLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppFloatingGroup extends BaseLayout {

    public long downTime;
    public long moveTime;
    private int lastRawX, lastRawY;
    /**
     * The slop is in raw pixels, and going past it on either axis turns the gesture into a drag.
     */
    private final int dragSlop = 10;// 最小分发距离
    public int screenWidth;// 屏幕宽度
    public int screenHeight;// 屏幕高度
    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private ObjectAnimator rotateAnimator;
    private FloatClickListener listener;

    /**
     * This is true only while a MOVE arrives more than 300 ms after DOWN, and it is reset on DOWN
     * and UP.
     */
    public boolean isClick = false;
    private float downRawX;
    private float downRawY;
    /**
     * This holds the badge's on-screen position from the last size change, and it is the origin
     * that drag translations are clamped against.
     */
    int[] screenLocation = new int[2];
    /**
     * This keeps repeated onResume calls from restarting the spin, and onStop clears it.
     */
    private Boolean animStarted = false;

    public AppFloatingGroup(Context context) {
        this(context, null);
    }

    public AppFloatingGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppFloatingGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The screen size is read only here, so later display changes are not reflected in the
        // drag limits.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater.from(context).inflate(R.layout.tip_address, this, true);
        // The views must be looked up after the layout is inflated into this group.
        initViews();
    }

    private void initViews() {
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.ll_close);
        avatarView = (ImageView) findViewById(R.id.civ_float_imag);
        nameView = (TextView) findViewById(R.id.tv_float_name);
        idView = (TextView) findViewById(R.id.tv_float_id);
        LinearLayout textLayout = (LinearLayout) findViewById(R.id.llt_text);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log2.info("悬浮  关闭点击");
                // When the current room's pattern is 106, closing is refused with a toast and the
                // listener is not called.
                if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
                    Toast2.show("正在通话中，无法关闭房间");
                    return;
                }
                IGameService gameService = (IGameService) ServiceCenter.get(IGameService.class);
                // A user who is playing a game must confirm leaving before the badge closes;
                // otherwise it closes at once.
                if (gameService.getGameSession().isMePlayingGame()) {
                    confirmExitRoom();
                } else {
                    closeFloating();
                }
            }
        });

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log2.info("悬浮  头像点击");
                if (listener != null) {
                    listener.onContentClick();
                }
                // The badge hides even when no listener is set.
                hide();
            }
        });
        textLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log2.info("悬浮  文字点击");
                if (listener != null) {
                    listener.onContentClick();
                }
                hide();
            }
        });
        if (rotateAnimator == null) {
            initRotateAnimator();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void confirmExitRoom() {
        ((IGameService) ServiceCenter.get(IGameService.class)).confirmExitGame(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isConfirmed) {
                // Only a confirmed choice closes the badge, and a declined choice leaves it as it
                // is.
                if (isConfirmed) {
                    closeFloating();
                }
                return null;
            }
        });
    }

    private void closeFloating() {
        if (listener != null) {
            // The listener is told before the badge hides, so it still sees the badge as visible.
            listener.onCloseClick();
        }
        hide();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means room-leave events arrive only
        // while the badge is in a window.
        EventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    /**
     * Delivery on the main thread lets the badge's visibility be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveRoom(RoomEvent.OnRoomLeave event) {
        hide();
    }

    public void setId(String id) {

    }

    public void setOnFloatClickListener(FloatClickListener listener) {
        this.listener = listener;
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This position is taken after layout, and onTouchEvent adds translation relative to it.
        getLocationOnScreen(screenLocation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        boolean intercepted = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = false;
                downTime = System.currentTimeMillis();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                Log2.info("悬浮 ACTION_DOWN isClick:" + isClick);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTime = System.currentTimeMillis();
                // A MOVE at 450 ms after DOWN sets isClick true, while one at 200 ms leaves it
                // false.
                if (moveTime - downTime > 300) {
                    isClick = true;
                } else {
                    isClick = false;
                }
                // For example, a DOWN at x = 100 followed by a MOVE at x = 111 gives a difference
                // of 11, which is over 10, so the parent takes the gesture from the child.
                if (Math.abs(downRawX - event.getRawX()) > dragSlop || Math.abs(downRawY - event.getRawY()) > dragSlop) {
                    intercepted = true;
                }
                Log2.info("悬浮 ACTION_MOVE isClick:" + isClick);
                Log2.info("悬浮  moveTime:" + moveTime + " move间隔:" + (moveTime - downTime));
                break;
            case MotionEvent.ACTION_UP:
                isClick = false;
                Log2.info("悬浮 ACTION_UP isClick:" + isClick);
                break;
            default:
                break;
        }
        // Every event seen here is recorded, so the first delta in onTouchEvent is measured from
        // the last intercepted move and the badge does not jump.
        lastRawX = rawX;
        lastRawY = rawY;
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is between consecutive events, and it is added to the translation the
                // badge already has.
                int deltaX = rawX - lastRawX;
                int deltaY = rawY - lastRawY;

                int finalX = (int) (ViewHelper.getTranslationX(this) + deltaX);
                int finalY = (int) (ViewHelper.getTranslationY(this) + deltaY);

                // Keep the view inside the screen bounds
                if (finalX < -screenLocation[0]) {
                    finalX = -screenLocation[0];
                }
                // With screenLocation[0] = 40, screenWidth = 1080 and a width of 200, finalX is
                // held within -40 to 840, which keeps the whole badge on screen.
                if (finalX > screenWidth - screenLocation[0] - getMeasuredWidth()) {
                    finalX = screenWidth - screenLocation[0] - getMeasuredWidth();
                }
                // The top limit sits 25 dp below the screen's top edge, while the bottom limit is
                // flush with the screen's bottom edge.
                int topMargin = -screenLocation[1] + AppInstallHelper.dp2px(25.0F);
                if (finalY < topMargin) {
                    finalY = topMargin;
                }
                int bottomMargin = screenHeight - screenLocation[1] - getMeasuredHeight();
                if (finalY > bottomMargin) {
                    finalY = bottomMargin;
                }
                ViewHelper.setTranslationX(this, finalX);
                ViewHelper.setTranslationY(this, finalY);
                break;
            default:
                break;
        }
        lastRawX = rawX;
        lastRawY = rawY;
        Log2.info("悬浮  父容器消费---");
        // Returning true for every action keeps the rest of the gesture coming here.
        return true;
    }

    public void onResume() {
        RoomBaseInfo baseInfo = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo();
        // The badge is shown only for a positive room id, and otherwise its visibility is left
        // unchanged.
        if (baseInfo.getRoomId() > 0) {
            setVisibility(VISIBLE);
            nameView.setText(baseInfo.getRoomName());
            // The alternate id is shown when it is positive; for example, roomId2 = 0 with roomId
            // = 123 shows "123".
            idView.setText(String.valueOf(baseInfo.getRoomId2() > 0 ? baseInfo.getRoomId2() : baseInfo.getRoomId()));
            String cover = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomCover();
            String headUrl = PathData.getHeadImgUrl(cover, 2);
            GlideLoader.GlideImageLoader.loadImage(getContext(), headUrl, com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder, avatarView);
        }
        // The spin starts at most once between calls to onStop.
        if (!animStarted) {
            rotateAnimator.start();
            animStarted = true;
        }

    }

    private void initRotateAnimator() {
        // The cover makes one full turn every 3000 ms at a constant speed, and a repeat count of
        // -1 repeats it without end.
        rotateAnimator = ObjectAnimator.ofFloat(avatarView, "rotation", new float[]{0.0f, 360.0f});
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(-1);
        rotateAnimator.setDuration(3000L);
    }

    public void onStop() {
        // Clearing the flag lets the next onResume start the spin again, and the badge is hidden
        // whatever the room state is.
        animStarted = false;
        rotateAnimator.cancel();
        rotateAnimator.end();
        setVisibility(GONE);
    }


    /**
     * onContentClick fires for a tap on the cover or the text, while onCloseClick fires only when
     * a close tap gets past the call and game checks.
     */
    public interface FloatClickListener {

        void onContentClick();

        void onCloseClick();

    }
}
