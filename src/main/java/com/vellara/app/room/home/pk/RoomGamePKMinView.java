/*
 * Minimised, draggable PK badge for a room, whose presenter is a PkInfoRepository used for role
 * checks. A touch listener on minRootView moves the whole view by translation, clamped to the
 * display using the on-screen position captured at the first size change, and reports a press that
 * is not a drag as onPkMinClick. setPkState, or updatePkState after it converts room-level PK
 * data, switches between the common and playing layouts by stage and fills the label, avatars and
 * score bar. setPkTime updates the timer text. Views come from a lazily built id-to-view cache.
 */
package com.vellara.app.room.home.pk;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nineoldandroids.view.ViewHelper;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.fenlario.easyfloat.utils.DisplayUtils;
import com.kerry.AppInstallHelper;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.room.R;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;

import proto.nano.ChairMessages;
import proto.nano.PkMessages;
import proto.nano.RoomPkExt;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class RoomGamePKMinView extends MvpBaseView<RoomGamePKViewContract, PkInfoRepository> implements RoomGamePKViewContract {
	/**
	 * Display height in pixels, read in setView. It bounds vertical dragging.
	 */
	private int displayHeight;
	/**
	 * Display width in pixels, read in setView. It bounds horizontal dragging.
	 */
	private int displayWidth;
	private long downTime;
	/**
	 * Reset on every down event and recomputed on every move. While true, the release is not
	 * reported as a click.
	 */
	private boolean longPressed;
	private long moveTime;
	private HashMap cachedViews;
	private OnPkMinListener onPkMinListener;
	private DecimalFormat decimalFormat;
	/**
	 * Raw screen x of the previous touch event. It is updated after every event, so each move
	 * applies only the delta since the event before it.
	 */
	private int lastRawX;
	private int lastRawY;
	/**
	 * On-screen x and y of the view, captured in onSizeChanged. The drag clamps subtract them to
	 * turn screen limits into translation limits.
	 */
	private int[] screenLocation;
	private int screenWidth;
	private int usableHeight;
	private boolean needsInitLayout;

	@Override
	public BasePresenter createPresenter() {

		return newPresenter();

	}

	public final OnPkMinListener getOnPkMinListener() {

		return this.onPkMinListener;

	}

	public final void setOnPkMinListener(OnPkMinListener listener) {

		this.onPkMinListener = listener;

	}

	public RoomGamePKMinView(Context context) {

		super(context);
		// The pattern "#.0" keeps one fractional digit. For example, 12345 / 10000.0 = 1.2345
		// formats as "1.2".
		this.decimalFormat = new DecimalFormat("#.0");
		this.screenLocation = new int[2];
		this.needsInitLayout = true;
		this.onCreate();

	}

	public RoomGamePKMinView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.decimalFormat = new DecimalFormat("#.0");
		this.screenLocation = new int[2];
		this.needsInitLayout = true;
		this.onCreate();

	}

	public RoomGamePKMinView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		this.decimalFormat = new DecimalFormat("#.0");
		this.screenLocation = new int[2];
		this.needsInitLayout = true;
		this.onCreate();

	}

	public final long getDownTime() {

		return this.downTime;

	}

	public final void setDownTime(long downTime) {

		this.downTime = downTime;

	}

	public final long getMoveTime() {

		return this.moveTime;

	}

	public final void setMoveTime(long moveTime) {

		this.moveTime = moveTime;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Asks every ancestor to stop intercepting this gesture, so a scrolling parent cannot take
		// over the drag. This needs the view to be attached, because getParent() is dereferenced.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change records the on-screen position and screen size. Later size
        // changes keep the first values.
        if (this.needsInitLayout) {
			this.getLocationOnScreen(this.screenLocation);
			DisplayUtils utils = DisplayUtils.INSTANCE;
			Context context = this.getContext();
			this.screenWidth = utils.getScreenWidth(context);
			utils = DisplayUtils.INSTANCE;
			context = this.getContext();
			this.usableHeight = utils.getScreenHeight(context) - this.getStatusBarHeight();
			this.needsInitLayout = false;
        }

	}

	private int getStatusBarHeight() {

		// Looks up the status bar height by name in the framework's dimen resources. The value is
		// in pixels.
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return this.getResources().getDimensionPixelSize(resourceId);

	}

	public int getContentViewId() {

		return R.layout.room_game_pk_min_layout;

	}

	protected PkInfoRepository newPresenter() {

		return new PkInfoRepository();

	}

	@Override
	protected void setView() {

		super.setView();
		Context context = this.getContext();
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// These metrics come from resources, separately from the DisplayUtils screen size taken in
		// onSizeChanged. The drag clamps use these.
		this.displayHeight = displayMetrics.heightPixels;
		Context widthContext = this.getContext();
		resources = widthContext.getResources();
		displayMetrics = resources.getDisplayMetrics();
		this.displayWidth = displayMetrics.widthPixels;

	}

	@Override
	protected void setListener() {

		ConstraintLayout it = (ConstraintLayout) this._$_findCachedViewById(R.id.minRootView);
        if (it != null) {
			it.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public final boolean onTouch(View view, MotionEvent event) {

					// Raw coordinates are relative to the screen, so they stay stable while the
					// view under the finger is being translated.
					int x = (int)event.getRawX();
					int y = (int)event.getRawY();
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						RoomGamePKMinView.this.longPressed = false;
						RoomGamePKMinView.this.setDownTime(System.currentTimeMillis());
						break;
					case MotionEvent.ACTION_MOVE:
						RoomGamePKMinView.this.setMoveTime(System.currentTimeMillis());
						// Moving for more than 200 ms counts as a drag, so the release is not a click
						RoomGamePKMinView.this.longPressed = RoomGamePKMinView.this.getMoveTime() - RoomGamePKMinView.this.getDownTime() > 200;
						int deltaX = x - RoomGamePKMinView.this.lastRawX;
						int deltaY = y - RoomGamePKMinView.this.lastRawY;
						// The new translation is the current translation plus the finger delta.
						// For example, translationX 40 and a move from rawX 300 to 315 give left
						// 55.
						int left = (int)(ViewHelper.getTranslationX(RoomGamePKMinView.this) + deltaX);
						int top = (int)(ViewHelper.getTranslationY(RoomGamePKMinView.this) + deltaY);
						// This upper limit puts the view's top 80 dp (25 + 55) below the screen
						// top, given the view's recorded on-screen y.
						int mTop = -RoomGamePKMinView.this.screenLocation[1] + AppInstallHelper.dp2px(25.0F) + AppInstallHelper.dp2px(55.0F);
						if (top < mTop) {
							top = mTop;
						}

						// Lower limit; e.g. 2000 - 600 - 150 = 1250. Applied after mTop, so it
						// wins if the two cross. Left is kept within the display width below.
						int mBottom = RoomGamePKMinView.this.displayHeight - RoomGamePKMinView.this.screenLocation[1] - RoomGamePKMinView.this.getMeasuredHeight();
						if (top > mBottom) {
							top = mBottom;
						}

						// Keeps the left edge at screen x 0. For example, an on-screen x of 600
						// gives mLeft -600.
						int mLeft = -RoomGamePKMinView.this.screenLocation[0];
						if (left < mLeft) {
							left = mLeft;
						}

						// For example, displayWidth 1080, on-screen x 600 and width 200 give
						// mRight 280, which stops the right edge at the display edge.
						int mRight = RoomGamePKMinView.this.displayWidth - RoomGamePKMinView.this.screenLocation[0] - RoomGamePKMinView.this.getMeasuredWidth();
						if (left > mRight) {
							left = mRight;
						}

						ViewHelper.setTranslationX(RoomGamePKMinView.this, left);
						ViewHelper.setTranslationY(RoomGamePKMinView.this, top);
						break;
					case MotionEvent.ACTION_UP:
						// A release counts as a click when no move came more than 200 ms after the
						// down. That includes a fast drag that moved the view.
						if (!RoomGamePKMinView.this.longPressed) {
							OnPkMinListener listener = RoomGamePKMinView.this.getOnPkMinListener();
                            if (listener != null) {
								listener.onPkMinClick();
                            }
						}
						break;
					}

					// These are updated for every action, including down, so the first move's
					// delta is measured from the down point.
					RoomGamePKMinView.this.lastRawX = x;
					RoomGamePKMinView.this.lastRawY = y;

					// Consuming every event, including the down, keeps the later move and up
					// events coming to this listener.
					return true;

				}

			});
        }

	}

	/**
	 * Only stages 1 to 4 change anything, and other values leave the view untouched. Each handled
	 * case shows one of the two state layouts and hides the other.
	 */
	public final void setPkState(int stage, PkMessages.PkInfo pkInfo) {

		switch(stage) {
		case 3: {
			ConstraintLayout commonView = (ConstraintLayout) this._$_findCachedViewById(R.id.minCommonStateView);
			ViewVisibilityUtils.show(commonView);
			ConstraintLayout playingView = (ConstraintLayout) this._$_findCachedViewById(R.id.minPlayingStateView);
			ViewVisibilityUtils.hide(playingView);
			TextView stateView = (TextView) this._$_findCachedViewById(R.id.stateTv);
            if (stateView != null) {
				stateView.setText("有邀请…");
            }
			break;
		}
		case 2: {
			ConstraintLayout commonView = (ConstraintLayout) this._$_findCachedViewById(R.id.minCommonStateView);
			ViewVisibilityUtils.show(commonView);
			ConstraintLayout playingView = (ConstraintLayout) this._$_findCachedViewById(R.id.minPlayingStateView);
			ViewVisibilityUtils.hide(playingView);
			// Stage 2 sets the label only when the first member's user id equals the current room
			// id. The text depends on whether matchMode is 1 or any other value. In every other
			// case the label keeps its previous text.
			IRoomService service = ServiceCenter.get(IRoomService.class);
			IRoomSession roomSession = service.getRoomSession();
			RoomBaseInfo baseInfo = roomSession.getRoomBaseInfo();
			long roomId = baseInfo.getRoomId();
            if (pkInfo != null) {
				PkMessages.PkMember member = pkInfo.firstMember;
                if (member != null) {
					ChairMessages.UserInfo userInfo = member.userInfo;
                    if (userInfo != null && roomId == userInfo.id) {
                        if (1 == pkInfo.matchMode) {
							TextView stateView = (TextView) this._$_findCachedViewById(R.id.stateTv);
                            if (stateView != null) {
								stateView.setText("匹配中…");
                            }
                        } else {
							TextView stateView = (TextView) this._$_findCachedViewById(R.id.stateTv);
                            if (stateView != null) {
								stateView.setText("等待中…");
                            }
                        }
                    }
                }
            }
			break;
		}
		case 4: {
			ConstraintLayout commonView = (ConstraintLayout) this._$_findCachedViewById(R.id.minCommonStateView);
			ViewVisibilityUtils.hide(commonView);
			ConstraintLayout playingView = (ConstraintLayout) this._$_findCachedViewById(R.id.minPlayingStateView);
			ViewVisibilityUtils.show(playingView);
			TextView stateView = (TextView) this._$_findCachedViewById(R.id.stateTv);
            if (stateView != null) {
				stateView.setText("未开始…");
            }

            if (pkInfo != null) {
				IRoomService service = ServiceCenter.get(IRoomService.class);
				IRoomSession roomSession = service.getRoomSession();
				RoomBaseInfo baseInfo = roomSession.getRoomBaseInfo();
				long roomId = baseInfo.getRoomId();
				PkMessages.PkMember member = pkInfo.firstMember;
				PkMessages.PkMember rightMember;
				PkMessages.PkMember leftMember;
				ChairMessages.UserInfo userInfo;
				// The side belonging to the current room is always shown on the left
                if (member != null && (userInfo = member.userInfo) != null && roomId == userInfo.id) {
					leftMember = pkInfo.firstMember;
					rightMember = pkInfo.secondMember;
                } else {
					leftMember = pkInfo.secondMember;
					rightMember = pkInfo.firstMember;
                }

				// When a member or its user info is missing, the avatar is loaded from
				// getHeadImageUrl(null).
				GlideImageView request = ((GlideImageView)this._$_findCachedViewById(R.id.leftUserIconIv)).request();
				member = leftMember;
                String headUrl;
                if (member != null && (userInfo = member.userInfo) != null) {
					headUrl = userInfo.icon;
                } else {
					headUrl = null;
                }

				request.load(this.getHeadImageUrl(headUrl));
				request = ((GlideImageView)this._$_findCachedViewById(R.id.rightUserIconIv)).request();
				member = rightMember;
                if (member != null && (userInfo = member.userInfo) != null) {
					headUrl = userInfo.icon;
                } else {
					headUrl = null;
                }

				request.load(this.getHeadImageUrl(headUrl));
				RoomPkSeekBar seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
				// formatScore shows "0" for an absent member.
				seekBar.setLeftValue(this.formatScore(leftMember != null ? Integer.valueOf(leftMember.score) : null));
				seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
				seekBar.setRightValue(this.formatScore(rightMember != null ? Integer.valueOf(rightMember.score) : null));

                if (leftMember != null && rightMember != null) {
					// Progress is the left member's share of the combined score, scaled to the bar
					// max. For example, scores 300 and 100 with a max of 100 give 0.75, so
					// progress is 75. Both scores at zero would be 0/0, so that case sets the
					// midpoint instead.
					int total = leftMember.score + rightMember.score;
                    if (leftMember.score == 0 && rightMember.score == 0) {
						seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
						seekBar.setProgress(((RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar)).getMax() / 2);
                    } else {
						seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
						float ratio = (float)leftMember.score / total;
						seekBar.setProgress((int)(ratio * ((RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar)).getMax()));
                    }

					// Keep both sides of the bar visible
					seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
                    // For example, a computed progress of 95 is set to 80, and 5 is raised to 20.
                    if (seekBar.getProgress() > 80) {
						seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
						seekBar.setProgress(80);
                    } else {
						seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
                        if (seekBar.getProgress() < 20) {
							seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
							seekBar.setProgress(20);
                        }
                    }

					seekBar = (RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar);
					// Secondary progress fills the rest of the bar from the clamped progress. For
					// example, max 100 and progress 75 give 25.
					int secondary = ((RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar)).getMax() - ((RoomPkSeekBar)this._$_findCachedViewById(R.id.gameSeekBar)).getProgress();
					seekBar.setSecondaryProgress(secondary);
                }
            }
			break;
		}
		case 1: {
			// Stage 1 changes the view only for the room owner, a super admin or an admin. For
			// anyone else, or while there is no presenter, nothing changes.
			if (this.mPresenter != null) {
                if (!(((PkInfoRepository) this.mPresenter).isMeRoomOwner() || ((PkInfoRepository) this.mPresenter).isSuperRoomAdmin() || ((PkInfoRepository) this.mPresenter).isRoomAdmin())) {
					return;
                }

				ConstraintLayout commonView = (ConstraintLayout) this._$_findCachedViewById(R.id.minCommonStateView);
				ViewVisibilityUtils.show(commonView);
				ConstraintLayout playingView = (ConstraintLayout) this._$_findCachedViewById(R.id.minPlayingStateView);
				ViewVisibilityUtils.hide(playingView);
				TextView stateView = (TextView) this._$_findCachedViewById(R.id.stateTv);
                if (stateView != null) {
					stateView.setText("未开始…");
                }
			}
			break;
		}
		}

	}

	/**
	 * The full panel's state with its PK info: the inviting room is the first member, the invited
	 * room the second, each with its room id, icon and score.
	 */
	public final void updatePkState(int stage, RoomPkExt.PkInfo info) {
		// A null info passes a null PkInfo through, so stages 2 and 4 skip all member handling.
		PkMessages.PkInfo pkInfo = null;
		if (info != null) {
			pkInfo = new PkMessages.PkInfo();
			pkInfo.matchMode = info.matchType;
			pkInfo.firstMember = member(info.inviterRoom);
			pkInfo.secondMember = member(info.inviteeRoom);
		}
		setPkState(stage, pkInfo);
	}

	/**
	 * Maps one room's PK data to a member. The score is copied, and the room id goes into
	 * userInfo.id so that setPkState's room-id comparison picks the current room's side. A null
	 * room gives a null member, and a missing inner room leaves userInfo null.
	 */
	private static PkMessages.PkMember member(RoomPkExt.PkRoomData room) {
		if (room == null) {
			return null;
		}
		PkMessages.PkMember member = new PkMessages.PkMember();
		member.score = room.score;
		if (room.room != null) {
			member.userInfo = new ChairMessages.UserInfo();
			member.userInfo.id = room.room.roomId;
			member.userInfo.icon = room.room.icon;
		}
		return member;
	}

	private String getHeadImageUrl(String head) {

		return PathData.getHeadImgUrl(head, 0);

	}

	// Scores from 10000 are shown in units of 10000 ("W"), from 1000000 in millions ("M")
	private String formatScore(Integer sorce) {

        // The larger unit is checked first. For example, 1234567 becomes 1.234567 and shows
        // "1.2M", 56789 becomes 5.6789 and shows "5.7W", and 999 shows "999".
        if (sorce == null) {
			return "0";
        } else {
            if (sorce.intValue() >= 10000) {
                if (sorce.intValue() >= 1000000) {
					return this.decimalFormat.format(sorce.intValue() / 1000000.0) + "M";
                } else {
					return this.decimalFormat.format(sorce.intValue() / 10000.0) + "W";
                }
            } else {
				return String.valueOf(sorce.intValue());
            }
        }

	}

	public final void setPkTime(String time) {

		// The time string is shown exactly as given.
		TextView timeView = (TextView) this._$_findCachedViewById(R.id.pkCenterTv2);
        if (timeView != null) {
			timeView.setText(time);
        }

	}

	/**
	 * Empties the id cache so later lookups search the hierarchy again.
	 */
	public void _$_clearFindViewByIdCache() {

        if (this.cachedViews != null) {
			this.cachedViews.clear();
        }

	}

	/**
	 * Views are cached by id on first lookup. A null result is stored too, and since a null entry
	 * counts as missing it is searched for again next time. The search covers this view's own
	 * children.
	 */
	public View _$_findCachedViewById(int id) {

        if (this.cachedViews == null) {
			this.cachedViews = new HashMap();
        }

		View view = (View)this.cachedViews.get(id);
        if (view == null) {
			view = this.findViewById(id);
			this.cachedViews.put(id, view);
        }

		return view;

	}

	@Override
	public void resetPk() {

	}

	@Override
	public void updatePkData(PkMessages.PkInfo pkInfo) {

	}

	/**
	 * Called for a tap that was not treated as a drag. While no listener is set, taps are ignored.
	 */
	public interface OnPkMinListener {

		void onPkMinClick();

	}

}
