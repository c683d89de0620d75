/*
 * Holds one creative's display settings (texts, geometry, timing, links, images) plus an action
 * and an editor reference, all behind plain setters and getters. AdItem.addCreative stamps index
 * with the owning item's styleId, and resolveText later passes that index to AdTextResolver, so a
 * creative should be added to its item before its text is resolved. The link, image and icon
 * setters trim their input and ignore null.
 */
package com.xxx.ad;

import android.content.Context;

import com.xxx.util.AdTextResolver;

public final class AdCreative extends AdBase
{
	private String title;
	private String content;
	private int width;
	private int height;
	private int x;
	private int y;
	private int depth;
	private int duration;
	private int delay;
	private int repeat;
	private String label;
	/**
	 * Written by AdItem.addCreative with the owning item's styleId; resolveText passes it to
	 * AdTextResolver alongside _max.
	 */
	public int index;
	private String icon;
	private String image;
	private String link;
	private String text;
	private AdEditor editor;
	private int sortKey = 0;
	/**
	 * These three start at -1, while sortKey and padding start at 0.
	 */
	public int priority = -1;
	public int rank = -1;
	public int score = -1;

	public boolean enabled = true;

	public int kind;
	public String[] values;
	public int phoneState;
	public int trans;
	private ActionConfig action;

	public final void setAction(final ActionConfig _action)
	{
		this.action = _action;
	}

	public final ActionConfig getAction()
	{
		return action;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final void setTitle(final String _title)
	{
		this.title = _title;
	}

	/**
	 * A null _text sets text to null. Otherwise text ends as the trimmed input resolved with both
	 * index and _max, which is the result of the second resolver call.
	 */
	public final void resolveText(final String _text, final Context _ctx, final int _max)
	{
		String result = null;
		if (_text != null)
		{
			final String temp = _text.trim();
			this.text = AdTextResolver.resolve(temp, _ctx, _max);
			result = AdTextResolver.resolve(temp, _ctx, this.index, _max);
		}
		this.text = result;
	}

	public final void setEditor(final AdEditor _editor)
	{
		this.editor = _editor;
	}

	public final void setLabel(final String _label)
	{
		this.label = _label;
	}

	public final void setWidth(final int _width)
	{
		this.width = _width;
	}

	public final String getContent()
	{
		return this.content;
	}

	public final void setHeight(final int _height)
	{
		this.height = _height;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public final void setX(final int _x)
	{
		this.x = _x;
	}

	public final int getWidth()
	{
		return this.width;
	}

	public final void setContent(final String _content)
	{
		this.content = _content;
	}

	/**
	 * A null argument keeps the previous link rather than clearing it; other values are stored
	 * trimmed, so " x " becomes "x".
	 */
	public final void setLink(final String _link)
	{
		if (_link != null)
		{
			this.link = _link.trim();
		}
	}

	public final int getHeight()
	{
		return this.height;
	}

	/**
	 * Same rule as setLink: null is ignored and other values are trimmed.
	 */
	public final void setImage(final String _image)
	{
		if (_image != null)
		{
			this.image = _image.trim();
		}
	}

	public final void setDepth(final int _depth)
	{
		this.depth = _depth;
	}

	public final int getX()
	{
		return this.x;
	}

	/**
	 * Same rule as setLink, applied to the icon.
	 */
	public final void setIcon(final String _icon)
	{
		if (_icon != null)
		{
			this.icon = _icon.trim();
		}
	}

	public final void setDuration(final int _duration)
	{
		this.duration = _duration;
	}

	public final int getY()
	{
		return this.y;
	}

	public final void setDelay(final int _delay)
	{
		this.delay = _delay;
	}

	public final int getDepth()
	{
		return this.depth;
	}

	public final void setRepeat(final int _repeat)
	{
		this.repeat = _repeat;
	}

	public final int getDuration()
	{
		return this.duration;
	}

	public final void setSortKey(final int _sortKey)
	{
		this.sortKey = _sortKey;
	}

	public final void setY(final int _y)
	{
		this.y = _y;
	}

	public final int getDelay()
	{
		return this.delay;
	}

	/**
	 * Writes the padding field declared further down, which defaults to 0.
	 */
	public final void setPadding(final int _padding)
	{
		this.padding = _padding;
	}

	public final int getRepeat()
	{
		return this.repeat;
	}

	public final String getLink()
	{
		return this.link;
	}

	public final String getText()
	{
		return this.text;
	}

	public final int getSortKey()
	{
		return this.sortKey;
	}

	private int padding = 0;

	public final int getPadding()
	{
		return this.padding;
	}

	public final String getImage()
	{
		return this.image;
	}

	public final String getIcon()
	{
		return this.icon;
	}

	public final AdEditor getEditor()
	{
		return this.editor;
	}
}
