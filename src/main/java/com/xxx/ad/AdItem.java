/*
 * Models one ad: its id, weight, schedule window, display texts, colour and the creatives shown
 * for it. AdGroup reads getWeight and getAdId to build its rotation order. It also calls isStarted
 * and isEnded, which compare the clock with the millisecond times parsed by setStartTime and
 * setEndTime. The text setters pass trimmed input through AdTextResolver with maxDisplay and
 * styleId, so those two values should be set first. reset clears the texts and the group link when
 * the owning group is released.
 */
package com.xxx.ad;

import android.content.Context;
import android.text.TextUtils;

import com.xxx.util.AdTextResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class AdItem extends AdBase
{
	/**
	 * Set by AdGroup.addAd and cleared by reset.
	 */
	private AdGroup group;
	private int adId;
	private int weight;
	private ArrayList creatives;
	private String[] lines;
	private String title;
	private String label;
	private int maxDisplay;
	private int maxShows;
	private int delay;
	public String name;

	public int slot;
	public int shows = 0;
	public int lastShown = 0;
	private int priority;
	private String content;
	/**
	 * Both stay 0 until a start or end string parses; a zero start counts as already started and a
	 * zero end as already ended.
	 */
	private long startMillis;
	private long endMillis;
	private int color = -1;
	public String label2;
	private int clicks;
	public int flag = 0;
	public int hidden = 0;
	public int level = 2;
	public int retries = 0;
	public int sortOrder = 0;
	public int mediaType;
	public String startTime;
	public String endTime;

	public int styleId;
	public String link;
	public int phoneState;
	public String adMarkUrl;
	public int adMarkGravity;
	public int adMarkVOffset;
	public int cDay;
	public int videoCacheType;
	public int videoFullPlay;

	/** The banner's design width ("w"), kept in shows. */
	public final int getAdWidth()
	{
		return shows;
	}

	/** The banner's design height ("h"), kept in lastShown. */
	public final int getAdHeight()
	{
		return lastShown;
	}

	public final void setPriority(final int _priority)
	{
		this.priority = _priority;
	}

	/**
	 * Stamps the creative's index with styleId at the moment it is added, so a later styleId
	 * change does not reach creatives already added.
	 */
	public final void addCreative(final AdCreative _creative)
	{
		if (creatives == null)
		{
			creatives = new ArrayList();
		}
		_creative.index = this.styleId;
		creatives.add(_creative);
	}

	public final void setGroup(final AdGroup _group)
	{
		this.group = _group;
	}

	public final void setTitle(final String _title)
	{
		this.title = _title;
	}

	/**
	 * content ends as the trimmed input resolved with styleId and maxDisplay, which is the second
	 * call's result; a null argument keeps the old content.
	 */
	public final void resolveContent(final String _content, final Context _ctx)
	{
		if (_content != null)
		{
			final String v = _content.trim();
			this.content = AdTextResolver.resolve(v, _ctx, this.maxDisplay);
			this.content = AdTextResolver.resolve(v, _ctx, this.styleId, this.maxDisplay);
		}
	}

	/**
	 * Each line is trimmed, resolved with maxDisplay, and that result is resolved again with
	 * styleId. The caller's array is rewritten in place and stored, and a null array sets lines to
	 * null.
	 */
	public final void resolveLines(final String[] _lines, final Context _ctx)
	{
		if (_lines != null)
		{
			for (int i = 0; i < _lines.length; i++)
			{
				final String from = _lines[i].trim();
				final String nextFrom = AdTextResolver.resolve(from, _ctx, this.maxDisplay);
				_lines[i] = AdTextResolver.resolve(nextFrom, _ctx, this.styleId, this.maxDisplay);
			}
		}
		this.lines = _lines;
	}

	public final void setDelay(final int _delay)
	{
		this.delay = _delay;
	}

	public final void setLabel(final String _label)
	{
		this.label = _label;
	}

	public final String[] getLines()
	{
		return this.lines;
	}

	/**
	 * The raw string is stored before parsing, so startTime keeps it even when parsing fails;
	 * startMillis then keeps its previous value. The pattern is read in the device's default time
	 * zone.
	 */
	public final void setStartTime(final String _startTime)
	{
		try
		{
			this.startTime = _startTime;
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final Date now = sdf.parse(_startTime);
			this.startMillis = now.getTime();
		} catch (final Exception e)
		{
		}
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final void setMaxShows(final int _maxShows)
	{
		this.maxShows = _maxShows;
	}

	public final String getLabel()
	{
		return this.label;
	}

	/**
	 * Same handling as setStartTime, feeding endMillis for isEnded.
	 */
	public final void setEndTime(final String _endTime)
	{
		try
		{
			this.endTime = _endTime;
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final Date date = sdf.parse(_endTime);
			this.endMillis = date.getTime();
		} catch (final Exception e)
		{
		}
	}

	public final void setAdId(final int _adId)
	{
		this.adId = _adId;
	}

	/**
	 * True only strictly after startMillis.
	 */
	public final boolean isStarted()
	{
		return System.currentTimeMillis() - this.startMillis > 0L;
	}

	// Parses a hexadecimal colour, with or without a leading '#'
	public final void setColor(final String _color)
	{
		try
		{
			if (!TextUtils.isEmpty(_color))
			{
				String colorValue = _color;
				if (colorValue.startsWith("#"))
				{
					colorValue = colorValue.substring(1);
				}
				// Parsing as a long accepts eight hex digits beyond int range, and the cast keeps
				// the low 32 bits. For example, "#FF336699" gives 0xFF336699, stored as -13408615.
				// Empty, null or unparsable input keeps the previous colour, which is -1 by
				// default.
				this.color = (int) Long.parseLong(colorValue, 16);
			}
		} catch (final Exception e)
		{
		}
	}

	public final void setWeight(final int _weight)
	{
		this.weight = _weight;
	}

	public final boolean isEnded()
	{
		return System.currentTimeMillis() - this.endMillis > 0L;
	}

	public final void setMaxDisplay(final int _max)
	{
		this.maxDisplay = _max;
	}

	public final AdGroup getGroup()
	{
		return this.group;
	}

	public final void setClicks(final int _clicks)
	{
		this.clicks = _clicks;
	}

	public final int getPriority()
	{
		return this.priority;
	}

	/**
	 * Returns null when there are no creatives or when _index falls outside 0 to size - 1.
	 */
	public final AdCreative getCreative(final int _index)
	{
		AdCreative creative = null;
		if ((this.creatives != null) && (_index >= 0) && (this.creatives.size() > _index))
		{
			creative = (AdCreative) this.creatives.get(_index);
		}
		return creative;
	}

	public final int getDelay()
	{
		return this.delay;
	}

	public final int getMaxShows()
	{
		return this.maxShows;
	}

	public final int getAdId()
	{
		return this.adId;
	}

	public final int getWeight()
	{
		return this.weight;
	}

	public final int getMaxDisplay()
	{
		return this.maxDisplay;
	}

	public final int getClicks()
	{
		return this.clicks;
	}

	public final ArrayList getCreatives()
	{
		return this.creatives;
	}

	/**
	 * Only these four fields are cleared; id, weight, schedule and creatives stay.
	 */
	public final void reset()
	{
		this.label = null;
		this.title = null;
		this.content = null;
		this.group = null;
	}

	public final int getColor()
	{
		return this.color;
	}

	public final String getContent()
	{
		return this.content;
	}
}
