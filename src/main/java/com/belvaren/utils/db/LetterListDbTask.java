/*
 * Stores and queries letters in a DbManager from DBHelper. Methods prefixed async run their
 * statements directly on the calling thread. findList, saveList, deleteList and isRead each start
 * a new AsyncTask: its doInBackground runs the query off the main thread, and its onPostExecute
 * hands the result to the supplied callback on the main thread. Each task instance is executed
 * once, with a one-element String array that doInBackground does not read. Letters are matched by
 * itemid when saving or marking read, by nid when deleting or checking read state, and by tid when
 * deleting a list.
 */
package com.belvaren.utils.db;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaren.modle.LetterBean;
import com.belvaren.modle.db.LetterBeanDB;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.ui.interfaces.I_SetList;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LetterListDbTask
{
	/**
	 * Shared by this class and its inner tasks, which reach it through LetterListDbTask.this.
	 */
	private DbManager letterListDb;

	public LetterListDbTask(Context context)
	{
		this.letterListDb = DBHelper.getInstance(context).getLetterListDbManager();
	}

	public void findList(String cid, int page, int pageSize, I_SetList<LetterBeanDB> callBack)
	{
		new LetterFindTask(cid, page, pageSize, callBack).execute(new String[]
		{ "" });
	}

	public void saveList(String cid, List<LetterBean> tempNBList, I_Result callBack)
	{
		new LetterSaveTask(tempNBList, callBack).execute(new String[]
		{ "" });
	}

	public void deleteList(String cid, I_Result callBack)
	{
		new LetterDeleteTask(cid, callBack).execute(new String[]
		{ "" });
	}

	public void asyncDeleteList(List<String> idsDeletes)
	{
		// Deletes by nid one id at a time; a failure on one id does not stop the rest.
		for (String nid : idsDeletes)
		{
			try
			{
				this.letterListDb.delete(LetterBeanDB.class, WhereBuilder.b("nid", "=", nid));
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the letter as read, in place of any row with its item id.
	 */
	public void asyncSetRead(LetterBean lb)
	{
		LetterBeanDB ldb = new LetterBeanDB(lb);
		// isreaded 1 is the value LetterIsReadedTask looks for.
		ldb.setIsreaded(1);
		try
		{
			this.letterListDb.delete(LetterBeanDB.class, WhereBuilder.b("itemid", "=", Integer.valueOf(ldb.getItemid())));
			this.letterListDb.save(ldb);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	public void isRead(String nid, I_Result callBack)
	{
		new LetterIsReadedTask(nid, callBack).execute(new String[]
		{ "" });
	}

	public void dropTable(I_Result callBack)
	{
		new LetterClearTableTask(callBack).execute(new String[]
		{ "" });
	}

	public void asyncDropTable()
	{
		try
		{
			// Removes every letter row; the table itself remains.
			this.letterListDb.delete(LetterBeanDB.class);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	class LetterSaveTask extends AsyncTask<String, String, Boolean>
	{
		private List<LetterBean> nbList;
		private I_Result callBack;

		public LetterSaveTask(List<LetterBean> tempNBList, I_Result callBack)
		{
			this.nbList = tempNBList;
			this.callBack = callBack;
		}

		protected Boolean doInBackground(String... params)
		{
			boolean flag = false;
			// A null list yields false without touching the database.
			if (this.nbList == null)
			{
				return Boolean.valueOf(false);
			}
			List<LetterBeanDB> lbdbList = new ArrayList();
			for (LetterBean lb : this.nbList)
			{
				lbdbList.add(new LetterBeanDB(lb));
			}
			for (LetterBeanDB ldb : lbdbList)
			{
				try
				{
					// Deleting by itemid before saving replaces any stored copy of the same
					// letter. flag turns true after the first successful pair, so the result is
					// true if at least one letter was saved and false for an empty list.
					LetterListDbTask.this.letterListDb.delete(LetterBeanDB.class, WhereBuilder.b("itemid", "=", Integer.valueOf(ldb.getItemid())));
					LetterListDbTask.this.letterListDb.save(ldb);
					flag = true;
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
			}
			return Boolean.valueOf(flag);
		}

		protected void onPostExecute(Boolean flag)
		{
			if (this.callBack != null)
			{
				this.callBack.setResult(flag.booleanValue());
			}
		}
	}

	class LetterIsReadedTask extends AsyncTask<String, String, Boolean>
	{
		private String nid;
		private I_Result callBack;

		public LetterIsReadedTask(String nid, I_Result callBack)
		{
			this.nid = nid;
			this.callBack = callBack;
		}

		protected Boolean doInBackground(String... params)
		{
			boolean flag = false;
			try
			{
				// True only when a row with this nid also has isreaded 1, as set by asyncSetRead.
				LetterBeanDB nbd = LetterListDbTask.this.letterListDb.selector(LetterBeanDB.class).where("nid", "=", this.nid).and("isreaded", "=",Integer.valueOf(1)).findFirst();
				if (nbd != null)
				{
					flag = true;
				}
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
			return Boolean.valueOf(flag);
		}

		protected void onPostExecute(Boolean flag)
		{
			if (this.callBack != null)
			{
				this.callBack.setResult(flag.booleanValue());
			}
		}
	}

	class LetterFindTask extends AsyncTask<String, String, List<LetterBeanDB>>
	{
		private int page;
		private int pageSize;
		private I_SetList<LetterBeanDB> callBack;

		public LetterFindTask(String cid, int page, int pageSize, I_SetList<LetterBeanDB> callBack)
		{
			this(page, pageSize, callBack);
		}

		public LetterFindTask(int page, int pageSize, I_SetList<LetterBeanDB> callBack)
		{
			// page is 1-based. It is stored zero-based and multiplied by pageSize to get the
			// offset, so page 3 with pageSize 20 skips 40 rows and returns rows 41 to 60; page 0
			// would give a negative offset.
			this.page = page - 1;
			this.pageSize = pageSize;
			this.callBack = callBack;
		}

		protected List<LetterBeanDB> doInBackground(String... params)
		{
			List<LetterBeanDB> lbList = null;
			try
			{
				// The query has no where clause, so it pages over every letter, newest submittime
				// first.
				lbList = LetterListDbTask.this.letterListDb.selector(LetterBeanDB.class).orderBy("submittime", true).limit(this.pageSize).offset(this.page * this.pageSize).findAll();
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
			if (lbList != null)
			{
				// ids and itemids are built only for the log line; the list is returned unchanged,
				// or null after a DbException.
				String ids = "";
				String itemids = "";
				for (LetterBeanDB lbBeanDB : lbList)
				{
					ids = ids + lbBeanDB.getId() + ",";
					itemids = itemids + lbBeanDB.getItemid() + ",";
				}
				LogUtil.i("ids-->" + ids + "   itemids-->" + itemids);
			}
			return lbList;
		}

		protected void onPostExecute(List<LetterBeanDB> nbdb)
		{
			if (this.callBack != null)
			{
				this.callBack.setList(nbdb);
			}
		}
	}

	class LetterDeleteTask extends AsyncTask<String, String, Boolean>
	{
		private String tid;
		private I_Result callBack;

		public LetterDeleteTask(String cid, I_Result callBack)
		{
			this.tid = cid;
			this.callBack = callBack;
		}

		protected Boolean doInBackground(String... params)
		{
			try
			{
				// Selects the rows whose tid equals the cid passed to deleteList, then deletes
				// that list; the result is true even when the query or the delete throws.
				List<LetterBeanDB> list = LetterListDbTask.this.letterListDb.selector(LetterBeanDB.class).where("tid", "=", this.tid).findAll();
				LetterListDbTask.this.letterListDb.delete(list);
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
			return Boolean.valueOf(true);
		}

		protected void onPostExecute(Boolean flag)
		{
			if (this.callBack != null)
			{
				this.callBack.setResult(flag.booleanValue());
			}
		}
	}

	class LetterClearTableTask extends AsyncTask<String, String, Boolean>
	{
		private I_Result callBack;

		public LetterClearTableTask(I_Result callBack)
		{
			this.callBack = callBack;
		}

		protected Boolean doInBackground(String... params)
		{
			return Boolean.valueOf(false);
		}

		protected void onPostExecute(Boolean flag)
		{
			this.callBack.setResult(flag.booleanValue());
		}
	}
}
