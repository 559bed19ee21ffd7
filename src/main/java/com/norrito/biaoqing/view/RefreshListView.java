/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up footer that
 * triggers loading more. onTouchEvent turns each vertical move, damped by 1.8, into header height
 * or footer bottom margin. On release it calls onRefresh or onLoadMore on the ListViewListener if
 * the pull passed its threshold. It then animates the header or footer back with a Scroller, which
 * computeScroll steps frame by frame. The owner ends each run with stopRefresh or stopLoadMore.
 * The list listens to its own scrolls to track the item count, and forwards them to the listener
 * given to setOnScrollListener.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.norrito.biaoqing.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int classId = RefreshListView.class.hashCode();
	/**
	 * -1 means there is no previous touch position. The next event seeds it, and any release or
	 * cancel resets it.
	 */
	private float lastY = -1.0F;
	/**
	 * String resource id shown while refreshing. It is static, so setHintText on one list changes
	 * it for every list.
	 */
	protected static int hintText=0;
	private Scroller scroller;
	private AbsListView.OnScrollListener scrollListener;
	private int totalItemCount;
	private ListViewListener listener;
	private boolean pullLoadEnabled;
	private boolean loadingMore;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private boolean footerAdded = false;
	public void setPullDownDetal(int pullDownDetal){
		pullDownDelta=pullDownDetal;
	}
	public void setHeaderHeight(int headerHeight){
		this.headerHeight=headerHeight;
	}
	public void setHintText(int hintText){
		this.hintText=hintText;
	}
	/**
	 * Extra pull the header needs beyond headerHeight before a release refreshes. With
	 * headerHeight 100 and this set to 40, the visible height must exceed 140.
	 */
	private int pullDownDelta = 0;
	/**
	 * Height the header stays at while refreshing, and the base of the refresh threshold.
	 */
	int headerHeight;
	/**
	 * 0 makes computeScroll animate the header height, 1 the footer bottom margin.
	 */
	private int scrollTarget;
	private FooterView footerView;
	private HeaderView headerView;
	ViewGroup headerContent;

	public RefreshListView(Context ctx) {
		super(ctx);
		init(ctx, new HeaderView(ctx));
	}

	public RefreshListView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init(ctx, new HeaderView(ctx));
	}

	public RefreshListView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init(ctx, new HeaderView(ctx));
	}

	protected void init(Context ctx, HeaderView hv) {
		scroller = new Scroller(ctx, new DecelerateInterpolator());
		// The super call is needed because this class's own setOnScrollListener only stores the
		// listener for forwarding.
		super.setOnScrollListener(this);
		headerView = hv;
		headerContent = (ViewGroup) headerView.findViewById(R.id.listview_header_content);
		// The header is added here, before any setAdapter call, so it is the list's first row.
		addHeaderView(headerView);
		// The footer is built here but enters the list only through showFooter.
		footerView = new FooterView(ctx);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightMeasureListener(this));
	}

	public void showFooter() {
		// The flag stops the same footer view from being added twice.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before the adapter is set. Enabling pull-load later only shows its
		// content; showFooter must still be called.
		if (pullLoadEnabled) {
			showFooter();
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.GONE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}
	public ViewGroup getHeaderView(){
		return headerView;
	}
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Disabling collapses the footer content to zero height; the footer row stays in the list.
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			// Enabling forgets any load in progress and returns the footer to idle.
			loadingMore = false;
			footerView.showContent();
			footerView.setState(FooterView.STATE_IDLE);
			footerView.setOnClickListener(new RetryClickListener(this));
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(FooterView.STATE_IDLE);
		}
	}

	/**
	 * Called by the listener when the refresh that onRefresh started is done; closes the header.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerView.setState(HeaderView.STATE_NORMAL);
			resetHeader();
		}
	}

	public void setRefreshTime(String time) {
	}

	private void notifyScrollListener() {
		// Only a listener that also implements PullScrollListener gets onPull.
		if (scrollListener instanceof PullScrollListener) {
			((PullScrollListener) scrollListener).onPull(this);
		}
	}

	private void updateHeader(float deltaY) {
		// setVisiableHeight clamps below at 0. Example: height 120 plus delta 30 gives 150; with
		// pullDownDelta 40 and headerHeight 100, 110 > 100 makes the state READY.
		headerView.setVisiableHeight((int) deltaY + headerView.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight()-pullDownDelta > headerHeight) {
				headerView.setState(HeaderView.STATE_READY);
			} else {
				headerView.setState(HeaderView.STATE_NORMAL);
			}
		}
		// Pins the list to its top row while the header grows.
		setSelection(0);
	}

	private void resetHeader() {
		int height = headerView.getVisiableHeight();
		// When not refreshing, the header collapses to 0. When refreshing and taller than
		// headerHeight, it shrinks to headerHeight; otherwise it is left as is. Example: height
		// 180, headerHeight 100, refreshing, so it scrolls from 180 by -80 over 400 ms.
		if (height != 0 && (!refreshing || height > headerHeight)) {
			int finalHeight = 0;
			if (refreshing && height > headerHeight) {
				finalHeight = headerHeight;
			}
			scrollTarget = 0;
			scroller.startScroll(0, height, 0, finalHeight - height, 400);
			invalidate();
		}
	}

	private void updateFooter(float deltaY) {
		// Pulling up makes deltaY positive here, so the margin grows. Margin 30 plus 30 gives 60,
		// which is over 50, so READY.
		int margin = footerView.getBottomMargin() + (int) deltaY;
		if (pullLoadEnabled && !loadingMore) {
			if (margin > FooterView.PULL_OFFSET) {
				footerView.setState(FooterView.STATE_READY);
			} else {
				footerView.setState(FooterView.STATE_IDLE);
			}
		}
		// setBottomMargin ignores negative values, so the margin never drops below 0.
		footerView.setBottomMargin(margin);
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	final void startLoadMore() {
		// A load already running is not asked for twice.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		footerView.setState(FooterView.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position if this is the first event since the last reset.
		if (lastY == -1.0F) {
			lastY = ev.getRawY();
		}
		float deltaY;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Changes the header when the top row is visible and the header is already open or the
			// finger moves down.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0.0F)) {
				// Dividing by 1.8 damps the pull, so a 90 px finger move opens the header by 50
				// px.
				updateHeader(deltaY / 1.8F);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0.0F)) {
				// totalItemCount comes from onScroll, so the footer branch runs only while the
				// last row the list reports is on screen.
				updateFooter(-deltaY / 1.8F);
			}
			break;

		default:
			lastY = -1.0F;

			// Up, cancel and every other action finish the pull here.
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && !refreshing && headerView.getVisiableHeight()-pullDownDelta > headerHeight) {
					// refreshing is set before resetHeader runs, so the header settles at
					// headerHeight instead of collapsing.
					refreshing = true;
					headerView.setState(HeaderView.STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && footerView.getBottomMargin() > FooterView.PULL_OFFSET) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}

		boolean handled;
		// An exception from the base list's touch handling is swallowed, and the event counts as
		// not handled.
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
			handled = false;
		}
		return handled;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame writes the scroller's current value to whichever part resetHeader or
			// resetFooter last chose.
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(this.scroller.getCurrY());
			} else {
				footerView.setBottomMargin(this.scroller.getCurrY());
			}
			// Invalidating again brings another computeScroll call, until the scroller finishes.
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for the footer check in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setListViewListener(ListViewListener listener) {
		this.listener = listener;
	}

	public static class HeaderView extends LinearLayout {
		public static final int STATE_NORMAL = 0;
		public static final int STATE_READY = 1;
		public static final int STATE_REFRESHING = 2;
		protected ViewGroup container;
		protected int state = STATE_NORMAL;
		protected ImageView arrowView;
		protected Loading loadingView;
		protected TextView hintView;
		protected Animation rotateUpAnimation;
		protected Animation rotateDownAnimation;
		protected final int animDuration = 180;

		public HeaderView(Context context) {
			super(context);
			initView(context);
		}

		protected void initView(Context context) {
			// The container starts at zero height, so the header is hidden. Bottom gravity keeps
			// its content at the bottom edge as it grows.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
			container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_header, null);
			addView(container, lp);
			setGravity(Gravity.BOTTOM);
			arrowView = (ImageView) findViewById(R.id.listview_header_arrow);
			hintView = (TextView) findViewById(R.id.listview_header_hint_textview);
			loadingView = (Loading) findViewById(R.id.loading_pl);
			rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			rotateUpAnimation.setDuration(animDuration);
			// fillAfter keeps the arrow at its end angle after each flip.
			rotateUpAnimation.setFillAfter(true);
			rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			rotateDownAnimation.setDuration(animDuration);
			rotateDownAnimation.setFillAfter(true);
		}

		public void setState(int state) {
			// A repeated state is ignored, so each arrow animation starts only once per change.
			if (state != this.state) {
				if (state == STATE_REFRESHING) {
					arrowView.clearAnimation();
					arrowView.setVisibility(GONE);
					loadingView.setVisibility(VISIBLE);
				} else {
					arrowView.setVisibility(VISIBLE);
					loadingView.setVisibility(GONE);
				}
				switch (state) {
				case STATE_NORMAL:
					// Leaving READY flips the arrow back; leaving REFRESHING just clears it.
					if (this.state == STATE_READY) {
						arrowView.startAnimation(rotateDownAnimation);
					}
					if (this.state == STATE_REFRESHING) {
						arrowView.clearAnimation();
					}
					hintView.setText(R.string.listview_header_hint_normal);
					break;
				case STATE_READY:
					if (this.state != STATE_READY) {
						arrowView.clearAnimation();
						arrowView.startAnimation(rotateUpAnimation);
						hintView.setText(R.string.listview_header_hint_ready);
					}
					break;
				case STATE_REFRESHING:
					hintView.setText(hintText);
					break;
				default:
				}
				this.state = state;
			}
		}

		public void setVisiableHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			ViewGroup.LayoutParams lp = container.getLayoutParams();
			lp.height = height;
			container.setLayoutParams(lp);
		}

		public int getVisiableHeight() {
			// Returns the laid-out height, so a new value from setVisiableHeight shows here only
			// after the next layout pass.
			return container.getHeight();
		}
	}

	class FooterView extends LinearLayout {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_REFRESHING = 2;
        /**
         * The load states reuse the refresh values: loading shows the progress view, idle the normal
         * hint.
         */
        public static final int STATE_LOADING = STATE_REFRESHING;
        public static final int STATE_IDLE = STATE_NORMAL;
        /**
         * Footer bottom margin, in pixels, that a pull must pass to reach READY and to load on
         * release.
         */
        public static final int PULL_OFFSET = 50;
		private Context context;
		private View contentView;
		private View progressView;
		private TextView hintView;

		public FooterView(Context context) {
			super(context);
			initView(context);
		}

		/**
		 * STATE_READY shows the ready hint, STATE_LOADING only the progress view, and any other
		 * value the normal hint.
		 */
		public void setState(int state) {
			this.hintView.setVisibility(GONE);
			this.progressView.setVisibility(GONE);
			this.hintView.setVisibility(GONE);
			if (state == STATE_READY) {
                this.hintView.setVisibility(VISIBLE);
                this.hintView.setText(R.string.listview_footer_hint_ready);  
            }else if (state == STATE_LOADING) {
                this.progressView.setVisibility(VISIBLE);
            }else
			{
                this.hintView.setVisibility(VISIBLE);
                this.hintView.setText(R.string.listview_footer_hint_normal);
			}
		}

		public void setBottomMargin(int bottomMargin) {
			// Negative margins are ignored and leave the previous margin in place.
			if (bottomMargin >= 0) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView
						.getLayoutParams();
				layoutParams.bottomMargin = bottomMargin;
				this.contentView.setLayoutParams(layoutParams);
			}
		}

		public int getBottomMargin() {
			return ((LinearLayout.LayoutParams) this.contentView.getLayoutParams()).bottomMargin;
		}

		public void hideContent() {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
			// Zero height hides the footer content while the footer row stays in the list.
			layoutParams.height = 0;
			this.contentView.setLayoutParams(layoutParams);
		}

		public void showContent() {
			LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			this.contentView.setLayoutParams(layoutParams);
		}

		private void initView(Context context) {
			this.context = context;
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.listview_footer, null);
			addView(layout);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			this.contentView = layout.findViewById(R.id.xlistview_footer_content);
			this.progressView = layout.findViewById(R.id.xlistview_footer_progressbar);
			this.hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
		}
	}

	/**
	 * onPull runs on each damped header move and on each animation frame.
	 */
	public static interface PullScrollListener extends AbsListView.OnScrollListener {
		public abstract void onPull(View view);
	}

	/**
	 * onRefresh fires on a release past the header threshold; onLoadMore fires from startLoadMore,
	 * on a footer pull or through RetryClickListener.
	 */
	public static interface ListViewListener {
		public abstract void onRefresh();

		public abstract void onLoadMore();
	}
}
