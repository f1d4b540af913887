/*
 * Pages a slideshow through a ViewPager and builds each page by its slide type: image pages come
 * from the recycler, videos show a thumbnail that starts playback, animated GIFs load as raw
 * bytes, and tweets and quotes show linked HTML text. init must run before the pager asks for
 * pages, because it sets the slide list and the listeners. Live pages are kept in currentPages by
 * position; onPageSelected records which one is current, and the title and caption toggle walks
 * all of them. Each async load tags its target view with the URL, and destroyItem clears that tag,
 * so a reply that arrives after its page is gone is ignored.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.Callback;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.slideshow.SlideImage;
import com.ralnedor.gpsforthesoul.api.slideshow.SlideType;
import com.ralnedor.gpsforthesoul.api.slideshow.Slideshow;
import com.ralnedor.gpsforthesoul.entry.VideoActivity;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SlideshowViewPagerAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener {

    private static final HPLog log = new HPLog(SlideshowViewPagerAdapter.class);

    /**
     * Source of both bitmap requests (requestImage) and raw GIF bytes (requestBytes).
     */
    SoulApi api;

    /**
     * Pool that supplies image-slide pages; destroyItem returns only TYPE_IMAGE pages to it, and
     * other types are inflated fresh each time.
     */
    private final SlideshowPagerRecycler slideshowPagerRecycler;
    private final LayoutInflater inflater;
    private List<SlideImage> slides;

    /**
     * Set by onPageSelected. It starts at 0, so position 0 counts as current until the first
     * selection event.
     */
    private int currentlySelectedPosition;
    private ViewPager.OnPageChangeListener parentListener;
    /**
     * Read whenever a page is built and flipped by toggleTitleAndCaption; init resets it to true.
     */
    private boolean showTitleAndCaption;
    /**
     * Position to live page view: instantiateItem adds entries and destroyItem removes them, so it
     * holds only pages the pager currently keeps.
     */
    private final HashMap<Integer, View> currentPages;
    private PhotoViewAttacher.OnViewTapListener parentPhotoViewTapListener;

    @Inject
    public SlideshowViewPagerAdapter(LayoutInflater inflater, SoulApi api, SlideshowPagerRecycler recycler) {
        this.api = api;
        this.inflater = inflater;
        slideshowPagerRecycler = recycler;
        currentPages = new HashMap<Integer, View>();
    }

    /**
     * slides stays null until this runs, so getCount and instantiateItem depend on it. The tap
     * listener is attached to every image page bound after this call.
     */
    public void init(Slideshow slideshow, ViewPager.OnPageChangeListener parentListener, PhotoViewAttacher.OnViewTapListener photoViewTapListener) {
        this.slides = slideshow.getSlideimages();
        this.parentListener = parentListener;
        this.showTitleAndCaption = true;
        this.parentPhotoViewTapListener = photoViewTapListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Image pages keep their holder tag because bindView reuses it on the next bind; other
        // pages drop theirs because they are never reused. Each branch clears the tag a load
        // callback compares, so a late reply finds a mismatch.
        View parent = (View) object;
        container.removeView(parent);
        currentPages.remove(position);
        final SlideImage slide = slides.get(position);
        SlideType slideType = slide.getSlideType();

        if(slideType == SlideType.TYPE_IMAGE) {
            slideshowPagerRecycler.recycleView(parent);

            clearTag(parent, R.id.slideshow_imageview);
        } else {
            if (slideType == SlideType.TYPE_VIDEO) {
                clearTag(parent, R.id.slideshow_imageview);
            } else if (slideType == SlideType.TYPE_TWEET) {
                clearTag(parent, R.id.slideshow_twitter_user_headshot);
            } else if(slideType == SlideType.TYPE_ANIMATED_GIF) {
                clearTag(parent, R.id.animated_gif_view);
            }

            parent.setTag(null);
        }
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    public View getCurrentPage() {
        return currentPages.get(currentlySelectedPosition);
    }
    
    @Override
	public Object instantiateItem(ViewGroup container, int position) {
    	log.d("instantiateItem " + position);

        // Each slide type has its own builder; the quote builder starts no async load, so
        // destroyItem clears no child tag for quotes.
        final SlideImage slide = slides.get(position);

        View view = null;
        SlideType slideType = slide.getSlideType();
        if(slideType == SlideType.TYPE_IMAGE) {
            view = loadImage(slide);
        } else if (slideType == SlideType.TYPE_TWEET) {
            view = loadTweet(slide);
        } else if (slideType == SlideType.TYPE_VIDEO) {
            view = loadVideo(slide);
        } else if(slideType == SlideType.TYPE_ANIMATED_GIF) {
            view = loadAnimatedGif(slide);
        } else if (slideType == SlideType.TYPE_QUOTE) {
            view = loadQuote(slide);
        }

        container.addView(view, 0);

        // Registering the page lets getCurrentPage and setTitleAndCaptionVisibility reach it until
        // destroyItem removes it.
        currentPages.put(position, view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the test.
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored before the parent listener runs, so getCurrentPage already
        // returns the new page if that listener asks for it.
        currentlySelectedPosition = position;
        parentListener.onPageSelected(position);
    }

    private void clearTag(View parent, int clientResId) {
        parent.findViewById(clientResId).setTag(null);
    }
    
    private View loadImage(final SlideImage slide) {
        // A recycled page gets its title visibility from bindView, which passes the current flag;
        // only a new page takes the flag at construction.
        View view = slideshowPagerRecycler.getConvertView();

        if (view == null) {
            view = slideshowPagerRecycler.getNewView(showTitleAndCaption);
        }

        bindView(view, slide);

        return view;
    }

    private View loadAnimatedGif(final SlideImage slide) {
        View view = inflater.inflate(R.layout.slideshow_animated_gif, null);
        final AnimatedGifView gifView = (AnimatedGifView) view.findViewById(R.id.animated_gif_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Stored as the page tag so setTitleAndCaptionVisibility can find the holder; destroyItem
        // sets it back to null.
        final SlideshowViewHolder viewHolder = new SlideshowViewHolder(view);
        viewHolder.bindView(slide.getTitle(), slide.getCaption(), showTitleAndCaption);
        view.setTag(viewHolder);

        final String slideimageUrl = slide.getSlideimageUrl();
        // The URL is the gif view's tag while its bytes load; destroyItem clears it, so a page
        // destroyed meanwhile is left alone when they arrive.
        gifView.setTag(slideimageUrl);
        api.requestBytes(slideimageUrl, new Callback<byte[]>() {

            @Override
            public void onSuccess(byte[] response) {
                // The spinner is hidden whether the load succeeds or fails.
                progressBar.setVisibility(View.GONE);
                if (slideimageUrl.equals(gifView.getTag())) {
                    gifView.setStream(response);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });

        return view;
    }

    private void bindView(View view, SlideImage slide) {
        // Pages from the recycler are expected to carry a SlideshowImageViewHolder as their tag,
        // which supplies the photo view and its progress bar.
        final SlideshowImageViewHolder viewHolder = (SlideshowImageViewHolder) view.getTag();

        String slideimageUrl = slide.getSlideimageUrl();
        setImage(viewHolder.photoView, viewHolder.progressBar, slideimageUrl);

        viewHolder.bindView(slide.getTitle(), slide.getCaption(), showTitleAndCaption);

        // This is set on every bind, so a page taken from the pool also forwards taps to the
        // parent listener.
        viewHolder.photoView.setOnViewTapListener(parentPhotoViewTapListener);
    }

    private View loadTweet(final SlideImage slide) {
        View view = inflater.inflate(R.layout.slideshow_tweet, null);
        ImageView headshot = (ImageView) view.findViewById(R.id.slideshow_twitter_user_headshot);
        TextView name = (TextView) view.findViewById(R.id.slideshow_tweet_screen_name);
        TextView tweetText = (TextView) view.findViewById(R.id.slideshow_tweet_user_tweet);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.tweet_slide_layout);

        // make the urls tappable
        tweetText.setText(Html.fromHtml(slide.getTweetText()), TextView.BufferType.SPANNABLE);
        tweetText.setMovementMethod(LinkMovementMethod.getInstance());

        // Renders as an em dash followed by "@name", linked to the profile address built in
        // getTwitterLink.
        name.setText(getTwitterLink(slide), TextView.BufferType.SPANNABLE);
        name.setMovementMethod(LinkMovementMethod.getInstance());

        // The headshot loads without a spinner; its tag is the one destroyItem clears for tweet
        // pages.
        setImage(headshot, slide.getUserHeadshot());

        return view;
    }

    private View loadQuote(final SlideImage slide) {
        View view = inflater.inflate(R.layout.slideshow_quote, null);
        TextView name = (TextView) view.findViewById(R.id.slideshow_quote_name);
        TextView quote = (TextView) view.findViewById(R.id.slideshow_quote_text);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.quote_slide_layout);

        // make the urls tappable
        quote.setText(Html.fromHtml(slide.getTweetText()), TextView.BufferType.SPANNABLE);
        quote.setMovementMethod(LinkMovementMethod.getInstance());

        name.setText(getTwitterLink(slide), TextView.BufferType.SPANNABLE);
        name.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    private int getTintedColor(int colorInt) {
        // Keeps the RGB channels and replaces alpha with 127, about half opacity; for example,
        // 0xFF336699 becomes 0x7F336699.
        final int R = (colorInt >> 16) & 0xFF;
        final int G = (colorInt >> 8) & 0xFF;
        final int B = colorInt & 0xFF;
        final int tintedColor = Color.argb(127, R, G, B);

        return tintedColor;
    }

    private Spanned getTwitterLink(SlideImage slide) {
        final String screenName = slide.getUserScreenname();
        final String url = "http://twitter.com/" + screenName;
        // For the screen name "abc" this yields the markup "&mdash; <a href=...>@abc</a>", shown
        // as "— @abc" and linked.
        final String link = "&mdash; <a href=\"" + url + "\">@" + screenName + "</a>";
        return Html.fromHtml(link);
    }

    private View loadVideo(final SlideImage slide) {

        View view = inflater.inflate(R.layout.slideshow_youtube, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.slideshow_imageview);
        ImageView playButton = (ImageView) view.findViewById(R.id.slideshow_video_play_button);

        final SlideshowViewHolder viewHolder = new SlideshowViewHolder(view);
        viewHolder.bindView(slide.getTitle(), slide.getCaption(), showTitleAndCaption);
        view.setTag(viewHolder);

        String thumbUrl = slide.getThumbUrl();
        // The thumbnail loads without a progress bar; its tag is cleared by destroyItem for video
        // pages.
        setImage(imageView, null, thumbUrl);

        // One listener serves both the play button and the thumbnail, so tapping either starts
        // playback.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchVideo(v.getContext(), slide.getVideo());
            }
        };

        playButton.setOnClickListener(listener);
        imageView.setOnClickListener(listener);

        return view;
    }

    /**
     * A null URL leaves the image unset and the progress bar visible. The view size is read at
     * request time, so it can be 0 before layout. The URL is the image view's tag while the image
     * loads; destroyItem clears it, so a reply for a page destroyed or reused meanwhile is dropped.
     */
    private void setImage(final ImageView imageView, final ProgressBar progressBar, final String imageUrl) {
        imageView.setTag(imageUrl);
        if (imageUrl != null) {
            api.requestImage(imageUrl, imageView.getWidth(), imageView.getHeight(), new Callback<Bitmap>() {

                        @Override
                        public void onSuccess(Bitmap response) {
                            if (!imageUrl.equals(imageView.getTag())) {
                                return;
                            }

                            // Only image pages pass a progress bar; the headshot and thumbnail
                            // loads pass null.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            try {
                                imageView.setImageBitmap(response);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            if (progressBar != null && imageUrl.equals(imageView.getTag())) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        }
    }

    private void setImage(final ImageView imageView, String imageUrl) {
        setImage(imageView, null, imageUrl);
    }


    protected void launchVideo(Context context, String videoUrl) {
        // The check is case-sensitive: ".mp4" plays in VideoActivity, while any other URL,
        // including ".MP4", goes to an ACTION_VIEW intent for whatever app handles it.
        if (videoUrl.endsWith(".mp4")) {
            VideoActivity.startActivity(context, videoUrl);
        } else {
            final Intent videoIntent = new Intent();
            videoIntent.setAction(Intent.ACTION_VIEW);
            videoIntent.setData(Uri.parse(videoUrl));
            context.startActivity(videoIntent);
        }
    }

    private void showTitleAndCaption() {
        showTitleAndCaption = true;
        setTitleAndCaptionVisibility(showTitleAndCaption);
    }

    private void hideTitleAndCaption() {
        showTitleAndCaption = false;
        setTitleAndCaptionVisibility(showTitleAndCaption);
    }

    /**
     * This refreshes only live pages; pages built later read the flag when they are created or
     * bound.
     */
    public void toggleTitleAndCaption() {
        if (showTitleAndCaption) {
            hideTitleAndCaption();
        } else {
            showTitleAndCaption();
        }
    }

    /**
     * For all visible pages, either show the title / caption information or hide it.
     */
    private void setTitleAndCaptionVisibility(boolean isVisible) {
        // Tweet and quote pages set no tag, so the null check skips them. Image pages carry the
        // holder set by the recycler.
        final View currentlySelectedPage = getCurrentPage();
        for (View page : currentPages.values()) {
            final SlideshowViewHolder holder = (SlideshowViewHolder) page.getTag();
            if (holder != null) {
                // The selected page goes through animateToggleTitleAndCaption, which applies the
                // same setVisibility the other pages get.
                if (page == currentlySelectedPage) {
                    animateToggleTitleAndCaption(holder);
                } else {
                    holder.setVisibility(isVisible);
                }
            }
        }
    }

    private void animateToggleTitleAndCaption(SlideshowViewHolder viewHolder) {
        // This reads the field, not a parameter; both callers set the field before reaching here.
        viewHolder.setVisibility(showTitleAndCaption);
    }

}
