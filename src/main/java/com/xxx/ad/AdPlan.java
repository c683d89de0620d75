/*
 * Holds a set of ad groups together with plan-wide settings. pickItem turns the non-type-1 groups
 * into a cached order and maps an index in it back to a group; the order follows either group
 * insertion by id or a weight-expanded shuffle. findActiveItem serves the first type-1 group
 * through its rotation. buildPlaylist assigns weights to unweighted groups and returns a shuffled
 * list of ad ids across all groups, and reset releases every group. Groups should be added before
 * the first pickItem call, because its order is built once and kept until reset.
 */
package com.xxx.ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public final class AdPlan extends AdBase
{
	private int start;
	private int end;
	public String logUrl = "http://203.0.113.10/adsmLogs/p_test.php";
	private int period;
	private int sent= 0;
	private ArrayList groups;
	private ArrayList selected;
	public int useIdOrder;
	public int refresh;
	public int type;
	public int flag;
	public int maxItems = 50;
	public int interval;
	private int timeout = 100;
	public int planId;
	public int count;
	/** Seconds before the close button shows ("closebtn"); -1 or above 100000 means none. */
	public int offset = -1;
	/** 1 when the full-screen creative is zoomed to its portrait and landscape sizes ("zoom"). */
	public int limit;
	private int mode = 1;
	private int pageSize = 50;

	/**
	 * Returns 0 when no group has been added, since groups is created on the first addGroup.
	 */
	public final int getSolutionCount()
	{
		return groups == null ? 0 : groups.size();
	}

	public final int getTimeout()
	{
		return timeout;
	}

	public final void setTimeout(final int _timeout)
	{
		this.timeout = _timeout;
	}

	public final void addGroup(final AdGroup _group)
	{
		if (_group == null)
		{
			return;
		}

		if (groups == null)
		{
			groups = new ArrayList();
		}
		groups.add(_group);
	}

	/**
	 * Keeps only the last decimal digit: 21 becomes 1, which makes isSingleMode true, while a
	 * negative value such as -3 stays negative.
	 */
	public final void setMode(final int _mode)
	{
		this.mode = _mode % 10;
	}

	public final boolean isSingleMode()
	{
		return this.mode == 1;
	}

	public final int getPeriod()
	{
		return period;
	}

	public final void setPeriod(final int _period)
	{
		this.period = _period;
	}

	public final int getSent()
	{
		return sent;
	}

	public final void markSent(final int _sent)
	{
		this.sent = 1;
	}

	public final int getStart()
	{
		return start;
	}

	public final void setStart(final int _start)
	{
		this.start = _start;
	}

	public final int getEnd()
	{
		return end;
	}

	public final void setEnd(final int _end)
	{
		this.end = _end;
	}

	public final AdGroup getGroup(final int _index)
	{
		if (groups != null)
		{
			return (AdGroup) groups.get(_index);
		}
		return null;
	}

	public final ArrayList getGroups()
	{
		return groups;
	}

	public final int getPageSize()
	{
		return this.pageSize;
	}

	public final void setPageSize(final int _pageSize)
	{
		this.pageSize = _pageSize;
	}

	/**
	 * Returns the next item from the first group whose type is 1, using pickAd's rotation mode, or
	 * null when no group has type 1.
	 */
	public final AdItem findActiveItem()
	{
		AdItem adItem = null;
		final int groupCount = groups.size();
		for (int i = 0; i < groupCount; i++)
		{
			final AdGroup group = (AdGroup) groups.get(i);
			if (group.getType() == 1)
			{
				adItem = group.pickAd(1);
				break;
			}
		}
		return adItem;
	}

	public final AdGroup pickItem(final int _index)
	{
		// Builds the group order once: by id order, or shuffled with each group repeated by its weight
		if (selected == null)
		{
			selected = new ArrayList();
			final int groupCount = groups.size();
			final ArrayList _items = new ArrayList();
			for (int i = 0; i < groupCount; i++)
			{
				final AdGroup group = (AdGroup) groups.get(i);
				if (group.getType() != 1)
				{
					// With id order, groups go in as added; the shuffle below is then skipped
					// because selected is already non-empty.
					if (useIdOrder > 0)
					{
						selected.add(Integer.valueOf(group.getGroupId()));
					} else
					{
						final int weight = group.weight;
						for (int j = 0; j < weight; j++) {
							_items.add(Integer.valueOf(group.getGroupId()));
						}
					}
				}
			}
			// Example: groups 1 and 2 with weights 2 and 1 give 1, 1, 2, shuffled into an order
			// such as 2, 1, 1, in which case pickItem(0) returns group 2.
			if (selected.size() <= 0)
			{
				final Random rand = new Random(System.currentTimeMillis());
				while (_items.size() > 0)
				{
					final Integer o = (Integer) _items.remove(rand.nextInt(_items.size()));
					selected.add(o);
				}
			}
		}
		int groupId = -1;
		// An index past the end looks up id -1, which yields null unless a non-type-1 group has
		// that id.
		if (_index < selected.size())
		{
			groupId = ((Integer) selected.get(_index)).intValue();
		}
		return findGroupById(groupId);
	}

	public final ArrayList getSelected()
	{
		return selected;
	}

	/**
	 * Type 1 groups are never returned, and when ids repeat the first matching group wins.
	 */
	private AdGroup findGroupById(final int _id)
	{
		final int groupCount = groups.size();
		AdGroup selectedGroup = null;
		for (int i = 0; i < groupCount; i++)
		{
			final AdGroup group = (AdGroup) groups.get(i);
			if ((group.getType() != 1) && 
					(_id == group.getGroupId()))
			{
				selectedGroup = group;
				break;
			}
		}

		return selectedGroup;
	}

	/**
	 * Empties the passed vector while building the result by removing random positions, giving a
	 * random permutation seeded by the current time.
	 */
	private static Vector shuffle(final Vector _list)
	{
		if (_list == null)
		{
			return null;
		}
		final Vector shuffled = new Vector();
		final Random rand = new Random(System.currentTimeMillis());
		while (_list.size() > 0)
		{
			final Object item = _list.remove(rand.nextInt(_list.size()));
			shuffled.add(item);
		}
		return shuffled;
	}

	/**
	 * Each ad gets group weight × ad weight ÷ total ad weight entries, rounded down. Example: a
	 * group weight of 50 with ad weights 1 and 2 gives 16 and 33 entries, 49 in all.
	 */
	private static Vector expandByWeight(final AdGroup _group)
	{
		final Vector list = new Vector();
		final ArrayList ads = _group.getAds();
		int totalWeight = 0;
		int i = 0;
		for (i = 0; i < ads.size(); i++)
		{
			final AdItem ad = (AdItem) ads.get(i);
			totalWeight += ad.getWeight();
		}
		for (i = 0; i < ads.size(); i++)
		{
			final AdItem ad = (AdItem) ads.get(i);
			final int adWeight = _group.weight * ad.getWeight() / totalWeight;
			for (int j = 0; j < adWeight; j++)
			{
				list.add(Integer.valueOf(ad.getAdId()));
			}
		}
		return list;
	}

	/**
	 * Clears the cached group order so a later pickItem rebuilds it, then releases each group and
	 * drops the list. groups is read without a null check, so at least one group must have been
	 * added.
	 */
	public final void reset()
	{
		if (this.selected != null)
		{
			this.selected.clear();
		}
		this.selected = null;

		final Iterator it = this.groups.iterator();
		while (it.hasNext())
		{
			((AdGroup) it.next()).release();
		}
		this.groups.clear();
		this.groups = null;
	}

	/**
	 * Returns ad ids, not groups: each group, type 1 included, is expanded by expandByWeight and
	 * all entries are shuffled together.
	 */
	public final Vector buildPlaylist()
	{
		final int groupCount = groups.size();
		final ArrayList balanceGroups = new ArrayList();
		int totalWeight = 0;
		for (int i = 0; i < groupCount; i++)
		{
			final AdGroup group = (AdGroup) groups.get(i);
			if (group.weight == 0)
			{
				balanceGroups.add(group);
			} else
			{
				totalWeight += group.weight;
			}
		}
		// Groups without a weight share the rest of 100 in proportion to their maximum shows
		int balanceCount = balanceGroups.size();
		AdGroup group = null;
		int i;
		if (balanceCount > 0)
		{
			if (balanceCount == 1)
			{
				group = (AdGroup) balanceGroups.get(0);
				group.setWeight(100 - totalWeight);
			} else 
			{
				balanceCount = balanceGroups.size();
				// Example: weighted groups totalling 40 leave 60, so balance groups with maxShows
				// 1 and 2 get 60 × 1 / 3 = 20 and 60 × 2 / 3 = 40. These weights are written into
				// the groups, so a later call treats them as already weighted.
				final int remain = 100 - totalWeight;
				int totalShows = 0;
				for (i = 0; i < balanceCount; i++)
				{
					group = (AdGroup) balanceGroups.get(i);
					totalShows += group.maxShows;
				}
				for (i = 0; i < balanceCount; i++)
				{
					group = (AdGroup) balanceGroups.get(i);
					group.setWeight(group.maxShows * remain / totalShows);
				}
			}
		}
		Vector list = new Vector();
		Vector temp = null;
		for (i = 0; i < groups.size(); i++)
		{
			group = (AdGroup) groups.get(i);
			temp = expandByWeight((AdGroup) groups.get(i));
			for (int j = 0; j < temp.size(); j++)
			{
				list.add(temp.get(j));
			}
		}
		list = shuffle(list);
		return list;
	}

	/**
	 * Returns every ad of every group in group order, then ad order, with one entry per ad
	 * whatever its weight.
	 */
	public final ArrayList flatten()
	{
		final ArrayList result = new ArrayList();
		int totalWeight = 0;
		final Vector expandedList = new Vector();
		for (int i = 0; i < groups.size(); i++)
		{
			final AdGroup group = (AdGroup) groups.get(i);
			totalWeight = 100;
			final ArrayList ads = group.getAds();
			for (int k = 0; k < ads.size(); k++)
			{
				final AdItem ad = (AdItem) ads.get(k);
				final int adWeight = group.weight * ad.getWeight() / totalWeight;
				for (int m = 0; m < adWeight; m++)
				{
					expandedList.add(Integer.valueOf(result.size()));
				}
				result.add(ad);
			}
		}
		return result;
	}
}
