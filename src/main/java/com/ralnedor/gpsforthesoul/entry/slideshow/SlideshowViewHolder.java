/*
 * Holds a slideshow page's title, caption and caption container, binding HTML text into them and
 * showing or hiding the container as one unit.
 */
package com.ralnedor.gpsforthesoul.entry.slideshow;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;

public class SlideshowViewHolder {

    public TextView txtTitle;
    public TextView txtCaption;
    public LinearLayout llCaption;

    public SlideshowViewHolder(View convertView) {
		llCaption = (LinearLayout) convertView.findViewById(R.id.llCaption);
		txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
        // LinkMovementMethod makes links in the parsed HTML clickable and lets the text scroll.
        txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
        txtCaption = (TextView)convertView.findViewById(R.id.txtCaption);
        txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
	}

    public void setVisibility(boolean visible){
        // GONE, unlike INVISIBLE, also gives up the caption's layout space.
        llCaption.setVisibility(visible?View.VISIBLE:View.GONE);
    }
	
	public void bindView(String title, String caption, boolean expanded) {

        Spanned formattedTitle = null;
        if(title!=null){
            // A null title clears the text instead of keeping the previous page's title; trimming
            // drops surrounding whitespace before HTML parsing.
            formattedTitle = Html.fromHtml(title.trim());
        }
        txtTitle.setText(formattedTitle);
        // Scrolling back to the top matters on reused views, which would otherwise keep the
        // previous page's scroll offset.
        txtTitle.scrollTo(0, 0);
        txtCaption.setText(Html.fromHtml(caption));
        txtCaption.scrollTo(0, 0);
        setVisibility(expanded);
	}
}
