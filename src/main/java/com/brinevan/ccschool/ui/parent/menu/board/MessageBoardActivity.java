/*
 * Shows a class message board as a chat-style list, lets the user post a message, and loads older
 * messages when the user pulls down at the top. onInitView builds the title bar, takes the class
 * from the intent or the first sorted class, and requests page 1 through VideoUploadPresenter; the
 * answers arrive in onMessage. firstLoad decides whether an answer replaces the list and scrolls
 * to its end or is inserted above the rows already shown, and hasMore stops further pulls once a
 * page comes back empty. Sending a message or switching class resets pageNum, firstLoad and
 * hasMore and reloads page 1.
 */
package com.brinevan.ccschool.ui.parent.menu.board;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.MessageBoardInfo;
import com.brinevan.ccschool.ui.parent.menu.board.adapter.MessageBoardAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardActivity extends MyBasicActivty
{
	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;
	@BindView(R.id.edit_message)
	private EditText editMessage;
	@BindView(R.id.send_btn)
	private Button sendBtn;
	@BindView(R.id.progress_bar)
	private ProgressBar progressBar;
	@BindView(R.id.tip_txt)
	private TextView tipTxt;

	private TextView       classTitleTxt;
	/**
	 * Stores a class picked from the menu under "classId".
	 */
	private KeyValueStore  tracker;
	private VideoUploadPresenter presenter;
	private MessageBoardAdapter adapter;

	private int    fromType;//1 使用传入的班级，否则默认第1个班级
	private List<ClassInfo>  classList = new ArrayList<>();
	private List<MenuItem>   menuItems = new ArrayList<>();
	private String classId = "";
	private String className = "";
	/**
	 * Page last requested: a pull-down raises it before asking, and a send or a class switch sets
	 * it back to 1.
	 */
	private int    pageNum = 1;
	private List<MessageBoardInfo> messages = new ArrayList<>();
	/**
	 * Cleared when a page returns no rows, which stops further pull-down loading.
	 */
	private boolean hasMore = true;
	/**
	 * True when the next answer should replace the whole list rather than be added on top of it.
	 */
	private boolean firstLoad = true;
	/**
	 * Y positions of the last touch down and up on the list, compared to detect a pull-down.
	 */
	private float touchDownY = 0f;
	private float touchUpY = 0f;

	@Override
	protected int getTitleLayoutId()
	{
		return R.layout.layout_assessment_title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_board);
	}
	/**
	 * 初始化view
	 */
	@Override
	protected void onInitView()
	{
		super.onInitView();
		// 初始化titlebar
		initTitleBar();
		presenter = createLogic(new VideoUploadPresenter(this));

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		tracker = new KeyValueStore();

		fromType = getIntent().getIntExtra("from", 0);
		if (fromType == 1)
		{
			classId = getIntent().getStringExtra("classId");
			className = getIntent().getStringExtra("className");
			classTitleTxt.setText(className);
		}
		else
		{
			classId = classList.get(0).getClassId();
		}

		adapter = new MessageBoardAdapter(this, messages, R.layout.activity_message_board_item);
		recyclerView.setAdapter(adapter);
		dismissDialog();
		presenter.getMessage(classId, pageNum);

		sendBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Text made only of whitespace is not sent; clearing the field hides the send
				// button through the watcher below.
				if(!TextUtils.isEmpty(editMessage.getText().toString().trim())) {
					dismissDialog();
					presenter.sendMessage(classId, editMessage.getText().toString());
				}else{
					editMessage.setText("");
				}
			}
		});

		editMessage.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// The send button is visible only while the field holds some text.
				if(TextUtils.isEmpty(editable.toString())){
					sendBtn.setVisibility(View.GONE);
				}else{
					sendBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		recyclerView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				switch (motionEvent.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						touchDownY = motionEvent.getY();
						break;
					case MotionEvent.ACTION_UP:
						touchUpY = motionEvent.getY();
						// 下拉超过50像素时加载更早的留言
						if(touchUpY-touchDownY > 50 && !recyclerView.canScrollVertically(-1) && hasMore){
							pageNum++;
							progressBar.setVisibility(View.VISIBLE);
							presenter.getMessage(classId, pageNum);
						}
						break;
					default:
						break;
				}
				// Returning false lets the RecyclerView keep handling the touch, so normal
				// scrolling still works.
				return false;
			}
		});
	}

	@Override
	public void onMessage(Message msg)
	{
		super.onMessage(msg);
		switch (msg.what)
		{
			case R.id.getMessage:
				progressBar.setVisibility(View.GONE);
				if(handleResult(msg))
				{
					InfoResult result = (InfoResult) msg.obj;
					messages = result.getRawListData();
					// The first answer after a load, a send or a class switch replaces the list
					// and scrolls to its last row; later pages hold older messages and are
					// inserted at position 0, above the rows already shown.
					if(firstLoad){
						adapter.setItems(messages);
						adapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(messages.size()-1);
						firstLoad = false;
					}else{
						adapter.addItems(0, messages);
					}

					// The empty tip and the list swap visibility according to whether the adapter
					// holds any rows at all, not just whether this page has rows.
					if(adapter.getItems() != null && adapter.getItems().size() > 0){
						tipTxt.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
					}else{
						tipTxt.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}
					if(messages == null || messages.size() <= 0)
					{
						hasMore = false;
					}
				}
				break;
			case R.id.sendMessage:
				if (handleResult(msg))
				{
					editMessage.setText("");
					dismissDialog();
					// After a successful send, the board reloads from page 1 as a fresh first
					// load, so the list is rebuilt and scrolled to the newest message.
					firstLoad = true;
					hasMore = true;
					pageNum = 1;
					presenter.getMessage(classId, pageNum);
				}
				break;
		}
	}

	/**
	 * 显示班级
	 */
	public void showClassMenu()
	{
		// Builds the menu the same way each time it opens, and the title click handler clears
		// menuItems first so items are not duplicated. Picking a class resets paging and reloads
		// that class's board from page 1.
		BottomMenuFragment menuFragment = new BottomMenuFragment();
		for (final ClassInfo classInfo : classList)
		{
			MenuItem item = new MenuItem();
			item.setSubtitle(classInfo.getClassName());
			item.setTag(classInfo.getClassId());
			item.setListener(new MenuItemClickListener(menuFragment, item) {
				@Override
				public void onMenuItemClick(View v, MenuItem dataEntry) {
					classId = dataEntry.getTag();
					tracker.putString("classId", classId);
					classTitleTxt.setText(dataEntry.getSubtitle());
					dismissDialog();
					firstLoad = true;
					hasMore = true;
					pageNum = 1;
					presenter.getMessage(classId, pageNum);
				}
			});
			menuItems.add(item);
		}
		menuFragment.setMenuItems(menuItems);
		menuFragment.show(getFragmentManager(), "LoginActivity");
	}

	/**
	 * 完成
	 */
	public void finishWithResult()
	{
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 初始化titlebar
	 */
	public void initTitleBar()
	{
		View v = getTitleView();
		ImageView rightDataBtn = v.findViewById(R.id.right_data_view);
		View leftView = v.findViewById(R.id.left_lay);
		classTitleTxt = v.findViewById(R.id.title_class_txt);
		// This screen has no date filter, so the date button is hidden; INVISIBLE keeps its space
		// in the title layout.
		rightDataBtn.setVisibility(View.INVISIBLE);
		// classList is filled here, before onInitView reads its first entry.
		classList = AppUtils.getSortedClassList();
		//班级名称默认是第1个
		classTitleTxt.setText(classList.get(0).getClassName());
		//点击班级
		classTitleTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				menuItems.clear();
				showClassMenu();
			}
		});
		leftView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishWithResult();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		finishWithResult();
	}
}
