/*
 * Stores locally known user accounts in the SQLite table user through DBHelper and turns rows back
 * into UserTO objects. The single instance from getInstance owns the helper. After onDestory
 * closes and nulls it, every query, insert, update and delete returns null or 0 without touching
 * the database. Passwords go through DES.encrypt on every write and DES.decrypt on every read with
 * the same literal argument; if those arguments differ, decryption throws and the stored text
 * comes back unchanged. saveUser tries inserUser and falls back to updateUser. Most errors are
 * swallowed, so callers see empty arrays, nulls or zero counts.
 */
package com.a8.fingerfun.lrsas.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.a8.fingerfun.lrsas.model.UserTO;
import com.a8.fingerfun.lrsas.util.DES;

public class DatabaseUtil
{
	private static DatabaseUtil instance;
	
    private DBHelper mDbHelper;
    
    /**
     * Column list for full-row reads; the row builders look columns up by name, so order here does
     * not matter, but every name must exist in the user table.
     */
    private static final String []allColumns = {
    	"userID",
    	"token",
    	"userName",
    	"mobile",
    	"passWord",
    	"gender",
    	"nickName",
    	"photoURL",
    	"thirdUID",
    	"thirdToken",
    	"lastLoginTime",
    	"lastTipTime",
    	"loginType"
    	};
    
	/**
	 * synchronized so that concurrent first calls create a single helper; the context passed on
	 * later calls is ignored.
	 */
	public synchronized static DatabaseUtil getInstance(Context context)
	{
		if (instance == null){
			instance = new DatabaseUtil(context);
		}
		return instance;
	}
	
	private DatabaseUtil(Context context)
	{
		mDbHelper = new DBHelper(context);
	}
	
	public static void destory()
	{
		if(instance != null){
			instance.onDestory();
		}
	}
	
	/**
	 * Clears the static field first, so the next getInstance returns a new object with a new
	 * DBHelper; anyone still holding this object gets null or 0 results.
	 */
	public void onDestory()
	{
		instance = null;
		if(mDbHelper != null){
			mDbHelper.close();
			mDbHelper = null;
		}
	}
	
	public UserTO[] getAllUser()
	{
		return getAllUser(-1);
	}
	
	/**
	 * Rows come newest first by lastLoginTime. size is the smaller of count and the row count, or
	 * the row count when count is negative. For example, count 3 over 5 rows gives 3 users and the
	 * loop breaks after the third; count 10 over 4 rows gives 4 and the loop ends at isAfterLast;
	 * getAllUser() passes -1 to get every row.
	 */
	public UserTO[] getAllUser(int count)
	{
		UserTO[] users;
		Cursor mCursor = null;
		try{
            mCursor = getUser(allColumns, null, null, "lastLoginTime desc");
            if(mCursor != null){
            	int size = count;
            	if(count < 0 || mCursor.getCount() < count){
            		size = mCursor.getCount();
            	}
            	users = new UserTO[size];
            	int index = 0;
            	mCursor.moveToFirst();
                while (!mCursor.isAfterLast())
                {
                	UserTO to = new UserTO();
                	to.setUid(mCursor.getLong(mCursor.getColumnIndex("userID")));
                	to.setToken(mCursor.getString(mCursor.getColumnIndex("token")));
                	to.setAccount(mCursor.getString(mCursor.getColumnIndex("userName")));
                	to.setMobile(mCursor.getString(mCursor.getColumnIndex("mobile")));
                	to.setPassWord(mCursor.getString(mCursor.getColumnIndex("passWord")));
                	// If decryption throws, the password keeps the stored text rather than failing
                	// the row.
                	if(!TextUtils.isEmpty(to.getPassWord())){
                		try{
                			to.setPassWord(DES.decrypt(to.getPassWord(), "96818968"));
                		}
                		catch(Exception e){}
                	}
                	to.setGender(mCursor.getInt(mCursor.getColumnIndex("gender")));
                	to.setNickName(mCursor.getString(mCursor.getColumnIndex("nickName")));
                	to.setPhotoUrl(mCursor.getString(mCursor.getColumnIndex("photoURL")));
                	to.setThirdUid(mCursor.getString(mCursor.getColumnIndex("thirdUID")));
                	// The thirdToken column is written but never read back, so every loaded user
                	// carries an empty third token.
                	to.setThirdToken("");
                	to.setLastLoginTime(mCursor.getLong(mCursor.getColumnIndex("lastLoginTime")));
                	to.setLastTipTime(mCursor.getLong(mCursor.getColumnIndex("lastTipTime")));
                	to.setLoginType(mCursor.getInt(mCursor.getColumnIndex("loginType")));
                	users[index] = to;
                	// The pre-increment counts the user just stored; with a negative count this
                	// never matches, so only isAfterLast ends the loop.
                	if(++index == count){
                		break;
                	}
                    mCursor.moveToNext();
                }
            	return users;
            }
            else{
                return new UserTO[0];
            }
        }catch(Exception e){
            return new UserTO[0];
        }finally{
        	if(mCursor!=null){
        		mCursor.close();
        	}
        }
	}
	
	/**
	 * Returns null when no row matches or the helper is closed; if several rows share the uid,
	 * only the first is used.
	 */
	public UserTO getUserByUid(long uid)
	{
		UserTO user = null;
		Cursor mCursor = getUser(allColumns, "userID=?", new String[]{Long.toString(uid)}, null);
		if (mCursor != null && mCursor.getCount() > 0){
			mCursor.moveToFirst();
        	user = new UserTO();
        	user.setUid(mCursor.getLong(mCursor.getColumnIndex("userID")));
        	user.setToken(mCursor.getString(mCursor.getColumnIndex("token")));
        	user.setAccount(mCursor.getString(mCursor.getColumnIndex("userName")));
        	user.setMobile(mCursor.getString(mCursor.getColumnIndex("mobile")));
        	user.setPassWord(mCursor.getString(mCursor.getColumnIndex("passWord")));
        	if(!TextUtils.isEmpty(user.getPassWord())){
        		try{
        			user.setPassWord(DES.decrypt(user.getPassWord(), "96818968"));
        		}
        		catch(Exception e){}
        	}
        	user.setGender(mCursor.getInt(mCursor.getColumnIndex("gender")));
        	user.setNickName(mCursor.getString(mCursor.getColumnIndex("nickName")));
        	user.setPhotoUrl(mCursor.getString(mCursor.getColumnIndex("photoURL")));
        	user.setThirdUid(mCursor.getString(mCursor.getColumnIndex("thirdUID")));
        	user.setThirdToken("");
        	user.setLastLoginTime(mCursor.getLong(mCursor.getColumnIndex("lastLoginTime")));
        	user.setLastTipTime(mCursor.getLong(mCursor.getColumnIndex("lastTipTime")));
        	user.setLoginType(mCursor.getInt(mCursor.getColumnIndex("loginType")));
        	
		}
		if (mCursor != null){
			mCursor.close();
		}
		return user;
	}
	
	/**
	 * Null input is ignored. A new uid is inserted; an existing uid, or an insert that fails,
	 * falls through to a partial update.
	 */
	public void saveUser(UserTO to)
	{
		if(to != null){
    		if(!inserUser(to)){
    			updateUser(to);
    		}
		}
	}
	
    /**
     * Returns true only when a new row was inserted; false means the input was null, the uid
     * already existed or the insert failed.
     */
    public boolean inserUser(UserTO to){
        boolean bResult = false;
        if(to != null){
            boolean bExit = false;
            String where = "userID=?";
            String[] whereArgs = {Long.toString(to.getUid())};
            Cursor cursor = null;
            try{
                cursor = getUser(new String[]{"userID"}, where, whereArgs, null);
                if(cursor!=null && cursor.getCount() > 0){
                	bExit = true;
                }
                else{
                	bExit = false;
                }
            }catch(Exception e){
            	deleteUser(to.getUid());
            }finally{
            	if(cursor!=null){
            		cursor.close();
            		cursor = null;
            	}
            }
            if(!bExit){
	            ContentValues values = new ContentValues();
	            values.put("userID", to.getUid());
	            values.put("token", to.getToken());
	            values.put("userName", to.getAccount());
	            values.put("mobile", to.getMobile());
	            try{
	            	// If encryption throws, passWord is left out of the values and the row is
	            	// inserted without it.
	            	values.put("passWord", DES.encrypt(to.getPassWord(), "96818968"));
	            }
	            catch(Exception e){}
	            values.put("gender", to.getGender());
	            values.put("nickName", to.getNickName());
	            values.put("photoURL", to.getPhotoUrl());
	            values.put("thirdUID", to.getThirdUid());
	            values.put("thirdToken", to.getThirdToken());
	            values.put("lastLoginTime", to.getLastLoginTime());
	            values.put("lastTipTime", to.getLastTipTime());
	            values.put("loginType", to.getLoginType());
	            // db.insert returns the new row id, or -1 on error, and the wrapper returns 0 when
	            // closed or on an exception, so any result not above 0 counts as failure.
	            bResult = insertUser(values) > 0;
            }
        }
        return bResult;
    }
    
    /**
     * Returns an open cursor that the caller must close, or null when the helper is closed or the
     * query throws.
     */
    public Cursor getUser(String[] columns, String selection, String[] selectionArgs, String sortOrder)
    {
    	if(mDbHelper==null){
    		return null;
    	}
    	try{
    		SQLiteDatabase db = mDbHelper.getReadableDatabase();
    		return db.query("user", columns, selection, selectionArgs, null, null, sortOrder);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
		return null;
    }
    
    public long insertUser(ContentValues values){
    	if(mDbHelper==null){
    		return 0;
    	}
    	try{
    		SQLiteDatabase db = mDbHelper.getWritableDatabase();
    		return db.insert("user", null, values);
    	}
    	catch(Exception e){}
    	return 0;
    }
    
    /**
     * Writes only fields that carry a value: strings must be non-empty, gender and loginType must
     * be 0 or more, and both times must be positive. A UserTO with uid 7 and only nickName set
     * therefore changes just nickName in row 7. If nothing qualifies, the empty values make the
     * platform update throw, and the catch in the wrapper returns 0.
     */
    public int updateUser(UserTO to){
    	String where = "userID=?";
    	String[] whereArg = {Long.toString(to.getUid())};
    	ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(to.getToken())){
            values.put("token", to.getToken());
        }
        if(!TextUtils.isEmpty(to.getAccount())){
            values.put("userName", to.getAccount());
        }
        if(!TextUtils.isEmpty(to.getMobile())){
            values.put("mobile", to.getMobile());
        }
        if(!TextUtils.isEmpty(to.getPassWord())){
            try{
            	values.put("passWord", DES.encrypt(to.getPassWord(), "96818968"));
            }
            catch(Exception e){}
        }
        if(to.getGender()>-1){
            values.put("gender", to.getGender());
        }
        if(!TextUtils.isEmpty(to.getNickName())){
            values.put("nickName", to.getNickName());
        }
        if(!TextUtils.isEmpty(to.getPhotoUrl())){
            values.put("photoURL", to.getPhotoUrl());
        }
        if(!TextUtils.isEmpty(to.getThirdUid())){
            values.put("thirdUID", to.getThirdUid());
        }
        if(!TextUtils.isEmpty(to.getThirdToken())){
            values.put("thirdToken", to.getThirdToken());
        }
        if(to.getLastLoginTime()>0){
            values.put("lastLoginTime", to.getLastLoginTime());
        }
        if(to.getLastTipTime()>0){
            values.put("lastTipTime", to.getLastTipTime());
        }
        if(to.getLoginType()>-1){
            values.put("loginType", to.getLoginType());
        }
        return updateUser(values, where, whereArg);
    }
    
    /**
     * If encryption throws, values stays empty and no row changes.
     */
    public void updateUserPassword(long uid, String password) {
    	
    	String where = "userID=?";
    	String[] whereArg = {Long.toString(uid)};
    	ContentValues values = new ContentValues();
    	try{
        	values.put("passWord", DES.encrypt(password, "96818968"));
        }
        catch(Exception e){}
        updateUser(values, where, whereArg);
    	
    }
    
    /**
     * Writes the column unconditionally, even a null or empty value, unlike updateUser(UserTO),
     * which skips empty strings.
     */
    public void updateUserPhoto(long uid,String photoURL)
    {
    	
    	String where = "userID=?";
    	String[] whereArg = {Long.toString(uid)};
    	ContentValues values = new ContentValues();
    	values.put("photoURL", photoURL);
        updateUser(values, where, whereArg);
    	
    }
    
    public void updateUserNickName(long uid,String nickName)
    {
    	
    	String where = "userID=?";
    	String[] whereArg = {Long.toString(uid)};
    	ContentValues values = new ContentValues();
    	values.put("nickName", nickName);
        updateUser(values, where, whereArg);
    	
    }
    
    /**
     * Returns the number of rows changed, or 0 when the helper is closed or the update throws.
     */
    public int updateUser(ContentValues values, String where, String[] whereArg){
    	if(mDbHelper==null){
    		return 0;
    	}
    	try{
    		SQLiteDatabase db = mDbHelper.getWritableDatabase();
    		return db.update("user", values, where, whereArg);
    	}
    	catch(Exception e){}
    	return 0;
    }
    
    /**
     * The result is 0 both when no row matched and when the delete failed.
     */
    public int deleteUser(long userId){
    	int result = 0;
    	try{
    		String where = "userID=?";
    		String[] whereArgs = {Long.toString(userId)};
    		result = deleteUser(where, whereArgs);
    	}
    	catch(Exception e){}
    	return result;
    }
    
    public int deleteUser(String where, String[] whereArgs){
    	if(mDbHelper==null){
    		return 0;
    	}
    	try{
    		SQLiteDatabase db = mDbHelper.getWritableDatabase();
    		return db.delete("user", where, whereArgs);
    	}
    	catch(Exception e){}
    	return 0;
    }

}
