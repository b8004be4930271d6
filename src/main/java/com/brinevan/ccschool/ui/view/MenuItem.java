/*
 * Data holder for one row of the bottom menu. It implements BottomMenuFragment.Row: the row text
 * is the label, the row is stressed only when the style is STRESS, and the row listener is the
 * stored listener. The remaining fields are stored and returned unchanged.
 */
package com.brinevan.ccschool.ui.view;

import com.brinevan.ccschool.logic.model.comment.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class MenuItem implements com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment.Row {

	/**
	 * 标题
	 */

	private String label;

	private String name;


	private String summary;

	/**
	 * 样式
	 */

	private MenuItemStyle style;

	/**
	 * 是否点亮
	 */

	private boolean enabled;

	/**
	 * 监听器
	 */

	private MenuItemClickListener listener;

	/**
	 *  学校数据
	 */
	private List<SchoolInfo> schools = new ArrayList<>();

	/**
	 * Stored only. None of the Row methods read it.
	 */
	private int order;


	public enum MenuItemStyle {
		COMMON, STRESS
	}

	/**
	 * Leaves style null, so isRowStressed returns false until a style is set.
	 */
	public MenuItem() {
	}

	/**
	 * Parameter order differs from field order: summary comes after style, and listener comes
	 * last.
	 */
	public MenuItem(String label, String name, MenuItemStyle style, String summary, boolean enabled,List<SchoolInfo> schools,int order ,MenuItemClickListener listener) {
		this.label = label;
		this.name = name;
		this.style = style;
		this.enabled = enabled;
		this.listener = listener;
		this.summary =summary;
		this.schools = schools;
		this.order=order;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public MenuItemStyle getStyle() {
		return style;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public List<SchoolInfo> getSchools() {
		return schools;
	}

	public void setSchools(List<SchoolInfo> schools) {
		this.schools = schools;
	}

	public void setStyle(MenuItemStyle style) {
		this.style = style;
	}

	public MenuItemClickListener getListener() {
		return listener;
	}

	public void setListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public String getRowText() {
		return label;
	}

	@Override
	public boolean isRowStressed() {
		// Both COMMON and a null style count as not stressed.
		return style == MenuItemStyle.STRESS;
	}

	@Override
	public MenuItemClickListener getRowListener() {
		return listener;
	}
}
