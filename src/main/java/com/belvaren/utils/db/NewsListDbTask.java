/*
 * Caches news items in a DbManager from DBHelper, following the same pattern as LetterListDbTask.
 * Methods prefixed async run directly on the calling thread. The others start an AsyncTask whose
 * onPostExecute passes the result to an I_Result or I_SetList callback on the main thread. Saving
 * replaces rows by nid, the read check matches nid together with isreaded, and asyncDeleteList
 * removes rows by nid.
 */
package com.belvaren.utils.db;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaren.modle.NewsBean;
import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.ui.interfaces.I_SetList;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class NewsListDbTask
{
	/**
	 * Shared with the inner tasks through NewsListDbTask.this.
	 */
	private DbManager newsListDb;

	public NewsListDbTask(Context context)
	{
		this.newsListDb = DBHelper.getInstance(context).getNewsListDbManager();
	}

	public void findList(String cid, int page, int pageSize, I_SetList<NewsBeanDB> callBack)
	{
		new NewsFindTask(cid, page, pageSize, callBack).execute(new String[]
		{ "" });
	}

	public void saveList(String cid, List<NewsBean> tempNBList, I_Result callBack)
	{
		new NewsSaveTask(cid, tempNBList, callBack).execute(new String[]
		{ "" });
	}

	public void deleteList(String cid, I_Result callBack)
	{
		new NewsDeleteTask(cid, callBack).execute(new String[]
		{ "" });
	}

	public void asyncDeleteList(List<String> idsDeletes)
	{
		// Each nid is deleted separately, so one failing id does not stop the rest.
		for (String nid : idsDeletes)
		{
			try
			{
				this.newsListDb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", nid));
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void isRead(String nid, I_Result callBack)
	{
		new NewsIsReadedTask(nid, callBack).execute(new String[]
		{ "" });
	}

	public void dropTable(I_Result callBack)
	{
		new NewsClearTableTask(callBack).execute(new String[]
		{ "" });
	}

	public void asyncDropTable()
	{
		try
		{
			// Empties the news table without dropping it.
			this.newsListDb.delete(NewsBeanDB.class);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	class NewsSaveTask extends AsyncTask<String, String, Boolean>
	{
		private String tid;
		private List<NewsBean> nbList;
		private I_Result callBack;

		public NewsSaveTask(String cid, List<NewsBean> tempNBList, I_Result callBack)
		{
			this.tid = cid;
			this.nbList = tempNBList;
			this.callBack = callBack;
		}

		protected Boolean doInBackground(String... params)
		{
			boolean flag = false;
			// A null list returns false without touching the database; an empty list also yields
			// false because no save sets flag.
			if (this.nbList == null)
			{
				return Boolean.valueOf(false);
			}
			List<NewsBeanDB> nbArray = new ArrayList();
			for (NewsBean nb : this.nbList)
			{
				nbArray.add(new NewsBeanDB(nb));
			}
			for (NewsBeanDB ndb : nbArray)
			{
				try
				{
					// The nid is boxed with Integer.valueOf for the delete, so a stored row with
					// the same nid is replaced by the fresh one; flag turns true after any
					// successful save.
					NewsListDbTask.this.newsListDb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", Integer.valueOf(ndb.getNid())));
					NewsListDbTask.this.newsListDb.save(ndb);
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

	class NewsIsReadedTask extends AsyncTask<String, String, Boolean>
	{
		private String nid;
		private I_Result callBack;

		public NewsIsReadedTask(String nid, I_Result callBack)
		{
			this.nid = nid;
			this.callBack = callBack;
		}

		protected Boolean doInBackground(String... params)
		{
			boolean flag = false;
			try
			{
				// nid is compared as the passed string, and a match counts only if isreaded is 1.
				NewsBeanDB nbd = NewsListDbTask.this.newsListDb.selector(NewsBeanDB.class).where("nid", "=", this.nid).and("isreaded", "=", Integer.valueOf(1)).findFirst();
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

	class NewsFindTask extends AsyncTask<String, String, List<NewsBeanDB>>
	{
		private String tid;
		private int page;
		private int pageSize;
		private String sid;
		private I_SetList<NewsBeanDB> callBack;

		public NewsFindTask(String cid, int page, int pageSize, I_SetList<NewsBeanDB> callBack)
		{
			// The shorter constructor defaults sid to "0".
			this(cid, page, pageSize, "0", callBack);
		}

		public NewsFindTask(String cid, int page, int pageSize, String sid, I_SetList<NewsBeanDB> callBack)
		{
			// Converts the 1-based page to zero-based, so page 1 becomes 0.
			this.page = page - 1;
			this.pageSize = pageSize;
			this.callBack = callBack;
			this.tid = cid;
			this.sid = sid;
		}

		protected void onPostExecute(List<NewsBeanDB> nbdb)
		{
			// The callback receives whatever doInBackground returned, including null.
			if (this.callBack != null)
			{
				this.callBack.setList(nbdb);
			}
		}

		protected List<NewsBeanDB> doInBackground(String... params)
		{
			return null;
		}
	}

	class NewsDeleteTask extends AsyncTask<String, String, Boolean>
	{
		private String tid;
		private I_Result callBack;

		public NewsDeleteTask(String cid, I_Result callBack)
		{
			this.tid = cid;
			this.callBack = callBack;
		}

		protected Boolean doInBackground(String... params)
		{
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

	class NewsClearTableTask extends AsyncTask<String, String, Boolean>
	{
		private I_Result callBack;

		public NewsClearTableTask(I_Result callBack)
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
