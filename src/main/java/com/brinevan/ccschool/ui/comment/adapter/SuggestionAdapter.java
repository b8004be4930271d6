/*
 * Supplies a dropdown of stored strings that narrows as the user types, and lets each row be
 * removed. getView builds normal rows, with a delete icon, or a clear row for the marker string
 * "all". SuggestionFilter matches the typed text against allItems by substring, prefix or word
 * start, capped at maxResults. It appends "all" after a prefix hit, and publishResults swaps the
 * result in as displayItems. Removals, clears and count changes are reported through the optional
 * listener interfaces.
 */
package com.brinevan.ccschool.ui.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevan.ccschool.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    /**
     * These values must stay 0 and 1, because the list view uses them as indexes below
     * getViewTypeCount's 2.
     */
    private static final int VIEW_TYPE_CLEAR = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Splits an item into words at runs of commas, dots or whitespace; "Li, Wang" gives "li" and
     * "wang".
     */
    @SuppressWarnings("FieldCanBeLocal") private static final String WORD_SPLIT_REGEX = "[,.\\s]+";

    /**
     * Flags for setMatchMode; they can be combined, and bit 0, which neither flag sets, switches
     * to substring matching.
     */
    public static final int MATCH_PREFIX = 1 << 1;
    public static final int MATCH_WORD_START = 1 << 2;

    /**
     * Static, so it is shared by every instance; performFiltering sets it on the first prefix hit
     * and resets it before returning.
     */
    private static boolean prefixMatched;

    /**
     * The source list the filter searches, while displayItems holds what the rows show.
     */
    private ArrayList<String> allItems;
    private List<String> displayItems;

    /**
     * Data lock for allItems
     */
    private final Object dataLock = new Object();

    /**
     * Filter
     */
    private SuggestionFilter filter;
    /**
     * Layout inflater
     */
    private LayoutInflater inflater;
    /**
     * Listener notified when the item count changes
     */
    private OnCountChangeListener onCountChangeListener;
    private OnItemRemovedListener onItemRemovedListener;
    private OnClearListener onClearListener;
    private int itemHeight;

    /**
     * A value of zero or less means no cap; the two-argument constructor passes -1.
     */
    private int maxResults = 6;

    private int matchMode = MATCH_PREFIX;

    private char mentionChar = '@';
    private boolean useMentionPrefix = false;

    private final int clearViewType = 0;
    private final int normalViewType = 1;

    // =============================================================================================
    // Public APIs
    // =============================================================================================

    public SuggestionAdapter(Context context, ArrayList<String> items) {
        // -1 removes the result cap in performFiltering.
        this(context, items, -1);
    }

    public SuggestionAdapter(Context context, ArrayList<String> items, int maxResults) {
        this.allItems = items;
        // Both fields refer to the caller's list until the first filter pass replaces displayItems
        // with a new list.
        this.displayItems = items;
        this.maxResults = maxResults;
        this.inflater = LayoutInflater.from(context);
        measureItemHeight();
    }

    private void measureItemHeight() {
        LinearLayout itemView = inflater.inflate(R.layout.activity_login_item, null)
                .findViewById(R.id.layout_item);
        // Measuring with spec 0, which is UNSPECIFIED, yields the row's natural height, which
        // getItemHeight returns.
        itemView.measure(0, 0);
        itemHeight = itemView.getMeasuredHeight();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return displayItems != null ? displayItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The literal "all" is the row performFiltering appends, drawn with the clear layout.
        if (displayItems.get(position)
                .equals("all")) {
            return VIEW_TYPE_CLEAR;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        // A recycled convertView always matches this position's view type, because the adapter
        // reports two types, so the holder fields needed here are set.
        if (convertView == null) {
            holder = new ViewHolder();
            if (viewType == VIEW_TYPE_ITEM) {
                convertView = inflater.inflate(R.layout.activity_login_item, null);
                holder.labelView = convertView.findViewById(R.id.tv_simple_item);
                holder.iconView = convertView.findViewById(R.id.iv_simple_item);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.activity_login_clear_item, null);
                holder.clearTextView = convertView.findViewById(R.id.clear_text);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (viewType == VIEW_TYPE_ITEM) {
            holder.labelView.setText(displayItems.get(position));
            // The listener is set again on every bind so that it captures this call's position.
            holder.iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Removes the row from the shown list, then informs both listeners with the
                    // removed text and the new count. It drops the first equal string from
                    // allItems and redraws.
                    String item = displayItems.remove(position);
                    if (null != onItemRemovedListener) {
                        onItemRemovedListener.onItemRemoved(item);
                    }

                    if (null != onCountChangeListener) {
                        onCountChangeListener.onCountChanged(displayItems.size());
                    }

                    allItems.remove(item);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Tapping the clear row only forwards to onClearListener; the items themselves are
            // left to the host.
            holder.clearTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClearListener.onClearClick();
                }
            });
        }
        return convertView;
    }

    public interface OnClearListener {
        void onClearClick();
    }

    private static class ViewHolder {
        TextView labelView;
        ImageView iconView;
        TextView clearTextView;
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(String itemName);
    }

    // =============================================================================================
    // Filter
    // =============================================================================================
    @Override
    public Filter getFilter() {
        // Created once and given the count listener present at that moment, so
        // setOnCountChangeListener must be called before the first getFilter for the filter to
        // report counts.
        if (null == filter) {
            filter = new SuggestionFilter(onCountChangeListener);
        }
        return filter;
    }

    private class SuggestionFilter extends Filter {
        private OnCountChangeListener countListener;

        public SuggestionFilter(OnCountChangeListener listener) {
            this.countListener = listener;
        }

        public SuggestionFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<String> newList;

            // Rebuilds the source from the shown rows when no source list is held.
            if (null == allItems) {
                synchronized (dataLock) {
                    allItems = new ArrayList<String>(displayItems);
                }
            }

            if (null == constraint || constraint.length() == 0) {
                synchronized (dataLock) {
                    // Returns a copy of all items when the constraint is empty
                    newList = new ArrayList<String>(allItems);
                    filterResults.values = newList;
                    filterResults.count = newList.size();
                }
            } else {
                // With the mention prefix on, only text after its first occurrence is matched; "hi
                // @Jo" with '@' becomes "Jo".
                if (useMentionPrefix) {
                    int prefixIndex = constraint.toString()
                            .indexOf(String.valueOf(mentionChar));
                    if (prefixIndex != -1) {
                        // Get everything after the prefix and let initial match.
                        constraint = constraint.toString()
                                .substring(prefixIndex + 1);
                    }
                }

                String lowercaseConstraint = constraint.toString()
                        .toLowerCase();
                newList = new ArrayList<String>(allItems.size());

                int maxNum = allItems.size();
                for (int i = 0; i < maxNum; i++) {
                    String str = allItems.get(i);
                    String value = str.toLowerCase();

                    // Substring mode applies only to odd match modes, since MATCH_PREFIX is 2 and
                    // MATCH_WORD_START is 4.
                    if ((matchMode & 1) != 0) {
                        // Match the constraint anywhere in the item
                        if (value.contains(lowercaseConstraint)) {
                            newList.add(str);
                        }
                    } else {
                        if ((matchMode & MATCH_PREFIX) != 0) {
                            // Match starting with entire prefix first
                            if (value.startsWith(lowercaseConstraint)) {
                                newList.add(str);
                                // After the first prefix hit the flag stays set for the rest of
                                // this pass, so later items are tried by prefix only, never by
                                // word start.
                                prefixMatched = true;
                            }
                        }

                        // Example: "li, wang" fails prefix "wa" but its word "wang" starts with
                        // it, so the item is added.
                        if (!prefixMatched && (matchMode & MATCH_WORD_START) != 0) {
                            // Try to match beginning of words
                            for (String word : value.split(WORD_SPLIT_REGEX)) {
                                if (word.startsWith(lowercaseConstraint)) {
                                    newList.add(str);
                                    break;
                                }
                            }
                        }
                    }

                    // Stops once maxResults items are collected; with 6 the loop ends at the sixth
                    // match, and "all" may make a seventh.
                    if (maxResults > 0 && newList.size() > maxResults - 1) {
                        break;
                    }
                }

                // If the first stored item is empty or "<empty>", no clear row is added; otherwise
                // "all" is appended only when a prefix match happened.
                if (TextUtils.isEmpty(allItems.get(0)) || allItems.get(0)
                        .equals("<empty>")) {
                    filterResults.values = newList;
                    filterResults.count = newList.size();
                } else {
                    if (prefixMatched) {
                        newList.add("all");
                    }

                    filterResults.values = newList;
                    filterResults.count = newList.size();
                }
                // Resetting the shared flag keeps the next pass, on any instance, from starting as
                // if a prefix had matched.
                if (prefixMatched) {
                    prefixMatched = false;
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here on displayItems is the filter's own list, separate from allItems.
            displayItems = (List<String>) results.values;
            // A non-empty result reports its count, which includes any "all" row, and redraws; an
            // empty one invalidates the list instead.
            if (results.count > 0) {
                if (null != countListener) {
                    countListener.onCountChanged(results.count);
                }

                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Clears the source list only when it exists and has items; clearItems below clears it
     * unconditionally.
     */
    public void clearItemsIfAny() {
        if (null != allItems && !allItems.isEmpty()) {
            allItems.clear();
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        allItems.clear();
        notifyDataSetChanged();
    }

    /**
     * The new string goes into the source list; it appears in the rows at once only while
     * displayItems still refers to that list.
     */
    public void addItem(String str) {
        allItems.add(str);
        notifyDataSetChanged();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    /**
     * Pass MATCH_PREFIX, MATCH_WORD_START or both ORed together; any odd value selects substring
     * matching.
     */
    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener onItemRemovedListener) {
        this.onItemRemovedListener = onItemRemovedListener;
    }

    public void setMentionPrefixEnabled(boolean mentionPrefixEnabled) {
        useMentionPrefix = mentionPrefixEnabled;
    }

    /**
     * Sets both the switch and the character whose first occurrence performFiltering cuts the
     * constraint after.
     */
    public void setMentionPrefix(boolean mentionPrefixEnabled, char mentionPrefix) {
        useMentionPrefix = mentionPrefixEnabled;
        mentionChar = mentionPrefix;
    }
}
