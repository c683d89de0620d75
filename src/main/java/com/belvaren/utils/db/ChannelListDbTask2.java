/*
 * Reads and writes channel lists through one DbManager obtained from DBHelper, over three tables:
 * ChannelBeanDB rows for top-level channels, CityChannelBeanDB rows for child channels, and
 * ChannelChoiceDB rows for the channels a user has picked. saveList replaces both channel tables
 * and stores each child with its parent's cnname as category, which is the key findAllCity later
 * filters on. findNOChoiceList compares the channel table with the choice table by tid. Every
 * method runs on the calling thread and catches DbException by printing the stack trace, so
 * failures show up as empty, partial or null results instead of exceptions.
 */
package com.belvaren.utils.db;

import android.content.Context;

import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.db.ChannelBeanDB;
import com.belvaren.modle.db.ChannelChoiceDB;
import com.belvaren.modle.db.CityChannelBeanDB;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ChannelListDbTask2
{
	/**
	 * Shared by every method; set once in the constructor and never reassigned.
	 */
	private DbManager channelListDb2;

	public ChannelListDbTask2(Context context)
	{
		this.channelListDb2 = DBHelper.getInstance(context).getChannelListDbManager2();
	}

 
	public List<NewsChannelBean> findList(String category)
	{
		List<NewsChannelBean> list = new ArrayList();
		try
		{
			// The second argument of orderBy is true, so rows come back in descending sort_order.
			List<ChannelBeanDB> list2 = this.channelListDb2.selector(ChannelBeanDB.class).where("category", "=", category).orderBy("sort_order", true).findAll();
			// A null query result makes the method return null, while a DbException leaves the
			// returned list empty; findAllCity, findAll, findChoice and findChoiceList follow the
			// same rule.
			if (list2 == null)
			{
				return null;
			}
			for (ChannelBeanDB cbd : list2)
			{
				list.add(cbd.getNewsChannelBean());
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public List<CityChannelBean> findAllCity(String category)
	{
		List<CityChannelBean> list = new ArrayList();
		try
		{
			// Loads every city row in ascending sort_order and keeps the ones whose category
			// matches in memory; children written by saveList carry their parent's cnname here.
			List<CityChannelBeanDB> list2 = this.channelListDb2.selector(CityChannelBeanDB.class).orderBy("sort_order", false).findAll();
			if (list2 == null)
			{
				return null;
			}
			for (CityChannelBeanDB cbd : list2)
			{
				if (cbd.getCategory().equals(category))
				{
					list.add(cbd.getNewsChannelBean());
				}
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public List<NewsChannelBean> findAll()
	{
		List<NewsChannelBean> list = new ArrayList();
		try
		{
			List<ChannelBeanDB> list2 = this.channelListDb2.findAll(ChannelBeanDB.class);
			if (list2 == null)
			{
				return null;
			}
			for (ChannelBeanDB cbd : list2)
			{
				// Only rows tagged with the literal category "toplist" are returned, in the order
				// the database yields them.
				if (cbd.getCategory().equals("toplist"))
				{
					list.add(cbd.getNewsChannelBean());
				}
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public NewsChannelBean find(NewsChannelBean tempCategory)
	{
		ChannelBeanDB channelBeanDB = null;
		try
		{
			// Matches on tid alone, ignoring the other fields of the passed bean; returns null
			// when no row matches or the query fails.
			channelBeanDB = this.channelListDb2.selector(ChannelBeanDB.class).where("tid", "=", tempCategory.getTid()).findFirst();
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		if (channelBeanDB == null)
		{
			return null;
		}
		return channelBeanDB.getNewsChannelBean();
	}

	public List<NewsChannelBean> findChoice()
	{
		List<NewsChannelBean> list = new ArrayList();
		try
		{
			// Selects the rows that setChoice saved with choice "1".
			List<ChannelBeanDB> list2 = this.channelListDb2.selector(ChannelBeanDB.class).where("choice", "=", Integer.valueOf(1)).findAll();
			if (list2 == null)
			{
				return null;
			}
			for (ChannelBeanDB cbd : list2)
			{
				list.add(cbd.getNewsChannelBean());
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return list;
	} 

	public boolean deleteList()
	{
		try
		{
			this.channelListDb2.delete(ChannelBeanDB.class);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		// Returns true even when the delete throws, so the result does not report failure.
		return true;
	}

	public boolean saveCityList(List<CityChannelBean> cityChannelList, String category)
	{
		if (cityChannelList == null)
		{
			return false;
		}
		try
		{
			// Deletes the matching rows one at a time before saving; a DbException during the
			// deletes still lets the saves below run.
			List<CityChannelBeanDB> f = this.channelListDb2.findAll(CityChannelBeanDB.class);
			if (f != null)
			{
				for (int i = 0; i < f.size(); i++)
				{
					CityChannelBeanDB c = f.get(i);
					if (c.getCategory().equals(category))
					{
						this.channelListDb2.delete(f.get(i));
					}
				}
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		for (CityChannelBean cb : cityChannelList)
		{
			// Overwrites each bean's category in place, so the caller's objects change; sort_order
			// is kept as supplied.
			cb.setCategory(category);
			CityChannelBeanDB cbd = new CityChannelBeanDB(cb);
			try
			{
				this.channelListDb2.save(cbd);
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	public boolean saveList(List<NewsChannelBean> newsChannelList, String category)
	{
		try
		{
			// Both channel tables are cleared before the null check, so a null list still empties
			// them and then returns false.
			this.channelListDb2.delete(ChannelBeanDB.class);
			this.channelListDb2.delete(CityChannelBeanDB.class);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		if (newsChannelList == null)
		{
			return false;
		}
		for (NewsChannelBean ncb : newsChannelList)
		{
			ncb.setCategory(category);
			// haschild is recomputed from the child list: a null or empty list gives false.
			if (ncb.getChilds() == null || ncb.getChilds().size() <= 0)
			{
				ncb.setHaschild(false);
			}
			else
			{
				ncb.setHaschild(true);
			}
			ChannelBeanDB cbd = new ChannelBeanDB(ncb);
			try
			{
				// A failure saving the parent skips all of its children, while a failure saving
				// one child skips only that child.
				this.channelListDb2.save(cbd);
				if (ncb.getChilds() != null && ncb.getChilds().size() > 0)
				{
					// Children get sort_order "0", "1", ... in list order and the parent's cnname
					// as category; for example a parent named X with three children stores three
					// city rows with category X and orders 0 to 2, which findAllCity("X") returns.
					int sort_order = 0;
					for (CityChannelBean cb : ncb.getChilds())
					{
						cb.setSort_order("" + sort_order);
						sort_order++;
						cb.setCategory(ncb.getCnname());
						CityChannelBeanDB cbdb = new CityChannelBeanDB(cb);
						try
						{
							this.channelListDb2.save(cbdb);
						}
						catch (DbException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			catch (DbException e2)
			{
				e2.printStackTrace();
			}
		}
		return true;
	}
 
	public boolean setChoice(List<NewsChannelBean> newsChannelList)
	{
		if (newsChannelList == null)
		{
			return false;
		}
		for (NewsChannelBean ncb : newsChannelList)
		{
			// Each bean is marked and saved as a ChannelBeanDB row, which is what findChoice
			// selects.
			ncb.setChoice("1");
			ChannelBeanDB cbd = new ChannelBeanDB(ncb);
			try
			{
				this.channelListDb2.save(cbd);
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	public void addChoice(NewsChannelBean newsChannel)
	{
		ChannelChoiceDB channelChoiceDB = new ChannelChoiceDB(newsChannel);
		try
		{
			// Deleting by tid before saving keeps at most one choice row for each tid added here.
			this.channelListDb2.delete(ChannelChoiceDB.class, WhereBuilder.b("tid", "=", newsChannel.getTid()));
			this.channelListDb2.save(channelChoiceDB);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	public void cancelChoice(NewsChannelBean newsChannel)
	{
		// tid must parse as an int; otherwise a NumberFormatException propagates, since only
		// DbException is caught.
		int tid = Integer.parseInt(newsChannel.getTid());
		try
		{
			this.channelListDb2.delete(ChannelChoiceDB.class, WhereBuilder.b("tid", "=", Integer.valueOf(tid)));
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	public boolean isChoice(String tid)
	{
		// As in cancelChoice, a non-numeric tid throws before the query runs.
		int ctid = Integer.parseInt(tid);
		try
		{
			// Any matching choice row counts; a DbException yields false.
			if (this.channelListDb2.selector(ChannelChoiceDB.class).where("tid", "=", Integer.valueOf(ctid)).findFirst() != null)
			{
				return true;
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean saveChoiceList(List<NewsChannelBean> newsChannelList)
	{
		if (newsChannelList == null)
		{
			return false;
		}
		try
		{
			// Removes every existing choice row before the new rows are saved.
			this.channelListDb2.delete(ChannelChoiceDB.class);
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		for (NewsChannelBean ncb : newsChannelList)
		{
			ChannelChoiceDB cbd = new ChannelChoiceDB(ncb);
			try
			{
				// Rows are saved one by one; a failed save skips only that channel and the method
				// still returns true.
				this.channelListDb2.save(cbd);
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}


	public List<NewsChannelBean> findChoiceList()
	{
		List<NewsChannelBean> list = new ArrayList();
		try
		{
			// Reads the whole choice table with no filter or ordering.
			List<ChannelChoiceDB> list2 = this.channelListDb2.selector(ChannelChoiceDB.class).findAll();
			if (list2 == null)
			{
				return null;
			}
			for (ChannelChoiceDB cbd : list2)
			{
				list.add(cbd.getNewsChannelBean());
			}
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public List<NewsChannelBean> findNOChoiceList(String category)
	{
		List<NewsChannelBean> all = new ArrayList();
		List<NewsChannelBean> listChoice = new ArrayList();
		List<NewsChannelBean> nochoiceList = new ArrayList();
		try
		{
			// The channels of the category are loaded unordered; the chosen ones come from the
			// choice table for the same category in ascending sort_order.
			List<ChannelBeanDB> list2 = this.channelListDb2.selector(ChannelBeanDB.class).where("category", "=", category).findAll();
			List<ChannelChoiceDB> listChoiceDb = this.channelListDb2.selector(ChannelChoiceDB.class).where("category", "=", category).orderBy("sort_order", false).findAll();
			// A null channel result returns null even if choice rows exist, while a null choice
			// result is treated as no choices.
			if (list2 == null)
			{
				return null;
			}
			if (listChoiceDb != null)
			{
				for (ChannelChoiceDB cbBeanDB : listChoiceDb)
				{
					listChoice.add(cbBeanDB.getNewsChannelBean());
				}
			}
			for (ChannelBeanDB cbd : list2)
			{
				all.add(cbd.getNewsChannelBean());
			}
			// keep only the channels whose tid is not among the chosen ones
			boolean flag = true;
			for (int i = 0; i < all.size(); i++)
			{
				String str_all = all.get(i).getTid();
				for (int m = 0; m < listChoice.size(); m++)
				{
					if (str_all.equals(listChoice.get(m).getTid()))
					{
						flag = false;
					}
				}
				if (flag)
				{
					nochoiceList.add(all.get(i));
				}
				else
				{
					flag = true;
				}
			}
			LogUtil.i("all-->" + all.size());
			LogUtil.i("listChoice-->" + listChoice.size());
			LogUtil.i("nochoiceList-->" + nochoiceList.size());
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return nochoiceList;
	}
}
