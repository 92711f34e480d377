/*
 * Creates and upgrades a SQLite table named purchaseTable that holds a single integer id column,
 * through the SQLiteOpenHelper create and upgrade callbacks.
 */
package com.calroro.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class PurchaseDbHelper
  extends SQLiteOpenHelper
{
  public PurchaseDbHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt)
  {
    super(paramContext, paramString, paramCursorFactory, paramInt);
  }
  
  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL(" CREATE TABLE purchaseTable (id INTEGER);");
  }
  
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Log.w(PurchaseDbHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ". Old data will be destroyed");
    // Any version change drops the table and recreates it empty, so every stored id is lost; the
    // schema here must stay identical to the one in onCreate.
    db.execSQL("DROP TABLE IF EXISTS purchaseTable");
    db.execSQL(" CREATE TABLE purchaseTable (id INTEGER);");
  }
}
