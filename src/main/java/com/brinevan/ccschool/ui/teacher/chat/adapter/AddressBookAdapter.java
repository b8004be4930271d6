/*
 * Renders a two-level contact list in which view type 0 rows are groups and view type 1 rows are
 * the friends inside them. Tapping a group row expands or collapses it through the base adapter,
 * which inserts or removes its friend rows. Friend rows show an avatar, a name and a phone icon.
 * The icon's visibility depends on the identity type of the user read once in the constructor.
 * Taps on a friend row go to `friendClickListener` with the row's current position. Taps on the
 * phone icon are registered as child clicks with the base adapter.
 */
package com.brinevan.ccschool.ui.teacher.chat.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;
import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;

import java.util.List;

public class AddressBookAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Null until `setOnFriendClickListener` is called; while it is null, friend row taps do
     * nothing.
     */
    private ItemClickListener friendClickListener;


    /**
     * Read once at construction and used for every friend row, so it must be non-null with a
     * non-null identity type before any friend row binds.
     */
    private UserInfo userInfo;

    public AddressBookAdapter(List<MultiItemEntity> data) {
        super(data);

        // Each item's type must be 0 for a group or 1 for a friend, because `convert` casts by
        // view type to `ChatGroupInfo` or `ChatFriendInfo`.
        addItemType(0, R.layout.fragment_address_book_first_item);
        addItemType(1, R.layout.fragment_address_book_second_item);

        userInfo = MyDroid.getInstance().getUserInfo();

    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0: {
                final ChatGroupInfo groupInfo = (ChatGroupInfo) item;
                View groupLay = helper.getView(R.id.group_lay);
                LinearLayout.LayoutParams layoutParams = (LinearLayout
                        .LayoutParams) groupLay.getLayoutParams();
                // Both branches set the margin, so a recycled view never keeps a stale value: the
                // first row gets no gap and every later group gets 10dp, for example position 3
                // becomes `dp2px(10)`.
                if (helper.getLayoutPosition() == 0) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = CacheDirUtils.dp2px(mContext, 10);
                }
                groupLay.setLayoutParams(layoutParams);
                // The count is the size of the group's friend list, and the arrow points up while
                // the group is expanded.
                helper.setText(R.id.class_name_txt, groupInfo.getGroupName())
                        .setText(R.id.friend_num_txt, "" + groupInfo
                                .getChatFriendInfos().size())
                        .setBackgroundRes(R.id.arrow_img, groupInfo.isExpanded() ? R
                                .drawable.ic_keyboard_arrow_up_black_24dp :
                                R.drawable
                                        .ic_keyboard_arrow_down_black_24dp);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time rather than bind time, because expanding
                        // or collapsing earlier groups shifts the positions of later rows.
                        int position = helper.getLayoutPosition();
                        if (groupInfo.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            }

            case 1: {
                final ChatFriendInfo friendInfo = (ChatFriendInfo) item;
                SimpleDraweeView headImg = helper.getView(R.id.head_img);
                headImg.setTag(friendInfo.getFriendHead());
                if (TextUtils.equals((String) headImg.getTag(), friendInfo
                        .getFriendHead())) {
                    headImg.setImageURI(friendInfo.getFriendHead() == null
                            ? null : Uri.parse(friendInfo.getFriendHead()));
                }

                helper.setText(R.id.friend_name_txt, friendInfo.getFriendName())
                        .itemView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (friendClickListener != null) {
                                    friendClickListener.onItemClick(v, helper
                                            .getLayoutPosition());
                                }
                            }
                        });
                if (userInfo.getUserIdentityType().equals("2")){

                }
                //根据用户身份决定是否显示打电话的图标
                boolean isTel = true;
                if(userInfo.getUserIdentityType().equals("2")){// 身份类型为2时隐藏打电话图标
                    isTel = false;
                }
                // The icon is hidden when the identity type is "2" and shown otherwise.
                // `addOnClickListener` routes icon taps to the base adapter's child click
                // listener, separately from the row click.
                helper.setVisible(R.id.tel_img, isTel).addOnClickListener(R.id.tel_img);
                break;
            }
        }
    }



    /**
     * Replaces any earlier listener; the click handlers read this field when clicked, so rows that
     * are already bound use the new listener.
     */
    public void setOnFriendClickListener(ItemClickListener listener) {
        this.friendClickListener = listener;
    }
}
