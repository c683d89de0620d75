/*
 * Groups ad items and decides which one to show and when. addAd links each item back to this
 * group. pickAd builds a weight-expanded, shuffled list of ad ids on its first call and then walks
 * it with a cursor that persists between calls, so items added after that first pick stay out of
 * the order until release clears it. isAvailable gates the group by show counts, a per-group limit
 * and a minimum interval, and markShown moves the interval clock. recordShow keeps a cycle start
 * time in SharedPreferences and uses it to reset shownCount.
 */
package com.xxx.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class AdGroup
{
	int weight;
	private ArrayList ads;
	private ArrayList shuffledOrder;
	int maxShows;
	private int interval;
	private int cycleSeconds;
	int type;
	public boolean alwaysOn = true;
	private int limit;
	public int shownCount;
	public int showCount;
	public long lastShowTime;

	/**
	 * Position in shuffledOrder of the next id to try; it survives across pickAd calls and wraps
	 * back to 0.
	 */
	private int cursor = 0;
	int groupId;

	public final int getInterval()
	{
		return interval;
	}

	public final void setLimit(final int _limit)
	{
		limit = _limit;
	}

	// Resets the shown count once a full cycle has passed since the stored time
	public final void recordShow(final Context _ctx, final String _adId)
	{
		if (_ctx == null)
		{
			return;
		}
		// One stored time per ad and group pair; for example, ad 7 in group 3 uses the key "7_3".
		final String key = _adId + "_" + groupId;
		SharedPreferences prefs = _ctx.getSharedPreferences("lastShowcycleTime", Context.MODE_PRIVATE);
		final long lastShowTime = prefs.getLong(key, 0L);
		if (lastShowTime == 0L)
		{
			prefs.edit().putLong(key, System.currentTimeMillis()).commit();
		}
		// cycleSeconds is in seconds, so 3600 means 3,600,000 ms. On the first call the local
		// lastShowTime is still 0, so this test also passes and resets shownCount.
		if (System.currentTimeMillis() - lastShowTime >= cycleSeconds * 1000)
		{
			shownCount = 0;
			prefs.edit().putLong(key, System.currentTimeMillis()).commit();
		}
	}

	public final void addAd(final AdItem _ad)
	{
		if (_ad == null)
		{
			return;
		}
		// Created lazily, so getAds returns null until the first item is added, and pickAd needs
		// at least one addAd call first.
		if (ads == null)
		{
			ads = new ArrayList();
		}
		_ad.setGroup(this);
		ads.add(_ad);
	}

	public final int getType()
	{
		return type;
	}

	/**
	 * mediaType 1 is allowed only between its start and end times, and mediaType 2 is always
	 * allowed. Any other type is allowed unless alwaysOn is false, in which case the same time
	 * window applies.
	 */
	public final boolean isAdAllowed(final AdItem _ad)
	{
		boolean allowed = true;
		if (_ad.mediaType == 1)
		{
			if ((_ad.isStarted()) && (!_ad.isEnded()))
			{
				allowed = true;
			} else
			{
				allowed = false;
			}
		} else if (_ad.mediaType == 2)
		{
			allowed = true;
		} else if (!alwaysOn)
		{
			if ((_ad.isStarted()) && (!_ad.isEnded()))
			{
				allowed = true;
			} else
			{
				allowed = false;
			}
		}
		return allowed;
	}

	public final void setInterval(final int _interval)
	{
		interval = _interval;
	}

	public final void setCycleSeconds(final int _seconds)
	{
		cycleSeconds = _seconds;
	}

	public final ArrayList getAds()
	{
		return ads;
	}

	public final void setType(final int _type)
	{
		type = _type;
	}

	/**
	 * Resetting each item drops its link back to this group. Afterwards ads is null, so the next
	 * addAd starts a fresh list and the next pickAd builds a fresh order.
	 */
	public final void release()
	{
		if (shuffledOrder != null)
		{
			shuffledOrder.clear();
			shuffledOrder = null;
		}
		if (ads == null)
		{
			return;
		}
		final Iterator it = ads.iterator();
		while (it.hasNext())
		{
			((AdItem) it.next()).reset();
		}
		ads.clear();
		ads = null;
	}

	public final int getGroupId()
	{
		return groupId;
	}

	public final void setGroupId(final int _groupId)
	{
		groupId = _groupId;
	}

	/**
	 * Uses pickAd's scanning mode, which skips items that isAdAllowed rejects.
	 */
	public final AdItem nextAd()
	{
		return pickAd(-1);
	}

	public final void setWeight(final int _weight)
	{
		weight = _weight;
	}

	public final void setMaxShows(final int _maxShows)
	{
		maxShows = _maxShows;
	}

	/**
	 * Type 1 groups are always available. Any other group is blocked once showCount reaches a
	 * positive maxShows, once shownCount reaches limit (unless limit is -1), or while fewer than
	 * interval seconds have passed since lastShowTime. For example, an interval of 30 blocks for
	 * 30,000 ms; Math.abs means a clock set back also blocks.
	 */
	public final boolean isAvailable()
	{
		boolean available = false;
		int availableFlag = 1;
		if (type == 1)
		{
			return true;
		}
		if ((maxShows > 0) && (showCount >= maxShows))
		{
			availableFlag = 0;
		} else
		{
			final long now = System.currentTimeMillis();
			if ((limit == -1) || (shownCount < limit))
			{
				if ((interval > 0) && (Math.abs(now - lastShowTime) < interval * 1000))
				{
					availableFlag = 0;
				}
			} else
			{
				availableFlag = 0;
			}
		}
		if (availableFlag == 1)
		{
			available = true;
		} else
		{
			available = false;
		}
		return available;
	}

	public final AdItem getAd(final int _index)
	{
		AdItem item = null;
		if (ads != null)
		{
			item = (AdItem) ads.get(_index);
		}
		return item;
	}

	/**
	 * With a positive interval the stamp moves only after the interval has fully passed, so
	 * repeated calls inside the window do not extend it.
	 */
	public final void markShown()
	{
		if (interval > 0)
		{
			if (System.currentTimeMillis() - lastShowTime >= interval * 1000)
			{
				lastShowTime = System.currentTimeMillis();
			}
		} else
		{
			lastShowTime = System.currentTimeMillis();
		}
	}

	/**
	 * Mode 1 advances the cursor before reading and makes no allowance check; with cursor 0 and
	 * three ids, the first call returns the item at position 1. Any other mode scans forward from
	 * the cursor for the first id whose item passes isAdAllowed, and returns null if none remains
	 * before the end. In that mode the cursor wraps to 0 once it passes the end.
	 */
	public final AdItem pickAd(final int mode)
	{
		AdItem picked = null;
		// Builds a shuffled order of ad ids once, each id repeated by its weight
		if (shuffledOrder == null)
		{
			shuffledOrder = new ArrayList();
			final int adCount = ads.size();
			final ArrayList _items = new ArrayList();
			// Example: ids 5 and 9 with weights 2 and 1 give the entries 5, 5, 9 before shuffling;
			// an item with weight 0 is left out of the order entirely.
			for (int i = 0; i < adCount; i++)
			{
				final AdItem item = (AdItem) ads.get(i);
				final int weight = item.getWeight();
				for (int j = 0; j < weight; j++)
				{
					_items.add(Integer.valueOf(item.getAdId()));
				}
			}
			// Removing a random index until the list is empty yields a random permutation of the
			// weighted entries.
			final Random rand = new Random(System.currentTimeMillis());
			while (_items.size() > 0)
			{
				final Integer o = (Integer) _items.remove(rand.nextInt(_items.size()));
				shuffledOrder.add(o);
			}
		}
		final ArrayList order = shuffledOrder;
		if (mode == 1)
		{
			cursor += 1;
			if (cursor > order.size() - 1)
			{
				cursor = 0;
			}
			final int nextPos = cursor;
			final int adId = ((Integer) order.get(nextPos)).intValue();
			AdItem item = null;
			for (int i = 0; i < ads.size(); i++)
			{
				item = (AdItem) ads.get(i);
				if (adId == item.getAdId())
				{
					picked = item;
					break;
				}
			}
		} else
		{
			while (cursor < order.size())
			{
				final int nextPos = cursor;
				final int adId = ((Integer) order.get(nextPos)).intValue();
				cursor += 1;
				AdItem item = null;
				for (int i = 0; i < ads.size(); i++)
				{
					item = (AdItem) ads.get(i);
					if ((adId == item.getAdId()) && (isAdAllowed(item)))
					{
						picked = item;
						break;
					}
				}
				if (picked != null)
				{
					break;
				}
			}
			if (cursor > order.size() - 1)
			{
				cursor = 0;
			}
		}
		return picked;
	}
}
