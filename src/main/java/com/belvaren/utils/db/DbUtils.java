/*
 * Builds a DbManager for a database file in the given directory at schema version 2, or returns
 * null when xUtils cannot open it.
 */
package com.belvaren.utils.db;

import android.content.Context;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtils
{

	public static DbManager create(Context context, String dbPath, String dbName, boolean allowTransaction)
	{
		File dest = new File(dbPath);
		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName(dbName).setDbDir(dest).setDbVersion(2).setDbOpenListener(new DbManager.DbOpenListener()
		{

			public void onDbOpened(DbManager db)
			{
				// Write-ahead logging is switched on each time the database opens.
				db.getDatabase().enableWriteAheadLogging();
			}
		}).setDbUpgradeListener(new DbManager.DbUpgradeListener()
		{

			public void onUpgrade(DbManager db, int oldVersion, int newVersion)
			{
			}
		}).setTableCreateListener(new DbManager.TableCreateListener()
		{

			public void onTableCreated(DbManager db, TableEntity<?> table)
			{
			}
		}).setAllowTransaction(allowTransaction);
		try
		{
			return x.getDb(daoConfig);
		}
		catch (DbException e)
		{
			e.printStackTrace();
			// Callers receive null on failure and must check for it.
			return null;
		}
	}
}
