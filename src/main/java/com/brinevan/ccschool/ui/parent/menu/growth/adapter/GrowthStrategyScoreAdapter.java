/*
 * Binds one earning rule from a raw server map. It also holds the shared text helper that the
 * level adapter uses to turn map values into display text.
 */
package com.brinevan.ccschool.ui.parent.menu.growth.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;

import java.util.List;
import java.util.Map;

/**
 * The ways to earn growth points: what is done ("itemName") and the points it gives ("score"),
 * from the rule maps as the server sends them.
 */
public class GrowthStrategyScoreAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    public GrowthStrategyScoreAdapter(int layoutResId, @NonNull List<Map<String, Object>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // The plus sign is added here, not by the helper, so a score stored as 5.0 reads "+5".
        helper.setText(R.id.item_name_txt, text(item, "itemName"))
                .setText(R.id.score_txt, "+" + text(item, "score"));
    }

    /** A value of the row as text; whole numbers lose the ".0" that JSON numbers get in a map. */
    static String text(Map<String, Object> item, String key) {
        Object value = item.get(key);
        // Only whole doubles are shortened: 3.0 gives "3" and 2.5 stays "2.5", while integers and
        // strings pass through String.valueOf unchanged.
        if (value instanceof Double && (Double) value == Math.floor((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        // A missing key or a null value gives an empty string instead of the text "null".
        return value == null ? "" : String.valueOf(value);
    }
}
