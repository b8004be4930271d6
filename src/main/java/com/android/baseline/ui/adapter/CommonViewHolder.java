/*
 * Item view holder shared by RecyclerView adapters and by ListView or GridView adapters. It keeps
 * the inflated item view, caches child views by id, and offers chainable setters that each look up
 * a child and change one property. For list adapters, get either inflates a new item and tags the
 * item view with its holder, or reads the holder back from a recycled view's tag, so the cache
 * survives recycling. Every setter casts the looked-up view to the type it needs, so the id must
 * name a view of that type.
 */
package com.android.baseline.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A view holder for GridView and ListView and Recyclerview.
 *
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views found so far, keyed by view id and filled lazily by getView.
     */
    private SparseArray<View> views;
    private View convertView;

    private Context context;
    private int viewType;
    /**
     * Set only when get inflates a new view; holders built directly through a constructor keep 0.
     */
    private int layoutId;


    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int viewType) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        this.viewType = viewType;
        views = new SparseArray<View>();
        // The tag lets get find this holder again when a ListView hands this view back for reuse.
        convertView.setTag(this);
    }

    /**
     * This constructor leaves the view untagged and viewType at 0, so get cannot recover a holder
     * made here from a recycled view.
     */
    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        views = new SparseArray<View>();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * convertView is the recycled row that a ListView or GridView passes to getView. Null means
     * there is nothing to reuse, so the layout is inflated into parent without being attached to
     * it. A reused holder keeps its original layoutId, and only its viewType is refreshed.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int viewType) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            CommonViewHolder holder = new CommonViewHolder(context, itemView, parent,viewType);
            holder.layoutId = layoutId;
            return holder;
        } else {
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            holder.viewType = viewType;
            return holder;
        }

    }

    /**
     * View.setTag with a key needs an id resource as that key; the platform rejects any other
     * value.
     */
    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        // Null is turned into an empty string before it reaches the TextView.
        text = TextUtils.isEmpty(text) ? "" : text;
        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView textView = getView(viewId);
        // colorRes is a resource id, not an ARGB value; use setTextColor for direct colors.
        textView.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The OR keeps the view's other paint flags and adds subpixel positioning.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        // false means GONE, so the view takes no space; use setVisibility for INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }



    public CommonViewHolder addLinks(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL turns the web, email, phone and map address patterns in the current text
        // into links, so call this after setText.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha(int viewId, float alpha) {
        // Older platforms lack View.setAlpha, so a zero-length animation that stays applied after
        // it ends produces the same alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            getView(viewId).startAnimation(animation);
        }
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setButtonEnabled(int viewId, boolean enabled) {
        Button btn = getView(viewId);
        btn.setEnabled(enabled);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setButtonText(int viewId, String text) {
        Button view = getView(viewId);
        text = TextUtils.isEmpty(text) ? "" : text;
        view.setText(text);
        return this;
    }

    public CommonViewHolder setChecked(int viewId, boolean checked) {
        // Any Checkable view works, such as a CheckBox or a Switch.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * setCompoundDrawables draws each drawable at its current bounds, so the bounds must be set
     * before this call.
     */
    public CommonViewHolder setCompoundDrawables(int viewId, @NonNull Drawable left, @NonNull Drawable top, @NonNull Drawable right, @NonNull Drawable bottom) {
        TextView view = getView(viewId);
        view.setCompoundDrawables(left, top, right, bottom);
        return this;
    }

    public CommonViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
        TextView textView = getView(viewId);
        textView.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 显示或隐藏整个条目视图（宽高均为 wrap_content），隐藏时高度设为 1
     */
    public void setWrapContentVisible(boolean isVisible) {
        // Hiding sets the height to 1 and the view to GONE, and showing sets wrap-content width
        // and height. A view with no layout params gets new AbsListView params, and in the showing
        // case those params have full width. This makes the method suit rows of a ListView or
        // GridView.
        View convertView = getConvertView();
        if (convertView != null) {
            if (isVisible) {

                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                convertView.setVisibility(View.VISIBLE);
            } else {
                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    convertView.getLayoutParams().height = 1;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                convertView.setVisibility(View.GONE);
            }
        }
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 显示或隐藏整个条目视图（宽度 match_parent），隐藏时高度设为 1
     */
    public void setMatchWidthVisible(boolean isVisible) {
        // Behaves like setWrapContentVisible, except that the visible width is MATCH_PARENT.
        View convertView = getConvertView();
        if (convertView != null) {
            if (isVisible) {
                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                convertView.setVisibility(View.VISIBLE);
            } else {
                if (convertView.getLayoutParams() != null) {
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    convertView.getLayoutParams().height = 1;
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                convertView.setVisibility(View.GONE);
            }
        }
    }

    public CommonViewHolder setProgressMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // A listener set here stays on the recycled view until it is replaced, so set or clear it
        // for each bound item.
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        // A value above the bar's max is clamped to that max.
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // The max is set first because ProgressBar clamps progress to the current max. With an old
        // max of 100, setting progress 150 before max 200 would leave the progress at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // RatingBar turns the rating into progress using the current max divided by the star
        // count, so the max is set first. With 5 stars and a max of 10, a rating of 3 becomes
        // progress 6.
        view.setMax(max);
        view.setRating(rating);
        return this;

    }

    public CommonViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }

    public CommonViewHolder setImageUri(int id, String url) {
        SimpleDraweeView view = getView(id);
        // A non-empty url is parsed to a Uri for the SimpleDraweeView; otherwise the String
        // overload is called.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            view.setImageURI(uri);
        } else {
            view.setImageURI("");
        }
        return this;
    }
}
