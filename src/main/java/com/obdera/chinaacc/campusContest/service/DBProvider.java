/*
 * Reads the region and school lookup tables through mDB from BaseDBService. It returns whole name
 * lists, a school list filtered by region, and lookups between names and ids in both directions.
 * Single-value lookups read the first matching row and return null when none matches.
 * deleteContent and updateTable run caller-supplied SQL on the same database.
 */
package com.obdera.chinaacc.campusContest.service;

import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.BaseDBService;

import java.util.ArrayList;

public class DBProvider extends BaseDBService {
	public DBProvider(Context context) {
		super(context);
	}

	/**
	 * 获取地区信息
	 * @return
	 */
	public ArrayList<String> getRegionName() {
		ArrayList<String> regionList = new ArrayList<String>();
		String sql = "select REGION_ID , REGION_NAME from REGION_TABLE ";
		// The query has no ORDER BY, so names come back in whatever order SQLite returns;
		// REGION_ID is selected but never read.
		Cursor cursor = mDB.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String region_name = cursor.getString(cursor.getColumnIndex("REGION_NAME"));
				regionList.add(region_name);
			}
		}
		cursor.close();
		return regionList;
	}

	/**
	 * 获取学校信息
	 * @return
	 */
	public ArrayList<String> getSchoolName() {
		ArrayList<String> schoolList = new ArrayList<String>();
		// Lists schools across all regions; only SCHOOL_NAME is read.
		String sql = "select REGION_ID , SCHOOL_ID , SCHOOL_NAME from SCHOOL_TABLE ";
		Cursor cursor = mDB.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String school_name = cursor.getString(cursor.getColumnIndex("SCHOOL_NAME"));
				schoolList.add(school_name);
			}
		}
		cursor.close();
		return schoolList;
	}

	/**
	 * 通过地区ID获取名称
	 * @param ID
	 * @return
	 */
	public String getRegionNameById(String ID) {
		String regionName = null;
		String sql = "select REGION_ID ,  REGION_NAME from REGION_TABLE where REGION_ID = ?";
		// String.valueOf turns a null ID into the text "null", which must then match a stored id;
		// when no row matches, the method returns null.
		Cursor cursor = mDB.rawQuery(sql, new String[] { String.valueOf(ID) });
		if (cursor != null && cursor.moveToFirst())
			regionName = cursor.getString(cursor.getColumnIndex("REGION_NAME"));
		cursor.close();
		return regionName;
	}

	/**
	 * 通过学校ID获取名称
	 * @param ID
	 * @return
	 */
	public String getSchoolNameById(String ID) {
		String schoolName = null;
		String sql = "select REGION_ID ,  SCHOOL_NAME from SCHOOL_TABLE where SCHOOL_ID = ?";
		Cursor cursor = mDB.rawQuery(sql, new String[] { String.valueOf(ID) });
		if (cursor != null && cursor.moveToFirst())
			schoolName = cursor.getString(cursor.getColumnIndex("SCHOOL_NAME"));
		cursor.close();
		return schoolName;
	}

	/**
	 * 通过区域id获取学校名称
	 * @param regionID
	 * @return
	 */
	public ArrayList<String> getSchoolNameByRegionId(String regionID) {
		ArrayList<String> schoolList = new ArrayList<String>();
		String sql = "select REGION_ID , SCHOOL_ID , SCHOOL_NAME from SCHOOL_TABLE where REGION_ID = ?";
		// An unknown region id gives an empty list, not null.
		Cursor cursor = mDB.rawQuery(sql, new String[] { String.valueOf(regionID) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String school_name = cursor.getString(cursor.getColumnIndex("SCHOOL_NAME"));
				schoolList.add(school_name);
			}
		}
		cursor.close();
		return schoolList;
	}

	/**
	 * 通地名获取区域id
	 * @param regionName
	 * @return
	 */
	public String getRegionIdByName(String regionName) {
		String regionId = null;
		// SQLite's default = comparison is case-sensitive. If two regions share a name, the first
		// row's id is returned.
		String sql = "select REGION_ID ,  REGION_NAME from REGION_TABLE where REGION_NAME = ?";
		Cursor cursor = mDB.rawQuery(sql, new String[] { String.valueOf(regionName) });
		if (cursor != null && cursor.moveToFirst())
			regionId = cursor.getString(cursor.getColumnIndex("REGION_ID"));
		cursor.close();
		return regionId;
	}

	/**
	 * 通过学校名称获取学校id
	 * @param schoolName
	 * @return
	 */
	public String getSchoolIdByName(String schoolName) {
		String schoolId = null;
		String sql = "select REGION_ID ,  SCHOOL_ID from SCHOOL_TABLE where SCHOOL_NAME = ?";
		Cursor cursor = mDB.rawQuery(sql, new String[] { String.valueOf(schoolName) });
		if (cursor != null && cursor.moveToFirst())
			schoolId = cursor.getString(cursor.getColumnIndex("SCHOOL_ID"));
		cursor.close();
		return schoolId;
	}

	/**
	 * 删除表中内容
	 * @param tableName   表名
	 */
	public void deleteContent(String tableName)  {
		// Removes every row but keeps the table. Placeholders cannot bind table names, so the name
		// is concatenated and must name an existing table, or execSQL throws SQLException.
		String sql = "delete from " + tableName;
		mDB.execSQL(sql);
	}
	
	/**
	 * 更新库
	 */
	public void updateTable(String sql) {
		// Runs one statement as given; execSQL returns nothing, so failure shows only as a thrown
		// SQLException.
		mDB.execSQL(sql);
	}

}
