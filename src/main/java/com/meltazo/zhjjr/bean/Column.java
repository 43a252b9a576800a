/*
 * Column holds an id, a type and a title for one section heading, and its static factories build
 * the fixed heading lists for the city, district, assess and community views. Each factory creates
 * a fresh ArrayList and fresh Column objects on every call, so a caller may change its copy
 * without affecting later calls. The factories set only id and title, so type stays null in every
 * entry they build. The ids are not always equal to list positions, so code that looks headings up
 * must choose between position and id.
 */
package com.meltazo.zhjjr.bean;

import java.util.ArrayList;

public class Column{
	/**
	 * The fields are public and also have accessors, so they can be read either way.
	 */
	public Integer id;
	public String type;
	public String title;
	/**
	 * The id is a boxed Integer and is null on a Column created without setId; unboxing that null
	 * into an int throws NullPointerException.
	 */
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * City headings: 11 entries with ids 0–4, then 7 and 10–14. After position 4, id and position
	 * no longer match: position 5 holds id 7 and position 6 holds id 10.
	 */
	public static ArrayList<Column> getCityTitleData() {
		ArrayList<Column> mColumnList = new ArrayList<Column>();
		Column mColumn = new Column();
		mColumn.setId(0);
		mColumn.setTitle("首页");
		mColumnList.add(mColumn);
		Column mColumn1 = new Column();
		mColumn1.setId(1);
		mColumn1.setTitle("整体市场");
		mColumnList.add(mColumn1);
		Column mColumn2 = new Column();
		mColumn2.setId(2);
		mColumn2.setTitle("小区分析");
		mColumnList.add(mColumn2);
		Column mColumn3 = new Column();
		mColumn3.setId(3);
		mColumn3.setTitle("特征分析");
		mColumnList.add(mColumn3);
		Column mColumn4 = new Column();
		mColumn4.setId(4);
		mColumn4.setTitle("房价分析");
		mColumnList.add(mColumn4);
		Column mColumn5 = new Column();
		// The id jumps here from 4 to 7, breaking the match between id and list position.
		mColumn5.setId(7);
		mColumn5.setTitle("租金分析");
		mColumnList.add(mColumn5);
		Column mColumn6 = new Column();
		mColumn6.setId(10);
		mColumn6.setTitle("交易分析");
		mColumnList.add(mColumn6);
		Column mColumn7 = new Column();
		mColumn7.setId(11);
		mColumn7.setTitle("中介分析");
		mColumnList.add(mColumn7);
		Column mColumn8 = new Column();
		mColumn8.setId(12);
		mColumn8.setTitle("经纪人分析");
		mColumnList.add(mColumn8);
		Column mColumn9 = new Column();
		mColumn9.setId(13);
		mColumn9.setTitle("竞争小区");
		mColumnList.add(mColumn9);
		Column mColumn10 = new Column();
		mColumn10.setId(14);
		mColumn10.setTitle("互联网渠道");
		mColumnList.add(mColumn10);
		return mColumnList;
	}

	/**
	 * District headings: 10 entries with ids 0–9, each equal to its position. Titles repeat ids
	 * from the city list but under other ids; 租金分析 is 7 there and 4 here.
	 */
	public static ArrayList<Column> getDistrictTitleData() {
		ArrayList<Column> mColumnList = new ArrayList<Column>();
		Column mColumn = new Column();
		mColumn.setId(0);
		mColumn.setTitle("首页");
		mColumnList.add(mColumn);
		Column mColumn1 = new Column();
		mColumn1.setId(1);
		mColumn1.setTitle("整体市场");
		mColumnList.add(mColumn1);
		Column mColumn2 = new Column();
		mColumn2.setId(2);
		mColumn2.setTitle("特征分析");
		mColumnList.add(mColumn2);
		Column mColumn3 = new Column();
		mColumn3.setId(3);
		mColumn3.setTitle("房价分析");
		mColumnList.add(mColumn3);
		Column mColumn4 = new Column();
		mColumn4.setId(4);
		mColumn4.setTitle("租金分析");
		mColumnList.add(mColumn4);
		Column mColumn5 = new Column();
		mColumn5.setId(5);
		mColumn5.setTitle("交易量分析");
		mColumnList.add(mColumn5);
		Column mColumn6 = new Column();
		mColumn6.setId(6);
		mColumn6.setTitle("中介分析");
		mColumnList.add(mColumn6);
		Column mColumn7 = new Column();
		mColumn7.setId(7);
		mColumn7.setTitle("经纪人分析");
		mColumnList.add(mColumn7);
		Column mColumn8 = new Column();
		mColumn8.setId(8);
		mColumn8.setTitle("竞争小区");
		mColumnList.add(mColumn8);
		Column mColumn9 = new Column();
		mColumn9.setId(9);
		mColumn9.setTitle("互联网渠道");
		mColumnList.add(mColumn9);
		return mColumnList;
	}

	/**
	 * Assess headings: 10 entries with ids 0, 1, 3–8, 10 and 11. So position 2 holds id 3 and
	 * position 8 holds id 10.
	 */
	public static ArrayList<Column> getAssessTitle() {
		ArrayList<Column> mColumnList = new ArrayList<Column>();
		Column mColumn = new Column();
		mColumn.setId(0);
		mColumn.setTitle("首页");
		mColumnList.add(mColumn);
		Column mColumn1 = new Column();
		mColumn1.setId(1);
		mColumn1.setTitle("房产价值");
		mColumnList.add(mColumn1);
		Column mColumn2 = new Column();
		// The id skips 2 here, so from this entry on the id runs one ahead of the position.
		mColumn2.setId(3);
		mColumn2.setTitle("可比案例");
		mColumnList.add(mColumn2);
		Column mColumn3 = new Column();
		mColumn3.setId(4);
		mColumn3.setTitle("交易案例");
		mColumnList.add(mColumn3);
		Column mColumn4 = new Column();
		mColumn4.setId(5);
		mColumn4.setTitle("周边环境");
		mColumnList.add(mColumn4);
		Column mColumn5 = new Column();
		mColumn5.setId(6);
		mColumn5.setTitle("成长分析");
		mColumnList.add(mColumn5);
		Column mColumn6 = new Column();
		mColumn6.setId(7);
		mColumn6.setTitle("价值分析");
		mColumnList.add(mColumn6);
		Column mColumn7 = new Column();
		mColumn7.setId(8);
		mColumn7.setTitle("房价分析");
		mColumnList.add(mColumn7);
		Column mColumn8 = new Column();
		// The id skips 9 here, so the last two entries run two ahead of their positions.
		mColumn8.setId(10);
		mColumn8.setTitle("房屋贷款");
		mColumnList.add(mColumn8);
		Column mColumn9 = new Column();
		mColumn9.setId(11);
		mColumn9.setTitle("交易税费");
		mColumnList.add(mColumn9);
		return mColumnList;
	}

	/**
	 * Community headings: 12 entries with ids 0–11, each equal to its position, starting with 首页
	 * like the other three lists.
	 */
	public static ArrayList<Column> getCommunityTitle() {
		ArrayList<Column> mColumnList = new ArrayList<Column>();
		Column mColumn = new Column();
		mColumn.setId(0);
		mColumn.setTitle("首页");
		mColumnList.add(mColumn);
		Column mColumn1 = new Column();
		mColumn1.setId(1);
		mColumn1.setTitle("小区信息");
		mColumnList.add(mColumn1);
		Column mColumn2 = new Column();
		mColumn2.setId(2);
		mColumn2.setTitle("周边分析");
		mColumnList.add(mColumn2);
		Column mColumn3 = new Column();
		mColumn3.setId(3);
		mColumn3.setTitle("成长分析");
		mColumnList.add(mColumn3);
		Column mColumn4 = new Column();
		mColumn4.setId(4);
		mColumn4.setTitle("价值分析");
		mColumnList.add(mColumn4);
		Column mColumn5 = new Column();
		mColumn5.setId(5);
		mColumn5.setTitle("房价分析");
		mColumnList.add(mColumn5);
		Column mColumn6 = new Column();
		mColumn6.setId(6);
		mColumn6.setTitle("租金分析");
		mColumnList.add(mColumn6);
		Column mColumn7 = new Column();
		mColumn7.setId(7);
		mColumn7.setTitle("交易案例");
		mColumnList.add(mColumn7);
		Column mColumn8 = new Column();
		mColumn8.setId(8);
		mColumn8.setTitle("特征分析");
		mColumnList.add(mColumn8);
		Column mColumn9 = new Column();
		mColumn9.setId(9);
		mColumn9.setTitle("中介分析");
		mColumnList.add(mColumn9);
		Column mColumn10 = new Column();
		mColumn10.setId(10);
		mColumn10.setTitle("经纪人分析");
		mColumnList.add(mColumn10);
		Column mColumn11 = new Column();
		mColumn11.setId(11);
		mColumn11.setTitle("互联网渠道");
		mColumnList.add(mColumn11);
		return mColumnList;
	}

}
