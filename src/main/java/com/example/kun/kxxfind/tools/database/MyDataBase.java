/*
 * Demonstrates writing and reading the qrtable table, reporting each result by toast and standard
 * output.
 */
package com.example.kun.kxxfind.tools.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class MyDataBase {
	private DataBaseHelp dataBaseHelp;
	private SQLiteDatabase db;
	private Context context;
	public MyDataBase(Context context) {
		super();
		dataBaseHelp=new DataBaseHelp(context);
		this.context=context;
		 // Opens the writable database in the constructor and keeps it open for later add and get
		 // calls.
		 db=dataBaseHelp.getWritableDatabase();
	}

	public void add(){
		// The qrtable table (name, password) is created by DataBaseHelp.onCreate.
		db.execSQL("insert into qrtable (name,password)values('demo','123');");
		Toast.makeText(context, "插入数据 name demo password 123 ", Toast.LENGTH_SHORT).show();
		System.out.println("插入数据 name demo password 123 ");
	
	}

	public void get(){

		// Shows one toast per row found, so several rows give several toasts queued one after
		// another.
		Cursor cursor=db.rawQuery("select * from qrtable", null);
		while(cursor.moveToNext()){
			String strname=cursor.getString(cursor.getColumnIndex("name"));
			String strpasswword=cursor.getString(cursor.getColumnIndex("password"));
			System.out.println("查询数据 name=password"+strname+strpasswword);
			Toast.makeText(context, "查询数据 name=password"+strname+strpasswword, Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		
	}
}
