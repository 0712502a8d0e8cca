/*
 * Wraps a local SQLite file holding customer contact rows. The constructor builds SQlLiteTools and
 * opens the database at once, so the tables exist before the first call. The insert, update,
 * delete and query methods each fetch a database from that helper and work on
 * dbl_CustomerContactinfo, turning rows into KehuInfoData. A second insert writes Lin data into a
 * table the caller names. Square brackets quote column and table names for SQLite.
 */
package com.ralrofen.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Entity.Lin;
import com.data.KehuInfoData;

import java.util.ArrayList;
import java.util.List;

public class DBTOOls 
{
	/**
	 * The trailing space is harmless inside the SQL text built from this name.
	 */
	public static final String TableName="[dbl_CustomerContactinfo] ";
	
	//CustomerContact表
	public static final String KEY_ROWID="id";
	public static final String KEY_CustomerID="[CustomerID]";
	public static final String KEY_Country="[Country]";
	public static final String KEY_Address="[Address]";
	public static final String KEY_Telephone="[Telephone]";
	public static final String KEY_Email="[Email]";
	public static final String KEY_Fax="[Fax]";
	public static final String KEY_username="[username]";
	public static final String KEY_ContactName="[ContactName]";
	private SQlLiteTools sqltools;
	private final Context context;
	public static final int Version=1;
	
	
	public DBTOOls(Context context)
	{
		this.context=context;
		// The name and factory given here are ignored; the helper always opens "aa.db".
		sqltools=new SQlLiteTools(context,TableName,null,Version);
		Log.d("info", "sqltools="+sqltools);
		// Opening here triggers onCreate on first use, which creates both tables.
		sqltools.getReadableDatabase();
		
	}
	//按用户名删除
	public int deletetableName(String nam)
	{
		SQLiteDatabase sqldatabase=sqltools.getWritableDatabase();
		// Returns how many rows were deleted; 0 when none match.
		return sqldatabase.delete(TableName, KEY_username+"=?", new String[]{nam});
	}
	//讲数据保存到数据库
	public long getInsert(KehuInfoData crm,String username)
	{
		SQLiteDatabase db =sqltools.getWritableDatabase();
		ContentValues convert=new ContentValues();
		convert.put(KEY_ROWID, Integer.parseInt(crm.getId()));
		convert.put(KEY_CustomerID, Integer.parseInt(crm.getId()));
		convert.put(KEY_Country, crm.getCustomerName());
		convert.put(KEY_Address, crm.getAddress());
		Log.d("admin", "crm.getAddress()=="+crm.getAddress());
		convert.put(KEY_Telephone, crm.getTelephone());
		convert.put(KEY_Fax, crm.getFax());
		convert.put(KEY_Email, crm.getEmail());
		convert.put(KEY_username, username);
		convert.put(KEY_ContactName, crm.getContactName());
		// id has no unique constraint, so inserting the same customer twice leaves two rows.
		Long a= db.insert(TableName, null, convert);
		Log.d("info", "a="+a);
		return a;
	}
	
	/**
	 * Writes only id, CustomerName and ContactName. In dbl_CustomerInfo, CustomerName is NOT NULL,
	 * so a null name makes the insert return -1.
	 */
	public long getInsert(String tablename,Lin crm,String username)
	{
		SQLiteDatabase db =sqltools.getWritableDatabase();
		ContentValues convert=new ContentValues();
		convert.put("id", crm.getId());
		convert.put("[CustomerName]", crm.getCustname());
		convert.put("[ContactName]", crm.getContname());
		Long a= db.insert(tablename, null, convert);
		Log.d("info", "a="+a);
		return a;
	}
	public int delete(String id)
	{
	    SQLiteDatabase db=sqltools.getWritableDatabase();
		// Deletes every row with this id, since ids may repeat.
		int aa= db.delete(TableName, KEY_ROWID+ "=?", new String[]{id});
		Log.d("info", "aa="+aa);
		return aa;
		
		
	}
	/**
	 * Matches rows on id and rewrites CustomerID and the contact fields; username and ContactName
	 * keep their stored values. Returns the number of rows changed.
	 */
	public int Update(KehuInfoData crm)
	{
		SQLiteDatabase db =sqltools.getWritableDatabase();
		ContentValues convert=new ContentValues();
		convert.put(KEY_CustomerID, crm.getId());
		convert.put(KEY_Country, crm.getCustomerName());
		convert.put(KEY_Address, crm.getAddress());
		convert.put(KEY_Telephone, crm.getTelephone());
		convert.put(KEY_Fax, crm.getFax());
		convert.put(KEY_Email, crm.getEmail());
	
		String whereClause=KEY_ROWID+"=?";
		String[] whereArgs={String.valueOf(crm.getId())};
		int a= db.update(TableName, convert, whereClause, whereArgs);
	
		return a;
	}
	/**
	 * Column indexes follow the create statement: 0 id, 1 CustomerID, 2 Country, 3 Address, 4
	 * Telephone, 5 Fax, 6 Email. So the name is read from Country and the "code" from Address.
	 */
	public List Quey(int id)
	{
		SQLiteDatabase db =sqltools.getReadableDatabase();
		List<KehuInfoData> userList =new ArrayList<KehuInfoData>();
		Cursor cursor= db.rawQuery("select * from [dbl_CustomerContactinfo] where "+KEY_ROWID+"=?",  new String[]{String.valueOf(id)});
		cursor.moveToFirst();
		// An empty cursor is already after the last row, giving an empty list. The loop also stops
		// at the first row whose CustomerID is null.
		while(!cursor.isAfterLast()&&( cursor.getString(1)!=null))
		{
			KehuInfoData user =new KehuInfoData();
			user.setId(cursor.getString(0));
			user.setCustomerName(cursor.getString(2));
			user.setCustomerCode(cursor.getString(3));
			user.setTelephone(cursor.getString(4));
			user.setFax(cursor.getString(5));
			user.setEmail(cursor.getString(6));
			userList.add(user);
			cursor.moveToNext();
		}
		cursor.close();

		return userList;
		
	}
	   public List query()
	   {
			SQLiteDatabase db =sqltools.getReadableDatabase();
			List<KehuInfoData> userList =new ArrayList<KehuInfoData>();
			// Returns all rows with the highest id first.
			Cursor cursor= db.query(TableName, null, null, null, null, null, KEY_ROWID+" DESC");
			cursor.moveToFirst();
			while(!cursor.isAfterLast()&&( cursor.getString(1)!=null))
			{
				KehuInfoData user =new KehuInfoData();
				user.setId(cursor.getString(0));
				Log.d("admin", "cursor.getString(0)=="+cursor.getString(0));
				user.setCustomerName(cursor.getString(2));
				user.setCustomerCode(cursor.getString(3));
				user.setTelephone(cursor.getString(4));
				user.setFax(cursor.getString(5));
				user.setEmail(cursor.getString(6));
			
				userList.add(user);
				cursor.moveToNext();
			}
			cursor.close();

			return userList;
			
	   }
		/**
		 * Same scan as query(), but fills only id and name.
		 */
		public List<KehuInfoData> queryCustName()
		   {
				SQLiteDatabase db =sqltools.getReadableDatabase();
				List<KehuInfoData> userList =new ArrayList<KehuInfoData>();
				Cursor cursor= db.query(TableName, null, null, null, null, null, KEY_ROWID+" DESC");
				cursor.moveToFirst();
				while(!cursor.isAfterLast()&&( cursor.getString(1)!=null))
				{
					KehuInfoData user =new KehuInfoData();
					user.setId(cursor.getString(0));
					Log.d("admin", "cursor.getString(0)=="+cursor.getString(0));
					user.setCustomerName(cursor.getString(2));
					userList.add(user);
					cursor.moveToNext();
				}
				cursor.close();

				return userList;
				
		   }
	
	public class SQlLiteTools extends SQLiteOpenHelper
	{

		public SQlLiteTools(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			// Database file name and version are fixed, whatever the caller passes in.
			super(context, "aa.db", null, Version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once, when "aa.db" is first created.
			db.execSQL(sql);//创建数据表
			db.execSQL(sqlCont);//创建客户信息表
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only logs; it changes no tables.
			Log.d("info", "我自行了 ");
		}
		
		
	}
		public static final String  sqlCont="create table [dbl_CustomerInfo] (id integer , [CustomerName] text not null,[ContactName] text , [Mobile] text, [Fax] text,[Email] text,[username] text);";
		
		/**
		 * The order of these columns fixes the cursor indexes that the query methods read.
		 */
		public static final String  sql="create table [dbl_CustomerContactinfo] (id integer , [CustomerID]  integer not null,[Country] text , [Address] text, [Telephone] text, [Fax] text,[Email] text,[username] text,[ContactName] text);";
		
		
				

}
