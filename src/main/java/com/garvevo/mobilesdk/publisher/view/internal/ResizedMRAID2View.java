/*
 * Moves an MRAID ad view out of its parent into an overlay that fills the activity's content
 * frame, at a computed pixel size and offset, and puts it back when the resize is closed.
 * createResizedView validates the request, computes bounds, builds a translucent close region, and
 * puts this view (id 100) in the ad's slot as a placeholder. It then adds a RelativeLayout (id
 * 101) holding the ad and close region to the content frame. resize reapplies new properties to
 * the same instance, and onOrientationChanged reuses it with the stored ones. closeResize finds
 * both views by id, restores the ad at its saved index and params, and tells the web view's script
 * the state is default and the size is the original pixels. computeBounds writes
 * resizedWidth/Height and offsetX/Y, which createCloseRegion and notifyResize then read, so bounds
 * must be computed first.
 */
package com.garvevo.mobilesdk.publisher.view.internal;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.bridge.JSBridgeInjectionBuilder;
import com.garvevo.mobilesdk.publisher.bridge.controllers.Controller;
import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnit;
import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnitFactory;
import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnitType;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;

public class ResizedMRAID2View extends FrameLayout implements Resizable {
	/**
	 * Id of the overlay RelativeLayout, so closeResize can find it through the ad's root view.
	 */
	private static final int BACKGROUND_ID = 101;
	private static final SDKLogger LOGGER = SDKLogger.getInstance(ResizedMRAID2View.class);
	/**
	 * Lower bound that validateNewSize checks against the requested width and height before
	 * density scaling.
	 */
	private static final int MINIMUM_SIZE = 50;
	/**
	 * Id given to this view when it takes the ad's slot; closeResize looks it up to learn whether
	 * a resize is active.
	 */
	private static final int PLACEHOLDER_ID = 100;
	/**
	 * Ad's pixel width and height captured before the move; closeResize resets the ad to them and
	 * reports them to the script.
	 */
	private ViewGroup.LayoutParams beforeResizeParams;
	/**
	 * The ad's own layout params, reused when the ad is re-added to its first parent.
	 */
	private ViewGroup.LayoutParams originalParams;
	private View defaultCloseArea;
	/**
	 * Position the ad had among its parent's children; the placeholder goes in there and the ad
	 * comes back there.
	 */
	private int indexOfMraidView;
	/**
	 * Ad's default container offsets, the base that requested offsets are added to.
	 */
	private int initialOffsetX;
	private int initialOffsetY;
	private FrameLayout contentView;
	private MRAIDView mraidView;
	/**
	 * Final pixel position of the ad inside the overlay, possibly clamped by
	 * getViewsLayoutPosition.
	 */
	private int offsetX;
	private int offsetY;
	private ResizeProperties resizeProperties;
	private RelativeLayout resizedAdContainer;
	/**
	 * Resized size in pixels, either the content size or the requested dips times density.
	 */
	private int resizedHeight;
	private int resizedWidth;

	/**
	 * Private: instances come only from createResizedView, which fills in the rest of the state.
	 */
	private ResizedMRAID2View(MRAIDView mraidView) {
		super(mraidView.getContext());
		this.contentView = (FrameLayout) mraidView.getRootView().findViewById(android.R.id.content);
		this.mraidView = mraidView;
	}

	@Override
	public View getMraidView() {
		return this.mraidView;
	}

	public ViewGroup.LayoutParams getBeforeResizeParams() {
		return this.beforeResizeParams;
	}

	public int getIndexOfMraidView() {
		return this.indexOfMraidView;
	}

	@Override
	public ViewGroup.LayoutParams closeResize() {
		FrameLayout contentView = (FrameLayout) this.mraidView.getRootView().findViewById(android.R.id.content);
		FrameLayout placeHolder = (FrameLayout) this.mraidView.getRootView().findViewById(PLACEHOLDER_ID);
		ViewGroup background = (ViewGroup) this.mraidView.getRootView().findViewById(BACKGROUND_ID);
		this.defaultCloseArea.setVisibility(View.GONE);
		if (placeHolder != null) {
			ViewGroup parent = (ViewGroup) placeHolder.getParent();
			// The ad leaves the overlay before the overlay leaves the content frame, since a view
			// can have only one parent when re-added.
			background.removeView(this.mraidView);
			contentView.removeView(background);
			this.mraidView.resetLayout(beforeResizeParams.width, beforeResizeParams.height);
			// Adding the ad at the saved index pushes the placeholder one step later, so removing
			// it afterwards leaves the ad in its first slot.
			parent.addView(this.mraidView, this.indexOfMraidView, this.originalParams);
			parent.removeView(placeHolder);

			mraidView.setVisibility(View.VISIBLE);
			mraidView.setViewState(ViewState.DEFAULT);

			parent.invalidate();
			mraidView.requestLayout();
			parent.requestLayout();
			this.mraidView.invalidate();

			// Reports default state and the before-resize size, in pixel units.
			JSBridgeInjectionBuilder builder = this.mraidView.getJsBridgeInjectionBuilderFactory().createJsBridgeInjectionBuilder();
			SizeUnitFactory factory = SizeUnitFactory.getInstance();
			String injection = builder.appendState(ViewState.DEFAULT).appendSize(
						factory.getNewSizeUnit(beforeResizeParams.width,
							SizeUnitType.PIXEL),
						factory.getNewSizeUnit(beforeResizeParams.height,
							SizeUnitType.PIXEL)).buildInjectionString();

			this.mraidView.injectJavaScriptIntoWebView(injection);
		}

		return this.beforeResizeParams;
	}

	/**
	 * Reapplies properties on an existing instance; throws on a too-small request or, when
	 * offscreen is not allowed, a size larger than the content frame.
	 */
	public void resize(ResizeProperties resizeProperties) throws ResizeException {
		validateNewSize(resizeProperties);
		FrameLayout contentView = (FrameLayout) this.mraidView.getRootView().findViewById(android.R.id.content);
		// The offsets requested by the creative add to the ad's default position, not to where an
		// earlier resize left it.
		this.initialOffsetX = this.mraidView.getInitialContainerOffsetX();
		this.initialOffsetY = this.mraidView.getInitialContainerOffsetY();
		RelativeLayout.LayoutParams adLayoutParams = computeBounds(resizeProperties, this, this.mraidView.getDensity(), contentView);

		if (!resizeProperties.isAllowOffscrean() &&
			((this.resizedWidth > contentView.getWidth()) || (this.resizedHeight > contentView.getHeight()))) {
			throw new ResizeException("Resize params exceed maxSize bounds.");
		}

		// Built before any state is stored, so a close button that falls off the content frame
		// throws with the ad's layout untouched.
		View closeArea = createCloseRegion(resizeProperties);
		this.resizeProperties = resizeProperties;
		mraidView.setLayoutParams(adLayoutParams);

		// Swaps the previous close region in the overlay for the new one.
		if (this.defaultCloseArea != null) {
			resizedAdContainer.removeView(defaultCloseArea);
		}

		this.defaultCloseArea = closeArea;
		resizedAdContainer.removeView(this.defaultCloseArea);
		resizedAdContainer.addView(this.defaultCloseArea);
		mraidView.requestLayout();
		notifyResize(this);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LOGGER.d("resize: onConfigurationChanged " + mraidView.getInitialContainerOffsetY());
	}

	/**
	 * Stores the requested dips as the ad's after-resize dimensions, then injects RESIZED state,
	 * size in dips and position in pixels; the view's state is set after the injection.
	 */
	private static void notifyResize(ResizedMRAID2View resizedView) {
		Controller.Dimensions dimensions = new Controller.Dimensions();
		dimensions.width = resizedView.resizeProperties.getWidth();
		dimensions.height = resizedView.resizeProperties.getHeight();
		resizedView.mraidView.setAfterResizeParams(dimensions);

		JSBridgeInjectionBuilder builder = resizedView.mraidView
			.getJsBridgeInjectionBuilderFactory().createJsBridgeInjectionBuilder();
		SizeUnitFactory factory = SizeUnitFactory.getInstance();
		SizeUnit width = factory.getNewSizeUnit(resizedView.resizeProperties.getWidth(), SizeUnitType.DIP);
		SizeUnit height = factory.getNewSizeUnit(resizedView.resizeProperties.getHeight(), SizeUnitType.DIP);
		SizeUnit x = factory.getNewSizeUnit(resizedView.offsetX, SizeUnitType.PIXEL);
		SizeUnit y = factory.getNewSizeUnit(resizedView.offsetY, SizeUnitType.PIXEL);
		String injection = builder.appendState(ViewState.RESIZED).appendSize(width,
					height).appendCurrentPosition(x, y, width, height).buildInjectionString();
		resizedView.mraidView.injectJavaScriptIntoWebView(injection);
		resizedView.mraidView.setViewState(ViewState.RESIZED);
	}

	private static RelativeLayout.LayoutParams computeBounds(ResizeProperties resizeProperties, ResizedMRAID2View resizedMRAID2View, float density, View contentView) {
		// -1 means fill the content frame; otherwise dips times density, truncated, e.g. 320 at
		// density 2.0 gives 640 px.
		resizedMRAID2View.resizedWidth = (resizeProperties.getWidth() == -1 ? contentView.getWidth() : (int) (resizeProperties.getWidth() * density));
		resizedMRAID2View.resizedHeight = (resizeProperties.getHeight() == -1 ? contentView.getHeight() : (int) (resizeProperties.getHeight() * density));
		// -99999 means no requested offset, keeping the default position; e.g. initial 10, offset
		// 20 at density 1.5 gives 10 + 30 = 40.
		resizedMRAID2View.offsetX = (resizeProperties.getOffsetX() == -99999 ?
				resizedMRAID2View.initialOffsetX : resizedMRAID2View.initialOffsetX +
				(int) (resizeProperties.getOffsetX() * density));
		resizedMRAID2View.offsetY = (resizeProperties.getOffsetY() == -99999 ?
				resizedMRAID2View.initialOffsetY : resizedMRAID2View.initialOffsetY +
				(int) (resizeProperties.getOffsetY() * density));

		// May change offsetX and offsetY in place when offscreen is not allowed.
		return resizedMRAID2View.getViewsLayoutPosition(resizeProperties, contentView.getWidth(), contentView.getHeight());
	}

	/**
	 * Validation, bounds and close region all run before the view tree changes, so any
	 * ResizeException leaves the ad where it was.
	 */
	public static ResizedMRAID2View createResizedView(ResizeProperties resizeProperties, MRAIDView mraidView) throws ResizeException {
		validateNewSize(resizeProperties);
		ResizedMRAID2View resizedView = new ResizedMRAID2View(mraidView);
		resizedView.resizeProperties = resizeProperties;
		resizedView.initialOffsetX = mraidView.getInitialContainerOffsetX();
		resizedView.initialOffsetY = mraidView.getInitialContainerOffsetY();

		RelativeLayout.LayoutParams adLayoutParams = computeBounds(resizeProperties, resizedView, mraidView.getDensity(), resizedView.contentView);

		// Needs the bounds fields and contentView from computeBounds, hence this order.
		resizedView.defaultCloseArea = resizedView.createCloseRegion(resizeProperties);
		if (!resizeProperties.isAllowOffscrean() && ((resizedView.resizedWidth > resizedView.contentView.getWidth())
				|| (resizedView.resizedHeight > resizedView.contentView.getHeight()))) {
			throw new ResizeException("Resize params exceed maxSize bounds.");
		}

		resizedView.beforeResizeParams = new ViewGroup.LayoutParams(mraidView.getWidth(), mraidView.getHeight());
		resizedView.originalParams = mraidView.getLayoutParams();
		ViewGroup adContainer = (ViewGroup) mraidView.getParent();
		// If the ad is not found, index ends equal to count and the placeholder is appended at the
		// end.
		int count = adContainer.getChildCount();
		int index;
		for (index = 0; index < count; ++index) {
			if (adContainer.getChildAt(index) == mraidView) break;
		}
		resizedView.indexOfMraidView = index;
		resizedView.setId(PLACEHOLDER_ID);

		// The placeholder keeps the ad's current pixel size so the parent's layout doesn't shift.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mraidView.getWidth(), mraidView.getHeight());
		adContainer.addView(resizedView, index, lp);
		// Removed from its parent before the overlay adds it, since a view can have only one
		// parent.
		adContainer.removeView(mraidView);
		resizedView.resizedAdContainer = new RelativeLayout(mraidView.getContext());
		FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		resizedView.resizedAdContainer.setId(BACKGROUND_ID);
		resizedView.resizedAdContainer.setPadding(0, 0, 0, 0);
		mraidView.setLayoutParams(adLayoutParams);
		resizedView.resizedAdContainer.addView(mraidView);
		resizedView.resizedAdContainer.addView(resizedView.defaultCloseArea);
		// The overlay fills the content frame; the ad is placed inside it by its margins.
		resizedView.contentView.addView(resizedView.resizedAdContainer, backgroundParams);
		mraidView.requestLayout();
		notifyResize(resizedView);

		return resizedView;
	}

	private static void validateNewSize(ResizeProperties resizeProperties) throws ResizeException {
		// Compares raw requested values, e.g. 320x40 is rejected because its height is below 50.
		if ((resizeProperties.getWidth() < MINIMUM_SIZE) || (resizeProperties.getHeight() < MINIMUM_SIZE)) {
			throw new ResizeException("Creative can't have an area smaller than 50x50 pixels!");
		}
	}

	/**
	 * Offscreen allowed: margins are the offsets as they are. Otherwise offsets shift so the box
	 * fits; e.g. screen 720, offsetX 600, width 300 gives diff -180 and offsetX 420. A box wider
	 * than the screen ends at 0 and overflows right. The clamped offsets are written back to the
	 * fields for later use.
	 */
	private RelativeLayout.LayoutParams getViewsLayoutPosition(ResizeProperties resizeProperties, int screenWidth, int screenHeight) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.resizedWidth, this.resizedHeight);
		if (resizeProperties.isAllowOffscrean()) {
				layoutParams.topMargin = this.offsetY;
				layoutParams.leftMargin = this.offsetX;
		} else {
			int diff = screenWidth - (this.offsetX + this.resizedWidth);
			if (diff < 0) this.offsetX += diff; /* shift left */
			if (this.offsetX < 0) this.offsetX = 0; /* shift right */
			diff = screenHeight - (this.offsetY + this.resizedHeight);
			if (diff < 0) this.offsetY += diff; /* shift up */
			if (this.offsetY < 0) this.offsetY = 0; /* shift down */

			layoutParams.topMargin = this.offsetY;
			layoutParams.leftMargin = this.offsetX;
		}
		return layoutParams;
	}

	/**
	 * Builds a translucent layer with the ad's bounds holding a close button placed by
	 * RelativeLayout rules. The x and y computed here are content-frame coordinates used only for
	 * the on-screen check, e.g. TOP_RIGHT with offsetX 420, width 300, button width 50 gives x
	 * 670.
	 */
	private View createCloseRegion(ResizeProperties resizeProperties) throws ResizeException {
		RelativeLayout closeBtnLayout = new RelativeLayout(getContext());
		// Opaque yellow with alpha 125: the close region becomes a translucent
		// overlay that covers the whole resized area.
		ColorDrawable backgroundColor = new ColorDrawable(Color.YELLOW);
		backgroundColor.setAlpha(125);
		closeBtnLayout.setBackgroundDrawable(backgroundColor);
		RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(resizedWidth, this.resizedHeight);
		closeBtnLayoutParams.topMargin = this.offsetY;
		closeBtnLayoutParams.leftMargin = this.offsetX;
		closeBtnLayout.setLayoutParams(closeBtnLayoutParams);

		// Clicking the button calls closeResize on this instance.
		DefaultCloseArea closeBtn = new DefaultCloseArea(this.getContext(), mraidView.getAdConfiguration(), false);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeBtn.getLayoutParams().width,
			closeBtn.getLayoutParams().height);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResizedMRAID2View.this.closeResize();
			}
		});
		int w = closeBtn.getLayoutParams().width;
		int h = closeBtn.getLayoutParams().height;
		int x = 0;
		int y = 0;
		// A position matching none of these cases leaves x and y at 0 and adds no layout rule.
		switch (resizeProperties.getCustomClosePosition()) {
			case BOTTOM_CENTER:
				x = this.offsetX + this.resizedWidth / 2 - w / 2;
				y = this.offsetY + this.resizedHeight - h;
				closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				break;
			case BOTTOM_LEFT:
				x = this.offsetX;
				y = this.offsetY + this.resizedHeight - h;
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case BOTTOM_RIGHT:
				x = this.offsetX + this.resizedWidth - w;
				y = this.offsetY + this.resizedHeight - h;
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;
			case CENTER:
				x = this.offsetX + this.resizedWidth / 2 - w / 2;
				y = this.offsetY + this.resizedHeight / 2 - h / 2;
				closeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				break;
			case TOP_CENTER:
				x = this.offsetX + this.resizedWidth / 2 - w / 2;
				y = this.offsetY;
				closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				break;
			case TOP_LEFT:
				x = this.offsetX;
				y = this.offsetY;
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case TOP_RIGHT:
				x = this.offsetX + this.resizedWidth - w;
				y = this.offsetY;
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}
		// Check area spans the content frame's current width and height; the button's box must fit
		// in it.
		Rectangle screen = new Rectangle(0, 0, this.contentView.getWidth(), this.contentView.getHeight());
		if (!screen.contains(x, y, w, h)) {
			throw new ResizeException("The close button can't be outside of the screen!");
		}
		closeBtnLayout.addView(closeBtn, closeParams);
		return closeBtnLayout;
	}

	/**
	 * Throws like resize when the stored properties no longer fit the new content size.
	 */
	@Override
	public void onOrientationChanged(int orientation) throws ResizeException {
		// The stored properties are applied again against the new content size, with the offsets
		// computed from the default position.
		resize(resizeProperties);
	}

	/**
	 * Does nothing; properties are set through createResizedView and resize.
	 */
	@Override
	public void setResizeProperties(ResizeProperties resizeProperties) {
	}

	/**
	 * Returns null; validation runs inside validateNewSize and the bounds checks.
	 */
	@Override
	public BannerResizeProperties validateResize() throws ResizeException {
		return null;
	}

	/**
	 * Does nothing; resizing goes through resize(ResizeProperties).
	 */
	@Override
	public void resize() {
	}
}
