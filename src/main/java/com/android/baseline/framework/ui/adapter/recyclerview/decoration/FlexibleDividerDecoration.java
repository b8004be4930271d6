package com.android.baseline.framework.ui.adapter.recyclerview.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * {@link RecyclerView.ItemDecoration} implementation that can be used for both
 * vertical and horizontal orientation.
 * {@link FlexibleDividerDecoration} can be constructed using its subclasses
 * ({@link HorizontalDividerItemDecoration} or {@link VerticalDividerItemDecoration})
 * via their respective builders.
 *
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stroke width in pixels for COLOR dividers when no size provider is given.
     */
    private static final int DEFAULT_SIZE = 2;
    /**
     * Read only when no paint, color, space or drawable provider was set on the builder.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    protected DividerType dividerType = DividerType.DRAWABLE;
    protected ColorProvider colorProvider;
    protected SizeProvider sizeProvider;
    protected SizeProvider spaceProvider;
    protected PaintProvider paintProvider;
    protected DrawableProvider drawableProvider;
    protected VisibilityProvider visibilityProvider;
    protected boolean hideLastDivider;
    protected boolean showLastDivider;
    private Paint paint;

    /**
     * The first non-null provider wins, in the order paint, color, space, drawable. Other
     * providers set alongside it are ignored. Only the COLOR branch creates the Paint and a
     * fallback size provider. In the PAINT and SPACE branches sizeProvider stays null.
     */
    protected FlexibleDividerDecoration(Builder builder) {

        if (builder.paintProvider != null) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;

        } else if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            paint = new Paint();
            initSizeProvider(builder);

        } else if (builder.spaceProvider != null) {
            dividerType = DividerType.SPACE;
            spaceProvider = builder.spaceProvider;

        } else {
            dividerType = DividerType.DRAWABLE;

            if (builder.drawableProvider == null) {
                // Uses the builder context's theme. The TypedArray is recycled right after the
                // single read.
                TypedArray a = builder.context.obtainStyledAttributes(ATTRS);
                final Drawable divider = a.getDrawable(0);
                a.recycle();

                // One Drawable instance serves every position. If the theme defines no
                // listDivider, it is null for all of them.
                drawableProvider = new DrawableProvider() {
                    @Override
                    public Drawable getDrawable(int position, RecyclerView parent) {
                        return divider;
                    }
                };
            } else {
                drawableProvider = builder.drawableProvider;
            }

            sizeProvider = builder.sizeProvider;
        }

        visibilityProvider = builder.visibilityProvider;

        hideLastDivider = builder.hideLastDivider;

        showLastDivider = builder.showLastDivider;
    }

    /**
     * Walks back from the last item to the nearest item with span index 0 and returns the item
     * count from there to the end, not a span sum. Example: spanCount 3, single-span items, 7
     * items gives 1, and 9 items gives 3. Non-grid managers and an empty adapter give 1. A null
     * adapter throws.
     */
    private int getLastRowSpanCount(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            for (int i = itemCount - 1; i >= 0; i--) {
                int spanIndex = spanSizeLookup.getSpanIndex(i, spanCount);
                if (spanIndex == 0) {
                    return itemCount - i;
                }
            }
        }
        return 1;
    }

    /**
     * Divider rule for HorizontalDividerItemDecoration. childCount is the adapter item count, not
     * the attached children. Layout managers other than the three handled get no divider.
     */
    private boolean hasDividerAfter(RecyclerView parent, int position) {

        int childCount = parent.getAdapter().getItemCount();
        int lastRowCount = getLastRowSpanCount(parent);

        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();

            if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                if (layoutManager.getReverseLayout()) {
                    // Any item outside span group 0 gets a divider.
                    int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                    if (spanGroupIndex != 0)
                        return true;
                } else if (position < childCount - lastRowCount) {
                    // Is not in the last row
                    return true;
                }

            } else {
                // Only the item whose group span sum reaches exactly spanCount is skipped.
                if (getGroupSpanSum(layoutManager, position) != spanCount)
                    return true;
            }

        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {

            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            // No divider if findViewByPosition(position) yields no view for this position.
            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                return false;
            }
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            final int spanCount = layoutManager.getSpanCount();
            final int spanIndex = lp.getSpanIndex();

            if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if (layoutManager.getReverseLayout()) {
                    // Last row is placed at the beginning of the list.
                    // If count == spanCount, it is the first row.
                    if (position > spanCount - 1) {
                        return true;
                    }

                } else {
                    // Last row is placed at the end of the list.
                    // If position == count - spanCount, it is the last row.
                    // Then, it should has no divider below.
                    boolean hasAtLeastOneChildAfter = false;
                    int[] otherPositions = layoutManager.findLastVisibleItemPositions(null);
                    // A divider is kept when another position from findLastVisibleItemPositions(null) shares this item's
                    // span index.
                    for (int otherPosition : otherPositions) {
                        if (otherPosition != position && otherPosition != RecyclerView.NO_POSITION) {
                            StaggeredGridLayoutManager.LayoutParams otherLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutManager.findViewByPosition(otherPosition).getLayoutParams();
                            if (otherLayoutParams.getSpanIndex() == spanIndex) {
                                hasAtLeastOneChildAfter = true;
                                break;
                            }
                        }
                    }
                    if (hasAtLeastOneChildAfter) {
                        return true;
                    }
                }

            } else {
                // node: I don not check whether the orientation is HORIZONTAL or LEFT_TO_RIGHT or RIGHT_TO_LEFT.
                // Last column is placed at the right(left) of the list.
                // If spanIndex == spanCount - 1, it is the last column.
                if (spanIndex < spanCount - 1) {
                    return true;
                }
            }

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // With getReverseLayout() true, every position except 0 gets one. Otherwise every position except
            // the last does.
            if (layoutManager.getReverseLayout()) {
                // If position > 0, it has divider above.
                if (position > 0) {
                    return true;
                }
            } else {
                // When divider is vertical, there is no last column.
                // So, when position == count - 1, it is the last position.
                if (position < childCount - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Divider rule for VerticalDividerItemDecoration. The grid and staggered branches use the same
     * tests as hasDividerAfter with the orientations swapped.
     */
    private boolean hasDividerBefore(RecyclerView parent, int position) {

        int childCount = parent.getAdapter().getItemCount();
        int lastRowCount = getLastRowSpanCount(parent);

        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

            int spanCount = layoutManager.getSpanCount();

            if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                // Items that complete their group's spans, such as the last one in a full row, get
                // no divider.
                if (getGroupSpanSum(layoutManager, position) != spanCount)
                    return true; //Is not the last column!
            } else {
                if (layoutManager.getReverseLayout()) {
                    int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                    if (spanGroupIndex != 0)
                        return true;
                } else if (position < childCount - lastRowCount) {
                    // Is not in the last row
                    return true;
                }
            }

        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {

            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                return false;
            }
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            final int spanCount = layoutManager.getSpanCount();
            final int spanIndex = lp.getSpanIndex();

            if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                // node: I don not check whether the orientation is HORIZONTAL or LEFT_TO_RIGHT or RIGHT_TO_LEFT.
                // Last column is placed at the right(left) of the list.
                // If spanIndex == spanCount - 1, it is the last column.
                if (spanIndex < spanCount - 1) {
                    return true;
                }
            } else {
                // We need to check whether current span reaches its limit!

                boolean hasAtLeastOneChildAfter = false;
                int[] otherPositions;

                // findFirstVisibleItemPositions(null) or findLastVisibleItemPositions(null) supplies the positions compared, chosen by getReverseLayout().
                if (layoutManager.getReverseLayout()) {
                    // Last row is placed at the beginning of the list.
                    // If count == spanCount, it is the first row.
                    // Then, there are no other dividers after it.
                    otherPositions = layoutManager.findFirstVisibleItemPositions(null);
                } else {
                    // Last row is placed at the end of the list.
                    // If position == count - spanCount, it is the last row.
                    // Then, it has no divider below.
                    otherPositions = layoutManager.findLastVisibleItemPositions(null);
                }

                for (int otherPosition : otherPositions) {
                    if (otherPosition != position && otherPosition != RecyclerView.NO_POSITION) {
                        StaggeredGridLayoutManager.LayoutParams otherLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutManager.findViewByPosition(otherPosition).getLayoutParams();
                        if (otherLayoutParams.getSpanIndex() == spanIndex) {
                            hasAtLeastOneChildAfter = true;
                            break;
                        }
                    }
                }
                if (hasAtLeastOneChildAfter) {
                    return true;
                }
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getReverseLayout()) {
                // If position > 0, it has divider above.
                if (position > 0) {
                    return true;
                }
            } else {
                // When divider is vertical, there is no last column.
                // So, when position == count - 1, it is the last position.
                if (position < childCount - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called only for COLOR. Without a provider, every position uses DEFAULT_SIZE, which is 2 px.
     */
    private void initSizeProvider(Builder builder) {
        sizeProvider = builder.sizeProvider;
        if (sizeProvider == null) {
            sizeProvider = new SizeProvider() {
                @Override
                public int getSize(int position, RecyclerView parent) {
                    return DEFAULT_SIZE;
                }
            };
        }
    }

    /**
     * When hideLastDivider is set, every position returns true and the last-row and last-column
     * checks are skipped. Any subclass other than the two named below never draws.
     */
    public boolean shouldDrawDivider(RecyclerView parent, int position) {
        if (hideLastDivider) {
            return true;
        }
        if (this instanceof VerticalDividerItemDecoration) {
            return hasDividerBefore(parent, position);
        } else if (this instanceof HorizontalDividerItemDecoration) {
            return hasDividerAfter(parent, position);
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is NO_POSITION (-1) for views being removed. That value is passed unchecked to the
        // checks and providers.
        int position = parent.getChildAdapterPosition(view);

        // Same checks and order as onDraw, so offsets are reserved exactly where a divider gets
        // drawn.
        if (!shouldDrawDivider(parent, position))
            return;

        if (visibilityProvider.shouldHide(position, parent)) {
            return;
        }

        // A hidden divider also gets no offset, so the item keeps no gap.
        setItemOffsets(outRect, position, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }

        // Only attached children are visited, not every adapter item.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            if (!shouldDrawDivider(parent, position))
                continue;

            if (visibilityProvider.shouldHide(position, parent))
                continue;

            Rect bounds = getDividerBounds(position, parent, child);

            switch (dividerType) {
                case DRAWABLE:
                    Drawable drawable = drawableProvider.getDrawable(position, parent);
                    if (drawable == null) {
                        break;
                    }
                    // The shared Drawable is re-bounded for each child before drawing.
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                    break;
                case COLOR:
                    // One Paint is reused, with its color and width set per position before each
                    // line.
                    paint.setColor(colorProvider.getColor(position, parent));
                    paint.setStrokeWidth(sizeProvider.getSize(position, parent));
                    // The line goes corner to corner of bounds. Bounds with equal top and bottom,
                    // or equal left and right, give a straight divider.
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
                case PAINT:
                    // Replaces the field with the provider's Paint. Color and width come entirely
                    // from that object.
                    paint = paintProvider.getPaint(position, parent);
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
                // SPACE draws nothing and only reserves room through setItemOffsets.
                default:
                    break;
            }
        }
    }

    /**
     * Sums the span sizes of the items in the same span group from the group start up to the given position.
     */
    protected int getGroupSpanSum(GridLayoutManager layoutManager, int childPosition) {
        // Example: spanCount 4 and a group with spans 1, 2 and 1 give a sum of 4 for its third
        // item. The walk stops at position 0 or at the first item of an earlier group.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int spanCount = layoutManager.getSpanCount();
        int spanIndex = spanSizeLookup.getSpanGroupIndex(childPosition, spanCount);
        int sum = 0;
        for (int position = childPosition; position >= 0; position--) {
            if (spanSizeLookup.getSpanGroupIndex(position, spanCount) != spanIndex) {
                break;
            }
            sum += spanSizeLookup.getSpanSize(position);
        }
        return sum;
    }

    /**
     * The divider's thickness at this position: the provider's size, or the drawable's own height
     * (its width for a VerticalDividerItemDecoration) when a drawable has no size provider.
     */
    protected int getDividerSize(int position, RecyclerView parent) {
        switch (dividerType) {
            case PAINT:
                return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
            case COLOR:
                return sizeProvider.getSize(position, parent);
            case SPACE:
                return spaceProvider.getSize(position, parent);
            default:
                if (sizeProvider != null) {
                    return sizeProvider.getSize(position, parent);
                }
                Drawable drawable = drawableProvider.getDrawable(position, parent);
                if (drawable == null) {
                    return 0;
                }
                return this instanceof VerticalDividerItemDecoration ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();
        }
    }

    protected static boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    /**
     * Used as the Drawable bounds, or as the line endpoints for COLOR and PAINT.
     */
    protected abstract Rect getDividerBounds(int childPosition, RecyclerView parent, View child);

    /**
     * Called only when shouldDrawDivider is true and the visibility provider does not hide the
     * position.
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    /**
     * Fixed once in the constructor. SPACE reserves room without drawing.
     */
    protected enum DividerType {
        DRAWABLE, PAINT, COLOR, SPACE
    }

    /**
     * Provider for variable size of divider. This provides the width or height
     * of the divider in pixels depending on the position of the item in the
     * {@link RecyclerView} and the parent {@link RecyclerView} itself.
     */
    public interface SizeProvider {
        /**
         * @param parent   {@link RecyclerView} this ItemDecoration is decorating
         * @param position the adapter position of the item in question to get a size for
         * @return the size of the divider in pixels of the divider for the item in question
         */
        int getSize(int position, RecyclerView parent);
    }

    /**
     * Provider for a {@link Drawable} to be used as a divider and be inserted for each item
     * in a {@link RecyclerView}.
     */
    public interface DrawableProvider {
        /**
         * Returns a {@link Drawable} to be used as the divider in question.
         *
         * @param parent   {@link RecyclerView} this ItemDecoration is decorating
         * @param position the adapter position of the item in question to get a divider for
         * @return the {@link Drawable} for the divider
         */
        Drawable getDrawable(int position, RecyclerView parent);
    }

    /**
     * Provider for a {@link Paint} to be used as a divider and be drawn for each item in a {@link RecyclerView}.
     */
    public interface PaintProvider {
        /**
         * Returns a {@link Paint} to be used to draw the divider in question.
         *
         * @param parent   {@link RecyclerView} this ItemDecoration is decorating.
         * @param position the adapter position of the item in question to get a divider.
         * @return the {@link Paint} for the divider.
         */
        Paint getPaint(int position, RecyclerView parent);
    }

    /**
     * Provider for deciding whether to hide or show a divider in {@link RecyclerView}.
     */
    public interface VisibilityProvider {
        /**
         * Returns a boolean for whether to hide the divider in question.
         *
         * @param parent   {@link RecyclerView} this ItemDecoration is decorating
         * @param position the adapter position of the item in question to be hidden or not
         * @return {@code true} if item in given position should be hidden
         */
        boolean shouldHide(int position, RecyclerView parent);
    }

    /**
     * Provider for variable colors of divider.
     */
    public interface ColorProvider {
        /**
         * Returns an {@code @ColorInt} color to be used as the divider for a particular position.
         *
         * @param parent   {@link RecyclerView} this ItemDecoration is decorating.
         * @param position the adapter position of the item in question to get a color.
         * @return the {@code @ColorInt} color for the divider in question.
         */
        int getColor(int position, RecyclerView parent);
    }

    /**
     * Builder class for {@link FlexibleDividerDecoration} to help facilitate the optional
     * attributes. If no paint, color, space or drawable is set, the theme's
     * {@code android.R.attr.listDivider} drawable is used.
     *
     * @param <T> Type of builder needed by generic inheritance to allow method chaining order
     *            to be optional.
     */
    public static class Builder<T extends Builder> {

        protected Resources resources;
        private Context context;
        private PaintProvider paintProvider;
        private DrawableProvider drawableProvider;
        private ColorProvider colorProvider;
        private SizeProvider sizeProvider;
        private SizeProvider spaceProvider;
        /**
         * The default never hides, so every position is subject only to the position rules.
         */
        private VisibilityProvider visibilityProvider = new VisibilityProvider() {
            @Override
            public boolean shouldHide(int position, RecyclerView parent) {
                return false;
            }
        };

        private boolean hideLastDivider = false;

        private boolean showLastDivider = false;

        public Builder(Context context) {
            this.context = context;
            // Kept for resolving dimension resources in setSizeResource and setSpaceResource.
            this.resources = context.getResources();
        }

        /**
         * Set the provider used to set the visibility of dividers to hide or show for each item (by
         * adapter position) in the {@link RecyclerView}
         *
         * @param visibilityProvider the provider to determine the visible state of an item divider.
         * @return this {@link Builder} instance.
         */
        public T setVisibilityProvider(VisibilityProvider visibilityProvider) {
            this.visibilityProvider = visibilityProvider;
            return (T) this;
        }

        /**
         * A paint provider overrides color and size in the constructor, so combining them is
         * rejected instead of being silently ignored.
         */
        protected void validate() {
            if (paintProvider != null) {
                if (colorProvider != null) {
                    throw new IllegalArgumentException("Use setColor method of Paint class to specify line color. Do not provider ColorProvider if you set PaintProvider.");
                }
                if (sizeProvider != null) {
                    throw new IllegalArgumentException("Use setStrokeWidth method of Paint class to specify line size. Do not provider SizeProvider if you set PaintProvider.");
                }
            }
        }

        /**
         * Set the color of the divider.
         *
         * @param color the color to use for the divider.
         * @return this {@link Builder} instance.
         */
        public T setColor(final int color) {
            return setColorProvider(new ColorProvider() {
                @Override
                public int getColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        /**
         * Set the color of the divider based on the given position of item in the {@link RecyclerView}
         * to a specific position, this is for use with differing colors along items in a
         * {@link RecyclerView}.
         *
         * @param colorProvider the provider to determine the color for an item divider.
         * @return this {@link Builder} instance.
         */
        public T setColorProvider(ColorProvider colorProvider) {
            this.colorProvider = colorProvider;
            return (T) this;
        }

        /**
         * Set the color of the divider. This specifies a color ID to retrieve the color integer.
         *
         * @param id the resource ID used to retrieve the color of the divider.
         * @return this {@link Builder} instance.
         */
        public T setColorResource(@ColorRes int id) {
            // The color is resolved once here. Later theme changes do not reach the divider.
            return setColor(ContextCompat.getColor(context, id));
        }

        /**
         * Set the {@link Drawable} to be used as the divider.
         *
         * @param id the resource ID used to reference to the drawable resource.
         * @return this {@link Builder} instance.
         */
        public T setDrawableResource(@DrawableRes int id) {
            // Resolved once. The same Drawable instance is shared by every divider.
            return setDrawable(ContextCompat.getDrawable(context, id));
        }

        /**
         * Set the {@link Drawable} to be used as the divider globally.
         *
         * @param drawable the {@link Drawable} for the divider.
         * @return this {@link Builder} instance.
         */
        public T setDrawable(final Drawable drawable) {
            return setDrawableProvider(new DrawableProvider() {
                @Override
                public Drawable getDrawable(int position, RecyclerView parent) {
                    return drawable;
                }
            });
        }

        /**
         * Set the {@link DrawableProvider} used to provide the {@link Drawable} dividers for each
         * item (by adapter position) in the {@link RecyclerView}.
         *
         * @param drawableProvider the provider to determine the drawable for each item divider.
         * @return this {@link Builder} instance.
         */
        public T setDrawableProvider(DrawableProvider drawableProvider) {
            this.drawableProvider = drawableProvider;
            return (T) this;
        }

        /**
         * Set the {@link Paint} to be used for drawing the divider globally.
         *
         * @param paint the {@link Paint} for the divider.
         * @return this {@link Builder} instance.
         */
        public T setPaint(final Paint paint) {
            // The Paint is kept by reference. Changes made to it later show up on the next draw.
            return setPaintProvider(new PaintProvider() {
                @Override
                public Paint getPaint(int position, RecyclerView parent) {
                    return paint;
                }
            });
        }

        /**
         * Set the {@link Paint} to be used for drawing the divider for each item (by adapter position)
         * in the {@link RecyclerView}.
         *
         * @param paintProvider the provider for the painter to determine paint for each item divider.
         * @return this {@link Builder} instance.
         */
        public T setPaintProvider(PaintProvider paintProvider) {
            this.paintProvider = paintProvider;
            return (T) this;
        }

        /**
         * Set the {@code showLastDivider} flag passed to the decoration.
         *
         * @param showLastDivider the value of the flag; {@code false} if it is not set.
         * @return this {@link Builder} instance.
         */
        public T setShowLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return (T) this;
        }

        /**
         * Draw dividers for every item regardless of its position.
         *
         * @return this {@link Builder} instance.
         */
        public T hideLastDivider() {
            // Despite the name, this makes every position draw a divider, including the last.
            this.hideLastDivider = true;
            return (T) this;
        }

        /**
         * Set the size in pixels to render the divider (this is the height or width depending on the
         * {@link FlexibleDividerDecoration} being used).
         *
         * @param size size in pixels of the divider.
         * @return this {@link Builder} instance.
         */
        public T setSize(final int size) {
            return setSizeProvider(new SizeProvider() {
                @Override
                public int getSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        /**
         * Set the size in pixels to render the divider (this is the height or width depending on the
         * {@link FlexibleDividerDecoration} being used).
         *
         * @param id dimension resource id for the size of the divider.
         * @return this {@link Builder} instance.
         */
        public T setSizeResource(@DimenRes int id) {
            // getDimensionPixelSize rounds to whole pixels.
            return setSize(resources.getDimensionPixelSize(id));
        }

        /**
         * Set the {@link SizeProvider} used to set the size in pixels of the dividers for each item
         * (by adapter position) in the {@link RecyclerView} whether it is the height or width
         * depending on the {@link FlexibleDividerDecoration} being used.
         *
         * @param sizeProvider the provider to determine the size of the divider.
         * @return this {@link Builder} instance.
         */
        public T setSizeProvider(SizeProvider sizeProvider) {
            this.sizeProvider = sizeProvider;
            return (T) this;
        }

        /**
         * Set the size in pixels to render the space.
         *
         * @param size size in pixels of the space.
         * @return this {@link Builder} instance.
         */
        public T setSpace(final int size) {

            // Takes effect only if no paint or color provider is set, since those come first in
            // the constructor.
            return setSpaceProvider(new SizeProvider() {
                @Override
                public int getSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        /**
         * Set the size in pixels to render the space.
         *
         * @param id dimension resource id for the size in pixel of the space.
         * @return this {@link Builder} instance.
         */
        public T setSpaceResource(@DimenRes int id) {
            return setSpace(resources.getDimensionPixelSize(id));
        }

        /**
         * Set the {@link SizeProvider} used to set the size in pixels of the space for each item
         * (by adapter position) in the {@link RecyclerView} whether it is the height or width
         * depending on the {@link FlexibleDividerDecoration} being used.
         *
         * @param spaceProvider the provider to determine the size of the space.
         * @return this {@link Builder} instance.
         */
        public T setSpaceProvider(SizeProvider spaceProvider) {
            this.spaceProvider = spaceProvider;
            return (T) this;
        }
    }
}
