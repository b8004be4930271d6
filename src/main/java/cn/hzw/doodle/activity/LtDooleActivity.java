/*
 * An Activity that lets the user annotate a list of images one at a time. Each image is loaded
 * through Glide, wrapped in a pen-aware DoodleView subclass, and saved as a JPEG on external
 * storage. The DoodleParams list comes from the launching Intent or the saved instance state, and
 * currentIndex picks the entry on screen. Saving records mSavePath on that entry, then either
 * moves to the next image or returns the whole list as the result. The view subclass and the
 * selection listener keep the toolbar, per-pen sizes, the selected item and the pre-selection pen,
 * colour and size in step with each other.
 */
package cn.hzw.doodle.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.forward.androids.utils.StatusBarUtil;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.R;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.view.DoodleView;
import cn.hzw.doodle.view.IMGColorGroup;
import cn.hzw.doodle.view.IMGSizeGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LtDooleActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * This key names both the incoming Intent extra and the saved-state entry, while
	 * KEY_IMAGE_LIST names the list put into the result Intent.
	 */
	public static final String KEY_DOODLE_PARAMS = "key_doodle_params";
	public static final String KEY_IMAGE_LIST = "key_image_LIST";
	public static final int DEFAULT_TEXT_SIZE = 18;
	/**
	 * onError sets this as the result code with no data Intent and then finishes.
	 */
	public static final int RESULT_ERROR = -111;

	/**
	 * Holds one entry per image; mSavePath is filled in on each entry as it is saved, and the
	 * whole list goes back to the caller.
	 */
	private ArrayList<DoodleParams> doodleParamsList;
	/**
	 * After setupDoodle, doodle and doodleView refer to the same PenAwareDoodleView. Both stay
	 * null until the first bitmap arrives, which is why the click and checked-change handlers test
	 * doodle first.
	 */
	private IDoodle doodle;
	private DoodleView doodleView;
	/**
	 * A new controller is created for each image in setupDoodle, along with the new view.
	 */
	private DoodleOnTouchGestureListener selectionController;
	private IMGColorGroup colorGroup;
	private IMGSizeGroup sizeGroup;
	private FrameLayout doodleContainer;
	private ImageView leftImage;
	private ImageView rightImage;
	private String currentImagePath;
	private DoodleParams currentParams;
	/**
	 * Created on the first rotate click and reused after that.
	 */
	private ValueAnimator rotateAnimator;

	/**
	 * 涂鸦笔选中的时候储存下对应的数据
	 */
	private Map<cn.hzw.doodle.core.IDoodlePen, Float> penSizes = new HashMap<>();
	/**
	 * Starts from the Intent's "index" extra, defaulting to 0. The arrow buttons and a save that
	 * moves to the next image change it.
	 */
	private int currentIndex = 0;

	/**
	 * Only the Save button in the close dialog sets this. It makes onSaved finish the activity
	 * instead of loading the next image.
	 */
	private boolean saveAndFinish = false;

	private class PenAwareDoodleView extends DoodleView {
		/**
		 * Stays null until edit mode is first entered; it then holds the drawable-outside setting
		 * to restore when edit mode ends.
		 */
		private Boolean savedDrawableOutside = null;
		/**
		 * 支持的笔和它对应的按钮的id
		 */
		private Map<cn.hzw.doodle.core.IDoodlePen, Integer> penButtonIds = new HashMap<>();

		/**
		 * Maps each of the four toolbar pens to its button id, so setPen can highlight the
		 * matching button.
		 */
		public PenAwareDoodleView(Context context, Bitmap srcBitmap, boolean editMode, IDoodleListener defaultTouched) {
			super(context, srcBitmap, editMode, defaultTouched);
			penButtonIds.put(DoodlePen.BRUSH, R.id.pen_lay);
			penButtonIds.put(DoodlePen.ERASER, R.id.eraser_lay);
			penButtonIds.put(DoodlePen.COLOR, R.id.color_lay);
			penButtonIds.put(DoodlePen.TEXT, R.id.character_lay);
		}

		/**
		 * previousPen must be read before super.setPen, because getPen returns the new pen
		 * afterwards; getSize in the store below still returns the old pen's size, since the size
		 * has not yet changed. Example: brush at 10, eraser stored at 20; switching to the eraser
		 * stores brush=10 and then sets size 20.
		 */
		@Override
		public void setPen(cn.hzw.doodle.core.IDoodlePen pen) {
			// 获取旧笔
			cn.hzw.doodle.core.IDoodlePen previousPen = getPen();
			// 更换新笔
			super.setPen(pen);
			// 切换底部工具栏
			if (pen == DoodlePen.BRUSH) {
				sizeGroup.setVisibility(View.VISIBLE);
				colorGroup.setVisibility(View.GONE);
			} else if (pen == DoodlePen.TEXT) {
				sizeGroup.setVisibility(View.GONE);
				colorGroup.setVisibility(View.VISIBLE);
			} else if (pen == DoodlePen.ERASER) {
				//橡皮的设置
				sizeGroup.setVisibility(View.VISIBLE);
				colorGroup.setVisibility(View.GONE);
			} else if (pen == DoodlePen.COLOR) {
				sizeGroup.setVisibility(View.GONE);
				colorGroup.setVisibility(View.VISIBLE);
			}
			// 切换底部工具栏按钮
			updatePenSelection(penButtonIds.values(), penButtonIds.get(pen));

			// 当前内容没有被选中
			//保存旧值
			if (selectionController.getSelectedItem() == null) {
				// The outgoing pen's size is stored and the incoming pen's stored size restored,
				// so each pen keeps its own size. This is skipped while selectionController.getSelectedItem() is
				// non-null, so sizes from an item being edited never leak into the per-pen memory.
				penSizes.put(previousPen, getSize());
				// 获取新笔的储存值
				Float size = penSizes.get(pen);
				if (size != null) {
					doodle.setSize(size);
				}
			}
			// Brush and text take the colour group's checked colour; the eraser and COLOR branches
			// leave the current colour unchanged here.
			if (pen == DoodlePen.BRUSH) {
				// 画笔设置了当前的颜色
				doodle.setColor(new DoodleColor(colorGroup.getCheckColor()));
			} else if (pen == DoodlePen.ERASER) {
				// 橡皮擦模式下不需要切换颜色
			} else if (pen == DoodlePen.TEXT) {
				//文字的默认颜色
				doodle.setColor(new DoodleColor(colorGroup.getCheckColor()));
			}
		}

		/**
		 * Marks as selected only the button whose id equals viewId and clears the rest, looking
		 * each view up in the activity.
		 */
		private void updatePenSelection(Collection<Integer> buttons, int viewId) {
			for (int id : buttons) {
				if (id == viewId) {
					LtDooleActivity.this.findViewById(id).setSelected(true);
				} else {
					LtDooleActivity.this.findViewById(id).setSelected(false);
				}
			}
		}

		/**
		 * When an item is selected, a new DoodleColor is also applied to that item as a copy of
		 * the view's colour. Other IDoodleColor types change only the view.
		 */
		@Override
		public void setColor(cn.hzw.doodle.core.IDoodleColor color) {
			cn.hzw.doodle.core.IDoodlePen pen = getPen();
			super.setColor(color);
			if (color instanceof DoodleColor) {
				DoodleColor dColor = (DoodleColor) color;
				// 当前有选中项，把新颜色应用到选中项中
				if (selectionController.getSelectedItem() != null) {
					selectionController.getSelectedItem().setColor(getColor().copy());
				}
			}
		}

		/**
		 * A size change is also pushed to the selected item, so the size buttons and restored
		 * sizes both resize it.
		 */
		@Override
		public void setSize(float size) {
			super.setSize(size);
			// 当前有选中项，把新大小应用到选中项中
			if (selectionController.getSelectedItem() != null) {
				selectionController.getSelectedItem().setSize(getSize());
			}
		}

		@Override
		public void setShape(IDoodleShape newShape) {
			super.setShape(newShape);
		}

		@Override
		public void enableZoomer(boolean repeatable) {
			super.enableZoomer(repeatable);
		}

		@Override
		public void addItem(cn.hzw.doodle.core.IDoodleItem item) {
			super.addItem(item);
		}

		/**
		 * Clears the selection before undoing, so the selection helper is not left holding the
		 * item being undone.
		 */
		@Override
		public boolean undo() {
			// 销毁辅助操作
			selectionController.setSelectedItem(null);
			return super.undo();
		}

		@Override
		public void clear() {
			super.clear();
			// 销毁辅助操作
			selectionController.setSelectedItem(null);
		}

		/**
		 * The early return matters: entering edit mode again while already in it would otherwise
		 * overwrite savedDrawableOutside with the forced true value.
		 */
		@Override
		public void setEditMode(boolean editMode) {
			if (editMode == isEditMode()) {
				return;
			}
			super.setEditMode(editMode);
			if (editMode) {
				// Remembers the current setting before forcing drawing outside the image on, so
				// leaving edit mode can put it back.
				savedDrawableOutside = doodle.isDrawableOutside();
				// 打开编辑模式的时候，开启可绘制屏幕外的模式
				doodle.setIsDrawableOutside(true);
			} else {
				// 关闭编辑模式的时候，还原可绘制屏幕外的模式
				if (savedDrawableOutside != null) {
					doodle.setIsDrawableOutside(savedDrawableOutside);
				}
				// 销毁辅助操作
				selectionController.center();
				// 退出编辑模式，还原为涂鸦笔模式
				if (selectionController.getSelectedItem() == null) {
					// 重新设置为当前笔
					setPen(getPen());
				}
				// The selection is dropped only after the pen has been reapplied.
				selectionController.setSelectedItem(null);
			}
		}
	}

	/**
	 * With a null item, a new DoodleText is created at localX/localY with the current size and a
	 * copy of the current colour, then selected. With an existing item, only its text is replaced.
	 * Nothing happens once the activity is finishing.
	 */
	private void showTextInputDialog(final DoodleText item, final float localX, final float localY) {
		if (isFinishing()) {
			return;
		}

		cn.hzw.doodle.dialog.DialogController.showInputTextDialog(this, item == null ? null : item.getText(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog passes the entered text as the clicked view's tag; trimming means
				// whitespace-only input is ignored like empty input.
				String text = ("" + v.getTag()).trim();
				if (TextUtils.isEmpty(text)) {
					return;
				}
				if (item == null) {
					// 添加文字
					DoodleText item = new DoodleText(doodle, text, doodle.getSize(), doodle.getColor().copy(), localX, localY);
					doodle.addItem(item);
					selectionController.setSelectedItem(item);
				} else {
					// 更新文字
					item.setText(text);
				}
				doodle.refresh();
			}
		}, null);
	}

	/**
	 * 启动{@link LtDooleActivity}，编辑图片
	 * @param activity 要被启动LtDooleActivity的上下文对象
	 * @param list 要编辑的图片参数列表
	 * @param index 需要编辑的下标
	 * @param code 请求码
	 */
	public static void start(Activity activity, ArrayList<DoodleParams> list, int index, int code) {
		// The list travels under KEY_DOODLE_PARAMS and the index under "index", the same keys
		// initViews reads. The result arrives in the caller's onActivityResult under code.
		Intent intent = new Intent(activity, LtDooleActivity.class);
		intent.putParcelableArrayListExtra(KEY_DOODLE_PARAMS, list);
		intent.putExtra("index", index);
		activity.startActivityForResult(intent, code);
	}

	/**
	 * Ignored until the doodle view exists. A colour change reaches the selected item through the
	 * overridden setColor. A size change is also set on the selected item directly, using the
	 * group's checked size.
	 */
	@Override
	public void onCheckedChanged(RadioGroup rg, int checkId) {
		if (doodle == null) {
			return;
		}
		// 切换颜色面板
		if (rg.getId() == R.id.cg_colors) {
			doodle.setColor(new DoodleColor(colorGroup.getCheckColor()));
		} else if (rg.getId() == R.id.cg_size) {
			doodle.setSize(sizeGroup.getCheckSize());
			if (selectionController.getSelectedItem() != null) {
				selectionController.getSelectedItem().setSize(sizeGroup.getCheckSize());
			}
		}
	}

	public void onClick(View v) {
		// Only the close button works before the image has loaded, and the close branch handles a
		// null doodle itself.
		if (doodle == null && v.getId() != R.id.close_lay) {
			return;
		}
		// Brush, colour and eraser leave edit mode first, which clears any selection; the text
		// button changes only the pen.
		if (v.getId() == R.id.pen_lay) {
			// 涂鸦笔
			doodleView.setEditMode(false);
			doodle.setPen(DoodlePen.BRUSH);
			doodle.setShape(DoodleShape.HAND_WRITE);

		} else if (v.getId() == R.id.character_lay) {
			// 字体
			doodle.setPen(DoodlePen.TEXT);

		} else if (v.getId() == R.id.repeal_lay) {
			// 撤销
			doodle.undo();

		} else if (v.getId() == R.id.color_lay) {
			// 切换画笔颜色
			doodleView.setEditMode(false);
			doodle.setPen(DoodlePen.COLOR);
			doodle.setShape(DoodleShape.HAND_WRITE);

		} else if (v.getId() == R.id.eraser_lay) {
			// 橡皮擦
			doodleView.setEditMode(false);
			doodle.setPen(DoodlePen.ERASER);
		} else if (v.getId() == R.id.finsh_lay) {
			// 保存
			doodle.save();

		} else if (v.getId() == R.id.close_lay) {
			// 判断用户是否有涂鸦
			if (doodle == null || doodle.getAllItem() == null || doodle.getItemCount() == 0) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra(KEY_IMAGE_LIST, doodleParamsList);
				this.setResult(RESULT_OK, intent);
				this.finish();
				return;
			}

			// A registered interceptor that returns true handles the save prompt itself, and the
			// default dialog is not shown.
			if (DoodleParams.getDialogInterceptor() != null && DoodleParams.getDialogInterceptor().onShow(this, doodle, DoodleParams.DialogType.SAVE)) {
				return;
			}

			// The Save button saves and then finishes through saveAndFinish. The other button
			// returns the list as it stands.
			cn.hzw.doodle.dialog.DialogController.showMsgDialog(this, getString(R.string.doodle_saving_picture), null, getString(R.string.doodle_cancel), getString(R.string.doodle_save), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveAndFinish = true;
					doodle.save();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra(KEY_IMAGE_LIST, doodleParamsList);
					LtDooleActivity.this.setResult(RESULT_OK, intent);
					LtDooleActivity.this.finish();
				}
			});
		} else if (v.getId() == R.id.rotate_lay) {
			// 设置旋转按钮监听
			if (rotateAnimator == null) {
				rotateAnimator = new ValueAnimator();
				rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (int) animation.getAnimatedValue();
						doodle.setDoodleRotation(value);
					}
				});
				rotateAnimator.setDuration(250);
			}
			if (rotateAnimator.isRunning()) {
				return;
			}
			rotateAnimator.setIntValues(doodle.getDoodleRotation(), doodle.getDoodleRotation() + 90);
			rotateAnimator.start();
		}
	}

	/**
	 * initViews must come first: it finds the views and reads the list from the Intent, and a list
	 * in the saved state then replaces it. loadCurrentImage reads both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarTranslucent(this, true, false);
		setContentView(R.layout.activity_lt_doodle);
		initViews();
		if (savedInstanceState != null && savedInstanceState.getParcelableArrayList(KEY_DOODLE_PARAMS) != null) {
			doodleParamsList = savedInstanceState.getParcelableArrayList(KEY_DOODLE_PARAMS);
		}
		loadCurrentImage();
	}

	/**
	 * Reads the list back from the same key onSaveInstanceState writes.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);

		doodleParamsList = savedInstanceState.getParcelableArrayList(KEY_DOODLE_PARAMS);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved list carries any mSavePath values recorded so far.
		outState.putParcelableArrayList(KEY_DOODLE_PARAMS, doodleParamsList);
	}

	/**
	 * The arrows show only when a neighbour exists. For example, with three images, index 0 hides
	 * the left arrow and index 2 hides the right one. INVISIBLE keeps their layout space. Glide
	 * loads the bitmap asynchronously and setupDoodle runs once it is ready.
	 */
	public void loadCurrentImage() {
		leftImage.setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);
		rightImage.setVisibility(currentIndex < doodleParamsList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
		currentParams = doodleParamsList.get(currentIndex);
		currentImagePath = currentParams.mImagePath;

		// 使用Glide获取图片bitmap来调用绘图
		Glide.with(this).asBitmap().load(currentImagePath).into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				setupDoodle(resource);
			}

		});
	}

	/**
	 * Builds a fresh view, listener and selection controller for each image, then replaces
	 * whatever the container held before.
	 */
	private void setupDoodle(Bitmap bitmap) {

		// 初始化涂鸦View
		doodleView = new PenAwareDoodleView(this, bitmap, currentParams.mOptimizeDrawing, new IDoodleListener() {
			@Override
			public void onReady(IDoodle doodle) {
				// 一些默认的配置。
				LtDooleActivity.this.doodle.setSize(sizeGroup.getCheckSize());
				LtDooleActivity.this.doodle.setPen(DoodlePen.BRUSH);
				LtDooleActivity.this.doodle.setShape(DoodleShape.HAND_WRITE);
				LtDooleActivity.this.doodle.setColor(new DoodleColor(colorGroup.getCheckColor()));

				selectionController.setSupportScaleItem(currentParams.mSupportScaleItem);

				// Seeds the per-pen sizes: brush and eraser start at the current size, and text
				// starts at unit size times DEFAULT_TEXT_SIZE, so a unit size of 2 gives 36.
				penSizes.put(DoodlePen.BRUSH, LtDooleActivity.this.doodle.getSize());
				penSizes.put(DoodlePen.ERASER, LtDooleActivity.this.doodle.getSize());
				penSizes.put(DoodlePen.TEXT, LtDooleActivity.this.doodle.getUnitSize() * DEFAULT_TEXT_SIZE);
			}

			@Override
			public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable runnable) {

				// The directory sits directly under external storage and mkdir creates only that
				// one level. The file name is the current time in milliseconds plus ".jpg".
				File file = new File(Environment.getExternalStorageDirectory(), "校内通");
				File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
				if (!file.exists()) {
					file.mkdir();
				}
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(imageFile);
					// Writes the bitmap as a JPEG at quality 95, then registers the file through
					// ImageUtils.addImage.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
					cn.forward.androids.utils.ImageUtils.addImage(getContentResolver(), imageFile.getAbsolutePath());
					// The path is recorded on the current entry before currentIndex can move on.
					currentParams.mSavePath = imageFile.getAbsolutePath();
					// 循环编辑
					if (currentIndex < doodleParamsList.size() - 1 && !saveAndFinish) {
						currentIndex++;
						Toast.makeText(LtDooleActivity.this, "批改完成，已自动跳到下一张", Toast.LENGTH_SHORT).show();
						loadCurrentImage();
					} else {
						Intent intent = new Intent();
						intent.putParcelableArrayListExtra(KEY_IMAGE_LIST, doodleParamsList);
						LtDooleActivity.this.setResult(RESULT_OK, intent);
						LtDooleActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					onError(-2, e.getMessage());
				} finally {
					// The stream is closed on both the success and the failure path.
					cn.forward.androids.utils.Util.closeQuietly(fos);
				}
			}

			public void onError(int code, String msg) {
				LtDooleActivity.this.setResult(RESULT_ERROR);
				LtDooleActivity.this.finish();
			}
		});
		doodle = doodleView;

		// 初始化编辑辅助
		selectionController = new DoodleOnTouchGestureListener(doodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
			// These hold the pen, colour and size in effect before the first selection. They are
			// captured only while null, so moving between selected items keeps the original
			// values, and they are restored and cleared once nothing is selected.
			cn.hzw.doodle.core.IDoodlePen noSelectionPen = null;
			cn.hzw.doodle.core.IDoodleColor noSelectionColor = null;
			Float noSelectionSize = null;

			IDoodleItemListener penListener = new IDoodleItemListener() {
				@Override
				public void onPropertyChanged(int event) {
					if (selectionController.getSelectedItem() == null) {
						// 当前没有选中任何元素
					}
				}
			};

			@Override
			public void onCreateSelectableItem(IDoodle doodle, float localX, float localY) {
				// 空白区域 - 添加文字
				if (LtDooleActivity.this.doodle.getPen() == DoodlePen.TEXT) {
					showTextInputDialog(null, localX, localY);
				}
			}

			@Override
			public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
				// 选中元素
				if (selected) {
					if (noSelectionPen == null) {
						noSelectionPen = LtDooleActivity.this.doodle.getPen();
					}
					if (noSelectionColor == null) {
						noSelectionColor = LtDooleActivity.this.doodle.getColor();
					}
					if (noSelectionSize == null) {
						noSelectionSize = LtDooleActivity.this.doodle.getSize();
					}

					// Edit mode is entered before the item's pen, colour and size are adopted.
					// Through the overridden setters, these values are also written back to the
					// same selected item.
					doodleView.setEditMode(true);
					LtDooleActivity.this.doodle.setPen(selectableItem.getPen());
					LtDooleActivity.this.doodle.setColor(selectableItem.getColor());
					LtDooleActivity.this.doodle.setSize(selectableItem.getSize());

					selectableItem.addItemListener(penListener);
				} else {
					selectableItem.removeItemListener(penListener);

					// 如果取消选择后，当前已经无任何元素选中，把编辑模式改为画笔模式
					if (selectionController.getSelectedItem() == null) {
						if (noSelectionPen != null) {
							LtDooleActivity.this.doodle.setPen(noSelectionPen);
							noSelectionPen = null;
						}
						if (noSelectionColor != null) {
							LtDooleActivity.this.doodle.setColor(noSelectionColor);
							noSelectionColor = null;
						}
						if (noSelectionSize != null) {
							LtDooleActivity.this.doodle.setSize(noSelectionSize);
							noSelectionSize = null;
						}
					}
				}
			}

		}) {
			@Override
			public void setSupportScaleItem(boolean editable) {
				super.setSupportScaleItem(editable);
			}
		};
		// Removing the old view first leaves only the new image's view in the container.
		doodleContainer.removeAllViews();
		// The touch detector routes gestures on the view to selectionController.
		cn.hzw.doodle.DoodleTouchDetector doodleTouchDetector = new cn.hzw.doodle.DoodleTouchDetector(getApplicationContext(), selectionController);
		doodleView.setDefaultTouchDetector(doodleTouchDetector);

		// 设置屏幕外是否可见
		doodle.setIsDrawableOutside(currentParams.mIsDrawableOutside);

		// 把doodleView添加到容器中
		doodleContainer.addView(doodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// 设置最小和最大缩放
		doodle.setDoodleMinScale(currentParams.mMinScale);
		doodle.setDoodleMaxScale(currentParams.mMaxScale);
	}

	/**
	 * Besides binding the views and listeners, this reads the list and starting index from the
	 * Intent. The arrows step currentIndex by one, and loadCurrentImage hides each arrow at the
	 * ends of the list.
	 */
	public void initViews() {
		colorGroup = findViewById(R.id.cg_colors);
		sizeGroup = findViewById(R.id.cg_size);
		doodleContainer = findViewById(R.id.lt_doodle_container);
		leftImage = findViewById(R.id.left_img);
		rightImage = findViewById(R.id.right_img);
		colorGroup.setOnCheckedChangeListener(this);
		sizeGroup.setOnCheckedChangeListener(this);
		doodleParamsList = getIntent().getParcelableArrayListExtra(KEY_DOODLE_PARAMS);
		currentIndex = getIntent().getIntExtra("index", 0);
		leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentIndex--;
				loadCurrentImage();
			}
		});
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentIndex++;
				loadCurrentImage();
			}
		});
	}
}
