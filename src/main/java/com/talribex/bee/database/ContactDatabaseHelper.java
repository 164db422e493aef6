package com.talribex.bee.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talribex.bee.model.EmailListModel;

public class ContactDatabaseHelper extends SQLiteOpenHelper
{
  /**
   * Set by the static block below, which sees the column names already assigned because static
   * initialisers run in textual order.
   */
  public static String CREATE_CONTACT_TABLE;
  public static String CONTACT_ID = "contactId";
  private static String CONTACT_TABLE = "contects_tbl";
  private static String DATABASE_NAME = "contects.db";
  public static String EMAIL_ID = "emailId";
  public static String PROFILE_IMG_PATH = "profileImgPath";
  public static String IS_PATH = "isPath";
  public static String LOCAL_OR_NET = "local_or_net";
  public static String PHONE_NO = "phonNo";
  public static String USER_NAME = "userName";
  
  public static String FAVORITE_ID = "favorite_id";
  public static String FCONTACT_ID = "fcontactId";
  public static String FEMAIL_ID = "femailId";
  public static String FPROFILE_IMG_PATH = "fprofileImgPath";
  public static String FUSER_NAME = "fuserName";
  public static String FIS_PATH = "fisPath";
  public static String FPHONE_NO = "fphonNo";
  public static String FLOCAL_OR_NET = "flocal_or_net";
  public static String FAVORITE_TABLE = "favorite_tbl";
  public static String CREATE_FAVORITE_TABLE;
  public static String FIS_GROUP = "fisgroup";
  public static String FIS_DRAG_UPDATE = "fisdragupdate";
  
  /**
   * Group-member columns; gfavorite_id holds the favorite id of the group a member belongs to.
   */
  public static String GFAVORITE_ID = "gfavorite_id";
  public static String GFCONTACT_ID = "gfcontactid";
  public static String GFEMAIL_ID = "gfemailId";
  public static String GFPROFILE_IMG_PATH = "gfprofileImgPath";
  public static String GFUSER_NAME = "gfuserName";
  public static String GFIS_PATH = "gfisPath";
  public static String GFPHONE_NO = "gfphonNo";
  public static String GFLOCAL_OR_NET = "gflocal_or_net";
  public static String GROUP_ID = "group_id";
  public static String GROUP_TABLE = "group_tbl";
  public static String CREATE_GROUP_TABLE;
  public static String GIS_GROUP = "gisgroup";
  
  private static String TAG = ContactDatabaseHelper.class.getName();
  private final Context context;
  /**
   * Null until openDatabase runs; every query and update method uses it, so calling one earlier
   * throws a NullPointerException.
   */
  private SQLiteDatabase database = null;
  
  static
  {
    CREATE_FAVORITE_TABLE = "CREATE TABLE " 
    		+ FAVORITE_TABLE 
    		+ " ( " 
    		+ FCONTACT_ID + " VARCHAR,"
    		+ FAVORITE_ID + " INTEGER PRIMARY KEY   AUTOINCREMENT, " 
    		+ FEMAIL_ID + "  VARCHAR, " 
    		+ FUSER_NAME + "  VARCHAR, " 
    		+ FLOCAL_OR_NET + "  VARCHAR," 
    		+ FIS_PATH + "  VARCHAR," 
    		+ FPHONE_NO + "  VARCHAR," 
    		+ FIS_GROUP + "  VARCHAR," 
    		+ FIS_DRAG_UPDATE + "  VARCHAR," 
    		+ FPROFILE_IMG_PATH + "  VARCHAR)";
    
    // The contact table has no key, so several rows can share an email, and updateContactName
    // changes all of them.
    CREATE_CONTACT_TABLE = "CREATE TABLE " 
    		+ CONTACT_TABLE 
    		+ " (  " 
    		+ CONTACT_ID + " VARCHAR, " 
    		+ EMAIL_ID + " VARCHAR, " 
    		+ USER_NAME + " VARCHAR, " 
    		+ PROFILE_IMG_PATH + " VARCHAR," 
    		+ IS_PATH + " VARCHAR," 
    		+ LOCAL_OR_NET + " VARCHAR,"
    		+ PHONE_NO + " VARCHAR)";

    CREATE_GROUP_TABLE = 
    		"CREATE TABLE " + GROUP_TABLE + " ( " 
    		+ GFCONTACT_ID + " VARCHAR,"
    		+ GFAVORITE_ID + " INTEGER, " 
    		+ GROUP_ID + " INTEGER PRIMARY KEY   AUTOINCREMENT, " 
    		+ GFEMAIL_ID + "  VARCHAR, " 
    		+ GFUSER_NAME + "  VARCHAR, " 
    		+ GFLOCAL_OR_NET + "  VARCHAR," 
    		+ GFIS_PATH + "  VARCHAR," 
    		+ GFPHONE_NO + "  VARCHAR," 
    		+ GIS_GROUP + "  VARCHAR," 
    		+ GFPROFILE_IMG_PATH + "  VARCHAR" 
    		+ ")";
  }
  
  public ContactDatabaseHelper(Context context)
  {
    // Schema version 1; onUpgrade does nothing, so raising the version would leave the existing
    // tables unchanged.
    super(context, DATABASE_NAME, null, 1);
    this.context = context;
    Log.e("db", "DataBaseHelper ");
  }

  public final long insertContact(EmailListModel model)
  {
    ContentValues values = new ContentValues();
    values.put(EMAIL_ID, model.getEmailId());
    values.put(CONTACT_ID, model.getContactId());
    values.put(PROFILE_IMG_PATH, model.getProfileImgPath());
    values.put(USER_NAME, model.getUserName());
    values.put(IS_PATH, model.getIsPath());
    values.put(PHONE_NO, model.getPhoneNo());
    values.put(LOCAL_OR_NET, model.getLocalOrNet());
    // Returns the new row id, or -1 if the insert fails.
    return database.insert(CONTACT_TABLE, null, values);
  }

  public final void openDatabase()
  {
  	    Log.e("db", "openDataBase() ");
  	    this.database = getWritableDatabase();
  	    Log.e("", "Open Database");
  	    return;
  }
	  
  public final void deleteFavorite(long id) {
	    this.database.execSQL("delete from " 
	    		+ FAVORITE_TABLE + " WHERE " 
	    		+ FAVORITE_ID + "=" 
	    		+ id);	    
	}
  
  /**
   * Removes one member from one group. String.valueOf on a null email yields the text "null",
   * which then matches only that literal value.
   */
  public final void deleteGroupMember(long id,String emailId) {
	    this.database.execSQL("delete from " 
	    		+ GROUP_TABLE + " WHERE " 
	    		+ GFAVORITE_ID + "=" 
	    		+ id
	    		+ " AND "
	    		+ GFEMAIL_ID+"=?", new Object[] { String.valueOf(emailId) });	    
	}
  
  public final void updateFavoriteName(EmailListModel model, long id) {
	    ContentValues values = new ContentValues();
	    values.put(FUSER_NAME, model.getUserName());
	    // Only the user name column changes; the id is inlined into the where clause, so no
	    // selection args are passed.
	    database.update(FAVORITE_TABLE, values, FAVORITE_ID + "=" + id, null);
  }
  
  public final void deleteFavoriteByEmail(String emailId) {
	    this.database.execSQL("delete from " 
	    		+ FAVORITE_TABLE + " WHERE " 
	    		+ FEMAIL_ID + "=?", new Object[] { String.valueOf(emailId) });	    
  }
  
  public final void updateContactName(String name, String emailId) {
	    ContentValues values = new ContentValues();
	    values.put(USER_NAME, name);
	    database.update(CONTACT_TABLE, values, EMAIL_ID + "=?", new String[] { String.valueOf(emailId) });
 }
  
  public final long insertFavorite(EmailListModel model)
  {
	    ContentValues values = new ContentValues();
	    values.put(FEMAIL_ID, model.getEmailId());
	    values.put(FCONTACT_ID, model.getContactId());
	    values.put(FPROFILE_IMG_PATH, model.getProfileImgPath());
	    values.put(FUSER_NAME, model.getUserName());
	    values.put(FIS_PATH, model.getIsPath());
	    values.put(FPHONE_NO, model.getPhoneNo());
	    values.put(FLOCAL_OR_NET, model.getLocalOrNet());
	    values.put(FIS_GROUP, model.getIsGroup());
	    values.put(FIS_DRAG_UPDATE, model.getDragUpdate());
	    
	    // favorite_id is declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid and the
	    // lookup below returns the same number; rowid 7 gives favorite id 7. A failed insert (-1)
	    // matches no row, and 0 is returned.
	    long rowId=database.insert(FAVORITE_TABLE, null, values);
	    int favoriteId = 0;
	    // Look up the generated favorite id of the row just inserted
	    String selectQuery = "select "+FAVORITE_ID+" from " + 
	    							this.FAVORITE_TABLE + " WHERE  ROWID  = '" + rowId+"'";
	    Log.i("ROWID","return ROWID :- " + rowId );
	    Log.v("", "selectQuery " + selectQuery);
	    Cursor cursor = this.database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	  		  favoriteId = cursor.getInt(cursor.getColumnIndex(FAVORITE_ID));
	  		  Log.i("return pid","return pid while :- " + favoriteId );		  	    
	    }
	    cursor.close();
	    Log.i("return pid","return pid re :- " + favoriteId );
	    return favoriteId;
  }
  
  
  
  public final long insertGroupMember(EmailListModel model)
  {
	    ContentValues values = new ContentValues();
	    values.put(GFEMAIL_ID, model.getEmailId());
	    // Links the member to its group's favorite id, the key that queryGroupById and deleteGroup
	    // filter on.
	    values.put(GFAVORITE_ID,model.getFavoriteId());
	    values.put(GFCONTACT_ID, model.getContactId());
	    values.put(GFPROFILE_IMG_PATH, model.getProfileImgPath());
	    values.put(GFUSER_NAME, model.getUserName());
	    values.put(GFIS_PATH, model.getIsPath());
	    values.put(GFPHONE_NO, model.getPhoneNo());
	    values.put(GFLOCAL_OR_NET, model.getLocalOrNet());
	    values.put(GIS_GROUP, model.getIsGroup());
	    
	    return database.insert(GROUP_TABLE, null, values);	    
  }
	  
  /**
   * Returns every contact row; the caller must close the cursor.
   */
  public final Cursor queryContacts()
  {
	    String selectQuery = "select * from " + this.CONTACT_TABLE;
	    Log.v("", "selectQuery " + selectQuery);
	    return this.database.rawQuery(selectQuery, null);
  }
  
  public final Cursor queryGroups()
  {
	    String selectQuery = "select * from " + this.GROUP_TABLE;
	    Log.v("", "selectQuery " + selectQuery);
	    return this.database.rawQuery(selectQuery, null);
}
  
  public final Cursor queryGroupById(long id) {
	    String selectQuery = "select * from " + this.GROUP_TABLE+" WHERE "+GFAVORITE_ID+"="+id;
	    Log.v("", "selectQuery " + selectQuery);
	    return this.database.rawQuery(selectQuery, null);
  }
  
  /**
   * Updates the three fields the list adapter reads to choose a row's icon: image path, contact id
   * and the isPath flag.
   */
  public final void updateFavoritePhoto(EmailListModel model, long id) {
	    ContentValues values = new ContentValues();
	    values.put(FPROFILE_IMG_PATH, model.getProfileImgPath());
	    values.put(FCONTACT_ID, model.getContactId());
	    values.put(FIS_PATH, model.getIsPath());
	    database.update(FAVORITE_TABLE, values, FAVORITE_ID + "=" + id, null);
   }
  
 
  /**
   * Deletes every member row of the group with the given favorite id; the favorite row itself
   * stays.
   */
  public final void deleteGroup(long id ) {
	    this.database.execSQL("delete from " 
	    		+ GROUP_TABLE + " WHERE " 
	    		+ GFAVORITE_ID + "=" 
	    		+ id);	    
 }
  
  @Override
  public synchronized void close()
  {
    // Closes the handle opened by openDatabase before the helper closes its own.
    if (this.database != null) {
      this.database.close();
    }
    super.close();
  }

  public final Cursor queryFavorites()
  {
	    String selectQuery = "select * from " + this.FAVORITE_TABLE;
	    Log.v("", "selectQuery " + selectQuery);
	    return this.database.rawQuery(selectQuery, null);
  }
  
  /**
   * favorite_id is the primary key, so the loop sees at most one row; null comes back when no
   * favorite has that id or its value is null.
   */
  public final String getDragUpdate(long favId) {
	    String dragUpdate = null;
	    String selectQuery = "select "+FIS_DRAG_UPDATE+" from " + 
	    							this.FAVORITE_TABLE + " WHERE "+FAVORITE_ID+" = " + favId;
	    Log.v("", "selectQuery " + selectQuery);
	    Cursor cursor = this.database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	  	  do {
	  		  dragUpdate = cursor.getString(cursor.getColumnIndex(FIS_DRAG_UPDATE));
	  		  Log.i("returnEmail","returnEmail while :- " + dragUpdate );		  	    
	  	  }while (cursor.moveToNext());
	    }
	    cursor.close();
	    Log.i("returnEmail","returnEmail re :- " + dragUpdate );
	    return dragUpdate;
 }

  /**
   * Same single-row lookup as getDragUpdate, reading the user name column instead.
   */
  public final String getFavoriteName(long favId) {
	    String favoriteName = null;
	    String selectQuery = "select "+FUSER_NAME+" from " + 
	    							this.FAVORITE_TABLE + " WHERE "+FAVORITE_ID+" = " + favId;
	    Log.v("", "selectQuery " + selectQuery);
	    Cursor cursor = this.database.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	  	  do {
	  		  favoriteName = cursor.getString(cursor.getColumnIndex(FUSER_NAME));
	  		  Log.i("returnEmail","returnEmail while :- " + favoriteName );		  	    
	  	  }while (cursor.moveToNext());
	    }
	    cursor.close();
	    Log.i("returnEmail","returnEmail re :- " + favoriteName );
	    return favoriteName;
 }
  public final void updateFavoriteDrag(EmailListModel model, long id) {
	    ContentValues values = new ContentValues();
	    values.put(FUSER_NAME, model.getUserName());
	    values.put(FIS_DRAG_UPDATE, model.getDragUpdate());
	    database.update(FAVORITE_TABLE, values, FAVORITE_ID + "=" + id, null);
   }
  
  /**
   * Works as an existence check: returns the given email when a contact row has it, otherwise
   * null; duplicate rows all yield the same value.
   */
  public final String getContactEmail(String emailId)
  {
	    String returnEmail = null;
	    String selectQuery = "select "+EMAIL_ID+" from " + 
	    							this.CONTACT_TABLE + " WHERE "+EMAIL_ID+" = ?";
	    Log.v("", "selectQuery " + selectQuery);
	    Cursor cursor = this.database.rawQuery(selectQuery, new String[] { String.valueOf(emailId) });
	    if (cursor.moveToFirst()) {
	  	  do {
	  		  returnEmail = cursor.getString(cursor.getColumnIndex(EMAIL_ID));
	  		  Log.i("returnEmail","returnEmail while :- " + returnEmail );		  	    
	  	  }while (cursor.moveToNext());
	    }
	    cursor.close();
	    Log.i("returnEmail","returnEmail re :- " + returnEmail );
	    return returnEmail;
	  }
  

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    Log.e("db", "oncreate ");
    // Runs only when the database file is first created, making all three tables in one go.
    db.execSQL(CREATE_CONTACT_TABLE);
    db.execSQL(CREATE_FAVORITE_TABLE);
    db.execSQL(CREATE_GROUP_TABLE);
  }

  @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
