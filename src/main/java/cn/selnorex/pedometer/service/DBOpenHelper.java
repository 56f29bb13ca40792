/*
 * Manages the app's local SQLite file. The constructor only records the name and schema version,
 * and the platform opens the file lazily on the first getReadableDatabase or getWritableDatabase
 * call. Tables are not built in onCreate but in onOpen, which runs on every open and creates each
 * missing table. When the stored version is below DBVERSION, onUpgrade runs first, drops a set of
 * data tables and resets the stored sync date range; onOpen then rebuilds the dropped tables
 * empty.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class DBOpenHelper extends SQLiteOpenHelper{
	/**
	 * The Context given to the constructor, used only for the upgrade toast.
	 */
	private Context mcontext;
	/**
	 * Raising this makes onUpgrade run once on devices holding a lower version, which deletes the
	 * data in the dropped tables. A column change to a table that onUpgrade does not drop never
	 * reaches existing installs, because onOpen only creates missing tables.
	 */
	private static final int DBVERSION = 6;//数据库版本号，如果修改表结构的话，需要修改版本号

	private String uid = "";

	/**
	 * Does not open or create the file. A null cursor factory makes SQLiteOpenHelper use its
	 * default one.
	 */
	public DBOpenHelper(Context context) {
		super(context, "pedometer_apps.db", null, DBVERSION);
		this.mcontext= context;
	}

	// 表在onOpen中创建
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Runs inside the opening transaction when the stored version is below DBVERSION. Only eight
	 * tables are dropped; tb_medal, tb_sleep_cache, tb_sleep_cache_total and tb_heart_cache_data
	 * keep their rows and their old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.d("test-data", "need upgrade Database.........");
		// The first open may come from a thread without a Looper, so the toast is shown on the main one.
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mcontext, "UpGrade DataBase.....", Toast.LENGTH_LONG).show());

		// db is declared as SQLiteDatabase, so for any non-null db this test is false and the else
		// branch runs, sending the statement through SQLiteInstrumentation.execSQL. The same holds
		// for every statement below.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_sports_data ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_sports_data ");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_sleep ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_sleep ");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_heart_data ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_heart_data ");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_remind_notes ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_remind_notes ");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_workouts_data ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_workouts_data ");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_sports_every_date ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_sports_every_date ");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_sports_cache_data ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_sports_cache_data ");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS tb_sleep_cache_data ");
		} else {
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS tb_sleep_cache_data ");
		}

		// Both ends of the sync date range go back to -1 in the "setting" preferences, written
		// through PublicData.appContext2 rather than mcontext. The PublicData fields are set as
		// well, so the in-memory copy matches the stored one.
		ConfigHelper.setSharePref(PublicData.appContext2,"setting","BEGIN_SYNSPORTDATE",-1);
		ConfigHelper.setSharePref(PublicData.appContext2,"setting","END_SYNSPORTDATE",-1);
		PublicData.synSport_date_begin = -1;
		PublicData.synSport_date_end = -1;

		// onCreate does nothing here. The dropped tables come back empty because SQLiteOpenHelper
		// calls onOpen after the upgrade finishes.
		onCreate(db);
	}

	/**
	 * Runs on every open, after onCreate or onUpgrade when either is needed. IF NOT EXISTS turns
	 * each statement into a no-op for an existing table, so repeated opens are harmless and
	 * existing columns are never altered here.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {

		if (!(db instanceof SQLiteDatabase)) {
			// sport_time_stamp is unique and uses SQLite's default abort on conflict, so a second
			// insert with the same stamp fails instead of replacing the row.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_sports_data ( sports_key_pk_id integer primary key autoincrement, sport_type int, sport_time_stamp long null unique, sport_steps int, sport_energy int, sport_cal int, sport_totaltime int)");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_sports_data ( sports_key_pk_id integer primary key autoincrement, sport_type int, sport_time_stamp long null unique, sport_steps int, sport_energy int, sport_cal int, sport_totaltime int)");
		}

		if (!(db instanceof SQLiteDatabase)) {
			// Uniqueness here rests on the timestamp alone, so two rows with the same stamp cannot
			// coexist even if their user_id differs.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_workouts_data ( workouts_key_pk_id integer primary key autoincrement,user_id TEXT, workouts_type int, workouts_time_stamp long null unique, workouts_steps int, workouts_energy int, workouts_cal int, workouts_heart int, workouts_totaltime int)");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_workouts_data ( workouts_key_pk_id integer primary key autoincrement,user_id TEXT, workouts_type int, workouts_time_stamp long null unique, workouts_steps int, workouts_energy int, workouts_cal int, workouts_heart int, workouts_totaltime int)");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_medal ( medal_key_pk_id integer primary key autoincrement, medal_person_id TEXT, medal_total int, medal_diamond int, medal_gold int, medal_silver int, medal_bronze int, medal_diamond_date TEXT, medal_gold_date TEXT, medal_silver_date TEXT, medal_bronze_date TEXT)");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_medal ( medal_key_pk_id integer primary key autoincrement, medal_person_id TEXT, medal_total int, medal_diamond int, medal_gold int, medal_silver int, medal_bronze int, medal_diamond_date TEXT, medal_gold_date TEXT, medal_silver_date TEXT, medal_bronze_date TEXT)");
		}

		if (!(db instanceof SQLiteDatabase)) {
			// ON CONFLICT REPLACE on the (sleep_time_stamp, sleep_type) pair makes an insert with
			// an existing pair delete the old row. For example, two inserts of stamp 1000 with
			// type 2 leave a single row.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_sleep ( sleep_key_pk_id integer primary key autoincrement, sleep_type int, sleep_time_stamp long null , UNIQUE(sleep_time_stamp,sleep_type) on conflict replace   )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_sleep ( sleep_key_pk_id integer primary key autoincrement, sleep_type int, sleep_time_stamp long null , UNIQUE(sleep_time_stamp,sleep_type) on conflict replace   )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_heart_data ( heart_key_pk_id integer primary key autoincrement, heart_mode int, heart_time_stamp long null unique, heart_value int, heart_min_value int, heart_max_value int, heart_avg_value int, heart_start_time_stamp long, heart_end_time_stamp long, heart_index int )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_heart_data ( heart_key_pk_id integer primary key autoincrement, heart_mode int, heart_time_stamp long null unique, heart_value int, heart_min_value int, heart_max_value int, heart_avg_value int, heart_start_time_stamp long, heart_end_time_stamp long, heart_index int )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			// SQLite does not enforce varchar lengths, so remind_text and remind_week can hold
			// strings longer than 20 and 7.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_remind_notes ( remind_key_pk_id integer primary key autoincrement, remind_type int, remind_text varchar(20), remind_time_hours int , remind_time_minutes int , remind_week varchar(7), remind_set_ok int )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_remind_notes ( remind_key_pk_id integer primary key autoincrement, remind_type int, remind_text varchar(20), remind_time_hours int , remind_time_minutes int , remind_week varchar(7), remind_set_ok int )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_sports_every_date ( date_key_pk_id integer primary key autoincrement, date_time_stamp long null unique, date_steps int, date_energy int, date_cal int, date_goal_energy int  )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_sports_every_date ( date_key_pk_id integer primary key autoincrement, date_time_stamp long null unique, date_steps int, date_energy int, date_cal int, date_goal_energy int  )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			// Keeps one row per (cache_date, cache_hour), and a later insert for the same hour
			// replaces the earlier one.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_sports_cache_data ( cache_data_key_pk_id integer primary key autoincrement, cache_date long not null , cache_hour int not null , cache_steps int, cache_dis int, cache_cal int, UNIQUE(cache_date,cache_hour) on conflict replace   )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_sports_cache_data ( cache_data_key_pk_id integer primary key autoincrement, cache_date long not null , cache_hour int not null , cache_steps int, cache_dis int, cache_cal int, UNIQUE(cache_date,cache_hour) on conflict replace   )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			// tb_sleep_cache and tb_sleep_cache_total share this layout, each keeping one row per
			// sleep_time_stamp with the latest insert winning.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_sleep_cache ( sleep_key_pk_id integer primary key autoincrement, sleep_time double, sleep_time_stamp long not null  , UNIQUE(sleep_time_stamp) on conflict replace   )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_sleep_cache ( sleep_key_pk_id integer primary key autoincrement, sleep_time double, sleep_time_stamp long not null  , UNIQUE(sleep_time_stamp) on conflict replace   )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_sleep_cache_total ( sleep_key_pk_id integer primary key autoincrement, sleep_time double, sleep_time_stamp long not null  , UNIQUE(sleep_time_stamp) on conflict replace   )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_sleep_cache_total ( sleep_key_pk_id integer primary key autoincrement, sleep_time double, sleep_time_stamp long not null  , UNIQUE(sleep_time_stamp) on conflict replace   )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			// A row is identified by (days, detailId), and reinserting the same pair replaces it.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_sleep_cache_data ( sleep_key_pk_id integer primary key autoincrement, sleep_id int, startTime0 long , endTime0 long, sleepDuration double, awakeDuration double, lightDuration double, deepDuration double, totalDuration double, days varchar(10), detailId int, groupId int, startTime1 long, status int, awakeCount int, UNIQUE(days,detailId) on conflict replace   )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_sleep_cache_data ( sleep_key_pk_id integer primary key autoincrement, sleep_id int, startTime0 long , endTime0 long, sleepDuration double, awakeDuration double, lightDuration double, deepDuration double, totalDuration double, days varchar(10), detailId int, groupId int, startTime1 long, status int, awakeCount int, UNIQUE(days,detailId) on conflict replace   )");
		}

		if (!(db instanceof SQLiteDatabase)) {
			// Apart from the key this table has no unique constraint, so inserting the same
			// reading twice leaves two rows. Its timestamps and dates are stored as text.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_heart_cache_data ( heart_key_pk_id integer primary key autoincrement, deviceId varchar(20) , heartRate int, countDate varchar(20), min int, max int, avg int, stimestamp varchar(20), etimestamp varchar(20) )");
		} else {
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tb_heart_cache_data ( heart_key_pk_id integer primary key autoincrement, deviceId varchar(20) , heartRate int, countDate varchar(20), min int, max int, avg int, stimestamp varchar(20), etimestamp varchar(20) )");
		}
		super.onOpen(db);
	}
	
}
